/*
 * Statement element that defines a synonym. It reports SYNONYM as its kind and finds the object
 * the synonym stands for among its child references, skipping the reference that names the synonym
 * itself.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateSynonymStatementImpl extends SqlDefinitionImpl implements SqlSynonymDefinition, SqlStatement {
  public SqlCreateSynonymStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateSynonymStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateSynonymStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.SYNONYM;
  }

  /** The object the synonym stands for: the reference after the synonym's own name. */
  @Override
  public SqlReferenceExpression getTargetReference() {
    SqlNameElement name = getNameElement();
    SqlReferenceExpression target = null;
    // The last direct child reference other than the name element is kept. In CREATE SYNONYM s FOR
    // x, s is skipped and x is returned; the result is null when no other reference exists.
    for (SqlReferenceExpression ref : findChildrenByClass(SqlReferenceExpression.class)) {
      if (ref != name) target = ref;
    }
    return target;
  }
}
