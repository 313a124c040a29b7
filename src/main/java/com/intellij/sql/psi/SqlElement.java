package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

/**
 * An element of an SQL file.
 */
public interface SqlElement extends PsiElement {
  /**
   * Calls the visitor method that matches this element's kind.
   */
  void accept(SqlVisitor visitor);
}
