/*
 * Models a list of expressions with the base expression's unknown type and no name.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.lang.ASTNode;

public class SqlExpressionListImpl extends SqlExpressionImpl implements SqlExpressionList {
  public SqlExpressionListImpl(ASTNode node) {
    super(node);
  }
}
