/*
 * Runs rename and quote operations through RenameJob on TSQL and generic SQL text and compares the
 * whole file text afterwards. Each test opens a file with ParseJob, picks a target by its
 * character offset, renames or quotes it, and expects every reference to the same object to
 * change, while same-named objects in other scopes stay as they are. One test captures standard
 * output to check the popup that a TSQL parameter name without its @ prefix triggers, and the
 * answer chosen for it.
 */
package com.intellij.sql;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.ide.plugins.RenameJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.sql.psi.SqlFile;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SqlRenameJobTest {
  private static final String TEXT =
    "CREATE TABLE emp (id INT)\n" +
    "SELECT e.id FROM emp e\n" +
    "CREATE PROCEDURE p @id INT AS DELETE FROM emp WHERE id = @id\n";

  @Before
  public void setUp() {
    ApplicationManager.setApplication(new Application(true));
  }

  @Test
  public void renamesTableWithItsReferences() {
    SqlFile file = ParseJob.open(Paths.get("n.sql"), TEXT, "TSQL");
    // TEXT.indexOf("emp") is 13, the name in CREATE TABLE; renaming the declaration must reach the
    // SELECT and the procedure's DELETE, hence replace on all occurrences.
    RenameJob.rename(file, TEXT.indexOf("emp"), "staff", null);
    assertEquals(TEXT.replace("emp", "staff"), file.getText());
  }

  @Test
  public void selectListAliasRenamedFromItsOrderByUseRenamesBoth() {
    String text = "SELECT COUNT(id) AS n FROM emp ORDER BY n DESC;\n";
    SqlFile file = ParseJob.open(Paths.get("a.sql"), text, "GenericSQL");
    // lastIndexOf(" n ") + 1 lands on the n in ORDER BY; renaming from that use must also rename
    // the alias after AS, so both " n " spots become " cnt ".
    RenameJob.rename(file, text.lastIndexOf(" n ") + 1, "cnt", null);
    assertEquals(text.replace(" n ", " cnt "), file.getText());
  }

  @Test
  public void nameThatNeedsQuotesIsWrittenQuotedAndInnerScopeKeepsItsOwn() throws Exception {
    SqlFile file = ParseJob.open(Paths.get("n.sql"), TEXT, "TSQL");
    // A name with a space cannot stand bare in TSQL, so every occurrence is written in square
    // brackets.
    RenameJob.rename(file, TEXT.indexOf("emp"), "full name", null);
    assertEquals(TEXT.replace("emp", "[full name]"), file.getText());
    // emp.id renamed: dept's id in REFERENCES dept (id) stays
    String editor = new String(getClass().getResourceAsStream("/editor.sql").readAllBytes(), StandardCharsets.UTF_8);
    file = ParseJob.open(Paths.get("editor.sql"), editor, "TSQL");
    // Takes the first id after CREATE TABLE emp, i.e. emp's own column, and expects only its
    // definition line to change.
    RenameJob.rename(file, editor.indexOf("id", editor.indexOf("CREATE TABLE emp")), "emp_id", null);
    assertEquals(editor.replace("  id INTEGER NOT NULL PRIMARY KEY,\n  name", "  emp_id INTEGER NOT NULL PRIMARY KEY,\n  name"), file.getText());
  }

  @Test
  public void transactSqlQuotesInBrackets() {
    SqlFile file = ParseJob.open(Paths.get("n.sql"), TEXT, "TSQL");
    // Quoting touches only the identifier at the offset, hence replaceFirst, and unquoting the
    // same spot gives back the original text exactly.
    RenameJob.quote(file, TEXT.indexOf("emp"), true);
    assertEquals(TEXT.replaceFirst("emp", "[emp]"), file.getText());
    RenameJob.quote(file, TEXT.indexOf("emp"), false);
    assertEquals(TEXT, file.getText());
  }

  @Test
  public void transactSqlParameterWithoutPrefixAsksFirst() {
    SqlFile file = ParseJob.open(Paths.get("n.sql"), TEXT, "TSQL");
    // Standard output is swapped for a buffer and restored in finally, so the popup text can be
    // read without affecting later tests.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      // lastIndexOf picks the @id in WHERE; the new name lacks @, so the popup is answered with
      // the given choice and both @id occurrences are renamed.
      RenameJob.rename(file, TEXT.lastIndexOf("@id"), "ident", "Rename anyway");
    }
    finally {
      System.setOut(out);
    }
    assertTrue(printed.toString(), printed.toString().contains(
      "Popup: Identifier should start with `@`: [Continue editing] [Cancel] [Rename anyway] -> Rename anyway"));
    assertEquals(TEXT.replace("@id", "ident"), file.getText());
  }
}
