package com.intellij.sql.psi;

import com.intellij.openapi.util.TextRange;

/**
 * A name as written, plain or quoted.
 */
public interface SqlIdentifier extends SqlNameElement, SqlCompositeElement {
  /** A variable prefix written before the name, such as '@'; null without one. */
  String getNamePrefix();

  /**
   * True for a quoted name. getNameRange then leaves the quotes out.
   */
  boolean isQuotedIdentifier();

  /** The part of the text that is the name: all of it, or what is between the quotes. */
  TextRange getNameRange();
}
