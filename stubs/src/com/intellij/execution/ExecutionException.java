// Stand-in for the host IDE platform: a failure to start something.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message, Throwable cause) {
    super(message, cause);
  }
}
