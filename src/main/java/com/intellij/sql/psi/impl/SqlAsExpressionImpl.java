/*
 * PSI element of an aliased expression. The alias identifier is found by walking the element's
 * subtree, and getName reads that identifier. getSqlType renames a table type by the alias. When
 * the alias is used as a qualifier, processImplicitContextDeclarations adds the ALTER TABLE
 * declarations of the resolved table. Toward the database model it is a local alias with no
 * comment, parent or children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class SqlAsExpressionImpl extends SqlExpressionImpl implements SqlAsExpression {
  public SqlAsExpressionImpl(ASTNode node) {
    super(node);
  }

  /** The alias: the identifier after the expression. */
  @Override
  public SqlIdentifier getNameElement() {
    // The root is expanded but left out of the results, and expression nodes are dropped. Each
    // remaining node counts if it is an identifier, or else gives its first identifier child. The
    // last identifier in tree order is returned, so for t AS c the result is c.
    return SqlImplUtil.sqlTraverser(this).expandAndSkip(Conditions.is((PsiElement)this)).traverse()
      .filter(e -> !(e instanceof SqlExpression)).transform(e -> e instanceof SqlIdentifier ? (SqlIdentifier)e : PsiTreeUtil.getChildOfType(e, SqlIdentifier.class))
      .filter(SqlIdentifier.class).last();
  }

  @Override
  public String getName() {
    SqlIdentifier alias = getNameElement();
    return alias == null ? null : alias.getName();
  }

  /** The type of the expression; the columns of a table seen through the alias are qualified by it. */
  @Override
  public SqlType getSqlType() {
    // The first child expression is the aliased value; when there is none, the type is UNKNOWN.
    SqlExpression inner = findChildByClass(SqlExpression.class);
    SqlType type = inner == null ? SqlType.UNKNOWN : inner.getSqlType();
    // Only table types are changed. They get the alias name, this element and an empty reference
    // list, and any other type passes through unchanged.
    return type instanceof SqlTableType ? ((SqlTableType)type).alias(getName(), this, Collections.<SqlReferenceExpression>emptyList()) : type;
  }

  /** Asked as a qualifier (c.vip), the alias of a table has the columns ALTER TABLE adds to the table too. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression inner = findChildByClass(SqlExpression.class);
    // The aliased value is resolved only when the question comes from outside (lastParent is null)
    // and the value is a reference expression.
    PsiElement table = lastParent == null && inner instanceof SqlReferenceExpression ? ((SqlReferenceExpression)inner).resolve() : null;
    // A value that is not a DasTable lets the walk go on (true). For a table, the result of
    // processing its ALTER statements decides whether the walk stops.
    return !(table instanceof DasTable) || SqlImplUtil.processAlterStatements(processor, state, place, table);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.LOCAL_ALIAS;
  }

  @Override
  public String getComment() {
    return null;
  }

  @Override
  public DasObject getDbParent() {
    return null;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    return JBIterable.empty();
  }
}
