/*
 * A variable definition, built from an AST node or a stub, with VARIABLE as its model kind. Its
 * type and initializer are read from its children, each being the first child of its class, so
 * either is null when it is absent.
 */
package com.intellij.sql.psi.impl;

import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlVariableDefinitionImpl extends SqlDefinitionImpl implements SqlVariableDefinition {
  public SqlVariableDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlVariableDefinitionImpl(SqlNamedElementStub<?> stub) {
    // The stub's own element type serves as the node type.
    this(stub, stub.getStubType());
  }

  protected SqlVariableDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.VARIABLE;
  }

  @Override
  public SqlTypeElement getTypeElement() {
    return findChildByClass(SqlTypeElement.class);
  }

  /** The expression after the type: DEFAULT x, = x or := x. */
  @Override
  public SqlExpression getInitializer() {
    // The first expression child is taken, so with several expression children only the first is
    // the initializer.
    return findChildByClass(SqlExpression.class);
  }
}
