// Stand-in for the host IDE platform: database access library: runs one query with its parameters over JDBC.
package org.jetbrains.dekaf.core;

import org.jetbrains.dekaf.exceptions.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBQueryRunner<T> {
  private final Connection myConnection;
  private final String myText;
  private final QueryResultLayout<T> myLayout;
  private Object[] myParams = new Object[0];

  DBQueryRunner(Connection connection, String text, QueryResultLayout<T> layout) {
    myConnection = connection;
    myText = text;
    myLayout = layout;
  }

  public DBQueryRunner<T> withParams(Object... params) {
    myParams = params;
    return this;
  }

  public T run() {
    try (PreparedStatement statement = myConnection.prepareStatement(myText)) {
      for (int i = 0; i < myParams.length; i++) statement.setObject(i + 1, myParams[i]);
      try (ResultSet rs = statement.executeQuery()) {
        return myLayout.fetch(rs);
      }
    }
    catch (SQLException e) {
      throw DBException.of(e);
    }
  }
}
