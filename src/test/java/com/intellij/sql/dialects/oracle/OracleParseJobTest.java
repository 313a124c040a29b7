package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.ReservedEntities;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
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
    assertEquals("[SQL_SELECT_STATEMENT, SQL_SELECT_STATEMENT, SQL_SELECT_STATEMENT, SQL_MERGE_STATEMENT, SQL_INSERT_STATEMENT, " +
                 "SQL_UPDATE_STATEMENT, SQL_UPDATE_STATEMENT, SQL_DELETE_STATEMENT]", statements.toString());

    JBIterable<PsiElement> tree = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).traverse();
    // the Oracle clauses (hierarchy, pivot, the two branches of MERGE) and the multi-table INSERT's instructions
    List<String> clauses = tree.filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_CLAUSE)
      .transform(e -> e.getText().split("\\s+")[0]).toList();
    assertEquals("[START, PIVOT, FOR, IN, ON, WHEN, WHEN]", clauses.toString());
    PsiElement insertAll = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).get(4);
    assertEquals(2, SyntaxTraverser.psiTraverser().withRoot(insertAll).traverse()
      .filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_DML_INSTRUCTION).size());
    assertEquals(List.of("LEVEL", "LEVEL", "ROWNUM", "ROWNUM"),
                 tree.filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE &&
                                  (e.getText().equals("LEVEL") || e.getText().equals("ROWNUM"))).transform(PsiElement::getText).toList());

    List<PsiErrorElement> errors = tree.filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("ROW, VALUE or <set assignment> expected, got 'WHERE'", errors.get(0).getErrorDescription());
    PsiElement broken = errors.get(0).getParent();
    while (!(broken instanceof SqlStatement)) broken = broken.getParent();
    assertEquals("UPDATE emp SET WHERE empno = 7369", broken.getText());
    PsiElement next = broken.getNextSibling();
    while (!(next instanceof SqlStatement)) next = next.getNextSibling();
    assertEquals(SqlCompositeElementTypes.SQL_DELETE_STATEMENT, next.getNode().getElementType());
  }

  @Test
  public void dialectKnowsPseudoColumnsDualKeywordsAndSeparators() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get("ora.sql"), "SELECT LEVEL FROM dual CONNECT BY LEVEL < 3\n/\n", "Oracle");
    OracleDialect dialect = (OracleDialect)file.getSqlLanguage();
    List<SqlReferenceExpression> refs = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(SqlReferenceExpression.class).toList();
    assertEquals(3, refs.size());
    // as resolve asks: a column where a column is expected, a table where a table is
    assertEquals("none LEVEL", implicit(dialect, refs.get(0), ObjectKind.COLUMN));
    assertEquals("table DUAL", implicit(dialect, refs.get(1), ObjectKind.TABLE));
    assertNull(implicit(dialect, refs.get(1), ObjectKind.COLUMN));

    assertTrue(dialect.isReservedKeyword(OraTypes.ORA_ROWNUM) && !dialect.isReservedKeyword(OraTypes.ORA_MERGE));
    assertTrue(dialect.isReservedKeywordPL(OraTypes.ORA_CURSOR) && !dialect.isReservedKeyword(OraTypes.ORA_CURSOR));
    assertTrue(dialect.getExceptionNames().contains("no_data_found") && dialect.getSystemVariables().contains("SQLCODE"));
    assertTrue(dialect.getSupportedFunctions().containsKey("NVL"));
    // the lone '/' ends the statement
    assertEquals(1, SqlImplUtil.sqlElements(file).filter(SqlStatement.class).size());
    assertEquals(SqlTokens.ORAP_SLASH_DELIMITER_TOKEN, file.getNode().getLastChildNode().getTreePrev().getElementType());
  }

  /** The object the dialect offers for the reference where the kind is expected, or null. */
  private static String implicit(OracleDialect dialect, SqlReferenceExpression ref, ObjectKind expected) {
    for (DasObject object : ReservedEntities.offered(dialect, ref.getName(), ref, expected)) {
      if (object != null && object.getName().equalsIgnoreCase(ref.getName())) return object.getKind() + " " + object.getName();
    }
    return null;
  }
}
