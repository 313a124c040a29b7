package com.intellij.database.schemaEditor;

/**
 * Edits the schema of a database: the changes a dialect can make.
 */
public interface SchemaEditor {
}
