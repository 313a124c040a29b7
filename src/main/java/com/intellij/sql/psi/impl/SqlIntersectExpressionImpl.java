/*
 * Models an INTERSECT query expression as a plain expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlIntersectExpressionImpl extends SqlExpressionImpl {
  public SqlIntersectExpressionImpl(ASTNode node) {
    super(node);
  }
}
