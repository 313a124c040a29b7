/*
 * Statement element that is both a definition, built from a node or a stub, and a SqlStatement. It
 * reports ASSERTION from SqlDbElementType as its kind, not an ObjectKind constant.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateAssertionStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateAssertionStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateAssertionStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateAssertionStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.ASSERTION;
  }
}
