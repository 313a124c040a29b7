// Stand-in for the host IDE platform: database access library: a session over an intermediate
// session's connection.
package org.jetbrains.dekaf.core;

import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.sql.SqlQuery;

public abstract class BaseSession implements DBSession {
  private final JdbcIntermediateSession mySession;

  protected BaseSession(JdbcIntermediateSession session) {
    mySession = session;
  }

  @Override
  public <T> DBQueryRunner<T> query(SqlQuery<T> query) {
    return new DBQueryRunner<>(mySession.getConnection(), query.getSourceText(), query.getLayout());
  }

  @Override
  public <T> DBQueryRunner<T> query(String queryText, QueryResultLayout<T> layout) {
    return new DBQueryRunner<>(mySession.getConnection(), queryText, layout);
  }

  @Override
  public <I> I getSpecificService(Class<I> serviceClass, String serviceName) {
    Object connection = mySession.getConnection();
    return "jdbc-connection".equals(serviceName) && serviceClass.isInstance(connection) ? serviceClass.cast(connection) : null;
  }
}
