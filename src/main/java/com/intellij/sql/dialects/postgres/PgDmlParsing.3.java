package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Each rule method takes the builder and a nesting level l, is called with l + 1 for children, and
 * returns false without consuming input when the rule does not start here.
 */
public class PgDmlParsing {
  /* ********************************************************** */
  // GROUP BY value_expression (COMMA value_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, PG_GROUP)) return false;
    boolean r, p;
    // Pinned after GROUP BY: once both keywords match, the clause is kept and reported as success
    // even if the expression list is broken, so error recovery stays inside this node.
    Marker m = enter_section_(b, l, _NONE_, PG_GROUP_BY_CLAUSE, null);
    r = consumeTokens(b, 1, PG_GROUP, PG_BY);
    p = r; // pin = 1
    // report_error_ records a missing expression but lets parsing continue into the comma list, so
    // "GROUP BY , x" still yields one clause node with an error.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete clause still counts as matched, so callers do
    // not backtrack past GROUP BY.
    return r || p;
  }

  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise spin forever on
      // the same position.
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
    // The grammar comment says expression, but the code parses value_expression, and a
    // comma-separated list is accepted after HAVING the same way as for GROUP BY.
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, PG_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_HAVING_CLAUSE, null);
    r = consumeToken(b, PG_HAVING);
    p = r; // pin = 1
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && having_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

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
    // _LEFT_INNER_ wraps the node already built to the left, so this tail attaches to the
    // preceding table expression instead of starting a new one.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = table_op_tail(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // updatability_clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    // Optional part: its result is ignored and the method always returns true.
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
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    // The source alternatives are tried only after INTO and its target are pinned, so a missing
    // source becomes an error inside the DML instruction rather than a failed match.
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
    // DEFAULT VALUES is tried first; parseTokens with pin 0 consumes nothing unless both tokens
    // match.
    r = parseTokens(b, 0, PG_DEFAULT, PG_VALUES);
    if (!r) r = values_expression(b, l + 1);
    // query_expression is last so that a VALUES list is taken as values_expression before the
    // general query form.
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
    r = consumeToken(b, PG_INTO);
    p = r; // pin = 1
    // After INTO the clause is pinned, so a bad target is reported here and INTO is not given
    // back.
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &LEFT_PAREN !(LEFT_PAREN PG_SELECT)
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    if (!nextTokenIsFast(b, PG_LEFT_PAREN)) return false;
    boolean r;
    // _NOT_ makes this a lookahead: the inner sequence is rolled back, so the condition never
    // consumes tokens.
    Marker m = enter_section_(b, l, _NOT_);
    // A parenthesis followed by SELECT starts a subquery, not a column list; negating the match
    // keeps "INSERT INTO t (SELECT ...)" from being read as columns.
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
    // _COLLAPSE_ drops the PG_TABLE_COLUMN_LIST wrapper when only the table reference was parsed,
    // leaving the bare reference in the tree.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<insert into target>");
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
    // The column list is parsed only when the lookahead allows it; otherwise the whole optional
    // group is skipped and the target is just the table.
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
    r = insert_statement_inner(b, l + 1);
    // The statement node type is applied at exit; the inner rule adds no node of its own.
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
    // _LEFT_ variant: wraps an already parsed left part, such as a leading WITH clause, into the
    // insert statement node.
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
    // _LEFT_ makes the INTERSECT node include the query already parsed on its left, giving a
    // binary node.
    Marker m = enter_section_(b, l, _LEFT_, PG_INTERSECT_EXPRESSION, null);
    r = intersect_op(b, l + 1);
    // Pinned on the operator, so a missing right operand is an error inside this node rather than
    // a rollback.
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
    // _LEFT_ wraps the preceding table into the join node; "<join>" names what was expected when
    // every alternative fails.
    Marker m = enter_section_(b, l, _LEFT_, PG_JOIN_EXPRESSION, "<join>");
    // Order matters: CROSS joins and NATURAL joins must be tried before the plain form, which
    // requires ON or USING.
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
    // Pinned only after NATURAL and a join operator both match, so a lone NATURAL can still fall
    // through to the next alternative.
    p = r; // pin = 2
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
    p = r; // pin = 1
    r = r && report_error_(b, from_table(b, l + 1));
    // The ON or USING part is still tried after a bad from_table, so a condition that follows is
    // not lost; missing both makes the join incomplete.
    r = p && join_expression_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // join_condition_clause |  using_clause
  private static boolean join_expression_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // Only the two-token forms OUTER-less and with OUTER are listed per side; each is
    // all-or-nothing, so a partial "LEFT OUTER" without JOIN consumes nothing and the next form is
    // tried.
    r = parseTokens(b, 0, PG_INNER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_LEFT, PG_OUTER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_LEFT, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_RIGHT, PG_OUTER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_RIGHT, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_FULL, PG_OUTER, PG_JOIN);
    if (!r) r = parseTokens(b, 0, PG_FULL, PG_JOIN);
    // Bare JOIN is last, since every longer form ends with it.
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
    Marker m = enter_section_(b, l, _NONE_, PG_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeToken(b, PG_LATERAL);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    // Pinned after LATERAL and the opening parenthesis; "LATERAL" alone without a parenthesis is
    // not matched, leaving room for other LATERAL forms.
    p = r; // pin = 2
    r = r && report_error_(b, query_expression(b, l + 1));
    // A missing closing parenthesis still leaves a pinned node with an error instead of discarding
    // the parsed subquery.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
