/*
 * A stub-backed statement built from an AST node or a stub, which exposes the reference
 * expressions it names.
 */
package com.intellij.sql.psi.impl;

import java.util.List;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlUseDatabaseStatementImpl extends SqlStubbedElement<SqlNamedElementStub<?>> implements SqlUseDatabaseStatement {
  public SqlUseDatabaseStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlUseDatabaseStatementImpl(SqlNamedElementStub<?> stub) {
    // The stub's own element type serves as the node type.
    this(stub, stub.getStubType());
  }

  protected SqlUseDatabaseStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public List<SqlReferenceExpression> getUseReferences() {
    // Only direct children are taken, in source order; with none, the list is empty.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReferenceExpression.class);
  }
}
