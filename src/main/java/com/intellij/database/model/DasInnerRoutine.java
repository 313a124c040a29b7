package com.intellij.database.model;

/**
 * A routine that lives inside a package or another complex object.
 */
public interface DasInnerRoutine extends DasRoutine {
}
