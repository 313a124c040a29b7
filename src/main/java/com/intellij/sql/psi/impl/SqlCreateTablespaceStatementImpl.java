/*
 * Models a CREATE TABLESPACE statement as a named definition of tablespace kind, built either from
 * a parsed node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateTablespaceStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateTablespaceStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type that the stub carries.
   */
  public SqlCreateTablespaceStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateTablespaceStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    // The kind comes from the SQL-specific kinds rather than the shared model kinds.
    return SqlDbElementType.TABLESPACE;
  }
}
