package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;

/**
 * Holds only static rule methods and a few static Parser adaptors, with no instance state. The
 * builder passed to every call carries the parse position, the open markers and the error state.
 */
public class PgDmlParsing {
/* ********************************************************** */
  // PG_LEFT_BRACKET value_expression range_expression? PG_RIGHT_BRACKET
  static boolean array_item_expression(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth count passes the builder's limit; this bounds
    // mutual recursion such as value_expression reaching back into subscripts.
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    // Cheap test of the next token before any marker is opened; a subscript can only start with
    // '['.
    if (!nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = consumeToken(b, PG_LEFT_BRACKET);
    // Once '[' is consumed the rule is pinned, so from here on it returns true even if later parts
    // fail, reporting errors rather than rolling back.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    // Because '&& r' comes last, each later step still runs after an earlier one failed, as long
    // as the rule is pinned.
    r = p && report_error_(b, array_item_expression_2(b, l + 1)) && r;
    // For 'a[1' the missing ']' is reported, yet the subscript still counts as parsed and keeps
    // its tokens.
    r = p && consumeToken(b, PG_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_expression?
  private static boolean array_item_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression_2")) return false;
    // The range part is optional, so its result is ignored. range_expression is a left section and
    // wraps the index just read, which turns '[1:3]' into one binary expression over 1 and 3.
    range_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // short_reference array_item_expression*
  static boolean column_ref_with_array(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array")) return false;
    boolean r;
    // Plain section: if the reference or the subscript loop fails, exit_section_ rolls the builder
    // back to this marker.
    Marker m = enter_section_(b);
    // The column name becomes a SQL_COLUMN_SHORT_REFERENCE element; for 'a[1][2]' the loop below
    // then reads two subscripts after it.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && column_ref_with_array_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // array_item_expression*
  private static boolean column_ref_with_array_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array_1")) return false;
    int c = current_position_(b);
    // Zero-or-more loop. It stops at the first subscript that fails, and
    // empty_element_parsed_guard_ also stops it when a pass succeeds without moving past the
    // position saved in c, which would otherwise loop forever.
    while (true) {
      if (!array_item_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_ref_with_array_1", c)) break;
      c = current_position_(b);
    }
    // A star repetition never fails, even when no subscript follows.
    return true;
  }

  /* ********************************************************** */
  // column_ref_with_array (PG_COMMA column_ref_with_array)*
  static boolean column_ref_with_array_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array_list")) return false;
    boolean r, p;
    // _NONE_ section with no element type, so the entries sit directly inside the
    // PG_REFERENCE_LIST node that the caller creates.
    Marker m = enter_section_(b, l, _NONE_);
    r = column_ref_with_array(b, l + 1);
    // Pinned on the first entry, so a broken later entry produces an error without discarding the
    // columns already read.
    p = r; // pin = 1
    r = r && column_ref_with_array_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA column_ref_with_array)*
  private static boolean column_ref_with_array_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_ref_with_array_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_ref_with_array_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA column_ref_with_array
  private static boolean column_ref_with_array_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma: in '(a, )' the comma is kept and the missing column is reported,
    // instead of the loop stopping just before the comma.
    p = r; // pin = PG_COMMA
    r = r && column_ref_with_array(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN column_ref_with_array_list PG_RIGHT_PAREN
  public static boolean column_with_array_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_with_array_list_as_ref_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    // Builds a PG_REFERENCE_LIST node spanning the parentheses and the columns. insert_into_target
    // uses it as the optional column list of an INSERT.
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // A failing column list is reported, and the ')' is still tried so that the node closes at the
    // parenthesis.
    r = r && report_error_(b, column_ref_with_array_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // from_table (PG_COMMA from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    // With _COLLAPSE_, a single table as in 'FROM t' leaves no wrapper and the table stands alone,
    // while 'FROM a, b' keeps a PG_JOIN_EXPRESSION node that holds both tables.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    p = r; // pin = 1
    // The comma loop always succeeds, so once the first table is read the result depends only on
    // that table.
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma: 'FROM a,' keeps the comma and reports the missing table.
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    // from_table is still attempted after the step before it, because the pin forces evaluation
    // before '&& r'.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_COMMA | &PG_LEFT_PAREN PG_COMMA
  static boolean comma_or_paren(PsiBuilder b, int l) {
    // comma_or_paren serves as the separator parser that row_constructor_list passes to
    // parseListAsTree.
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain comma is tried first; a failed attempt is rolled back by the section.
    r = consumeToken(b, PG_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PG_LEFT_PAREN PG_COMMA
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PG_LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    boolean r;
    // _AND_ section: a positive lookahead. It tests for '(' and rolls the builder back whether or
    // not the token matched, so the token is never kept.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_NATURAL? PG_CROSS PG_JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_op")) return false;
    // Fast fail unless the next token is CROSS or NATURAL, before any marker is opened.
    if (!nextTokenIs(b, "", PG_CROSS, PG_NATURAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // NATURAL is optional, so this step always succeeds and consumes NATURAL when it is present.
    r = cross_join_op_0(b, l + 1);
    // consumeTokens with pin 1: once CROSS is taken, a missing JOIN is reported and the call still
    // succeeds. For 'NATURAL LEFT JOIN' CROSS fails at once, the section rolls NATURAL back, and
    // join_expression's second alternative handles it.
    r = r && consumeTokens(b, 1, PG_CROSS, PG_JOIN);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NATURAL?
  private static boolean cross_join_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_op_0")) return false;
    consumeToken(b, PG_NATURAL);
    return true;
  }

  /* ********************************************************** */
  // PG_FROM [PG_ONLY] table_reference table_alias_definition? using_table_list_clause? dml_where_clause? returning_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // The DELETE keyword has already been consumed by delete_statement_inner, so this rule starts
    // at FROM.
    if (!nextTokenIs(b, PG_FROM)) return false;
    boolean r, p;
    // Creates the PG_DML_INSTRUCTION node, which covers everything after DELETE inside the
    // statement node.
    Marker m = enter_section_(b, l, _NONE_, PG_DML_INSTRUCTION, null);
    r = consumeToken(b, PG_FROM);
    // Pinned on FROM. For 'DELETE FROM WHERE x' the missing table is reported and the optional
    // parts are still tried on 'WHERE x'.
    p = r; // pin = 1
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The optional steps always return true, so report_error_ can only fire for the table
    // reference. The call order fixes the clause order: ONLY, table, alias, USING, WHERE,
    // RETURNING.
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_5(b, l + 1)) && r;
    // RETURNING comes last, so a WHERE placed after it is not read by this rule.
    r = p && delete_dml_instruction_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PG_ONLY]
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // table_alias_definition?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // using_table_list_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    using_table_list_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_6")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // Checking for DELETE first lets dml_statement move past this alternative without opening a
    // marker.
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The inner rule is pinned on DELETE, so any text that starts with DELETE yields a
    // PG_DELETE_STATEMENT node, errors included.
    r = delete_statement_inner(b, l + 1);
    // The element type is given only at exit, and a false result drops the marker and rolls back.
    exit_section_(b, m, PG_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_DELETE delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    // Shared by delete_statement, delete_statement_left and returning_expression, which differ
    // only in how they wrap the result; this rule adds no node of its own.
    if (!recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELETE);
    // Pinned on DELETE, so a malformed instruction keeps the keyword and reports errors.
    p = r; // pin = 1
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_left")) return false;
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r;
    // _LEFT_: when used after a WITH clause, the PG_DELETE_STATEMENT node reaches back over the
    // node completed just before it, so 'WITH q AS (...) DELETE FROM t' becomes one delete
    // statement that contains its WITH clause.
    Marker m = enter_section_(b, l, _LEFT_, PG_DELETE_STATEMENT, null);
    r = delete_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_DISTINCT distinct_clause_1
  public static boolean distinct_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distinct_clause")) return false;
    if (!nextTokenIs(b, PG_DISTINCT)) return false;
    boolean r, p;
    // PG_DISTINCT_CLAUSE covers DISTINCT and its optional ON list.
    Marker m = enter_section_(b, l, _NONE_, PG_DISTINCT_CLAUSE, null);
    r = consumeToken(b, PG_DISTINCT);
    p = r; // pin = 1
    // The ON part is optional, so a bare 'DISTINCT' completes the clause.
    r = r && distinct_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // distinct_clause_1_0?
  private static boolean distinct_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distinct_clause_1")) return false;
    distinct_clause_1_0(b, l + 1);
    return true;
  }

  // PG_ON PG_LEFT_PAREN value_expression (PG_COMMA value_expression)* PG_RIGHT_PAREN
  private static boolean distinct_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distinct_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ON);
    // Pinned on ON: in 'DISTINCT ON a' the missing '(' is reported, and the expression and the
    // rest of the list are still parsed.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, distinct_clause_1_0_3(b, l + 1)) && r;
    // A missing ')' is reported and the clause still succeeds, because the pin was set on ON.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA value_expression)*
  private static boolean distinct_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distinct_clause_1_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!distinct_clause_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "distinct_clause_1_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA value_expression
  private static boolean distinct_clause_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distinct_clause_1_0_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma: 'ON (a, )' keeps the comma and reports the missing expression.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_dml_statement | select_statement | insert_statement | update_statement | delete_statement | truncate_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // _COLLAPSE_ drops the PG_DML_STATEMENT wrapper when a single statement node fills it.
    // Alternatives are tried in order, each failure is rolled back and the first success wins, so
    // 'WITH q AS (...) UPDATE t SET ...' is taken by with_dml_statement before select_statement is
    // tried.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DML_STATEMENT, "<dml statement>");
    r = with_dml_statement(b, l + 1);
    // select_statement has no leading-token check, so it is fully attempted whenever the WITH form
    // fails.
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_WHERE dml_where_clause_1
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, PG_WHERE)) return false;
    boolean r, p;
    // Produces the same PG_WHERE_CLAUSE node as where_clause, but the condition may also be
    // CURRENT OF a cursor.
    Marker m = enter_section_(b, l, _NONE_, PG_WHERE_CLAUSE, null);
    r = consumeToken(b, PG_WHERE);
    // Pinned on WHERE, so a missing condition is reported and the clause is kept.
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml_where_clause_1_0 | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF is tried first. When the tokens are not CURRENT OF followed by a cursor name,
    // that attempt is rolled back and the text is read as an ordinary condition.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_CURRENT PG_OF cursor_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 both keywords are required and nothing is partly accepted; the rollback on
    // failure comes from this section's marker.
    r = consumeTokens(b, 0, PG_CURRENT, PG_OF);
    // The cursor name becomes a SQL_CURSOR_REFERENCE element.
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_TABLE [PG_ONLY] table_reference [PG_OP_MUL]
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_TABLE)) return false;
    // Not pinned: if anything after TABLE fails, the whole expression, TABLE included, is rolled
    // back and query_primary sees no match.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TABLE);
    r = r && explicit_table_expression_1(b, l + 1);
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && explicit_table_expression_3(b, l + 1);
    // Closed as PG_EXPLICIT_TABLE_EXPRESSION only on success; 'TABLE ONLY t *' fills every
    // optional slot.
    PgGeneratedParserUtil.exit_section_(b, m, PG_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  // [PG_ONLY]
  private static boolean explicit_table_expression_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_ONLY);
    return true;
  }

