/*
 * A SET assignment whose left-hand side is its first expression child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSetAssignment;

public class SqlSetAssignmentImpl extends SqlCompositeElementImpl implements SqlSetAssignment {
  public SqlSetAssignmentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlExpression getLValue() {
    SqlExpression[] e = findChildrenByClass(SqlExpression.class);
    // Null when the assignment has no expression child at all.
    return e.length > 0 ? e[0] : null;
  }
}
