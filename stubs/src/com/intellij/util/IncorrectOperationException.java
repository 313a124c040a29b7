// Stand-in for the host platform: only the members this project calls.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
  public IncorrectOperationException() {
  }

  public IncorrectOperationException(String message) {
    super(message);
  }
}
