package com.intellij.sql.dialects;

import com.intellij.ide.plugins.ParseJob;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class SqliteParseTest {
  private static SqlFile parse(String text) throws Exception {
    ApplicationManager.setApplication(new Application(true));
    Path path = Files.createTempFile("sqlite", ".sql");
    Files.writeString(path, text);
    return ParseJob.open(path, "SQLite");
  }

  private static String tree(PsiElement e) {
    StringBuilder sb = new StringBuilder();
    ParseJob.printTree(e.getNode(), 0, sb);
    return sb.toString();
  }

  @Test
  public void parsesExampleIntoStatementsAndErrors() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Path.of(getClass().getResource("/sqlite.sql").toURI()), "SQLite");

    List<String> statements = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).transform(e -> e.getNode().getElementType().toString()).toList();
    assertEquals("[SQL_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_INDEX_STATEMENT, " +
                 "SQL_CREATE_TRIGGER_STATEMENT, SQL_INSERT_STATEMENT, SQL_INSERT_STATEMENT, SQL_SELECT_STATEMENT, SQL_SELECT_STATEMENT, " +
                 "SQL_UPDATE_STATEMENT, SQL_DELETE_STATEMENT, SQL_STATEMENT, SQL_STATEMENT]", statements.toString());
    String trigger = tree(SqlImplUtil.sqlElements(file).filter(SqlStatement.class).get(4));
    assertTrue(trigger, trigger.contains("SQL_UPDATE_STATEMENT") && trigger.contains("SQL_SELECT_STATEMENT") && trigger.contains("END 'END'"));

    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("<expression> expected, got 'WHERE'", errors.get(0).getErrorDescription());
  }

  /** The operations of the expression in parentheses, each with its operands. */
  private static String shape(ASTNode node) {
    IElementType type = node.getElementType();
    if (type != SqlCompositeElementTypes.SQL_BINARY_EXPRESSION && type != SqlCompositeElementTypes.SQL_UNARY_EXPRESSION &&
        type != SqlCompositeElementTypes.SQL_BETWEEN_EXPRESSION) {
      return node.getText();
    }
    StringBuilder sb = new StringBuilder("(");
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (!(c instanceof PsiWhiteSpace)) sb.append(sb.length() > 1 ? " " : "").append(shape(c));
    }
    return sb.append(")").toString();
  }

  @Test
  public void bindsOperatorsBySqlitePrecedence() throws Exception {
    SqlFile file = parse("SELECT 1 FROM t WHERE NOT a == 1 OR b NOT GLOB 'x' AND c ISNULL AND d || e COLLATE nocase < 2 " +
                         "OR f BETWEEN 1 AND 2 + 3 * 4;");
    PsiElement where = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file)
      .filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_WHERE_CLAUSE).first();
    assertEquals("(((NOT (a == 1)) OR (((b NOT GLOB 'x') AND (c ISNULL)) AND ((d || (e COLLATE nocase)) < 2))) OR (f BETWEEN 1 AND (2 + (3 * 4))))",
                 shape(where.getNode().getLastChildNode()));
  }
}
