package com.intellij.sql.psi;

/**
 * An expression; its SQL type tells what it yields.
 */
public interface SqlExpression extends SqlCompositeElement {
  /**
   * The SQL type of the value the expression yields.
   */
  SqlType getSqlType();

  /** The name the expression gives its value (an alias or a column name), or null. */
  String getName();
}
