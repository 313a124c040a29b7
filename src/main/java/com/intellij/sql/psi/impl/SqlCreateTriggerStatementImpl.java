/*
 * Models a CREATE TRIGGER statement as a named definition of trigger kind. It also exposes the
 * reference to the table the trigger is declared on, which is the context the trigger's body works
 * in.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlCreateTriggerStatementImpl extends SqlDefinitionImpl implements SqlCreateTriggerStatement {
  public SqlCreateTriggerStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type that the stub carries.
   */
  public SqlCreateTriggerStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateTriggerStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /** The table the trigger is on. */
  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    // This is null when the statement has no table reference child, and it relies on a
    // SQL_TABLE_REFERENCE node being a reference expression.
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }
}
