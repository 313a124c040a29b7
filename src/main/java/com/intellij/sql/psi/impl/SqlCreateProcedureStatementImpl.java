/*
 * Statement element that is a definition, a SqlCreateProcedureStatement and a SqlStatement. It
 * reports ROUTINE, the same kind a created function reports, so the kind alone does not separate
 * the two.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateProcedureStatementImpl extends SqlDefinitionImpl implements SqlCreateProcedureStatement, SqlStatement {
  public SqlCreateProcedureStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateProcedureStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }
}
