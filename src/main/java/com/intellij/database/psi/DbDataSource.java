package com.intellij.database.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DatabaseSystem;

/**
 * A data source as a PSI element: the model read from its database.
 */
public interface DbDataSource extends DbElement, DatabaseSystem {
  @Override
  DasModel getModel();
}
