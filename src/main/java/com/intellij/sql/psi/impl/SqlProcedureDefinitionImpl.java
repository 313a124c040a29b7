package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * A procedure declared or defined inside a package, an object type or a block.
 */
public class SqlProcedureDefinitionImpl extends SqlDefinitionImpl {
  public SqlProcedureDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlProcedureDefinitionImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    // Procedures and functions share the ROUTINE kind.
    return ObjectKind.ROUTINE;
  }
}
