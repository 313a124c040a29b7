/*
 * Models an EXPLAIN statement as a plain statement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlExplainStatementImpl extends SqlStatementImpl {
  public SqlExplainStatementImpl(ASTNode node) {
    super(node);
  }
}
