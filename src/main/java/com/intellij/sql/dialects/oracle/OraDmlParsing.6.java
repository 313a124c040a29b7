package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraDdlParsing.length_definition;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_paren_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraPlParsing.when_clause;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {

  /**
   * These parsers are passed to comma_list, which calls them once per list element. Each call goes
   * one level deeper for the recursion guard.
   */
  static final Parser model_column_parser_ =
    (b, l) -> model_column(b, l + 1);
  static final Parser model_partition_column_parser_ =
    (b, l) -> model_partition_column(b, l + 1);

  // model_alias_definition?
  private static boolean model_column_1(final PsiBuilder b, final int l) {
    // This is an optional element, so it succeeds whether or not an alias was parsed.
    if (!recursion_guard_(b, l, "model_column_1")) return false;
    model_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(<reserved keyword> | DIMENSION) identifier
  public static boolean model_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition")) return false;
    // With _LEFT_, the alias node is opened before the element that was just completed. The
    // resulting node therefore encloses the expression the alias follows, not only the identifier.
    Marker m = enter_section_(b, l, _LEFT_, ORA_MODEL_COLUMN_ALIAS_DEFINITION, "<model column alias definition>");
    boolean r = model_column_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(<reserved keyword> | DIMENSION)
  private static boolean model_column_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // This is a negative lookahead. The _NOT_ section rolls back anything the inner check
    // consumed, so it never advances the builder. It only vetoes reserved words and DIMENSION as
    // an alias. Without the DIMENSION check, "PARTITION BY x DIMENSION BY (...)" would take
    // DIMENSION as the alias of x, and the DIMENSION BY that must follow would then be missing.
    boolean r = !model_column_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved keyword> | DIMENSION
  private static boolean model_column_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PARTITION BY <model partition column list>] DIMENSION BY (<model column list>) MEASURES (<model column list>)
  static boolean model_column_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses")) return false;
    // This is a cheap first-token check. The clause can only start with PARTITION or DIMENSION, so
    // no marker is opened otherwise.
    if (!nextTokenIs(b, "", ORA_DIMENSION, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = model_column_clauses_0(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_DIMENSION, ORA_BY);
    // Once PARTITION BY and DIMENSION BY have matched, the section is pinned. Later failures are
    // reported as errors instead of rejecting the clause, so the caller does not backtrack and try
    // other alternatives.
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // Testing p first and r last means every remaining element is still parsed after an earlier
    // one failed. report_error_ marks each missing piece, and the rest of the clause still gets a
    // tree.
    r = p && report_error_(b, model_column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_MEASURES)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, model_column_list(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned section reports success even when incomplete. The errors are already in the tree,
    // and returning false would make callers try alternatives over half-parsed input.
    return r || p;
  }

  // [PARTITION BY <model partition column list>]
  private static boolean model_column_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0")) return false;
    // PARTITION BY is optional. Once PARTITION BY is seen, its inner section is pinned, so a bad
    // column list is reported rather than skipped.
    model_column_clauses_0_0(b, l + 1);
    return true;
  }

  // PARTITION BY <model partition column list>
  private static boolean model_column_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, model_partition_column_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma-separated list of <model column>
  static boolean model_column_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, model_column_parser_);
  }

  /* ********************************************************** */
  // ITERATE <length definition> [UNTIL (<value expression>)]
  static boolean model_iterate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause")) return false;
    if (!nextTokenIs(b, ORA_ITERATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ITERATE);
    p = r; // pin = 1
    // After ITERATE the clause is pinned. A missing length is reported as an error, and the
    // optional UNTIL part is still attempted.
    r = r && report_error_(b, length_definition(b, l + 1));
    r = p && model_iterate_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNTIL (<value expression>)]
  private static boolean model_iterate_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause_2")) return false;
    model_iterate_clause_2_0(b, l + 1);
    return true;
  }

  // UNTIL (<value expression>)
  private static boolean model_iterate_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNTIL is unpinned, so a partial "UNTIL (" rolls back entirely and leaves the tokens to the
    // caller.
    r = consumeToken(b, ORA_UNTIL);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <value expression> <model column alias definition> ?
  static boolean model_partition_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_partition_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression(b, l + 1);
    r = r && model_partition_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <model column alias definition> ?
  private static boolean model_partition_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_partition_column_1")) return false;
    model_column_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [RULES [<update upsert>] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [<iterate clause>]] <cell assignment list>
  static boolean model_rules_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part")) return false;
    // Only RULES or "(" can start this part. When RULES is omitted, the cell assignment list must
    // begin with a parenthesis.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_RULES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = model_rules_clause_part_0(b, l + 1);
    r = r && cell_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [RULES [<update upsert>] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [<iterate clause>]]
  private static boolean model_rules_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0")) return false;
    model_rules_clause_part_0_0(b, l + 1);
    return true;
  }

  // RULES [<update upsert>] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [<iterate clause>]
  private static boolean model_rules_clause_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RULES);
    r = r && model_rules_clause_part_0_0_1(b, l + 1);
    r = r && model_rules_clause_part_0_0_2(b, l + 1);
    r = r && model_rules_clause_part_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<update upsert>]
  private static boolean model_rules_clause_part_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_1")) return false;
    update_upsert(b, l + 1);
    return true;
  }

  // [AUTOMATIC ORDER | SEQUENTIAL ORDER]
  private static boolean model_rules_clause_part_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2")) return false;
    model_rules_clause_part_0_0_2_0(b, l + 1);
    return true;
  }

  // AUTOMATIC ORDER | SEQUENTIAL ORDER
  private static boolean model_rules_clause_part_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative needs both words. A lone AUTOMATIC or SEQUENTIAL fails, and the whole
    // optional group is rolled back.
    r = parseTokens(b, 0, ORA_AUTOMATIC, ORA_ORDER);
    if (!r) r = parseTokens(b, 0, ORA_SEQUENTIAL, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<iterate clause>]
  private static boolean model_rules_clause_part_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_3")) return false;
    model_iterate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR (<column list>)
  //   IN ( (<value paren expression>)+ | <query expression> )
  static boolean multi_column_for_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_column_for_loop")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FOR);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // The pin is placed after "FOR (", so a bare FOR not followed by a parenthesis fails cleanly
    // and can be tried elsewhere.
    p = r; // pin = 2
    r = r && report_error_(b, column_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, multi_column_for_loop_6(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<value paren expression>)+ | <query expression>
  private static boolean multi_column_for_loop_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_column_for_loop_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_column_for_loop_6_0(b, l + 1);
    // The query expression is tried only when no parenthesized value list matched. The failed
    // attempt is rolled back by its own section before this one starts.
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<value paren expression>)+
  private static boolean multi_column_for_loop_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_column_for_loop_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_paren_expression(b, l + 1);
    // c records the position after the last successful element. The guard stops the loop if an
    // iteration matched without consuming input, which would otherwise repeat forever.
    int c = current_position_(b);
    while (r) {
      if (!value_paren_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_column_for_loop_6_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (<when clause> THEN <multi-table insert dml instruction>+)+ [ELSE <multi-table insert dml instruction>+]
  static boolean multi_table_conditional_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail")) return false;
    // The conditional tail must open with WHEN. Anything else is rejected before a marker is
    // opened.
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_conditional_tail_0(b, l + 1);
    r = r && multi_table_conditional_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<when clause> THEN <multi-table insert dml instruction>+)+
  private static boolean multi_table_conditional_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one WHEN ... THEN group is required. Further groups are collected until one fails
    // or consumes nothing.
    r = multi_table_conditional_tail_0_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!multi_table_conditional_tail_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // <when clause> THEN <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = when_clause(b, l + 1);
    r = r && consumeToken(b, ORA_THEN);
    r = r && multi_table_conditional_tail_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_dml_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!multi_table_insert_dml_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0_0_2", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (ELSE <multi-table insert dml instruction>+)?
  private static boolean multi_table_conditional_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_1")) return false;
    multi_table_conditional_tail_1_0(b, l + 1);
    return true;
  }

  // ELSE <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ELSE is optional, but when present it needs at least one INTO instruction. Otherwise the
    // ELSE token is rolled back.
    r = consumeToken(b, ORA_ELSE);
    r = r && multi_table_conditional_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_dml_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!multi_table_insert_dml_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <multi-table insert target> <query expression>
  static boolean multi_table_insert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_target(b, l + 1);
    r = r && query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <insert into clause> <values expression> ? <error logging clause> ?
  public static boolean multi_table_insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    // Every INTO instruction becomes its own DML instruction node. It is pinned on the INTO
    // clause, so later errors stay inside that node.
    Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = insert_into_clause
    r = r && report_error_(b, multi_table_insert_dml_instruction_1(b, l + 1));
    // The error logging clause is tried even when the values part reported an error. Both parts
    // are optional, so in practice they always succeed.
    r = p && multi_table_insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A started INTO instruction always reports success. This stops the one-or-more loops from
    // retreating on a malformed instruction.
    return r || p;
  }

  // <values expression> ?
  private static boolean multi_table_insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_1")) return false;
    values_expression(b, l + 1);
    return true;
  }

  // <error logging clause> ?
  private static boolean multi_table_insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_2")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL (<multi-table conditional tail> | ...) | <other target form>
  static boolean multi_table_insert_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ALL form is tried first. If it fails, its section restores the position before the
    // second alternative runs.
    r = multi_table_insert_target_0(b, l + 1);
    if (!r) r = multi_table_insert_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL (<multi-table conditional tail> | ...)
  private static boolean multi_table_insert_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && multi_table_insert_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <multi-table conditional tail> | ...
  private static boolean multi_table_insert_target_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multi_table_insert_target_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After ALL, a WHEN-led conditional tail is preferred. The next alternative is used only when
    // it does not match.
    r = multi_table_conditional_tail(b, l + 1);
    if (!r) r = multi_table_insert_target_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
