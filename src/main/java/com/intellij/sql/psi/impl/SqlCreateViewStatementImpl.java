/*
 * Models a CREATE VIEW statement as a named definition of the model's view kind, built either from
 * a parsed node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateViewStatementImpl extends SqlDefinitionImpl implements SqlCreateViewStatement {
  public SqlCreateViewStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type that the stub carries.
   */
  public SqlCreateViewStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateViewStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.VIEW;
  }
}
