package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {

  /* ********************************************************** */
  // select_statement
  //     | insert_statement
  //     | update_statement
  //     | delete_statement
  //     | merge_statement
  //     | truncate_table_statement
  //     | truncate_cluster_statement
  //     | rename_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Returns false once nesting exceeds the guard's depth limit, so deeply nested input fails
    // this rule rather than overflowing the stack.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // The first alternative that succeeds wins. A failed alternative is rolled back to this
    // position before the next is tried, so order only matters where two alternatives could match
    // the same input.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = truncate_cluster_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN query_expression (subquery_constraint_definition)? RIGHT_PAREN
  //     | explicit_table_expression
  //     | the_query_expression
  //     | table_reference partition_or_dblink_part?
  public static boolean dml_table_expression_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause")) return false;
    boolean r;
    // Every alternative is wrapped under this one node type in collapse mode, not only the
    // parenthesized form.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_PARENTHESIZED_QUERY_EXPRESSION, "<dml table expression clause>");
    // The parenthesized subquery is tried before a plain table reference, so a leading "(" is read
    // as a query first.
    r = dml_table_expression_clause_0(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = dml_table_expression_clause_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN query_expression (subquery_constraint_definition)? RIGHT_PAREN
  private static boolean dml_table_expression_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && dml_table_expression_clause_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (subquery_constraint_definition)?
  private static boolean dml_table_expression_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0_2")) return false;
    // The result is ignored: the construct is optional, and a partial match is rolled back inside
    // the callee.
    subquery_constraint_definition(b, l + 1);
    return true;
  }

  // table_reference partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dml_table_expression_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHERE  ( CURRENT OF variable_reference | value_expression )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    // Cheap look-ahead check that exits before any marker is created when the clause cannot start
    // here.
    if (!nextTokenIs(b, ORA_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_WHERE_CLAUSE, null);
    r = consumeToken(b, ORA_WHERE);
    // Pinned on WHERE. Once it is consumed, the clause reports success even if the condition is
    // missing, and the error is left in the tree instead of backtracking.
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT OF variable_reference | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // CURRENT OF is tried first. If it does not complete, its section rewinds and value_expression
    // starts again from the same token.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF variable_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CURRENT, ORA_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOG ERRORS ( INTO table_reference )? ( LEFT_PAREN value_expression RIGHT_PAREN )?
  //     ( REJECT LIMIT ( NUMBER | UNLIMITED ) )?
  public static boolean error_logging_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause")) return false;
    if (!nextTokenIs(b, ORA_LOG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ERROR_LOGGING_CLAUSE, null);
    // Pin index 1 lets the clause commit after LOG alone. A missing ERRORS is reported rather than
    // failing the clause.
    r = consumeTokens(b, 1, ORA_LOG, ORA_ERRORS);
    p = r; // pin = 1
    r = r && report_error_(b, error_logging_clause_2(b, l + 1));
    // The sub-rule runs before "&& r", so later parts are still parsed after an earlier part
    // fails. Each failure is reported where it occurs, and parsing carries on past it.
    r = p && report_error_(b, error_logging_clause_3(b, l + 1)) && r;
    // The last part is not wrapped in report_error_; with the pin set, exit_section_ reports its
    // failure.
    r = p && error_logging_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( INTO table_reference )?
  private static boolean error_logging_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_2")) return false;
    // An INTO with no following table reference is rewound, so the tokens are left for the next
    // optional parts.
    error_logging_clause_2_0(b, l + 1);
    return true;
  }

  // INTO table_reference
  private static boolean error_logging_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_2_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( LEFT_PAREN value_expression RIGHT_PAREN )?
  private static boolean error_logging_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_3")) return false;
    error_logging_clause_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean error_logging_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_3_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( REJECT LIMIT ( NUMBER | UNLIMITED ) )?
  private static boolean error_logging_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4")) return false;
    error_logging_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT ( NUMBER | UNLIMITED )
  private static boolean error_logging_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && error_logging_clause_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER | UNLIMITED
  private static boolean error_logging_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4_0_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // REJECT LIMIT takes either a number literal or the UNLIMITED keyword, and nothing else.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE LEFT_PAREN collection_expression RIGHT_PAREN plus_join_op
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeToken(b, ORA_TABLE);
    // Pinned on TABLE. The parenthesis, collection and join operator are then reported
    // individually if missing, and the node is kept.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, collection_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && plus_join_op(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN grouping_expression_list RIGHT_PAREN
  //     | value_expression
  static boolean expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // This alternative is pinned on "(". Once a "(" is consumed it commits, and value_expression
    // is never tried for that input, even if the inside is not a grouping list.
    r = expression_list_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN grouping_expression_list RIGHT_PAREN
  private static boolean expression_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, grouping_expression_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( AS? select_alias_condition value_expression )+, marked as an error
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Whatever parses here is kept in the tree but flagged as an error labelled "value". This lets
    // surplus expressions be reported without aborting the enclosing rule.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };

  // ( AS? select_alias_condition value_expression )+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r, p;
    Marker m;
    m = enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    // The loop only runs if the first repetition matched, which makes this one-or-more.
    p = r;
    int c = current_position_(b);
    while (p) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      // Stops the loop if a repetition consumed no tokens, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // AS? select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    // AS is optional, so this helper always succeeds whether or not the token is present.
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // FETCH ( FIRST | NEXT ) ( value_expression PERCENT? )? ( ROW | ROWS ) ( ONLY | WITH TIES )
  public static boolean fetch_n_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause")) return false;
    if (!nextTokenIs(b, ORA_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_FETCH_N_CLAUSE, null);
    r = consumeToken(b, ORA_FETCH);
    // Pinned on FETCH. The remaining parts are each checked and reported separately, so "FETCH
    // ROWS ONLY" still yields a clause node with an error for the missing FIRST/NEXT.
    p = r; // pin = 1
    r = r && report_error_(b, fetch_n_clause_1(b, l + 1));
    r = p && report_error_(b, fetch_n_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, fetch_n_clause_3(b, l + 1)) && r;
    r = p && fetch_n_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIRST | NEXT
  private static boolean fetch_n_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( value_expression PERCENT? )?
  private static boolean fetch_n_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_2")) return false;
    // The row count is optional. For example, "FETCH FIRST ROW ONLY" parses with no expression.
    fetch_n_clause_2_0(b, l + 1);
    return true;
  }

  // value_expression PERCENT?
  private static boolean fetch_n_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_2_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && fetch_n_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERCENT?
  private static boolean fetch_n_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_2_0_1")) return false;
    consumeToken(b, ORA_PERCENT);
    return true;
  }

  // ROW | ROWS
  private static boolean fetch_n_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_ROW);
    if (!r) r = consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | WITH TIES
  private static boolean fetch_n_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_4")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    // WITH TIES must appear as both tokens in order. WITH alone fails this alternative.
    if (!r) r = parseTokens(b, 0, ORA_WITH, ORA_TIES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expression ) AND ( MAXVALUE | expression )
  //     | flashback_query_clause_1 (starts with AS)
  public static boolean flashback_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause")) return false;
    // Only AS or VERSIONS can start this clause. The label names the clause in the error shown
    // when neither is present.
    if (!nextTokenIs(b, "<flashback query clause>", ORA_AS, ORA_VERSIONS)) return false;
    boolean r;
    // With _LEFT_, the node is opened before the element already parsed, so it ends up wrapping
    // the preceding table reference together with this clause.
    Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, "<flashback query clause>");
    r = flashback_query_clause_0(b, l + 1);
    if (!r) r = flashback_query_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expression ) AND ( MAXVALUE | expression )
  private static boolean flashback_query_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // Both keywords are required (pin 0). VERSIONS without BETWEEN fails this alternative, and it
    // is rolled back.
    r = consumeTokens(b, 0, ORA_VERSIONS, ORA_BETWEEN);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && flashback_query_clause_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    r = r && flashback_query_clause_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | expression
  private static boolean flashback_query_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // The bound keyword is checked before falling back to a general expression.
    r = consumeToken(b, ORA_MINVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | expression
  private static boolean flashback_query_clause_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0_5")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // The same ordering applies to the upper bound: MAXVALUE is checked before an expression.
    r = consumeToken(b, ORA_MAXVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

}
