package com.intellij.database.model;

/**
 * An object that holds others by name: a database or a schema.
 */
public interface DasNamespace extends DasObject {
}
