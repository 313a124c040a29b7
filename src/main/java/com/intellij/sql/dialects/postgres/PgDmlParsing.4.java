package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/*
 * PostgreSQL DML grammar rules: limit, offset, order-by, partition-by,
 * parenthesized table and query forms, named query definitions, and PL INTO clauses.
 */
public class PgDmlParsing {
  /**
   * Error recovery for parenthesized bodies; runs one nesting level deeper than its caller, like
   * every rule call here.
   */
  static final Parser paren_semicolon_recover_parser_ = (b,l) -> PgGeneratedParser.paren_semicolon_recover(b,l+1);
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, PG_LIMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_LIMIT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, PG_LIMIT);
    p = r;
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ALL);
    // ALL is tried first so it is never parsed as an expression.
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = returning_expression(b, l + 1);
    // Not pinned; on failure the recover parser skips tokens up to the closing paren or semicolon
    // so the outer ")" can still match.
    exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_NAMED_QUERY_DEFINITION, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && consumeToken(b, PG_AS);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    r = r && named_query_body(b, l + 1);
    // The pin comes only after the body, so a bare identifier followed by anything but "AS ("
    // rolls back and is not taken as a named query.
    p = r;
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    // Column aliases are optional; the result is ignored.
    PgDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  static boolean named_query_definition_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = named_query_definition(b, l + 1);
    p = r;
    r = r && named_query_definition_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean named_query_definition_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_1")) return false;
    while (true) {
      // Position before the attempt, used by the empty-element guard.
      int c = current_position_(b);
      if (!named_query_definition_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever.
      if (!empty_element_parsed_guard_(b, "named_query_definition_list_1", c)) break;
    }
    return true;
  }

  private static boolean named_query_definition_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins each further definition, so "a AS (...)," followed by junk reports an error
    // instead of ending the list quietly.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && named_query_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, PG_OFFSET)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_OFFSET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, PG_OFFSET);
    p = r;
    // Once OFFSET is consumed the clause is pinned, so a missing value is reported as an error
    // instead of rolling back; the optional ROW/ROWS is still tried afterwards.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // Evaluated with p rather than r so the trailing ROW/ROWS is attempted even when the value
    // failed, and a failure there still fails the clause.
    r = p && offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_2")) return false;
    // Optional ROW or ROWS keyword after the offset value.
    row_rows(b, l + 1);
    return true;
  }

  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_JOIN_EXPRESSION, "<oj join expression>");
    // Matched by literal text, not token type: the ODBC-style "{ oj ... }" escape; pinned after
    // the table so a missing "}" is only reported.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, PG_OJ);
    r = r && from_table(b, l + 1);
    p = r;
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, PG_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ORDER_BY_CLAUSE, null);
    boolean r, p;
    // The 1 pins after ORDER, so ORDER without BY is an error inside the clause, not a rollback.
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r;
    r = r && report_error_(b, order_expression(b, l + 1));
    // Extra sort keys are still parsed after a bad first key; the result keeps the first key's
    // error.
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
    }
    return true;
  }

  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && order_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either a direction keyword or a USING operator, never both; the NULLS FIRST/LAST part
    // follows separately.
    r = PgDdlParsing.asc_desc(b, l + 1);
    if (!r) r = using_operator_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2")) return false;
    PgDdlParsing.nulls_first_or_last(b, l + 1);
    return true;
  }

  static boolean parenthesized_from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order: a parenthesized query with alias and joins, then a plain
    // query not starting with "(", then a table reference.
    r = parenthesized_from_table_0(b, l + 1);
    if (!r) r = parenthesized_from_table_1(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean parenthesized_from_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_from_table_0_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    r = r && parenthesized_from_table_0_2(b, l + 1);
    r = r && parenthesized_from_table_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean parenthesized_from_table_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0_0")) return false;
    boolean r;
    // Lookahead only: checks for "(" and rewinds, so query_expression sees the paren itself.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean parenthesized_from_table_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0_2")) return false;
    // Alias is optional; this always returns true.
    table_primary_alias(b, l + 1);
    return true;
  }

  private static boolean parenthesized_from_table_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more trailing joins after the aliased subquery.
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parenthesized_from_table_0_3", c)) break;
    }
    return true;
  }

  private static boolean parenthesized_from_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_from_table_1_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean parenthesized_from_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_from_table_1_0")) return false;
    boolean r;
    // Negative lookahead: succeeds only when the next token is not "(", and never consumes input.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // After "(" the node is pinned; a bad inner query is reported and the closing paren is still
    // looked for.
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    // Uses p so ")" is consumed even if the inner item failed, keeping the tree balanced.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARENTHESIZED_TABLE_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // Same shape as the query form, but the contents may be a subquery, query or table reference.
    r = r && report_error_(b, parenthesized_from_table(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, PG_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_PARTITION_BY_CLAUSE, null);
    boolean r, p;
    // Pins after PARTITION, so a missing BY is reported within the clause.
    r = consumeTokens(b, 1, PG_PARTITION, PG_BY);
    p = r;
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // Further comma-separated keys are parsed even after a bad first key.
    r = p && partition_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean partition_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partition_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_by_clause_3", c)) break;
    }
    return true;
  }

  private static boolean partition_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin here: a lone trailing comma rolls back this iteration and ends the list.
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser pl_into_clause_parser_ = (b,l) -> PgPlParsing.pl_into_clause(b,l+1);
  static boolean pl_into_if_available(PsiBuilder b, int l) {
    // Parses an INTO clause in PL context, otherwise the fallback, which matches nothing and
    // succeeds, so this rule is always optional outside PL.
    return PgGeneratedParser.if_pl(b, l + 1, pl_into_clause_parser_, pl_into_if_available_0_1_parser_);
  }

  static final Parser pl_into_if_available_0_1_parser_ = (b,l) -> pl_into_if_available_0_1(b,l+1);
  /**
   * Empty fallback for the non-PL branch; consumes no tokens.
   */
  private static boolean pl_into_if_available_0_1(PsiBuilder b, int l) {
    return true;
  }

  public static boolean pl_into_select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_into_select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The node type is set only when if_pl succeeds, with the result from whichever branch it
    // chose.
    r = PgGeneratedParser.if_pl(b, l + 1, pl_into_clause_parser_, pl_into_select_option_0_1_parser_);
    exit_section_(b, m, PG_PL_INTO_SELECT_OPTION, r);
    return r;
  }

  static final Parser pl_into_select_option_0_1_parser_ = (b,l) -> pl_into_select_option_0_1(b,l+1);

}
