// Stand-in for the host IDE platform: database access library: how a whole result set becomes a value.
package org.jetbrains.dekaf.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface QueryResultLayout<T> {
  T fetch(ResultSet rs) throws SQLException;
}
