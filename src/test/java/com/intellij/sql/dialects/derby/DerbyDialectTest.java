/*
 * Opens a Derby example through ParseJob and checks that the dialect name resolves to the Derby
 * singleton and that the file parses without errors. It also checks that SESSION is the first
 * implicit object printed and that the schema APP counts as imported at the file.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.ide.plugins.ParseJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.psi.SqlFile;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.*;

public class DerbyDialectTest {
  @Test
  public void parsesWithItsKeywordsAndKnowsSessionAndApp() throws Exception {
    ApplicationManager.setApplication(new Application(true));
    SqlFile file = ParseJob.open(Paths.get(getClass().getResource("/derby.sql").toURI()), "Derby");
    // assertSame requires the very DerbyDialect.INSTANCE object, not just an equal language.
    assertSame(DerbyDialect.INSTANCE, file.getSqlLanguage());
    assertEquals(List.of(), SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(PsiErrorElement.class).toList());
    DerbyDialect dialect = DerbyDialect.INSTANCE;

    StringBuilder implicit = new StringBuilder();
    ParseJob.printImplicitObjects(file, implicit);
    // startsWith only fixes the first entry: SESSION at the offset of its first occurrence, as a
    // plain SQL_REFERENCE; any further entries are not checked.
    assertTrue(implicit.toString(), implicit.toString().startsWith("  SESSION at " + file.getText().indexOf("SESSION") + " (SQL_REFERENCE)"));
    // the schema APP is in scope without being named
    assertTrue(dialect.isImportedAtPlace(file, new ReservedEntity("APP", ObjectKind.SCHEMA), file));
  }
}
