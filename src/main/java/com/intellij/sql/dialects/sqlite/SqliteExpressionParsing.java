/*
 * Parses SQLite expressions by precedence climbing. value_expression opens a section and calls
 * expression at the loosest level. expression reads a prefix operand, then folds in each infix
 * operator whose level is at least the one requested, while equality_tail handles the irregular
 * operators of the equality level. Each finished operator node is wrapped by a marker that
 * precedes it, so chains nest to the left. infix_priority maps a token to a level, and any token
 * that is not an infix operator gets -1, which ends every loop.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Rules of the SQLite expressions, by the operator precedence of SQLite, from the loosest: OR; AND;
 * NOT; = == != <> IS IN LIKE GLOB MATCH REGEXP BETWEEN ISNULL NOTNULL; < <= > >=; << >> & |; + -;
 * * / %; ||; unary - + ~; COLLATE.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class SqliteExpressionParsing {
  // Larger numbers bind tighter, and a right operand is parsed at its operator's level plus one.
  // NOT and UNARY are never returned by infix_priority and are used only by prefix_expression.
  private static final int OR = 0, AND = 1, NOT = 2, EQUALITY = 3, COMPARISON = 4, BITWISE = 5, ADDITIVE = 6, MULTIPLICATIVE = 7,
    CONCAT = 8, UNARY = 9;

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
    // left marks where the left operand starts. After each operator it is replaced by a marker
    // that precedes the finished node, so a - b - c becomes ((a - b) - c).
    Marker left = b.mark();
    boolean r = prefix_expression(b, l + 1, priority);
    while (r) {
      IElementType t = b.getTokenType();
      int p = infix_priority(b, t);
      // A token that is not an operator gives -1 and always stops here, because the requested
      // priority is never negative.
      if (p < priority) break;
      // At the equality level, equality_tail closes left itself. When it refuses a bare NOT, the
      // loop stops and leaves the NOT unconsumed.
      if (p == EQUALITY && !equality_tail(b, l + 1, left)) break;
      if (p != EQUALITY) {
        b.advanceLexer();
        // The right side takes only tighter operators. In a + b * c, b * c is parsed at
        // MULTIPLICATIVE and becomes one operand, while in a * b + c the right side of * is parsed
        // at CONCAT and stops before +.
        if (!expression(b, l + 1, p + 1)) {
          // A missing right operand is reported, but the binary node is still closed so parsing
          // goes on.
          addVariant(b, "<expression>");
          report_error_(b, false);
        }
        left.done(SQLITE_BINARY_EXPRESSION);
      }
      left = left.precede();
    }
    // The last preceding marker, or the untouched first one when no operator was folded, is
    // discarded without making a node.
    left.drop();
    return r;
  }

  private static int infix_priority(PsiBuilder b, IElementType t) {
    if (t == SQLITE_OR) return OR;
    if (t == SQLITE_AND) return AND;
    // NOT is included so that, after an operand, it is tried in equality_tail as NOT NULL, NOT IN,
    // NOT LIKE and so on.
    if (t == SQLITE_OP_EQ || t == SQLITE_OP_EQEQ || t == SQLITE_OP_NEQ || t == SQLITE_OP_NEQ2 || t == SQLITE_IS || t == SQLITE_IN ||
        t == SQLITE_LIKE || t == SQLITE_GLOB || t == SQLITE_MATCH || t == SQLITE_REGEXP || t == SQLITE_BETWEEN || t == SQLITE_ISNULL ||
        t == SQLITE_NOTNULL || t == SQLITE_NOT) {
      return EQUALITY;
    }
    if (t == SQLITE_OP_LT || t == SQLITE_OP_LE || t == SQLITE_OP_GT || t == SQLITE_OP_GE) return COMPARISON;
    if (t == SQLITE_OP_LEFT_SHIFT || t == SQLITE_OP_RIGHT_SHIFT || t == SQLITE_OP_BITWISE_AND || t == SQLITE_OP_BITWISE_OR) return BITWISE;
    if (t == SQLITE_OP_PLUS || t == SQLITE_OP_MINUS) return ADDITIVE;
    if (t == SQLITE_OP_MUL || t == SQLITE_OP_DIV || t == SQLITE_OP_MODULO) return MULTIPLICATIVE;
    if (t == SQLITE_OP_CONCAT) return CONCAT;
    return -1;
  }

  /**
   * The operators of the equality level after the left operand begun at the marker; false, with
   * nothing consumed, at a NOT that starts none of them.
   */
  private static boolean equality_tail(PsiBuilder b, int l, Marker left) {
    IElementType type = SQLITE_BINARY_EXPRESSION;
    boolean r;
    // Postfix ISNULL and NOTNULL take nothing after them and make a unary node around the operand.
    if (consumeTokenFast(b, SQLITE_ISNULL) || consumeTokenFast(b, SQLITE_NOTNULL)) {
      left.done(SQLITE_UNARY_EXPRESSION);
      return true;
    }
    if (nextTokenIsFast(b, SQLITE_NOT)) {
      // The marker n lets the NOT be undone when no matching operator follows. The rollback below
      // restores the lexer, so the caller sees the NOT again.
      Marker n = b.mark();
      b.advanceLexer();
      if (consumeTokenFast(b, SQLITE_NULL)) {
        n.drop();
        left.done(SQLITE_UNARY_EXPRESSION);
        return true;
      }
      IElementType t = b.getTokenType();
      if (t != SQLITE_IN && t != SQLITE_LIKE && t != SQLITE_GLOB && t != SQLITE_MATCH && t != SQLITE_REGEXP && t != SQLITE_BETWEEN) {
        n.rollbackTo();
        return false;
      }
      n.drop();
    }
    // The NOT has already been passed, so op is the operator itself and x NOT LIKE y is handled as
    // LIKE.
    IElementType op = b.getTokenType();
    b.advanceLexer();
    if (op == SQLITE_IS) {
      consumeToken(b, SQLITE_NOT);
      // For IS DISTINCT FROM, a missing FROM after DISTINCT is reported but the right operand is
      // still parsed.
      if (consumeToken(b, SQLITE_DISTINCT)) report_error_(b, consumeToken(b, SQLITE_FROM));
      // Right operands are parsed at COMPARISON, so in a = b = c parsing stops at the second =,
      // which the caller's loop then folds to the left.
      r = expression(b, l + 1, COMPARISON);
    }
    else if (op == SQLITE_IN) {
      r = in_tail(b, l + 1);
    }
    else if (op == SQLITE_BETWEEN) {
      // The bounds are parsed at COMPARISON, where the looser AND operator is not taken, so the
      // AND of BETWEEN is not read as a logical AND inside the lower bound.
      r = expression(b, l + 1, COMPARISON) && consumeToken(b, SQLITE_AND) && expression(b, l + 1, COMPARISON);
      type = SQLITE_BETWEEN_EXPRESSION;
    }
    else {
      r = expression(b, l + 1, COMPARISON);
      // Only LIKE and GLOB take an ESCAPE operand.
      if (r && (op == SQLITE_LIKE || op == SQLITE_GLOB) && consumeToken(b, SQLITE_ESCAPE)) r = expression(b, l + 1, COMPARISON);
    }
    if (!r) {
      addVariant(b, "<expression>");
      report_error_(b, false);
    }
    // The node is closed and true is returned even after an error, which keeps the caller's loop
    // going.
    left.done(type);
    return true;
  }

  // LEFT_PAREN (query | expression list)? RIGHT_PAREN | table reference
  private static boolean in_tail(PsiBuilder b, int l) {
    // Without a parenthesis, the target of IN or EXISTS is parsed as a table reference.
    if (!nextTokenIsFast(b, SQLITE_LEFT_PAREN)) return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // rawLookup checks the raw token right after the left paren, so an empty () becomes a
    // parenthesized node made of just the two parens.
    if (b.rawLookup(1) == SQLITE_RIGHT_PAREN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(SQLITE_PARENTHESIZED_EXPRESSION);
      return true;
    }
    return SqlGeneratedParserUtil.getParser(b).parseParenthesizedExpression(b, l + 1, false, true);
  }

  // NOT expression | (- | + | ~) expression | EXISTS query | CASE ... END | primary [COLLATE collation]
  private static boolean prefix_expression(PsiBuilder b, int l, int priority) {
    IElementType t = b.getTokenType();
    // A prefix NOT is taken only at level NOT or looser, and its operand is parsed at EQUALITY, so
    // NOT a = b means NOT (a = b). The operators -, + and ~ take only a UNARY operand, so -a * b
    // means (-a) * b.
    if (t == SQLITE_NOT && priority <= NOT || t == SQLITE_OP_MINUS || t == SQLITE_OP_PLUS || t == SQLITE_OP_INVERT || t == SQLITE_EXISTS) {
      Marker m = enter_section_(b, l, _NONE_, SQLITE_UNARY_EXPRESSION, null);
      b.advanceLexer();
      boolean r = t == SQLITE_EXISTS ? in_tail(b, l + 1) : expression(b, l + 1, t == SQLITE_NOT ? EQUALITY : UNARY);
      exit_section_(b, l, m, r, true, null);
      // Returns true even when the operand is missing, because the section keeps the unary node
      // and reports the gap.
      return true;
    }
    Marker m = b.mark();
    boolean r = t == SQLITE_CASE ? case_expression(b, l + 1) : SqlGeneratedParserUtil.getParser(b).parseLiteralReferenceOrFunction(b, l + 1, true);
    // A COLLATE after a primary wraps both in a binary node. It binds tighter than every operator
    // because it is read here, before any infix loop.
    if (r && nextTokenIsFast(b, SQLITE_COLLATE)) {
      SqliteDdlParsing.collate_clause(b, l + 1);
      m.done(SQLITE_BINARY_EXPRESSION);
    }
    else {
      m.drop();
    }
    return r;
  }

  // CASE [expression] (WHEN expression THEN expression)+ [ELSE expression] END
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQLITE_CASE_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_CASE);
    p = r;
    // The base expression is parsed only when the token after CASE is not WHEN.
    if (!nextTokenIsFast(b, SQLITE_WHEN)) value_expression(b, l + 1);
    // At least one WHEN is required, and nextTokenIs records it as expected when it is absent.
    r = r && nextTokenIs(b, SQLITE_WHEN);
    while (r && nextTokenIsFast(b, SQLITE_WHEN)) {
      Marker w = enter_section_(b, l, _NONE_, SQLITE_WHEN_CLAUSE, null);
      r = consumeToken(b, SQLITE_WHEN) && value_expression(b, l + 1) && consumeToken(b, SQLITE_THEN) && value_expression(b, l + 1);
      exit_section_(b, l, w, r, true, null);
    }
    if (r && nextTokenIsFast(b, SQLITE_ELSE)) {
      Marker e = enter_section_(b, l, _NONE_, SQLITE_ELSE_CLAUSE, null);
      r = consumeToken(b, SQLITE_ELSE) && value_expression(b, l + 1);
      exit_section_(b, l, e, r, true, null);
    }
    r = r && consumeToken(b, SQLITE_END);
    exit_section_(b, l, m, r, p, null);
    // Once CASE is consumed the result is true, and any missing part is reported rather than
    // undone.
    return r || p;
  }
}
