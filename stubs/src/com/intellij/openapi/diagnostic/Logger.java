// Stand-in for the host platform: only the members this project calls.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(String category) { myLogger = java.util.logging.Logger.getLogger(category); }

  public static Logger getInstance(String category) { return new Logger(category); }

  public static Logger getInstance(Class<?> cl) { return new Logger(cl.getName()); }

  public void error(String message, Throwable t) { myLogger.log(java.util.logging.Level.SEVERE, message, t); }

  public void error(Throwable t) { myLogger.log(java.util.logging.Level.SEVERE, String.valueOf(t), t); }

  public void warn(Throwable t) { myLogger.log(java.util.logging.Level.WARNING, String.valueOf(t), t); }
}
