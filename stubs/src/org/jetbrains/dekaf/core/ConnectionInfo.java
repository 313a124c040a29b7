// Stand-in for the host IDE platform: database access library: what the server told about itself.
package org.jetbrains.dekaf.core;

import org.jetbrains.dekaf.util.Version;

public final class ConnectionInfo {
  public final String rdbmsName;
  public final Version serverVersion;
  public final Version driverVersion;

  public ConnectionInfo(String rdbmsName, Version serverVersion, Version driverVersion) {
    this.rdbmsName = rdbmsName;
    this.serverVersion = serverVersion;
    this.driverVersion = driverVersion;
  }
}
