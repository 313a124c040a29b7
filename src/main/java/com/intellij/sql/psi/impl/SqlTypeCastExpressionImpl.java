/*
 * Wraps an AST node of a type cast, adding nothing to SqlExpressionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlTypeCastExpressionImpl extends SqlExpressionImpl {
  public SqlTypeCastExpressionImpl(ASTNode node) {
    super(node);
  }
}
