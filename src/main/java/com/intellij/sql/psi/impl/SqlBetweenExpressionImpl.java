/*
 * PSI element of a BETWEEN expression that uses the expression base unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlBetweenExpressionImpl extends SqlExpressionImpl {
  public SqlBetweenExpressionImpl(ASTNode node) {
    super(node);
  }
}
