package com.intellij.sql.psi;

/**
 * A statement that works on a table named by a reference (such as CREATE INDEX ... ON t).
 */
public interface SqlTargetContextProvider {
  /**
   * The reference to the table the statement works on, e.g. t.
   */
  SqlReferenceExpression getTargetContextExpression();
}
