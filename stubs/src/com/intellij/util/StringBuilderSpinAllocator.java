// Stand-in for the host IDE platform: hands out string builders; a disposed one is emptied.
package com.intellij.util;

public class StringBuilderSpinAllocator {
  private StringBuilderSpinAllocator() {
  }

  public static StringBuilder alloc() {
    // Always a new builder; the platform reuses pooled ones.
    return new StringBuilder();
  }

  public static void dispose(StringBuilder builder) {
    builder.setLength(0);
  }
}
