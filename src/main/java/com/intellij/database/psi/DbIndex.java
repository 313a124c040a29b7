package com.intellij.database.psi;

import com.intellij.database.model.DasIndex;

/**
 * An index of a table of a data source.
 */
public interface DbIndex extends DbElement, DasIndex {
}
