package com.intellij.sql.psi;

import com.intellij.database.model.PsiColumn;

/**
 * A column definition.
 */
public interface SqlColumnDefinition extends SqlDefinition, PsiColumn {
}
