package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for a DML instruction whose target is either a bare expression or a
 * table-with-column-list.
 */
public class SqlDmlInstructionImpl extends SqlCompositeElementImpl implements SqlDmlInstruction {
  public SqlDmlInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** As a statement: this instruction, then those it holds. */
  public List<SqlDmlInstruction> getDmlInstructions() {
    return SqlImplUtil.sqlTraverser(this).filter(SqlDmlInstruction.class).toList();
  }

  public SqlExpression getTargetExpression() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    // Without a column list, the first expression child is taken as the target.
    return list != null ? list.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  @NotNull
  public List<SqlReferenceExpression> getTargetColumnReferences() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    return SqlImplUtil.getReferenceList(list);
  }

  @Override
  public SqlTableType getTargetType() {
    SqlExpression expression = getTargetExpression();
    // A missing target gives the empty table type rather than null.
    if (expression == null) return SqlTableTypeBase.EMPTY_TABLE;
    List<SqlReferenceExpression> references = SqlImplUtil.getReferenceList(findChildByClass(SqlTableColumnsList.class));
    SqlTableType result = SqlTableTypeBase.ensureTableType(expression.getSqlType(), expression, getParent());
    // An explicit column list narrows the table type to those columns through an alias; with no
    // list the full type is returned.
    return references.isEmpty() ? result : result.alias(null, this, references);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDmlInstruction(this);
  }

  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression expression = getTargetExpression();
    // The node to compare is the column list when the target sits in one, so resolving from within
    // the target itself skips this block.
    if (lastParent != (expression != null && expression.getParent() instanceof SqlTableColumnsList ? (SqlTableColumnsList)expression.getParent() : expression)) {
      // A subquery does not see the target's declarations through this path.
      if (expression != null && !(lastParent instanceof SqlQueryExpression)) {
        if (expression instanceof SqlReferenceExpression) {
          SqlReferenceExpression reference = (SqlReferenceExpression)expression;
          // Every resolve candidate is offered, and a false result from the processor stops at
          // once.
          ResolveResult[] results = reference.multiResolve(false);
          for (ResolveResult result : results) {
            if (result.getElement() != null && !processor.execute(result.getElement(), state)) return false;
          }
          if (!SqlImplUtil.processQualifier(reference, processor, state, place)) return false;
        }
        else {
          // A non-reference target, such as a subquery, contributes the columns of its table type,
          // and an aliased one (UPDATE t a) its alias too.
          if (expression instanceof SqlAsExpression && !processor.execute(expression, state)) return false;
          SqlType targetType = expression.getSqlType();
          if (targetType instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)targetType, processor, state)) return false;
        }
      }
    }

    SqlUsingClause[] using = PsiTreeUtil.getChildrenOfType(this, SqlUsingClause.class);
    // USING clauses are skipped while resolving inside one of them, so a clause does not see its
    // own or a sibling's columns. Each offers its columns, and an aliased one (MERGE INTO t a USING
    // q s) its alias too.
    if (using != null && !Arrays.asList(using).contains(lastParent)) {
      for (final SqlUsingClause clause : using) {
        SqlExpression usingExpression = PsiTreeUtil.getChildOfType(clause, SqlExpression.class);
        if (usingExpression instanceof SqlAsExpression && !processor.execute(usingExpression, state)) return false;
        SqlType type = usingExpression == null ? null : usingExpression.getSqlType();
        if (type instanceof SqlTableType) {
          if (!SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) return false;
        }
      }
    }

    final SqlQueryExpression queryExpression = PsiTreeUtil.getChildOfType(this, SqlQueryExpression.class);
    // The child query's declarations are seen from other parts of the instruction, not from within
    // the query itself, nor a second time where the query is the target (INSERT ALL ... query).
    if (lastParent != queryExpression && queryExpression != null && queryExpression != expression) {
      if (!queryExpression.processDeclarations(processor, state, lastParent, place)) return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
