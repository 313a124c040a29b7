package com.intellij.sql.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.dialects.generic.GenericElementFactory;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a dialect tells the lexer and the parser: its keywords (reserved or not), operators,
 * statement separators, functions and variable prefixes.
 */
public abstract class SqlLanguageDialectEx extends SqlLanguageDialect implements CasingProvider {
  protected SqlLanguageDialectEx(@NotNull String id) {
    super(id);
  }

  /**
   * Texts of the keywords of the dialect; other words lex as identifiers.
   */
  @NotNull
  public abstract Set<String> getKeywords();

  public abstract boolean isReservedKeyword(IElementType tokenType);

  public abstract boolean isOperatorSupported(IElementType tokenType);

  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return Collections.emptyMap();
  }

  @NotNull
  public Set<String> getSystemVariables() {
    return Collections.emptySet();
  }

  @NotNull
  public TokenSet getStatementSeparators() {
    return SqlTokens.STATEMENT_SEPARATORS;
  }

  public boolean supportsSql92CharSetSpecFor(IElementType type) {
    return false;
  }

  public boolean isVariablePrefix(@Nullable String text) {
    return false;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return getDatabaseDialect().getFamilyId();
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return getDatabaseDialect().getCasing(kind, context);
  }

  /** Adds the kinds that can hold an object of the kind, as the database's model has them. */
  public void getParentDbTypes(@NotNull List<ObjectKind> result, @NotNull ObjectKind kind) {
    for (ObjectKind parent : getDatabaseDialect().getMetaModel().getParents(kind)) {
      result.add(parent);
    }
  }

  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    return false;
  }

  /** The statement delimiter in force at the offset of the file. */
  @NotNull
  public String getDelimiterAt(@NotNull SqlFile file, int offset) {
    return ";";
  }

  /** Declarations the dialect adds for the whole file, after those of its statements. */
  public boolean processFileDeclarations(@NotNull List<SqlElement> ddl, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                         PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  /** Whether the names of the namespace are seen at the place without qualification. */
  public boolean isImportedAtPlace(@NotNull SqlFile file, @NotNull DasObject namespace, PsiElement place) {
    return false;
  }

  @NotNull
  public SqlLexer createLexer() {
    return new SqlLexer(this);
  }

  /** The factory of the PSI elements of the dialect's nodes. */
  @NotNull
  public SqlElementFactory getElementFactory() {
    return GenericElementFactory.INSTANCE;
  }

  /**
   * The parser of the dialect; null for a dialect that has none of its own.
   */
  @Nullable
  public SqlParser createParser() {
    return null;
  }
}
