package com.intellij.sql.psi;

/**
 * An ALTER statement.
 */
public interface SqlAlterStatement extends SqlDdlStatement {
  /** The reference to the object altered. */
  SqlReferenceExpression getAlterTargetReference();
}
