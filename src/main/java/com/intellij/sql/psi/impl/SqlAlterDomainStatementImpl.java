/*
 * Tree node for ALTER DOMAIN, built from a parsed AST node or from a stub, with all behaviour from
 * SqlAlterStatementImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlAlterDomainStatementImpl extends SqlAlterStatementImpl {
  public SqlAlterDomainStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlAlterDomainStatementImpl(SqlNamedElementStub<?> stub) {
    // The stub's own type becomes the node type.
    this(stub, stub.getStubType());
  }

  protected SqlAlterDomainStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }
}
