package com.intellij.database.util;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * How names are stored and compared: upper-cased, lower-cased, mixed (all case-insensitive) or exact.
 */
public enum Case {
  UPPER(false), LOWER(false), MIXED(false), EXACT(true);

  public final boolean sensitive;

  Case(boolean sensitive) {
    this.sensitive = sensitive;
  }

  @NotNull
  public String apply(@NotNull String s) {
    switch (this) {
      case UPPER: return s.toUpperCase(Locale.ROOT);
      case LOWER: return s.toLowerCase(Locale.ROOT);
      default: return s;
    }
  }
}
