package com.intellij.sql.psi.impl;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Leaf of a string literal or a delimited identifier.
 */
public class SqlStringTokenElement extends LeafPsiElement {
  /**
   * Type and text are passed to the leaf unchanged.
   */
  public SqlStringTokenElement(IElementType type, CharSequence text) {
    super(type, text);
  }
}
