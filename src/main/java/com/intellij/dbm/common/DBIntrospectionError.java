package com.intellij.dbm.common;

/**
 * A failure while reading a database into the model.
 */
public class DBIntrospectionError extends RuntimeException {
  public DBIntrospectionError(Throwable cause) {
    // The message is the cause's, null if the cause has none.
    super(cause.getMessage(), cause);
  }
}
