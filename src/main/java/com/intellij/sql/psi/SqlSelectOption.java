package com.intellij.sql.psi;

/**
 * An option of a SELECT list, such as DISTINCT or TOP n.
 */
public interface SqlSelectOption extends SqlQueryClause {
  /** The option's words in upper case, e.g. "DISTINCT". */
  String getOptionName();

  /** The clause the option carries (such as the count of TOP), or null. */
  SqlClause getClause();
}
