package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

public class OraDmlParsing {

  /**
   * Wraps the "( SELECT" probe as a Parser object so it can be handed to otherBranchGuard, which
   * takes a parser rather than a method reference; the probe runs one level deeper than the guard.
   */
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return OraDmlParsing.insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  private static boolean hierarchical_query_clause_0_4_0(final PsiBuilder b, final int l) {
    // Returns false once the nesting level l passes the depth limit. Every nested call passes l +
    // 1 for this reason.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_4_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AND);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    // On failure, exit_section_ rolls the builder back to the marker, so a half-matched "AND"
    // leaves no consumed tokens.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional trailing START WITH. Always succeeds whether or not the clause is present.
   */
  private static boolean hierarchical_query_clause_0_5(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_5")) return false;
    hierarchical_query_clause_0_5_0(b, l + 1);
    return true;
  }

  // START WITH value_expression
  private static boolean hierarchical_query_clause_0_5_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_5_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH value_expression CONNECT BY NOCYCLE? value_expression (AND value_expression)*
  private static boolean hierarchical_query_clause_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_BY);
    r = r && hierarchical_query_clause_1_5(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && hierarchical_query_clause_1_7(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hierarchical_query_clause_1_5(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1_5")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCYCLE);
    return true;
  }

  private static boolean hierarchical_query_clause_1_7(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1_7")) return false;
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!hierarchical_query_clause_1_7_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "hierarchical_query_clause_1_7", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean hierarchical_query_clause_1_7_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1_7_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AND);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean inner_table_op_tail(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail")) return false;
    // Optional tail: always returns true, even when none of the three alternatives match.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 4);
    inner_table_op_tail_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, true, false, null);
    return true;
  }

  private static boolean inner_table_op_tail_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Tried in order: ORDER BY first, then the updatability-first form, then a row-limiting clause
    // alone.
    r = inner_table_op_tail_0_0(b, l + 1);
    if (!r) r = inner_table_op_tail_0_1(b, l + 1);
    if (!r) r = row_limiting_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean inner_table_op_tail_0_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = order_by_clause(b, l + 1);
    r = r && row_limiting_clause(b, l + 1);
    r = r && inner_table_op_tail_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean inner_table_op_tail_0_0_2(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_0_2")) return false;
    updatability_clause(b, l + 1);
    return true;
  }

  private static boolean inner_table_op_tail_0_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = updatability_clause(b, l + 1);
    r = r && inner_table_op_tail_0_1_1(b, l + 1);
    r = r && row_limiting_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean inner_table_op_tail_0_1_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_1_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  static boolean insert_into_clause(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_clause")) return false;
    // Cheap check before opening a section: without INTO this clause cannot start.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTO)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    // Pinned on INTO. Once INTO is consumed the clause reports success even when the target is
    // missing or broken, so error recovery stays inside this clause instead of trying other
    // alternatives.
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean insert_into_column_list_guard(final PsiBuilder b, final int l) {
    // The guarded branch is "( SELECT", the start of a parenthesized query, so a subquery after
    // the target is kept apart from a column list. Only when the guard passes does
    // insert_into_target_2_0 go on to parse a column list.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  private static boolean insert_into_column_list_guard_0_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Both tokens must match in sequence. A lone "(" fails, and the section exit rolls it back.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SELECT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean insert_into_target(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    // On success the section becomes a TABLE_COLUMN_LIST node. The frame name labels
    // expected-input errors.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r = false;
    // The table expression is required. The alias and the column list that follow are both
    // optional.
    r = dml_table_expression_clause(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean insert_into_target_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  private static boolean insert_into_target_2(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  private static boolean insert_into_target_2_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = insert_into_column_list_guard(b, l + 1);
    r = r && OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT insert_statement_1
  public static boolean insert_statement(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    // Rejects early unless the statement starts with INSERT. The INSERT_STATEMENT node is created
    // only when the whole statement parses.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INSERT)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSERT);
    r = r && insert_statement_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_INSERT_STATEMENT, r);
    return r;
  }

  private static boolean insert_statement_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The single-table form is tried before the multi-table form.
    r = single_table_insert_dml_instruction(b, l + 1);
    if (!r) r = multi_table_insert(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // intersect_op query_primary
  public static boolean intersect_expression(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "intersect_expression")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTERSECT)) return false;
    boolean r, p;
    // _LEFT_ makes this node wrap the already-built node to its left, so "q1 INTERSECT q2" nests
    // q1 under the intersect expression rather than beside it.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_INTERSECT_EXPRESSION, null);
    r = intersect_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_primary(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean intersect_op(final PsiBuilder b, final int l) {
    // Matches a single token, so no recursion guard or section is needed.
    return OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERSECT);
  }

  static boolean join0_op(final PsiBuilder b, final int l) {
    return OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JOIN);
  }

  static boolean join1_op(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join1_op")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INNER)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean join2_op(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join2_op")) return false;
    // Fast rejection: nothing here can start without CROSS or NATURAL. The empty frame name adds
    // no expected-token label of its own.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_CROSS, OraTypes.ORA_NATURAL)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pinned at the first token: after CROSS, a missing JOIN is reported but the match still
    // counts.
    r = OraGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_CROSS, OraTypes.ORA_JOIN);
    // NATURAL is accepted here only when INNER JOIN follows. Other NATURAL forms fail, are rolled
    // back, and are left to join3_op via join_expression_3.
    if (!r) r = join2_op_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join2_op_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join2_op_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NATURAL);
    r = r && join2_op_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join2_op_1_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join2_op_1_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1 means that once INNER is consumed this succeeds even if JOIN is missing, with an error
    // recorded.
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    boolean p = r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join3_op(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join3_op")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_NATURAL)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NATURAL);
    // After NATURAL the clause is committed. A missing or unknown join keyword becomes an error
    // here instead of a fallback to other join forms.
    p = r; // pin = 1
    r = r && join4_op(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join4_op(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join4_op")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // A failed multi-token attempt rolls back, so "LEFT OUTER JOIN" and "LEFT JOIN" cannot partly
    // consume each other. The bare JOIN is tried last and is what accepts "NATURAL JOIN".
    r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FULL, OraTypes.ORA_OUTER, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_LEFT, OraTypes.ORA_OUTER, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_RIGHT, OraTypes.ORA_OUTER, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FULL, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_LEFT, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_RIGHT, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON value_expression
  public static boolean join_condition_clause(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON)) return false;
    boolean r, p;
    // Pinned on ON: the JOIN_CONDITION_CLAUSE node is kept even when the expression after ON is
    // missing.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_JOIN_CONDITION_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    p = r; // pin = 1
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean join_expression(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // _LEFT_ attaches this join to the table expression already parsed on its left. The
    // alternatives are tried in order, and a pinned alternative stops the search, so "CROSS JOIN"
    // or "NATURAL INNER JOIN" never reaches join_expression_3.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_JOIN_EXPRESSION, "<join>");
    boolean r = false;
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    if (!r) r = join_expression_2(b, l + 1);
    if (!r) r = join_expression_3(b, l + 1);
    if (!r) r = join_expression_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean join_expression_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join2_op(b, l + 1);
    p = r; // pin = 1
    r = r && table_primary(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean join_expression_1(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join1_op(b, l + 1);
    p = r; // pin = 1
    // Once the join keyword is pinned, a missing table is reported, but join_tail is still parsed
    // so recovery can continue past it.
    r = r && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && join_tail(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean join_expression_2(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join0_op(b, l + 1);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && join_expression_2_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean join_expression_2_2(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_2_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = join_expression_2_2_0(b, l + 1);
    if (!r) r = join_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join_expression_2_2_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_2_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // A partition clause, when present, must be followed by the join tail. Without one, the plain
    // join_tail alternative is tried.
    r = query_partition_clause(b, l + 1);
    r = r && join_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join_expression_3(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_3")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join_expression_3_0(b, l + 1);
    r = r && join3_op(b, l + 1);
    // Pinned only after both the prefix and the NATURAL join keyword have matched, so a failed
    // prefix still lets the enclosing expression give up cleanly.
    p = r; // pin = 2
    r = r && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && join_expression_3_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
