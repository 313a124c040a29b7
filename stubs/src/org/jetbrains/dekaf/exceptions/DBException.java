// Stand-in for the host IDE platform: database access library: a failure reported by the database or driver.
package org.jetbrains.dekaf.exceptions;

import java.sql.SQLException;

public class DBException extends RuntimeException {
  public DBException(SQLException cause) {
    super(cause.getMessage(), cause);
  }

  /** The exception of the failure's kind: a missing table or view gives NoTableOrViewException. */
  public static DBException of(SQLException cause) {
    String state = cause.getSQLState();
    boolean noTable = "42P01".equals(state) || "42S02".equals(state) || cause.getErrorCode() == 942 && "42000".equals(state);
    return noTable ? new NoTableOrViewException(cause) : new DBException(cause);
  }
}
