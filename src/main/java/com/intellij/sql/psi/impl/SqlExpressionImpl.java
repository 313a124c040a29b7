/*
 * Serves as the base element for SQL expressions, giving an unknown type and no name unless a
 * subclass overrides them.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlType;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;

public class SqlExpressionImpl extends SqlCompositeElementImpl implements SqlExpression {
  public SqlExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlType getSqlType() {
    // Subclasses that can work out a type, such as joins, override this.
    return SqlType.UNKNOWN;
  }

  @Override
  public String getName() {
    return null;
  }
}
