package com.intellij.database.model;

/**
 * An object that lives directly in a schema, such as a table or a routine.
 */
public interface DasSchemaChild extends DasObject {
}
