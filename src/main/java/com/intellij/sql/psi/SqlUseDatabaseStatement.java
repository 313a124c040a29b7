package com.intellij.sql.psi;

import java.util.List;

/**
 * USE of a schema or catalog.
 */
public interface SqlUseDatabaseStatement extends SqlStatement {
  /**
   * The schema or catalog references written after USE.
   */
  List<SqlReferenceExpression> getUseReferences();
}
