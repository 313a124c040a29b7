/*
 * Definition element, built from a node or a stub like a column definition. Its kind is
 * OBJECT_ATTRIBUTE, not the COLUMN that SqlColumnDefinitionImpl reports.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlColumnDefinitionInTypeImpl extends SqlDefinitionImpl {
  public SqlColumnDefinitionInTypeImpl(ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionInTypeImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlColumnDefinitionInTypeImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }
}
