/*
 * Describes the generic SQL dialect to the SQL plugin through one shared instance. The keyword
 * names, reserved keyword tokens, supported operator tokens and built-in function definitions it
 * returns all come from the nested LazyData holder. It hands out a GenericParser for parsing and
 * the generic database dialect for database-side behaviour.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The generic SQL dialect: the keywords and grammar common to the databases, for files whose
 * database is not known.
 */
public class GenericDialect extends SqlLanguageDialectEx {
  /**
   * The single shared instance; the constructor is private, so every caller and LazyData's
   * function loading use this object.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  private GenericDialect() {
    super("GenericSQL");
  }

  @Override
  public String getDisplayName() {
    return "Generic SQL";
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    return LazyData.ourKeywords;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    return LazyData.ourReserved.contains(tokenType);
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctions;
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because this class's own simple name would otherwise shadow the
    // database-side GenericDialect.
    return com.intellij.database.dialects.GenericDialect.INSTANCE;
  }

  @Override
  public SqlParser createParser() {
    // A fresh parser per call, each bound to this dialect.
    return new GenericParser(this);
  }

  /**
   * The JVM initializes this holder only when one of its fields is first read, so the sets are
   * built and the function definitions loaded on the first getter call, not when GenericDialect
   * itself loads.
   */
  private static class LazyData {
    static final Set<String> ourKeywords = Collections.unmodifiableSet(SqlTokenRegistry.getTokens(SqlCommonKeywords.class));
    static final TokenSet ourReserved = SqlTokenRegistry.getTokenSet(GenericReservedKeywords.class);
    static final TokenSet ourOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_AND, SqlTokens.SQL_OR, SqlTokens.SQL_NOT, SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE, SqlTokens.SQL_IN, SqlTokens.SQL_BETWEEN);
    static final Map<String, SqlFunctionDefinition> ourFunctions =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
  }
}
