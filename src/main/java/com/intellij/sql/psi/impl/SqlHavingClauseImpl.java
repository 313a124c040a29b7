/*
 * Models a HAVING clause of a query.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlHavingClauseImpl extends SqlClauseImpl implements SqlQueryClause {
  public SqlHavingClauseImpl(ASTNode node) {
    super(node);
  }
}
