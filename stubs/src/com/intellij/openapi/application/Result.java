// Stand-in for the host IDE platform: the result of an action.
package com.intellij.openapi.application;

public class Result<T> {
  public final void setResult(T result) { }
}
