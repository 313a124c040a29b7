/*
 * Definition whose kind is always OBJECT_ATTRIBUTE. It is built either from a parsed AST node or
 * from a stub, and in the stub case the stub's own type serves as the node type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlObjectAttributeDefinitionImpl extends SqlDefinitionImpl {
  public SqlObjectAttributeDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlObjectAttributeDefinitionImpl(SqlNamedElementStub<?> stub) {
    // Takes the node type from the stub itself, so the element and its stub share one type.
    this(stub, stub.getStubType());
  }

  protected SqlObjectAttributeDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }
}
