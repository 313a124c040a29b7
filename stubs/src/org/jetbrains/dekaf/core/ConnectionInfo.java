// Stand-in for the host IDE platform: database access library: what the server told about itself.
package org.jetbrains.dekaf.core;

import org.jetbrains.dekaf.util.Version;

public final class ConnectionInfo {
  /** The session's current database (catalog) and schema, or null where the server has none. */
  public final String databaseName;
  public final String schemaName;
  public final Version serverVersion;

  public ConnectionInfo(String databaseName, String schemaName, Version serverVersion) {
    this.databaseName = databaseName;
    this.schemaName = schemaName;
    this.serverVersion = serverVersion;
  }
}
