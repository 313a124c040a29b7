// Stand-in for the host IDE platform: logger: writes warnings to stderr.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final String myName;

  private Logger(String name) {
    myName = name;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public static Logger getInstance(String name) {
    return new Logger(name);
  }

  /**
   * Debug and info messages are dropped in this stub, where the platform writes them to its log.
   */
  public void debug(String message) {
  }

  public void info(String message) {
  }

  public void warn(String message) {
    System.err.println("WARN " + myName + ": " + message);
  }

  public void warn(String message, Throwable t) {
    warn(message + ": " + t);
  }

  public void error(String message, Throwable t) {
    System.err.println("ERROR " + myName + ": " + message);
    t.printStackTrace();
  }

  public void warn(Throwable t) {
    warn(String.valueOf(t));
  }

  public void error(Throwable t) {
    error(String.valueOf(t), t);
  }

  public void error(String message) {
    System.err.println("ERROR " + myName + ": " + message);
  }

  public boolean assertTrue(boolean value) {
    if (!value) error("Assertion failed");
    return value;
  }
}
