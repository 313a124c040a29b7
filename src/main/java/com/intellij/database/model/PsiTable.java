package com.intellij.database.model;

/**
 * A table that is a PSI element.
 */
public interface PsiTable extends DasTable, PsiObject {
}
