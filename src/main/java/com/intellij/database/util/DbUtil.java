package com.intellij.database.util;

import org.jetbrains.annotations.Nullable;

public final class DbUtil {
  private DbUtil() {
  }

  @Nullable
  public static String intern(@Nullable String s) {
    return s != null ? s.intern() : null;
  }

  /** Interns the string; null gives the (interned) default. */
  @Nullable
  public static String intern(@Nullable String s, @Nullable String defaultValue) {
    return intern(s != null ? s : defaultValue);
  }
}
