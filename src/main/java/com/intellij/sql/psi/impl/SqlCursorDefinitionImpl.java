/*
 * Models a cursor declaration as a named definition of cursor kind, built either from a parsed
 * node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCursorDefinitionImpl extends SqlDefinitionImpl {
  public SqlCursorDefinitionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type that the stub carries.
   */
  public SqlCursorDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCursorDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    // The kind is SQL-specific, with no counterpart among the model's kinds.
    return SqlDbElementType.CURSOR;
  }
}
