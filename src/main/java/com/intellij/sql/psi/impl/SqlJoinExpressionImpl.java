/*
 * Models a join expression whose type is the union of the table types of its operand expressions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlJoinExpression;

public class SqlJoinExpressionImpl extends SqlExpressionImpl implements SqlJoinExpression {
  public SqlJoinExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The columns of both sides. */
  @Override
  public SqlType getSqlType() {
    // The empty table is the result when no side has a table type.
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression e : findChildrenByClass(SqlExpression.class)) {
      SqlType type = e.getSqlType();
      // Sides whose type is not a table type, such as UNKNOWN, are skipped. The rest are merged
      // with add in child order, so for t1(a) JOIN t2(b) the result is t1's columns and then t2's.
      if (type instanceof SqlTableType) result = result.add((SqlTableType)type);
    }
    // The cast relies on the merged table type also being a SqlType.
    return (SqlType)result;
  }
}
