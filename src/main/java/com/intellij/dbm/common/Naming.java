package com.intellij.dbm.common;

import com.google.common.collect.ImmutableSet;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.Contract;

public abstract class Naming {

  private static final Set<Character> symbolsToEscapeOnExport = ImmutableSet.of(
    '.', ',', '|', '~', ':', ';', '(', ')', '<', '>', '\\'
  );

  /**
   * Prepares a name for storage. Blanks, control characters and separator symbols are replaced
   * with unicode escape sequences.
   */
  @Contract(pure = true, value = "!null->!null;null->null")
  public static String exportName(String name) {
    if (name == null) {
      return null;
    }
    int n = name.length();
    // n * 2 is only an initial capacity; the builder grows when many characters need six-character
    // escapes.
    StringBuilder b = new StringBuilder(n * 2);
    for (int i = 0; i < n; i++) {
      char c = name.charAt(i);
      if (c <= ' ' || symbolsToEscapeOnExport.contains(c)) {
        b.append('\\').append('u');
        String hex = Integer.toHexString(c).toUpperCase(Locale.ROOT);
        int h = hex.length();
        for (int j = h; j < 4; j++) {
          // Appends the int 0, which StringBuilder writes as the character '0', padding the hex
          // digits to a width of four.
          b.append(0);
        }
        b.append(hex);
      } else {
        b.append(c);
      }
    }
    return b.toString();
  }

  /**
   * Restores name identifiers. Reverses exportName() operation.
   */
  @Contract(pure = true, value = "!null->!null;null->null")
  public static String importName(String escapedName) {
    if (escapedName == null) {
      return null;
    }
    // Trimming first discards surrounding blanks. An exported name has no raw blanks to lose,
    // since those were escaped.
    return StringUtil.replaceUnicodeEscapeSequences(escapedName.trim());
  }

}
