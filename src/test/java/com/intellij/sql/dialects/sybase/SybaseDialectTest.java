/*
 * Parses the sybase.sql test resource and checks three things: it gets the Sybase dialect and has
 * no syntax errors, its only implicit object is DELETED as a table reference, and pressing Enter
 * after IF ... THEN adds end if.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.ide.plugins.EnterJob;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlFile;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class SybaseDialectTest {
  @Test
  public void parsesWithItsKeywordsAndTakesImplicitNamesFromSqlServer() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    Path example = Paths.get(getClass().getResource("/sybase.sql").toURI());
    SqlFile file = ParseJob.open(example, "Sybase");
    assertSame(SybaseDialect.INSTANCE, file.getSqlLanguage());
    // An empty list means the traverser found no PsiErrorElement anywhere under the file.
    assertEquals(List.of(), SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList());

    StringBuilder implicit = new StringBuilder();
    ParseJob.printImplicitObjects(file, implicit);
    // The offset is taken from the text, so this holds wherever DELETED first appears in the
    // resource; each line is two spaces, name, offset and kind.
    assertEquals("  DELETED at " + file.getText().indexOf("DELETED") + " (SQL_TABLE_REFERENCE)\n", implicit.toString());

    assertEquals("IF 1 = 1 THEN\n<caret>\nend if", EnterJob.pressEnter(example, "IF 1 = 1 THEN<caret>", "Sybase"));
  }
}
