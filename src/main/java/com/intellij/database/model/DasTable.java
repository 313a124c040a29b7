package com.intellij.database.model;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or a view.
 */
public interface DasTable extends DasObject {
  /**
   * System and temporary are separate flags, and a table may have both.
   */
  boolean isSystem();

  boolean isTemporary();

  /** Whether the column is in the primary key, a foreign key, an index, or generated. */
  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column);
}
