package com.intellij.sql.dialects;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlLanguage;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A dialect of SQL: a language based on SqlLanguage, found by its id.
 */
public abstract class SqlLanguageDialect extends Language {
  protected SqlLanguageDialect(@NotNull String id) {
    // SqlLanguage is the base language of every dialect. The id identifies the dialect among all
    // languages.
    super(SqlLanguage.INSTANCE, id);
  }

  /** The database the dialect is written for. */
  @NotNull
  public abstract DatabaseDialectEx getDatabaseDialect();

  /** The tokens that end a statement. */
  @NotNull
  public com.intellij.psi.tree.TokenSet getStatementSeparators() {
    return com.intellij.sql.psi.SqlTokens.STATEMENT_SEPARATORS;
  }

  /**
   * Whether an object of kind t may stand where the expected kinds are wanted, beyond the rules
   * every dialect shares.
   */
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, @NotNull ObjectKind t, @NotNull Set<ObjectKind> expectedTypes) {
    // By default nothing is accepted beyond the shared rules.
    return false;
  }
}
