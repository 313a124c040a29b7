/*
 * Maps a literal node to an SQL type by the node's element type. Numeric literals are split
 * further by whether they hold a float token, and every kind not listed here gives UNKNOWN.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.ASTNode;

public class SqlLiteralExpressionImpl extends SqlExpressionImpl {
  public SqlLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The type told by the literal's kind and its token. */
  @Override
  public SqlType getSqlType() {
    IElementType type = getNode().getElementType();
    if (type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) {
      // REAL when a direct child of the node is a float token, otherwise INTEGER; nested
      // descendants are not searched.
      return getNode().findChildByType(SqlTokens.SQL_FLOAT_TOKEN) != null ? SqlType.REAL : SqlType.INTEGER;
    }
    if (type == SqlCompositeElementTypes.SQL_STRING_LITERAL || type == SqlCompositeElementTypes.SQL_STRING_LITERAL_CONCATENATION) return SqlType.STRING;
    if (type == SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL) return SqlType.BOOLEAN;
    // The ODBC escape forms map to the same types as the standard date, time and timestamp
    // literals, here and in the two lines below.
    if (type == SqlCompositeElementTypes.SQL_DATE_LITERAL || type == SqlCompositeElementTypes.ODBC_DATE) return SqlType.DATE;
    if (type == SqlCompositeElementTypes.SQL_TIME_LITERAL || type == SqlCompositeElementTypes.ODBC_TIME) return SqlType.TIME;
    if (type == SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL || type == SqlCompositeElementTypes.ODBC_TIMESTAMP) return SqlType.TIMESTAMP;
    // Any other element type falls through to UNKNOWN rather than failing.
    return SqlType.UNKNOWN;
  }
}
