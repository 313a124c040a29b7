package com.intellij.sql.psi;

/**
 * A name as written, plain or quoted.
 */
public interface SqlIdentifier extends SqlNameElement, SqlCompositeElement {
  /** A variable prefix written before the name, such as '@'; null without one. */
  String getNamePrefix();

  boolean isQuotedIdentifier();
}
