/*
 * Parses SQLite queries, INSERT, UPDATE and DELETE into PsiBuilder markers, one static method per
 * grammar rule; each takes the builder and a nesting level l, which it passes on as l + 1.
 * dml_statement tries the four statements in turn. Queries go through query_expression, which
 * chains simple queries with set operators, and select_core, whose FROM clause builds joins in
 * join_source. table_or_subquery and alias are shared by FROM, UPDATE and DELETE, and scalar
 * expressions go to SqliteExpressionParsing. Most rules pin once their leading keyword is
 * consumed, so an incomplete statement still yields its node with errors inside.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Rules of the SQLite data manipulation statements: queries (compound selects, joins, ORDER BY,
 * LIMIT and OFFSET, common table expressions), INSERT (with its conflict resolution), UPDATE and
 * DELETE.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class SqliteDmlParsing {

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // The recursion guard fails the rule once the level gets too deep, so deeply nested input
    // cannot overflow the stack.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // With _COLLAPSE_, the SQLITE_DML_STATEMENT wrapper is not kept when it would only enclose a
    // single child covering the same text.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_DML_STATEMENT, "<dml statement>");
    boolean r;
    // The first alternative that succeeds wins. Each statement starts with its own tokens, so at
    // most one can match.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // with_query_expression | query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // Fails fast, with no node, unless the next token is one a query can begin with; the string
    // names the expectation in error messages.
    if (!nextTokenIs(b, "<select statement>", SQLITE_SELECT, SQLITE_VALUES, SQLITE_WITH, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_SELECT_STATEMENT, null);
    boolean r;
    // with_query_expression needs WITH, so on a plain SELECT it fails at once and query_expression
    // takes over.
    r = with_query_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WITH [RECURSIVE] named_query (COMMA named_query)* query_expression
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_query_expression")) return false;
    if (!nextTokenIs(b, SQLITE_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_WITH_QUERY_EXPRESSION, null);
    boolean r, p;
    r = with_clause(b, l + 1);
    // Pinned after the WITH clause: a missing main query becomes an error inside the node, and the
    // rule still returns true.
    p = r;
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH [RECURSIVE] named_query (COMMA named_query)*
  private static boolean with_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQLITE_WITH_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_WITH);
    p = r;
    // RECURSIVE is optional, so its result is ignored.
    if (r) consumeToken(b, SQLITE_RECURSIVE);
    r = r && named_query(b, l + 1);
    // Each comma must be followed by another named query. The first failure ends the loop with r
    // false, which the pin turns into an error instead of a failed rule.
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = named_query(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name [column_list_as_ref_list] AS LEFT_PAREN query RIGHT_PAREN
  private static boolean named_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQLITE_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    p = r;
    // The column list is optional; its result does not affect r.
    if (r) SqliteGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, SQLITE_AS);
    r = r && consumeToken(b, SQLITE_LEFT_PAREN);
    // Either a plain query or a WITH query may sit inside the parentheses; if neither parses, an
    // error is reported and r turns false.
    r = r && report_error_(b, query_expression(b, l + 1) || with_query_expression(b, l + 1));
    r = r && consumeToken(b, SQLITE_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query ((UNION [ALL] | INTERSECT | EXCEPT) simple_query)* [order_by_clause] [limit_clause]
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // This section has no element type: it only names the rule for error messages, while the
    // markers below build the nodes.
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    // left starts before the first operand. Each set operator closes it into a binary node, and
    // precede opens a new marker before that node, so a UNION b EXCEPT c becomes ((a UNION b)
    // EXCEPT c), grouped from the left.
    Marker left = b.mark();
    boolean r = simple_query(b, l + 1);
    while (r) {
      IElementType op = b.getTokenType();
      if (op != SQLITE_UNION && op != SQLITE_INTERSECT && op != SQLITE_EXCEPT) break;
      b.advanceLexer();
      // ALL is taken only after UNION.
      if (op == SQLITE_UNION) consumeToken(b, SQLITE_ALL);
      // A missing right operand is reported, but r stays true, so the operator node is still
      // closed and the loop goes on.
      report_error_(b, simple_query(b, l + 1));
      // INTERSECT gets its own node type, while UNION and EXCEPT both produce
      // SQLITE_UNION_EXPRESSION.
      left.done(op == SQLITE_INTERSECT ? SQLITE_INTERSECT_EXPRESSION : SQLITE_UNION_EXPRESSION);
      left = left.precede();
    }
    // The marker still open after the last operator, or the first one if there was no operator,
    // encloses nothing new and is dropped.
    left.drop();
    // ORDER BY and LIMIT follow the whole chain, outside every operator node; both return true
    // when absent.
    if (r) order_by_clause(b, l + 1);
    if (r) limit_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_core | values_expression | LEFT_PAREN query RIGHT_PAREN
  private static boolean simple_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query")) return false;
    // The first token picks the alternative, and anything other than VALUES or a parenthesis goes
    // to select_core.
    if (nextTokenIsFast(b, SQLITE_VALUES)) return values_expression(b, l + 1);
    if (nextTokenIsFast(b, SQLITE_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, SQLITE_PARENTHESIZED_EXPRESSION, null);
      boolean r, p;
      r = consumeToken(b, SQLITE_LEFT_PAREN);
      r = r && (query_expression(b, l + 1) || with_query_expression(b, l + 1));
      // p is set only after the inner query parses. A parenthesis that opens no query leaves the
      // section unpinned and the rule fails, while a missing right parenthesis after a query
      // becomes an error within the node.
      p = r;
      r = r && consumeToken(b, SQLITE_RIGHT_PAREN);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return select_core(b, l + 1);
  }

  // select_clause [from_clause] [where_clause] [group_by_clause [having_clause]]
  private static boolean select_core(PsiBuilder b, int l) {
    // Returns false, with no node, when no SELECT is next.
    if (!nextTokenIs(b, SQLITE_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_QUERY_EXPRESSION, null);
    boolean r, p;
    r = select_clause(b, l + 1);
    p = r;
    r = r && from_clause(b, l + 1);
    // where_clause returns false when WHERE is absent, so || true keeps the chain going;
    // from_clause, group_by_clause and having_clause already return true in that case.
    r = r && (where_clause(b, l + 1) || true);
    r = r && group_by_clause(b, l + 1);
    // having_clause runs whether or not a GROUP BY was found, so HAVING without GROUP BY is also
    // accepted.
    r = r && having_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SELECT [DISTINCT | ALL] result_column (COMMA result_column)*
  private static boolean select_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQLITE_SELECT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_SELECT);
    p = r;
    // At most one of DISTINCT and ALL is consumed.
    if (r && !consumeToken(b, SQLITE_DISTINCT)) consumeToken(b, SQLITE_ALL);
    r = r && result_column(b, l + 1);
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = result_column(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression [[AS] alias]
  private static boolean result_column(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, "<result column>");
    // e marks the start of the expression, so that alias can later close it together with the
    // alias into an AS expression.
    Marker e = b.mark();
    boolean r = SqliteExpressionParsing.value_expression(b, l + 1);
    // alias either closes e or drops it; when the expression fails, e is dropped here so that no
    // marker stays open.
    if (r) alias(b, l + 1, e, SQLITE_COLUMN_ALIAS_DEFINITION);
    else e.drop();
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * An optional [AS] alias after the node begun at the marker; with one, both go into an AS
   * expression. Without AS the alias must be a plain name, so that a keyword goes on to the next
   * clause.
   */
  private static void alias(PsiBuilder b, int l, Marker e, IElementType aliasType) {
    IElementType t = b.getTokenType();
    // Only AS, an identifier or a string can start an alias; any other token leaves the expression
    // unwrapped.
    if (t != SQLITE_AS && t != SQLITE_IDENT && t != SQLITE_IDENT_DELIMITED && t != SQLITE_STRING_TOKEN) {
      e.drop();
      return;
    }
    consumeToken(b, SQLITE_AS);
    Marker alias = b.mark();
    // The alias name may be an identifier or a string literal, as in SELECT a AS 'x'.
    boolean r = parseIdentifier(b, l + 1) || consumeToken(b, SQLITE_STRING_TOKEN);
    // For tables aliasType is null, so the name stays as bare tokens inside the AS expression,
    // with no definition node.
    if (r && aliasType != null) alias.done(aliasType);
    else alias.drop();
    // A missing name after AS is reported, and the AS expression below is closed anyway.
    if (!r) report_error_(b, false);
    e.done(SQLITE_AS_EXPRESSION);
  }

  // FROM join_source
  private static boolean from_clause(PsiBuilder b, int l) {
    // Returns true when FROM is absent, since the clause is optional.
    if (!nextTokenIsFast(b, SQLITE_FROM)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_FROM_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_FROM);
    p = r;
    r = r && join_source(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_or_subquery ((COMMA | join_operator) table_or_subquery [join_constraint])*
  private static boolean join_source(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_source")) return false;
    // left begins at the first table. Each join closes it into SQLITE_JOIN_EXPRESSION, and precede
    // reopens a marker before that node, so joins nest from the left.
    Marker left = b.mark();
    boolean r = table_or_subquery(b, l + 1);
    while (r) {
      // A comma adds the next table without closing a node, so in a, b JOIN c the join node holds
      // all three tables. A missing table after the comma ends the loop with r false.
      if (consumeTokenFast(b, SQLITE_COMMA)) {
        r = report_error_(b, table_or_subquery(b, l + 1));
        continue;
      }
      // NATURAL must be noted before join_operator consumes it, because a natural join takes no ON
      // or USING.
      boolean natural = nextTokenIsFast(b, SQLITE_NATURAL);
      // join_operator consumes nothing when it returns false, so the loop stops cleanly at WHERE
      // or any other clause.
      if (!join_operator(b)) break;
      // A missing right table is reported but does not change r.
      report_error_(b, table_or_subquery(b, l + 1));
      if (!natural) join_constraint(b, l + 1);
      left.done(SQLITE_JOIN_EXPRESSION);
      left = left.precede();
    }
    left.drop();
    return r;
  }

  // [NATURAL] [LEFT | RIGHT | FULL [OUTER] | INNER | CROSS] JOIN
  private static boolean join_operator(PsiBuilder b) {
    IElementType t = b.getTokenType();
    // These are the only tokens that can start a join operator; checking them first lets the
    // caller stop without consuming anything.
    if (t != SQLITE_JOIN && t != SQLITE_NATURAL && t != SQLITE_LEFT && t != SQLITE_RIGHT && t != SQLITE_FULL && t != SQLITE_INNER &&
        t != SQLITE_CROSS) {
      return false;
    }
    consumeToken(b, SQLITE_NATURAL);
    // OUTER may follow LEFT, RIGHT or FULL; otherwise INNER or CROSS may appear, once at most.
    // LEFT OUTER JOIN, for example, takes LEFT, OUTER and JOIN in turn.
    if (consumeToken(b, SQLITE_LEFT) || consumeToken(b, SQLITE_RIGHT) || consumeToken(b, SQLITE_FULL)) consumeToken(b, SQLITE_OUTER);
    else if (!consumeToken(b, SQLITE_INNER)) consumeToken(b, SQLITE_CROSS);
    // JOIN is required after the modifiers. A missing JOIN is reported, but the operator still
    // counts as parsed.
    report_error_(b, consumeToken(b, SQLITE_JOIN));
    return true;
  }

  // ON value_expression | USING column_list_as_ref_list
  private static void join_constraint(PsiBuilder b, int l) {
    if (nextTokenIsFast(b, SQLITE_ON)) {
      // The ON and USING sections are pinned from the start, so a missing expression or column
      // list still leaves the clause node, with an error.
      Marker m = enter_section_(b, l, _NONE_, SQLITE_JOIN_CONDITION_CLAUSE, null);
      boolean r = consumeToken(b, SQLITE_ON);
      r = r && SqliteExpressionParsing.value_expression(b, l + 1);
      exit_section_(b, l, m, r, true, null);
    }
    else if (nextTokenIsFast(b, SQLITE_USING)) {
      Marker m = enter_section_(b, l, _NONE_, SQLITE_USING_CLAUSE, null);
      boolean r = consumeToken(b, SQLITE_USING);
      r = r && SqliteGeneratedParser.column_list_as_ref_list(b, l + 1);
      exit_section_(b, l, m, r, true, null);
    }
  }

  // table reference [[AS] alias] [INDEXED BY index | NOT INDEXED] | LEFT_PAREN (query | join_source) RIGHT_PAREN [[AS] alias]
  private static boolean table_or_subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_subquery")) return false;
    // e marks the start of the table or subquery, for the AS expression that alias builds.
    Marker e = b.mark();
    boolean r;
    if (nextTokenIsFast(b, SQLITE_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, SQLITE_PARENTHESIZED_EXPRESSION, null);
      boolean p;
      r = consumeToken(b, SQLITE_LEFT_PAREN);
      p = r;
      // The parentheses may hold a query, a WITH query or a nested join source, tried in that
      // order.
      r = r && report_error_(b, query_expression(b, l + 1) || with_query_expression(b, l + 1) || join_source(b, l + 1));
      // The right parenthesis is still looked for when the contents failed, and the result of the
      // contents is combined afterwards.
      r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
      exit_section_(b, l, m, r, p, null);
      r = r || p;
    }
    else {
      r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
    // When there is neither a table nor a subquery, the marker is dropped and the rule fails.
    if (!r) {
      e.drop();
      return false;
    }
    // Table aliases get no definition node of their own, hence the null.
    alias(b, l + 1, e, null);
    if (consumeToken(b, SQLITE_INDEXED)) {
      // After INDEXED, both BY and an index reference are required; if either is missing, an error
      // is reported.
      report_error_(b, consumeToken(b, SQLITE_BY) && parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    }
    else if (nextTokenIsFast(b, SQLITE_NOT)) {
      // NOT is consumed only as part of NOT INDEXED; a lone NOT is rolled back and left for the
      // clause that follows.
      Marker n = b.mark();
      if (consumeTokenFast(b, SQLITE_NOT) && consumeTokenFast(b, SQLITE_INDEXED)) n.drop();
      else n.rollbackTo();
    }
    // Returns true once a table or subquery was found, whatever happened to the alias or the index
    // hint.
    return true;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    // Unlike the other optional clauses, this rule returns false when WHERE is absent, so each
    // caller adds || true.
    if (!nextTokenIs(b, SQLITE_WHERE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_WHERE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_WHERE);
    p = r;
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GROUP BY value_expression (COMMA value_expression)*
  private static boolean group_by_clause(PsiBuilder b, int l) {
    // Returns true when GROUP is absent; after GROUP, both BY and at least one expression are
    // required.
    if (!nextTokenIsFast(b, SQLITE_GROUP)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_GROUP_BY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_GROUP);
    p = r;
    r = r && consumeToken(b, SQLITE_BY);
    r = r && expression_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HAVING value_expression
  private static boolean having_clause(PsiBuilder b, int l) {
    // Returns true when HAVING is absent.
    if (!nextTokenIsFast(b, SQLITE_HAVING)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_HAVING_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_HAVING);
    p = r;
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDER BY value_expression [COLLATE collation] [ASC | DESC] (COMMA ...)*
  private static boolean order_by_clause(PsiBuilder b, int l) {
    // Returns true when ORDER is absent, which query_expression relies on.
    if (!nextTokenIsFast(b, SQLITE_ORDER)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_ORDER_BY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_ORDER);
    p = r;
    r = r && consumeToken(b, SQLITE_BY);
    r = r && ordering_term(b, l + 1);
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = ordering_term(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean ordering_term(PsiBuilder b, int l) {
    boolean r = SqliteExpressionParsing.value_expression(b, l + 1);
    // Anything after the expression is left to SqliteDdlParsing.asc_desc_clause, whose result is
    // ignored.
    if (r) SqliteDdlParsing.asc_desc_clause(b, l + 1);
    return r;
  }

  // LIMIT value_expression [(OFFSET | COMMA) value_expression]
  private static boolean limit_clause(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, SQLITE_LIMIT)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_LIMIT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_LIMIT);
    p = r;
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    // Both LIMIT x OFFSET y and LIMIT x, y pass, and after OFFSET or the comma a second expression
    // is required. With LIMIT 10 OFFSET 5, both expressions land in the one clause node.
    if (r && (consumeToken(b, SQLITE_OFFSET) || consumeToken(b, SQLITE_COMMA))) {
      r = SqliteExpressionParsing.value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALUES row (COMMA row)*
  private static boolean values_expression(PsiBuilder b, int l) {
    // Returns false, with no node, unless VALUES is next.
    if (!nextTokenIs(b, SQLITE_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_VALUES_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_VALUES);
    p = r;
    r = r && row_value(b, l + 1);
    // Every row must be in parentheses. A comma with no row after it ends the loop with r false,
    // which becomes an error inside the pinned node.
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = row_value(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN value_expression (COMMA value_expression)* RIGHT_PAREN
  private static boolean row_value(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_PARENTHESIZED_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, expression_list(b, l + 1));
    // The right parenthesis is looked for even when the list failed, and its absence alone also
    // fails the row. The pin on the left parenthesis keeps the node either way.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // A comma-separated list of at least one expression, with no node of its own; GROUP BY and
  // VALUES rows share it.
  private static boolean expression_list(PsiBuilder b, int l) {
    boolean r = SqliteExpressionParsing.value_expression(b, l + 1);
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = SqliteExpressionParsing.value_expression(b, l + 1);
    }
    return r;
  }

  /* ********************************************************** */
  // (INSERT [OR conflict_action] | REPLACE) INTO table_opt_column_list (DEFAULT VALUES | query)
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, "<insert statement>", SQLITE_INSERT, SQLITE_REPLACE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_INSERT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_REPLACE);
    // Either REPLACE alone, or INSERT with an optional OR and conflict action. When OR is
    // consumed, a missing action makes r false, and so p as well.
    if (!r) r = consumeToken(b, SQLITE_INSERT) && (!consumeToken(b, SQLITE_OR) || report_error_(b, conflict_action(b)));
    p = r;
    // From here on, each part is tried whenever the statement is pinned, even after an earlier
    // part failed, and r collects the failures. INSERT t VALUES (1) thus reports the missing INTO
    // and still parses the table and the row.
    r = r && report_error_(b, consumeToken(b, SQLITE_INTO));
    r = p && report_error_(b, SqliteGeneratedParser.table_opt_column_list(b, l + 1)) && r;
    r = p && insert_statement_source(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT VALUES | with_query_expression | query_expression
  private static boolean insert_statement_source(PsiBuilder b, int l) {
    // DEFAULT must be followed by VALUES; DEFAULT alone fails the source.
    if (consumeToken(b, SQLITE_DEFAULT)) return consumeToken(b, SQLITE_VALUES);
    // The WITH form is tried first; it fails at once on any other token.
    return with_query_expression(b, l + 1) || query_expression(b, l + 1);
  }

  // ROLLBACK | ABORT | REPLACE | FAIL | IGNORE
  private static boolean conflict_action(PsiBuilder b) {
    // The first of the five keywords that is present gets consumed; if none is present, the result
    // is false.
    return consumeToken(b, SQLITE_ROLLBACK) || consumeToken(b, SQLITE_ABORT) || consumeToken(b, SQLITE_REPLACE) ||
           consumeToken(b, SQLITE_FAIL) || consumeToken(b, SQLITE_IGNORE);
  }

  /* ********************************************************** */
  // UPDATE [OR conflict_action] table_or_subquery set_clause [where_clause]
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, SQLITE_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_UPDATE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_UPDATE);
    p = r;
    // A missing action after OR is reported here but, unlike in insert_statement, leaves r
    // untouched.
    if (r && consumeToken(b, SQLITE_OR)) report_error_(b, conflict_action(b));
    // table_or_subquery lets the target take an alias and an INDEXED BY or NOT INDEXED hint.
    r = r && report_error_(b, table_or_subquery(b, l + 1));
    // SET is required. A missing SET clause is reported, and the WHERE clause is still attempted.
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && (where_clause(b, l + 1) || true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET set_assignment (COMMA set_assignment)*
  private static boolean set_clause(PsiBuilder b, int l) {
    // Returns false, with no node, when SET is absent, which update_statement reports.
    if (!nextTokenIs(b, SQLITE_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_SET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_SET);
    p = r;
    r = r && set_assignment(b, l + 1);
    while (r && consumeTokenFast(b, SQLITE_COMMA)) {
      r = set_assignment(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column reference OP_EQ value_expression
  private static boolean set_assignment(PsiBuilder b, int l) {
    // Pinned on the column reference: a missing = or a missing value becomes an error inside the
    // assignment node.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_SET_ASSIGNMENT, "<set assignment>");
    boolean r, p;
    r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    p = r;
    r = r && consumeToken(b, SQLITE_OP_EQ);
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE FROM table_or_subquery [where_clause]
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, SQLITE_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_DELETE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_DELETE);
    p = r;
    // FROM is required. Without it an error is reported, and the pin keeps the table and WHERE
    // parsing going.
    r = r && report_error_(b, consumeToken(b, SQLITE_FROM));
    r = p && report_error_(b, table_or_subquery(b, l + 1)) && r;
    r = p && (where_clause(b, l + 1) || true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
