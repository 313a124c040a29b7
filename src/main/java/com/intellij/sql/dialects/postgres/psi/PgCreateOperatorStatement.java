/*
 * PSI definition element for CREATE OPERATOR. It can be built from a parsed node or from a stub,
 * and its object kind is fixed.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE OPERATOR: the definition of an operator, a routine of its schema.
 */
public class PgCreateOperatorStatement extends SqlDefinitionImpl implements SqlStatement {
  public PgCreateOperatorStatement(ASTNode node) {
    super(node);
  }

  public PgCreateOperatorStatement(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    // The kind is constant: every operator definition reports itself as a routine.
    return ObjectKind.ROUTINE;
  }
}
