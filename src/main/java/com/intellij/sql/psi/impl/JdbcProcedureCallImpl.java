/*
 * Tree node for a JDBC procedure call, with SqlExpressionImpl's expression behaviour.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.lang.ASTNode;

public class JdbcProcedureCallImpl extends SqlExpressionImpl implements JdbcProcedureCall {
  public JdbcProcedureCallImpl(ASTNode node) {
    super(node);
  }
}
