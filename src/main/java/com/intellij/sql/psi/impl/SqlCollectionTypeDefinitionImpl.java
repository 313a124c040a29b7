/*
 * Definition element, built from a parsed node or a stub, whose only behavior of its own is to
 * report COLLECTION_TYPE as its kind, whatever its text.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCollectionTypeDefinitionImpl extends SqlDefinitionImpl {
  public SqlCollectionTypeDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlCollectionTypeDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCollectionTypeDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLLECTION_TYPE;
  }
}
