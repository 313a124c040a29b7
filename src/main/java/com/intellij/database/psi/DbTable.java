package com.intellij.database.psi;

import com.intellij.database.model.DasTable;

/**
 * A table of a data source.
 */
public interface DbTable extends DbElement, DasTable {
}
