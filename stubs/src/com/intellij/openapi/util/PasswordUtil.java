// Stand-in for the host IDE platform: the reversible scrambling of stored passwords (hex of each
// character xor 0xdfaa), not an encryption.
package com.intellij.openapi.util;

public class PasswordUtil {
  private PasswordUtil() {
  }

  public static String encodePassword(String password) {
    if (password == null) return "";
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < password.length(); i++) {
      result.append(Integer.toHexString(password.charAt(i) ^ 0xdfaa));
    }
    return result.toString();
  }

  public static String decodePassword(String password) throws NumberFormatException {
    if (password == null) return "";
    StringBuilder result = new StringBuilder();
    for (int i = 0; i + 4 <= password.length(); i += 4) {
      result.append((char)(Integer.parseInt(password.substring(i, i + 4), 16) ^ 0xdfaa));
    }
    return result.toString();
  }
}
