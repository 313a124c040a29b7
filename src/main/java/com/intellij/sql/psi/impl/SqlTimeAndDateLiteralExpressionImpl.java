/*
 * Wraps an AST node of a time or date literal, adding nothing to SqlExpressionImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlTimeAndDateLiteralExpressionImpl extends SqlExpressionImpl {
  public SqlTimeAndDateLiteralExpressionImpl(ASTNode node) {
    super(node);
  }
}
