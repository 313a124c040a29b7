package com.intellij.sql.psi;

import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.script.SqlReader;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The SQL services of a project: reading SQL text, the default dialect.
 */
public class SqlPsiFacade {
  private final Project myProject;

  private SqlPsiFacade(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static SqlPsiFacade getInstance(@NotNull Project project) {
    // Each call makes a new facade. It keeps nothing but the project, so any two instances for one
    // project behave alike.
    return new SqlPsiFacade(project);
  }

  @NotNull
  public SqlReader createSqlReader() {
    return new SqlReader(myProject);
  }

  /** The file as the script it runs: its statements, in order. */
  @NotNull
  public ScriptModel<PsiElement> createScriptModel(@NotNull PsiFile file) {
    List<PsiElement> statements = new ArrayList<PsiElement>();
    List<TextRange> ranges = new ArrayList<TextRange>();
    // statements and ranges are filled in step, so ranges.get(i) is the text range of
    // statements.get(i).
    for (SqlStatement statement : SqlImplUtil.sqlElements(file).filter(SqlStatement.class)) {
      statements.add(statement);
      ranges.add(statement.getTextRange());
    }
    // The ranges are offsets into this same file text.
    return new ScriptModel<PsiElement>(file.getText(), statements, ranges);
  }

  /** The dialect of files that have none of their own. */
  @NotNull
  public SqlLanguageDialect getDefaultDialect() {
    return SqlDialectMappings.getDefaultSqlDialect();
  }
}
