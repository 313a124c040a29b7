package com.intellij.dbm.oracle;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for reading what Oracle reports.
 */
final class OraRevEngUtils {
  /** The names Oracle makes up for unnamed constraints and their indices, e.g. SYS_C0012345. */
  static final Pattern surrogateNamePattern = Pattern.compile("SYS_\\w+", Pattern.CASE_INSENSITIVE);

  private OraRevEngUtils() {
  }

  /**
   * False for null text; the whole text must match, e.g. "SYS_C0012345" does but "X_SYS_C1" does
   * not.
   */
  static boolean matches(@Nullable String text, @NotNull Pattern pattern) {
    return text != null && pattern.matcher(text).matches();
  }
}
