// Stand-in for the host IDE platform: number helpers.
package com.intellij.util;

public class Numbers {
  /** Zero-padded to the given length, e.g. (7, 3) gives "007". */
  public static String toFixLengthNumber(long number, int length) {
    String s = Long.toString(number);
    StringBuilder b = new StringBuilder(length);
    for (int i = s.length(); i < length; i++) b.append('0');
    return b.append(s).toString();
  }
}
