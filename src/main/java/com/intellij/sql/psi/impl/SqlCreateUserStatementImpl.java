/*
 * Models a CREATE USER statement as a named definition of user kind, built either from a parsed
 * node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateUserStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateUserStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type that the stub carries.
   */
  public SqlCreateUserStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateUserStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    // The kind comes from the SQL-specific kinds rather than the shared model kinds.
    return SqlDbElementType.USER;
  }
}
