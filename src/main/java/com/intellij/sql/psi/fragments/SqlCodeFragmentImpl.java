package com.intellij.sql.psi.fragments;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElementType;

/**
 * Holder of the element type of code fragments.
 */
public class SqlCodeFragmentImpl {
  /**
   * Not instantiable; the class only holds the nested element type.
   */
  private SqlCodeFragmentImpl() {
  }

  /**
   * Root type of a fragment: it wraps the type of the construct the fragment holds.
   */
  public static class FragmentElementType extends SqlElementType {
    private final IElementType myElementType;

    public FragmentElementType(IElementType elementType) {
      // The debug name is the prefix followed by the wrapped type's toString, e.g.
      // SQL_FRAGMENT_SQL_SELECT_STATEMENT.
      super("SQL_FRAGMENT_" + elementType);
      myElementType = elementType;
    }

    public IElementType getElementType() {
      return myElementType;
    }
  }
}
