/*
 * Parses Hsql SQL text into a PSI tree by plugging dialect rules into the shared SqlParser
 * framework. parseLight picks a start rule from the requested root element type: an expression, a
 * single statement, a table column list, or else a whole script of statements. Statements try the
 * DDL, DML, other and procedural rule sets in turn, and a keyword-driven recovery step lets
 * parsing resume after a broken statement. Smaller rules for column, index-column and table column
 * lists are shared with the other Hsql rule classes. EXTENDS_SETS_ is passed to the adapted
 * builder so that collapsible wrapper markers fold onto a more specific child node.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Each rule method takes the builder and a nesting level l, passes l + 1 to the rules it calls,
 * and returns whether the rule matched; marker sections opened with enter_section_ must be closed
 * with exit_section_ in the same method, or the builder's marker stack is left unbalanced.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlGeneratedParser extends SqlParser implements PsiParser, LightPsiParser {

  // The dialect is handed to SqlParser; this class keeps no state of its own, and every rule below
  // is static.
  public HsqlGeneratedParser(SqlLanguageDialectEx language) {
    super(language);
  }

  // Returns the same static array that parseLight hands to adapt_builder_, so the framework and
  // the builder both work from one set of extends groups.
  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return EXTENDS_SETS_;
  }

  // Goes through statement rather than statement_inner, so a single parsed statement still gets
  // the HSQL_STATEMENT collapse and the statement recovery step.
  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return statement(b, l);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return HsqlDmlParsing.query_expression(b, l);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l) {
    return HsqlDdlParsing.type_element(b, l);
  }

  // With optional true a failed match returns false with no error, so the caller can try another
  // form; with optional false an error is recorded at the current position before returning false.
  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean allowNested) {
    if (HsqlExpressionParsing.value_expression(b, l)) return true;
    // report_error_ is given false as the match result, which makes it record the parse error; its
    // return value is not needed here.
    if (!optional) SqlGeneratedParserUtil.report_error_(b, false);
    return false;
  }

  // Runs the light parse to build markers, then asks the builder for the finished tree whose root
  // has type t.
  public ASTNode parse(final IElementType t, final PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // Chooses the start rule from t, so a caller can reparse a lone expression, statement or table
  // column list as well as a full script.
  public void parseLight(final IElementType t, PsiBuilder b) {
    boolean r;
    // b is reassigned to the adapted builder; every call after this must use it, since the section
    // and error helpers rely on the state it carries, such as the parser and the extends sets.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level-0 root section, closed at the end of this method with the element type t.
    final Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    if (t == HsqlTypes.HSQL_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == HsqlTypes.HSQL_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == HsqlTypes.HSQL_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      // Any other root type, such as a file, is parsed as a script of statements.
      r = parse_root_(t, b, 0);
    }
    // Closes the root marker as t with the rule's result; TRUE_CONDITION lets tokens left after
    // the chosen rule be absorbed under the root, so the tree spans the whole input even when the
    // rule stopped early.
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  // Level l + 1 is passed down, and statement_parser_ adds one more, so each statement starts two
  // levels below the root section.
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  // Five groups of element types; when a _COLLAPSE_ section would wrap exactly one child whose
  // type shares a group with the section's type, the wrapper is dropped. For example, statement
  // opens HSQL_STATEMENT, and because HSQL_SELECT_STATEMENT is in the last group, input made of
  // one select node stays a single select node instead of a select node inside a statement node.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    SqlGeneratedParserUtil.create_token_set_(HsqlTypes.HSQL_BETWEEN_EXPRESSION, HsqlTypes.HSQL_BINARY_EXPRESSION,
                                             HsqlTypes.HSQL_CASE_EXPRESSION, HsqlTypes.HSQL_INTERVAL_LITERAL,
                                             HsqlTypes.HSQL_PARENTHESIZED_EXPRESSION, HsqlTypes.HSQL_SEQUENCE_VALUE_EXPRESSION,
                                             HsqlTypes.HSQL_UNARY_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(HsqlTypes.HSQL_EXPLICIT_TABLE_EXPRESSION, HsqlTypes.HSQL_EXTENDED_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_FROM_ALIAS_DEFINITION, HsqlTypes.HSQL_INTERSECT_EXPRESSION,
                                             HsqlTypes.HSQL_JOIN_EXPRESSION, HsqlTypes.HSQL_PARENTHESIZED_SIMPLE_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_PARENTHESIZED_SUB_QUERY_EXPRESSION, HsqlTypes.HSQL_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_SIMPLE_QUERY_EXPRESSION, HsqlTypes.HSQL_TABLE_REFERENCE,
                                             HsqlTypes.HSQL_UNION_EXPRESSION, HsqlTypes.HSQL_UNNEST_LATERAL_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(HsqlTypes.HSQL_CREATE_ALIAS_STATEMENT, HsqlTypes.HSQL_CREATE_ASSERTION_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_CAST_STATEMENT, HsqlTypes.HSQL_CREATE_CHARSET_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_COLLATION_STATEMENT, HsqlTypes.HSQL_CREATE_DOMAIN_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_FUNCTION_STATEMENT, HsqlTypes.HSQL_CREATE_INDEX_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_PROCEDURE_STATEMENT, HsqlTypes.HSQL_CREATE_ROLE_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_SCHEMA_STATEMENT, HsqlTypes.HSQL_CREATE_SEQUENCE_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_STATEMENT, HsqlTypes.HSQL_CREATE_TABLE_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_TRANSLATION_STATEMENT, HsqlTypes.HSQL_CREATE_TRIGGER_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_TYPE_STATEMENT, HsqlTypes.HSQL_CREATE_USER_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_VIEW_STATEMENT),
    SqlGeneratedParserUtil.create_token_set_(HsqlTypes.HSQL_COLUMN_ALIAS_DEFINITION, HsqlTypes.HSQL_EXPLICIT_TABLE_EXPRESSION,
                                             HsqlTypes.HSQL_EXPRESSION, HsqlTypes.HSQL_EXTENDED_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_FROM_ALIAS_DEFINITION, HsqlTypes.HSQL_INTERSECT_EXPRESSION,
                                             HsqlTypes.HSQL_JOIN_EXPRESSION, HsqlTypes.HSQL_PARENTHESIZED_SIMPLE_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_PARENTHESIZED_SUB_QUERY_EXPRESSION, HsqlTypes.HSQL_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_SELECT_ALIAS_DEFINITION, HsqlTypes.HSQL_SIMPLE_QUERY_EXPRESSION,
                                             HsqlTypes.HSQL_TABLE_ALIAS_DEFINITION, HsqlTypes.HSQL_TABLE_EXPRESSION,
                                             HsqlTypes.HSQL_TABLE_REFERENCE, HsqlTypes.HSQL_UNION_EXPRESSION,
                                             HsqlTypes.HSQL_UNNEST_LATERAL_QUERY_EXPRESSION, HsqlTypes.HSQL_VALUES_EXPRESSION,
                                             HsqlTypes.HSQL_WITH_QUERY_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(HsqlTypes.HSQL_ALTER_CATALOG_STATEMENT, HsqlTypes.HSQL_ALTER_CONSTRAINT_STATEMENT,
                                             HsqlTypes.HSQL_ALTER_DOMAIN_STATEMENT, HsqlTypes.HSQL_ALTER_INDEX_STATEMENT,
                                             HsqlTypes.HSQL_ALTER_ROUTINE_STATEMENT, HsqlTypes.HSQL_ALTER_SCHEMA_STATEMENT,
                                             HsqlTypes.HSQL_ALTER_SEQUENCE_STATEMENT, HsqlTypes.HSQL_ALTER_STATEMENT,
                                             HsqlTypes.HSQL_ALTER_TABLE_STATEMENT, HsqlTypes.HSQL_ALTER_TYPE_STATEMENT,
                                             HsqlTypes.HSQL_ALTER_USER_STATEMENT, HsqlTypes.HSQL_BACKUP_DATABASE_STATEMENT,
                                             HsqlTypes.HSQL_BLOCK_STATEMENT, HsqlTypes.HSQL_CALL_STATEMENT,
                                             HsqlTypes.HSQL_CASE_STATEMENT, HsqlTypes.HSQL_CF_STATEMENT,
                                             HsqlTypes.HSQL_CHECKPOINT_STATEMENT, HsqlTypes.HSQL_COMMENT_STATEMENT,
                                             HsqlTypes.HSQL_COMMIT_STATEMENT, HsqlTypes.HSQL_CONNECT_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_ALIAS_STATEMENT, HsqlTypes.HSQL_CREATE_ASSERTION_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_CAST_STATEMENT, HsqlTypes.HSQL_CREATE_CHARSET_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_COLLATION_STATEMENT, HsqlTypes.HSQL_CREATE_DOMAIN_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_FUNCTION_STATEMENT, HsqlTypes.HSQL_CREATE_INDEX_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_PROCEDURE_STATEMENT, HsqlTypes.HSQL_CREATE_ROLE_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_SCHEMA_STATEMENT, HsqlTypes.HSQL_CREATE_SEQUENCE_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_STATEMENT, HsqlTypes.HSQL_CREATE_TABLE_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_TRANSLATION_STATEMENT, HsqlTypes.HSQL_CREATE_TRIGGER_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_TYPE_STATEMENT, HsqlTypes.HSQL_CREATE_USER_STATEMENT,
                                             HsqlTypes.HSQL_CREATE_VIEW_STATEMENT, HsqlTypes.HSQL_DDL_STATEMENT,
                                             HsqlTypes.HSQL_DECLARE_NONPL_STATEMENT, HsqlTypes.HSQL_DECLARE_STATEMENT,
                                             HsqlTypes.HSQL_DELETE_STATEMENT, HsqlTypes.HSQL_DISCONNECT_STATEMENT,
                                             HsqlTypes.HSQL_DML_STATEMENT, HsqlTypes.HSQL_DROP_ASSERTION_STATEMENT,
                                             HsqlTypes.HSQL_DROP_CAST_STATEMENT, HsqlTypes.HSQL_DROP_CHARACTER_SET_STATEMENT,
                                             HsqlTypes.HSQL_DROP_COLLATION_STATEMENT, HsqlTypes.HSQL_DROP_DOMAIN_STATEMENT,
                                             HsqlTypes.HSQL_DROP_INDEX_STATEMENT, HsqlTypes.HSQL_DROP_ROLE_STATEMENT,
                                             HsqlTypes.HSQL_DROP_ROUTINE_STATEMENT, HsqlTypes.HSQL_DROP_SCHEMA_STATEMENT,
                                             HsqlTypes.HSQL_DROP_SEQUENCE_STATEMENT, HsqlTypes.HSQL_DROP_STATEMENT,
                                             HsqlTypes.HSQL_DROP_TABLE_STATEMENT, HsqlTypes.HSQL_DROP_TRANSLATION_STATEMENT,
                                             HsqlTypes.HSQL_DROP_TRIGGER_STATEMENT, HsqlTypes.HSQL_DROP_USER_STATEMENT,
                                             HsqlTypes.HSQL_DROP_VIEW_STATEMENT, HsqlTypes.HSQL_EXPLAIN_PLAN_STATEMENT,
                                             HsqlTypes.HSQL_FOR_LOOP_STATEMENT, HsqlTypes.HSQL_GENERAL_PL_STATEMENT,
                                             HsqlTypes.HSQL_GET_DIAGNOSTICS_STATEMENT, HsqlTypes.HSQL_GRANT_STATEMENT,
                                             HsqlTypes.HSQL_IF_STATEMENT, HsqlTypes.HSQL_INSERT_STATEMENT, HsqlTypes.HSQL_ITERATE_STATEMENT,
                                             HsqlTypes.HSQL_LEAVE_STATEMENT, HsqlTypes.HSQL_LOOP_STATEMENT,
                                             HsqlTypes.HSQL_MERGE_INTO_STATEMENT, HsqlTypes.HSQL_OTHER_STATEMENT,
                                             HsqlTypes.HSQL_PL_SET_STATEMENT, HsqlTypes.HSQL_PL_STATEMENT,
                                             HsqlTypes.HSQL_REPEAT_LOOP_STATEMENT, HsqlTypes.HSQL_RESIGNAL_STATEMENT,
                                             HsqlTypes.HSQL_RETURN_STATEMENT, HsqlTypes.HSQL_REVOKE_STATEMENT,
                                             HsqlTypes.HSQL_ROLLBACK_STATEMENT, HsqlTypes.HSQL_SAVEPOINT_STATEMENT,
                                             HsqlTypes.HSQL_SCRIPT_STATEMENT, HsqlTypes.HSQL_SELECT_STATEMENT,
                                             HsqlTypes.HSQL_SET_STATEMENT, HsqlTypes.HSQL_SHUTDOWN_STATEMENT,
                                             HsqlTypes.HSQL_SIGNAL_STATEMENT, HsqlTypes.HSQL_STATEMENT,
                                             HsqlTypes.HSQL_TRUNCATE_SCHEMA_STATEMENT, HsqlTypes.HSQL_TRUNCATE_TABLE_STATEMENT,
                                             HsqlTypes.HSQL_UPDATE_STATEMENT, HsqlTypes.HSQL_WHILE_LOOP_STATEMENT),
  };

  /* ********************************************************** */
  // column reference (COMMA column reference)*
  static boolean column_list(PsiBuilder b, int l) {
    // The recursion guard returns false once l passes the builder's depth limit, which stops
    // runaway nesting on malformed input.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    // A _NONE_ section adds no node; it exists so the pin below can record an error and keep what
    // was parsed.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Pinned on the first reference: once it parses, the rule reports a match even if later parts
    // fail, and exit_section_ records the error instead of rolling back.
    p = r;
    // column_list_1 returns true whenever the recursion guard passes, so in practice r is decided
    // by the first reference alone.
    r = r && column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA column reference)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    // Zero or more further comma-separated references; for "a, b, c" the first reference is a and
    // this loop takes ", b" and ", c" before stopping at the next non-comma token.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_list_1_0(b, l + 1)) break;
      // Breaks when an iteration consumed no tokens, which would otherwise loop forever on a match
      // of zero width.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA column reference
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    // The comma is pinned, so for "(a, )" the comma is consumed, the missing reference is recorded
    // as an error and true is returned; the next iteration then fails at the right paren and the
    // loop ends.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_list RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Cheap check of the next token before any marker is opened, so a non-paren input fails at
    // once with no section to unwind.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    // Everything between and including the parens becomes one HSQL_REFERENCE_LIST node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_REFERENCE_LIST, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    // Pinned on the left paren, so after "(" the node is always kept, even when the list or the
    // closing paren is missing.
    p = r;
    // report_error_ records an error when the list fails and passes the failure on, so "()"
    // produces an error rather than a silent empty list.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    // Uses p rather than r so the right paren is still consumed after a faulty list; the trailing
    // r keeps an earlier failure. For "()" the paren is consumed but r stays false, and the pin
    // still makes the method return true.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !commaParenSemicolonFast
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // A negative lookahead: the _NOT_ section rolls the builder back, so no tokens are consumed,
    // and the result is true while the lookahead helper does not match at the current position.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // always succeeds with an empty expression element
  public static boolean expression(PsiBuilder b, int l) {
    // No recursion guard is needed since nothing is called; the marker is closed at once as an
    // empty HSQL_EXPRESSION node and true is returned, so when parseLight starts here any tokens
    // are left for its root section to absorb.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref (COMMA index_column_ref)*
  static boolean index_column_list(PsiBuilder b, int l) {
    // Same shape as column_list, but each item may carry an ASC or DESC suffix, as in "(name DESC,
    // id)".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = index_column_ref(b, l + 1);
    p = r;
    // index_column_list_1 is true whenever its recursion guard passes, so the first item alone
    // decides the match.
    r = r && index_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b, int l) {
    // For "name DESC, id" the first item takes "name DESC" and this loop takes ", id", then stops
    // at the first token that is not a comma.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!index_column_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration left the position unchanged, guarding against an endless
      // loop on empty matches.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1_0")) return false;
    // The comma is pinned, so "a," followed by no column still counts as a match with an error
    // recorded.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r;
    r = r && index_column_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN index_column_list RIGHT_PAREN
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    // Fails at once, before any marker exists, when the next token is not a left paren.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_REFERENCE_LIST, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    p = r;
    // A failed item list is reported as an error while parsing continues to the closing paren.
    r = r && SqlGeneratedParserUtil.report_error_(b, index_column_list(b, l + 1));
    // p keeps the right paren attempt going after a broken list, while && r keeps the earlier
    // failure in the result.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column reference (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    // A plain section with no pin: if the reference fails, exit_section_ rolls back and the method
    // returns false with nothing consumed.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // index_column_ref_1 is always true past its guard, so an item is just a reference with the
    // sort keyword optional.
    r = r && index_column_ref_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The result of the alternative is ignored: a missing ASC or DESC is allowed and consumes
    // nothing.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ASC);
    // ASC is tried first; DESC is tried only when ASC was not the next token, and if neither
    // matches the section rolls back.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !parenSemicolonFast
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Like comma_paren_semicolon_recover but built on the paren and semicolon lookahead helper; it
    // consumes nothing and is true while that helper does not match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !SqlGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    // Opens a collapsible HSQL_STATEMENT section; the "<statement>" frame name is what error
    // messages show as expected when no statement form matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_STATEMENT, "<statement>");
    boolean r;
    r = statement_inner(b, l + 1);
    // statement_recover_parser_ is the recovery step for this frame, used to skip tokens after a
    // broken statement until a point where a new statement may begin.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement |
  //   dml_statement |
  //   other_statement |
  //   general_pl_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_inner")) return false;
    // A plain section: when every branch fails, the builder is rolled back to where it started.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Branches are tried in order and the first match wins, so when two branches accept the same
    // start the earlier one decides the node built.
    r = HsqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = HsqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = HsqlOtherParsing.other_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.general_pl_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<statement_recover_0_0>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Passes the keyword alternatives below to statementRecover through
    // statement_recover_0_0_parser_; the rule comment above gives the recovery as the negation of
    // that keyword check.
    return SqlGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // label_definition |
  //   ALTER |
  //   BACKUP |
  //   BEGIN |
  //   CASE |
  //   CHECKPOINT |
  //   COMMENT |
  //   COMMIT |
  //   CONNECT |
  //   CREATE |
  //   DECLARE |
  //   DELETE |
  //   DISCONNECT |
  //   DROP |
  //   EXPLAIN |
  //   FOR |
  //   GET |
  //   GRANT |
  //   IF |
  //   INSERT |
  //   ITERATE |
  //   LEAVE |
  //   LOOP |
  //   MERGE |
  //   REPEAT |
  //   RESIGNAL |
  //   RETURN |
  //   REVOKE |
  //   ROLLBACK |
  //   SAVEPOINT |
  //   SCRIPT |
  //   SELECT |
  //   SET |
  //   SHUTDOWN |
  //   SIGNAL |
  //   TABLE |
  //   TRUNCATE |
  //   UPDATE |
  //   VALUES |
  //   WHILE |
  //   WITH |
  //   ELSE |
  //   ELSEIF |
  //   END |
  //   UNTIL |
  //   WHEN
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    // Matches a label definition or one of the listed keywords, covering tokens that can begin a
    // statement, such as SELECT or CREATE, and tokens that end or continue a procedural block,
    // such as END, ELSE or UNTIL.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The label definition is tried before the keyword checks.
    r = HsqlPlParsing.label_definition(b, l + 1);
    // consumeTokenFast matches without adding the keyword to the expected-token list, so this
    // check does not clutter error messages.
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ALTER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_BACKUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_BEGIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_CASE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_CHECKPOINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_COMMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_COMMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_CONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_CREATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_DECLARE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_DISCONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_DROP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_EXPLAIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_GET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_GRANT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_IF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_INSERT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ITERATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_LEAVE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_LOOP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_MERGE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_REPEAT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_RESIGNAL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_RETURN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_REVOKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SAVEPOINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SCRIPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SHUTDOWN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SIGNAL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_TRUNCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_VALUES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHILE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_UNTIL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHEN);
    // On no match the section rolls back, so a failed check leaves the position unchanged.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // The table reference is pinned: for "t(a, b)" both parts parse, while for "t" alone the
    // missing list is recorded as an error and true is still returned.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    // Collapsible HSQL_TABLE_COLUMN_LIST section named "<table column list>" in error messages.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_TABLE_COLUMN_LIST, "<table column list>");
    boolean r, p;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // The column list is required here, unlike table_opt_column_list.
    r = r && column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Same shape as table_column_list but with items that may carry ASC or DESC; it builds the
    // same HSQL_TABLE_COLUMN_LIST element type, so code walking the tree sees no difference in
    // node type.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_TABLE_COLUMN_LIST, "<table index column list>");
    boolean r, p;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // For "t(name DESC)" the table reference is followed by the index column list; without a paren
    // the pin keeps the node and records an error.
    r = r && index_column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Same as table_column_list except that the paren list may be left out, so "t" alone parses
    // with no error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r, p;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // table_opt_column_list_1 is true whenever its guard passes, so the match depends on the table
    // reference.
    r = r && table_opt_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored; a missing list consumes nothing and the optional part still succeeds.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  // Wraps statement as a Parser object so parseScript can call it for each statement in a script;
  // each call adds one nesting level.
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement(b, l + 1);
    }
  };
  // Wraps the keyword check so statementRecover can call it through the Parser interface.
  final static GeneratedParserUtilBase.Parser statement_recover_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement_recover_0_0(b, l + 1);
    }
  };
  // Wraps statement_recover as the recovery Parser passed to exit_section_ in statement.
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return statement_recover(b, l + 1);
    }
  };
}
