package com.intellij.sql.psi;

import java.util.List;

/**
 * The target of an INSERT, UPDATE, DELETE or MERGE and what it reads.
 */
public interface SqlDmlInstruction extends SqlCompositeElement {
  /** The table written to: a reference, or a table with a column list. */
  SqlExpression getTargetExpression();

  /**
   * The columns named after the target, as in INSERT INTO t (a, b).
   */
  List<SqlReferenceExpression> getTargetColumnReferences();

  /** The columns of the target as the instruction sees them. */
  SqlTableType getTargetType();
}
