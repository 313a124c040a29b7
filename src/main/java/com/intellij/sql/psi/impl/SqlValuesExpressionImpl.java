/*
 * Wraps an AST node as a VALUES expression, adding nothing to SqlExpressionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlValuesExpression;

public class SqlValuesExpressionImpl extends SqlExpressionImpl implements SqlValuesExpression {
  public SqlValuesExpressionImpl(ASTNode node) {
    super(node);
  }
}
