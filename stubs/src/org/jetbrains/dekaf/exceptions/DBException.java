// Stand-in for the host IDE platform: database access library: a failure reported by the database or driver.
package org.jetbrains.dekaf.exceptions;

import java.sql.SQLException;

public class DBException extends RuntimeException {
  public final String statementText;

  public DBException(SQLException cause, String statementText) {
    super(cause.getMessage(), cause);
    this.statementText = statementText;
  }

  /** The exception of the failure's kind: a missing table or view gives NoTableOrViewException. */
  public static DBException of(SQLException cause, String statementText) {
    String state = cause.getSQLState();
    boolean noTable = "42P01".equals(state) || "42S02".equals(state) || cause.getErrorCode() == 942 && "42000".equals(state);
    return noTable ? new NoTableOrViewException(cause, statementText) : new DBException(cause, statementText);
  }
}
