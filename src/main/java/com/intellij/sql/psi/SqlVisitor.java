package com.intellij.sql.psi;

/**
 * Visitor of SQL elements. Each specific visit goes on to the visit of the more general kind.
 */
public class SqlVisitor {
  /**
   * Does nothing, so any kind that no override handles ends here silently.
   */
  public void visitSqlElement(SqlElement element) {
  }

  public void visitSqlFile(SqlFile file) {
    visitSqlElement(file);
  }

  public void visitSqlStatement(SqlStatement statement) {
    visitSqlElement(statement);
  }

  public void visitSqlAlterStatement(SqlAlterStatement statement) {
    visitSqlStatement(statement);
  }

  public void visitSqlDropStatement(SqlDropStatement statement) {
    visitSqlStatement(statement);
  }

  /**
   * A DML instruction goes straight to visitSqlElement, never through visitSqlStatement.
   */
  public void visitSqlDmlInstruction(SqlDmlInstruction instruction) {
    visitSqlElement(instruction);
  }
}
