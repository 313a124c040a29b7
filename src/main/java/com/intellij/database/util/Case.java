package com.intellij.database.util;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How names are stored and compared: upper-cased, lower-cased, mixed (all case-insensitive) or exact.
 */
public enum Case {
  /**
   * Only EXACT tells names apart by case.
   */
  UPPER(false), LOWER(false), MIXED(false), EXACT(true);

  public final boolean sensitive;

  Case(boolean sensitive) {
    this.sensitive = sensitive;
  }

  @NotNull
  public String apply(@NotNull String s) {
    switch (this) {
      // Locale.ROOT keeps the result independent of the default locale. In a Turkish locale, "i"
      // would otherwise upper-case to a dotted capital I.
      case UPPER: return s.toUpperCase(Locale.ROOT);
      case LOWER: return s.toLowerCase(Locale.ROOT);
      // MIXED and EXACT keep the text as written.
      default: return s;
    }
  }

  /** The case the text is written in: UPPER, LOWER or MIXED; null when it has no letters. */
  @Nullable
  public static Case forString(@Nullable String text) {
    boolean upper = false, lower = false;
    if (text != null) {
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        upper |= Character.isUpperCase(c);
        lower |= Character.isLowerCase(c);
      }
    }
    // For example, "Ab1" gives MIXED, "AB_1" gives UPPER, "x" gives LOWER, and "123", "" or null
    // give null.
    return upper && lower ? MIXED : upper ? UPPER : lower ? LOWER : null;
  }
}
