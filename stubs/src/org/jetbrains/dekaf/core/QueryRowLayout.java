// Stand-in for the host IDE platform: database access library: how one row becomes a value.
package org.jetbrains.dekaf.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface QueryRowLayout<R> {
  R fetchRow(ResultSet rs) throws SQLException;
}