  // [PG_OP_MUL]
  private static boolean explicit_table_expression_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression_3")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_OP_MUL);
    return true;
  }

  /* ********************************************************** */
  // ([PG_AS] select_alias_condition value_expression)+, marked as an error "value"
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // parseAndMarkError runs the wrapped parser and marks what it consumed as an error that names
    // "value". select_target calls this after its alias, so in 'SELECT a b c' the stray c is
    // flagged instead of ending the target list.
    return PgGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /**
   * Adapts extra_value_expressions_0_1 to the Parser interface for parseAndMarkError; like the
   * other adaptors here it adds one to the depth count.
   */
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.extra_value_expressions_0_1(b, l + 1);
    }
  };

  // ([PG_AS] select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // One-or-more: the first occurrence is required and decides r, and further occurrences are
    // read in the loop until one fails or consumes nothing.
    boolean r = extra_value_expressions_0_1_0(b, l + 1);
    // The loop runs only when the first occurrence matched, and c is refreshed after each
    // successful pass for the empty-progress guard.
    for (int c = PgGeneratedParserUtil.current_position_(b); r; c = PgGeneratedParserUtil.current_position_(b)) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PG_AS] select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = extra_value_expressions_0_1_0_0(b, l + 1);
    // The alias lookahead keeps a clause keyword from being read as a stray value, so in 'SELECT a
    // b FROM t' nothing is taken after b.
    r = r && select_alias_condition(b, l + 1);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PG_AS]
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  /* ********************************************************** */
  // PG_FETCH (PG_FIRST | PG_NEXT) [number] row_rows PG_ONLY
  public static boolean fetch_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_FETCH)) return false;
    // PG_FETCH_CLAUSE, pinned on FETCH. Each later part is still tried after a failure, so 'FETCH
    // 5 ROWS ONLY' reports the missing FIRST or NEXT yet keeps 5, ROWS and ONLY.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_FETCH_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FETCH);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, fetch_clause_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, fetch_clause_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, row_rows(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_ONLY) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FIRST | PG_NEXT
  private static boolean fetch_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_clause_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FIRST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_NEXT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [number]
  private static boolean fetch_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_clause_2")) return false;
    // The row count is optional: 'FETCH FIRST ROW ONLY' skips it.
    PgGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [PG_RANGE | PG_ROWS] (frame_pos | PG_BETWEEN frame_pos PG_AND frame_pos)
  public static boolean frame_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause")) return false;
    // No leading-token check and no pin: both parts must succeed or the whole clause is rolled
    // back. window_body treats the clause as optional.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_FRAME_CLAUSE, "<frame clause>");
    boolean r = frame_clause_0(b, l + 1);
    r = r && frame_clause_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [PG_RANGE | PG_ROWS]
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_0")) return false;
    // RANGE or ROWS is optional, so a bare frame position is already a complete clause.
    frame_clause_0_0(b, l + 1);
    return true;
  }

  // PG_RANGE | PG_ROWS
  private static boolean frame_clause_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RANGE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ROWS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // frame_pos | PG_BETWEEN frame_pos PG_AND frame_pos
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A single position is tried first. If it fails, its partial tokens are rolled back before the
    // BETWEEN form is tried.
    boolean r = frame_pos(b, l + 1);
    if (!r) r = frame_clause_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_BETWEEN frame_pos PG_AND frame_pos
  private static boolean frame_clause_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Unpinned: 'BETWEEN 1 PRECEDING AND' with no second position fails as a whole and is rolled
    // back.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_BETWEEN);
    r = r && frame_pos(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_AND);
    r = r && frame_pos(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_CURRENT PG_ROW | (PG_UNBOUNDED | value_expression) (PG_PRECEDING | PG_FOLLOWING)
  static boolean frame_pos(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // parseTokens with pin 0 tries CURRENT ROW as an all-or-nothing pair under its own marker.
    boolean r = PgGeneratedParserUtil.parseTokens(b, 0, PG_CURRENT, PG_ROW);
    if (!r) r = frame_pos_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_UNBOUNDED | value_expression) (PG_PRECEDING | PG_FOLLOWING)
  private static boolean frame_pos_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Both halves are required, as in '3 PRECEDING' or 'UNBOUNDED FOLLOWING'; a bare '3' fails and
    // is rolled back.
    boolean r = frame_pos_1_0(b, l + 1);
    r = r && frame_pos_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_UNBOUNDED | value_expression
  private static boolean frame_pos_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // UNBOUNDED is tested before value_expression, so the word is taken as the keyword.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_UNBOUNDED);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_PRECEDING | PG_FOLLOWING
  private static boolean frame_pos_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_PRECEDING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FOLLOWING);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<reserved keyword>
  //     | PG_CROSS
  //     | PG_EXCEPT
  //     | PG_FETCH
  //     | PG_FOR
  //     | PG_FULL
  //     | PG_GROUP
  //     | PG_HAVING
  //     | PG_INNER
  //     | PG_INTERSECT
  //     | PG_JOIN
  //     | PG_LEFT
  //     | PG_LIMIT
  //     | PG_LOOP
  //     | PG_NATURAL
  //     | PG_OFFSET
  //     | PG_ON
  //     | PG_ORDER
  //     | PG_RETURNING
  //     | PG_RIGHT
  //     | PG_THEN
  //     | PG_UNION
  //     | PG_USING
  //     | PG_WHERE
  //     | PG_WINDOW
  //     | PG_WITH)
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    // _NOT_ section: a negative lookahead that succeeds only when none of the listed tokens is
    // next and never keeps tokens. In 'FROM t WHERE x' it stops WHERE from becoming t's alias.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !from_alias_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved keyword>
  //     | PG_CROSS
  //     | PG_EXCEPT
  //     | PG_FETCH
  //     | PG_FOR
  //     | PG_FULL
  //     | PG_GROUP
  //     | PG_HAVING
  //     | PG_INNER
  //     | PG_INTERSECT
  //     | PG_JOIN
  //     | PG_LEFT
  //     | PG_LIMIT
  //     | PG_LOOP
  //     | PG_NATURAL
  //     | PG_OFFSET
  //     | PG_ON
  //     | PG_ORDER
  //     | PG_RETURNING
  //     | PG_RIGHT
  //     | PG_THEN
  //     | PG_UNION
  //     | PG_USING
  //     | PG_WHERE
  //     | PG_WINDOW
  //     | PG_WITH
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // reservedKeywordCondition is checked first; the consumeTokenFast calls then add the clause
    // and join keywords that must also end a table alias. Any token matched here is discarded by
    // the _NOT_ section around the call.
    boolean r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CROSS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_EXCEPT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FETCH);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FOR);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FULL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_GROUP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_HAVING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INNER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INTERSECT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_JOIN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LEFT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LIMIT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LOOP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_NATURAL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OFFSET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ON);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ORDER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RETURNING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RIGHT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_THEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_USING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WHERE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WINDOW);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PG_AS] from_alias_condition identifier [column_alias_list]
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    // _LEFT_: the PG_FROM_ALIAS_DEFINITION node reaches back over the table element completed just
    // before it, so 't AS x' ends up as one alias-definition node that contains t.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r = from_alias_definition_0(b, l + 1);
    // Unpinned: if the keyword check or the identifier fails, an AS already consumed is rolled
    // back too, so 'AS WHERE' leaves both tokens in place.
    r = r && from_alias_condition(b, l + 1);
    r = r && PgGeneratedParserUtil.parseIdentifier(b, l+1);
    r = r && from_alias_definition_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [PG_AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // The column alias list is optional, as in 't AS x(a, b)'.
    PgDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_FROM)) return false;
    // PG_FROM_CLAUSE, pinned on FROM. In 'SELECT a FROM WHERE b' the clause holds only FROM and
    // the missing table is reported.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_,
      PG_FROM_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FROM);
    boolean p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_primary_plain (join_expression*)
  //     | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The plain table form is tried first; only when it fails, and is rolled back, is the braced
    // OJ form attempted.
    boolean r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_primary_plain (join_expression*)
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = table_primary_plain(b, l + 1);
    // Pinned once a table primary is read, so a broken join after it yields errors without losing
    // the table.
    p = r; // pin = 1
    r = r && from_table_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (join_expression*)
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_table_0_1")) return false;
    while (true) {
      int c = PgGeneratedParserUtil.current_position_(b);
      // Each join_expression is a left section, so 'a JOIN b ON p JOIN c ON q' nests: the second
      // join node wraps the first.
      if (!join_expression(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "from_table_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (PG_AS [identifier] | identifier) column_typed_alias_list <<setOn NO_ALIAS>>
  public static boolean from_typed_alias_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition")) return false;
    // _LEFT_: wraps the function call parsed just before it, in the same way as
    // from_alias_definition.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_FROM_TYPED_ALIAS_DEFINITION, "<from typed alias definition>");
    boolean r = from_typed_alias_definition_0(b, l + 1);
    r = r && PgDdlParsing.column_typed_alias_list(b, l + 1);
    // setOn records NO_ALIAS on the builder once a typed alias has been read. table_primary_alias
    // later clears the flag and counts it as the alias, so no second alias is parsed for the same
    // table.
    r = r && PgGeneratedParserUtil.setOn(b, l + 1, "NO_ALIAS");
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_AS [identifier] | identifier
  private static boolean from_typed_alias_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // AS with an optional name is tried first, then a bare name, so 'AS (a int)' is accepted with
    // no name.
    boolean r = from_typed_alias_definition_0_0(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseIdentifier(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_AS [identifier]
  private static boolean from_typed_alias_definition_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_AS);
    r = r && from_typed_alias_definition_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [identifier]
  private static boolean from_typed_alias_definition_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition_0_0_1")) return false;
    PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GROUP BY value_expression (COMMA value_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, PG_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_GROUP_BY_CLAUSE, null);
    // Pin 1 inside consumeTokens: after GROUP, a missing BY is reported and the clause goes on.
    r = consumeTokens(b, 1, PG_GROUP, PG_BY);
    p = r; // pin = 1
    // A missing first expression is reported, and the comma list is still parsed.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads ', expression' pairs until one fails. Each pair is all-or-nothing, so a trailing comma
   * is rolled back and left to the caller.
   */
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA value_expression
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, PG_HAVING)) return false;
    boolean r, p;
    // Reads HAVING followed by one or more comma-separated expressions, using the same shape as
    // group_by_clause.
    Marker m = enter_section_(b, l, _NONE_, PG_HAVING_CLAUSE, null);
    r = consumeToken(b, PG_HAVING);
    p = r; // pin = 1
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && having_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Same unpinned comma loop as in group_by_clause: a trailing comma is not consumed.
   */
  private static boolean having_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!having_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "having_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA expression
  private static boolean having_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_op_tail updatability_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    // _LEFT_INNER_ section with no element type, so it adds no node of its own.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    // Every part of table_op_tail is optional, so this step succeeds even when nothing follows the
    // query. The order read is ORDER BY, the OFFSET/LIMIT/FETCH group, a PL INTO clause, and
    // finally FOR UPDATE or FOR SHARE.
    r = table_op_tail(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // updatability_clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    // Locking comes after the limits, so 'LIMIT 1 FOR UPDATE' is read but 'FOR UPDATE LIMIT 1'
    // leaves LIMIT unread here.
    updatability_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO
  //   insert_into_target
  //   DEFAULT VALUES | values_expression | query_expression
  //   returning_clause?
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    // INTO is checked before any marker is opened. insert_into_clause then consumes INTO and the
    // target, and this rule is pinned once that succeeds.
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    // A missing source (DEFAULT VALUES, VALUES or a query) is reported, and RETURNING is still
    // tried.
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT VALUES | values_expression | query_expression
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT VALUES is tried as a pair first. When DEFAULT is absent the pair rolls back, so a
    // plain VALUES list falls through to values_expression.
    r = parseTokens(b, 0, PG_DEFAULT, PG_VALUES);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on INTO, so a failing target is reported rather than rolled back.
    r = consumeToken(b, PG_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &LEFT_PAREN !(LEFT_PAREN PG_SELECT)
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    // Fast fail unless '(' is next.
    if (!nextTokenIsFast(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds only when the parenthesis does not open a SELECT. 'INSERT INTO t (SELECT 1)'
    // therefore reads the parenthesis as a query, while 'INSERT INTO t (a, b) VALUES (1, 2)' reads
    // it as a column list. The _NOT_ section discards the tokens it looked at.
    r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN PG_SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_LEFT_PAREN);
    r = r && consumeToken(b, PG_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ref
  //   [insert_into_column_list_condition column_with_array_list_as_ref_list]
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // _COLLAPSE_: without a column list only the table reference is left and the
    // PG_TABLE_COLUMN_LIST wrapper is dropped; with a list, the node holds the reference and the
    // PG_REFERENCE_LIST.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<insert into target>");
    // The table name becomes a SQL_TABLE_REFERENCE element.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [insert_into_column_list_condition column_with_array_list_as_ref_list]
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_condition column_with_array_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned pair: if the lookahead fails nothing is consumed, and the optional column list is
    // simply absent.
    r = insert_into_column_list_condition(b, l + 1);
    r = r && column_with_array_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_statement_inner
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, PG_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The inner rule is pinned on INSERT, so any text that starts with INSERT yields a
    // PG_INSERT_STATEMENT node, errors included.
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, m, PG_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_INSERT insert_dml_instruction
  static boolean insert_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, PG_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_INSERT);
    // Pinned on INSERT; the rest is handled by insert_dml_instruction, which makes the
    // PG_DML_INSTRUCTION node.
    p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_INSERT insert_dml_instruction
  public static boolean insert_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_left")) return false;
    if (!nextTokenIs(b, PG_INSERT)) return false;
    boolean r;
    // _LEFT_ variant used after a WITH clause, so the PG_INSERT_STATEMENT node starts at the WITH
    // clause completed before it.
    Marker m = enter_section_(b, l, _LEFT_, PG_INSERT_STATEMENT, null);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // intersect_op query_primary
  public static boolean intersect_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    if (!nextTokenIs(b, PG_INTERSECT)) return false;
    boolean r, p;
    // _LEFT_: each INTERSECT node wraps the query parsed before it, so 'a INTERSECT b INTERSECT c'
    // groups as (a INTERSECT b) INTERSECT c.
    Marker m = enter_section_(b, l, _LEFT_, PG_INTERSECT_EXPRESSION, null);
    r = intersect_op(b, l + 1);
    // Pinned on the operator: 'a INTERSECT' with nothing after it reports the missing query and
    // still returns true.
    p = r; // pin = 1
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_INTERSECT [PG_ALL | PG_DISTINCT]
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    if (!nextTokenIs(b, PG_INTERSECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INTERSECT);
    // ALL or DISTINCT is optional after INTERSECT.
    r = r && intersect_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_ALL | PG_DISTINCT]
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_1")) return false;
    intersect_op_1_0(b, l + 1);
    return true;
  }

  // PG_ALL | PG_DISTINCT
  private static boolean intersect_op_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r, p;
    // PG_JOIN_CONDITION_CLAUSE, pinned on ON, so a missing condition is reported.
    Marker m = enter_section_(b, l, _NONE_, PG_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, PG_ON);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // cross_join_op table_primary_plain |
  //   PG_NATURAL join_op from_table |
  //   join_op from_table (join_condition_clause |  using_clause)
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    // _LEFT_: the join node takes in the table or join completed before it. Alternatives go from
    // most specific to least: CROSS with optional NATURAL, then NATURAL with another join
    // operator, then a join operator that must be followed by ON or USING.
    Marker m = enter_section_(b, l, _LEFT_, PG_JOIN_EXPRESSION, "<join>");
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    if (!r) r = join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // cross_join_op table_primary_plain
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = cross_join_op(b, l + 1);
    // Pinned once the cross operator matched. Only a table primary may follow, with no ON or
    // USING; further joins come from the caller's loop.
    p = r; // pin = 1
    r = r && table_primary_plain(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NATURAL join_op from_table
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_NATURAL);
    r = r && join_op(b, l + 1);
    // Pin 2: the rule commits only after both NATURAL and an operator match, and if NATURAL has no
    // operator after it NATURAL is rolled back. NATURAL CROSS JOIN never reaches this point
    // because the first alternative takes it.
    p = r; // pin = 2
    // The right side is a full from_table, so it may carry joins of its own, and no ON or USING is
    // read.
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // join_op from_table (join_condition_clause |  using_clause)
  private static boolean join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = join_op(b, l + 1);
    // Pinned on the operator: 'a JOIN b' with no ON or USING keeps the join and reports the
    // missing condition.
    p = r; // pin = 1
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_expression_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // join_condition_clause |  using_clause
  private static boolean join_expression_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON is tried first; USING is tried only when ON is absent or fails.
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_INNER PG_JOIN | PG_LEFT PG_OUTER PG_JOIN | PG_LEFT PG_JOIN |
  //   PG_RIGHT PG_OUTER PG_JOIN | PG_RIGHT PG_JOIN | PG_FULL PG_OUTER PG_JOIN |
  //   PG_FULL PG_JOIN | PG_JOIN
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative is all-or-nothing through parseTokens and rolls back on failure, so 'LEFT
    // JOIN' is still found after the 'LEFT OUTER JOIN' attempt fails on JOIN. A bare JOIN is tried
    // last.
    r = parseTokens(b, 0, PG_INNER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_LEFT, PG_OUTER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_LEFT, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_RIGHT, PG_OUTER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_RIGHT, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_FULL, PG_OUTER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_FULL, PG_JOIN);
    if (!r) r = consumeToken(b, PG_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LATERAL LEFT_PAREN query_expression RIGHT_PAREN
  public static boolean lateral_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression")) return false;
    if (!nextTokenIs(b, PG_LATERAL)) return false;
    boolean r, p;
    // Produces a PG_EXPLICIT_TABLE_EXPRESSION node, the same type that simple_table_expression
    // creates.
    Marker m = enter_section_(b, l, _NONE_, PG_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeToken(b, PG_LATERAL);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    // Pin 2: LATERAL alone does not commit. Without a following '(' the rule rolls back, so
    // 'LATERAL f(1)' falls through to table_procedure_call_expression.
    p = r; // pin = 2
    r = r && report_error_(b, query_expression(b, l + 1));
    // A missing ')' is reported once pinned, and the query is still kept.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adaptor that hands paren_semicolon_recover to exit_section_ as a recovery parser;
   * named_query_body and parenthesized_query_item share it.
   */
  static final Parser paren_semicolon_recover_parser_ = (b,l) -> PgGeneratedParser.paren_semicolon_recover(b,l+1);
  /**
   * Reads LIMIT followed by ALL or an expression into a PG_LIMIT_CLAUSE node. It is pinned on
   * LIMIT, so a bare 'LIMIT' is kept with an error.
   */
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, PG_LIMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_LIMIT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, PG_LIMIT);
    p = r;
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ALL is tested before value_expression, so 'LIMIT ALL' is read as the keyword.
   */
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Body of a WITH query: the inner select, insert, update or delete form. exit_section_ receives
   * the paren_semicolon recovery parser, which handles leftover tokens of a broken body before
   * named_query_definition looks for its ')'.
   */
  static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = returning_expression(b, l + 1);
    exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * Reads 'name [(columns)] AS ( body )' into a PG_NAMED_QUERY_DEFINITION node. The pin is set
   * only after the body, so a failure up to that point rolls back the whole definition, while
   * afterwards a missing ')' is just reported: for 'q AS (SELECT 1' the node is kept with an error
   * at the end.
   */
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_NAMED_QUERY_DEFINITION, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && consumeToken(b, PG_AS);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    r = r && named_query_body(b, l + 1);
    p = r;
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The column names of the WITH query are optional.
   */
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    PgDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /**
   * Comma-separated named queries, pinned on the first definition.
   */
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = named_query_definition(b, l + 1);
    p = r;
    r = r && named_query_definition_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean named_query_definition_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_1")) return false;
    while (true) {
      // c is taken at the start of each pass here, which gives the empty-progress guard the same
      // check as the other loops.
      int c = current_position_(b);
      if (!named_query_definition_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "named_query_definition_list_1", c)) break;
    }
    return true;
  }

  /**
   * Pinned on the comma: 'WITH a AS (...),' with nothing after it reports the missing definition.
   */
  private static boolean named_query_definition_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && named_query_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads OFFSET, an expression and an optional ROW or ROWS into PG_OFFSET_CLAUSE. It is pinned on
   * OFFSET, so a missing expression is reported and ROW/ROWS is still tried.
   */
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, PG_OFFSET)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_OFFSET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, PG_OFFSET);
    p = r;
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_2")) return false;
    // ROW or ROWS is optional: 'OFFSET 10' and 'OFFSET 10 ROWS' both complete the clause.
    row_rows(b, l + 1);
    return true;
  }

  /**
   * Reads '{' OJ from_table '}' into a PG_JOIN_EXPRESSION node, matching the braces by token text.
   * There is no leading-token check, so on any other token the first consumeToken fails and the
   * section rolls back.
   */
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_JOIN_EXPRESSION, "<oj join expression>");
    r = consumeToken(b, "{");
    r = r && consumeToken(b, PG_OJ);
    r = r && from_table(b, l + 1);
    // Pinned only after the inner table, so among the parts only a missing '}' is reported rather
    // than rolled back.
    p = r;
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads ORDER BY and comma-separated order items into PG_ORDER_BY_CLAUSE. Pin 1 in consumeTokens
   * reports a missing BY, and the items are still parsed.
   */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, PG_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ORDER_BY_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r;
    r = r && report_error_(b, order_expression(b, l + 1));
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Unpinned comma pairs: a trailing comma is rolled back and left to the caller.
   */
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
    }
    return true;
  }

  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && order_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * An expression, then optionally ASC/DESC or USING with an operator, then optionally NULLS
   * FIRST/LAST; 'x DESC NULLS LAST' fills all three.
   */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  /**
   * asc_desc is tried before USING. The two are alternatives, so in 'x ASC USING <' only ASC is
   * read here.
   */
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgDdlParsing.asc_desc(b, l + 1);
    if (!r) r = using_operator_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2")) return false;
    PgDdlParsing.nulls_first_or_last(b, l + 1);
    return true;
  }

  /**
   * Content of a parenthesized FROM item, after parenthesized_table_expression has consumed '('.
   * Three readings are tried in order: a nested '(' opening a query with an optional alias and
   * joins, as in '((SELECT 1) s JOIN t ON p)'; a query not starting with '(', as in '(SELECT 1)';
   * and a FROM item, as in '(a JOIN b ON p)'. Each failed reading is rolled back before the next.
   */
  static boolean parenthesized_from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_from_table_0(b, l + 1);
    if (!r) r = parenthesized_from_table_1(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean parenthesized_from_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_from_table_0_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    r = r && parenthesized_from_table_0_2(b, l + 1);
    r = r && parenthesized_from_table_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * _AND_ lookahead: '(' must come next, but it stays unconsumed for query_expression.
   */
  private static boolean parenthesized_from_table_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean parenthesized_from_table_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0_2")) return false;
    // The alias after a parenthesized query is optional; table_primary_alias also takes into
    // account a pending NO_ALIAS flag.
    table_primary_alias(b, l + 1);
    return true;
  }

  private static boolean parenthesized_from_table_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Each join wraps what came before it, as in from_table_0_1.
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parenthesized_from_table_0_3", c)) break;
    }
    return true;
  }

  private static boolean parenthesized_from_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_from_table_1_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * _NOT_ lookahead: it fails when '(' is next, which leaves parenthesized queries to the first
   * reading.
   */
  private static boolean parenthesized_from_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Reads '( query )' into PG_PARENTHESIZED_QUERY_EXPRESSION. It is pinned on '(', so a broken
   * inner query is reported and the ')' is still looked for.
   */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Runs query_expression under a section whose recovery parser is paren_semicolon_recover, which
   * handles tokens that a broken inner query leaves behind.
   */
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * Reads '(' plus a parenthesized FROM item plus ')' into PG_PARENTHESIZED_TABLE_EXPRESSION,
   * pinned on '('.
   */
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_TABLE_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parenthesized_from_table(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads PARTITION BY and comma-separated expressions into PG_PARTITION_BY_CLAUSE. Pin 1 in
   * consumeTokens reports a missing BY.
   */
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, PG_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARTITION_BY_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, PG_PARTITION, PG_BY);
    p = r;
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && partition_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Unpinned comma pairs: a trailing comma is rolled back.
   */
  private static boolean partition_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partition_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_by_clause_3", c)) break;
    }
    return true;
  }

  private static boolean partition_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adaptor that calls PgPlParsing.pl_into_clause. pl_into_if_available, pl_into_select_option and
   * select_into_clause pass it to if_pl as the PL branch.
   */
  static final Parser pl_into_clause_parser_ = (b,l) -> PgPlParsing.pl_into_clause(b,l+1);
  /**
   * In a PL context if_pl runs the PL INTO parser. Elsewhere it runs a fallback that succeeds
   * without consuming, so outside PL code this optional INTO reads nothing.
   */
  static boolean pl_into_if_available(PsiBuilder b, int l) {
    return PgGeneratedParser.if_pl(b, l + 1, pl_into_clause_parser_, pl_into_if_available_0_1_parser_);
  }

  /**
   * The non-PL fallback for pl_into_if_available: it returns true without consuming.
   */
  static final Parser pl_into_if_available_0_1_parser_ = (b,l) -> pl_into_if_available_0_1(b,l+1);
  private static boolean pl_into_if_available_0_1(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Wraps the if_pl choice in a PG_PL_INTO_SELECT_OPTION node. If the chosen parser fails, the
   * marker is rolled back and no node appears.
   */
  public static boolean pl_into_select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_into_select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.if_pl(b, l + 1, pl_into_clause_parser_, pl_into_select_option_0_1_parser_);
    exit_section_(b, m, PG_PL_INTO_SELECT_OPTION, r);
    return r;
  }

  static final Parser pl_into_select_option_0_1_parser_ = (b,l) -> pl_into_select_option_0_1(b,l+1);

  /**
   * Separator parser for row_constructor_list's parseListAsTree.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.comma_or_paren(b, l + 1);
    }
  };
  /**
   * The non-PL branch of select_into_clause.
   */
  static final Parser plain_into_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.plain_into_clause(b, l + 1);
    }
  };
  /**
   * Element parser for row_constructor_list's parseListAsTree.
   */
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.row_constructor(b, l + 1);
    }
  };
  /**
   * The PL branch of select_clause's if_pl: SELECT or PERFORM.
   */
  static final Parser select_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.select_clause_0_0(b, l + 1);
    }
  };
  /**
   * The non-PL branch of select_clause's if_pl: it consumes SELECT directly.
   */
  static final Parser select_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    }
  };

  /**
   * _NOT_ predicate over pl_into_select_option_0_1_0. Because that helper returns true without
   * consuming, this predicate returns false, so outside a PL context pl_into_select_option matches
   * nothing and select_clause_2 goes on.
   */
  private static boolean pl_into_select_option_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pl_into_select_option_0_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !pl_into_select_option_0_1_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean pl_into_select_option_0_1_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // INTO [temporary|temp] [table] reference
  public static boolean plain_into_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "plain_into_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    // Reads 'INTO [TEMP|TEMPORARY] [TABLE] name' into PG_SELECT_INTO_NEW_TABLE_CLAUSE, pinned on
    // INTO.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_SELECT_INTO_NEW_TABLE_CLAUSE, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_INTO);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, plain_into_clause_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, plain_into_clause_2(b, l + 1)) && r;
    // The new table name is the only required part after INTO; if it is missing, the error is
    // reported and the clause is kept.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [temporary|temp]
  private static boolean plain_into_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "plain_into_clause_1")) return false;
    PgDdlParsing.temporary_or_temp(b, l + 1);
    return true;
  }

  // [table]
  private static boolean plain_into_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "plain_into_clause_2")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_TABLE);
    return true;
  }

  /* ********************************************************** */
  // [with_ordinality] [from_typed_alias_definition]
  static boolean proc_call_tail(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Both parts are optional, so this succeeds even when nothing follows the function call; 'f()
    // WITH ORDINALITY AS x(a int)' fills both.
    r = proc_call_tail_0(b, l + 1);
    r = r && proc_call_tail_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [with ORDINALITY]
  private static boolean proc_call_tail_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail_0")) return false;
    proc_call_tail_0_0(b, l + 1);
    return true;
  }

  // with ORDINALITY
  private static boolean proc_call_tail_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail_0_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned once with_ordinality returns true; the trailing step always succeeds.
    r = with_ordinality(b, l + 1);
    p = r;
    r = r && proc_call_tail_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean proc_call_tail_0_0_1(PsiBuilder b, int l) {
    return true;
  }

  // [from_typed_alias_definition]
  private static boolean proc_call_tail_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail_1")) return false;
    // A typed alias here sets NO_ALIAS, and table_primary_alias then consumes that flag instead of
    // reading a second alias for the same item.
    from_typed_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // query_factor (union_expression)* inner_table_op_tail
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // _COLLAPSE_: a lone SELECT keeps no extra PG_QUERY_EXPRESSION wrapper. Factors joined by
    // UNION or EXCEPT are read first and the ORDER BY/limit/locking tail last, so in 'a UNION b
    // ORDER BY 1' the ORDER BY is attached after the union and not to b.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PgTypes.PG_QUERY_EXPRESSION, "<query expression>");
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (union_expression)*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_expression_1")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each union_expression is a left section, so 'a UNION b EXCEPT c' nests from left to right.
      if (!union_expression(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary (intersect_expression)*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_factor")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // INTERSECT binds tighter than UNION here: 'a UNION b INTERSECT c' reads 'b INTERSECT c' as
    // one factor of the union.
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (intersect_expression)*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_factor_1")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // values_expression | simple_query_expression | parenthesized_query_expression | explicit_table_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Alternatives in order; the first success wins and each failure is rolled back.
    // parenthesized_query_expression and explicit_table_expression test their leading token before
    // opening a marker.
    r = values_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ':' value_expression
  public static boolean range_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "range_expression")) return false;
    boolean r;
    // _LEFT_ PG_BINARY_EXPRESSION: the node starts at the expression parsed before ':', so '[1:3]'
    // yields a binary expression over 1 and 3. The ':' is matched by its token text.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PgTypes.PG_BINARY_EXPRESSION, "<range expression>");
    r = PgGeneratedParserUtil.consumeToken(b, ":");
    // Unpinned: a ':' with no expression after it is rolled back.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // RETURNING select_target_list (pl_into_if_available)?
  public static boolean returning_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "returning_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_RETURNING)) return false;
    boolean r, p;
    // PG_RETURNING_CLAUSE, pinned on RETURNING. A missing target list is reported, and an INTO
    // clause is still tried.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_RETURNING_CLAUSE, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RETURNING);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, select_target_list(b, l + 1));
    r = p && returning_clause_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (pl_into_if_available)?
  private static boolean returning_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "returning_clause_2")) return false;
    // Outside a PL context this reads nothing and succeeds.
    pl_into_if_available(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_statement_inner | insert_statement_inner | update_statement_inner | delete_statement_inner
  public static boolean returning_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "returning_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops PG_RETURNING_EXPRESSION when a single child fills it. Only the inner
    // statement forms are used, so no statement node of their own is made. select_statement_inner
    // is tried first and has no leading-token check.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PgTypes.PG_RETURNING_EXPRESSION, "<returning expression>");
    r = select_statement_inner(b, l + 1);
    if (!r) r = insert_statement_inner(b, l + 1);
    if (!r) r = update_statement_inner(b, l + 1);
    if (!r) r = delete_statement_inner(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_0 (value_paren_expression | value_expression)
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // row_constructor_0 succeeds without consuming, so the rule is pinned at once: it returns true
    // even when no expression follows, and a failed expression is reported instead.
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && row_constructor_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // value_paren_expression | value_expression
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // value_paren_expression is tried before value_expression, and its failure is rolled back
    // before the second form.
    r = PgExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // row_constructor (comma_or_paren row_constructor)* table_op_tail
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // row_constructor_list_0 succeeds without consuming, so this rule is pinned before the first
    // row.
    r = row_constructor_list_0(b, l + 1);
    p = r;
    // parseListAsTree reads the rows with row_constructor as the element parser and comma_or_paren
    // as the separator parser.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_));
    // table_op_tail lets a VALUES list carry ORDER BY, OFFSET, LIMIT or FETCH, as in 'VALUES (1),
    // (2) ORDER BY 1 LIMIT 1'.
    r = p && table_op_tail(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // ROWS | ROW
  static boolean row_rows(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_rows")) return false;
    // Fast fail unless ROW or ROWS is next.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ROW, PG_ROWS)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ROWS is tested before ROW; each is a single token, so the order only decides which test runs
    // first.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ROWS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ROW);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(reserved_keyword
  //     | ACTION
  //     | EXCEPT
  //     | FETCH
  //     | FOR
  //     | FROM
  //     | GROUP
  //     | HAVING
  //     | INTERSECT
  //     | LIMIT
  //     | LOOP
  //     | OFFSET
  //     | ORDER
  //     | RETURNING
  //     | THEN
  //     | UNION
  //     | WHERE
  //     | WINDOW
  //     | WITH)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Negative lookahead used before an implicit alias. In 'SELECT a FROM t' it stops FROM from
    // becoming a's alias, and it never keeps tokens.
    r = !select_alias_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //     | ACTION
  //     | EXCEPT
  //     | FETCH
  //     | FOR
  //     | FROM
  //     | GROUP
  //     | HAVING
  //     | INTERSECT
  //     | LIMIT
  //     | LOOP
  //     | OFFSET
  //     | ORDER
  //     | RETURNING
  //     | THEN
  //     | UNION
  //     | WHERE
  //     | WINDOW
  //     | WITH
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The reserved-keyword check comes first; the listed clause keywords then also count as ends
    // of a select item.
    r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ACTION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_EXCEPT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FETCH);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FOR);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FROM);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_GROUP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_HAVING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INTERSECT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LIMIT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LOOP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OFFSET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ORDER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RETURNING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_THEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WHERE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WINDOW);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (AS | select_alias_condition) identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_: the alias node takes in the target expression before it, so 'a AS b' becomes one
    // PG_SELECT_ALIAS_DEFINITION node holding a, AS and b.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PgTypes.PG_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS | select_alias_condition
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // With AS the keyword lookahead is skipped. Without AS the lookahead must pass, so in 'a FROM'
    // the word FROM is not taken as an alias.
    r = PgGeneratedParserUtil.consumeToken(b, PG_AS);
    if (!r) r = select_alias_condition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // if_pl(SELECT | PERFORM, SELECT) select_option? pl_into_select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_SELECT_CLAUSE, "<select clause>");
    // if_pl picks SELECT or PERFORM in a PL context and only SELECT elsewhere. Once that keyword
    // is read the clause is pinned, so a bare 'SELECT' keeps a PG_SELECT_CLAUSE with a reported
    // missing target list.
    r = PgGeneratedParser.if_pl(b, l + 1, select_clause_0_0_parser_, select_clause_0_1_parser_);
    p = r;
    // The option and the INTO steps always succeed, so only the target list can report an error
    // here.
    r = r && PgGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SELECT | PERFORM
  private static boolean select_clause_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PERFORM);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SELECT
  private static boolean select_clause_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // pl_into_select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_2")) return false;
    pl_into_select_option(b, l + 1);
    return true;
  }

  // if_pl(pl/pgsql select into clause, plain select into clause)
  static boolean select_into_clause(PsiBuilder b, int l) {
    // Unlike pl_into_if_available, the non-PL branch here reads a real INTO new-table clause.
    return PgGeneratedParser.if_pl(b, l + 1, pl_into_clause_parser_, plain_into_clause_parser_);
  }

    
    public static boolean select_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_option")) {
            return false;
        }
        // Fast fail unless ALL or DISTINCT is next.
        if (!nextTokenIs(b, "", PgTypes.PG_ALL, PgTypes.PG_DISTINCT)) {
            return false;
        }
        Marker m = enter_section_(b);
        // ALL is taken as a bare token, while DISTINCT goes through distinct_clause, which makes
        // its own PG_DISTINCT_CLAUSE node inside the PG_SELECT_OPTION node.
        boolean r = consumeToken(b, PgTypes.PG_ALL);
        if (!r) {
            r = distinct_clause(b, l + 1);
        }
        exit_section_(b, m, PgTypes.PG_SELECT_OPTION, r);
        return r;
    }
    
    public static boolean select_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_statement")) {
            return false;
        }
        // There is no leading-token check, so query_expression decides: any query form, including
        // VALUES or a parenthesized query, becomes a PG_SELECT_STATEMENT.
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_SELECT_STATEMENT, "<select statement>");
        boolean r = select_statement_inner(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    static boolean select_statement_inner(PsiBuilder b, int l) {
        // No depth check and no marker of its own; the guard runs in query_expression with the
        // incremented count.
        return query_expression(b, l + 1);
    }
    
    public static boolean select_statement_left(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_statement_left")) {
            return false;
        }
        // Used after a WITH clause by with_dml_statement. This section and
        // with_query_expression_left are both left sections, so both reach back over the WITH
        // clause.
        Marker m = enter_section_(b, l, _LEFT_, PgTypes.PG_SELECT_STATEMENT, "<select statement left>");
        boolean r = with_query_expression_left(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // value_expression select_alias_definition? extra_value_expressions?
    static boolean select_target(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target")) {
            return false;
        }
        Marker m = enter_section_(b);
        // Unpinned: if the expression fails, the target is rolled back. The alias step and the
        // stray-value step always succeed.
        boolean r = PgExpressionParsing.value_expression(b, l + 1);
        r = r && select_target_1(b, l + 1);
        r = r && select_target_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // select_alias_definition?
    private static boolean select_target_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_1")) {
            return false;
        }
        select_alias_definition(b, l + 1);
        return true;
    }
    
    // extra_value_expressions?
    private static boolean select_target_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_2")) {
            return false;
        }
        extra_value_expressions(b, l + 1);
        return true;
    }
    
    // select_target (COMMA select_target)*
    static boolean select_target_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_list")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = select_target(b, l + 1);
        // Pinned on the first target, so a broken later target keeps the earlier ones.
        boolean p = r;
        r = r && select_target_list_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // (COMMA select_target)*
    private static boolean select_target_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_list_1")) {
            return false;
        }
        // c holds the position before each pass for the empty-progress guard.
        int c = current_position_(b);
        while (true) {
            if (!select_target_list_1_0(b, l + 1)) {
                break;
            }
            if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) {
                break;
            }
            c = current_position_(b);
        }
        return true;
    }
    
    // COMMA select_target
    private static boolean select_target_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "select_target_list_1_0")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, PgTypes.PG_COMMA);
        // Pinned on the comma: a missing target after the comma is reported, rather than the comma
        // being dropped.
        boolean p = r;
        r = r && report_error_(b, clearVariants(b, l + 1));
        r = p && select_target(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    public static boolean set_assignment(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment")) {
            return false;
        }
        // _COLLAPSE_ PG_SET_ASSIGNMENT node. It is pinned once a target is read, so a missing '='
        // is reported and the value is still parsed.
        Marker m = enter_section_(b, l, _COLLAPSE_, PgTypes.PG_SET_ASSIGNMENT, "<set assignment>");
        boolean r = set_assignment_0(b, l + 1);
        boolean p = r;
        r = r && report_error_(b, consumeToken(b, PgTypes.PG_OP_EQ));
        r = p && PgExpressionParsing.value_expression(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    private static boolean set_assignment_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        // The parenthesized column-list form is tried first, as in 'SET (a, b) = (1, 2)'.
        // Otherwise parseSimpleExpression reads a single target, after the failed list attempt has
        // been rolled back.
        boolean r = PgGeneratedParser.column_list_as_ref_list(b, l + 1);
        if (!r) {
            r = parseSimpleExpression(b, l + 1, 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    static boolean set_assignment_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_list")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = set_assignment(b, l + 1);
        // Pinned on the first assignment, so a broken later one keeps the earlier ones.
        boolean p = r;
        r = r && set_assignment_list_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // (COMMA set_assignment)*
    private static boolean set_assignment_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_list_1")) {
            return false;
        }
        int c = current_position_(b);
        while (true) {
            if (!set_assignment_list_1_0(b, l + 1)) {
                break;
            }
            if (!empty_element_parsed_guard_(b, "set_assignment_list_1", c)) {
                break;
            }
            c = current_position_(b);
        }
        return true;
    }
    
    // COMMA set_assignment
    private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_assignment_list_1_0")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, PgTypes.PG_COMMA);
        // Pinned on the comma: 'SET a = 1,' reports the missing assignment.
        boolean p = r;
        r = r && set_assignment(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    public static boolean set_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "set_clause")) {
            return false;
        }
        if (!nextTokenIs(b, PgTypes.PG_SET)) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_SET_CLAUSE, null);
        // PG_SET_CLAUSE, pinned on SET. A failing assignment list is reported and the clause is
        // kept.
        boolean r = consumeToken(b, PgTypes.PG_SET);
        boolean p = r;
        r = r && set_assignment_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    // with_query_expression | simple_query_expression_body
    public static boolean simple_query_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression")) {
            return false;
        }
        // _COLLAPSE_: for a plain SELECT the only child is the PG_QUERY_EXPRESSION from the body,
        // so the PG_SIMPLE_QUERY_EXPRESSION wrapper is dropped. WITH forms are tried first.
        Marker m = enter_section_(b, l, _COLLAPSE_, PgTypes.PG_SIMPLE_QUERY_EXPRESSION, "<simple query expression>");
        boolean r = with_query_expression(b, l + 1);
        if (!r) {
            r = simple_query_expression_body(b, l + 1);
        }
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // select_clause select_into_clause? table_expression? window_clause?
    public static boolean simple_query_expression_body(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body")) {
            return false;
        }
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_QUERY_EXPRESSION, "<simple query expression body>");
        // select_clause is pinned on its keyword, so the body fails only when no SELECT (or
        // PERFORM in PL) is next; the other three steps are optional.
        boolean r = select_clause(b, l + 1);
        r = r && simple_query_expression_body_1(b, l + 1);
        r = r && simple_query_expression_body_2(b, l + 1);
        r = r && simple_query_expression_body_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // select_into_clause?
    private static boolean simple_query_expression_body_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body_1")) {
            return false;
        }
        // The INTO clause sits after the target list, as in 'SELECT a INTO t FROM s'.
        select_into_clause(b, l + 1);
        return true;
    }
    
    // table_expression?
    private static boolean simple_query_expression_body_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body_2")) {
            return false;
        }
        // table_expression starts with a lookahead for FROM, WHERE, GROUP or HAVING, so a select
        // with none of them leaves no table-expression node.
        table_expression(b, l + 1);
        return true;
    }
    
    // window_clause?
    private static boolean simple_query_expression_body_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_query_expression_body_3")) {
            return false;
        }
        // WINDOW is read last, after any FROM, WHERE, GROUP BY and HAVING.
        window_clause(b, l + 1);
        return true;
    }
    
    // ONLY? table_reference MUL?
    public static boolean simple_table_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_table_expression")) {
            return false;
        }
        // _COLLAPSE_ PG_EXPLICIT_TABLE_EXPRESSION: a bare 't' leaves just the reference node,
        // while 'ONLY t' or 't *' keeps the wrapper.
        Marker m = enter_section_(b, l, _COLLAPSE_, PgTypes.PG_EXPLICIT_TABLE_EXPRESSION, "<simple table expression>");
        boolean r = simple_table_expression_0(b, l + 1);
        // table_reference is the only required part, so a missing name rolls back any ONLY already
        // read.
        r = r && table_reference(b, l + 1);
        r = r && simple_table_expression_2(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // ONLY?
    private static boolean simple_table_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_table_expression_0")) {
            return false;
        }
        consumeToken(b, PgTypes.PG_ONLY);
        return true;
    }
    
    // MUL?
    private static boolean simple_table_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "simple_table_expression_2")) {
            return false;
        }
        consumeToken(b, PgTypes.PG_OP_MUL);
        return true;
    }
    
    // AS? !(reserved keyword | SET) identifier
    public static boolean table_alias_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition")) {
            return false;
        }
        // _LEFT_ PG_TABLE_ALIAS_DEFINITION wraps the table reference before it; DELETE and UPDATE
        // use it. SET is rejected, so in 'UPDATE t SET a = 1' SET starts the set clause instead of
        // naming t.
        Marker m = enter_section_(b, l, _LEFT_, PgTypes.PG_TABLE_ALIAS_DEFINITION, "<table alias definition>");
        boolean r = table_alias_definition_0(b, l + 1);
        // Unpinned: an AS followed by a keyword is rolled back together with the rest.
        r = r && table_alias_definition_1(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // AS?
    private static boolean table_alias_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition_0")) {
            return false;
        }
        consumeToken(b, PgTypes.PG_AS);
        return true;
    }
    
    // !table_alias_definition_1_0
    private static boolean table_alias_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition_1")) {
            return false;
        }
        // _NOT_ lookahead: it never keeps tokens.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !table_alias_definition_1_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // reserved keyword | SET
    private static boolean table_alias_definition_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_alias_definition_1_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = reservedKeywordCondition(b, l + 1);
        if (!r) {
            r = consumeToken(b, PgTypes.PG_SET);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // &(FROM | WHERE | GROUP | HAVING) from_clause? where_clause? group_by_clause? having_clause?
    public static boolean table_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression")) {
            return false;
        }
        // PG_TABLE_EXPRESSION holds FROM, WHERE, GROUP BY and HAVING in that fixed order. The
        // leading lookahead means 'SELECT 1' gets no empty table-expression node.
        Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_TABLE_EXPRESSION, "<table expression>");
        boolean r = table_expression_0(b, l + 1);
        r = r && table_expression_1(b, l + 1);
        r = r && table_expression_2(b, l + 1);
        r = r && table_expression_3(b, l + 1);
        r = r && table_expression_4(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // &(FROM | WHERE | GROUP | HAVING)
    private static boolean table_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_0")) {
            return false;
        }
        // _AND_ lookahead: one of the four keywords must be next, but it is left unconsumed for
        // the clause that owns it.
        Marker m = enter_section_(b, l, _AND_);
        boolean r = table_expression_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    private static boolean table_expression_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, PgTypes.PG_FROM);
        if (!r) {
            r = consumeToken(b, PgTypes.PG_WHERE);
        }
        if (!r) {
            r = consumeToken(b, PgTypes.PG_GROUP);
        }
        if (!r) {
            r = consumeToken(b, PgTypes.PG_HAVING);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // from_clause?
    private static boolean table_expression_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_1")) {
            return false;
        }
        // Every clause after the lookahead is optional, so 'SELECT a WHERE b' has a table
        // expression with no FROM.
        from_clause(b, l + 1);
        return true;
    }
    
    // where_clause?
    private static boolean table_expression_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_2")) {
            return false;
        }
        where_clause(b, l + 1);
        return true;
    }
    
    // group_by_clause?
    private static boolean table_expression_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_3")) {
            return false;
        }
        group_by_clause(b, l + 1);
        return true;
    }
    
    // having_clause?
    private static boolean table_expression_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_expression_4")) {
            return false;
        }
        having_clause(b, l + 1);
        return true;
    }
    
    // order_by_clause? table_op_tail_1 table_op_tail_2
    static boolean table_op_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail")) {
            return false;
        }
        Marker m = enter_section_(b);
        // All three steps are optional, so this always succeeds under the depth guard.
        boolean r = table_op_tail_0(b, l + 1);
        r = r && table_op_tail_1(b, l + 1);
        r = r && table_op_tail_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // order_by_clause?
    private static boolean table_op_tail_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_0")) {
            return false;
        }
        order_by_clause(b, l + 1);
        return true;
    }
    
    // table_op_tail_1_0?
    private static boolean table_op_tail_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1")) {
            return false;
        }
        // The limit group is optional; its result is ignored.
        table_op_tail_1_0(b, l + 1);
        return true;
    }
    
    // offset_clause (limit_clause | fetch_clause)? | limit_clause offset_clause? | table_op_tail_1_0_2
    private static boolean table_op_tail_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        // Three shapes are tried in order: OFFSET first with an optional LIMIT or FETCH, LIMIT
        // first with an optional OFFSET, FETCH first with an optional OFFSET. 'LIMIT 5 OFFSET 10'
        // fails the first shape at LIMIT and matches the second.
        boolean r = table_op_tail_1_0_0(b, l + 1);
        if (!r) {
            r = table_op_tail_1_0_1(b, l + 1);
        }
        if (!r) {
            r = table_op_tail_1_0_2(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // offset_clause (limit_clause | fetch_clause)?
    private static boolean table_op_tail_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        boolean r = offset_clause(b, l + 1);
        r = r && table_op_tail_1_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // (limit_clause | fetch_clause)?
    private static boolean table_op_tail_1_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_0_1")) {
            return false;
        }
        table_op_tail_1_0_0_1_0(b, l + 1);
        return true;
    }
    
    // limit_clause | fetch_clause
    private static boolean table_op_tail_1_0_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_0_1_0")) {
            return false;
        }
        Marker m = enter_section_(b);
        // LIMIT is tested before FETCH after an OFFSET; 'OFFSET 2 FETCH FIRST 3 ROWS ONLY' takes
        // the FETCH branch.
        boolean r = limit_clause(b, l + 1);
        if (!r) {
            r = fetch_clause(b, l + 1);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // limit_clause offset_clause?
    private static boolean table_op_tail_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_1")) {
            return false;
        }
        Marker m = enter_section_(b);
        // A LIMIT may be followed by an OFFSET but not by a FETCH in this shape.
        boolean r = limit_clause(b, l + 1);
        r = r && table_op_tail_1_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // offset_clause?
    private static boolean table_op_tail_1_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_op_tail_1_0_1_1")) {
            return false;
        }
        offset_clause(b, l + 1);
        return true;
    }
    


  // fetch_clause offset_clause?
  private static boolean table_op_tail_1_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_op_tail_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // FETCH first, then an optional OFFSET, as in 'FETCH FIRST 3 ROWS ONLY OFFSET 2'.
    r = fetch_clause(builder_, level_ + 1);
    r = r && table_op_tail_1_0_2_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean table_op_tail_1_0_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_op_tail_1_0_2_1")) return false;
    offset_clause(builder_, level_ + 1);
    return true;
  }

  // pl_into_if_available?
  private static boolean table_op_tail_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_op_tail_2")) return false;
    // In a PL context this can read an INTO clause after the limits; outside one it reads nothing.
    pl_into_if_available(builder_, level_ + 1);
    return true;
  }

  // !VALUES (parenthesized_table_expression | lateral_query_expression
  //          | table_procedure_call_expression | simple_table_expression)
  static boolean table_primary(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Rejects a FROM item that starts with VALUES before any alternative is tried.
    r = table_primary_0(builder_, level_ + 1);
    r = r && table_primary_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !VALUES
  private static boolean table_primary_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_0")) return false;
    PsiBuilder.Marker mark_ = enter_section_(builder_, level_, _NOT_);
    // _NOT_ lookahead: the VALUES token is never kept.
    boolean res_ = !consumeToken(builder_, PgTypes.PG_VALUES);
    exit_section_(builder_, level_, mark_, res_, false, null);
    return res_;
  }

  // parenthesized_table_expression
  //         | lateral_query_expression
  //         | table_procedure_call_expression
  //         | simple_table_expression
  private static boolean table_primary_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // The parenthesized and LATERAL forms test their first token. table_procedure_call_expression
    // comes before simple_table_expression, so a name followed by arguments can be read as a
    // function call before a plain table reference is tried.
    r = parenthesized_table_expression(builder_, level_ + 1);
    if (!r) r = lateral_query_expression(builder_, level_ + 1);
    if (!r) r = table_procedure_call_expression(builder_, level_ + 1);
    if (!r) r = simple_table_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // the NO_ALIAS flag, when set, is cleared and stands in for the alias; otherwise from_alias_definition
  static boolean table_primary_alias(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_alias")) return false;

    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);

    // When a typed alias has already set NO_ALIAS, clearIfOn resets the flag and succeeds. This
    // keeps 'f() AS x(a int)' from having another alias read after it, and the flag is cleared
    // before the next table is parsed.
    r = clearIfOn(builder_, level_ + 1, "NO_ALIAS");

    // Only when no flag is pending is an ordinary alias parsed, and it is optional to the caller.
    if (!r) r = from_alias_definition(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // table_primary table_primary_alias?
  static boolean table_primary_plain(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_plain")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    r = table_primary(builder_, level_ + 1);
    // Pinned after the table primary; the alias step is optional.
    p = r;
    r = r && table_primary_plain_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  private static boolean table_primary_plain_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_plain_1")) return false;
    table_primary_alias(builder_, level_ + 1);
    return true;
  }

  // ROWS FROM LEFT_PAREN database_function RIGHT_PAREN proc_call_tail
  //     | LATERAL? database_function proc_call_tail
  static boolean table_procedure_call_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // ROWS FROM ( ... ) is tried first; otherwise an optional LATERAL and a function call.
    r = table_procedure_call_expression_0(builder_, level_ + 1);
    if (!r) r = table_procedure_call_expression_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // ROWS FROM LEFT_PAREN database_function  RIGHT_PAREN proc_call_tail
  private static boolean table_procedure_call_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Unpinned: 'ROWS FROM' followed by anything but '(' and a function call is rolled back whole.
    r = consumeTokens(builder_, 0, PgTypes.PG_ROWS, PgTypes.PG_FROM);
    r = r && consumeToken(builder_, PgTypes.PG_LEFT_PAREN);
    // parseDatabaseFunction reads the call, with its third argument passed as false in both forms.
    r = r && parseDatabaseFunction(builder_, level_ + 1, false);
    r = r && consumeToken(builder_, PgTypes.PG_RIGHT_PAREN);
    r = r && proc_call_tail(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // LATERAL? database_function proc_call_tail
  private static boolean table_procedure_call_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // LATERAL is optional, so a bare function call also matches here.
    r = table_procedure_call_expression_1_0(builder_, level_ + 1);
    r = r && parseDatabaseFunction(builder_, level_ + 1, false);
    r = r && proc_call_tail(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean table_procedure_call_expression_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression_1_0")) return false;
    consumeToken(builder_, PgTypes.PG_LATERAL);
    return true;
  }

  // a reference resolved as SQL_TABLE_REFERENCE
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_reference")) return false;
    boolean r;
    // _COLLAPSE_: the PG_TABLE_REFERENCE wrapper is dropped when the SQL_TABLE_REFERENCE element
    // fills it.
    PsiBuilder.Marker mark_ = enter_section_(builder_, level_, _COLLAPSE_, PgTypes.PG_TABLE_REFERENCE, "<table reference>");
    r = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, mark_, r, false, null);
    return r;
  }

  // TRUNCATE TABLE? ONLY? table_ref_list ((RESTART | CONTINUE) IDENTITY)? cascade_restrict?
  public static boolean truncate_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement")) return false;
    if (!nextTokenIs(builder_, PgTypes.PG_TRUNCATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, PgTypes.PG_TRUNCATE_STATEMENT, null);
    r = consumeToken(builder_, PgTypes.PG_TRUNCATE);
    // TABLE is optional, so the pin is in effect set as soon as TRUNCATE is consumed. 'TRUNCATE t
    // RESTART IDENTITY CASCADE' fills every part.
    r = r && truncate_statement_1(builder_, level_ + 1);
    p = r;
    r = r && report_error_(builder_, truncate_statement_2(builder_, level_ + 1));
    // A failing table list is reported, and the IDENTITY and CASCADE/RESTRICT parts are still
    // tried.
    r = p && report_error_(builder_, PgDdlParsing.table_ref_list(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, truncate_statement_4(builder_, level_ + 1)) && r;
    r = p && truncate_statement_5(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean truncate_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_1")) return false;
    consumeToken(builder_, PgTypes.PG_TABLE);
    return true;
  }

  // ONLY?
  private static boolean truncate_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_2")) return false;
    consumeToken(builder_, PgTypes.PG_ONLY);
    return true;
  }

  // ((RESTART | CONTINUE) IDENTITY)?
  private static boolean truncate_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_4")) return false;
    truncate_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // (RESTART | CONTINUE) IDENTITY
  private static boolean truncate_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Unpinned: 'RESTART' without IDENTITY is rolled back.
    r = truncate_statement_4_0_0(builder_, level_ + 1);
    r = r && consumeToken(builder_, PgTypes.PG_IDENTITY);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // RESTART
  //             | CONTINUE
  private static boolean truncate_statement_4_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_4_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = consumeToken(builder_, PgTypes.PG_RESTART);
    if (!r) r = consumeToken(builder_, PgTypes.PG_CONTINUE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean truncate_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_5")) return false;
    // CASCADE or RESTRICT is optional and read last.
    PgDdlParsing.cascade_restrict(builder_, level_ + 1);
    return true;
  }

  // union_op query_factor
  public static boolean union_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_expression")) return false;
    // Fast fail unless UNION or EXCEPT is next.
    if (!nextTokenIs(builder_, "<union expression>", PgTypes.PG_EXCEPT, PgTypes.PG_UNION)) return false;
    boolean r, p;
    // _LEFT_: the union node takes in the query factor completed before it.
    PsiBuilder.Marker m = enter_section_(builder_, level_, _LEFT_, PgTypes.PG_UNION_EXPRESSION, "<union expression>");
    r = union_op(builder_, level_ + 1);
    // Pinned on the operator: 'a UNION' with no right side reports the missing query.
    p = r;
    r = r && query_factor(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // UNION ALL | UNION DISTINCT | UNION | EXCEPT (ALL|DISTINCT)?
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    if (!nextTokenIs(builder_, "", PgTypes.PG_EXCEPT, PgTypes.PG_UNION)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // UNION ALL and UNION DISTINCT are tried as pairs before a bare UNION, because a bare UNION
    // would succeed first and leave ALL unconsumed. Each failed pair is rolled back.
    r = parseTokens(builder_, 0, PgTypes.PG_UNION, PgTypes.PG_ALL);
    if (!r) r = parseTokens(builder_, 0, PgTypes.PG_UNION, PgTypes.PG_DISTINCT);
    if (!r) r = consumeToken(builder_, PgTypes.PG_UNION);
    if (!r) r = union_op_3(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // EXCEPT (ALL|DISTINCT)?
  private static boolean union_op_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // EXCEPT takes an optional ALL or DISTINCT, read by union_op_3_1.
    r = consumeToken(builder_, PgTypes.PG_EXCEPT);
    r = r && union_op_3_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean union_op_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_3_1")) return false;
    union_op_3_1_0(builder_, level_ + 1);
    return true;
  }

  // ALL|DISTINCT
  private static boolean union_op_3_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_3_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = consumeToken(builder_, PgTypes.PG_ALL);
    if (!r) r = consumeToken(builder_, PgTypes.PG_DISTINCT);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // FOR ((UPDATE | SHARE) (OF table_ref_list)? NOWAIT?)*
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause")) return false;
    if (!nextTokenIs(builder_, PgTypes.PG_FOR)) return false;
    boolean r, p;
    // PG_UPDATABILITY_CLAUSE, pinned on FOR. Zero lock items are accepted, so a bare 'FOR' still
    // forms the clause.
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, PgTypes.PG_UPDATABILITY_CLAUSE, null);
    r = consumeToken(builder_, PgTypes.PG_FOR);
    p = r;
    r = r && updatability_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  private static boolean updatability_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1")) return false;
    while (true) {
      int c = current_position_(builder_);
      // Each pass reads one UPDATE or SHARE item, as in 'FOR UPDATE OF t NOWAIT'; the
      // empty-progress guard ends the loop if a pass consumes nothing.
      if ( !updatability_clause_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "updatability_clause_1", c)) break;
    }
    return true;
  }

  // (UPDATE | SHARE) (OF table_ref_list)? NOWAIT?
  private static boolean updatability_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Unpinned: UPDATE or SHARE is required, and the OF list and NOWAIT are optional.
    r = updatability_clause_1_0_0(builder_, level_ + 1);
    r = r && updatability_clause_1_0_1(builder_, level_ + 1);
    r = r && updatability_clause_1_0_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = consumeToken(builder_, PgTypes.PG_UPDATE);
    if (!r) r = consumeToken(builder_, PgTypes.PG_SHARE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_1")) return false;
    updatability_clause_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  // OF table_ref_list
  private static boolean updatability_clause_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Unpinned: OF without a table list is rolled back.
    r = consumeToken(builder_, PgTypes.PG_OF);
    r = r && PgDdlParsing.table_ref_list(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_2")) return false;
    consumeToken(builder_, PgTypes.PG_NOWAIT);
    return true;
  }

  // ONLY? table reference, table_alias_definition? set_clause from_clause? dml_where_clause? returning_clause?
  public static boolean update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, PgTypes.PG_DML_INSTRUCTION, "<update dml instruction>");
    // update_dml_instruction_0 always returns true, so the rule is pinned before the table
    // reference: every later part is attempted and failures are reported rather than rolled back.
    r = update_dml_instruction_0(builder_, level_ + 1);
    p = r;
    // The call order fixes the clause order: ONLY, table, alias, SET, FROM, WHERE, RETURNING.
    r = r && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(builder_, update_dml_instruction_2(builder_, level_ + 1)) && r;
    // SET is required after the table and alias: its failure is reported, and FROM, WHERE and
    // RETURNING are still tried.
    r = p && report_error_(builder_, set_clause(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, update_dml_instruction_4(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, update_dml_instruction_5(builder_, level_ + 1)) && r;
    r = p && update_dml_instruction_6(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ONLY?
  private static boolean update_dml_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_0")) return false;
    consumeToken(builder_, PgTypes.PG_ONLY);
    return true;
  }

  // table_alias_definition?
  private static boolean update_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_2")) return false;
    table_alias_definition(builder_, level_ + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_4")) return false;
    from_clause(builder_, level_ + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_5")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_6")) return false;
    returning_clause(builder_, level_ + 1);
    return true;
  }

  // update_statement_inner, marked as PG_UPDATE_STATEMENT
  public static boolean update_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_statement")) return false;
    if (!nextTokenIs(builder_, PgTypes.PG_UPDATE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // The inner rule is pinned on UPDATE, so any text that starts with UPDATE yields a
    // PG_UPDATE_STATEMENT node, errors included.
    r = update_statement_inner(builder_, level_ + 1);
    exit_section_(builder_, m, PgTypes.PG_UPDATE_STATEMENT, r);
    return r;
  }

  static boolean update_statement_inner(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "update_statement_inner")) return false;
    // Consumes UPDATE and then the instruction. Shared by update_statement, update_statement_left
    // and returning_expression, and adds no node of its own.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_UPDATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean update_statement_left(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "update_statement_left")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_UPDATE)) return false;
    // _LEFT_ form used after a WITH clause: the PG_UPDATE_STATEMENT node reaches back over the
    // node completed before it.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_UPDATE_STATEMENT, null);
    boolean r;
    r = update_statement_inner(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_USING)) return false;
    // Used by join_expression for 'JOIN t USING (a, b)'; pinned on USING, so a missing column list
    // is reported.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_USING_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING (op_lt | op_gt | op_ge | op_le | operator_ref)
  static boolean using_operator_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_operator_clause")) return false;
    // Part of an ORDER BY item, as in 'ORDER BY x USING >'.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_USING)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    // Pinned on USING: a missing operator is reported.
    r = r && using_operator_clause_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // op_lt | op_gt | op_ge | op_le | operator_ref
  private static boolean using_operator_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_operator_clause_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The four comparison tokens are tested before operator_ref.
    r = PgGeneratedParserUtil.consumeToken(b, PG_OP_LT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_GT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_GE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_LE);
    if (!r) r = PgGeneratedParser.operator_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING comma_join_expression
  public static boolean using_table_list_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_table_list_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_USING)) return false;
    // DELETE's USING list is read as a comma join, so 'USING a, b' has the same shape as a FROM
    // list.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_USING_TABLE_LIST_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_VALUES)) return false;
    // PG_VALUES_EXPRESSION, pinned on VALUES.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_VALUES_EXPRESSION, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_VALUES);
    p = r; // pin = 1
    r = r && row_constructor_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHERE <<value_expression>>
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WHERE)) return false;
    // Plain WHERE used in queries; dml_where_clause is the variant that also accepts CURRENT OF.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WHERE_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WHERE);
    // Pinned on WHERE: a missing condition is reported and the clause is kept.
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' [window_name_condition window_reference] [partition_by_clause] [order_by_clause] [frame_clause] ')'
  static boolean window_body(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    // Pinned on '('. The four inner parts always succeed, so only a missing ')' is reported: 'w AS
    // (PARTITION BY a' keeps its body with an error at the end.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, window_body_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, window_body_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, window_body_3(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, window_body_4(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [window_name_condition window_reference]
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_1")) return false;
    window_body_1_0(b, l + 1);
    return true;
  }

  // window_name_condition window_reference
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // window_name_condition keeps PARTITION, ORDER, RANGE, ROWS and the frame keywords from being
    // read as the name of a base window, so '(PARTITION BY a)' starts with the partition clause.
    r = window_name_condition(b, l + 1);
    // The base window name becomes a PG_WINDOW_REFERENCE element.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_WINDOW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [partition_by_clause]
  private static boolean window_body_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_2")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // [order_by_clause]
  private static boolean window_body_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // [frame_clause]
  private static boolean window_body_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_4")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  // WINDOW window_definition (',' window_definition)*
  public static boolean window_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WINDOW)) return false;
    // PG_WINDOW_CLAUSE, pinned on WINDOW. A failing first definition is reported and the comma
    // list is still read.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WINDOW_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WINDOW);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, window_definition(b, l + 1));
    r = p && window_clause_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' window_definition)*
  private static boolean window_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_clause_2")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      // window_clause_2_0 is unpinned, so a trailing comma is rolled back.
      if (!window_clause_2_0(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "window_clause_2", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' window_definition
  private static boolean window_clause_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_clause_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    r = r && window_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference WINDOW_REFERENCE>> AS window_body
  public static boolean window_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_definition")) return false;
    // Unpinned: a name without AS and a body is rolled back.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WINDOW_DEFINITION, "<window definition>");
    boolean r;
    // The window name becomes a PG_WINDOW_REFERENCE element.
    r = PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_WINDOW_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_AS);
    r = r && window_body(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(<<reserved_keyword_condition>> | BETWEEN | CURRENT | ORDER | PARTITION | RANGE | ROWS | UNBOUNDED)
  static boolean window_name_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition")) return false;
    // _NOT_ lookahead: it never keeps tokens.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !window_name_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reserved_keyword_condition>> | BETWEEN | CURRENT | ORDER | PARTITION | RANGE | ROWS | UNBOUNDED
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The reserved-keyword check is tested first, then the window and frame keywords listed.
    r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_BETWEEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CURRENT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ORDER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_PARTITION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RANGE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ROWS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNBOUNDED);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH [RECURSIVE] named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    // PG_WITH_CLAUSE, pinned on WITH. RECURSIVE is optional, and a missing definition list is
    // reported.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WITH_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, with_clause_1(b, l + 1));
    r = p && named_query_definition_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [RECURSIVE]
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_clause_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_RECURSIVE);
    return true;
  }

  // with_clause (select_statement_left | insert_statement_left | update_statement_left | delete_statement_left)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    // _COLLAPSE_ PG_WITH_DML_STATEMENT: each of the four _left statement rules reaches back over
    // the WITH clause, so a successful one spans this section alone and the wrapper can collapse
    // into it.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PG_WITH_DML_STATEMENT, null);
    boolean r, p;
    r = with_clause(b, l + 1);
    // Pinned once the WITH clause is read: a WITH that no statement follows keeps its errors.
    p = r; // pin = 1
    r = r && with_dml_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_statement_left | insert_statement_left | update_statement_left | delete_statement_left
  private static boolean with_dml_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // select_statement_left has no leading-token check and is tried first; its failure is rolled
    // back before INSERT, UPDATE and DELETE are tried.
    r = select_statement_left(b, l + 1);
    if (!r) r = insert_statement_left(b, l + 1);
    if (!r) r = update_statement_left(b, l + 1);
    if (!r) r = delete_statement_left(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH ORDINALITY
  static boolean with_ordinality(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_ordinality")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 in consumeTokens: once WITH is read here, a missing ORDINALITY is reported rather than
    // backtracked.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_WITH, PG_ORDINALITY);
    p = r; // pin = 1
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_clause simple_query_expression_body
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    // Closed as PG_WITH_QUERY_EXPRESSION only if both parts succeed. It is unpinned, so on failure
    // everything is rolled back and simple_query_expression tries the plain body.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = with_clause(b, l + 1);
    // Only a single SELECT body follows here; set operations after it are read by
    // query_expression's loops.
    r = r && simple_query_expression_body(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PG_WITH_QUERY_EXPRESSION, r);
    return r;
  }

  // query_expression
  public static boolean with_query_expression_left(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression_left")) return false;
    // _LEFT_ PG_WITH_QUERY_EXPRESSION around the query and the WITH clause before it;
    // select_statement_left wraps this in turn as PG_SELECT_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_WITH_QUERY_EXPRESSION, "<with query expression left>");
    boolean r;
    // The full query_expression is used here, so a WITH-prefixed statement may have unions and an
    // ORDER BY tail.
    r = query_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
