package com.intellij.database.util;

import java.util.Locale;

/**
 * Letter case of identifiers: how a database stores names written without quotes.
 */
public enum Case {
  UPPER, LOWER, MIXED, EXACT;

  public String apply(String s) {
    if (s == null) return null;
    return this == UPPER ? s.toUpperCase(Locale.ENGLISH) : this == LOWER ? s.toLowerCase(Locale.ENGLISH) : s;
  }

  /** The case the text is written in. */
  public static Case forString(String s) {
    if (s == null) return EXACT;
    boolean upper = s.equals(s.toUpperCase(Locale.ENGLISH));
    boolean lower = s.equals(s.toLowerCase(Locale.ENGLISH));
    return upper && lower ? EXACT : upper ? UPPER : lower ? LOWER : MIXED;
  }
}
