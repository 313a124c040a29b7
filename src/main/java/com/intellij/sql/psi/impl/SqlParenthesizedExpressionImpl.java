/*
 * The type of a parenthesized expression is the type of the first expression found among its
 * direct children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.lang.ASTNode;

public class SqlParenthesizedExpressionImpl extends SqlExpressionImpl implements SqlParenthesizedExpression {
  public SqlParenthesizedExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlType getSqlType() {
    SqlExpression inner = findChildByClass(SqlExpression.class);
    // Parentheses with no expression inside give UNKNOWN instead of null.
    return inner == null ? SqlType.UNKNOWN : inner.getSqlType();
  }
}
