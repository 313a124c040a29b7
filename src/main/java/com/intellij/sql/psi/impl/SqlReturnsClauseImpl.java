/*
 * Definition built from an AST node or from a stub, with kind ARGUMENT. Its declared type is read
 * from its first type-element child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlReturnsClauseImpl extends SqlDefinitionImpl implements SqlReturnsClause {
  public SqlReturnsClauseImpl(ASTNode node) {
    super(node);
  }

  public SqlReturnsClauseImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlReturnsClauseImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    // Reported as ARGUMENT, the same kind used for routine arguments.
    return ObjectKind.ARGUMENT;
  }

  @Override
  public SqlTypeElement getTypeElement() {
    // Searches only the direct children; null when no type element was written.
    return findChildByClass(SqlTypeElement.class);
  }
}
