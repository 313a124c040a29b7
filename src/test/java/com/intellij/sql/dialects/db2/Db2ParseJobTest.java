/*
 * Parses DB2 SQL and checks the resulting tree. The first test reads db2.sql and checks its
 * top-level statement types and the element types inside a procedure and a function. It also
 * checks that the single parse error sits in one CALL and that parsing recovers for the next one.
 * The second test checks that a procedure declaring PARAMETER STYLE GENERAL WITH NULLS parses
 * without errors.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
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

public class Db2ParseJobTest {
  @Test
  public void parsesSqlPlRoutinesAndReportsTheBrokenCall() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get(getClass().getResource("/db2.sql").toURI()), "DB2");
    assertEquals("DB2", file.getSqlLanguage().getID());

    List<PsiElement> statements = new ArrayList<>();
    List<String> statementTypes = new ArrayList<>();
    // Only SqlStatement children are kept. Both lists are filled in the same loop, so index 0 is
    // the procedure and index 1 is the function.
    for (PsiElement e : SqlImplUtil.sqlChildren(file)) {
      if (!(e instanceof SqlStatement)) continue;
      statements.add(e);
      statementTypes.add(e.getNode().getElementType().toString());
    }
    assertEquals("[SQL_CREATE_PROCEDURE_STATEMENT, SQL_CREATE_FUNCTION_STATEMENT, SQL_CALL_STATEMENT, SQL_CALL_STATEMENT]",
                 statementTypes.toString());

    // the compound statement of the procedure and the query the function returns
    Set<String> procedure = types(statements.get(0));
    assertTrue(procedure.toString(), procedure.containsAll(List.of(
      "SQL_BLOCK_STATEMENT", "SQL_VARIABLE_DEFINITION", "SQL_DECLARE_STATEMENT", "SQL_IF_STATEMENT", "SQL_LOOP_STATEMENT",
      "SQL_SET_STATEMENT", "SQL_SELECT_INTO_CLAUSE", "SQL_UPDATE_STATEMENT", "SQL_CALL_STATEMENT", "SQL_SPECIAL_LITERAL")));
    Set<String> function = types(statements.get(1));
    assertTrue(function.toString(), function.containsAll(List.of("SQL_RETURNS_CLAUSE", "SQL_QUERY_EXPRESSION", "SQL_ORDER_BY_CLAUSE")));

    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("<identifier> or <expression> expected, got ','", errors.get(0).getErrorDescription());
    // The error element's parent is the CALL that has the empty argument between the two commas.
    PsiElement broken = errors.get(0).getParent();
    assertEquals("CALL raise_salaries(10, , ?)", broken.getText());
    PsiElement next = broken.getNextSibling();
    while (!(next instanceof SqlStatement)) next = next.getNextSibling();
    assertEquals("CALL raise_salaries(20, 2.5, ?)", next.getText());
  }

  /**
   * Collects the type name of the root and of every element beneath it. The TreeSet sorts the
   * names and drops duplicates, so callers can test membership with containsAll but cannot count
   * elements.
   */
  private static Set<String> types(PsiElement root) {
    Set<String> result = new TreeSet<>();
    for (PsiElement e : SyntaxTraverser.psiTraverser().withRoot(root).traverse()) {
      result.add(e.getNode().getElementType().toString());
    }
    return result;
  }

  @Test
  public void parsesParameterStyleGeneralWithNulls() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get("p.sql"), "CREATE PROCEDURE p1 (IN x INTEGER) LANGUAGE C PARAMETER STYLE GENERAL WITH NULLS EXTERNAL NAME 'lib!p1';", "DB2");
    // Mapping the errors to their descriptions means a failing assertion prints the error messages
    // themselves.
    assertEquals(List.of(), SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).transform(PsiErrorElement::getErrorDescription).toList());
  }
}
