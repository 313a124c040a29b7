package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

/**
 * How a table keeps its rows: in a heap, in its primary key's index, or outside the database.
 */
public enum TableOrganization {
  /**
   * Codes are single upper-case letters, and byCode matches on them.
   */
  HEAP('H'), INDEX('I'), EXTERNAL('E');

  public final char code;

  TableOrganization(char code) {
    this.code = code;
  }

  /** The organization of the one-letter code, or null for none or an unknown one. */
  @Nullable
  public static TableOrganization byCode(@Nullable String code) {
    if (code == null || code.isEmpty()) return null;
    for (TableOrganization o : values()) {
      // Only the first letter counts, in either case: "heap", "H" and "h" all give HEAP.
      if (o.code == Character.toUpperCase(code.charAt(0))) return o;
    }
    return null;
  }
}
