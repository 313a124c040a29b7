/*
 * Definition whose kind is always ANY. It is built from an AST node or from a stub, and in the
 * stub case the stub's own type serves as the node type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlRenameToClauseImpl extends SqlDefinitionImpl {
  public SqlRenameToClauseImpl(ASTNode node) {
    super(node);
  }

  public SqlRenameToClauseImpl(SqlNamedElementStub<?> stub) {
    // The node type comes from the stub itself.
    this(stub, stub.getStubType());
  }

  protected SqlRenameToClauseImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.ANY;
  }
}
