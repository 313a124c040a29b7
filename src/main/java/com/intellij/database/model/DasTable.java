package com.intellij.database.model;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or view.
 */
public interface DasTable extends DasObject {
  boolean isSystem();

  boolean isTemporary();

  /** What the column takes part in: keys, indices, generated values. */
  @NotNull
  Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column);
}
