package com.intellij.database.util;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.MultiRef;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DasUtil {
  /** The name of an object without a name; compared by reference. */
  public static final String NO_NAME = "";

  public static final Set<DasColumn.Attribute> NO_ATTRS = Collections.emptySet();

  private DasUtil() {
  }

  /** Whether the reference holds the name, ignoring case (column names are case-insensitive). */
  public static boolean containsName(@Nullable String name, @NotNull MultiRef<?> ref) {
    for (String s : ref.names()) {
      if (s != null && s.equalsIgnoreCase(name)) return true;
    }
    return false;
  }
}
