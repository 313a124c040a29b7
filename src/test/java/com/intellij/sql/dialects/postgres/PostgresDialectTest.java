/*
 * Checks PostgresDialect services on short inline texts: which column types count as
 * auto-increment, which names are implicit in trigger functions and in plain queries, how $n
 * resolves to a function parameter, that PUBLIC is imported, and what Enter inserts in PL/pgSQL
 * blocks. Every test parses its text under PATH, and a single Application is installed once for
 * the class.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.ide.plugins.EnterJob;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PostgresDialectTest {
  /**
   * The same file name is used by every test; the contents always come from the text passed to
   * open.
   */
  private static final Path PATH = Paths.get("test.sql");
  private static final PostgresDialect DIALECT = PostgresDialect.INSTANCE;

  @BeforeClass
  public static void application() {
    ApplicationManager.setApplication(new Application(true));
  }

  @Test
  public void serialColumnsAreAutoIncrement() {
    // serial and BIGSERIAL count regardless of case; d only has 'serial' as a string default and
    // int is a plain type, so both are false.
    SqlFile file = ParseJob.open(PATH, "CREATE TABLE t (a serial, b BIGSERIAL, c int, d varchar(10) DEFAULT 'serial');", "PostgreSQL");
    Map<String, Boolean> autoIncrement = new LinkedHashMap<>();
    // Walks the declared database objects and records each column in order, which LinkedHashMap
    // keeps for the string comparison.
    for (DasObject o : file.traverser().traverse()) {
      if (o instanceof DasColumn) autoIncrement.put(o.getName(), DIALECT.isAutoIncrementColumn((DasColumn)o));
    }
    assertEquals("{a=true, b=true, c=false, d=false}", autoIncrement.toString());
  }

  @Test
  public void implicitNamesOfTriggerFunctionsAndPlCode() {
    SqlFile file = ParseJob.open(PATH, "CREATE FUNCTION audit() RETURNS trigger AS $$\n" +
                                       "BEGIN\n  PERFORM tg_op, found, x;\n  RETURN NEW;\nEND;\n$$ LANGUAGE plpgsql;\n" +
                                       "SELECT xmin, found, tg_op FROM t;", "PostgreSQL");
    StringBuilder implicit = new StringBuilder();
    // Offsets count from the start of the text: the function header and BEGIN line take 52
    // characters and the PERFORM indent 10 more, so tg_op is at 62, found at 69 and NEW at 88; x
    // and the query's found and tg_op are not listed.
    ParseJob.printImplicitObjects(file, implicit);
    // in PL code a trigger function's variables, FOUND and NEW; in a query only the system columns of every table
    assertEquals("  tg_op at 62 (SQL_COLUMN_REFERENCE)\n  found at 69 (SQL_COLUMN_REFERENCE)\n  NEW at 88 (SQL_COLUMN_REFERENCE)\n" +
                 "  xmin at 126 (SQL_COLUMN_REFERENCE)\n", implicit.toString());
  }

  @Test
  public void dollarNumberNamesAParameter() {
    SqlFile file = ParseJob.open(PATH, "CREATE FUNCTION f(a int, b text) RETURNS text AS $$ BEGIN RETURN $2 || z; END $$ LANGUAGE plpgsql;",
                                 "PostgreSQL");
    List<PsiElement> targets = new ArrayList<>();
    // Resolved from the reference z inside the body: $2 is the second parameter b, and $3, with no
    // third parameter, yields no targets.
    DIALECT.addReservedEntityTargets("$2", targets, (SqlReferenceExpression)reference(file, "z"));
    assertEquals(1, targets.size());
    assertEquals("b", ((SqlParameterDefinition)targets.get(0)).getName());
    targets.clear();
    DIALECT.addReservedEntityTargets("$3", targets, (SqlReferenceExpression)reference(file, "z"));
    assertEquals(0, targets.size());
  }

  @Test
  public void publicSchemaIsImportedEverywhere() {
    SqlFile file = ParseJob.open(PATH, "SELECT 1;", "PostgreSQL");
    // The place argument is null here, and PUBLIC must still be imported.
    assertTrue(DIALECT.isImportedAtPlace(file, new ReservedEntity("PUBLIC", ObjectKind.SCHEMA), null));
  }

  @Test
  public void enterClosesTheBlocksOfPlCode() {
    String head = "CREATE FUNCTION f() RETURNS int AS $$\n";
    String tail = "\n$$ LANGUAGE plpgsql;";
    // After BEGIN in a $$ body, Enter adds an empty line and a lowercase end;, leaving the $$
    // lines as they were.
    assertEquals(head + "BEGIN\n<caret>\nend;" + tail, EnterJob.pressEnter(PATH, head + "BEGIN<caret>" + tail, "PostgreSQL"));
    // Inside a BEGIN that is already closed, Enter after LOOP adds end loop; at the loop's
    // two-space indent and leaves the outer END alone.
    assertEquals(head + "BEGIN\n  LOOP\n<caret>\n  end loop;\nEND;" + tail,
                 EnterJob.pressEnter(PATH, head + "BEGIN\n  LOOP<caret>\nEND;" + tail, "PostgreSQL"));
  }

  /**
   * Returns the first reference expression in traversal order whose text matches, and fails with
   * that text if there is none.
   */
  private static PsiElement reference(SqlFile file, String text) {
    for (PsiElement e : SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).traverse()) {
      if (e instanceof SqlReferenceExpression && e.getText().equals(text)) return e;
    }
    throw new AssertionError(text);
  }
}
