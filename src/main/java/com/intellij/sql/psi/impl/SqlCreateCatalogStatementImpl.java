/*
 * Statement element that is both a definition and a SqlStatement. It can be built from a parsed
 * node or a stub, and it reports DATABASE as the kind of the object it defines.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateCatalogStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateCatalogStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateCatalogStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateCatalogStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }
}
