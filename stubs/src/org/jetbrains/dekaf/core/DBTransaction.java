// Stand-in for the host IDE platform: database access library: runs queries within a transaction.
package org.jetbrains.dekaf.core;

import org.jetbrains.dekaf.sql.SqlQuery;

public interface DBTransaction {
  <T> DBQueryRunner<T> query(SqlQuery<T> query);

  <T> DBQueryRunner<T> query(String queryText, QueryResultLayout<T> layout);
}
