/*
 * Hand-written recursive-descent rules for DB2 queries, in the style of Grammar-Kit output, that
 * build PSI markers on a PsiBuilder. select_statement starts at WITH, SELECT, VALUES or a
 * parenthesis and descends through query_expression, query_primary and simple_query into the
 * clause rules. Set operators, joins and aliases are added afterwards by wrapping the node just
 * completed with precede(). Each rule takes a nesting level l, passes l + 1 to callees and gives
 * up at recursion_guard_. Once the pinned token of a pinned rule has matched, the rule keeps its
 * node and reports errors instead of failing.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * DB2 queries: fullselects with SELECT ... INTO, joins, ORDER BY and FETCH FIRST, and common table
 * expressions.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2DmlParsing {

  /* ********************************************************** */
  // OP_EQ
  public static boolean eq_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "eq_op")) return false;
    return consumeToken(b, DB2_OP_EQ);
  }

  /* ********************************************************** */
  // with_query_expression | query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // A cheap check on the four tokens that can start either alternative; any other token fails
    // before a section is opened.
    if (!nextTokenIsFast(b, DB2_SELECT, DB2_WITH, DB2_LEFT_PAREN, DB2_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_STATEMENT, null);
    // with_query_expression fails at once unless WITH follows, so the fallback below starts from
    // the same position.
    r = with_query_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // with_clause query_expression
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_query_expression")) return false;
    if (!nextTokenIs(b, DB2_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WITH_QUERY_EXPRESSION, null);
    r = with_clause(b, l + 1);
    // Once WITH has matched, p stays true, so a broken body after the CTE list still yields a WITH
    // node. r || p then gives success, and select_statement does not retry as a plain query.
    p = r; // pin = 1
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH named_query_definition (COMMA named_query_definition)*
  static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WITH_CLAUSE, null);
    r = consumeToken(b, DB2_WITH);
    p = r; // pin = 1
    r = r && named_query_definition(b, l + 1);
    // Each comma demands another definition; after a trailing comma r is false, but the pin keeps
    // the clause and its error.
    while (r && consumeTokenFast(b, DB2_COMMA)) {
      r = named_query_definition(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier column_list? AS LEFT_PAREN query_expression RIGHT_PAREN
  static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_NAMED_QUERY_DEFINITION, "<common table expression>");
    r = parseIdentifier(b, l + 1);
    // A column list is tried only when a parenthesis follows the name, as in x (a, b) AS (...); if
    // it fails, AS is never reached and the rule fails unpinned.
    if (r && nextTokenIs(b, DB2_LEFT_PAREN)) r = SqlGeneratedParser.column_list(b, l + 1);
    r = r && consumeToken(b, DB2_AS);
    p = r; // pin = 3
    // After the pin at AS, a missing '(' or body is reported and parsing goes on. The later steps
    // test p and fold r in last, so in x AS SELECT ...) the body and ')' are still parsed.
    r = r && report_error_(b, consumeToken(b, DB2_LEFT_PAREN));
    r = p && report_error_(b, query_expression(b, l + 1)) && r;
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_primary ((UNION | EXCEPT | INTERSECT) (ALL | DISTINCT)? query_primary)* order_by_clause? fetch_first_clause?
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // This section has no element type: the query's nodes come from query_primary and the
    // set-operation wrappers, and this frame only names the expected item.
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    r = query_primary(b, l + 1);
    while (r) {
      IElementType op = b.getTokenType();
      // Left-associative: in A UNION B EXCEPT C, A and B are wrapped first, then that node is
      // wrapped again with C.
      if (op != DB2_UNION && op != DB2_EXCEPT && op != DB2_INTERSECT) break;
      // the left operand is the query just parsed
      Marker u = ((Marker)b.getLatestDoneMarker()).precede();
      b.advanceLexer();
      // ALL and DISTINCT are optional and exclusive: DISTINCT is tried only when ALL is absent.
      if (!consumeTokenFast(b, DB2_ALL)) consumeTokenFast(b, DB2_DISTINCT);
      // A missing right operand is reported and the wrapper is still closed below, so markers stay
      // balanced.
      r = report_error_(b, query_primary(b, l + 1));
      // Only INTERSECT has its own node type; UNION and EXCEPT both become a union expression.
      u.done(op == DB2_INTERSECT ? DB2_INTERSECT_EXPRESSION : DB2_UNION_EXPRESSION);
    }
    // ORDER BY and FETCH FIRST belong to the whole set expression, not its last operand; each
    // returns true when its keyword is absent.
    r = r && order_by_clause(b, l + 1);
    r = r && fetch_first_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN query_expression RIGHT_PAREN | simple_query | values_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    // VALUES and a plain SELECT are delegated without a section here; only the parenthesised form
    // gets one.
    if (nextTokenIs(b, DB2_VALUES)) return SqlGeneratedParser.values_expression(b, l + 1);
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return simple_query(b, l + 1);
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PARENTHESIZED_EXPRESSION, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    // Pinned at the inner query: a '(' followed by a valid query keeps the parenthesised node even
    // when ')' is missing.
    p = r; // pin = 2
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_clause into_clause? from_clause where_clause? group_by_clause? having_clause?
  static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    if (!nextTokenIs(b, DB2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_QUERY_EXPRESSION, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && into_clause(b, l + 1);
    // from_clause reports a missing FROM rather than failing, so WHERE, GROUP BY and HAVING are
    // still parsed after it.
    r = r && from_clause(b, l + 1);
    r = r && expression_clause(b, l + 1, DB2_WHERE, null, DB2_WHERE_CLAUSE);
    // A null second keyword, as for WHERE and HAVING, skips the check; GROUP must be followed by
    // BY.
    r = r && expression_clause(b, l + 1, DB2_GROUP, DB2_BY, DB2_GROUP_BY_CLAUSE);
    r = r && expression_clause(b, l + 1, DB2_HAVING, null, DB2_HAVING_CLAUSE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SELECT (ALL | DISTINCT)? select_item (COMMA select_item)*
  static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_CLAUSE, null);
    r = consumeToken(b, DB2_SELECT);
    p = r; // pin = 1
    if (r && !consumeTokenFast(b, DB2_ALL)) consumeTokenFast(b, DB2_DISTINCT);
    r = r && select_item(b, l + 1);
    while (r && consumeTokenFast(b, DB2_COMMA)) {
      r = select_item(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression (AS? identifier)?
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<select item>");
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    // alias wraps the node that value_expression has just completed, so no marker may be closed
    // between these two calls.
    r = r && alias(b, l + 1, DB2_COLUMN_ALIAS_DEFINITION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * (AS? identifier)? after the node just parsed; both go into an AS expression. Without AS a
   * reserved keyword is never an alias.
   */
  static boolean alias(PsiBuilder b, int l, IElementType aliasType) {
    if (!recursion_guard_(b, l, "alias")) return false;
    IElementType t = b.getTokenType();
    // The item ends here with success and nothing consumed unless the next token is AS, a plain or
    // delimited identifier, or a keyword for which reservedKeywordCondition does not hold.
    if (t != DB2_AS && t != SqlTokens.SQL_IDENT && t != SqlTokens.SQL_IDENT_DELIMITED &&
        !(t instanceof SqlKeywordTokenType && !reservedKeywordCondition(b, l + 1))) {
      return true;
    }
    Marker m = ((Marker)b.getLatestDoneMarker()).precede();
    consumeTokenFast(b, DB2_AS);
    Marker a = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, a, aliasType, r);
    m.done(DB2_AS_EXPRESSION);
    // True whatever parseIdentifier gave, so a bad alias never fails the enclosing rule.
    return true;
  }

  // INTO into_target (COMMA into_target)*
  static boolean into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_clause")) return false;
    // An optional clause: with no INTO, true is returned and nothing is opened.
    if (!nextTokenIsFast(b, DB2_INTO)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_INTO_CLAUSE, null);
    r = consumeToken(b, DB2_INTO);
    p = r; // pin = 1
    r = r && Db2GeneratedParser.set_target(b, l + 1);
    while (r && consumeTokenFast(b, DB2_COMMA)) {
      r = Db2GeneratedParser.set_target(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM table_reference (COMMA table_reference)*
  static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FROM_CLAUSE, null);
    r = consumeToken(b, DB2_FROM);
    p = r; // pin = 1
    r = r && table_reference(b, l + 1);
    while (r && consumeTokenFast(b, DB2_COMMA)) {
      r = table_reference(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    // FROM is required: its absence is reported in the query, which goes on with the next clause
    return report_error_(b, r || p);
  }

  // table_primary (join_operator table_primary join_condition?)*
  static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r = table_primary(b, l + 1);
    // A loop, so a JOIN b JOIN c nests to the left: the first join node becomes the left side of
    // the second.
    while (r && nextTokenIsFast(b, DB2_JOIN, DB2_INNER, DB2_LEFT, DB2_RIGHT, DB2_FULL, DB2_CROSS)) {
      // The latest completed node is the table just parsed, or its AS expression when it had an
      // alias.
      Marker j = ((Marker)b.getLatestDoneMarker()).precede();
      boolean cross = consumeTokenFast(b, DB2_CROSS);
      // At most one qualifier is taken; OUTER is consumed only after LEFT, RIGHT or FULL, and
      // CROSS skips this block.
      if (!cross && !consumeTokenFast(b, DB2_INNER)) {
        if (consumeTokenFast(b, DB2_LEFT) || consumeTokenFast(b, DB2_RIGHT) || consumeTokenFast(b, DB2_FULL)) consumeTokenFast(b, DB2_OUTER);
      }
      // If JOIN or the right table fails, r is false, the join node is still closed and the loop
      // ends.
      r = consumeToken(b, DB2_JOIN) && table_primary(b, l + 1);
      // CROSS JOIN takes no ON; for other joins a missing ON is reported without failing the
      // reference.
      if (r && !cross) r = report_error_(b, join_condition(b, l + 1));
      j.done(DB2_JOIN_EXPRESSION);
    }
    return r;
  }

  // ON value_expression
  static boolean join_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition")) return false;
    if (!nextTokenIs(b, DB2_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, DB2_ON);
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEFT_PAREN query_expression RIGHT_PAREN | table reference) alias?
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    // A parenthesis means a subquery through query_primary; anything else is read as a table
    // reference.
    if (nextTokenIsFast(b, DB2_LEFT_PAREN)) {
      r = query_primary(b, l + 1);
    }
    else {
      r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
    // With a null aliasType, alias passes no alias-definition type for the name.
    return r && alias(b, l + 1, null);
  }

  /** (keyword keyword2? value_expression (COMMA value_expression)*)? as a clause of the given type */
  static boolean expression_clause(PsiBuilder b, int l, IElementType first, IElementType second, IElementType type) {
    if (!recursion_guard_(b, l, "expression_clause")) return false;
    // With the leading keyword absent, the clause counts as present and empty: true, nothing
    // consumed.
    if (!nextTokenIsFast(b, first)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    r = consumeToken(b, first);
    p = r; // pin = 1
    r = r && (second == null || consumeToken(b, second));
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    // Only GROUP BY takes a comma list; WHERE and HAVING parse one expression and leave a
    // following comma to the caller.
    while (r && type == DB2_GROUP_BY_CLAUSE && consumeTokenFast(b, DB2_COMMA)) {
      r = Db2ExpressionParsing.value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORDER BY value_expression (ASC | DESC)? (COMMA value_expression (ASC | DESC)?)*)?
  static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIsFast(b, DB2_ORDER)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ORDER_BY_CLAUSE, null);
    r = consumeTokens(b, 1, DB2_ORDER, DB2_BY);
    p = r; // pin = 1
    // The do-while demands at least one sort key after ORDER BY; ORDER BY a DESC, b parses two
    // keys, the first descending.
    do {
      r = r && Db2ExpressionParsing.value_expression(b, l + 1);
      if (r && !consumeTokenFast(b, DB2_ASC)) consumeTokenFast(b, DB2_DESC);
    }
    while (r && consumeTokenFast(b, DB2_COMMA));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FETCH FIRST <<parseNumber>>? (ROW | ROWS) ONLY)?
  static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIsFast(b, DB2_FETCH)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FETCH_FIRST_CLAUSE, null);
    r = consumeTokens(b, 1, DB2_FETCH, DB2_FIRST);
    p = r; // pin = 1
    // The row count is optional and its result is ignored, so FETCH FIRST ROW ONLY and FETCH FIRST
    // 10 ROWS ONLY both parse.
    if (r) parseNumber(b, l + 1);
    // ROW and ROWS are interchangeable, and ONLY must follow either.
    r = r && (consumeToken(b, DB2_ROW) || consumeToken(b, DB2_ROWS));
    r = r && consumeToken(b, DB2_ONLY);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
