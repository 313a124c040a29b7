package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_paren_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.subpartition_ref;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent parser for Oracle DML pieces. Each rule first calls recursion_guard_ with its
 * depth l and fails once nesting is too deep. Sub-rules get l + 1.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDmlParsing {

  // These adapters let comma_list call a rule once per list item. Each call passes one more level
  // of depth.
  static final GeneratedParserUtilBase.Parser pivot_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_element(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser pivot_in_clause_2_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, ORA_ANY);
    }
  };
  static final GeneratedParserUtilBase.Parser pivot_in_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_in_expression(b, l + 1);
    }
  };
  // FOR (values) | (subpartition)
  private static boolean partition_extension_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "FOR (values)" is tried before "(subpartition)".
    r = partition_extension_clause_1_1_0(b, l + 1);
    if (!r) r = partition_extension_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (values)
  private static boolean partition_extension_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (subpartition)
  private static boolean partition_extension_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && subpartition_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBLink in form '@db_link' OR partition extension clause
  static boolean partition_or_dblink_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_dblink_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A partition extension is tried before the "@" link form.
    r = partition_extension_clause(b, l + 1);
    if (!r) r = partition_or_dblink_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_or_dblink_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_dblink_part_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The database link is written as "@name", matched by the "@" text. The name becomes a
    // database link reference.
    r = consumeToken(b, "@");
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean pivot_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition")) return false;
    boolean r;
    // This is a negative lookahead. It succeeds only when the next token is neither a reserved
    // keyword nor FOR. Being a predicate section, it leaves the token stream where it was.
    Marker m = enter_section_(b, l, 16);
    r = !pivot_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean pivot_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean pivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    if (!nextTokenIs(b, ORA_PIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4, ORA_PIVOT_CLAUSE, null);
    r = consumeToken(b, ORA_PIVOT);
    r = r && pivot_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // The clause pins once PIVOT, the optional XML and "(" are read. After that, errors are
    // reported in place instead of abandoning the whole clause.
    p = r;
    r = r && report_error_(b, comma_list(b, l + 1, pivot_element_parser_));
    // The order "p && report_error_(...) && r" still tries each later part after an earlier one
    // failed. So FOR and IN still get their own tree nodes in broken input, while r stays false.
    r = p && report_error_(b, pivot_for_clause(b, l + 1)) && r;
    r = p && report_error_(b, pivot_in_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // This returns true once pinned even if the body was incomplete. Callers then never retry
    // other alternatives over a half-typed PIVOT.
    return r || p;
  }

  private static boolean pivot_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause_1")) return false;
    // XML is optional, so this never fails.
    consumeToken(b, ORA_XML);
    return true;
  }

  static boolean pivot_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An aggregate call such as SUM(x) with an optional alias. Any function name is read as a
    // function reference.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && pivot_element_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pivot_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element_4")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  public static boolean pivot_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_PIVOT_FOR_CLAUSE, null);
    r = consumeToken(b, ORA_FOR);
    // This pins on FOR. "FOR" with no column still yields a FOR-clause node with an error.
    p = r;
    r = r && pivot_for_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean pivot_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This is a single column name, or a parenthesised column list for multi-column pivots.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = pivot_for_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pivot_for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean pivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_PIVOT_IN_CLAUSE, null);
    r = consumeToken(b, ORA_IN);
    // This pins on IN. The "(" is only reported if missing, and parsing goes on into the list.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, pivot_in_clause_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The first matching alternative wins. A list of ANY is tried first, then a subquery, then a
  // list of expressions. Reordering them changes which parse is kept for input that more than one
  // could match.
  private static boolean pivot_in_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_list(b, l + 1, pivot_in_clause_2_0_0_parser_);
    if (!r) r = query_expression(b, l + 1);
    if (!r) r = comma_list(b, l + 1, pivot_in_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pivot_in_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean pivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression_0(b, l + 1);
    r = r && pivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parenthesised expression is tried before a plain one, so "(…)" is taken as a whole item.
    r = value_paren_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_1")) return false;
    // The alias is optional, so this always succeeds.
    as_alias_definition(b, l + 1);
    return true;
  }

  // Optional Oracle join operator
  static boolean plus_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_join_op")) return false;
    // An optional join operator after a table expression. Its absence is not an error.
    consumeToken(b, ORA_ORA_JOIN_OPERATOR);
    return true;
  }

  /* ********************************************************** */
  // with_query_expression | no_with_query_expression
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // "<query expression>" names what was expected in the error message when neither alternative
    // matches.
    Marker m = enter_section_(b, l, 1, ORA_QUERY_EXPRESSION, "<query expression>");
    r = with_query_expression(b, l + 1);
    if (!r) r = no_with_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // query_factor ( union_expression )* inner_table_op_tail
  static boolean query_expression_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_inner")) return false;
    // Cheap pre-check: a query here can only start with "(" or SELECT. Anything else fails at
    // once, with no marker work.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_factor(b, l + 1);
    r = r && query_expression_inner_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( union_expression )*
  private static boolean query_expression_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_inner_1")) return false;
    while (true) {
      // Zero or more UNION parts. The guard stops the loop if union_expression succeeds without
      // advancing, which would otherwise loop forever.
      int c = current_position_(b);
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_inner_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary ( intersect_expression )*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( intersect_expression )*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    while (true) {
      // Zero or more INTERSECT parts. The same guard applies: a non-advancing success ends the
      // loop.
      int c = current_position_(b);
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY grouping_expression_list
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_partition_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r;
    r = r && grouping_expression_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    // A plain SELECT is tried before a parenthesised query. Both start tokens are admitted by the
    // pre-check.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_table_expression | explicit_table_expression | the_query_expression | query_table_expression_3 | query_table_expression_4
  static boolean query_table_expression(PsiBuilder b, int l) {
    // The first success wins. table_reference comes last as the broadest form, so the more
    // specific forms must stay ahead of it.
    if (!recursion_guard_(b, l, "query_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = query_table_expression_3(b, l + 1);
    if (!r) r = query_table_expression_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_function plus_join_op
  private static boolean query_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This runs only when lookahead sees XMLTABLE followed by "(". The function call itself is
    // then parsed from the start of XMLTABLE.
    r = query_table_expression_3_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean query_table_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3_0")) return false;
    boolean r;
    // This is a positive lookahead. It checks for the two tokens without consuming them, so
    // parseDatabaseFunction still sees XMLTABLE.
    Marker m = enter_section_(b, l, 8);
    r = query_table_expression_3_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "XMLTABLE" "("
  private static boolean query_table_expression_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matched by token text rather than a token type.
    r = consumeToken(b, "XMLTABLE");
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_or_dblink_part? sample_clause?
  private static boolean query_table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && query_table_expression_4_1(b, l + 1);
    r = r && query_table_expression_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean query_table_expression_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4_1")) return false;
    // Both the partition or link part and the sample clause are optional. These wrappers always
    // succeed.
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean query_table_expression_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }

}
