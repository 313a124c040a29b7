// Stand-in for the host IDE platform: something the user can go to.
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);
}
