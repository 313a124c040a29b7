/*
 * Gives the FROM, GROUP BY and HAVING clauses of a table expression, each the first child of its
 * class, or null when the clause is absent.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlTableExpression;

public class SqlTableExpressionImpl extends SqlExpressionImpl implements SqlTableExpression {
  public SqlTableExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlFromClause getFromClause() {
    return findChildByClass(SqlFromClause.class);
  }

  @Override
  public SqlQueryClause getGroupByClause() {
    // The lookup is by the implementation class, so only a child built as SqlGroupByClauseImpl is
    // found; the HAVING lookup below works the same way.
    return findChildByClass(SqlGroupByClauseImpl.class);
  }

  @Override
  public SqlQueryClause getHavingClause() {
    return findChildByClass(SqlHavingClauseImpl.class);
  }
}
