package com.intellij.database.access;

import java.sql.Connection;

/**
 * Lends a connection: acquire() before use (false when none can be had), release() after.
 */
public interface ConnectionProvider {
  boolean acquire() throws Exception;

  Connection getConnection();

  void release();
}
