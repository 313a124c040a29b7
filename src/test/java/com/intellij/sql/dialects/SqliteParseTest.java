/*
 * Parses SQLite text through ParseJob and checks the SQLite-specific results: the statement types,
 * a trigger body, implicit objects, the one recoverable error, function-like column names, and
 * operator precedence in a WHERE clause. It also uses EnterJob to check that pressing Enter after
 * a trigger's BEGIN adds an END only when none follows. The helper shape renders an expression
 * tree as nested parentheses so that binding order can be compared as a single string.
 */
package com.intellij.sql.dialects;

import com.intellij.ide.plugins.EnterJob;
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
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class SqliteParseTest {
  @Test
  public void parsesExampleIntoStatementsImplicitNamesAndErrors() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Path.of(getClass().getResource("/sqlite.sql").toURI()), "SQLite");

    List<SqlStatement> statements = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).toList();
    // Fourteen statements in document order; the first and last come out as the generic
    // SQL_STATEMENT type, not a specific one.
    assertEquals("[SQL_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_INDEX_STATEMENT, " +
                 "SQL_CREATE_TRIGGER_STATEMENT, SQL_INSERT_STATEMENT, SQL_INSERT_STATEMENT, SQL_SELECT_STATEMENT, SQL_SELECT_STATEMENT, " +
                 "SQL_SELECT_STATEMENT, SQL_UPDATE_STATEMENT, SQL_DELETE_STATEMENT, SQL_CREATE_SCHEMA_STATEMENT, SQL_STATEMENT]",
                 statements.stream().map(e -> e.getNode().getElementType().toString()).toList().toString());
    // the trigger's body: the statements between BEGIN and END
    List<String> body = SyntaxTraverser.psiTraverser().withRoot((PsiElement)statements.get(4)).filter(SqlStatement.class)
      .transform(e -> e.getNode().getElementType().toString()).toList();
    // The traversal includes its root, so the trigger itself comes first, followed by the UPDATE
    // and SELECT between BEGIN and END.
    assertEquals("[SQL_CREATE_TRIGGER_STATEMENT, SQL_UPDATE_STATEMENT, SQL_SELECT_STATEMENT]", body.toString());

    StringBuilder implicit = new StringBuilder();
    ParseJob.printImplicitObjects(file, implicit);
    // Each implicit object prints as two spaces, its name, its offset and its reference type;
    // sqlite_master is expected as a table reference at its first offset in the text.
    assertTrue(implicit.toString(), implicit.toString().contains("  sqlite_master at " + file.getText().indexOf("sqlite_master") + " (SQL_TABLE_REFERENCE)\n"));

    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    // Exactly one error in the whole file, which shows the other statements parse cleanly.
    assertEquals(1, errors.size());
    assertEquals("<expression> expected, got 'WHERE'", errors.get(0).getErrorDescription());

    // a column named like a function without parentheses is a column
    SqlReferenceExpression total = SyntaxTraverser.psiTraverser().withRoot((PsiElement)statements.get(8)).filter(SqlReferenceExpression.class)
      .filter(r -> "total".equals(r.getText())).first();
    // Statement index 8 is the third SELECT, whose bare total must resolve as a column reference.
    assertEquals(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE, total.getReferenceElementType());
  }

  @Test
  public void entersEndAfterBeginOfTriggerOnce() {
    ApplicationManager.setApplication(new Application(true));
    Path path = Path.of("trigger.sql");
    String open = "CREATE TRIGGER t AFTER INSERT ON book\nBEGIN<caret>\n";
    // The returned text marks the caret with <caret>; with no END after BEGIN, Enter inserts an
    // empty line plus a lowercase end;.
    assertEquals("CREATE TRIGGER t AFTER INSERT ON book\nBEGIN\n<caret>\nend;\n", EnterJob.pressEnter(path, open, "SQLite"));
    String closed = "CREATE TRIGGER t AFTER INSERT ON book\nBEGIN<caret>\nDELETE FROM book;\nEND;\n";
    // When END already follows, Enter adds only a newline before the caret and no second END.
    assertEquals(closed.replace("<caret>", "\n<caret>"), EnterJob.pressEnter(path, closed, "SQLite"));
  }

  /** The operations of the expression in parentheses, each with its operands. */
  private static String shape(ASTNode node) {
    IElementType type = node.getElementType();
    // Anything other than binary, unary or BETWEEN expressions, such as literals, names and
    // operator tokens, is printed as its raw text.
    if (type != SqlCompositeElementTypes.SQL_BINARY_EXPRESSION && type != SqlCompositeElementTypes.SQL_UNARY_EXPRESSION &&
        type != SqlCompositeElementTypes.SQL_BETWEEN_EXPRESSION) {
      return node.getText();
    }
    StringBuilder sb = new StringBuilder("(");
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) {
      // Whitespace nodes are skipped; since the buffer starts as "(" of length 1, a space is put
      // before every operand except the first, so a == 1 becomes (a == 1).
      if (!(c instanceof PsiWhiteSpace)) sb.append(sb.length() > 1 ? " " : "").append(shape(c));
    }
    return sb.append(")").toString();
  }

  @Test
  public void bindsOperatorsBySqlitePrecedence() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Path.of("precedence.sql"), "SELECT 1 FROM t WHERE NOT a == 1 OR b NOT GLOB 'x' AND c ISNULL AND " +
                                                            "d || e COLLATE nocase < 2 OR f BETWEEN 1 AND 2 + 3 * 4;", "SQLite");
    // Takes the first WHERE clause in traversal order; its last child node is the whole condition
    // expression, which shape expands.
    PsiElement where = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file)
      .filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_WHERE_CLAUSE).traverse().first();
    // The expected string shows that NOT applies to the entire comparison, that AND binds tighter
    // than OR, that COLLATE binds tighter than || and || tighter than <, and that BETWEEN's upper
    // bound takes 2 + 3 * 4.
    assertEquals("(((NOT (a == 1)) OR (((b NOT GLOB 'x') AND (c ISNULL)) AND ((d || (e COLLATE nocase)) < 2))) OR " +
                 "(f BETWEEN 1 AND (2 + (3 * 4))))", shape(where.getNode().getLastChildNode()));
  }

  @Test
  public void parsesPragmaAutoVacuumWithoutValue() {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Path.of("pragma.sql"), "PRAGMA auto_vacuum;", "SQLite");
    // Comparing error descriptions rather than elements means a failure prints the messages
    // themselves.
    assertEquals(List.of(), SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).transform(PsiErrorElement::getErrorDescription).toList());
  }
}
