package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

/**
 * A (possibly qualified) name of a database object or a variable.
 */
public interface SqlReferenceExpression extends SqlExpression, SqlNameElement {
  SqlReferenceElementType getReferenceElementType();

  /**
   * The part before the last dot, or null when the name is unqualified. For s.t it is s.
   */
  SqlExpression getQualifierExpression();

  SqlIdentifier getIdentifier();

  ResolveResult[] multiResolve(boolean incompleteCode);

  PsiElement resolve();
}
