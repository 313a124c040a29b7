/*
 * Parses an Oracle example through ParseJob and checks the statement types, the Oracle-specific
 * clauses, the DML instructions of a multi-table INSERT, the pseudo-columns, and recovery after
 * one broken UPDATE. Inline texts then check how resolve treats LEVEL and dual, that a lone slash
 * ends a statement, and that a MODEL clause parses. Every test installs its own Application first.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.ide.plugins.ResolveJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class OracleParseJobTest {
  @Test
  public void parsesExampleInTheOracleDialect() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get(getClass().getResource("/oracle.sql").toURI()), "Oracle");
    assertEquals("Oracle", file.getSqlLanguage().getID());

    List<String> statements = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).transform(s -> s.getNode().getElementType().toString()).toList();
    // Nine statements in order; index 5, the INSERT, is the multi-table one used below.
    assertEquals("[SQL_CREATE_TABLE_STATEMENT, SQL_SELECT_STATEMENT, SQL_SELECT_STATEMENT, SQL_SELECT_STATEMENT, SQL_MERGE_STATEMENT, SQL_INSERT_STATEMENT, " +
                 "SQL_UPDATE_STATEMENT, SQL_UPDATE_STATEMENT, SQL_DELETE_STATEMENT]", statements.toString());

    // One full traversal of the file is reused by several filters below.
    JBIterable<PsiElement> tree = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).traverse();
    // the Oracle clauses (hierarchy, pivot, the two branches of MERGE) and the multi-table INSERT's instructions
    List<String> clauses = tree.filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_CLAUSE)
      .transform(e -> e.getText().split("\\s+")[0]).toList();
    assertEquals("[START, PIVOT, FOR, IN, ON, WHEN, WHEN]", clauses.toString());
    PsiElement insertAll = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).get(5);
    // The INSERT's two instructions are the two target branches of the multi-table INSERT.
    assertEquals(2, SyntaxTraverser.psiTraverser().withRoot(insertAll).traverse()
      .filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_DML_INSTRUCTION).size());
    // LEVEL and ROWNUM must each be parsed twice as column references, in document order.
    assertEquals(List.of("LEVEL", "LEVEL", "ROWNUM", "ROWNUM"),
                 tree.filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE &&
                                  (e.getText().equals("LEVEL") || e.getText().equals("ROWNUM"))).transform(PsiElement::getText).toList());

    List<PsiErrorElement> errors = tree.filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("ROW, VALUE or <set assignment> expected, got 'WHERE'", errors.get(0).getErrorDescription());
    // Climbs from the error to its enclosing statement, whatever depth the error sits at.
    PsiElement broken = errors.get(0).getParent();
    while (!(broken instanceof SqlStatement)) broken = broken.getParent();
    assertEquals("UPDATE emp SET WHERE empno = 7369", broken.getText());
    // Skipping non-statement siblings reaches a DELETE, so parsing picks up again right after the
    // broken UPDATE.
    PsiElement next = broken.getNextSibling();
    while (!(next instanceof SqlStatement)) next = next.getNextSibling();
    assertEquals(SqlCompositeElementTypes.SQL_DELETE_STATEMENT, next.getNode().getElementType());
  }

  @Test
  public void dialectKnowsPseudoColumnsDualAndSeparators() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get("ora.sql"), "SELECT LEVEL, dual FROM dual CONNECT BY LEVEL < 3\n/\n", "Oracle");
    // as resolve finds them: a column where a column is expected, a table where a table is
    List<String> references = ResolveJob.references(file);
    // Offsets in the text: LEVEL at 7 and 40, dual at 14 in the select list and 24 after FROM;
    // dual as a column resolves to nothing, dual as a table and LEVEL resolve to themselves.
    assertTrue(references.toString(), references.containsAll(List.of("7 LEVEL (SQL_COLUMN_REFERENCE) -> itself",
                                                                      "40 LEVEL (SQL_COLUMN_REFERENCE) -> itself",
                                                                      "14 dual (SQL_COLUMN_REFERENCE) -> nothing",
                                                                      "24 dual (SQL_TABLE_REFERENCE) -> itself")));
    // the lone '/' ends the statement
    assertEquals(1, SqlImplUtil.sqlElements(file).filter(SqlStatement.class).size());
    // The text ends with a slash and a newline; the node just before the last child is the slash
    // delimiter token.
    assertEquals(SqlTokens.ORAP_SLASH_DELIMITER_TOKEN, file.getNode().getLastChildNode().getTreePrev().getElementType());
  }

  @Test
  public void parsesModelUniqueSingleReference() {
    ApplicationManager.setApplication(new Application(true));
    // A MODEL clause with UNIQUE SINGLE REFERENCE, DIMENSION BY, MEASURES and RULES must produce
    // no error descriptions.
    SqlFile file = ParseJob.open(Paths.get("model.sql"), "SELECT s FROM t MODEL UNIQUE SINGLE REFERENCE DIMENSION BY (y) MEASURES (v s) RULES (s[2000] = 1);", "Oracle");
    assertEquals(List.of(), SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).transform(PsiErrorElement::getErrorDescription).toList());
  }
}
