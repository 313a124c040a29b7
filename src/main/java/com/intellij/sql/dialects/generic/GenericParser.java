/*
 * Parses SQL for the generic dialect by handing each entry point (queries, statements, data types,
 * value expressions) to the static rules of SqlGeneratedParser. The dialect passed in also decides
 * how a script is laid out. When its family is Transact-SQL, the script is read as GO-terminated
 * batches and statements may follow each other without separators; otherwise the base SqlParser
 * handles the script.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.dialects.mssql.MssqlTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * Parser of the generic dialect over the rules of SqlGeneratedParser.
 */
public class GenericParser extends SqlParser {
  /**
   * Three groups of composite element types returned by getExtendsTokenSets: statement kinds,
   * expression kinds and query expression kinds; SQL_PARENTHESIZED_EXPRESSION sits in both of the
   * last two groups.
   */
  private static final TokenSet[] EXTENDS_SETS = {
    SqlGeneratedParserUtil.create_token_set_(
      SqlCompositeElementTypes.SQL_STATEMENT, SqlCompositeElementTypes.SQL_SELECT_STATEMENT, SqlCompositeElementTypes.SQL_INSERT_STATEMENT,
      SqlCompositeElementTypes.SQL_UPDATE_STATEMENT, SqlCompositeElementTypes.SQL_DELETE_STATEMENT,
      SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT,
      SqlCompositeElementTypes.SQL_CREATE_INDEX_STATEMENT, SqlCompositeElementTypes.SQL_GENERIC_DROP_STATEMENT,
      SqlCompositeElementTypes.SQL_ALTER_TABLE_STATEMENT),
    SqlGeneratedParserUtil.create_token_set_(
      SqlCompositeElementTypes.SQL_EXPRESSION, SqlCompositeElementTypes.SQL_BINARY_EXPRESSION, SqlCompositeElementTypes.SQL_UNARY_EXPRESSION,
      SqlCompositeElementTypes.SQL_BETWEEN_EXPRESSION, SqlCompositeElementTypes.SQL_CASE_EXPRESSION,
      SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION, SqlCompositeElementTypes.SQL_FUNCTION_CALL),
    SqlGeneratedParserUtil.create_token_set_(
      SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_UNION_EXPRESSION,
      SqlCompositeElementTypes.SQL_INTERSECT_EXPRESSION, SqlCompositeElementTypes.SQL_JOIN_EXPRESSION,
      SqlCompositeElementTypes.SQL_VALUES_EXPRESSION, SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION),
  };

  public GenericParser(SqlLanguageDialectEx language) {
    super(language);
  }

  /** Transact-SQL needs no separator between statements. */
  @Override
  protected boolean allowNoStatementSeparator() {
    return getLanguage().getFamilyId().isTransactSql();
  }

  /** A Transact-SQL file is a run of batches, each ended by GO. */
  @Override
  protected void parseScriptDefault(PsiBuilder builder) {
    // Any family other than Transact-SQL goes to the base script parsing and returns; otherwise
    // parseBatchBlock is called with SQL_BATCH_BLOCK and the GO token again and again until it
    // returns false.
    if (!getLanguage().getFamilyId().isTransactSql()) {
      super.parseScriptDefault(builder);
      return;
    }
    while (parseBatchBlock(builder, SqlCompositeElementTypes.SQL_BATCH_BLOCK, MssqlTypes.MSSQL_GO)) ;
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    // Returns the shared static array itself, not a copy.
    return EXTENDS_SETS;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return SqlGeneratedParser.query_expression(builder, level);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return SqlGeneratedParser.statement(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level) {
    return SqlGeneratedParser.data_type(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowNested) {
    // The rule's own result decides. Only when it fails and the caller did not mark the expression
    // optional is an error reported at the current position, so with optional true a missing
    // expression just returns false with no error.
    if (SqlGeneratedParser.value_expression(builder, level)) return true;
    if (!optional) SqlGeneratedParserUtil.report_error_(builder, false);
    return false;
  }
}
