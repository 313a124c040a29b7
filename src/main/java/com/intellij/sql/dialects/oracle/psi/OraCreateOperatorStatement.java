package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE OPERATOR: defines an operator, bound to the routines that implement it.
 */
public class OraCreateOperatorStatement extends SqlCreateStatementImpl {
  public OraCreateOperatorStatement(ASTNode node) {
    super(node);
  }

  /**
   * There is no operator kind here, so an operator is reported as a ROUTINE.
   */
  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }
}
