// Stand-in for the host IDE platform: database access library: a failure reported by the database or driver.
package org.jetbrains.dekaf.exceptions;

import java.sql.SQLException;

public class DBException extends RuntimeException {
  public final String statementText;

  public DBException(SQLException cause, String statementText) {
    super(cause.getMessage(), cause);
    this.statementText = statementText;
  }
}
