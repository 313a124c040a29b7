/*
 * Parses a PostgreSQL example through ParseJob and checks its top-level statement types and the
 * constructs inside each statement, using a set of element type names from a subtree. It checks
 * that the function body is a code block in the PL/pgSQL dialect with its own statement types. It
 * also checks that the only error lies in the UPDATE and that the GRANT after it parses intact.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.postgres.psi.PgCodeBlockElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.SqlStatement;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

import static org.junit.Assert.*;

public class PostgresParseJobTest {
  @Test
  public void parsesStatementsAndTheFunctionBodyAsPlPgSql() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get(getClass().getResource("/postgres.sql").toURI()), "PostgreSQL");
    assertEquals("PostgreSQL", file.getSqlLanguage().getID());

    List<PsiElement> statements = new ArrayList<>();
    List<String> statementTypes = new ArrayList<>();
    // Only top-level statements are kept, in order, both as elements for later subtree checks and
    // as type names.
    for (PsiElement e : SqlImplUtil.sqlChildren(file)) {
      if (!(e instanceof SqlStatement)) continue;
      statements.add(e);
      statementTypes.add(e.getNode().getElementType().toString());
    }
    assertEquals("[SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_FUNCTION_STATEMENT, SQL_SELECT_STATEMENT, SQL_INSERT_STATEMENT, " +
                 "SQL_UPDATE_STATEMENT, SQL_GRANT_STATEMENT]", statementTypes.toString());
    assertTrue(types(statements.get(0)).contains("SQL_CHECK_CONSTRAINT_DEFINITION"));

    // the body of the function: a code block of the PL/pgSQL dialect
    PgCodeBlockElementType.BodyElement body =
      SyntaxTraverser.psiTraverser().withRoot(statements.get(1)).traverse().filter(PgCodeBlockElementType.BodyElement.class).first();
    assertNotNull(body);
    // The body element's type belongs to PostgresDialect.PlDialect, not to the outer PostgreSQL
    // dialect.
    assertEquals(PostgresDialect.PlDialect.INSTANCE, body.getNode().getElementType().getLanguage());
    assertTrue(types(body).toString(), types(body).containsAll(List.of(
      "SQL_BLOCK_STATEMENT", "SQL_DECLARE_STATEMENT", "SQL_VARIABLE_DEFINITION", "SQL_IF_STATEMENT", "SQL_THEN_CLAUSE",
      "PG_RAISE_STATEMENT", "SQL_FOR_LOOP_STATEMENT", "SQL_UPDATE_STATEMENT")));
    assertTrue(types(statements.get(2)).containsAll(List.of("SQL_TYPE_CAST_EXPRESSION", "SQL_FUNCTION_CALL", "SQL_PARTITION_BY_CLAUSE")));
    assertTrue(types(statements.get(3)).contains("SQL_RETURNING_CLAUSE"));

    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("<column reference> or <expression> expected, got 'WHERE'", errors.get(0).getErrorDescription());
    // The error must lie inside the UPDATE at index 4; the exact GRANT text after it shows parsing
    // recovered.
    assertTrue(SyntaxTraverser.psiTraverser().withRoot(statements.get(4)).traverse().contains(errors.get(0)));
    assertEquals("GRANT SELECT, UPDATE ON account TO PUBLIC", statements.get(5).getText());
  }

  /**
   * Collects the element type names of every node under root, root included, into a sorted set, so
   * duplicates collapse and the checks test presence only.
   */
  private static Set<String> types(PsiElement root) {
    Set<String> result = new TreeSet<>();
    for (PsiElement e : SyntaxTraverser.psiTraverser().withRoot(root).traverse()) {
      result.add(e.getNode().getElementType().toString());
    }
    return result;
  }
}
