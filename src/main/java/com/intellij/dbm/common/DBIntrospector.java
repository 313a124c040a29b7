package com.intellij.dbm.common;

import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a database into a model: init (with an existing model or none), set options, introspect,
 * then take the model.
 */
public interface DBIntrospector {
  void init(@Nullable DbmModel model);

  void setOptions(@NotNull IntrospectionOptions options);

  void setProgressIndicator(@Nullable ProgressIndicator progressIndicator);

  /**
   * Runs after init and setOptions; getModel is taken afterwards.
   */
  void introspect();

  @NotNull DbmModel getModel();
}
