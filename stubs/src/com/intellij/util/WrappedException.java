// Stand-in for the host IDE platform: unchecked wrapper of a cause.
package com.intellij.util;

public class WrappedException extends RuntimeException {
  public WrappedException(Throwable cause) {
    super(cause);
  }

  public WrappedException(String message, Throwable cause) {
    super(message, cause);
  }
}
