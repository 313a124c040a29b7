package com.intellij.database.model;

/**
 * A type defined by the user.
 */
public interface DasUserDefinedType extends DasObject {
}
