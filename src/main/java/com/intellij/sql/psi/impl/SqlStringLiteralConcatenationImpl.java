/*
 * Expression node with no behaviour beyond SqlExpressionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlStringLiteralConcatenationImpl extends SqlExpressionImpl {
  public SqlStringLiteralConcatenationImpl(ASTNode node) {
    super(node);
  }
}
