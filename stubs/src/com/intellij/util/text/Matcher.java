// Stand-in for the host IDE platform: tells whether a name matches a typed pattern.
package com.intellij.util.text;

public interface Matcher {
  boolean matches(String name);
}
