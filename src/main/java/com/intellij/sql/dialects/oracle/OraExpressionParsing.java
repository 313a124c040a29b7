/*
 * Parses Oracle expressions by precedence climbing. value_expression takes one operand from
 * prefix_expression or primary_expression. It then repeatedly asks value_expression_0 to consume
 * one operator with its right operand, parsed by a recursive call at that operator's priority.
 * Each node type returned closes a marker begun before the left operand, so the results nest to
 * the left. primary_expression picks the operand form from the current token and falls through to
 * database_function, which decides after reading a reference whether it is a call, a known
 * function without parentheses, or a column reference.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Oracle expressions. value_expression(b, l, g) parses an operand and then every operator whose
 * priority is above g: 1 OR, 2 AND, 3 NOT, 4 comparisons (IS, LIKE, BETWEEN, IN, MEMBER OF, with
 * ANY/SOME/ALL), 5 concatenation and addition, 6 multiplication, 7 unary sign, PRIOR and
 * CONNECT_BY_ROOT.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraExpressionParsing {
  // The not-equal spellings and the ordering operators share one branch of value_expression_0, all
  // at comparison priority.
  private static final TokenSet COMPARISON_OPERATORS = TokenSet.create(
    ORA_OP_EQ, ORA_OP_NEQ, ORA_OP_NEQ2, ORA_OP_NEQ3, ORA_OP_LT, ORA_OP_GT, ORA_OP_LE, ORA_OP_GE);
  private static final TokenSet LIKE_OPERATORS = TokenSet.create(ORA_LIKE, ORA_LIKEC, ORA_LIKE2, ORA_LIKE4);
  // Reserved words that stand for a value: pseudo-columns and functions called without parentheses.
  private static final TokenSet PSEUDO_COLUMNS = TokenSet.create(ORA_LEVEL, ORA_ROWNUM, ORA_ROWID, ORA_SYSDATE, ORA_USER, ORA_UID);

  /* ********************************************************** */
  // any expression
  public static boolean value_expression(PsiBuilder b, int l) {
    // Starting at priority 0 admits every operator, OR included.
    return value_expression(b, l, 0);
  }

  // operand (operator operand)*, operators above priority g
  public static boolean value_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<value expression>");
    // left starts before the first operand. Each loop pass closes it over everything read so far
    // and opens a new marker in front of it, so "a - b - c" becomes ((a - b) - c).
    Marker left = b.mark();
    r = prefix_expression(b, l + 1, g);
    if (!r) r = primary_expression(b, l + 1);
    if (r) {
      while (true) {
        IElementType type = value_expression_0(b, l + 1, g);
        if (type == null) break;
        left.done(type);
        left = left.precede();
      }
    }
    // The marker opened by the last precede never receives a type, so it is dropped; the same
    // happens when no operand was found.
    left.drop();
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // one binary or postfix operator and its right operand; the type of the node they make, or null
  private static IElementType value_expression_0(PsiBuilder b, int l, int g) {
    IElementType t = b.getTokenType();
    // OR parses its right side at g = 1, which still admits AND, so "a OR b AND c" groups as a OR
    // (b AND c). A further OR is left to the caller's loop.
    if (g < 1 && consumeTokenFast(b, ORA_OR)) {
      report_error_(b, value_expression(b, l, 1));
      return ORA_BINARY_EXPRESSION;
    }
    if (g < 2 && consumeTokenFast(b, ORA_AND)) {
      report_error_(b, value_expression(b, l, 2));
      return ORA_BINARY_EXPRESSION;
    }
    if (g < 4) {
      if (COMPARISON_OPERATORS.contains(t)) {
        b.advanceLexer();
        // After ANY, SOME or ALL, only a subquery or a parenthesized list is accepted, as in "x =
        // ANY (1, 2)".
        if (nextTokenIsFast(b, ORA_ANY, ORA_SOME, ORA_ALL)) {
          b.advanceLexer();
          report_error_(b, subquery_expr(b, l) || value_paren_expression(b, l));
        }
        else {
          // The right side is parsed at g = 4, which refuses another comparison, so "a = b = c"
          // groups as ((a = b) = c).
          report_error_(b, value_expression(b, l, 4));
        }
        return ORA_BINARY_EXPRESSION;
      }
      if (t == ORA_IS) {
        b.advanceLexer();
        consumeTokenFast(b, ORA_NOT);
        // NAN, INFINITE and EMPTY are matched by their text rather than by token type. If none of
        // the four follows IS [NOT], an error is reported but the node is still built.
        boolean r = consumeToken(b, ORA_NULL) || consumeToken(b, "NAN") || consumeToken(b, "INFINITE") || consumeToken(b, "EMPTY");
        report_error_(b, r);
        return ORA_BINARY_EXPRESSION;
      }
    }
    // A NOT after an operand acts as an operator only when the next significant token starts a
    // predicate, as in "a NOT IN (1, 2)". Otherwise this branch is skipped and the NOT is not
    // consumed here.
    if (g < 4 && (t == ORA_NOT ? predicate_start(lookAhead(b, 1)) : predicate_start(t))) {
      consumeTokenFast(b, ORA_NOT);
      if (consumeTokenFast(b, ORA_BETWEEN)) {
        // The bounds are parsed at g = 4, where AND is refused. So in "x BETWEEN 1 AND 2 AND y"
        // the first AND belongs to BETWEEN and the second joins the whole predicate to y.
        boolean r = value_expression(b, l, 4);
        r = r && consumeToken(b, ORA_AND);
        r = r && value_expression(b, l, 4);
        report_error_(b, r);
        return ORA_BETWEEN_EXPRESSION;
      }
      if (consumeTokenFast(b, ORA_IN)) {
        report_error_(b, subquery_expr(b, l) || value_paren_expression(b, l));
        return ORA_BINARY_EXPRESSION;
      }
      if (LIKE_OPERATORS.contains(b.getTokenType())) {
        b.advanceLexer();
        boolean r = value_expression(b, l, 4);
        if (r && consumeTokenFast(b, ORA_ESCAPE)) r = value_expression(b, l, 4);
        report_error_(b, r);
        return ORA_BINARY_EXPRESSION;
      }
      // MEMBER [OF] | SUBMULTISET [OF]
      b.advanceLexer();
      consumeTokenFast(b, ORA_OF);
      report_error_(b, value_expression(b, l, 4));
      return ORA_BINARY_EXPRESSION;
    }
    // At g = 0, "a * b + c" reads a, then '*' parses b at g = 6, which refuses '+', giving (a *
    // b); the loop then takes '+' and c. In "a + b * c" the right side at g = 5 still admits '*',
    // giving a + (b * c).
    if (g < 5 && (t == ORA_OP_CONCAT || t == ORA_OP_PLUS || t == ORA_OP_MINUS) ||
        g < 6 && (t == ORA_OP_MUL || t == ORA_OP_DIV)) {
      b.advanceLexer();
      report_error_(b, value_expression(b, l, t == ORA_OP_MUL || t == ORA_OP_DIV ? 6 : 5));
      return ORA_BINARY_EXPRESSION;
    }
    return null;
  }

  private static boolean predicate_start(IElementType t) {
    return t == ORA_BETWEEN || t == ORA_IN || t == ORA_MEMBER || t == ORA_SUBMULTISET || LIKE_OPERATORS.contains(t);
  }

  // the type of the token the given number of tokens ahead, whitespace and comments skipped
  private static IElementType lookAhead(PsiBuilder b, int steps) {
    // i walks raw tokens starting after the current one, while n counts only the significant ones.
    // A null from rawLookup at the end of input ends the loop.
    for (int i = 1, n = 0; ; i++) {
      IElementType t = b.rawLookup(i);
      if (t == null || !isWhitespaceOrComment(b, t) && ++n == steps) return t;
    }
  }

  /* ********************************************************** */
  // NOT expression | ('+' | '-' | PRIOR | CONNECT_BY_ROOT) expression | EXISTS subquery_expr
  static boolean prefix_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "prefix_expression")) return false;
    IElementType t = b.getTokenType();
    // NOT binds at 3, and the signs, PRIOR and CONNECT_BY_ROOT at 7. EXISTS gets no priority
    // because it takes a subquery instead of an expression.
    int priority = t == ORA_NOT ? 3 : t == ORA_OP_PLUS || t == ORA_OP_MINUS || t == ORA_PRIOR || t == ORA_CONNECT_BY_ROOT ? 7 : -1;
    boolean r, p;
    if (priority < 0 && t != ORA_EXISTS) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_UNARY_EXPRESSION, null);
    b.advanceLexer();
    p = true;
    // The operand is parsed at max(priority - 1, g). For "NOT a = b AND c" that is g = 2, which
    // admits '=' but not AND, giving (NOT (a = b)) AND c. For "-a * b" it is g = 6, yielding (-a)
    // * b.
    r = t == ORA_EXISTS ? subquery_expr(b, l + 1) : value_expression(b, l + 1, Math.max(priority - 1, g));
    exit_section_(b, l, m, r, p, null);
    // The rule is pinned after the prefix token, so it returns true even when the operand is
    // missing, and exit_section_ reports that error.
    return true;
  }

  /* ********************************************************** */
  // literal | parameter | CASE ... END | subquery_expr | value_paren_expression | pseudo-column | function call | reference
  static boolean primary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression")) return false;
    IElementType t = b.getTokenType();
    SqlParser parser = getParser(b);
    // The subquery form is tried first, but it only starts when SELECT, WITH or '(' follows;
    // otherwise the parenthesized value list is parsed.
    if (t == ORA_LEFT_PAREN) return subquery_expr(b, l + 1) || value_paren_expression(b, l + 1);
    if (t == ORA_CASE) return case_expression(b, l + 1);
    if (t == ORA_COLON || t == ORA_QUESTION_MARK) return parser.parseParameterOrVariableReference(b, true);
    // Literals are checked before pseudo-columns and references.
    if (parser.parseLiteral(b, l + 1, false)) return true;
    if (PSEUDO_COLUMNS.contains(t)) {
      Marker m = b.mark();
      // When the language's supported-function map has the token's name, the finished reference is
      // retyped. It is then wrapped, with whatever known argument list follows, in a function call
      // node. Otherwise m is dropped and only the column reference remains.
      boolean r = parser.parseReferenceExpressionInner(b, false, true, SQL_COLUMN_REFERENCE);
      if (r && parser.getLanguage().getSupportedFunctions().containsKey(t.toString())) {
        // SYSDATE, USER: a known function called without parentheses
        ((PsiBuilderImpl.ProductionMarker)b.getLatestDoneMarker()).remapTokenType(SQL_ANY_CALLABLE_REFERENCE);
        parser.parseKnownFunctionArgumentList(b, l + 1);
        m.done(ORA_FUNCTION_CALL);
      }
      else {
        m.drop();
      }
      return r;
    }
    return database_function(b, l + 1);
  }

  /* ********************************************************** */
  // reference ('(' arguments ')' analytic_tail? | '(+)' | cell_reference)?
  static boolean database_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_function")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = parseReference(b, l + 1, SQL_REFERENCE);
    // The reference node is kept so its type can be changed once the following tokens show whether
    // it names a function or a column.
    LighterASTNode reference = r ? b.getLatestDoneMarker() : null;
    if (r && nextTokenIsFast(b, ORA_LEFT_PAREN)) {
      // Functions with their own argument parser are tried first. Otherwise the reference becomes
      // a function reference and the generic argument_list is parsed.
      if (!getParser(b).parseKnownFunctionArgumentList(b, l + 1)) {
        ((PsiBuilderImpl.ProductionMarker)reference).remapTokenType(SQL_FUNCTION_REFERENCE);
        argument_list(b, l + 1);
      }
      analytic_tail(b, l + 1);
      // Once '(' follows the name, the call node is always built and the rule succeeds, even when
      // the arguments contain errors.
      exit_section_(b, l, m, ORA_FUNCTION_CALL, true, false, null);
      return true;
    }
    if (r && getParser(b).getLanguage().getSupportedFunctions().containsKey(
      b.getOriginalText().subSequence(reference.getStartOffset(), reference.getEndOffset()).toString().trim().toUpperCase())) {
      // a known function called without parentheses, such as SYSTIMESTAMP
      ((PsiBuilderImpl.ProductionMarker)reference).remapTokenType(SQL_ANY_CALLABLE_REFERENCE);
      // If the known-function parser fails, control falls through and the reference is retyped
      // once more below, to a column reference.
      if (getParser(b).parseKnownFunctionArgumentList(b, l + 1)) {
        exit_section_(b, l, m, ORA_FUNCTION_CALL, true, false, null);
        return true;
      }
    }
    if (r) {
      ((PsiBuilderImpl.ProductionMarker)reference).remapTokenType(SQL_COLUMN_REFERENCE);
      // A '[' opens a cell reference only when isOn reports MODEL; in every other case the
      // optional (+) outer-join marker is tried instead.
      if (nextTokenIsFast(b, ORA_LEFT_BRACKET) && isOn(b, l + 1, "MODEL")) {
        OraDmlParsing.cell_for_loop_list(b, l + 1);
      }
      else {
        OraDmlParsing.plus_join_op(b, l + 1);
      }
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' (DISTINCT | ALL | UNIQUE)? ('*' | value_expression (',' value_expression)*)? ')'
  private static boolean argument_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPRESSION_LIST, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    if (r && !nextTokenIsFast(b, ORA_RIGHT_PAREN)) {
      // At most one of DISTINCT, ALL or UNIQUE is taken, followed by either '*' as in COUNT(*) or
      // a comma list of expressions.
      if (!consumeTokenFast(b, ORA_DISTINCT) && !consumeTokenFast(b, ORA_ALL)) consumeTokenFast(b, ORA_UNIQUE);
      r = consumeTokenFast(b, ORA_OP_MUL) || OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_);
    }
    // With empty parentheses, as in "f()", the list is skipped and r is still true from '(', so
    // ')' is consumed directly.
    r = p && report_error_(b, r) && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITHIN GROUP '(' order_by_clause ')')? (OVER '(' query_partition_clause? (order_by_clause windowing_clause?)? ')')?
  private static boolean analytic_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_tail")) return false;
    if (nextTokenIsFast(b, ORA_WITHIN)) {
      Marker m = enter_section_(b, l, _NONE_, ORA_WITHIN_GROUP_CLAUSE, null);
      // The WITHIN GROUP section is pinned, so a broken clause leaves an error behind instead of
      // undoing the call.
      boolean r = consumeTokens(b, 1, ORA_WITHIN, ORA_GROUP, ORA_LEFT_PAREN);
      r = r && report_error_(b, OraDmlParsing.order_by_clause(b, l + 1));
      r = r && consumeToken(b, ORA_RIGHT_PAREN);
      exit_section_(b, l, m, r, true, null);
    }
    // Both clauses are optional, so the tail always succeeds.
    if (!nextTokenIsFast(b, ORA_OVER)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_OVER_CLAUSE, null);
    r = consumeToken(b, ORA_OVER);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    if (r) {
      OraDmlParsing.query_partition_clause(b, l + 1);
      // A windowing clause is only looked for after an ORDER BY has been read.
      if (OraDmlParsing.order_by_clause(b, l + 1)) windowing_clause(b, l + 1);
      r = consumeToken(b, ORA_RIGHT_PAREN);
    }
    exit_section_(b, l, m, r, p, null);
    return true;
  }

  // (ROWS | RANGE) (BETWEEN window_bound AND window_bound | window_bound)
  private static boolean windowing_clause(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, ORA_ROWS, ORA_RANGE)) return false;
    b.advanceLexer();
    boolean r;
    if (consumeTokenFast(b, ORA_BETWEEN)) {
      r = window_bound(b, l + 1);
      r = r && consumeToken(b, ORA_AND);
      r = r && window_bound(b, l + 1);
    }
    else {
      r = window_bound(b, l + 1);
    }
    // ROWS or RANGE is already consumed at this point, so a bad bound is reported here rather than
    // undone.
    return report_error_(b, r);
  }

  // UNBOUNDED (PRECEDING | FOLLOWING) | CURRENT ROW | value_expression (PRECEDING | FOLLOWING)
  private static boolean window_bound(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, ORA_CURRENT, ORA_ROW)) return true;
    // The bound expression is parsed at g = 4, so an AND is left for BETWEEN, as in "ROWS BETWEEN
    // 2 PRECEDING AND CURRENT ROW".
    boolean r = consumeTokenFast(b, ORA_UNBOUNDED) || value_expression(b, l + 1, 4);
    return r && (consumeToken(b, ORA_PRECEDING) || consumeToken(b, ORA_FOLLOWING));
  }

  /* ********************************************************** */
  // CASE value_expression? (WHEN value_expression THEN value_expression)+ (ELSE value_expression)? END
  static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    if (!nextTokenIs(b, ORA_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CASE_EXPRESSION, null);
    r = consumeToken(b, ORA_CASE);
    p = r; // pin = 1
    // A value before the first WHEN makes a simple CASE; "CASE WHEN" goes straight to the searched
    // form.
    if (!nextTokenIsFast(b, ORA_WHEN)) value_expression(b, l + 1);
    r = report_error_(b, case_when(b, l + 1));
    while (r && nextTokenIsFast(b, ORA_WHEN)) r = case_when(b, l + 1);
    if (r && nextTokenIsFast(b, ORA_ELSE)) {
      Marker e = enter_section_(b, l, _NONE_, ORA_ELSE_CLAUSE, null);
      r = consumeToken(b, ORA_ELSE) && value_expression(b, l + 1);
      exit_section_(b, l, e, r, true, null);
    }
    r = r && consumeToken(b, ORA_END);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN value_expression THEN value_expression
  private static boolean case_when(PsiBuilder b, int l) {
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_WHEN_CLAUSE, null);
    r = consumeToken(b, ORA_WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    // THEN and the result are still tried after a bad condition, so one error does not cost the
    // rest of the clause.
    r = p && report_error_(b, consumeToken(b, ORA_THEN)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' query_expression ')'
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    IElementType next = lookAhead(b, 1);
    // The token after '(' decides, without consuming anything, whether this can be a query. A
    // nested '(' is allowed for queries that open with a parenthesized subquery. The section is
    // not pinned, so a failed query is rolled back for value_paren_expression to try.
    if (next != ORA_SELECT && next != ORA_WITH && next != ORA_LEFT_PAREN) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' value_expression (',' value_expression)* ')'
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_));
    // The closing ')' is consumed even when the list had errors.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
