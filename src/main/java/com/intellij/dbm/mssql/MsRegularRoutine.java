package com.intellij.dbm.mssql;

import com.intellij.dbm.common.DbmSingleRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A SQL Server procedure or function written in SQL.
 */
public class MsRegularRoutine extends DbmSingleRoutine {
  /**
   * The introspector sets its kind: 'P' gives a procedure, and the other routine types a function.
   */
  public MsRegularRoutine(@NotNull MsSchema schema, @Nullable String name) {
    super(schema, name);
  }
}
