/*
 * Statement element that is both a definition and a SqlStatement, built from a parsed node or a
 * stub. It reports SEQUENCE as the kind of the object it defines.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateSequenceStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateSequenceStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateSequenceStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateSequenceStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }
}
