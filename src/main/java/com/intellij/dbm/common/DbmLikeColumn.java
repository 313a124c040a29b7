package com.intellij.dbm.common;

import com.intellij.database.model.DasTypedObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of a table or view, or an attribute of an object type.
 */
public interface DbmLikeColumn extends NaturalPositioned, DasTypedObject, DbmNamedObject {
  boolean isMandatory();

  @Nullable String getDefaultExpression();

  /**
   * Compared as a string, so numbers in it need a fixed length to sort right.
   */
  @NotNull String getDisplayOrder();
}
