package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Recursive-descent rules for PostgreSQL DML. Each method returns true on match; pinned rules also
 * return true after their pin token even if the rest failed, so the caller keeps going and errors
 * stay local.
 */
public class PgDmlParsing {
/* ********************************************************** */
  // PG_LEFT_BRACKET value_expression range_expression? PG_RIGHT_BRACKET
  static boolean array_item_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    boolean r, p;
    // _LEFT_INNER_ makes the subscript section attach to the element parsed just before it, so
    // a[1][2] nests each bracket onto the preceding reference.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = consumeToken(b, PG_LEFT_BRACKET);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    // Once the opening bracket is consumed, later parts still run even after a failure so that the
    // closing bracket can be matched and the error reported in place; "&& r" keeps the earlier
    // failure in the result.
    r = p && report_error_(b, array_item_expression_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // range_expression?
  private static boolean array_item_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression_2")) return false;
    // The range part is optional; its result is ignored, so this step always succeeds.
    range_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // short_reference array_item_expression*
  static boolean column_ref_with_array(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column reference is required; without it no brackets are tried and the whole rule fails
    // with nothing consumed.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && column_ref_with_array_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // array_item_expression*
  private static boolean column_ref_with_array_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!array_item_expression(b, l + 1)) break;
      // Stops the loop if an iteration matched without moving the builder, which would otherwise
      // repeat forever on the same position.
      if (!empty_element_parsed_guard_(b, "column_ref_with_array_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // column_ref_with_array (PG_COMMA column_ref_with_array)*
  static boolean column_ref_with_array_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_with_array_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = column_ref_with_array(b, l + 1);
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
    // The parenthesised list is built as a PG_REFERENCE_LIST node, so a SET (a, b[1]) style target
    // list is read as references.
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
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
    // _COLLAPSE_ drops the join node when only a single from_table was read, so a plain FROM t
    // does not get a redundant join wrapper.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    p = r; // pin = 1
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
    p = r; // pin = 1
    // Resets the expected-token list after the comma so completion and errors offer only what may
    // start a table, not tokens from before the comma.
    r = r && report_error_(b, clearVariants(b, l + 1));
    // from_table runs even when clearVariants reported an error, keeping the comma pin's recovery
    // path.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_COMMA | &PG_LEFT_PAREN PG_COMMA
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    // This pre-check admits only a comma, so the lookahead branch below can never start on a left
    // paren from here; both branches end up needing PG_COMMA as the next token.
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // The _AND_ section is a positive lookahead: consumeToken runs, then exit_section_ rewinds, so
    // the paren is tested but never kept.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_NATURAL? PG_CROSS PG_JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_op")) return false;
    // Quick token check: the rule can only start with CROSS or NATURAL, so anything else fails
    // before a marker is opened.
    if (!nextTokenIs(b, "", PG_CROSS, PG_NATURAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = cross_join_op_0(b, l + 1);
    // Passing 1 pins consumeTokens on its first token, so CROSS followed by a missing JOIN still
    // consumes CROSS and reports the gap instead of failing the whole rule.
    r = r && consumeTokens(b, 1, PG_CROSS, PG_JOIN);
    // The pin is set only after the full sequence, so a bare NATURAL not followed by CROSS leaves
    // p false and the section rolls back.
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
    if (!nextTokenIs(b, PG_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DML_INSTRUCTION, null);
    r = consumeToken(b, PG_FROM);
    p = r; // pin = 1
    // After FROM is pinned every clause is tried in order; the optional ones always succeed, so
    // only a missing table reference makes r false.
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_5(b, l + 1)) && r;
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
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = delete_statement_inner(b, l + 1);
    // The statement node is created only on success; on failure the marker is dropped and nothing
    // is consumed.
    exit_section_(b, m, PG_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_DELETE delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELETE);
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
    // The _LEFT_ variant wraps whatever was parsed just before, for use where DELETE follows a
    // preceding construct such as a WITH clause.
    Marker m = enter_section_(b, l, _LEFT_, PG_DELETE_STATEMENT, null);
    r = delete_statement_inner(b, l + 1);
    // Passing false for the pin means a failed DELETE here is fully rolled back rather than kept
    // as a partial node.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_DISTINCT distinct_clause_1
  public static boolean distinct_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distinct_clause")) return false;
    if (!nextTokenIs(b, PG_DISTINCT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DISTINCT_CLAUSE, null);
    r = consumeToken(b, PG_DISTINCT);
    // After DISTINCT, the ON (...) list is optional, so plain DISTINCT parses as a complete
    // clause.
    p = r; // pin = 1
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
    p = r; // pin = 1
    // After ON, a missing paren or expression is reported but parsing continues to the closing
    // paren.
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, distinct_clause_1_0_3(b, l + 1)) && r;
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
    // Alternatives are tried in order and the first match wins; with_dml_statement comes first so
    // a leading WITH is not left to the plain statement rules. _COLLAPSE_ keeps the single child
    // instead of adding a PG_DML_STATEMENT wrapper around it.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DML_STATEMENT, "<dml statement>");
    r = with_dml_statement(b, l + 1);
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
    Marker m = enter_section_(b, l, _NONE_, PG_WHERE_CLAUSE, null);
    r = consumeToken(b, PG_WHERE);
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
    // WHERE CURRENT OF is tried before a general expression, otherwise CURRENT would be read as
    // the start of an expression.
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
    // A 0 pin means both CURRENT and OF must match or the branch rolls back, letting
    // value_expression try the same tokens.
    r = consumeTokens(b, 0, PG_CURRENT, PG_OF);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
