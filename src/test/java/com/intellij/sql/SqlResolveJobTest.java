/*
 * Checks how SQL text resolves its names and what completion offers, across the TSQL, Oracle,
 * HSQLDB and GenericSQL dialects. Each test sets a new Application, parses inline text or a test
 * resource through ParseJob.open with a dialect name, and passes the parsed file to
 * ResolveJob.references. The reference strings it returns are then compared exactly, or checked
 * for a chosen subset. Completion goes through ResolveJob.complete, which takes the path, the
 * text, the dialect and a character offset.
 */
package com.intellij.sql;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.ide.plugins.ResolveJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SqlResolveJobTest {
  /**
   * The three statements have no semicolons between them. Offsets in the expected strings count
   * characters from the start of TEXT: the first line is 44 characters with its newline, so SELECT
   * begins at 44 and e.name at 51.
   */
  private static final String TEXT =
    "CREATE TABLE emp (id INT, name VARCHAR(20))\n" +
    "SELECT e.name FROM emp e WHERE e.id > 1\n" +
    "CREATE PROCEDURE p @id INT AS BEGIN DELETE FROM emp WHERE id = @id END\n";

  @Test
  public void resolvesColumnsAliasesTablesAndParametersAndCompletesColumns() {
    ApplicationManager.setApplication(new Application(true));
    Path path = Paths.get("r.sql");
    // Each string reads as the reference's offset, its text and element type, then the element it
    // resolves to, with that element's type, name and start offset.
    List<String> references = ResolveJob.references(ParseJob.open(path, TEXT, "TSQL"));
    // The alias e resolves to an SQL_AS_EXPRESSION at 63, which is where "emp e" begins. The
    // qualified e.name at 51 therefore yields two entries, one for the column and one for its
    // qualifier.
    assertEquals("[13 emp (SQL_TABLE_REFERENCE) -> SQL_CREATE_TABLE_STATEMENT emp at 0, " +
                 "51 e.name (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION name at 26, " +
                 "51 e (SQL_REFERENCE) -> SQL_AS_EXPRESSION e at 63, " +
                 "63 emp (SQL_TABLE_REFERENCE) -> SQL_CREATE_TABLE_STATEMENT emp at 0, " +
                 "75 e.id (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION id at 18, " +
                 "75 e (SQL_REFERENCE) -> SQL_AS_EXPRESSION e at 63, " +
                 "101 p (SQL_PROCEDURE_REFERENCE) -> SQL_CREATE_PROCEDURE_STATEMENT p at 84, " +
                 "132 emp (SQL_TABLE_REFERENCE) -> SQL_CREATE_TABLE_STATEMENT emp at 0, " +
                 "142 id (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION id at 18, " +
                 "147 @id (SQL_VARIABLE_REFERENCE) -> SQL_PARAMETER_DEFINITION @id at 103]", references.toString());
    // after "e." in the select list: the columns of emp
    assertEquals("[id (column), name (column)]", ResolveJob.complete(path, TEXT, "TSQL", 53).toString());
  }

  @Test
  public void innerScopeHidesOuterOnesAndAliasesFunctionsAndWithNamesResolveInAnyCase() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    // the column list of REFERENCES dept (id) in CREATE TABLE emp: dept's id alone
    Path editor = Paths.get(getClass().getResource("/editor.sql").toURI());
    // Only one entry of the resource's references is checked, so the rest of editor.sql can change
    // without breaking this assertion.
    assertTrue(ResolveJob.references(ParseJob.open(editor, "TSQL")).contains(
      "349 id (SQL_COLUMN_SHORT_REFERENCE) -> SQL_COLUMN_DEFINITION id at 140"));
    String text = "CREATE TABLE t (c INT, x INT);\n" +
                  "SELECT e.c FROM t e;\n" +
                  "WITH tot AS (SELECT c, sum(x) AS s FROM t GROUP BY c) SELECT q.s FROM tot q;\n" +
                  "UPDATE t u SET u.c = 1 WHERE u.x = 2;\n" +
                  "SELECT x AS c FROM t ORDER BY c;\n";
    // Offsets here follow the same count: the first line is 31 characters, so x is at 23. "t e"
    // begins at 47, which is the offset reported for the alias e. The select item "sum(x) AS s"
    // begins at 75, so the function call and the alias s both report 75.
    List<String> references = ResolveJob.references(ParseJob.open(Paths.get("o.sql"), text, "Oracle"));
    // The full list is passed as the failure message so that a missing entry can be found among
    // the references actually produced.
    assertTrue(references.toString(), references.containsAll(List.of(
      "38 e (SQL_REFERENCE) -> SQL_AS_EXPRESSION e at 47",
      "75 sum (SQL_ANY_CALLABLE_REFERENCE) -> SQL_FUNCTION_CALL at 75",
      "113 q.s (SQL_COLUMN_REFERENCE) -> SQL_AS_EXPRESSION s at 75",
      "122 tot (SQL_TABLE_REFERENCE) -> SQL_NAMED_QUERY_DEFINITION tot at 57",
      // the alias of an UPDATE's target, and a column through it
      "158 u.x (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION x at 23",
      "158 u (SQL_REFERENCE) -> SQL_AS_EXPRESSION u at 136",
      // an ORDER BY name that is a select-list alias names the alias alone, not the column c
      "197 c (SQL_COLUMN_REFERENCE) -> SQL_AS_EXPRESSION c at 174")));
    // hsqldb.sql: COUNT from HSQLDB's function list, c.vip, a column ALTER TABLE adds, and ORDER BY n, an alias of the select list
    Path hsqldb = Paths.get(getClass().getResource("/hsqldb.sql").toURI());
    references = ResolveJob.references(ParseJob.open(hsqldb, "HSQLDB"));
    assertTrue(references.toString(), references.containsAll(List.of(
      "760 COUNT (SQL_ANY_CALLABLE_REFERENCE) -> SQL_FUNCTION_CALL at 760",
      "856 c.vip (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION vip at 557",
      "928 n (SQL_COLUMN_REFERENCE) -> SQL_AS_EXPRESSION n at 760")));
    // oracle.sql: MERGE's source alias s and a column through it; INSERT ALL's column list names
    // sal_history's columns alone, its VALUES the query's once
    references = ResolveJob.references(ParseJob.open(Paths.get(getClass().getResource("/oracle.sql").toURI()), "Oracle"));
    // An unresolved reference still appears in the list, with "nothing" as its target, so the
    // first empno is asserted not to resolve at all.
    assertTrue(references.toString(), references.containsAll(List.of(
      "1028 s.sal (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION sal at 384",
      "1207 empno (SQL_COLUMN_REFERENCE) -> nothing",
      "1237 empno (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION empno at 286")));
  }

  @Test
  public void aNameQualifiedUpToItsDatabaseDeclaresTheDatabaseAndSchemaOnce() {
    ApplicationManager.setApplication(new Application(true));
    // The first line is 29 characters and the second 22, so a is at 36, db.s.t is at 43, and 65 is
    // just after "FROM " on the unfinished last line.
    String text = "CREATE TABLE db.s.t (a INT);\nSELECT a FROM db.s.t;\nSELECT * FROM \n";
    List<String> references = ResolveJob.references(ParseJob.open(Paths.get("d.sql"), text, "GenericSQL"));
    // The three-part name resolves to the CREATE TABLE statement, and the target carries only the
    // last part, t, as its name.
    assertTrue(references.toString(), references.containsAll(List.of(
      "36 a (SQL_COLUMN_REFERENCE) -> SQL_COLUMN_DEFINITION a at 21",
      "43 db.s.t (SQL_TABLE_REFERENCE) -> SQL_CREATE_TABLE_STATEMENT t at 0")));
    // after FROM: the database, offered once
    assertEquals("[db. (database)]", ResolveJob.complete(Paths.get("d.sql"), text, "GenericSQL", 65).toString());
  }

  @Test
  public void aQueryOfAWithClauseIsATableOfItsStatement() {
    ApplicationManager.setApplication(new Application(true));
    // x at 33 resolves to "1 AS x", which starts at 18. Because this is an exact comparison, no
    // other references may be produced.
    List<String> references = ResolveJob.references(ParseJob.open(Paths.get("w.sql"), "WITH c AS (SELECT 1 AS x) SELECT x FROM c;", "GenericSQL"));
    assertEquals(List.of("33 x (SQL_COLUMN_REFERENCE) -> SQL_AS_EXPRESSION x at 18",
                         "40 c (SQL_TABLE_REFERENCE) -> SQL_NAMED_QUERY_DEFINITION c at 5"), references);
  }
}
