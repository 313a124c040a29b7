/*
 * Tells the IDE how DB2 SQL looks: one shared instance answers keyword, reserved-word, operator
 * and function lookups from tables kept in a nested holder class. It also hands out the DB2
 * element factory and a new generated parser. The holder's static fields are built on the first
 * lookup that reads one of them, so loading the dialect class alone builds none of these tables.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The DB2 dialect: its keywords and the DB2 grammar (SQL PL included). The database side is the
 * generic one.
 */
public class Db2Dialect extends SqlLanguageDialectEx {
  /**
   * The single instance; the private constructor below keeps it the only one.
   */
  public static final Db2Dialect INSTANCE = new Db2Dialect();

  private Db2Dialect() {
    super("DB2");
  }

  @Override
  public String getDisplayName() {
    return "DB2";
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
    return LazyData.ourFunctionMap;
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.GenericDialect.INSTANCE;
  }

  @NotNull
  @Override
  public SqlElementFactory getElementFactory() {
    return Db2ElementFactory.INSTANCE;
  }

  @Override
  public SqlParser createParser() {
    // A new parser on every call, bound to this dialect, while the element factory is one shared
    // instance.
    return new Db2GeneratedParser(this);
  }

  /**
   * Holder idiom: the static initialisers run in textual order on first access. By then the outer
   * class is initialised, so INSTANCE is already set when the function map is loaded for it.
   */
  private static class LazyData {
    static final Set<String> ourKeywords;
    static {
      // the words of the shared rules (expressions, literals, DML) and those of the DB2 grammar
      Set<String> keywords = new LinkedHashSet<String>(SqlTokenRegistry.getTokens(SqlCommonKeywords.class));
      // The LinkedHashSet keeps the common keywords first, and a DB2 word with the same text as a
      // common one is stored once.
      keywords.addAll(SqlTokenRegistry.getTokens(Db2Types.class));
      // Read-only, because the same set is returned to every caller of getKeywords.
      ourKeywords = Collections.unmodifiableSet(keywords);
    }
    static final TokenSet ourReserved = SqlTokenRegistry.getTokenSet(Db2ReservedKeywords.class);
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    /**
     * isOperatorSupported is true only for these token types; any other token, an unlisted
     * operator included, gives false.
     */
    static final TokenSet ourOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_AND, SqlTokens.SQL_OR, SqlTokens.SQL_NOT, SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE, SqlTokens.SQL_IN, SqlTokens.SQL_BETWEEN);
  }
}
