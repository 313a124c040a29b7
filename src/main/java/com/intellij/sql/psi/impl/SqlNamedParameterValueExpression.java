/*
 * Expression node that adds nothing to SqlExpressionImpl; it only wraps its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlNamedParameterValueExpression extends SqlExpressionImpl {
  public SqlNamedParameterValueExpression(ASTNode node) {
    super(node);
  }
}
