/*
 * Statement element that is both a definition and a SqlStatement, built from a parsed node or a
 * stub. It reports SCHEMA as the kind of the object it defines.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateSchemaStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateSchemaStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateSchemaStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateSchemaStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }
}
