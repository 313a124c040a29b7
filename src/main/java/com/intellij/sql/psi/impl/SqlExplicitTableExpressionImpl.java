/*
 * Models an explicit table expression as a plain expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlExplicitTableExpressionImpl extends SqlExpressionImpl {
  public SqlExplicitTableExpressionImpl(ASTNode node) {
    super(node);
  }
}
