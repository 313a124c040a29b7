package com.intellij.sql.psi;

import java.util.List;

/**
 * The SELECT list of a query.
 */
public interface SqlSelectClause extends SqlQueryClause {
  /** The items of the list. */
  List<SqlExpression> getExpressions();

  /** The options written after SELECT, such as DISTINCT. */
  List<SqlSelectOption> getOptions();
}
