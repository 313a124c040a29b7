/*
 * PSI element of a CASE expression that uses the expression base unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlCaseExpressionImpl extends SqlExpressionImpl {
  public SqlCaseExpressionImpl(ASTNode node) {
    super(node);
  }
}
