package com.intellij.database.util;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * Qualified names of model objects.
 */
public class QNameUtil {
  private QNameUtil() {
  }

  /** The names from the outermost named parent down to the object, joined by dots. */
  @NotNull
  public static String getQualifiedName(@NotNull DasObject o) {
    StringBuilder sb = new StringBuilder();
    for (DasObject cur = o; cur != null && cur.getKind() != ObjectKind.NONE; cur = cur.getDbParent()) {
      String name = cur.getName();
      if (name == null || name.isEmpty()) continue;
      if (sb.length() > 0) sb.insert(0, '.');
      sb.insert(0, name);
    }
    return sb.toString();
  }
}
