package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;

import org.jetbrains.annotations.NotNull;

/**
 * A synonym of a data source; what it stands for is the data source's element where there is one.
 */
public class DbSynonymImpl extends DbElementImpl<DasSynonym, DbElement> implements DbElement, DasSynonym {
  public DbSynonymImpl(DbElement parent, @NotNull DasSynonym delegate) {
    super(parent, delegate);
  }

  @Override
  public Iterable<String> getTargetPath() {
    return myDelegate.getTargetPath();
  }

  @Override
  public DasObject resolveTarget() {
    DasObject target = myDelegate.resolveTarget();
    DbElement element = target == null ? null : getDataSource().mapElement(target);
    // Falls back to the model object when the data source has no element for it, so callers may
    // get either; null stays null.
    return element != null ? element : target;
  }
}
