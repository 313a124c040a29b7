/*
 * Statement element that is a definition reporting ROUTINE as its kind, the same kind a created
 * procedure reports. It also lists its parameter definitions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import java.util.List;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateFunctionStatementImpl extends SqlDefinitionImpl implements SqlStatement {
  public SqlCreateFunctionStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateFunctionStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateFunctionStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  /** The parameters of the function, in their order. */
  public List<SqlParameterDefinition> getArguments() {
    // Parameters are the direct children of the first parameter-list child. With no list,
    // PsiTreeUtil receives null and returns an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(findChildByClass(SqlParameterListImpl.class), SqlParameterDefinition.class);
  }
}
