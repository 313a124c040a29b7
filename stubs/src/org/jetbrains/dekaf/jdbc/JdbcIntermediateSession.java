// Stand-in for the host IDE platform: database access library: the low-level session over a given
// JDBC connection; close() closes the connection only when the session was told it owns it.
package org.jetbrains.dekaf.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class JdbcIntermediateSession {
  private final Connection myConnection;
  private final boolean myOwnConnection;

  protected JdbcIntermediateSession(Object facade, OracleExceptionRecognizer recognizer, Connection connection, boolean ownConnection) {
    myConnection = connection;
    myOwnConnection = ownConnection;
  }

  public Connection getConnection() {
    return myConnection;
  }

  public void close() {
    if (!myOwnConnection) return;
    try {
      myConnection.close();
    }
    catch (SQLException ignored) {
    }
  }
}
