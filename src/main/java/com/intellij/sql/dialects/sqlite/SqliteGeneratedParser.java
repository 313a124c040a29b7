/*
 * Parses SQLite scripts at the top level and holds small rules that the dialect's other parsing
 * classes share. The overrides give the shared SqlParser its entry points. Statements go to
 * statement, which tries the DDL, DML and other statement parsers in that order, while query, data
 * type and value expression parsing delegate to SqliteDmlParsing, SqliteDdlParsing and
 * SqliteExpressionParsing. When no statement parses, statement_recover, reached through the static
 * Parser objects at the end, is the section's recovery rule. The remaining rules parse column
 * lists and table references with column lists, and each passes the level l plus one to its
 * sub-rules for recursion_guard_.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Root parser of the SQLite dialect: a script of statements, each one a DDL, DML or other statement
 * (SqliteDdlParsing, SqliteDmlParsing, SqliteOtherParsing), and the small rules they share.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class SqliteGeneratedParser extends SqlParser {

  public SqliteGeneratedParser(SqlLanguageDialectEx language) {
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

  // A plain query is tried before one that starts with WITH.
  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return SqliteDmlParsing.query_expression(b, l) || SqliteDmlParsing.with_query_expression(b, l);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l) {
    return SqliteDdlParsing.type_element(b, l);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean allowNested) {
    if (SqliteExpressionParsing.value_expression(b, l)) return true;
    // Only a required expression reports an error when it fails; an optional one just returns
    // false.
    if (!optional) report_error_(b, false);
    return false;
  }

  // Each set groups element types that extend one another, and getExtendsTokenSets hands them to
  // the parser utilities. They let a _COLLAPSE_ section such as statement drop its own node when
  // the single node inside belongs to the same set. SQLITE_PARENTHESIZED_EXPRESSION and the CREATE
  // statement types each appear in two sets.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(SQLITE_BETWEEN_EXPRESSION, SQLITE_BINARY_EXPRESSION, SQLITE_CASE_EXPRESSION, SQLITE_EXPRESSION,
                      SQLITE_FUNCTION_CALL, SQLITE_PARENTHESIZED_EXPRESSION, SQLITE_UNARY_EXPRESSION),
    create_token_set_(SQLITE_INTERSECT_EXPRESSION, SQLITE_JOIN_EXPRESSION, SQLITE_PARENTHESIZED_EXPRESSION, SQLITE_QUERY_EXPRESSION,
                      SQLITE_UNION_EXPRESSION, SQLITE_VALUES_EXPRESSION, SQLITE_WITH_QUERY_EXPRESSION),
    create_token_set_(SQLITE_CREATE_INDEX_STATEMENT, SQLITE_CREATE_STATEMENT, SQLITE_CREATE_TABLE_STATEMENT,
                      SQLITE_CREATE_TRIGGER_STATEMENT, SQLITE_CREATE_VIEW_STATEMENT, SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT),
    create_token_set_(SQLITE_ALTER_STATEMENT, SQLITE_ALTER_TABLE_STATEMENT, SQLITE_ANALYZE_STATEMENT, SQLITE_BEGIN_TRANSACTION_STATEMENT,
                      SQLITE_COMMIT_TRANSACTION_STATEMENT, SQLITE_CREATE_INDEX_STATEMENT, SQLITE_CREATE_SAVEPOINT_STATEMENT,
                      SQLITE_CREATE_SCHEMA_STATEMENT, SQLITE_CREATE_STATEMENT, SQLITE_CREATE_TABLE_STATEMENT,
                      SQLITE_CREATE_TRIGGER_STATEMENT, SQLITE_CREATE_VIEW_STATEMENT, SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT,
                      SQLITE_DDL_STATEMENT, SQLITE_DELETE_STATEMENT, SQLITE_DETACH_DATABASE_STATEMENT, SQLITE_DML_STATEMENT,
                      SQLITE_DROP_INDEX_STATEMENT, SQLITE_DROP_STATEMENT, SQLITE_DROP_TABLE_STATEMENT, SQLITE_DROP_TRIGGER_STATEMENT,
                      SQLITE_DROP_VIEW_STATEMENT, SQLITE_EXPLAIN_STATEMENT, SQLITE_INSERT_STATEMENT, SQLITE_OTHER_STATEMENT,
                      SQLITE_PRAGMA_STATEMENT, SQLITE_RAISE_STATEMENT, SQLITE_REINDEX_STATEMENT, SQLITE_RELEASE_SAVEPOINT_STATEMENT,
                      SQLITE_ROLLBACK_TRANSACTION_STATEMENT, SQLITE_SELECT_STATEMENT, SQLITE_STATEMENT, SQLITE_UPDATE_STATEMENT,
                      SQLITE_VACUUM_STATEMENT),
  };

  /* ********************************************************** */
  // TRUE | FALSE | ON | OFF | YES | NO | <<parseNumber>>
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    // <boolean> is the name used when this rule is expected but missing.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_BOOLEAN_LITERAL, "<boolean>");
    boolean r;
    r = consumeToken(b, SQLITE_TRUE);
    if (!r) r = consumeToken(b, SQLITE_FALSE);
    if (!r) r = consumeToken(b, SQLITE_ON);
    if (!r) r = consumeToken(b, SQLITE_OFF);
    // YES is matched by its text, because no token type is used for it here.
    if (!r) r = consumeToken(b, "YES");
    if (!r) r = consumeToken(b, SQLITE_NO);
    // Any number is also accepted as a boolean.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column reference (COMMA column reference)*
  public static boolean column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The first reference pins the rule: once it parses, the result is true and later failures are
    // reported instead of rolled back.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA column reference)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_1")) return false;
    // c is the position before each comma item. empty_element_parsed_guard_ ends the loop when an
    // item returns true without moving, which would otherwise repeat forever.
    int c = current_position_(b);
    while (true) {
      if (!column_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA column reference
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // A comma alone pins the item, so a comma with no name after it reports the missing reference
    // yet still counts as progress for the loop.
    r = consumeToken(b, SQLITE_COMMA);
    p = r;
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_list RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // This check comes before any section is opened, so a missing paren returns false without an
    // error.
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_REFERENCE_LIST, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, column_list(b, l + 1));
    // The right paren is sought even when the list inside failed, so the group can still close,
    // and r is true only when both parts succeeded.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !commaParenSemicolonFast
  public static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    // A _NOT_ section is a lookahead predicate: it consumes nothing and succeeds exactly when
    // commaParenSemicolonFast fails.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column reference [COLLATE collation] (ASC | DESC)? (COMMA ...)*
  static boolean index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = index_column_ref(b, l + 1);
    p = r;
    // Each item after a comma is reported when missing, and a failed item ends the loop. The rule
    // stays true once the first item parsed, so a trailing comma gives an error but still a list.
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = report_error_(b, index_column_ref(b, l + 1));
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column reference [COLLATE collation] (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    // If the reference fails, the plain section is closed without a node. COLLATE and then ASC or
    // DESC are optional and are read only after a reference.
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (r) SqliteDdlParsing.collate_clause(b, l + 1);
    if (r) SqliteDdlParsing.asc_desc_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    // _COLLAPSE_ with SQLITE_STATEMENT lets a single concrete statement node stand in for the
    // whole statement, since both types sit in the last extends set.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_STATEMENT, "<statement>");
    boolean r;
    // Order matters, because the first statement parser that succeeds wins: DDL forms are tried
    // before DML and then the rest.
    r = SqliteDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = SqliteDmlParsing.dml_statement(b, l + 1);
    if (!r) r = SqliteOtherParsing.other_statement(b, l + 1);
    // On failure, statement_recover_parser_ is passed as the recovery rule for this section.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !<<statement_recover_0_0>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // The shared helper receives the keyword check below as a Parser object.
    return SqlGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // the tokens a statement starts with, and END of a trigger body
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // consumeTokenFast looks only at the current token, so at most one keyword is taken and the
    // first match ends the chain.
    r = consumeTokenFast(b, SQLITE_ALTER);
    if (!r) r = consumeTokenFast(b, SQLITE_ANALYZE);
    if (!r) r = consumeTokenFast(b, SQLITE_ATTACH);
    if (!r) r = consumeTokenFast(b, SQLITE_BEGIN);
    if (!r) r = consumeTokenFast(b, SQLITE_COMMIT);
    if (!r) r = consumeTokenFast(b, SQLITE_CREATE);
    if (!r) r = consumeTokenFast(b, SQLITE_DELETE);
    if (!r) r = consumeTokenFast(b, SQLITE_DETACH);
    if (!r) r = consumeTokenFast(b, SQLITE_DROP);
    if (!r) r = consumeTokenFast(b, SQLITE_END);
    if (!r) r = consumeTokenFast(b, SQLITE_EXPLAIN);
    if (!r) r = consumeTokenFast(b, SQLITE_INSERT);
    if (!r) r = consumeTokenFast(b, SQLITE_PRAGMA);
    if (!r) r = consumeTokenFast(b, SQLITE_REINDEX);
    if (!r) r = consumeTokenFast(b, SQLITE_RELEASE);
    if (!r) r = consumeTokenFast(b, SQLITE_REPLACE);
    if (!r) r = consumeTokenFast(b, SQLITE_ROLLBACK);
    if (!r) r = consumeTokenFast(b, SQLITE_SAVEPOINT);
    if (!r) r = consumeTokenFast(b, SQLITE_SELECT);
    if (!r) r = consumeTokenFast(b, SQLITE_UPDATE);
    if (!r) r = consumeTokenFast(b, SQLITE_VACUUM);
    if (!r) r = consumeTokenFast(b, SQLITE_VALUES);
    if (!r) r = consumeTokenFast(b, SQLITE_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table reference LEFT_PAREN index_column_list RIGHT_PAREN
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    // The table reference pins the rule, so a missing or broken column list after it is reported
    // while the rule still returns true.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_TABLE_COLUMN_LIST, "<table index column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_index_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN index_column_list RIGHT_PAREN
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    // With no left paren it returns false before opening a section, which leaves
    // table_index_column_list failed but pinned, and so reported.
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_REFERENCE_LIST, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, index_column_list(b, l + 1));
    // As in column_list_as_ref_list, the right paren is still sought after a bad list.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // The column list is optional and its result is ignored, so only the table reference decides
    // r.
    if (r) column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These wrap the recovery rules as Parser objects for statement and statement_recover, and each
  // adds one to the level it receives.
  final static GeneratedParserUtilBase.Parser statement_recover_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement_recover_0_0(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement_recover(b, l + 1);
    }
  };
}
