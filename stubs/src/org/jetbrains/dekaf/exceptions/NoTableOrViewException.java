// Stand-in for the host IDE platform: database access library: the query names a table or view that is not there (or not visible).
package org.jetbrains.dekaf.exceptions;

import java.sql.SQLException;

public class NoTableOrViewException extends DBException {
  public NoTableOrViewException(SQLException cause) {
    super(cause);
  }
}
