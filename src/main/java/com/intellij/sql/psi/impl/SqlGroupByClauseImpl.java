/*
 * Models a GROUP BY clause of a query.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlGroupByClauseImpl extends SqlClauseImpl implements SqlQueryClause {
  public SqlGroupByClauseImpl(ASTNode node) {
    super(node);
  }
}
