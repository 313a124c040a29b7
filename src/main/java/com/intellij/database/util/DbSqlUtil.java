package com.intellij.database.util;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SQL helpers of the database code.
 */
public class DbSqlUtil {
  private DbSqlUtil() {
  }

  /** The dialect of the SQL file the element is in; null outside SQL files. */
  @Nullable
  public static SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    // A null element, or one whose containing file is not an SQL file, gives null.
    PsiFile file = element == null ? null : element.getContainingFile();
    return file instanceof SqlFile ? ((SqlFile)file).getSqlLanguage() : null;
  }

  /** The SQL dialect of the database dialect; the generic one when no SQL dialect is registered for it. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {
    for (SqlLanguageDialect language : SqlDialectsUtil.getSqlDialects()) {
      // Dialects are compared by identity, and the first SQL dialect registered for it wins.
      if (language.getDatabaseDialect() == dialect) return language;
    }
    return SqlDialectsUtil.GENERIC;
  }

  /** The SQL dialect of the database a connection goes to; the project's default when it can't be told. */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Project project, @NotNull RawConnectionConfig config) {
    DatabaseDialect dialect = DbImplUtil.guessDatabaseDialect(config);
    // When no database dialect can be guessed from the connection, the project's default SQL
    // dialect is used.
    return dialect == null ? SqlPsiFacade.getInstance(project).getDefaultDialect() : getSqlDialect(dialect);
  }

  /** The first query of the text in the dialect; null when the text starts with none. */
  @Nullable
  public static SqlResultSetExpression parseQuery(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull String text,
                                                  @Nullable PsiElement context) {
    SqlFile file = SqlPsiFacade.getInstance(project).createSqlReader().getReadOnlyPsi(dialect, text);
    // This is the first result set expression met walking the whole parsed tree. The text is
    // parsed on its own, as a read-only file.
    return SyntaxTraverser.psiTraverser(file).traverse().filter(SqlResultSetExpression.class).first();
  }

  /** The data sources the file is run against. */
  @NotNull
  public static JBIterable<DbDataSource> getAppropriateDataSources(@NotNull PsiFile file, boolean withParents, boolean matchingOnly) {
    // This returns the data sources the project's mappings hold for the file.
    return JBIterable.from(SqlDataSourceMappings.getInstance(file.getProject()).getDataSources(file));
  }
}
