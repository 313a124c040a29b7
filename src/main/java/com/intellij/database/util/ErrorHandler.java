package com.intellij.database.util;

import com.intellij.database.console.JdbcEngine;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the errors of a long operation, such as a refresh, to be told together at its end.
 */
public class ErrorHandler {
  private final List<String> myErrors = new ArrayList<String>();
  private String myCaption;

  public synchronized void addError(@Nullable String context, @Nullable Throwable error) {
    // SQL errors take their text from JdbcEngine; other errors use their message, or toString()
    // when the message is null, so the class name is never lost.
    String message = error instanceof SQLException ? JdbcEngine.getMessage((SQLException)error) :
                     error == null ? null : error.getMessage() != null ? error.getMessage() : error.toString();
    // With a context and an error "timeout", the entry is "users: timeout". With no context, a
    // null message is stored as the text "null". With no message, only the context is stored.
    myErrors.add(context == null ? String.valueOf(message) : message == null ? context : context + ": " + message);
  }

  public synchronized void setCaption(@Nullable String caption) {
    myCaption = caption;
  }

  public synchronized boolean hasErrors() {
    return !myErrors.isEmpty();
  }

  @NotNull
  public synchronized List<String> getErrors() {
    // This returns a copy, so callers can iterate it while other threads keep adding errors.
    return new ArrayList<String>(myErrors);
  }

  /** The caption and the errors, one a line; empty when there were none. */
  @NotNull
  public synchronized String getSummary() {
    if (myErrors.isEmpty()) return "";
    StringBuilder sb = new StringBuilder();
    if (myCaption != null) sb.append(myCaption).append('\n');
    for (String error : myErrors) sb.append(error).append('\n');
    // trim() drops the newline after the last error, and also any whitespace at the ends of the
    // caption or the last error.
    return sb.toString().trim();
  }
}
