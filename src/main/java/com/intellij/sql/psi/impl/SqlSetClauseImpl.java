/*
 * SET clause node; it adds no behaviour to SqlClauseImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSetClause;

public class SqlSetClauseImpl extends SqlClauseImpl implements SqlSetClause {
  public SqlSetClauseImpl(ASTNode node) {
    super(node);
  }
}
