package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.Collections;

/**
 * A named query of a WITH clause: name [(columns)] AS (query), a table for the statement it
 * belongs to.
 */
public class SqlNamedQueryDefinitionImpl extends SqlDefinitionImpl {
  public SqlNamedQueryDefinitionImpl(ASTNode node) {
    super(node);
  }

  /**
   * A named query stands where a table would, so its kind is TABLE.
   */
  @Override
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /** The columns of its query, under its name. */
  public SqlTableType getSqlType() {
    SqlExpression query = findChildByClass(SqlExpression.class);
    SqlType type = query == null ? null : query.getSqlType();
    // With no query, or a query that is not of a table type, it is an empty table, still under its
    // name.
    SqlTableType table = type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
    return table.alias(getName(), this, Collections.<SqlReferenceExpression>emptyList());
  }
}
