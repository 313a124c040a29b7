// Stand-in for the host IDE platform: database access library: string helpers.
package org.jetbrains.dekaf.util;

public class Strings {
  public static boolean eq(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean eq(String a, String b, boolean caseSensitive) {
    return a == null ? b == null : caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }
}
