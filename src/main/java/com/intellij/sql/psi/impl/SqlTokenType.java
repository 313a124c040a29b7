package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.Function;

/**
 * Token of the SQL lexer. Types made through SqlTokenRegistry are keyed by their text.
 */
public class SqlTokenType extends IElementType {
  /**
   * One plain token type per text, as used by a registry keyed by text.
   */
  public static final Function<String, SqlTokenType> FACTORY = new Function<String, SqlTokenType>() {
    @Override
    public SqlTokenType fun(String s) {
      return new SqlTokenType(s);
    }
  };

  public SqlTokenType(String debugName) {
    // Every token belongs to the SQL language; the name only labels it in debug output.
    super(debugName, SqlLanguage.INSTANCE);
  }

  /**
   * A type no lexer text maps to: delimiters and markers set by dialect code.
   */
  public static class Synthetic extends SqlTokenType {
    /**
     * Like the outer FACTORY, but it makes Synthetic types rather than plain ones.
     */
    public static final Function<String, SqlTokenType> FACTORY = new Function<String, SqlTokenType>() {
      @Override
      public SqlTokenType fun(String s) {
        return new Synthetic(s);
      }
    };

    public Synthetic(String debugName) {
      super(debugName);
    }
  }
}
