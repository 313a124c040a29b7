// Stands in for the host platform's database access library: a session over one connection.
package org.jetbrains.dekaf.core;

public interface DBSession extends DBTransaction {
  /** The service "jdbc-connection" is the session's java.sql.Connection. */
  <I> I getSpecificService(Class<I> serviceClass, String serviceName);
}
