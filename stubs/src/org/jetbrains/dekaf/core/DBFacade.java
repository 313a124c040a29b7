// Stand-in for the host IDE platform: database access library: one JDBC connection to a database.
package org.jetbrains.dekaf.core;

import org.jetbrains.dekaf.exceptions.DBException;
import org.jetbrains.dekaf.sql.SqlQuery;
import org.jetbrains.dekaf.util.Version;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBFacade {
  private final String myUrl;
  private final Properties myProperties;
  /**
   * Every session and transaction here shares this one connection, unlike dekaf, whose facades
   * take connections from a pool.
   */
  private Connection myConnection;

  public DBFacade(String url, Properties properties) {
    myUrl = url;
    myProperties = properties;
  }

  public void connect() {
    if (myConnection != null) return;
    try {
      myConnection = DriverManager.getConnection(myUrl, myProperties);
    }
    catch (SQLException e) {
      throw DBException.of(e);
    }
  }

  public void disconnect() {
    try {
      if (myConnection != null) myConnection.close();
    }
    catch (SQLException ignored) {
    }
    myConnection = null;
  }

  public ConnectionInfo getConnectionInfo() {
    connect();
    try {
      DatabaseMetaData md = myConnection.getMetaData();
      return new ConnectionInfo(myConnection.getCatalog(), myConnection.getSchema(), Version.of(md.getDatabaseProductVersion()));
    }
    catch (SQLException e) {
      throw new DBException(e);
    }
  }

  /** Commits when the block ends normally, rolls back when it throws. */
  public void inTransaction(InTransactionNoResult block) {
    connect();
    Session session = new Session();
    try {
      myConnection.setAutoCommit(false);
      block.run(session);
      myConnection.commit();
    }
    catch (SQLException e) {
      throw new DBException(e);
    }
    finally {
      try {
        if (!myConnection.getAutoCommit()) {
          myConnection.rollback();
          myConnection.setAutoCommit(true);
        }
      }
      catch (SQLException ignored) {
      }
    }
  }

  public <R> R inSession(InSession<R> block) {
    connect();
    return block.run(new Session());
  }

  private class Session implements DBSession {
    @Override
    public <T> DBQueryRunner<T> query(SqlQuery<T> query) {
      return new DBQueryRunner<>(myConnection, query.getSourceText(), query.getLayout());
    }

    @Override
    public <T> DBQueryRunner<T> query(String queryText, QueryResultLayout<T> layout) {
      return new DBQueryRunner<>(myConnection, queryText, layout);
    }

    @Override
    public <I> I getSpecificService(Class<I> serviceClass, String serviceName) {
      return "jdbc-connection".equals(serviceName) && serviceClass.isInstance(myConnection) ? serviceClass.cast(myConnection) : null;
    }
  }
}
