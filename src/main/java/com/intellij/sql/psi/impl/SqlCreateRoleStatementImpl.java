/*
 * Statement element that is both a definition and a SqlStatement, built from a node or a stub. It
 * reports ROLE from SqlDbElementType as the kind of the object it defines.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateRoleStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateRoleStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateRoleStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateRoleStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.ROLE;
  }
}
