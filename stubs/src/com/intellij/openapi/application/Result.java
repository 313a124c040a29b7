// Stand-in for the host platform: only the members this project calls.
package com.intellij.openapi.application;

public class Result<T> {
  public T myResult;

  public final void setResult(T result) { myResult = result; }
}
