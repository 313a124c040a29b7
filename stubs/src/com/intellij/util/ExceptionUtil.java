// Stand-in for the host IDE platform: the text of exceptions.
package com.intellij.util;

import com.intellij.openapi.diagnostic.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
  private ExceptionUtil() {
  }

  public static String getThrowableText(Throwable t) {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  /** The message of the exception and of each cause, one a line; the whole trace goes to the log. */
  public static String getUserStackTrace(Throwable t, Logger logger) {
    if (logger != null) logger.info(getThrowableText(t));
    StringBuilder sb = new StringBuilder();
    for (Throwable cur = t; cur != null; cur = cur.getCause() == cur ? null : cur.getCause()) {
      if (sb.length() > 0) sb.append("\ncaused by: ");
      sb.append(cur.getClass().getName());
      if (cur.getMessage() != null) sb.append(": ").append(cur.getMessage());
    }
    return sb.toString();
  }
}
