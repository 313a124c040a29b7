/*
 * Builds the structure view of a small file through StructureJob and checks the printed text,
 * which has three parts: the filter checkboxes, the full tree grouped under statement categories,
 * and the tree again with only the checked categories. The file is parsed from inline text with a
 * null dialect.
 */
package com.intellij.sql;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.ide.plugins.StructureJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.sql.psi.SqlFile;
import java.nio.file.Paths;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SqlStructureJobTest {
  @Test
  public void showsStatementsAndDefinitionsFilteredGroupedAndSorted() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get("f.sql"),
                                 "CREATE TABLE emp (name VARCHAR(20), id INT);\n" +
                                 "INSERT INTO emp VALUES ('a', 1);\n" +
                                 "SELECT id FROM emp;\n" +
                                 "CREATE TABLE dept (id INT);\n", null);
    StringBuilder sb = new StringBuilder();
    // With the filter string DS the DDL and Select boxes are checked, as the first expected line
    // shows; the two true flags give grouping and sorting.
    StructureJob.print(file, "DS", true, true, sb);
    // Sorting puts dept before emp and id before name although the source has them the other way;
    // the filtered listing drops the whole DML group, INSERT included.
    assertEquals("Filters: [x] DDL statements [ ] DML statements [x] Select statements [ ] Other\n" +
                 "Structure:\n" +
                 "  DDL statements\n" +
                 "    CREATE TABLE dept\n" +
                 "      id INT\n" +
                 "    CREATE TABLE emp\n" +
                 "      id INT\n" +
                 "      name VARCHAR(20)\n" +
                 "  DML statements\n" +
                 "    INSERT INTO emp VALUES ('a', 1)\n" +
                 "  Select statements\n" +
                 "    SELECT id FROM emp\n" +
                 "With the filters:\n" +
                 "  DDL statements\n" +
                 "    CREATE TABLE dept\n" +
                 "      id INT\n" +
                 "    CREATE TABLE emp\n" +
                 "      id INT\n" +
                 "      name VARCHAR(20)\n" +
                 "  Select statements\n" +
                 "    SELECT id FROM emp\n", sb.toString());
  }
}
