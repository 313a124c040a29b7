/*
 * Parses PostgreSQL and PL/pgSQL scripts. statement is the entry point: if_pl checks whether the
 * parser's language is the PL dialect, then tries PL/pgSQL statements before SQL ones, or SQL
 * statements alone. SQL statements are tried as DDL, then DML, then the remaining kinds. Each
 * statement section is closed with a recovery parser built on statement_recover and the
 * STATEMENT_START keywords. The other rules are shared helpers for parenthesized lists, column
 * lists, references and recovery predicates, and the SqlParser overrides route query, type and
 * expression requests to PgDmlParsing, PgDdlParsing and PgExpressionParsing.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.dialects.sql92.Sql92GeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * The parser of PostgreSQL and PL/pgSQL: a script of statements (DDL, DML and the others; in
 * PL/pgSQL code also its own statements), and the rules the grammar files share.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgGeneratedParser extends SqlParser {

  public PgGeneratedParser(SqlLanguageDialectEx language) {
    super(language);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return statement(b, l);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return PgDmlParsing.query_expression(b, l);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l) {
    // Data types come from the DDL rule type_element, not from a rule of this class.
    return PgDdlParsing.type_element(b, l);
  }

  /** An operator is an operator token, never a name. */
  @Override
  protected boolean parseOperatorsAsIdentifier() {
    return false;
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean allowNested) {
    // When optional is false, a failed expression leaves an error at the current token. False is
    // returned either way, so an optional caller can try another branch silently.
    if (PgExpressionParsing.value_expression(b, l)) return true;
    if (!optional) report_error_(b, false);
    return false;
  }

  // Each set groups a base type with the types that extend it, so that a section collapses onto the
  // single node it holds when that node is of a type the set gives for the section's.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(PG_BETWEEN_EXPRESSION, PG_BINARY_EXPRESSION, PG_BOOLEAN_LITERAL, PG_CASE_EXPRESSION, PG_PARENTHESIZED_EXPRESSION,
                      PG_PARENTHESIZED_QUERY_EXPRESSION, PG_SPECIAL_LITERAL, PG_TYPE_CAST_EXPRESSION, PG_UNARY_EXPRESSION,
                      SQL_EXPRESSION, SQL_FUNCTION_CALL, SQL_NUMERIC_LITERAL, SQL_STRING_LITERAL, SQL_STRING_LITERAL_CONCATENATION,
                      SQL_DATE_LITERAL, SQL_TIME_LITERAL, SQL_TIMESTAMP_LITERAL, SQL_INTERVAL_LITERAL, SQL_ARRAY_LITERAL, SQL_REFERENCE,
                      SQL_COLUMN_REFERENCE, SQL_VARIABLE_REFERENCE, SQL_PARAMETER_REFERENCE),
    create_token_set_(PG_EXPLICIT_TABLE_EXPRESSION, PG_FROM_ALIAS_DEFINITION, PG_INTERSECT_EXPRESSION, PG_JOIN_EXPRESSION,
                      PG_PARENTHESIZED_EXPRESSION, PG_PARENTHESIZED_QUERY_EXPRESSION, PG_PARENTHESIZED_TABLE_EXPRESSION, PG_QUERY_EXPRESSION,
                      PG_SIMPLE_QUERY_EXPRESSION, PG_TABLE_ALIAS_DEFINITION, PG_TABLE_EXPRESSION, PG_TABLE_REFERENCE, PG_UNION_EXPRESSION,
                      PG_VALUES_EXPRESSION, PG_WITH_QUERY_EXPRESSION, SQL_FUNCTION_CALL),
    create_token_set_(PG_COLUMN_ALIAS_DEFINITION, PG_COLUMN_DEFINITION, PG_RETURNING_EXPRESSION, PG_SET_ASSIGNMENT, PG_TABLE_COLUMN_LIST,
                      PG_BINARY_EXPRESSION, PG_PARENTHESIZED_EXPRESSION, SQL_EXPRESSION, SQL_FUNCTION_CALL, SQL_REFERENCE,
                      SQL_COLUMN_REFERENCE),
    create_token_set_(PG_ABORT_STATEMENT, PG_ALTER_AGGREGATE_STATEMENT, PG_ALTER_COLLATION_STATEMENT, PG_ALTER_CONVERSION_STATEMENT,
                      PG_ALTER_DATABASE_STATEMENT, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, PG_ALTER_DOMAIN_STATEMENT,
                      PG_ALTER_EXTENSION_STATEMENT, PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, PG_ALTER_FUNCTION_STATEMENT,
                      PG_ALTER_GROUP_STATEMENT, PG_ALTER_INDEX_STATEMENT, PG_ALTER_LANGUAGE_STATEMENT, PG_ALTER_LARGE_OBJECT_STATEMENT,
                      PG_ALTER_OPERATOR_CLASS_STATEMENT, PG_ALTER_OPERATOR_FAMILY_STATEMENT, PG_ALTER_OPERATOR_STATEMENT,
                      PG_ALTER_ROLE_STATEMENT, PG_ALTER_SCHEMA_STATEMENT, PG_ALTER_SEQUENCE_STATEMENT, PG_ALTER_SERVER_STATEMENT,
                      PG_ALTER_STATEMENT, PG_ALTER_TABLESPACE_STATEMENT, PG_ALTER_TABLE_STATEMENT,
                      PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT,
                      PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_ALTER_TRIGGER_STATEMENT,
                      PG_ALTER_TYPE_STATEMENT, PG_ALTER_USER_MAPPING_STATEMENT, PG_ALTER_USER_STATEMENT, PG_ALTER_VIEW_STATEMENT,
                      PG_ANALYZE_STATEMENT, PG_ASSIGNMENT_STATEMENT, PG_BEGIN_STATEMENT, PG_BLOCK_STATEMENT, PG_CASE_STATEMENT,
                      PG_CHECKPOINT_STATEMENT, PG_CLOSE_STATEMENT, PG_CLUSTER_STATEMENT, PG_COMMENT_STATEMENT, PG_COMMIT_STATEMENT,
                      PG_COPY_STATEMENT, PG_CREATE_AGGREGATE_STATEMENT, PG_CREATE_CAST_STATEMENT, PG_CREATE_COLLATION_STATEMENT,
                      PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, PG_CREATE_CONVERSION_STATEMENT, PG_CREATE_DATABASE_STATEMENT,
                      PG_CREATE_DOMAIN_STATEMENT, PG_CREATE_EXTENSION_STATEMENT, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT,
                      PG_CREATE_FUNCTION_STATEMENT, PG_CREATE_GROUP_STATEMENT, PG_CREATE_INDEX_STATEMENT, PG_CREATE_LANGUAGE_STATEMENT,
                      PG_CREATE_OPERATOR_CLASS_STATEMENT, PG_CREATE_OPERATOR_FAMILY_STATEMENT, PG_CREATE_OPERATOR_STATEMENT,
                      PG_CREATE_PREPARED_STATEMENT, PG_CREATE_ROLE_STATEMENT, PG_CREATE_RULE_STATEMENT, PG_CREATE_SAVEPOINT_STATEMENT,
                      PG_CREATE_SCHEMA_STATEMENT, PG_CREATE_SEQUENCE_STATEMENT, PG_CREATE_SERVER_STATEMENT, PG_CREATE_STATEMENT,
                      PG_CREATE_TABLESPACE_STATEMENT, PG_CREATE_TABLE_STATEMENT, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT,
                      PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT,
                      PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_CREATE_TRIGGER_STATEMENT, PG_CREATE_TYPE_STATEMENT,
                      PG_CREATE_USER_MAPPING_STATEMENT, PG_CREATE_USER_STATEMENT, PG_CREATE_VIEW_STATEMENT, PG_DDL_STATEMENT,
                      PG_DEALLOCATE_STATEMENT, PG_DECLARE_CURSOR_STATEMENT, PG_DECLARE_STATEMENT, PG_DELETE_STATEMENT, PG_DISCARD_STATEMENT,
                      PG_DML_STATEMENT, PG_DO_STATEMENT, PG_DROP_AGGREGATE_STATEMENT, PG_DROP_CAST_STATEMENT, PG_DROP_COLLATION_STATEMENT,
                      PG_DROP_CONVERSION_STATEMENT, PG_DROP_DATABASE_STATEMENT, PG_DROP_DOMAIN_STATEMENT, PG_DROP_EXTENSION_STATEMENT,
                      PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, PG_DROP_FOREIGN_TABLE_STATEMENT, PG_DROP_FUNCTION_STATEMENT,
                      PG_DROP_GROUP_STATEMENT, PG_DROP_INDEX_STATEMENT, PG_DROP_LANGUAGE_STATEMENT, PG_DROP_OPERATOR_CLASS_STATEMENT,
                      PG_DROP_OPERATOR_FAMILY_STATEMENT, PG_DROP_OPERATOR_STATEMENT, PG_DROP_OWNED_STATEMENT, PG_DROP_ROLE_STATEMENT,
                      PG_DROP_RULE_STATEMENT, PG_DROP_SCHEMA_STATEMENT, PG_DROP_SEQUENCE_STATEMENT, PG_DROP_SERVER_STATEMENT,
                      PG_DROP_STATEMENT, PG_DROP_TABLESPACE_STATEMENT, PG_DROP_TABLE_STATEMENT, PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT,
                      PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_DROP_TEXT_SEARCH_PARSER_STATEMENT,
                      PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_DROP_TRIGGER_STATEMENT, PG_DROP_TYPE_STATEMENT,
                      PG_DROP_USER_MAPPING_STATEMENT, PG_DROP_USER_STATEMENT, PG_DROP_VIEW_STATEMENT, PG_END_STATEMENT,
                      PG_EXECUTE_STATEMENT, PG_EXIT_STATEMENT, PG_EXPLAIN_STATEMENT, PG_FETCH_STATEMENT, PG_FOR_LOOP_STATEMENT,
                      PG_GET_DIAGNOSTICS_STATEMENT, PG_GRANT_STATEMENT, PG_IF_STATEMENT, PG_INSERT_STATEMENT, PG_LISTEN_STATEMENT,
                      PG_LOAD_STATEMENT, PG_LOCK_STATEMENT, PG_LOOP_STATEMENT, PG_MOVE_STATEMENT, PG_NOTIFY_STATEMENT, PG_NULL_STATEMENT,
                      PG_OTHER_STATEMENT, PG_PREPARE_TRANSACTION_STATEMENT, PG_REASSIGN_OWNED_STATEMENT,
                      PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, PG_REINDEX_STATEMENT, PG_RELEASE_SAVEPOINT_STATEMENT, PG_RESET_STATEMENT,
                      PG_RETURN_STATEMENT, PG_REVOKE_STATEMENT, PG_ROLLBACK_PREPARED_STATEMENT, PG_ROLLBACK_STATEMENT,
                      PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, PG_SECURITY_LABEL_STATEMENT, PG_SELECT_STATEMENT, PG_SET_STATEMENT,
                      PG_SHOW_STATEMENT, PG_START_TRANSACTION_STATEMENT, PG_TRUNCATE_STATEMENT, PG_UNLISTEN_STATEMENT, PG_UPDATE_STATEMENT,
                      PG_VACUUM_STATEMENT, PG_WHILE_LOOP_STATEMENT, PG_WITH_DML_STATEMENT, SQL_STATEMENT),
  };

  /* ********************************************************** */
  // pl: (pl_statement | sql_statement), else sql_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<statement>");
    // if_pl selects by language. In PL/pgSQL code, pl_statement_parser_ tries PL statements and
    // then SQL ones; elsewhere, sql_statement_parser_ tries SQL statements only. Both lambdas add
    // one to the level.
    r = if_pl(b, l + 1, pl_statement_parser_, sql_statement_parser_);
    // _NONE_ gives the section no type of its own, so the node comes from the statement rule that
    // matched. statement_recover_parser_ is the recovery predicate that exit_section_ uses for
    // this section.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // ddl_statement | dml_statement | other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    // The order is DDL, then DML, then the rest. The first rule that matches wins, so a later rule
    // only sees input the earlier ones rejected.
    r = PgDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = PgDmlParsing.dml_statement(b, l + 1);
    if (!r) r = PgOtherParsing.other_statement(b, l + 1);
    return r;
  }

  // pl_statement | sql_statement
  static boolean pl_or_sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_or_sql_statement")) return false;
    boolean r;
    // PL/pgSQL statements are tried before SQL ones, so where both could match, the PL rule builds
    // the node.
    r = PgPlParsing.pl_statement(b, l + 1);
    if (!r) r = sql_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<if_pl pl other>>: the first in PL/pgSQL code, the second elsewhere
  static boolean if_pl(PsiBuilder b, int l, Parser pl, Parser other) {
    // Only the chosen parser runs, so PL rules are never tried outside PL/pgSQL code. The test is
    // on the language of the parser that owns this builder.
    return getParser(b).getLanguage() instanceof PostgresDialect.PlDialect ? pl.parse(b, l) : other.parse(b, l);
  }

  /* ********************************************************** */
  // <<report_incomplete x>>: x, then the error that what may follow it is missing
  static boolean report_incomplete(PsiBuilder b, int l, Parser parser) {
    // A failed parser returns false with no error, leaving the caller free to try other branches.
    // On success the error sits right after the parsed text and the node is kept.
    if (!parser.parse(b, l)) return false;
    report_error_(b, false);
    return true;
  }

  /* ********************************************************** */
  // '(' item (',' item)* ')'
  static boolean p_list(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    // The rule is pinned on '('. From here it returns true even when items or ')' are missing,
    // with errors at each gap; for example, '(a, b' returns true with an error where ')' is
    // expected.
    p = r; // pin = 1
    // The first item is required. A missing one gets an error, but parsing still goes on to the
    // commas and ')'.
    r = r && report_error_(b, item.parse(b, l));
    r = p && report_error_(b, p_list_items(b, l + 1, item)) && r;
    // p is evaluated before r, so ')' is consumed even after a broken item list.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' item)*
  private static boolean p_list_items(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "p_list_items")) return false;
    int c = current_position_(b);
    // Each comma must be followed by an item. In '(a,)' the comma is consumed, the item fails with
    // an error and the loop stops, leaving ')' for the caller. empty_element_parsed_guard_ stops
    // the loop if an iteration did not advance.
    while (consumeToken(b, PG_COMMA)) {
      if (!report_error_(b, item.parse(b, l)) || !empty_element_parsed_guard_(b, "p_list_items", c)) break;
      c = current_position_(b);
    }
    // Always returns true, since zero or more further items is a match.
    return true;
  }

  /* ********************************************************** */
  // '(' [item (',' item)*] ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser item) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // Unlike p_list, an empty '()' is accepted. When no first item follows '(', no error is
    // reported, r stays true and only ')' is then required. When an item does follow, the rest of
    // the list is parsed as in p_list.
    if (r && item.parse(b, l)) r = report_error_(b, p_list_items(b, l + 1, item));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column reference (',' column reference)*
  public static boolean column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    // The first reference is required and pins the rule, so a failed first reference rolls the
    // section back and returns false.
    p = r; // pin = 1
    // The loop stops at the first missing comma, or at the first comma without a reference. In 'a,
    // b,' the trailing comma leaves r false, but the pin still makes the rule return true.
    while (r && consumeToken(b, PG_COMMA)) {
      r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' column_list ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Uses the generic grammar's column_list, not the column_list above.
    return SqlGeneratedParser.column_list(b, l);
  }

  // table reference ['(' column_list ')']
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Delegates to the rule of the SQL-92 grammar.
    return Sql92GeneratedParser.table_opt_column_list(b, l);
  }

  /* ********************************************************** */
  public static boolean aggregate_ref(PsiBuilder b, int l) {
    // Aggregates are referenced with SQL_FUNCTION_REFERENCE, the same type as functions.
    return parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
  }

  public static boolean collation_ref(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
  }

  public static boolean view_ref(PsiBuilder b, int l) {
    // Views are parsed as SQL_TABLE_REFERENCE, the same type as tables.
    return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  }

  // [schema '.'] operator
  public static boolean operator_ref(PsiBuilder b, int l) {
    return anyOperatorRef(b, l + 1);
  }

  // ANALYZE | ANALYSE
  public static boolean analyze_keyword(PsiBuilder b, int l) {
    // Either spelling is one keyword token with no node of its own, and ANALYZE is tried first.
    return consumeToken(b, PG_ANALYZE) || consumeToken(b, PG_ANALYSE);
  }

  // TRUE | FALSE | ON | OFF | string | number
  public static boolean boolean_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    if (!r) r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    // Only the four keywords are wrapped in the PG_BOOLEAN_LITERAL section. A failed match rolls
    // back, and since each attempt is a single token, nothing is left consumed.
    exit_section_(b, m, PG_BOOLEAN_LITERAL, r);
    // Strings and numbers are tried after the section has closed, so they are not wrapped in
    // PG_BOOLEAN_LITERAL. ON yields a boolean literal, while '1' or 1 go to parseString or
    // parseNumber instead.
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(',' | ')' | ';')
  public static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // True keeps the recovery skipping. It stops at ',', ')' or ';', and also at a statement
    // keyword that reservedStatementStart accepts, so an error inside a list does not swallow the
    // next statement.
    return !commaParenSemicolonFast(b, l) && !reservedStatementStart(b);
  }

  // !(')' | ';')
  public static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Same as comma_paren_semicolon_recover, except that a comma does not stop the skipping.
    return !parenSemicolonFast(b, l) && !reservedStatementStart(b);
  }

  // skips to the end of the statement: its separator, or a line that starts another statement
  public static boolean statement_recover(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.statementRecover(b, l, statement_start_parser_);
  }

  private static boolean reservedStatementStart(PsiBuilder b) {
    // Both checks must hold: the token must be in STATEMENT_START, and reservedKeywordCondition,
    // called with 0, must accept it.
    return STATEMENT_START.contains(b.getTokenType()) && reservedKeywordCondition(b, 0);
  }

  /** The keywords that start a statement. */
  static final TokenSet STATEMENT_START = TokenSet.create(
    PG_ABORT, PG_ALTER, PG_ANALYSE, PG_ANALYZE, PG_BEGIN, PG_CHECKPOINT, PG_CLOSE, PG_CLUSTER, PG_COMMENT, PG_COMMIT, PG_COPY, PG_CREATE,
    PG_DEALLOCATE, PG_DECLARE, PG_DELETE, PG_DISCARD, PG_DO, PG_DROP, PG_END, PG_EXECUTE, PG_EXPLAIN, PG_FETCH, PG_GRANT, PG_INSERT,
    PG_LISTEN, PG_LOAD, PG_LOCK, PG_MOVE, PG_NOTIFY, PG_PREPARE, PG_REASSIGN, PG_REFRESH, PG_REINDEX, PG_RELEASE, PG_RESET, PG_REVOKE,
    PG_ROLLBACK, PG_SAVEPOINT, PG_SECURITY, PG_SELECT, PG_SET, PG_SHOW, PG_START, PG_TABLE, PG_TRUNCATE, PG_UNLISTEN, PG_UPDATE,
    PG_VACUUM, PG_VALUES, PG_WITH);

  // statement_start_parser_ ignores the level and only looks at the current token. The other three
  // add one to the level before calling their rule, and all four let methods be passed where a
  // Parser is expected.
  static final Parser statement_start_parser_ = (b, l) -> STATEMENT_START.contains(b.getTokenType());
  static final Parser statement_recover_parser_ = (b, l) -> statement_recover(b, l + 1);
  // pl_or_sql_statement tries PL first, so SQL statements remain valid inside PL/pgSQL code.
  static final Parser pl_statement_parser_ = (b, l) -> pl_or_sql_statement(b, l + 1);
  static final Parser sql_statement_parser_ = (b, l) -> sql_statement(b, l + 1);
}
