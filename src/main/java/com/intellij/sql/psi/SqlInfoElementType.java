package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

/**
 * Zero-width node type that carries a value through the tree being built (the index of the
 * function prototype that matched, the parameter a node was parsed for). One type per value.
 */
public class SqlInfoElementType extends SqlElementType {
  /**
   * Keyed by value equality, so equal values share one type. Entries are never removed.
   */
  private static final Map<Object, SqlInfoElementType> ourTypes = new HashMap<Object, SqlInfoElementType>();
  private final Object myValue;

  private SqlInfoElementType(Object value) {
    super("SQL_INFO");
    myValue = value;
  }

  /**
   * Synchronized because the shared HashMap must not take concurrent puts. Equal values always get
   * the same type object.
   */
  public static synchronized SqlInfoElementType getElementType(Object value) {
    SqlInfoElementType type = ourTypes.get(value);
    if (type == null) ourTypes.put(value, type = new SqlInfoElementType(value));
    return type;
  }

  public static Object getValue(PsiElement element) {
    // Null for a null element, an element without a node, or a node of any other type.
    return element == null || element.getNode() == null ? null : getValue(element.getNode().getElementType());
  }

  public static Object getValue(IElementType type) {
    return type instanceof SqlInfoElementType ? ((SqlInfoElementType)type).myValue : null;
  }
}
