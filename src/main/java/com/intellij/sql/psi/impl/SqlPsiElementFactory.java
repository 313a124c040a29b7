package com.intellij.sql.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlStatement;

import org.jetbrains.annotations.Nullable;

/**
 * Makes SQL elements from text, by parsing a small file of the dialect.
 */
public class SqlPsiElementFactory {
  private SqlPsiElementFactory() {
  }

  @Nullable
  public static SqlIdentifier createIdentifierFromText(String text, SqlLanguageDialect dialect, Project project) {
    SqlFileImpl file = new SqlFileImpl(new FileViewProvider(project, null, "DROP TABLE " + text + ";"));
    SqlStatement statement = PsiTreeUtil.getChildOfType(file, SqlStatement.class);
    return statement == null ? null : com.intellij.psi.SyntaxTraverser.psiTraverser().withRoot((com.intellij.psi.PsiElement)statement)
      .filter(SqlIdentifier.class).first();
  }
}
