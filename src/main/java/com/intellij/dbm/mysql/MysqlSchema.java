package com.intellij.dbm.mysql;

import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A MySQL schema (what MySQL calls a database).
 */
public class MysqlSchema extends DbmSchema {
  /**
   * A root of the model, with no database level above it.
   */
  public MysqlSchema(@NotNull DbmModel model, @Nullable String name) {
    super(model, name);
  }
}
