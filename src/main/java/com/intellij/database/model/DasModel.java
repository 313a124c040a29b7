package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database model: the roots of its object tree and how its names fold.
 */
public interface DasModel extends CasingProvider {
  @NotNull
  JBIterable<? extends DasObject> getModelRoots();

  @NotNull
  JBTreeTraverser<DasObject> traverser();

  /** The database or schema that unqualified names refer to; null when the model doesn't know. */
  @Nullable
  default DasObject getCurrentRoot() {
    // Null by default, so a model knows no current root unless it overrides this.
    return null;
  }

  /** The keys of other tables that refer to the table. */
  @NotNull
  default JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    // Empty by default, so a model without an override reports no referring keys.
    return JBIterable.empty();
  }
}
