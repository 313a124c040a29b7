/*
 * PSI element of an ALTER TRIGGER statement that adds nothing to the alter-statement base beyond
 * its node and stub constructors.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlAlterTriggerStatementImpl extends SqlAlterStatementImpl {
  public SqlAlterTriggerStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlAlterTriggerStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlAlterTriggerStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }
}
