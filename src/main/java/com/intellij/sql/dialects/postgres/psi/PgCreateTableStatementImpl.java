package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

/**
 * CREATE TABLE of PostgreSQL: the table with the columns and keys it declares, LIKE and INHERITS
 * clauses included.
 */
public class PgCreateTableStatementImpl extends SqlCreateTableStatementImpl {
  /**
   * Built from the syntax tree.
   */
  public PgCreateTableStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, so the table is known without parsing.
   */
  public PgCreateTableStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
