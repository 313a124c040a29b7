package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  /**
   * Parses an optional BULK COLLECT, then INTO and a variable list, into an ORA_SELECT_INTO_CLAUSE
   * node.
   */
  public static boolean select_into_clause(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule when nesting depth l grows too large. Every nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    // BULK is accepted as a first token because BULK COLLECT may come before INTO. Any other token
    // fails at once, before a section is opened.
    if (!nextTokenIs(b, "<select into clause>", ORA_BULK, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_SELECT_INTO_CLAUSE, "<select into clause>");
    r = select_into_clause_0(b, l + 1);
    r = r && consumeToken(b, ORA_INTO);
    // Pin point: from here on a failure is reported as an error, not rolled back.
    p = r;
    r = r && variable_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true once INTO has been consumed, even if the variable list failed. The error is
    // recorded inside the section and the caller does not backtrack. Every pinned method in this
    // class ends with the same r || p pattern.
    return r || p;
  }

  // (ORA_BULK ORA_COLLECT)?
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    // The result is ignored because the pair is optional. This method always returns true, like
    // every other optional wrapper here.
    parseTokens(b, 0, ORA_BULK, ORA_COLLECT);
    return true;
  }

  /* ********************************************************** */
  // ORA_DISTINCT | ORA_UNIQUE | ORA_ALL
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three keywords are distinct tokens, so their order here does not change the result.
    r = consumeToken(b, ORA_DISTINCT);
    if (!r) r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, ORA_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ORA_SELECT_STATEMENT, "<select statement>");
    r = query_expression(b, l + 1);
    // Not pinned: if query_expression fails, the marker is rolled back and no select statement
    // node remains.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_target_1 select_target_2
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    // Passing null as the type adds no node of its own, so the parsed children attach to the
    // enclosing node.
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    // An absent alias is not a failure; the target still matches.
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (ORA_COMMA select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = select_target(b, l + 1);
    // Pinned after the first target, so errors in later comma-separated items do not discard it.
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, so a repeated item that can match
      // empty input cannot spin forever.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // ORA_COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_COMMA);
    p = r; // pin = 1
    // Once a comma is consumed the section is pinned. A missing target after it is reported as an
    // error here instead of the comma being given back. clearVariants resets the expected-token
    // alternatives gathered before the comma.
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_list_as_long_ref_list ORA_OP_EQ (subquery_expr | value_expression)
  //   | column_reference ORA_OP_EQ value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ORA_SET_ASSIGNMENT, "<set assignment>");
    r = set_assignment_0(b, l + 1);
    if (!r) r = set_assignment_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_list_as_long_ref_list ORA_OP_EQ (subquery_expr | value_expression)
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    p = r; // pin = 1
    // After the column list is parsed the section is pinned. A missing '=' or right side is
    // reported here, and set_assignment never falls back to the single-column form.
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && set_assignment_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // subquery_expr | value_expression
  private static boolean set_assignment_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // subquery_expr is tried first, so input that both rules accept is parsed as a subquery.
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_reference ORA_OP_EQ value_expression
  private static boolean set_assignment_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_identifier
  public static boolean simple_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_COLUMN_ALIAS_DEFINITION, "<simple column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression model_clause?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Cheap first-token check, so input that does not start with SELECT fails before a section is
    // opened.
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_SIMPLE_QUERY_EXPRESSION, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    // report_error_ records a missing table expression, but parsing still goes on to model_clause
    // because the later steps test p rather than r.
    r = p && report_error_(b, table_expression(b, l + 1)) && r;
    r = p && simple_query_expression_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // model_clause?
  private static boolean simple_query_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_3")) return false;
    model_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_FOR column_short_reference single_column_for_loop_tail
  static boolean single_column_for_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Pinned after FOR and the column reference (pin = 2). A bad loop tail is reported as an error
    // instead of undoing the FOR.
    p = r; // pin = 2
    r = r && single_column_for_loop_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_IN (subquery_expr | value_paren_expression)
  //   | (ORA_LIKE string)? ORA_FROM value_expression ORA_TO value_expression
  //     (ORA_INCREMENT | ORA_DECREMENT) value_expression
  static boolean single_column_for_loop_tail(PsiBuilder b, int l) {
    // The IN form is tried before the FROM ... TO form. The second form starts with an optional
    // LIKE string, so its first required token is FROM.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = single_column_for_loop_tail_0(b, l + 1);
    if (!r) r = single_column_for_loop_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_IN (subquery_expr | value_paren_expression)
  private static boolean single_column_for_loop_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IN);
    r = r && single_column_for_loop_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_expr | value_paren_expression
  private static boolean single_column_for_loop_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_LIKE string)? ORA_FROM value_expression ORA_TO value_expression
  //       (ORA_INCREMENT | ORA_DECREMENT) value_expression
  private static boolean single_column_for_loop_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin here. If any part from FROM to the step value is missing, the whole alternative rolls
    // back and the tail fails.
    r = single_column_for_loop_tail_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && single_column_for_loop_tail_1_5(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_LIKE string)?
  private static boolean single_column_for_loop_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0")) return false;
    single_column_for_loop_tail_1_0_0(b, l + 1);
    return true;
  }

  // ORA_LIKE string
  private static boolean single_column_for_loop_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIKE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INCREMENT | ORA_DECREMENT
  private static boolean single_column_for_loop_tail_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INCREMENT and DECREMENT are distinct tokens, so exactly one of them must be present before
    // the step value.
    r = consumeToken(b, ORA_INCREMENT);
    if (!r) r = consumeToken(b, ORA_DECREMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_into_clause
  //   (values_expression returning_clause?
  //   | query_expression) error_logging_clause?
  public static boolean single_table_insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    // Produces an ORA_DML_INSTRUCTION node and is pinned once the INTO clause parses.
    Marker m = enter_section_(b, l, 0, ORA_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, single_table_insert_dml_instruction_1(b, l + 1));
    // error_logging_clause is still attempted when the VALUES or query part failed, since this
    // step tests p.
    r = p && single_table_insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // values_expression returning_clause? | query_expression
  private static boolean single_table_insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The VALUES form is tried before query_expression. Only the VALUES form may carry a RETURNING
    // clause.
    r = single_table_insert_dml_instruction_1_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // values_expression returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression(b, l + 1);
    r = r && single_table_insert_dml_instruction_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0_1")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean single_table_insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_2")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_WITH (ORA_READ ORA_ONLY | ORA_CHECK ORA_OPTION) constraint_name
  public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_SUBQUERY_CONSTRAINT_DEFINITION, null);
    r = consumeToken(b, ORA_WITH);
    r = r && subquery_constraint_definition_1(b, l + 1);
    // Pinned after WITH READ ONLY or WITH CHECK OPTION, so a failing constraint_name is reported
    // rather than rolling back the whole clause.
    p = r; // pin = 2
    r = r && OraDdlParsing.constraint_name(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_READ ORA_ONLY | ORA_CHECK ORA_OPTION
  private static boolean subquery_constraint_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_READ, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_CHECK, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause where_clause? hierarchical_query_clause? group_by_and_having
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // Requires FROM as the first token, so a query without a FROM clause never reaches
    // from_clause.
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    // group_by_and_having is not wrapped in an optional. It must succeed on its own when neither
    // GROUP BY nor HAVING follows, or the whole table expression fails.
    r = r && group_by_and_having(b, l + 1);
    exit_section_(b, m, ORA_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // hierarchical_query_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    hierarchical_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (only_table_expression
  //     | query_table_expression (pivot_clause | unpivot_clause)?) table_primary_1 table_primary_2
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0(b, l + 1);
    r = r && table_primary_1(b, l + 1);
    r = r && table_primary_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // only_table_expression
  //     | query_table_expression (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // only_table_expression is tried first. query_table_expression with its optional PIVOT or
    // UNPIVOT is the fallback.
    r = only_table_expression(b, l + 1);
    if (!r) r = table_primary_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_table_expression (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pivot or unpivot part is optional and is looked for only after a query_table_expression,
    // never after only_table_expression.
    r = query_table_expression(b, l + 1);
    r = r && table_primary_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_1")) return false;
    table_primary_0_1_1_0(b, l + 1);
    return true;
  }

  // pivot_clause | unpivot_clause
  private static boolean table_primary_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_clause(b, l + 1);
    if (!r) r = unpivot_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
