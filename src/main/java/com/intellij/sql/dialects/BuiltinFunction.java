package com.intellij.sql.dialects;

import com.intellij.sql.dialects.functions.SqlFunctionDefinition;

/**
 * A function a dialect knows without any database: the target of a call to it.
 */
public class BuiltinFunction {
  private final SqlFunctionDefinition myDefinition;

  public BuiltinFunction(SqlFunctionDefinition definition) {
    myDefinition = definition;
  }

  public SqlFunctionDefinition getDefinition() {
    return myDefinition;
  }
}
