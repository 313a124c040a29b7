// Stand-in for the host IDE platform: makes recursion guards.
package com.intellij.openapi.util;

public class RecursionManager {
  public static RecursionGuard createGuard(String id) {
    return new RecursionGuard();
  }
}
