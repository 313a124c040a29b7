/*
 * Builds the PSI tree for HSQLDB data manipulation statements by recursive descent on a
 * PsiBuilder. dml_statement tries queries, INSERT, UPDATE, DELETE and MERGE in turn. A query goes
 * from query_expression through query_body, which chains set operators and then takes ORDER BY and
 * the limit clause, down to query_primary and simple_query, whose clauses and join conditions hand
 * every expression to HsqlExpressionParsing.value_expression. Each rule takes the builder and a
 * nesting level, passes the level plus one to the rules it calls, and returns whether it matched.
 * Most rules open a section with enter_section_ and close it with exit_section_, where the pin
 * flag p, set once the leading part is consumed, keeps a partly parsed node with its errors
 * instead of failing; set operations and joins are built left-deep by finishing a marker and
 * calling precede on it.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Rules of the HSQLDB data manipulation statements: queries (WITH, UNION, EXCEPT and INTERSECT,
 * VALUES, TABLE, joins, ORDER BY, LIMIT, OFFSET and FETCH), INSERT, UPDATE, DELETE and MERGE.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlDmlParsing {

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | merge_into_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // The alternatives are tried in order, and each one first checks its leading token, so a
    // failed alternative consumes nothing and the first statement kind that matches decides.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_DML_STATEMENT, "<dml statement>");
    boolean r;
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_into_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // query_expression
  static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    if (!nextTokenIs(b, "<select statement>", HSQL_SELECT, HSQL_VALUES, HSQL_WITH, HSQL_TABLE, HSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SELECT_STATEMENT, null);
    boolean r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // with_clause query_body | query_body
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // Without a leading WITH, no HSQL_WITH_QUERY_EXPRESSION node is made and the body is parsed
    // directly. With one, the node is pinned once with_clause succeeds, so a broken body still
    // leaves it in the tree.
    if (!nextTokenIsFast(b, HSQL_WITH)) return query_body(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, HSQL_WITH_QUERY_EXPRESSION, null);
    boolean r, p;
    r = with_clause(b, l + 1);
    p = r;
    r = r && query_body(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH [RECURSIVE] named_query (COMMA named_query)*
  private static boolean with_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_WITH_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_WITH);
    p = r;
    if (r) consumeToken(b, HSQL_RECURSIVE);
    r = r && named_query(b, l + 1);
    // A comma must be followed by another named query; a trailing comma after the last one leaves
    // r false inside the pinned section.
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = named_query(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name [column_list_as_ref_list] AS LEFT_PAREN query_expression RIGHT_PAREN
  private static boolean named_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    p = r;
    if (r) HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, HSQL_AS);
    r = r && consumeToken(b, HSQL_LEFT_PAREN);
    // report_error_ records an error where the inner query fails, and r turns false, so the
    // closing parenthesis is not sought.
    r = r && report_error_(b, query_expression(b, l + 1));
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_primary ((UNION | EXCEPT | INTERSECT) [ALL | DISTINCT] [CORRESPONDING] query_primary)* [order_by] [limit_clause]
  private static boolean query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_body")) return false;
    // The section carries no element type; the frame name serves only error messages.
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    // Opened before the first operand so that each finished set-operation node starts at the
    // beginning of the chain.
    Marker left = b.mark();
    boolean r = query_primary(b, l + 1);
    while (r) {
      IElementType op = b.getTokenType();
      if (op != HSQL_UNION && op != HSQL_EXCEPT && op != HSQL_INTERSECT) break;
      b.advanceLexer();
      if (!consumeToken(b, HSQL_ALL)) consumeToken(b, HSQL_DISTINCT);
      if (consumeToken(b, HSQL_CORRESPONDING) && consumeToken(b, HSQL_BY)) HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
      // A failed right operand is reported but neither ends the loop nor changes r, which stays
      // true from the first operand.
      report_error_(b, query_primary(b, l + 1));
      // EXCEPT shares HSQL_UNION_EXPRESSION with UNION, and operators group left to right with no
      // priority. For example, a UNION b INTERSECT c gives an HSQL_UNION_EXPRESSION over a and b,
      // then an HSQL_INTERSECT_EXPRESSION over that node and c.
      left.done(op == HSQL_INTERSECT ? HSQL_INTERSECT_EXPRESSION : HSQL_UNION_EXPRESSION);
      // precede opens a new marker in front of the finished node, so the next operator's node
      // wraps it.
      left = left.precede();
    }
    // The marker still open after the loop (from precede, or the first mark when no operator
    // followed) is never finished and is dropped here.
    left.drop();
    // ORDER BY and the limit clause follow the whole chain, not its last operand; both return true
    // when absent.
    if (r) order_by_clause(b, l + 1);
    if (r) limit_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // simple_query | values_expression | TABLE table reference | LEFT_PAREN query_expression RIGHT_PAREN
  private static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (nextTokenIsFast(b, HSQL_VALUES)) return values_expression(b, l + 1);
    if (nextTokenIsFast(b, HSQL_TABLE)) {
      Marker m = enter_section_(b, l, _NONE_, HSQL_EXPLICIT_TABLE_EXPRESSION, null);
      boolean r, p;
      r = consumeToken(b, HSQL_TABLE);
      p = r;
      r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    if (nextTokenIsFast(b, HSQL_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, HSQL_PARENTHESIZED_EXPRESSION, null);
      boolean r, p;
      r = consumeToken(b, HSQL_LEFT_PAREN);
      // p is set only after the inner query parsed, so an opening parenthesis followed by no query
      // is not pinned and fails to the caller.
      r = r && query_expression(b, l + 1);
      p = r;
      r = r && consumeToken(b, HSQL_RIGHT_PAREN);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return simple_query(b, l + 1);
  }

  // select_clause [into_clause] [from_clause] [where_clause] [group_by_clause] [having_clause]
  private static boolean simple_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_QUERY_EXPRESSION, null);
    boolean r, p;
    r = select_clause(b, l + 1);
    p = r;
    // The optional clauses return true when their keyword is absent, so the chain stops only at a
    // clause that began and then failed.
    r = r && into_clause(b, l + 1);
    r = r && from_clause(b, l + 1);
    r = r && where_clause(b, l + 1);
    r = r && group_by_clause(b, l + 1);
    r = r && having_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SELECT [DISTINCT | ALL] select_item (COMMA select_item)*
  private static boolean select_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_SELECT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_SELECT);
    p = r;
    if (r && !consumeToken(b, HSQL_DISTINCT)) consumeToken(b, HSQL_ALL);
    r = r && select_item(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = select_item(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression [[AS] alias]
  private static boolean select_item(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, "<select item>");
    // Marked before the expression so that an alias node can cover the expression and the alias
    // together.
    Marker e = b.mark();
    boolean r = HsqlExpressionParsing.value_expression(b, l + 1);
    // From here alias owns e and either finishes or drops it, so e is closed exactly once on each
    // path.
    if (r) alias(b, l + 1, e, HSQL_SELECT_ALIAS_DEFINITION, HSQL_COLUMN_ALIAS_DEFINITION);
    else e.drop();
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * An optional [AS] alias after the node begun at the marker; with one, both go into the alias
   * type. Without AS the alias must be a plain name, so that a keyword goes on to the next clause.
   */
  private static void alias(PsiBuilder b, int l, Marker e, IElementType type, IElementType nameType) {
    IElementType t = b.getTokenType();
    // Only AS or an identifier can start an alias. In SELECT a b FROM t, the b becomes the alias;
    // in SELECT a FROM t, the keyword FROM drops e and is left for from_clause.
    if (t != HSQL_AS && t != HSQL_IDENT && t != HSQL_IDENT_DELIMITED) {
      e.drop();
      return;
    }
    consumeToken(b, HSQL_AS);
    Marker alias = b.mark();
    boolean r = parseIdentifier(b, l + 1);
    // Callers that pass a null nameType, as table_primary does, get no node for the name itself.
    if (r && nameType != null) alias.done(nameType);
    else alias.drop();
    // A missing name after AS is reported, yet e is still finished as the alias type.
    if (!r) report_error_(b, false);
    e.done(type);
  }

  // INTO variable (COMMA variable)*
  private static boolean into_clause(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_INTO)) return true;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SELECT_INTO_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_INTO);
    p = r;
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM table_reference (COMMA table_reference)*
  private static boolean from_clause(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_FROM)) return true;
    Marker m = enter_section_(b, l, _NONE_, HSQL_FROM_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_FROM);
    p = r;
    r = r && table_reference(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = table_reference(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_primary (join_operator table_primary [ON value_expression | USING column_list_as_ref_list])*
  private static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    Marker left = b.mark();
    boolean r = table_primary(b, l + 1);
    while (r) {
      // Taken before join_operator consumes the words, so NATURAL ... JOIN and CROSS JOIN skip the
      // ON and USING checks.
      boolean natural = nextTokenIsFast(b, HSQL_NATURAL) || nextTokenIsFast(b, HSQL_CROSS);
      if (!join_operator(b)) break;
      report_error_(b, table_primary(b, l + 1));
      if (!natural && nextTokenIsFast(b, HSQL_ON)) {
        Marker c = enter_section_(b, l, _NONE_, HSQL_JOIN_CONDITION_CLAUSE, null);
        boolean rc = consumeToken(b, HSQL_ON) && HsqlExpressionParsing.value_expression(b, l + 1);
        // Pinned, so the condition node stays even when ON has no expression after it.
        exit_section_(b, l, c, rc, true, null);
      }
      else if (!natural && nextTokenIsFast(b, HSQL_USING)) {
        Marker c = enter_section_(b, l, _NONE_, HSQL_USING_CLAUSE, null);
        boolean rc = consumeToken(b, HSQL_USING) && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, l, c, rc, true, null);
      }
      else if (!natural) {
        // When neither ON nor USING follows an ordinary join, both words are added as expected
        // variants and an error is reported.
        addVariant(b, "ON");
        addVariant(b, "USING");
        report_error_(b, false);
      }
      // Joins nest to the left. For example, a JOIN b ON x JOIN c USING (y) gives a join node over
      // a, b and its ON clause, wrapped by a second join node that adds c and the USING clause.
      left.done(HSQL_JOIN_EXPRESSION);
      left = left.precede();
    }
    left.drop();
    return r;
  }

  // [NATURAL] [INNER | LEFT | RIGHT | FULL [OUTER] | CROSS] JOIN
  private static boolean join_operator(PsiBuilder b) {
    IElementType t = b.getTokenType();
    // Returns false without consuming unless the token can start a join; once it can, the result
    // is true even if JOIN itself is missing, which is only reported.
    if (t != HSQL_JOIN && t != HSQL_NATURAL && t != HSQL_LEFT && t != HSQL_RIGHT && t != HSQL_FULL && t != HSQL_INNER && t != HSQL_CROSS) {
      return false;
    }
    consumeToken(b, HSQL_NATURAL);
    // LEFT OUTER JOIN and NATURAL FULL JOIN take the first branch, INNER JOIN and CROSS JOIN take
    // the second, and a plain JOIN consumes nothing before the JOIN check.
    if (consumeToken(b, HSQL_LEFT) || consumeToken(b, HSQL_RIGHT) || consumeToken(b, HSQL_FULL)) consumeToken(b, HSQL_OUTER);
    else if (!consumeToken(b, HSQL_INNER)) consumeToken(b, HSQL_CROSS);
    report_error_(b, consumeToken(b, HSQL_JOIN));
    return true;
  }

  // (table reference | LEFT_PAREN (query_expression | table_reference) RIGHT_PAREN) [[AS] alias]
  private static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker e = b.mark();
    boolean r;
    if (nextTokenIsFast(b, HSQL_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, HSQL_PARENTHESIZED_EXPRESSION, null);
      boolean p;
      r = consumeToken(b, HSQL_LEFT_PAREN);
      p = r;
      // A parenthesis can hold a query or a joined table reference, and the query is tried first,
      // e.g. (SELECT x FROM t) versus (a JOIN b).
      r = r && report_error_(b, query_expression(b, l + 1) || table_reference(b, l + 1));
      // The closing parenthesis is sought whenever the opening one was consumed, even if the
      // contents failed, because p and the consumeToken call come before r.
      r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
      exit_section_(b, l, m, r, p, null);
      // A consumed opening parenthesis makes the result true, so an alias is still parsed after a
      // broken parenthesised source.
      r = r || p;
    }
    else {
      r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
    if (r) alias(b, l + 1, e, HSQL_FROM_ALIAS_DEFINITION, null);
    else e.drop();
    return r;
  }

  // [WHERE value_expression]
  private static boolean where_clause(PsiBuilder b, int l) {
    return clause(b, l, HSQL_WHERE, null, HSQL_WHERE_CLAUSE, false);
  }

  // [GROUP BY value_expression (COMMA value_expression)*]
  private static boolean group_by_clause(PsiBuilder b, int l) {
    return clause(b, l, HSQL_GROUP, HSQL_BY, HSQL_GROUP_BY_CLAUSE, true);
  }

  // [HAVING value_expression]
  private static boolean having_clause(PsiBuilder b, int l) {
    return clause(b, l, HSQL_HAVING, null, HSQL_HAVING_CLAUSE, false);
  }

  /** KEYWORD [KEYWORD2] value_expression (COMMA value_expression)* when the keyword is there; true otherwise. */
  private static boolean clause(PsiBuilder b, int l, IElementType first, IElementType second, IElementType type, boolean list) {
    // An absent keyword counts as success. With list false, a comma after the expression is left
    // to the caller: WHERE a, b stops before the comma, while GROUP BY a, b takes both
    // expressions.
    if (!nextTokenIsFast(b, first)) return true;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r, p;
    r = consumeToken(b, first);
    p = r;
    // When a second keyword is given it is required, so GROUP without BY fails inside the pinned
    // node.
    r = r && (second == null || consumeToken(b, second));
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    while (list && r && consumeTokenFast(b, HSQL_COMMA)) {
      r = HsqlExpressionParsing.value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ORDER BY value_expression [ASC | DESC] [NULLS (FIRST | LAST)] (COMMA ...)*]
  private static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_ORDER)) return true;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ORDER_BY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_ORDER);
    p = r;
    r = r && consumeToken(b, HSQL_BY);
    r = r && sort_item(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = sort_item(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean sort_item(PsiBuilder b, int l) {
    boolean r = HsqlExpressionParsing.value_expression(b, l + 1);
    if (r && !consumeToken(b, HSQL_ASC)) consumeToken(b, HSQL_DESC);
    // After NULLS, FIRST ends the item; anything else must be LAST, or an error is reported.
    if (r && consumeToken(b, HSQL_NULLS) && !consumeToken(b, HSQL_FIRST)) report_error_(b, consumeToken(b, HSQL_LAST));
    return r;
  }

  // [LIMIT value_expression [OFFSET value_expression] | OFFSET value_expression [ROW | ROWS] [FETCH (FIRST | NEXT) value_expression (ROW | ROWS) ONLY]]
  private static boolean limit_clause(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // An absent clause counts as success, and the clause may also open with OFFSET or FETCH
    // without a LIMIT.
    if (t != HSQL_LIMIT && t != HSQL_OFFSET && t != HSQL_FETCH) return true;
    Marker m = enter_section_(b, l, _NONE_, HSQL_LIMIT_CLAUSE, null);
    boolean r = true;
    // r starts true so that the OFFSET and FETCH parts still run when there is no LIMIT. The parts
    // are taken only in the order LIMIT, OFFSET, FETCH, e.g. OFFSET 5 ROWS FETCH NEXT 10 ROWS
    // ONLY, or LIMIT 10 OFFSET 5.
    if (consumeToken(b, HSQL_LIMIT)) r = HsqlExpressionParsing.value_expression(b, l + 1);
    if (r && consumeToken(b, HSQL_OFFSET)) {
      r = HsqlExpressionParsing.value_expression(b, l + 1);
      if (!consumeToken(b, HSQL_ROW)) consumeToken(b, HSQL_ROWS);
    }
    if (r && consumeToken(b, HSQL_FETCH)) {
      r = (consumeToken(b, HSQL_FIRST) || consumeToken(b, HSQL_NEXT)) && HsqlExpressionParsing.value_expression(b, l + 1);
      r = r && (consumeToken(b, HSQL_ROW) || consumeToken(b, HSQL_ROWS)) && consumeToken(b, HSQL_ONLY);
    }
    // Pinned and followed by return true, so a broken part stays as an error inside the
    // HSQL_LIMIT_CLAUSE node and never fails the caller.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // VALUES row (COMMA row)*
  private static boolean values_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_VALUES_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, HSQL_VALUES);
    p = r;
    r = r && row_value(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = row_value(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN value_expression (COMMA value_expression)* RIGHT_PAREN | value_expression
  private static boolean row_value(PsiBuilder b, int l) {
    // A row without a parenthesis is a single expression with no wrapper node. So VALUES 1, 2
    // gives two rows, while VALUES (1, 2) gives one parenthesised row of two values.
    if (!nextTokenIsFast(b, HSQL_LEFT_PAREN)) return HsqlExpressionParsing.value_expression(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARENTHESIZED_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = HsqlExpressionParsing.value_expression(b, l + 1);
    }
    // Unlike in table_primary, report_error_ short-circuits here: if an item failed, the error is
    // reported and the closing parenthesis is not sought.
    r = p && report_error_(b, r) && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INSERT INTO table_opt_column_list [OVERRIDING (USER | SYSTEM) VALUE] (DEFAULT VALUES | query_expression)
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, HSQL_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_INSERT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_INSERT);
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_INTO));
    // The pattern r = p && part && r runs each later part whenever INSERT matched, even after an
    // earlier part failed. Every missing part thus gets its own error, while r stays false once
    // anything has failed.
    r = p && report_error_(b, HsqlGeneratedParser.table_opt_column_list(b, l + 1)) && r;
    if (p && consumeToken(b, HSQL_OVERRIDING)) {
      // After OVERRIDING, USER or SYSTEM and then VALUE are required; a gap is reported but does
      // not change r.
      report_error_(b, (consumeToken(b, HSQL_USER) || consumeToken(b, HSQL_SYSTEM)) && consumeToken(b, HSQL_VALUE));
    }
    r = p && (consumeTokens(b, 1, HSQL_DEFAULT, HSQL_VALUES) || query_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UPDATE table_primary set_clause [where_clause] [LIMIT value_expression]
  static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, HSQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_UPDATE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_UPDATE);
    p = r;
    // The target goes through table_primary, so it may carry an alias or be parenthesised.
    r = r && report_error_(b, table_primary(b, l + 1));
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    // where_clause returns true when WHERE is absent and limit_clause always returns true, so r
    // changes here only for a WHERE clause that began badly.
    r = p && where_clause(b, l + 1) && r;
    r = p && limit_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET set_assignment (COMMA set_assignment)*
  static boolean set_clause(PsiBuilder b, int l) {
    // Returns false without consuming when SET is missing, which update_statement and merge_when
    // then report.
    if (!nextTokenIs(b, HSQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_SET);
    p = r;
    r = r && set_assignment(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = set_assignment(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column reference OP_EQ value_expression
  private static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_ASSIGNMENT, "<set assignment>");
    boolean r, p;
    // p follows the column reference, so a column with a missing = or value is still kept as an
    // HSQL_SET_ASSIGNMENT node.
    r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    p = r;
    r = r && consumeToken(b, HSQL_OP_EQ);
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE FROM table_primary [where_clause] [LIMIT value_expression]
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, HSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DELETE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_DELETE);
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_FROM));
    r = p && report_error_(b, table_primary(b, l + 1)) && r;
    r = p && where_clause(b, l + 1) && r;
    r = p && limit_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MERGE INTO table_primary USING table_reference ON value_expression merge_when+
  static boolean merge_into_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_statement")) return false;
    if (!nextTokenIs(b, HSQL_MERGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MERGE_INTO_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_MERGE);
    p = r;
    r = r && report_error_(b, consumeToken(b, HSQL_INTO));
    r = p && report_error_(b, table_primary(b, l + 1)) && r;
    // USING and its source are checked together, so a missing USING gives one error and skips the
    // source.
    r = p && report_error_(b, consumeToken(b, HSQL_USING) && table_reference(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_ON) && HsqlExpressionParsing.value_expression(b, l + 1)) && r;
    // At least one WHEN branch is required; more are read while the next token is WHEN and the
    // previous branch succeeded.
    r = p && merge_when(b, l + 1) && r;
    while (r && nextTokenIsFast(b, HSQL_WHEN)) {
      r = merge_when(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN [NOT] MATCHED [AND value_expression] THEN (UPDATE set_clause | DELETE | INSERT [column_list_as_ref_list] values_expression)
  private static boolean merge_when(PsiBuilder b, int l) {
    // Opens no section, so the branch's tokens become direct children of the MERGE node; returns
    // false with nothing consumed when WHEN is absent.
    boolean r = consumeToken(b, HSQL_WHEN);
    if (!r) return false;
    consumeToken(b, HSQL_NOT);
    r = consumeToken(b, HSQL_MATCHED);
    if (r && consumeToken(b, HSQL_AND)) r = HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, HSQL_THEN);
    // The action is chosen by its first word: UPDATE needs a SET clause, DELETE needs nothing
    // more, and anything else must be INSERT with an optional column list and VALUES rows, e.g.
    // WHEN NOT MATCHED THEN INSERT (a) VALUES (1).
    if (r && consumeToken(b, HSQL_UPDATE)) r = set_clause(b, l + 1);
    else if (r && !consumeToken(b, HSQL_DELETE)) {
      r = consumeToken(b, HSQL_INSERT);
      if (r) HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
      r = r && values_expression(b, l + 1);
    }
    // report_error_ returns r unchanged and records an error when it is false, which stops the
    // caller's WHEN loop.
    return report_error_(b, r);
  }
}
