package com.intellij.database.psi;

import com.intellij.database.model.DasRoutine;

/**
 * A procedure or function of a data source.
 */
public interface DbRoutine extends DbElement, DasRoutine {
}
