/*
 * Element type for synonym definitions; it adds nothing to the named-definition base but its own
 * class.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a synonym definition.
 */
public class SqlSynonymDefinitionElementType extends SqlDefinitionStubElementType {
  /**
   * A name-to-type factory for registries: each call wraps the given debug name in a new synonym
   * type.
   */
  public static final Function<String, SqlSynonymDefinitionElementType> FACTORY = new Function<String, SqlSynonymDefinitionElementType>() {
    @Override
    public SqlSynonymDefinitionElementType fun(String s) {
      return new SqlSynonymDefinitionElementType(s);
    }
  };

  public SqlSynonymDefinitionElementType(String debugName) {
    super(debugName);
  }
}
