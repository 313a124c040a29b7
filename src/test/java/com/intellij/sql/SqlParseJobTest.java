/*
 * Parses SQL files end to end through ParseJob and checks the resulting tree: the sequence of
 * top-level statement types, the database objects the file declares, and where a parse error sits
 * and how parsing recovers after it. The second test checks that lowercase keywords still lex
 * under a Turkish default locale. Each test installs a new Application through ApplicationManager
 * before it opens any file.
 */
package com.intellij.sql;

import com.intellij.database.model.DasObject;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.SqlStatement;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

import static org.junit.Assert.*;

public class SqlParseJobTest {
  @Test
  public void parsesExampleIntoStatementsDeclarationsAndErrors() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    // The resource is opened by its path with a null second argument, while the Turkish test
    // passes the text directly and a null dialect.
    SqlFile file = ParseJob.open(Paths.get(getClass().getResource("/generic.sql").toURI()), null);

    List<String> statements = new ArrayList<>();
    // sqlChildren yields only the file's direct children, so statements nested inside other
    // statements are not counted; non-statement children such as separators are filtered out.
    for (PsiElement e : SqlImplUtil.sqlChildren(file)) {
      if (e instanceof SqlStatement) statements.add(e.getNode().getElementType().toString());
    }
    assertEquals("[SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_INSERT_STATEMENT, SQL_INSERT_STATEMENT, " +
                 "SQL_SELECT_STATEMENT, SQL_UPDATE_STATEMENT, SQL_UPDATE_STATEMENT, SQL_DELETE_STATEMENT]", statements.toString());

    List<String> declared = new ArrayList<>();
    for (DasObject o : file.traverser().traverse()) declared.add(o.getKind() + " " + o.getName());
    // containsAll lets the file declare more objects than these; the list itself is the failure
    // message, so a miss prints everything that was found.
    assertTrue(declared.toString(), declared.containsAll(List.of("table dept", "table emp", "column salary", "key pk_emp", "foreign key fk_emp_dept")));

    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    PsiErrorElement error = errors.get(0);
    assertEquals("<column reference> expected, got 'WHERE'", error.getErrorDescription());
    // The error's grandparent is the UPDATE statement, so the error stays inside that statement
    // instead of swallowing the rest of the file.
    PsiElement broken = error.getParent().getParent();
    assertEquals(SqlCompositeElementTypes.SQL_UPDATE_STATEMENT, broken.getNode().getElementType());
    // Walking siblings past whitespace and other non-statements reaches the DELETE, which shows
    // parsing resumes cleanly after the broken UPDATE.
    PsiElement next = broken.getNextSibling();
    while (!(next instanceof SqlStatement)) next = next.getNextSibling();
    assertEquals("DELETE FROM emp WHERE id = 10", next.getText());
  }

  @Test
  public void lexesLowerCaseKeywordsUnderTurkishLocale() {
    ApplicationManager.setApplication(new Application(true));
    Locale locale = Locale.getDefault();
    // Under the Turkish locale, default-locale case mapping turns i into a dotted capital I, so
    // keyword matching that relied on it would fail for "insert".
    Locale.setDefault(new Locale("tr", "TR"));
    try {
      SqlFile file = ParseJob.open(Paths.get("tr.sql"), "insert into t values (1);", null);
      assertEquals(List.of("SQL_INSERT_STATEMENT"), SqlImplUtil.sqlElements(file).filter(SqlStatement.class).transform(e -> e.getNode().getElementType().toString()).toList());
    }
    finally {
      // Restoring the locale in finally keeps a failing assertion from leaking the Turkish locale
      // into later tests in the same JVM.
      Locale.setDefault(locale);
    }
  }
}
