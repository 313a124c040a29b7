/*
 * Describes the HSQLDB dialect through one shared instance. The keyword names come from HsqlTokens
 * and the reserved set from HsqlReservedKeywords; both are built lazily in LazyData together with
 * the function definitions and the operator set. Parsing goes to HsqlGeneratedParser and node
 * creation to HsqlElementFactory, while database-side behaviour is the generic database dialect's.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The HSQLDB dialect of SQL: its keywords and its grammar (HsqlGeneratedParser). Its database is
 * the generic one, of the HSQLDB family.
 */
public class HsqlDialect extends SqlLanguageDialectEx {
  public static final HsqlDialect INSTANCE = new HsqlDialect();

  private HsqlDialect() {
    super("HSQLDB");
  }

  @Override
  public @NotNull Set<String> getKeywords() {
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

  @Override
  public @NotNull Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.GenericDialect.INSTANCE;
  }

  @Override
  public @NotNull DatabaseFamilyId getFamilyId() {
    // The family is what family-dependent code checks, as GenericParser does with isTransactSql;
    // this returns HSQLDB even though getDatabaseDialect returns the generic one.
    return DatabaseFamilyId.HSQLDB;
  }

  @Override
  public @NotNull SqlElementFactory getElementFactory() {
    return HsqlElementFactory.INSTANCE;
  }

  @Override
  public SqlParser createParser() {
    // A fresh HsqlGeneratedParser per call, bound to this dialect.
    return new HsqlGeneratedParser(this);
  }

  /**
   * The JVM initializes this holder only when a getter first reads one of its fields, so the
   * keyword and reserved sets and the function definitions are built then rather than when
   * HsqlDialect loads.
   */
  private static class LazyData {
    static final Set<String> ourKeywords = Collections.unmodifiableSet(SqlTokenRegistry.getTokens(HsqlTokens.class));
    static final TokenSet ourReserved = SqlTokenRegistry.getTokenSet(HsqlReservedKeywords.class);
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    /**
     * The same twenty operator tokens that GenericDialect lists, kept here as a separate set.
     */
    static final TokenSet ourOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_AND, SqlTokens.SQL_OR, SqlTokens.SQL_NOT, SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE, SqlTokens.SQL_IN, SqlTokens.SQL_BETWEEN);
  }
}
