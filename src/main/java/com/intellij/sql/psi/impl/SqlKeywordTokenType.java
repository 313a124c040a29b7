package com.intellij.sql.psi.impl;

import com.intellij.util.Function;

/**
 * A keyword: its debug name is its text, upper case.
 */
public class SqlKeywordTokenType extends SqlTokenType {
  /**
   * Makes a keyword type from its name; each call makes a new instance.
   */
  public static final Function<String, SqlTokenType> FACTORY = new Function<String, SqlTokenType>() {
    @Override
    public SqlTokenType fun(String s) {
      return new SqlKeywordTokenType(s);
    }
  };

  public SqlKeywordTokenType(String debugName) {
    super(debugName);
  }
}
