package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlForeignKeyDefinitionImpl extends SqlDefinitionImpl implements SqlTableKeyDefinition {
  public SqlForeignKeyDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlForeignKeyDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlForeignKeyDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }
}
