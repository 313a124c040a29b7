package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.impl.SqlDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE RULE name AS ON event TO table ...: a rule of the table it names, which is the context of
 * NEW and OLD in its actions.
 */
public class PgCreateRuleStatement extends SqlDefinitionImpl implements SqlStatement, SqlTargetContextProvider {
  /**
   * Built from the syntax tree.
   */
  public PgCreateRuleStatement(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, without the tree loaded.
   */
  public PgCreateRuleStatement(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    // RULE is an object kind of the SQL element types, not of the common model kinds.
    return SqlDbElementType.RULE;
  }

  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    // The first table reference child, or null when there is none. NEW and OLD in the rule's
    // actions resolve against this table.
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }
}
