/*
 * Parses a small SQL file through ParseJob and checks the fold regions that FoldJob computes. Each
 * region is written as a half-open character range, followed by its element type and placeholder
 * text. Offsets count from the start of the file: the block comment's 33 characters give (0,33),
 * and CREATE TABLE starts at 34, after the newline.
 */
package com.intellij.sql;

import com.intellij.ide.plugins.FoldJob;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.sql.psi.SqlFile;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SqlFoldJobTest {
  @Test
  public void foldsStatementsQueriesAndBlockComments() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get("f.sql"),
                                 "/* the staff\n   of the company */\n" +
                                 "CREATE TABLE emp (id INT, dept INT);\n" +
                                 "SELECT 1;\n" +
                                 "DELETE FROM emp WHERE dept IN (SELECT id FROM dept WHERE closed = 1);\n" +
                                 "BEGIN\n  SELECT 1;\n  SELECT 2;\nEND;\n" +
                                 "BEGIN\n" + "  SELECT 1;\n".repeat(11) + "END;\n", null);
    List<String> regions = FoldJob.foldRegions(file);
    // SELECT 1 alone gets no region, yet the one-line DELETE and its subquery do. A statement's
    // range stops before its semicolon, so the CREATE line gives 34+35=69. A BEGIN...END block
    // folds from its first inner statement through the last semicolon, 159 to 180 for the two
    // SELECTs.
    assertEquals("[(0,33) SQL_BLOCK_COMMENT '/* the staff... ', " +
                 "(34,69) SQL_CREATE_TABLE_STATEMENT 'CREATE TABLE... emp', " +
                 "(81,149) SQL_DELETE_STATEMENT 'DELETE FROM emp... ', " +
                 "(112,148) SQL_QUERY_EXPRESSION 'SELECT id FR... ', " +
                 "(159,180) SQL_DUMMY_BLOCK 'SELECT 1; SE... ', " +
                 "(194,323) SQL_DUMMY_BLOCK 'SELECT 1; SE... ']", regions.toString());
  }
}
