/*
 * A quick fix that, when applied, passes the problem's element to SqlImplUtil.quoteIdentifier with
 * the dialect given at construction. Its name and family name are the same message.
 */
package com.intellij.sql.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;

/**
 * Quotes the identifier of a problem the way the dialect's database quotes names.
 */
public class QuoteIdentifierQuickFix implements LocalQuickFix {
  private final SqlLanguageDialect myDialect;

  public QuoteIdentifierQuickFix(SqlLanguageDialect dialect) {
    myDialect = dialect;
  }

  @Override
  public String getName() {
    return getFamilyName();
  }

  @Override
  public String getFamilyName() {
    return SqlMessages.message("quote.identifier");
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // An element that is not an SqlIdentifier is left untouched, so the fix then does nothing.
    if (element instanceof SqlIdentifier) SqlImplUtil.quoteIdentifier(project, (SqlIdentifier)element, myDialect);
  }
}
