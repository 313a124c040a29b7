// Stand-in for the host IDE platform: what to compare, and its title.
package com.intellij.diff.requests;

public abstract class DiffRequest {
  public abstract String getTitle();
}
