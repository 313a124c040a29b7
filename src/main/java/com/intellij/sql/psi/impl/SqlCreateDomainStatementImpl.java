/*
 * Statement element that is a definition, a SqlCreateDomainStatement and a SqlStatement. It
 * reports DOMAIN from SqlDbElementType as its kind and gives access to the data type element it is
 * built on.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlCreateDomainStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateDomainStatementImpl extends SqlDefinitionImpl implements SqlCreateDomainStatement, SqlStatement {
  public SqlCreateDomainStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateDomainStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateDomainStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.DOMAIN;
  }

  @Override
  public SqlTypeElement getTypeElement() {
    // Only the first direct child type element is returned; when there is none, the result is
    // null.
    return findChildByClass(SqlTypeElement.class);
  }
}
