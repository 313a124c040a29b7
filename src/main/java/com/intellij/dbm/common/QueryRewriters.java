package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.util.StringOperator;

/**
 * Changes of a query's text before it runs, e.g. naming the catalog of the database at hand.
 */
public final class QueryRewriters {
  private QueryRewriters() {
  }

  /** Puts the replacement in place of every occurrence of the placeholder. */
  @NotNull
  public static StringOperator substitute(@NotNull final String placeholder, @NotNull final String replacement) {
    // String.replace is literal, not a regex, so the placeholder needs no escaping.
    return text -> text.replace(placeholder, replacement);
  }
}
