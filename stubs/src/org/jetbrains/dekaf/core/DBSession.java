// Stand-in for the host IDE platform: database access library: a session over one connection.
package org.jetbrains.dekaf.core;

public interface DBSession extends DBTransaction {
  /** The service "jdbc-connection" is the session's java.sql.Connection. */
  <I> I getSpecificService(Class<I> serviceClass, String serviceName);
}
