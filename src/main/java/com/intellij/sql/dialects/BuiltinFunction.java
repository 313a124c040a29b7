package com.intellij.sql.dialects;

import com.intellij.database.model.DasObject;

import org.jetbrains.annotations.NotNull;

/**
 * A function a dialect knows without any database: the target of a call to it.
 */
public interface BuiltinFunction extends DasObject {
  /**
   * Never null: a call is matched to the function by this name.
   */
  @NotNull
  @Override
  String getName();
}
