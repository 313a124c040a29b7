/*
 * Element type for key and index definitions, and the parent of the foreign key type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a key or index definition.
 */
public class SqlTableKeyElementType extends SqlDefinitionStubElementType {
  /**
   * Maps a debug name to a new key type; SqlTokenRegistry calls it once per name.
   */
  public static final Function<String, SqlTableKeyElementType> FACTORY = new Function<String, SqlTableKeyElementType>() {
    @Override
    public SqlTableKeyElementType fun(String s) {
      return new SqlTableKeyElementType(s);
    }
  };

  public SqlTableKeyElementType(String debugName) {
    super(debugName);
  }
}
