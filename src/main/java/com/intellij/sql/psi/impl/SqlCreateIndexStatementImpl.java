/*
 * Statement element that is both a definition and a SqlStatement, built from a parsed node or a
 * stub. It reports INDEX as the kind of the object it defines.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateIndexStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateIndexStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateIndexStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateIndexStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
  }
}
