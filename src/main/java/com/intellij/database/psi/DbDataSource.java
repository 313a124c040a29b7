package com.intellij.database.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DatabaseSystem;

/**
 * A data source as a PSI element: the model read from its database.
 */
public interface DbDataSource extends DbElement, DatabaseSystem {
  @Override
  DasModel getModel();

  /**
   * Redeclared because both DbElement and DatabaseSystem bring a getComment, and this resolves the
   * two.
   */
  @Override
  String getComment();

  /** The manager of the data sources of this kind. */
  DbPsiManager getDbManager();

  /** Gives the data source another name. */
  com.intellij.psi.PsiElement setName(@org.jetbrains.annotations.NotNull String name);

  /** Drops the elements built over the model, to be built again on next use. */
  void clearCaches();
}
