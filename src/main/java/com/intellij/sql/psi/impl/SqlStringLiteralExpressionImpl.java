/*
 * String literal node whose type comes from SqlLiteralExpressionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlStringLiteralExpressionImpl extends SqlLiteralExpressionImpl {
  public SqlStringLiteralExpressionImpl(ASTNode node) {
    super(node);
  }
}
