/*
 * Hand-written grammar rules in the form of Grammar-Kit generated code. Each rule first checks
 * recursion_guard_ at depth l, opens a section with enter_section_ and consumes its tokens. It
 * then closes the section with exit_section_, which builds the node on success and otherwise rolls
 * the input back unless the rule was pinned. Passing l + 1 to every nested rule is what lets the
 * guard stop runaway recursion.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DDL rules that the DML grammar shares.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {

  /* ********************************************************** */
  // (CONSTRAINT identifier)?
  public static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    // The result is ignored because the clause is optional: without CONSTRAINT the rule still
    // succeeds.
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT identifier
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    if (!nextTokenIs(b, ORA_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CONSTRAINT);
    // After CONSTRAINT the rule is pinned. A missing name is reported as an error while the rule
    // still returns true, so the caller does not backtrack over the keyword.
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // index_alias_guard identifier
  public static boolean index_from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_from_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, ORA_FROM_ALIAS_DEFINITION, "<index from alias definition>");
    r = index_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(<reserved keyword> | LOG ERRORS | RETURN | RETURNING | USING)
  private static boolean index_alias_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_alias_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section undoes whatever index_alias_guard_0 matched, so the guard only looks ahead
    // and consumes nothing.
    r = !index_alias_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved keyword> | LOG ERRORS | RETURN | RETURNING | USING
  private static boolean index_alias_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_alias_guard_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    // LOG blocks the alias only when ERRORS follows it. In "t LOG ERRORS" no alias is made, but a
    // lone LOG can still be the alias.
    if (!r) r = parseTokens(b, 0, ORA_LOG, ORA_ERRORS);
    if (!r) r = consumeTokenFast(b, ORA_RETURN);
    if (!r) r = consumeTokenFast(b, ORA_RETURNING);
    if (!r) r = consumeTokenFast(b, ORA_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' number ')'
  public static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The closing parenthesis is consumed before r is tested. So in "(x)" the bad number is
    // reported and ')' is still taken, leaving the rest of the statement in step.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
