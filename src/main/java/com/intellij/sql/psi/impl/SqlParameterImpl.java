/*
 * Expression node that adds nothing to SqlExpressionImpl beyond wrapping its node.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlParameterImpl extends SqlExpressionImpl {
  public SqlParameterImpl(ASTNode node) {
    super(node);
  }
}
