package com.intellij.sql.psi;

/**
 * column = value in SET.
 */
public interface SqlSetAssignment extends SqlCompositeElement {
  /**
   * The assigned column, written on the left of the equals sign.
   */
  SqlExpression getLValue();
}
