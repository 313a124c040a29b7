/*
 * Treats SELECT ... INTO new_table as the definition of a table. Its columns are the items of the
 * select clause that comes before it in the tree, and its kind is TABLE. It is built from an AST
 * node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import java.util.Collections;
import java.util.List;

public class SqlSelectIntoNewTableClauseImpl extends SqlDefinitionImpl {
  public SqlSelectIntoNewTableClauseImpl(ASTNode node) {
    super(node);
  }

  public SqlSelectIntoNewTableClauseImpl(SqlNamedElementStub<?> stub) {
    // The node type comes from the stub itself.
    this(stub, stub.getStubType());
  }

  protected SqlSelectIntoNewTableClauseImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  /** The columns of the new table: the items of the SELECT list before the clause. */
  public List<SqlExpression> getColumns() {
    // Looks back among the preceding siblings for the nearest select clause, as in SELECT a, b
    // INTO t; when none is found the result is an empty list rather than null.
    SqlSelectClause select = PsiTreeUtil.getPrevSiblingOfType(this, SqlSelectClause.class);
    return select == null ? Collections.<SqlExpression>emptyList() : select.getExpressions();
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }
}
