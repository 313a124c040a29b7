package com.intellij.database.model;

/**
 * A procedure or function.
 */
public interface DasRoutine extends DasObject {
}
