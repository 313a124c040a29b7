package com.intellij.database.access;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;

import java.sql.Connection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lends a connection: acquire() before use (false when none can be had), release() after.
 */
public interface ConnectionProvider {
  boolean acquire() throws Exception;

  Connection getConnection();

  void release();

  /** Why the last acquire failed; null when it didn't or nothing tells. */
  @Nullable
  default Exception getLastException() {
    return null;
  }

  /** Lends a connection to the element's data source (in the element's database). */
  @NotNull
  static ConnectionProvider forElement(@NotNull final DbElement element) {
    // The connection is kept from acquire to release. A second acquire before release replaces the
    // kept one.
    return new ConnectionProvider() {
      private Connection myConnection;
      private Exception myLastException;

      @Override
      public boolean acquire() {
        try {
          // A thrown exception is kept for getLastException and becomes false, so callers check
          // the result rather than catch.
          myConnection = DbImplUtil.getConnection(element);
          myLastException = null;
        }
        catch (Exception e) {
          myLastException = e;
          myConnection = null;
        }
        return myConnection != null;
      }

      @Override
      public Connection getConnection() {
        return myConnection;
      }

      @Override
      public void release() {
        Object dataSource = element.getDataSource().getDelegate();
        // Only a LocalDataSource takes the connection back; for other sources it is just dropped.
        // It is cleared either way, so a second release does nothing.
        if (myConnection != null && dataSource instanceof LocalDataSource) {
          ((LocalDataSource)dataSource).releaseConnection(element.getProject(), myConnection);
        }
        myConnection = null;
      }

      @Override
      public Exception getLastException() {
        return myLastException;
      }
    };
  }
}
