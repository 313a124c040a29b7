/*
 * Unique-key definition that differs from its parent only by reporting itself as primary. It is
 * built from an AST node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlPrimaryKeyDefinitionImpl extends SqlUniqueKeyDefinitionImpl {
  public SqlPrimaryKeyDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlPrimaryKeyDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlPrimaryKeyDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public boolean isPrimary() {
    // Always true, which is the only thing that sets it apart from SqlUniqueKeyDefinitionImpl.
    return true;
  }
}
