/*
 * Takes its type from the first expression it wraps.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlType;

public class SqlReturningExpressionImpl extends SqlExpressionImpl {
  public SqlReturningExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The columns of the query it wraps. */
  @Override
  public SqlType getSqlType() {
    SqlExpression inner = findChildByClass(SqlExpression.class);
    // With no inner expression the type is UNKNOWN, never null.
    return inner == null ? SqlType.UNKNOWN : inner.getSqlType();
  }
}
