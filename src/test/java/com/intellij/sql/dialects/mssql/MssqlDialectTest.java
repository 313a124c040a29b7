/*
 * Checks the TSQL dialect on a shared example file and on short inline texts. The checks cover how
 * GO splits a file into batches, how an unclosed BEGIN is confined to its own batch, which
 * implicit objects exist and how variables are quoted. They also cover the parent kinds of an
 * index and what Enter inserts after BEGIN TRY, BEGIN CATCH and BEGIN. The Application and the
 * example path are set once for the whole class.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.ide.plugins.EnterJob;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MssqlDialectTest {
  /**
   * Filled by setUp before any test runs; the Enter tests pass it only as the path, together with
   * their own text.
   */
  private static Path example;

  @BeforeClass
  public static void setUp() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    example = Paths.get(MssqlDialectTest.class.getResource("/mssql.sql").toURI());
  }

  @Test
  public void batchesSplitByGoParseWithTryCatchAndInsertedAsImplicitTable() throws Exception {
    // Uses the two-argument open, so the example's own content is parsed.
    SqlFile file = ParseJob.open(example, "TSQL");
    assertSame(MssqlDialect.INSTANCE, file.getSqlLanguage());
    List<SqlStatement> statements = SqlImplUtil.sqlElements(file).filter(SqlStatement.class).toList();
    assertEquals("[SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_CREATE_PROCEDURE_STATEMENT, SQL_CREATE_TRIGGER_STATEMENT, " +
                 "SQL_CREATE_PROCEDURE_STATEMENT, SQL_CREATE_TABLE_STATEMENT, SQL_SELECT_STATEMENT]",
                 statements.stream().map(e -> e.getNode().getElementType().toString()).toList().toString());
    // There are as many batch blocks as GO tokens, six of each, so each GO ends one batch.
    assertEquals(6, count(file, MssqlTypes.MSSQL_GO));
    assertEquals(6, count(file, SqlCompositeElementTypes.SQL_BATCH_BLOCK));

    // a BEGIN left open ends with its batch at GO, which no name takes: the error stays in that procedure, and the
    // table of the next batch is a top-level object of its own batch
    List<PsiErrorElement> errors = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList();
    assertEquals(1, errors.size());
    assertEquals("<expression> expected, got 'GO'", errors.get(0).getErrorDescription());
    // The true flag makes this a strict ancestor check: the GO error lies inside the second
    // procedure, statement index 4.
    assertTrue(PsiTreeUtil.isAncestor(statements.get(4), errors.get(0), true));
    // The table after the broken procedure sits in its own batch block directly under the file,
    // not nested in the procedure.
    assertEquals(SqlCompositeElementTypes.SQL_BATCH_BLOCK, statements.get(5).getParent().getParent().getNode().getElementType());
    assertSame(file, statements.get(5).getParent().getParent().getParent());
    // columns named like functions are columns
    assertEquals(List.of("year", "month", "amount", "year", "month"), SyntaxTraverser.psiTraverser().withRoot((PsiElement)statements.get(6))
      .filter(SqlReferenceExpression.class).filter(r -> r.getReferenceElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE)
      .transform(PsiElement::getText).toList());
    // Exactly one CATCH clause is parsed, from the example's TRY...CATCH.
    assertEquals(1, count(file, MssqlElementTypes.MSSQL_CATCH_CLAUSE));

    StringBuilder implicit = new StringBuilder();
    ParseJob.printImplicitObjects(file, implicit);
    int inserted = file.getText().indexOf("INSERTED");
    // Exact equality means INSERTED, inside the trigger, is the only implicit object in the
    // example.
    assertEquals("  INSERTED at " + inserted + " (SQL_TABLE_REFERENCE)\n", implicit.toString());

    // a variable renamed keeps no blank
    SqlReferenceExpression status = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(SqlReferenceExpression.class)
      .filter(r -> "@status".equals(r.getText())).first();
    // Quoting a variable name with a blank gives @new_status: the blank becomes an underscore
    // instead of brackets.
    assertEquals("@new_status", MssqlDialect.INSTANCE.quoteIdentifier(status.getIdentifier(), "@new status"));
  }

  /**
   * Counts every node in the file's tree whose element type is the given one, compared by
   * identity.
   */
  private static int count(SqlFile file, IElementType type) {
    int count = 0;
    for (PsiElement e : SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).traverse()) {
      if (e.getNode().getElementType() == type) count++;
    }
    return count;
  }

  @Test
  public void dialectServices() {
    MssqlDialect dialect = MssqlDialect.INSTANCE;
    // A fresh empty list is passed in, and an index's parent kinds must include TABLE.
    assertTrue(dialect.getParentDbTypes(new ArrayList<>(), ObjectKind.INDEX).contains(ObjectKind.TABLE));

    // $IDENTITY is one name, a pseudo-column of any table
    StringBuilder implicit = new StringBuilder();
    ParseJob.printImplicitObjects(ParseJob.open(example, "SELECT $IDENTITY FROM orders", "TSQL"), implicit);
    // SELECT plus a space is 7 characters, so $IDENTITY starts at offset 7 and is read as a single
    // column reference.
    assertEquals("  $IDENTITY at 7 (SQL_COLUMN_REFERENCE)\n", implicit.toString());
  }

  @Test
  public void enterClosesBlocks() {
    // After BEGIN TRY, Enter adds lowercase end try and a complete begin catch ... end catch pair.
    assertEquals("BEGIN TRY\n<caret>\nend try\nbegin catch\nend catch", EnterJob.pressEnter(example, "BEGIN TRY<caret>", "TSQL"));
    // The inserted end catch takes the two-space indent of its BEGIN CATCH line.
    assertEquals("BEGIN TRY SELECT 1 END TRY\n  BEGIN CATCH\n<caret>\n  end catch",
                 EnterJob.pressEnter(example, "BEGIN TRY SELECT 1 END TRY\n  BEGIN CATCH<caret>", "TSQL"));
    assertEquals("BEGIN\n<caret>\nend", EnterJob.pressEnter(example, "BEGIN<caret>", "TSQL"));
    // a block already closed is left as it is
    assertEquals("BEGIN\n<caret>\n  SELECT 1\nEND", EnterJob.pressEnter(example, "BEGIN<caret>\n  SELECT 1\nEND", "TSQL"));
  }
}
