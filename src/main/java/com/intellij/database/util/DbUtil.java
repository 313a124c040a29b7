package com.intellij.database.util;

import com.intellij.database.psi.DbElement;
import com.intellij.util.Function;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbUtil {
  /** The element's delegate (what it stands for). */
  public static final Function<DbElement, Object> TO_DELEGATE = new Function<DbElement, Object>() {
    @Override
    public Object fun(DbElement element) {
      return element.getDelegate();
    }
  };

  private DbUtil() {
  }

  @Nullable
  public static String intern(@Nullable String s) {
    // Equal strings give the same instance, and null stays null.
    return s != null ? s.intern() : null;
  }

  /** Interns the string; null gives the (interned) default. */
  @Nullable
  public static String intern(@Nullable String s, @Nullable String defaultValue) {
    return intern(s != null ? s : defaultValue);
  }

  /** The base name, or the base name with the first number that no existing name has ("pg", "pg (2)"...). */
  @NotNull
  public static String createNewDataSourceName(@NotNull String baseName, @NotNull Set<String> existingNames) {
    String name = baseName;
    // Numbering starts at 2. For "pg" with "pg" and "pg (2)" taken, the result is "pg (3)". With
    // "pg" free it stays "pg".
    for (int i = 2; existingNames.contains(name); i++) name = baseName + " (" + i + ")";
    return name;
  }
}
