/*
 * PSI element of a CLUSTER statement; through SqlTargetContextProvider it hands its table
 * reference to whatever resolves the index name.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.impl.SqlStatementImpl;

/**
 * CLUSTER table USING index: the table is the context of the index name.
 */
public class PgClusterStatementImpl extends SqlStatementImpl implements SqlTargetContextProvider {
  public PgClusterStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    // Returns the first direct child that is a table reference, or null when the statement names
    // none.
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }
}
