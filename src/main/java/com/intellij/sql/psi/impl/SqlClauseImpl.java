/*
 * Base PSI element for clauses: a composite node that also carries the SqlClause type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlClause;

public class SqlClauseImpl extends SqlCompositeElementImpl implements SqlClause {
  public SqlClauseImpl(ASTNode node) {
    super(node);
  }
}
