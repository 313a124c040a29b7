/*
 * Parses PostgreSQL expressions into a PsiBuilder tree. root_expr first matches one prefix form,
 * such as a unary operator, CASE, a typed literal, a subquery, a parenthesized row or a simple
 * atom. root_expr_0 then loops over infix and postfix operators, and each operator is gated by a
 * priority threshold g so that tighter operators nest inside looser ones. Every rule opens a
 * section with enter_section_ and closes it with exit_section_, which rewinds the builder when the
 * rule fails, so ordered alternatives can each start from the same token. The depth l grows on
 * every nested call and is checked by recursion_guard_.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * All members are static; the only parse state is what the PsiBuilder carries between calls, plus
 * the nesting depth l and, for expressions, the priority g passed down as arguments.
 */
public class PgExpressionParsing {

  /* ********************************************************** */
  // (NOT)? BETWEEN
  static boolean between_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op")) return false;
    // Both alternatives begin with BETWEEN or NOT, so any other token is rejected before a section
    // is opened.
    if (!nextTokenIsSmart(b, PG_BETWEEN, PG_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT BETWEEN is tried first. If only NOT matches, that section rewinds the NOT, so plain
    // BETWEEN is tried from the same token. For "NOT IN", both fail and nothing is consumed.
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, PG_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no partial match is kept: NOT must be followed directly by BETWEEN, or the
    // sequence fails.
    r = consumeTokensSmart(b, 0, PG_NOT, PG_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(reservedKeywordCondition | WHEN | THEN | ELSE | END) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Recovery predicate. It returns true while the current token may be skipped, meaning it is
    // not a reserved keyword condition or WHEN, THEN, ELSE or END, and statement_recover also
    // agrees. The clause rules pass it to exit_section_ so that a broken clause skips tokens up to
    // the next clause keyword.
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && PgGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reservedKeywordCondition | WHEN | THEN | ELSE | END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // The _NOT_ frame is a negative lookahead: anything case_clause_recover_0_0 consumes is undone
    // on exit, and only the inverted result remains.
    Marker m = enter_section_(b, l, _NOT_);
    r = !case_clause_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reservedKeywordCondition | WHEN | THEN | ELSE | END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The reserved keyword check comes first; the four clause keywords are then tested with the
    // fast token comparison.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, PG_WHEN);
    if (!r) r = consumeTokenFast(b, PG_THEN);
    if (!r) r = consumeTokenFast(b, PG_ELSE);
    if (!r) r = consumeTokenFast(b, PG_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!WHEN value_expression)? (case_expr_when_then_clause)+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The result is ignored because the operand of a simple CASE is optional; past the recursion
    // guard this step always succeeds.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !WHEN guard keeps a searched CASE such as "CASE WHEN x THEN 1 END" from reading WHEN as
    // the start of an operand. For "CASE x WHEN 1 THEN 2 END" the guard passes and
    // value_expression takes x.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Inside the _NOT_ frame the WHEN token is only peeked at; the exit rewinds it so
    // case_expr_body_1 still sees it.
    r = !consumeToken(b, PG_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (case_expr_when_then_clause)+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One when-then pair must match before the loop starts; if none does, r stays false and the
    // section rewinds.
    r = case_expr_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // Compares the current position with c taken after the previous pair. A pair that succeeded
      // without consuming anything stops the loop here instead of repeating forever.
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    // ELSE is optional, so the result is dropped and the body succeeds without it.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    // The marker is typed PG_ELSE_CLAUSE, and the frame name is what error messages show for this
    // clause.
    Marker m = enter_section_(b, l, _NONE_, PG_ELSE_CLAUSE, "<case expr else clause>");
    r = consumeToken(b, PG_ELSE);
    // Pin after ELSE: once ELSE is consumed, the clause keeps its node and returns true even if
    // the value is missing. exit_section_ then reports the error and runs
    // case_clause_recover_parser_ to skip to the next clause keyword.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_THEN_CLAUSE, "<case expr then clause>");
    r = consumeToken(b, PG_THEN);
    // Same pinning as the ELSE clause: a THEN with no usable value still yields a PG_THEN_CLAUSE
    // node and triggers clause recovery.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_WHEN_CLAUSE, "<case expr when clause>");
    r = consumeToken(b, PG_WHEN);
    // Pinned on WHEN, so "WHEN THEN 1" keeps a WHEN node with an error and recovery stops at THEN,
    // letting the THEN clause still be read.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    // The pin falls on the whole WHEN clause. A missing THEN clause is reported, but the pair is
    // kept and returns true, so the repetition in case_expr_body_1 can continue.
    p = r; // pin = 1
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // OP_EQ
  //     | OP_GE
  //     | OP_GT
  //     | OP_LE
  //     | OP_LT
  //     | OP_NEQ
  //     | OP_NEQ2
  //     | OP_BITWISE_NOT
  //     | OP_REGEXP_ILIKE
  static boolean comparison_op(PsiBuilder b, int l) {
    // Tried in the listed order, each alternative as one token. Besides acting as a plain infix
    // operator, it starts the ANY/SOME/ALL comparison and the inet comparison forms in
    // root_expr_0.
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_OP_EQ);
    if (!r) r = consumeTokenSmart(b, PG_OP_GE);
    if (!r) r = consumeTokenSmart(b, PG_OP_GT);
    if (!r) r = consumeTokenSmart(b, PG_OP_LE);
    if (!r) r = consumeTokenSmart(b, PG_OP_LT);
    if (!r) r = consumeTokenSmart(b, PG_OP_NEQ);
    if (!r) r = consumeTokenSmart(b, PG_OP_NEQ2);
    if (!r) r = consumeTokenSmart(b, PG_OP_BITWISE_NOT);
    if (!r) r = consumeTokenSmart(b, PG_OP_REGEXP_ILIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &(OP_CUSTOM parser<>) OP_CUSTOM
  static boolean custom_operator_op(PsiBuilder b, int l, Parser _arg) {
    // Accepts an OP_CUSTOM token only when _arg also matches it. For example, range_op supplies
    // the texts "&<", "&>" and "-|-", so any other custom operator is refused here.
    if (!recursion_guard_(b, l, "custom_operator_op")) return false;
    // Quick reject: without an OP_CUSTOM token next, no section or lookahead is set up.
    if (!nextTokenIsSmart(b, PG_OP_CUSTOM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = custom_operator_op_0(b, l + 1, _arg);
    // The lookahead only checked the token, so the OP_CUSTOM token itself is consumed here.
    r = r && consumeToken(b, PG_OP_CUSTOM);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OP_CUSTOM parser<>)
  private static boolean custom_operator_op_0(PsiBuilder b, int l, Parser _arg) {
    if (!recursion_guard_(b, l, "custom_operator_op_0")) return false;
    boolean r;
    // The _AND_ frame is a positive lookahead: after the check the builder is rewound whether it
    // matched or not.
    Marker m = enter_section_(b, l, _AND_);
    r = custom_operator_op_0_0(b, l + 1, _arg);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &OP_CUSTOM parser<>
  private static boolean custom_operator_op_0_0(PsiBuilder b, int l, Parser _arg) {
    if (!recursion_guard_(b, l, "custom_operator_op_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The token type is checked first without moving, so _arg matches text only on a token that
    // really is OP_CUSTOM.
    r = custom_operator_op_0_0_0(b, l + 1);
    // _arg gets l rather than l + 1 because each Parser wrapper field adds one itself.
    r = r && _arg.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // &OP_CUSTOM
  private static boolean custom_operator_op_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "custom_operator_op_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeTokenSmart(b, PG_OP_CUSTOM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OP_BITWISE_XOR | OP_CUSTOM
  static boolean geometric_prefix_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "geometric_prefix_op")) return false;
    // Both alternatives are single tokens, so anything else fails before a section is opened.
    if (!nextTokenIsSmart(b, PG_OP_BITWISE_XOR, PG_OP_CUSTOM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_OP_BITWISE_XOR);
    if (!r) r = consumeTokenSmart(b, PG_OP_CUSTOM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (NOT)? IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op")) return false;
    // Same shape as between_op: NOT IN is tried first, and a lone NOT is rewound before plain IN
    // is tried.
    if (!nextTokenIsSmart(b, PG_IN, PG_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, PG_NOT, PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE | ILIKE | SIMILAR TO
  static boolean like_inner_op(PsiBuilder b, int l) {
    // Serves the NOT form in like_expr_0_0; the bare forms are matched there directly.
    if (!recursion_guard_(b, l, "like_inner_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_LIKE);
    if (!r) r = consumeTokenSmart(b, PG_ILIKE);
    if (!r) r = like_inner_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIMILAR TO
  private static boolean like_inner_op_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_inner_op_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SIMILAR must be followed at once by TO; with pin 0, a lone SIMILAR fails and is not kept.
    r = consumeTokensSmart(b, 0, PG_SIMILAR, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' ESCAPE root_expr '}'
  public static boolean odbc_escape(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "odbc_escape")) return false;
    boolean r;
    // A successful match becomes a PG_SPECIAL_LITERAL node. Nothing is pinned, so any missing part
    // rewinds the whole escape.
    Marker m = enter_section_(b, l, _NONE_, PG_SPECIAL_LITERAL, "<odbc escape>");
    // The braces are matched by token text, not by token type.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, PG_ESCAPE);
    // Priority -1 lets the escaped content be any expression, including OR and AND.
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OPERATOR LEFT_PAREN anyOperatorRef RIGHT_PAREN
  static boolean operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator")) return false;
    // Quick reject: without OPERATOR next, no section is opened.
    if (!nextTokenIs(b, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OPERATOR);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    // Pin 2: once OPERATOR and '(' are both read, the rule is committed and returns true even if
    // later parts are missing.
    p = r; // pin = 2
    // A bad operator reference is reported, but parsing goes on to the closing parenthesis.
    r = r && report_error_(b, anyOperatorRef(b, l + 1));
    // This line tests p, not r, so ')' is still consumed after a bad operator reference, and the
    // node ends after the parenthesis.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // custom_operator_op<<range_op_0_0>>
  static boolean range_op(PsiBuilder b, int l) {
    // Has no recursion guard of its own; custom_operator_op checks the depth one level deeper.
    return custom_operator_op(b, l + 1, range_op_0_0_parser_);
  }

  // "&<" | "&>" | "-|-"
  private static boolean range_op_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_op_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative is compared with the token text; this runs only inside the lookahead of
    // custom_operator_op.
    r = consumeTokenSmart(b, "&<");
    if (!r) r = consumeTokenSmart(b, "&>");
    if (!r) r = consumeTokenSmart(b, "-|-");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple expression (level 7)
  public static boolean ref_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_expr")) return false;
    boolean r;
    // Wraps a level-7 simple expression in a PG_BINARY_EXPRESSION frame with _COLLAPSE_. When the
    // inner parse already made one node over the same tokens, no extra wrapper is created.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_BINARY_EXPRESSION, "<expression>");
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // row_element_0 value_expression >(comma_paren_semicolon_recover)
  static boolean row_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_0(b, l + 1);
    // row_element_0 always returns true, so the pin is always reached. Past the recursion guard,
    // row_element returns true even when no value follows; the missing value is reported and
    // comma_paren_semicolon_recover_parser_ skips tokens.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, PgDdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  /**
   * Matches nothing and always succeeds; it is the first step the pin in row_element and
   * row_element_list counts.
   */
  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_element row_element_list_separator>>
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_list_0(b, l + 1);
    p = r; // pin = 1
    // parseListAsTree alternates row_element_parser_ and row_element_list_separator_parser_,
    // building the list as a tree of elements.
    r = r && parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_element_list_0(PsiBuilder b, int l) {
    // Always true, so row_element_list is pinned as soon as it is entered.
    return true;
  }

  /* ********************************************************** */
  // COMMA | (&value_expression_fast COMMA)
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain comma is the normal case; the second branch only handles a missing comma.
    r = consumeToken(b, PG_COMMA);
    // For "(a b)", after a the lookahead sees b as an expression. COMMA then fails, but the branch
    // is pinned, so the error is reported, the separator still returns true, and b is parsed as
    // the next element.
    if (!r) r = row_element_list_separator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &value_expression_fast COMMA
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_list_separator_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, PG_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // value_expression_fast runs inside an _AND_ frame, so the next element is only checked, not
    // consumed.
    r = value_expression_fast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // subquery_expr | value_paren_expression | <<parseCustomReferenceExpression>>
  static boolean subquery_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_or_paren")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // subquery_expr is tried first and needs SELECT or WITH right after '('. Without them it
    // rewinds, and value_paren_expression and then parseCustomReferenceExpression get the same
    // token.
    r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((kw_symmetric | kw_asymmetric))?
  static boolean symmetric_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symmetric_opt")) return false;
    // The keyword is optional, so the result is ignored and the rule always succeeds past the
    // guard.
    symmetric_opt_0(b, l + 1);
    return true;
  }

  // kw_symmetric | kw_asymmetric
  private static boolean symmetric_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symmetric_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SYMMETRIC);
    if (!r) r = consumeToken(b, PG_ASYMMETRIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_OVERLAP | OP_CONTAINS | OP_CONTAINED
  // | custom_operator_op<<text_search_op_3_0>>
  static boolean text_search_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_search_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three fixed tokens are tried first. Only after they fail may an OP_CUSTOM token with text
    // "@@" or "@@@" be taken through custom_operator_op.
    r = consumeTokenSmart(b, PG_OP_OVERLAP);
    if (!r) r = consumeTokenSmart(b, PG_OP_CONTAINS);
    if (!r) r = consumeTokenSmart(b, PG_OP_CONTAINED);
    if (!r) r = custom_operator_op(b, l + 1, text_search_op_3_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // "@@"
  //     | "@@@"
  private static boolean text_search_op_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_search_op_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "@@");
    if (!r) r = consumeTokenSmart(b, "@@@");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression_fast <<commaParenSemicolonFast>> | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fast path is tried first. If it fails, its section rewinds, and root_expr below reparses
    // from the same token.
    r = value_expression_0(b, l + 1);
    // Priority -1 runs the full precedence parser, allowing every operator in root_expr_0.
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_fast(b, l + 1);
    // The fast result is kept only when commaParenSemicolonFast also succeeds right after it.
    // Otherwise this section rewinds everything the fast path consumed.
    r = r && commaParenSemicolonFast(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !isInCompletion simple expression (level 5)
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative lookahead on isInCompletion refuses the fast path in completion mode, so such
    // input goes through root_expr, which records the "<expression>" completion variant.
    r = value_expression_fast_0(b, l + 1);
    // Parses a simple expression at level 5, without the operator loop of root_expr_0.
    r = r && parseSimpleExpression(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  // !isInCompletion
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !isInCompletion(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_paren_expression_0 parenthesized_values_expr
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    // Quick reject: no section is opened unless '(' comes next.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The &LEFT_PAREN lookahead shuts out the ROW prefix that parenthesized_values_expr would also
    // accept, so only a bare '(' row is taken on this path.
    r = value_paren_expression_0(b, l + 1);
    r = r && parenthesized_values_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &LEFT_PAREN
  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // Expression root: operator precedence parser
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // Records "<expression>" as what was expected at this position, for error messages and
    // completion.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Prefix forms are tried in this order, and the first success wins. A failed unpinned form
    // rewinds; a pinned one such as unary_not_expr returns true once its leading token is
    // consumed, ending the search.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_geometric_expr(b, l + 1);
    if (!r) r = unary_other_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_type_ctor_expr(b, l + 1);
    // Both subquery_expr and parenthesized_values_expr can start with '('. The subquery goes first
    // because it needs SELECT or WITH after the parenthesis and rewinds otherwise.
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = unary_collation_for_expr(b, l + 1);
    if (!r) r = inet_ctor_expr(b, l + 1);
    if (!r) r = mac_ctor_expr(b, l + 1);
    if (!r) r = text_ctor_expr(b, l + 1);
    if (!r) r = atom_expr(b, l + 1);
    // p records that some prefix form matched. From then on root_expr returns true even if a
    // trailing operator's right operand fails.
    p = r;
    // g is passed down so that root_expr_0 leaves operators whose threshold does not exceed g to
    // the caller's own loop.
    r = r && root_expr_0(b, l + 1, g);
    // The element type is null, so root_expr adds no node of its own; the nodes come from the
    // prefix forms and from root_expr_0.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Each pass opens a _LEFT_ marker that begins before the node just finished, so the left operand
   * becomes its first child. The first branch whose threshold exceeds g and whose operator matches
   * consumes the operator, parses the right operand at that branch's level and closes the node.
   * For "a OR b AND c" at g = -1, OR is taken and b is parsed at g = 0, where AND (g < 1) is
   * taken, giving a OR (b AND c).
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // OR is open only at g = -1, and its right side is parsed at 0. For "a OR b OR c", the
      // second OR is left to this loop, giving (a OR b) OR c.
      if (g < 0 && consumeTokenSmart(b, PG_OR)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, PG_AND)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && consumeTokenSmart(b, PG_OP_ASSIGN)) {
        // The right side is parsed at 2, still below the threshold 3. For "a := b := c", the
        // second := is taken inside, giving a := (b := c).
        r = root_expr(b, l, 2);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && set_comparison_expr_0(b, l + 1)) {
        // The set comparison already consumed its parenthesized operand, so no right operand is
        // parsed and r is set directly.
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && comparison_op(b, l + 1)) {
        // The right side at 4 cannot take another comparison, so "a = b = c" groups as (a = b) = c
        // through the next pass of this loop.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && leftMarkerIs(b, PG_SPECIAL_LITERAL) && inet_comp_expr_0(b, l + 1)) {
        r = root_expr(b, l, 19);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && range_op(b, l + 1)) {
        // Range and text-search operators share the comparison threshold and group to the left
        // like it.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && text_search_op(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && like_expr_0(b, l + 1)) {
        // The pattern is parsed at 5, so comparisons and lower priorities stay outside it. A
        // failed pattern is reported, but the optional ESCAPE part is still tried.
        r = report_error_(b, root_expr(b, l, 5));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && consumeTokenSmart(b, PG_OVERLAPS)) {
        // OVERLAPS sits between LIKE and BETWEEN; its right side is parsed at 6.
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && between_expr_0(b, l + 1)) {
        // The lower bound is parsed at 8, so the AND (threshold 1) is not taken as a logical AND.
        // between_expr_1 then needs AND and an upper bound at 8. In "x BETWEEN 1 AND 2 AND y", the
        // second AND is left for the outer loop.
        r = report_error_(b, root_expr(b, l, 8));
        r = between_expr_1(b, l + 1) && r;
        // Marked PG_BETWEEN_EXPRESSION rather than a binary node, so the bounds and any SYMMETRIC
        // keyword are children of one node.
        exit_section_(b, l, m, PG_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 8 && in_expr_0(b, l + 1)) {
        // in_expr_0 already consumed the list or subquery, so there is no right operand to parse.
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, PG_OP_FACTORIAL)) {
        // Postfix factorial: there is no right operand, and the left operand alone is wrapped in a
        // PG_UNARY_EXPRESSION.
        r = true;
        exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, PG_OP_BITWISE_OR)) {
        // The bitwise, shift, time-zone, concatenation and xor branches all parse their right side
        // at 9, so they group to the left with each other.
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, PG_OP_BITWISE_AND)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && shift_expr_0(b, l + 1)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && with_time_zone_expr_0(b, l + 1)) {
        // AT TIME ZONE and the other two spellings take their zone operand at 9, like the bitwise
        // operators.
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, PG_OP_CONCAT)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, PG_OP_BITWISE_XOR)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && other_operator_expr_0(b, l + 1)) {
        // The operator and any optional right operand were consumed inside other_operator_expr_0,
        // so r is set directly.
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && collate_expr_0(b, l + 1)) {
        // COLLATE and its collation name are postfix here; no right operand follows.
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && parseTokensSmart(b, 0, PG_IS, PG_DOCUMENT)) {
        r = true;
        exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && is_expr_0(b, l + 1)) {
        // The right side is parsed at 10, binding tighter than the operators with thresholds 9 and
        // below. Operators with higher thresholds, such as + and ::, can still extend it.
        r = root_expr(b, l, 10);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && unary_nulltest_expr_0(b, l + 1)) {
        // ISNULL and NOTNULL are postfix tests with no right operand.
        r = true;
        exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && add_sub_expr_0(b, l + 1)) {
        // Addition sits above comparison. For "a + b * c", the right side at 11 still accepts *
        // (threshold 12), giving a + (b * c).
        r = root_expr(b, l, 11);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && mul_div_expr_0(b, l + 1)) {
        // mul_div_expr_0 also accepts OP_EXP. So while g is below 12, '^' is taken here at the
        // multiplication level.
        r = root_expr(b, l, 12);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 13 && consumeTokenSmart(b, PG_OP_EXP)) {
        // Reached for '^' only when g is 12, which is inside a right operand of mul_div. "a * b ^
        // c" therefore groups as a * (b ^ c).
        r = root_expr(b, l, 13);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 16 && consumeTokenSmart(b, PG_LEFT_BRACKET)) {
        // The index is parsed at 16, and then a right bracket is required. If it is missing, the
        // error is reported, but the pinned node is still closed.
        r = report_error_(b, root_expr(b, l, 16));
        r = consumeToken(b, PG_RIGHT_BRACKET) && r;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 17 && type_cast_expr_0(b, l + 1)) {
        // A '::' cast is postfix at 17, producing a PG_TYPE_CAST_EXPRESSION around the left
        // operand.
        r = true;
        exit_section_(b, l, m, PG_TYPE_CAST_EXPRESSION, r, true, null);
      }
      else if (g < 19 && consumeTokenSmart(b, PG_DOT)) {
        // The right side at 19 is a single prefix form, so "a.b.c" groups as (a.b).c across two
        // passes of the loop.
        r = root_expr(b, l, 19);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator applies: the _LEFT_ marker is rewound (nothing was consumed) and the loop
        // ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // r is the result of the last right operand parsed, or true if no operator followed.
    return r;
  }

  /**
   * The operand is parsed at 2. "NOT a = b" becomes NOT (a = b), while "NOT a AND b" becomes (NOT
   * a) AND b because AND needs g < 1. The rule is pinned on NOT.
   */
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    // Quick reject: no section is opened unless NOT comes next.
    if (!nextTokenIsSmart(b, PG_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, PG_NOT);
    p = r; // pin = 1
    r = r && root_expr(b, l, 2);
    // The element type is passed at exit, so the node is typed PG_UNARY_EXPRESSION even when it is
    // only pinned.
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // comparison_op (kw_any | kw_some | kw_all) subquery_or_paren
  private static boolean set_comparison_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    boolean r;
    // All three parts must match. Otherwise the section rewinds the comparison operator for the
    // plain comparison branch.
    Marker m = enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && set_comparison_expr_0_1(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (kw_any | kw_some | kw_all)
  private static boolean set_comparison_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_ANY);
    if (!r) r = consumeTokenSmart(b, PG_SOME);
    if (!r) r = consumeTokenSmart(b, PG_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op | "<<=" | ">>="
  private static boolean inet_comp_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_comp_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ordinary comparison tokens come first here; "<<=" and ">>=" are matched by text.
    r = comparison_op(b, l + 1);
    if (!r) r = consumeTokenSmart(b, "<<=");
    if (!r) r = consumeTokenSmart(b, ">>=");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // geometric_prefix_op (STRING_LITERAL|unary_type_ctor_expr)
  public static boolean unary_geometric_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_geometric_expr")) return false;
    // Same quick reject as geometric_prefix_op, so no section is opened for other tokens.
    if (!nextTokenIsSmart(b, PG_OP_BITWISE_XOR, PG_OP_CUSTOM)) return false;
    boolean r;
    // Built in a collapsible frame typed PG_UNARY_EXPRESSION, around the prefix operator and its
    // literal.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_UNARY_EXPRESSION, "<expression>");
    r = geometric_prefix_op(b, l + 1);
    r = r && unary_geometric_expr_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (STRING_LITERAL|unary_type_ctor_expr)
  private static boolean unary_geometric_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_geometric_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain string literal is tried first, then a type name followed by a string.
    r = parseString(b, l + 1);
    if (!r) r = unary_type_ctor_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT like_inner_op
  //               | LIKE | ILIKE | SIMILAR TO
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT with a like operator is tried first. If NOT is followed by something else, this section
    // rewinds the NOT, so the BETWEEN and IN branches can read it later.
    r = like_expr_0_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, PG_LIKE);
    if (!r) r = consumeTokenSmart(b, PG_ILIKE);
    if (!r) r = parseTokensSmart(b, 0, PG_SIMILAR, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT like_inner_op
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_NOT);
    r = r && like_inner_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE root_expr | odbc_escape)?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    // ESCAPE is optional, so the result is ignored.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ESCAPE root_expr | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ESCAPE keyword form is tried first, then the brace-wrapped ODBC form.
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ESCAPE root_expr
  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ESCAPE);
    // The escape expression is parsed at -1, so it also takes any following AND or OR.
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // between_op symmetric_opt
  private static boolean between_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = between_op(b, l + 1);
    // SYMMETRIC or ASYMMETRIC is optional, so this succeeds once between_op matches.
    r = r && symmetric_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AND root_expr
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AND);
    // The upper bound uses the same level 8 as the lower bound, keeping any later AND outside the
    // BETWEEN node.
    r = r && root_expr(b, l + 1, 8);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_op subquery_or_paren
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_op(b, l + 1);
    // Both the operator and its parenthesized or subquery operand must match; otherwise the NOT
    // and IN are rewound.
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_LEFT_SHIFT
  // | OP_RIGHT_SHIFT
  private static boolean shift_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shift_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_OP_LEFT_SHIFT);
    if (!r) r = consumeTokenSmart(b, PG_OP_RIGHT_SHIFT);
    exit_section_(b, m, null, r);
    return r;
  }

  // AT TIME ZONE
  // | WITH TIME ZONE
  // | TIME ZONE
  private static boolean with_time_zone_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three spellings are tried in order; each is an all-or-nothing token sequence.
    r = parseTokensSmart(b, 0, PG_AT, PG_TIME, PG_ZONE);
    if (!r) r = parseTokensSmart(b, 0, PG_WITH, PG_TIME, PG_ZONE);
    if (!r) r = parseTokensSmart(b, 0, PG_TIME, PG_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // operator_ref_ext root_expr?
  private static boolean other_operator_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_operator_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The operator reference comes from the DDL rules; a right operand is then tried.
    r = PgDdlParsing.operator_ref_ext(b, l + 1);
    r = r && other_operator_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // root_expr?
  private static boolean other_operator_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_operator_expr_0_1")) return false;
    // The optional right operand is parsed at -1, so it extends over any following operators,
    // including OR. If it fails, the operator stands as a postfix.
    root_expr(b, l + 1, -1);
    return true;
  }

  /* ********************************************************** */
  // !"?" operator_ref_ext root_expr
  public static boolean unary_other_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_other_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned once the operator reference is read. The operand is parsed at 9, so it binds like the
    // bitwise operators.
    r = unary_other_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && root_expr(b, l, 9);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // !"?" operator_ref_ext
  private static boolean unary_other_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_other_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unary_other_expr_0_0(b, l + 1);
    r = r && PgDdlParsing.operator_ref_ext(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !"?"
  private static boolean unary_other_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_other_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A "?" token is never read as a prefix operator here; the negative lookahead rewinds it
    // either way.
    r = !consumeTokenSmart(b, "?");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //COLLATE collation_ref
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COLLATE must be followed by a collation reference, or the whole suffix rewinds.
    r = consumeTokenSmart(b, PG_COLLATE);
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //IS (NOT)? (DISTINCT FROM)?
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_IS);
    r = r && is_expr_0_1(b, l + 1);
    r = r && is_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)?
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1")) return false;
    // NOT is optional, so its result is ignored.
    consumeTokenSmart(b, PG_NOT);
    return true;
  }

  // (DISTINCT FROM)?
  private static boolean is_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_2")) return false;
    // DISTINCT FROM is optional and tried as one token sequence; its result is ignored.
    parseTokensSmart(b, 0, PG_DISTINCT, PG_FROM);
    return true;
  }

  // ISNULL | NOTNULL
  private static boolean unary_nulltest_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_nulltest_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either keyword alone makes a complete postfix null test.
    r = consumeTokenSmart(b, PG_ISNULL);
    if (!r) r = consumeTokenSmart(b, PG_NOTNULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_MINUS
  // | OP_PLUS
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Minus is tried before plus; both are single tokens.
    r = consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, PG_OP_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_MUL
  // | OP_DIV
  // | OP_MODULO
  // | OP_EXP
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OP_EXP appears here too, which is why '^' usually groups at the multiplication level.
    r = consumeTokenSmart(b, PG_OP_MUL);
    if (!r) r = consumeTokenSmart(b, PG_OP_DIV);
    if (!r) r = consumeTokenSmart(b, PG_OP_MODULO);
    if (!r) r = consumeTokenSmart(b, PG_OP_EXP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (OP_MINUS
  // | OP_PLUS
  // | OP_BITWISE_NOT
  // | OP_SQRT
  // | OP_CBRT
  // | OP_FACTORIAL2
  // | OP_ABS) (root_expr)
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r; // pin = 1
    // The operand is parsed at 14. "-a * b" becomes (-a) * b because * needs g < 12, and "-a::int"
    // becomes -(a::int) because the cast threshold is 17.
    r = r && root_expr(b, l, 14);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // OP_MINUS
  // | OP_PLUS
  // | OP_BITWISE_NOT
  // | OP_SQRT
  // | OP_CBRT
  // | OP_FACTORIAL2
  // | OP_ABS
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The seven prefix tokens are tried in the listed order, and the first match is consumed.
    r = consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, PG_OP_PLUS);
    if (!r) r = consumeTokenSmart(b, PG_OP_BITWISE_NOT);
    if (!r) r = consumeTokenSmart(b, PG_OP_SQRT);
    if (!r) r = consumeTokenSmart(b, PG_OP_CBRT);
    if (!r) r = consumeTokenSmart(b, PG_OP_FACTORIAL2);
    if (!r) r = consumeTokenSmart(b, PG_OP_ABS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CASE case_expr_body END
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    // Quick reject: no section is opened unless CASE comes next.
    if (!nextTokenIsSmart(b, PG_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CASE_EXPRESSION, null);
    r = consumeTokenSmart(b, PG_CASE);
    p = r; // pin = 1
    // Pinned on CASE. A broken body is reported, but END is still tried.
    r = r && report_error_(b, case_expr_body(b, l + 1));
    // This line tests p, not r, so END is consumed even after a body error, closing the
    // PG_CASE_EXPRESSION node at the right place.
    r = p && consumeToken(b, PG_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OP_CAST type_element
  private static boolean type_cast_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_cast_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The '::' token must be followed by a type element, or the cast suffix rewinds.
    r = consumeTokenSmart(b, PG_OP_CAST);
    r = r && PgDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_element STRING_LITERAL
  public static boolean unary_type_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_type_ctor_expr")) return false;
    boolean r;
    // A type element directly followed by a string literal becomes a PG_SPECIAL_LITERAL. Without
    // the string the section rewinds, so the same name can still match later alternatives.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_SPECIAL_LITERAL, "<expression>");
    r = PgDdlParsing.type_element(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN &(SELECT | WITH) query_expression RIGHT_PAREN
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    // Quick reject: no section is opened unless '(' comes next.
    if (!nextTokenIsSmart(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, PG_LEFT_PAREN);
    // SELECT or WITH is only peeked at; query_expression then reads it as the start of the query.
    r = r && subquery_expr_1(b, l + 1);
    r = r && PgDmlParsing.query_expression(b, l + 1);
    // Pin 3: the node is committed only after '(', the keyword lookahead and a full query all
    // match. A missing ')' is then reported instead of rewinding.
    p = r; // pin = 3
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(SELECT | WITH)
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = subquery_expr_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SELECT | WITH
  private static boolean subquery_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_SELECT);
    if (!r) r = consumeTokenSmart(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (kw_row)? LEFT_PAREN row_element_list RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    // Quick reject: the rule can start only with '(' or ROW.
    if (!nextTokenIsSmart(b, PG_LEFT_PAREN, PG_ROW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_EXPRESSION, "<expression>");
    r = parenthesized_values_expr_0(b, l + 1);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 2
    // Pinned after '('. A bad element list is reported, and the closing parenthesis is still
    // consumed on the next line.
    r = r && report_error_(b, row_element_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (kw_row)?
  private static boolean parenthesized_values_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr_0")) return false;
    // ROW is optional, so its result is ignored.
    consumeTokenSmart(b, PG_ROW);
    return true;
  }

  /* ********************************************************** */
  // kw_collation kw_for root_expr
  public static boolean unary_collation_for_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_collation_for_expr")) return false;
    // Quick reject: no section is opened unless COLLATION comes next.
    if (!nextTokenIsSmart(b, PG_COLLATION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // COLLATION FOR is read as a pair and pinned. The operand is then parsed at -1 and may span
    // any operators.
    r = parseTokensSmart(b, 0, PG_COLLATION, PG_FOR);
    p = r; // pin = 1
    r = r && root_expr(b, l, -1);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &(INET | CIDR) unary_type_ctor_expr
  public static boolean inet_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_SPECIAL_LITERAL, "<expression>");
    // INET or CIDR is only peeked at, so unary_type_ctor_expr still reads it as the type name.
    r = inet_ctor_expr_0(b, l + 1);
    r = r && unary_type_ctor_expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(INET | CIDR)
  private static boolean inet_ctor_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_ctor_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = inet_ctor_expr_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INET | CIDR
  private static boolean inet_ctor_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_ctor_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_INET);
    if (!r) r = consumeTokenSmart(b, PG_CIDR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &MACADDR unary_type_ctor_expr
  public static boolean mac_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mac_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_SPECIAL_LITERAL, "<expression>");
    // MACADDR is checked without being consumed; the typed-literal rule then reads it.
    r = mac_ctor_expr_0(b, l + 1);
    r = r && unary_type_ctor_expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &MACADDR
  private static boolean mac_ctor_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mac_ctor_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeTokenSmart(b, PG_MACADDR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &TEXT unary_type_ctor_expr
  public static boolean text_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_SPECIAL_LITERAL, "<expression>");
    // TEXT is checked without being consumed; the typed-literal rule then reads it.
    r = text_ctor_expr_0(b, l + 1);
    r = r && unary_type_ctor_expr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &TEXT
  private static boolean text_ctor_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_ctor_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeTokenSmart(b, PG_TEXT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // simple expression (level 7)
  public static boolean atom_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_expr")) return false;
    boolean r;
    // Same level-7 simple expression as ref_expr, but the element type is null, so only the inner
    // parse's own nodes remain.
    Marker m = enter_section_(b, l, _COLLAPSE_, null, "<expression>");
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Each Parser field wraps one rule so it can be passed as a recovery, list or text-matching
   * callback. The wrapper adds one to the depth before delegating.
   */
  static final Parser case_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  /**
   * Passed by range_op to custom_operator_op as the allowed operator texts.
   */
  static final Parser range_op_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_op_0_0(b, l + 1);
    }
  };
  /**
   * Separator callback that parseListAsTree calls between row elements.
   */
  static final Parser row_element_list_separator_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  /**
   * Element callback that parseListAsTree calls for each row element.
   */
  static final Parser row_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
  /**
   * Passed by text_search_op to custom_operator_op as the allowed operator texts.
   */
  static final Parser text_search_op_3_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return text_search_op_3_0(b, l + 1);
    }
  };
}
