package com.intellij.sql.psi;

/**
 * A table reference with a list of its columns.
 */
public interface SqlTableColumnsList extends SqlCompositeElement {
  /**
   * The table reference; getColumnsReferenceList gives the columns listed with it.
   */
  SqlExpression getTableExpression();

  SqlReferenceList getColumnsReferenceList();
}
