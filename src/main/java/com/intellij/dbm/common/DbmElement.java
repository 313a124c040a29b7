package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Anything that lives in a model and has a state made of named properties.
 */
public abstract class DbmElement {
  @NotNull public final DbmModel<?> model;

  DbmElement(@NotNull DbmModel<?> model) {
    this.model = model;
  }

  /**
   * Entries are added through putState, which leaves out null values.
   */
  protected abstract void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates);

  protected static void putState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, @NotNull String name, @Nullable Object value) {
    // Null values are left out, so an absent entry and a null one look the same.
    if (value != null) stateBuilder.put(name, value);
  }
}
