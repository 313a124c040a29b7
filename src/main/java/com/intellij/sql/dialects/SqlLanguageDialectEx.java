package com.intellij.sql.dialects;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a dialect tells the lexer and the parser: its keywords (reserved or not), operators,
 * statement separators, functions and variable prefixes.
 */
public abstract class SqlLanguageDialectEx extends SqlLanguageDialect {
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
  public SqlLexer createLexer() {
    return new SqlLexer(this);
  }

  /**
   * The parser of the dialect; null for a dialect that has none of its own.
   */
  @Nullable
  public SqlParser createParser() {
    return null;
  }
}
