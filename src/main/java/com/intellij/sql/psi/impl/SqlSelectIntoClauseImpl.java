/*
 * Clause node marked as a SELECT INTO clause; it adds no behaviour of its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlQueryClause;

public class SqlSelectIntoClauseImpl extends SqlClauseImpl implements SqlSelectIntoClause {
  public SqlSelectIntoClauseImpl(ASTNode node) {
    super(node);
  }
}
