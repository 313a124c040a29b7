// Stand-in for the host IDE platform: database access library: Microsoft SQL Server.
package org.jetbrains.dekaf;

public final class Mssql {
  public static final Rdbms RDBMS = Rdbms.of("MSSQL");
}
