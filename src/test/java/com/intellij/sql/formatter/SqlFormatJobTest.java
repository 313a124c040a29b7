/*
 * Formats SQL scripts through FormatJob's block model and FormatProcessor and compares the output
 * with the expected text: a generic script, a PostgreSQL query and a PostgreSQL function with
 * windowed query. One settings object serves every check, and the last check changes a custom
 * setting on it and formats the PostgreSQL query again.
 */
package com.intellij.sql.formatter;

import com.intellij.formatting.FormatProcessor;
import com.intellij.ide.plugins.FormatJob;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlFile;
import java.nio.file.Paths;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SqlFormatJobTest {
  @Test
  public void formatsByTheBlocksAndTheSettings() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get("f.sql"),
                                 "CREATE TABLE dept(id INT PRIMARY KEY,title VARCHAR(100) NOT NULL);\n" +
                                 "SELECT   e.name,d.title   FROM emp e\n" +
                                 "JOIN dept d ON e.dept=d.id WHERE e.id>10    ORDER BY e.name ;\n" +
                                 "INSERT INTO dept(id,title) VALUES (1,'a'),(2,'b');\n", null);
    // These are default settings; in each of the three results that follow, FROM starts its own
    // line, which the last check shows hangs on NEW_LINE_BEFORE_FROM.
    CodeStyleSettings settings = new CodeStyleSettings();
    // Column names and types are aligned, with id padded to title's width; the select list gets
    // its own indented line, JOIN is indented under FROM, and = and > get spaces around them.
    assertEquals("CREATE TABLE dept(\n" +
                 "    id    INT PRIMARY KEY,\n" +
                 "    title VARCHAR(100) NOT NULL\n" +
                 ");\n" +
                 "SELECT\n" +
                 "    e.name, d.title\n" +
                 "FROM emp e\n" +
                 "    JOIN dept d ON e.dept = d.id\n" +
                 "WHERE e.id > 10\n" +
                 "ORDER BY e.name;\n" +
                 "INSERT INTO dept(id, title) VALUES (1, 'a'), (2, 'b');\n", FormatProcessor.format(FormatJob.createModel(file, settings)));

    // a FROM clause that stands in a table expression (PostgreSQL) breaks as the setting says
    SqlFile pg = ParseJob.open(Paths.get("pg.sql"), "select a, b from t where a > 1;\n", "PostgreSQL");
    assertEquals("select\n    a, b\nfrom t\nwhere a > 1;\n", FormatProcessor.format(FormatJob.createModel(pg, settings)));
    // '%' joins ROWTYPE; a window's ORDER BY stays in its OVER (...), with no space after "(", the query's own breaks
    SqlFile window = ParseJob.open(Paths.get("w.sql"),
                                   "CREATE FUNCTION f(r account%ROWTYPE) RETURNS integer AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql;\n" +
                                   "SELECT owner, rank() OVER (PARTITION BY owner ORDER BY balance DESC) AS place, sum(id) OVER (ORDER BY id) AS s FROM account ORDER BY owner;\n", "PostgreSQL");
    // The function line comes back unchanged, with no spaces around '%'; the OVER clauses stay on
    // one line while the query still breaks before FROM and ORDER BY.
    assertEquals("CREATE FUNCTION f(r account%ROWTYPE) RETURNS integer AS $$ BEGIN RETURN 1; END; $$ LANGUAGE plpgsql;\n" +
                 "SELECT\n    owner, rank() OVER (PARTITION BY owner ORDER BY balance DESC) AS place, sum(id) OVER (ORDER BY id) AS s\nFROM account\nORDER BY owner;\n",
                 FormatProcessor.format(FormatJob.createModel(window, settings)));
    // This mutates the shared settings, so any format after this line keeps FROM on the select
    // list's line.
    settings.getCustomSettings(SqlCodeStyleSettings.class).NEW_LINE_BEFORE_FROM = false;
    assertEquals("select\n    a, b from t\nwhere a > 1;\n", FormatProcessor.format(FormatJob.createModel(pg, settings)));
  }
}
