/*
 * Parses HSQLDB value expressions into a PSI tree by precedence climbing over a PsiBuilder.
 * value_expression enters at the loosest level. expression reads one operand through
 * prefix_expression, then repeatedly looks up how tightly the next token binds; while that is at
 * least the level asked for, it extends the node begun at the operand's start marker. Right
 * operands of arithmetic and logical operators are parsed one level tighter, so operators of the
 * same level group to the left; comparisons go to comparison_tail, which closes the marker itself.
 * Every nested call passes l + 1 so that recursion_guard_ can bound the depth.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;

/**
 * Rules of the HSQLDB expressions, by operator precedence from the loosest: OR; AND; NOT;
 * comparisons with IS, IN, LIKE and BETWEEN; + - ||; * /; unary + -.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlExpressionParsing {
  // Binding levels, where a larger value binds tighter: expression(b, l, p) only takes an operator
  // whose level is at least p, and the -1 that infix_priority returns for a non-operator is below
  // every level.
  private static final int OR = 0, AND = 1, NOT = 2, COMPARISON = 3, ADDITIVE = 4, MULTIPLICATIVE = 5, UNARY = 6;

  /* ********************************************************** */
  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    boolean r = expression(b, l + 1, OR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** An expression whose operators bind at least as tight as the priority. */
  static boolean expression(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "expression")) return false;
    // Worked case "a - b - c" at OR: a is read and the first '-' (ADDITIVE) passes. b is read at
    // MULTIPLICATIVE and stops at the second '-', and the marker is done as a-b. precede() then
    // opens a marker before that node, so the second pass yields (a-b)-c.
    Marker left = b.mark();
    boolean r = prefix_expression(b, l + 1, priority);
    while (r) {
      int p = infix_priority(b.getTokenType());
      if (p < priority) break;
      // comparison_tail returns false only at a NOT that is not followed by IN, LIKE or BETWEEN;
      // in that case it has consumed nothing, so the loop ends and leaves the NOT to the caller.
      // When it succeeds it has already done the marker.
      if (p == COMPARISON && !comparison_tail(b, l + 1, left)) break;
      if (p != COMPARISON) {
        b.advanceLexer();
        // A missing right operand is reported, but the binary node is still completed so the tree
        // keeps its shape.
        if (!expression(b, l + 1, p + 1)) {
          addVariant(b, "<expression>");
          report_error_(b, false);
        }
        left.done(HSQL_BINARY_EXPRESSION);
      }
      left = left.precede();
    }
    // The marker still open when the loop ends never receives a node, so it is dropped.
    left.drop();
    return r;
  }

  // NOT in infix position counts as a comparison, since only NOT IN, NOT LIKE and NOT BETWEEN can
  // follow an operand.
  private static int infix_priority(IElementType t) {
    if (t == HSQL_OR) return OR;
    if (t == HSQL_AND) return AND;
    if (t == HSQL_OP_EQ || t == HSQL_OP_NEQ || t == HSQL_OP_NEQ2 || t == HSQL_OP_LT || t == HSQL_OP_LE || t == HSQL_OP_GT ||
        t == HSQL_OP_GE || t == HSQL_IS || t == HSQL_IN || t == HSQL_LIKE || t == HSQL_BETWEEN || t == HSQL_NOT) {
      return COMPARISON;
    }
    if (t == HSQL_OP_PLUS || t == HSQL_OP_MINUS || t == HSQL_OP_CONCAT) return ADDITIVE;
    if (t == HSQL_OP_MUL || t == HSQL_OP_DIV || t == HSQL_OP_MODULO) return MULTIPLICATIVE;
    return -1;
  }

  /**
   * A comparison after the left operand begun at the marker; false, with nothing consumed, at a
   * NOT that starts none.
   */
  private static boolean comparison_tail(PsiBuilder b, int l, Marker left) {
    IElementType type = HSQL_BINARY_EXPRESSION;
    boolean r;
    // The parser looks past NOT without consuming it. NOT is skipped only if IN, LIKE or BETWEEN
    // follows, so op below becomes that keyword.
    if (nextTokenIsFast(b, HSQL_NOT)) {
      IElementType t = next_token_after_not(b);
      if (t != HSQL_IN && t != HSQL_LIKE && t != HSQL_BETWEEN) return false;
      b.advanceLexer();
    }
    IElementType op = b.getTokenType();
    b.advanceLexer();
    if (op == HSQL_IS) {
      consumeToken(b, HSQL_NOT);
      if (consumeToken(b, HSQL_DISTINCT)) r = consumeToken(b, HSQL_FROM) && expression(b, l + 1, ADDITIVE);
      else r = consumeToken(b, HSQL_NULL) || consumeToken(b, HSQL_TRUE) || consumeToken(b, HSQL_FALSE) || consumeToken(b, HSQL_UNKNOWN);
    }
    else if (op == HSQL_IN) {
      r = nextTokenIs(b, HSQL_LEFT_PAREN) && SqlGeneratedParserUtil.getParser(b).parseParenthesizedExpression(b, l + 1, false, true);
    }
    else if (op == HSQL_BETWEEN) {
      if (!consumeToken(b, HSQL_SYMMETRIC)) consumeToken(b, HSQL_ASYMMETRIC);
      // Operands are read at ADDITIVE so they stop before AND. In "x BETWEEN 1 AND 2 AND y" the
      // first AND is taken here, and the second is left to the loop in expression as a logical
      // AND.
      r = expression(b, l + 1, ADDITIVE) && consumeToken(b, HSQL_AND) && expression(b, l + 1, ADDITIVE);
      type = HSQL_BETWEEN_EXPRESSION;
    }
    else {
      // LIKE is tested first, so ALL, ANY or SOME are never consumed after it; with the other
      // comparison operators they must be followed by a parenthesized operand.
      if (op != HSQL_LIKE && (consumeToken(b, HSQL_ALL) || consumeToken(b, HSQL_ANY) || consumeToken(b, HSQL_SOME))) {
        r = nextTokenIs(b, HSQL_LEFT_PAREN) && SqlGeneratedParserUtil.getParser(b).parseParenthesizedExpression(b, l + 1, false, true);
      }
      else {
        // The operand is read at ADDITIVE so that a following comparison is not nested here but
        // picked up by the caller's loop.
        r = expression(b, l + 1, ADDITIVE);
      }
      if (r && op == HSQL_LIKE && consumeToken(b, HSQL_ESCAPE)) r = expression(b, l + 1, ADDITIVE);
    }
    // Failures are reported inside the node, which is always completed, and true is returned; the
    // NOT case above is the only false result.
    if (!r) {
      addVariant(b, "<expression>");
      report_error_(b, false);
    }
    left.done(type);
    return true;
  }

  // One-token lookahead: it marks, steps, reads the type and rolls back, so the position is
  // unchanged.
  private static IElementType next_token_after_not(PsiBuilder b) {
    Marker m = b.mark();
    b.advanceLexer();
    IElementType t = b.getTokenType();
    m.rollbackTo();
    return t;
  }

  // NOT expression | (- | +) expression | EXISTS query | CASE ... END | NEXT VALUE FOR sequence | primary
  private static boolean prefix_expression(PsiBuilder b, int l, int priority) {
    IElementType t = b.getTokenType();
    // && binds before ||, so NOT is a prefix only when the level allows it; at tighter levels it
    // falls through to parseLiteralReferenceOrFunction.
    if (t == HSQL_NOT && priority <= NOT || t == HSQL_OP_MINUS || t == HSQL_OP_PLUS || t == HSQL_EXISTS || t == HSQL_UNIQUE) {
      Marker m = enter_section_(b, l, _NONE_, HSQL_UNARY_EXPRESSION, null);
      b.advanceLexer();
      // EXISTS and UNIQUE need a parenthesized operand. NOT reads its operand at COMPARISON, so
      // "NOT a = b" negates the comparison, while "NOT a AND b" stops before AND. Minus and plus
      // read at UNARY, so "-a * b" negates only a. Once the operator is consumed the rule returns
      // true and keeps any errors in the unary node.
      boolean r = t == HSQL_EXISTS || t == HSQL_UNIQUE
                  ? nextTokenIs(b, HSQL_LEFT_PAREN) && SqlGeneratedParserUtil.getParser(b).parseParenthesizedExpression(b, l + 1, false, true)
                  : expression(b, l + 1, t == HSQL_NOT ? COMPARISON : UNARY);
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    if (t == HSQL_CASE) return case_expression(b, l + 1);
    if (t == HSQL_NEXT) return sequence_value_expression(b, l + 1);
    return SqlGeneratedParserUtil.getParser(b).parseLiteralReferenceOrFunction(b, l + 1, true);
  }

  // NEXT VALUE FOR sequence reference
  private static boolean sequence_value_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_SEQUENCE_VALUE_EXPRESSION, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_NEXT, HSQL_VALUE, HSQL_FOR);
    // The rule is pinned after NEXT VALUE FOR: a missing sequence name is reported inside the node
    // and the rule still succeeds.
    p = r;
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASE [expression] (WHEN expression THEN expression)+ [ELSE expression] END
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_CASE_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, HSQL_CASE);
    p = r;
    // A simple CASE has an operand before its first WHEN; a searched CASE starts with WHEN, so
    // nothing is read here, and the operand's result is not checked.
    if (!nextTokenIsFast(b, HSQL_WHEN)) value_expression(b, l + 1);
    // At least one WHEN must follow.
    r = r && nextTokenIs(b, HSQL_WHEN);
    // A failed WHEN clause ends the loop and skips ELSE and END, but the pinned CASE node still
    // returns true.
    while (r && nextTokenIsFast(b, HSQL_WHEN)) {
      Marker w = enter_section_(b, l, _NONE_, HSQL_WHEN_CLAUSE, null);
      r = consumeToken(b, HSQL_WHEN) && value_expression(b, l + 1) && consumeToken(b, HSQL_THEN) && value_expression(b, l + 1);
      exit_section_(b, l, w, r, true, null);
    }
    if (r && nextTokenIsFast(b, HSQL_ELSE)) {
      Marker e = enter_section_(b, l, _NONE_, HSQL_ELSE_CLAUSE, null);
      r = consumeToken(b, HSQL_ELSE) && value_expression(b, l + 1);
      exit_section_(b, l, e, r, true, null);
    }
    r = r && consumeToken(b, HSQL_END);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
