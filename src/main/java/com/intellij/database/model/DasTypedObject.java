package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object with a data type: a column or an argument.
 */
public interface DasTypedObject extends DasObject {
  @NotNull DataType getDataType();

  boolean isNotNull();

  /**
   * The default as text, or null where there is none.
   */
  @Nullable String getDefault();

  @Nullable DasUserDefinedType getCustomType();
}
