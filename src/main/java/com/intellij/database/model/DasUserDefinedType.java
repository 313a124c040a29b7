package com.intellij.database.model;

/**
 * A type defined in a schema.
 */
public interface DasUserDefinedType extends DasObject {
}
