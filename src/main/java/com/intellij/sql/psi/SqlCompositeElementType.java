/*
 * Makes composite node types from a name through one of two factories. The plain FACTORY builds
 * plain types, while External.FACTORY builds types that also carry the IsExternal marker. Code can
 * then tell embedded-language nodes apart with an instanceof test on the type.
 */
package com.intellij.sql.psi;

import com.intellij.util.Function;

/**
 * Type of a composite SQL node. Made by SqlTokenRegistry, one per name.
 */
public class SqlCompositeElementType extends SqlElementType {
  public static final Function<String, SqlCompositeElementType> FACTORY = new Function<String, SqlCompositeElementType>() {
    @Override
    public SqlCompositeElementType fun(String s) {
      return new SqlCompositeElementType(s);
    }
  };

  public SqlCompositeElementType(String debugName) {
    super(debugName);
  }

  public static class External extends SqlCompositeElementType implements IsExternal {
    /**
     * Hides the outer FACTORY; the factory a caller names decides whether the types it gets are
     * External.
     */
    public static final Function<String, SqlCompositeElementType> FACTORY = new Function<String, SqlCompositeElementType>() {
      @Override
      public SqlCompositeElementType fun(String s) {
        return new External(s);
      }
    };

    public External(String debugName) {
      super(debugName);
    }
  }
}
