package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object with source text (a view, a routine), which may be invalid and carry errors.
 */
public interface DbmSourceAware {
  /**
   * One shared immutable empty list, returned when there are no errors; it cannot be added to.
   */
  List<DbmError> NO_ERRORS = ImmutableList.of();

  @Nullable String getSourceText();

  void setSourceText(@Nullable String sourceText);

  boolean isInvalid();

  void setInvalid(boolean invalid);

  @NotNull List<DbmError> getErrors();

  /**
   * Replaces the whole list of errors.
   */
  void setErrors(@NotNull List<DbmError> errors);
}
