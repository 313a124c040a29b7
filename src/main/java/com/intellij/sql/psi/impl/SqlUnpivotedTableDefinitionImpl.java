/*
 * A definition element built from either an AST node or a stub; it reports itself to the database
 * model as a table.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlUnpivotedTableDefinitionImpl extends SqlDefinitionImpl {
  public SqlUnpivotedTableDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlUnpivotedTableDefinitionImpl(SqlNamedElementStub<?> stub) {
    // The stub's own element type serves as the node type.
    this(stub, stub.getStubType());
  }

  protected SqlUnpivotedTableDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }
}
