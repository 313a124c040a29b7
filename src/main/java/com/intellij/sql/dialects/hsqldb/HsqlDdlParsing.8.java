package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlDdlParsing {

  // IDENTITY [( common_sequence_generator_option* )]
  private static boolean generated_clause_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_IDENTITY);
    r = r && generated_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean generated_clause_3_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0_1")) return false;
    // Optional group: its result is ignored, so IDENTITY alone succeeds.
    generated_clause_3_0_1_0(b, l + 1);
    return true;
  }

  private static boolean generated_clause_3_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0_1_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && generated_clause_3_0_1_0_1(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean generated_clause_3_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0_1_0_1")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!common_sequence_generator_option(b, l + 1)) break;
      // Stops the loop if an option succeeded without advancing the position; without this an
      // option that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "generated_clause_3_0_1_0_1", p)) break;
    }
    return true;
  }

  // SEQUENCE sequence_reference
  private static boolean generated_clause_3_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_SEQUENCE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( value_expression )
  private static boolean generated_clause_3_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_2")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference (, role_reference)*
  static boolean grant_role_list(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_role_list")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    final boolean p = r;
    r = r && grant_role_list_1(b, l + 1);
    // Once the first role reference is parsed, p is true and the list counts as matched even if
    // the tail fails; exit_section_ with the pinned flag keeps the partial list instead of rolling
    // it back.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a single role with a broken tail still succeeds, so grant_statement_1
    // is not abandoned over a trailing comma.
    return r || p;
  }

  private static boolean grant_role_list_1(final PsiBuilder b, final int g) {
    if (!recursion_guard_(b, g, "grant_role_list_1")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!grant_role_list_1_0(b, g + 1)) break;
      // Same guard as the option loop: a comma element that consumes nothing ends the loop instead
      // of spinning.
      if (!empty_element_parsed_guard_(b, "grant_role_list_1", p)) break;
    }
    return true;
  }

  private static boolean grant_role_list_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_role_list_1_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    final boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // A lone comma pins this element: "a," reports a missing role reference and still returns
    // true, so the caller's loop keeps the consumed comma.
    return r || p;
  }

  public static boolean grant_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    // Cheap early exit: every alternative starts with GRANT, so no marker is opened when the next
    // token differs.
    if (!nextTokenIs(b, HSQL_GRANT)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = grant_statement_0(b, l + 1);
    // Privileges are tried first; if that branch fails its section rolls back to GRANT so the
    // role-list form can reparse from the same token.
    if (!r) r = grant_statement_1(b, l + 1);
    exit_section_(b, m, HSQL_GRANT_STATEMENT, r);
    return r;
  }

  // grant privilege_list grant_target_clause to role
  private static boolean grant_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_statement_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_GRANT);
    r = r && privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    r = r && consumeToken(b, HSQL_TO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant role_list to role
  private static boolean grant_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_statement_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_GRANT);
    r = r && grant_role_list(b, l + 1);
    r = r && consumeToken(b, HSQL_TO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * on table_reference
   * on class string
   */
  public static boolean grant_target_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_target_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_GRANT_TARGET_CLAUSE, null);
    r = consumeToken(b, HSQL_ON);
    final boolean p = r;
    r = r && grant_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // ON alone pins the clause, so "ON" with no valid target still yields a GRANT_TARGET_CLAUSE
    // node with an error rather than failing the whole grant.
    return r || p;
  }

  // table_reference | class string
  private static boolean grant_target_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Table reference is tried before CLASS; a CLASS keyword is reached only when no table
    // reference can be parsed at that point.
    if (!r) r = grant_target_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // class string
  private static boolean grant_target_clause_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_CLASS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IF EXISTS
  public static boolean if_exists_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, HSQL_IF)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_IF_EXISTS_CLAUSE, null);
    // The 1 pins after IF: "IF" without EXISTS still counts as this clause, with an error for the
    // missing EXISTS.
    r = consumeTokens(b, 1, HSQL_IF, HSQL_EXISTS);
    final boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean if_exists_with_ref(final PsiBuilder b, final int l, final GeneratedParserUtilBase.Parser parser) {
    if (!recursion_guard_(b, l, "if_exists_with_ref")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    // The IF EXISTS prefix form is tried first; on failure the section is rolled back and the
    // reference-then-optional-IF-EXISTS form is tried.
    r = if_exists_with_ref_0(b, l + 1, parser);
    if (!r) r = if_exists_with_ref_1(b, l + 1, parser);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean if_exists_with_ref_0(final PsiBuilder b, final int l, final GeneratedParserUtilBase.Parser s) {
    if (!recursion_guard_(b, l, "if_exists_with_ref_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = if_exists_clause(b, l + 1);
    // The supplied parser is called with the same level l, not l + 1, so its own recursion guard
    // sees the caller's depth.
    r = r && s.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean if_exists_with_ref_1(final PsiBuilder b, final int l, final GeneratedParserUtilBase.Parser s) {
    if (!recursion_guard_(b, l, "if_exists_with_ref_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    // Reference first, then an optional trailing IF EXISTS; this branch succeeds whenever the
    // reference alone parses.
    r = s.parse(b, l);
    r = r && if_exists_with_ref_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [if_exists]
  private static boolean if_exists_with_ref_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "if_exists_with_ref_1_1")) return false;
    // Optional trailing clause; absence is not an error.
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * initial schema schema_reference
   */
  public static boolean initial_schema_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "initial_schema_clause")) return false;
    if (!nextTokenIs(b, HSQL_INITIAL)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_INITIAL_SCHEMA_CLAUSE, null);
    // Pins after INITIAL, so a missing SCHEMA or schema reference is reported inside an
    // INITIAL_SCHEMA_CLAUSE node.
    r = consumeTokens(b, 1, HSQL_INITIAL, HSQL_SCHEMA);
    final boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean interval_qualifier(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    // The SECOND(p,s) form is tried before the general time field form so that SECOND with two
    // numbers is matched whole.
    r = interval_qualifier_0(b, l + 1);
    if (!r) r = interval_qualifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SECOND(4,9)
  private static boolean interval_qualifier_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_SECOND);
    r = r && consumeToken(b, HSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    // The ", scale" part is optional: SECOND(4) parses, and SECOND(4,9) takes the second number.
    r = r && interval_qualifier_0_3(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean interval_qualifier_0_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_0_3")) return false;
    interval_qualifier_0_3_0(b, l + 1);
    return true;
  }

  private static boolean interval_qualifier_0_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_0_3_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR(4) [TO MONTH]
  private static boolean interval_qualifier_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = time_field(b, l + 1);
    r = r && interval_qualifier_1_1(b, l + 1);
    r = r && interval_qualifier_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [length_definition]
  private static boolean interval_qualifier_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_1")) return false;
    // Optional precision; returning true whatever length_definition does lets YEAR without
    // parentheses parse.
    length_definition(b, l + 1);
    return true;
  }

  // [TO (time_field|SECOND) [length_definition]]
  private static boolean interval_qualifier_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2")) return false;
    interval_qualifier_1_2_0(b, l + 1);
    return true;
  }

  // TO (time_field|SECOND) [length_definition]
  private static boolean interval_qualifier_1_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_TO);
    r = r && interval_qualifier_1_2_0_1(b, l + 1);
    r = r && interval_qualifier_1_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // time_field|SECOND
  private static boolean interval_qualifier_1_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = time_field(b, l + 1);
    // SECOND is accepted as an end field here even though it is tried only after time_field fails.
    if (!r) r = consumeToken(b, HSQL_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // [length_definition]
  private static boolean interval_qualifier_1_2_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  static boolean length_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    final boolean p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The right paren is tried whenever the left paren matched, even if the number failed, so "("
    // followed by ")" still consumes both tokens and the number error is reported in place; "p &&"
    // rather than "r &&" is what keeps the closing paren from being skipped.
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean lob_length_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "lob_length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    final boolean p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // Parsed only after the left paren; its failure is reported but, like the number, does not
    // stop the right paren from being tried.
    r = p && report_error_(b, lob_length_definition_2(b, l + 1)) && r;
    // Kept as p && ... && r so the right paren is consumed even after an earlier error, leaving
    // the builder past the whole parenthesised length.
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional lob_length_definition_2_0
  private static boolean lob_length_definition_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "lob_length_definition_2")) return false;
    lob_length_definition_2_0(b, l + 1);
    return true;
  }
}
