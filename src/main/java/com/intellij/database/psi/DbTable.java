package com.intellij.database.psi;

import com.intellij.database.model.PsiTable;

/**
 * A table of a data source: a table that is a PSI element, whose columns a reference to it offers.
 */
public interface DbTable extends DbElement, PsiTable {
}
