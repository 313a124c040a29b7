/*
 * Models an interval literal as a plain expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlIntervalLiteralExpressionImpl extends SqlExpressionImpl {
  public SqlIntervalLiteralExpressionImpl(ASTNode node) {
    super(node);
  }
}
