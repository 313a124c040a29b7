// Stand-in for the host IDE platform: a 64-bit hash of a string.
package com.intellij.openapi.util.text;

public class StringHash {
  /** FNV-1a over the characters. */
  public static long calc(String s) {
    long h = 0xcbf29ce484222325L;
    for (int i = 0; i < s.length(); i++) {
      h ^= s.charAt(i);
      h *= 0x100000001b3L;
    }
    return h;
  }
}
