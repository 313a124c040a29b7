/*
 * Definition that reports its kind as TABLE. It is built from an AST node or from a stub, and in
 * the stub case the stub's own type serves as the node type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlPivotedTableDefinitionImpl extends SqlDefinitionImpl {
  public SqlPivotedTableDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlPivotedTableDefinitionImpl(SqlNamedElementStub<?> stub) {
    // The node type comes from the stub itself.
    this(stub, stub.getStubType());
  }

  protected SqlPivotedTableDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }
}
