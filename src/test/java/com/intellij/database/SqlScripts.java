package com.intellij.database;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The example SQL scripts of the tests: each statement ends with a ';' at the end of its line, and
 * the comment lines are left out.
 */
public class SqlScripts {
  /** Runs the script, a resource, as the user intro on the database of the URL. */
  public static void run(String url, String resource) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "intro", "intro"); Statement s = c.createStatement();
         InputStream in = SqlScripts.class.getResourceAsStream(resource)) {
      // Comment lines are emptied first, so their text never reaches the server. A statement ends
      // only where a ';' is followed by whitespace and a line end.
      for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
        // Emptied comment lines and whitespace after the last ';' leave blank pieces, which are
        // skipped.
        if (!statement.isBlank()) s.execute(statement);
      }
    }
  }
}
