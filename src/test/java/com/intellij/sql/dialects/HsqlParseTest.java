/*
 * Parses HSQLDB text with ParseJob.open and checks the resulting tree. The tests look at the
 * statement types found at the top level, the statements nested inside a procedure body, and the
 * parse error elements anywhere in the file.
 */
package com.intellij.sql.dialects;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class HsqlParseTest {
  @Test
  public void parsesExampleIntoStatementsRoutineBodyAndErrors() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Path.of(getClass().getResource("/hsqldb.sql").toURI()), "HSQLDB");

    // This expects twelve statements in source order. The last one is the plain SQL_STATEMENT
    // type, not a more specific statement type.
    List<SqlStatement> statements = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).toList();
    assertEquals("[SQL_CREATE_SEQUENCE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_ALTER_TABLE_STATEMENT, " +
                 "SQL_INSERT_STATEMENT, SQL_INSERT_STATEMENT, SQL_SELECT_STATEMENT, SQL_CREATE_PROCEDURE_STATEMENT, SQL_CREATE_TRIGGER_STATEMENT, " +
                 "SQL_UPDATE_STATEMENT, SQL_DELETE_STATEMENT, SQL_STATEMENT]",
                 statements.stream().map(e -> e.getNode().getElementType().toString()).toList().toString());

    // the procedure's body: a block of a declaration, an assignment, two DML statements and an IF holding an UPDATE
    List<String> body = SyntaxTraverser.psiTraverser().withRoot((PsiElement)statements.get(7)).filter(SqlStatement.class)
      .transform(e -> e.getNode().getElementType().toString()).toList();
    // The traversal includes its root, so the list starts with the procedure itself. Index 7 in
    // the list above is that SQL_CREATE_PROCEDURE_STATEMENT.
    assertEquals("[SQL_CREATE_PROCEDURE_STATEMENT, SQL_BLOCK_STATEMENT, SQL_DECLARE_STATEMENT, SQL_STATEMENT, SQL_INSERT_STATEMENT, " +
                 "SQL_SELECT_STATEMENT, SQL_IF_STATEMENT, SQL_UPDATE_STATEMENT]", body.toString());

    // The error elements are collected from the whole file, not per statement, so exactly one
    // error may exist anywhere in hsqldb.sql.
    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("<expression> expected, got 'WHERE'", errors.get(0).getErrorDescription());
  }

  @Test
  public void parsesDropOfAnAssertionAndOfATranslation() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Path.of("drop.sql"), "DROP ASSERTION a1 CASCADE;\nDROP TRANSLATION tr1;", "HSQLDB");
    assertEquals(List.of("SQL_GENERIC_DROP_STATEMENT", "SQL_GENERIC_DROP_STATEMENT"),
                 SqlImplUtil.sqlElements(file).filter(SqlStatement.class).transform(e -> e.getNode().getElementType().toString()).toList());
    // An empty list means that both DROP forms parsed with no error element anywhere in the tree.
    assertEquals(List.of(), SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList());
  }
}
