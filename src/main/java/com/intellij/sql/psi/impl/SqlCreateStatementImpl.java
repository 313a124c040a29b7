/*
 * Definition element of a create statement of any kind. It reports ANY as its kind, the same value
 * SqlCompositeElementImpl returns by default as the expected reference target.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateStatementImpl extends SqlDefinitionImpl implements SqlCreateStatement {
  public SqlCreateStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.ANY;
  }
}
