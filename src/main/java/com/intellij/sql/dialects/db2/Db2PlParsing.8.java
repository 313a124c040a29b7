package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {
  /**
   * Accepts either THREADSAFE or NOT THREADSAFE. With a pin of 0, parseTokens needs both NOT and
   * THREADSAFE to match, and on failure the section rolls back to where it started.
   */
  private static boolean method_option_13_1_0(PsiBuilder b, int l) {
    // Each rule checks the nesting depth first and fails without consuming anything once the limit
    // is hit. That is why every child call passes l + 1.
    if (!recursion_guard_(b, l, "method_option_13_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean method_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_14")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SCRATCHPAD);
    // The count after SCRATCHPAD is optional, so a bare SCRATCHPAD is accepted.
    r = r && method_option_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // integer? 
  private static boolean method_option_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_14_1")) return false;
    // The result is ignored. When no number follows, nothing is consumed and the option still
    // succeeds.
    parseNumber(b, l + 1);
    return true;
  }

  public static boolean nodef_create_type_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_type_mapping_statement")) return false;
    // This quick token check fails before any marker is opened, so other statement rules can be
    // tried cheaply.
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT, null);
    // The rule pins only after all three keywords match. For example, CREATE TYPE MAPPING followed
    // by a bad tail still produces a DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT node with an error.
    // CREATE TYPE x fails and rewinds.
    r = consumeTokens(b, 3, DB2_CREATE, DB2_TYPE, DB2_MAPPING);
    p = r;
    r = r && type_mapping_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even if the tail failed. The caller keeps the partial
    // node instead of trying other statements.
    return r || p;
  }

  /* ********************************************************** */
  // block_statement_item SEMICOLON
  static boolean pl_statement_with_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_with_separator")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = block_statement_item(b, l + 1);
    // Pinning on the statement item means a missing semicolon is reported as an error, while the
    // statement is still kept rather than the whole item being rolled back.
    p = r;
    r = r && consumeToken(b, DB2_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean predicate_rvalue_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_rvalue_variable_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<predicate rvalue variable definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN comparison_op (EXPRESSION_TOKEN AS predicate_rvalue_variable_definition | value_expression)
  //   (data_filter index_exploitation? | index_exploitation data_filter?)
  static boolean predicate_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification")) return false;
    // This rule fails without consuming anything unless WHEN comes next.
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && predicate_specification_1(b, l + 1);
    r = r && predicate_specification_2(b, l + 1);
    r = r && predicate_specification_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // eq_op
  //   |OP_LT OP_GT
  //   |OP_LT
  //   |OP_GT
  //   |OP_LT eq_op
  //   |OP_GT eq_op
  private static boolean predicate_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = Db2DmlParsing.eq_op(b, l + 1);
    // OP_LT OP_GT is tried before a lone OP_LT so that "<>" is not split into "<" followed by a
    // leftover ">". A failed alternative rolls back, so each one starts at the same token.
    if (!r) r = predicate_specification_1_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_OP_LT);
    if (!r) r = consumeToken(b, DB2_OP_GT);
    if (!r) r = predicate_specification_1_4(b, l + 1);
    if (!r) r = predicate_specification_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_LT OP_GT
  private static boolean predicate_specification_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OP_LT);
    r = r && consumeToken(b, DB2_OP_GT);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_LT eq_op
  private static boolean predicate_specification_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OP_LT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_GT eq_op
  private static boolean predicate_specification_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OP_GT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition
  //   |value_expression
  private static boolean predicate_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The EXPRESSION AS name form is tried first. If EXPRESSION_TOKEN or AS is missing, this
    // alternative rolls back and the text is parsed as a plain value expression.
    r = predicate_specification_2_0(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition
  private static boolean predicate_specification_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXPRESSION_TOKEN);
    r = r && consumeToken(b, DB2_AS);
    r = r && predicate_rvalue_variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation?
  //   |index_exploitation data_filter?
  private static boolean predicate_specification_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // At least one of the two clauses is required, and they may appear in either order. For
    // example, "data_filter", "index_exploitation data_filter" and "data_filter
    // index_exploitation" all match.
    r = predicate_specification_3_0(b, l + 1);
    if (!r) r = predicate_specification_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation?
  private static boolean predicate_specification_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = data_filter(b, l + 1);
    r = r && predicate_specification_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_exploitation ?
  private static boolean predicate_specification_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_0_1")) return false;
    index_exploitation(b, l + 1);
    return true;
  }

  // index_exploitation data_filter?
  private static boolean predicate_specification_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = index_exploitation(b, l + 1);
    r = r && predicate_specification_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter ?
  private static boolean predicate_specification_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_1_1")) return false;
    data_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN (argument (COMMA argument)*)? RIGHT_PAREN
  static boolean procedure_args_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list")) return false;
    // Without a leading "(" this rule fails before opening a marker.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // After "(" the list is pinned. Later failures are recorded as errors, and the rule still
    // returns true.
    p = r;
    // report_error_ records an error for a malformed argument list without stopping the parse, so
    // the closing parenthesis is still looked for.
    r = r && report_error_(b, procedure_args_list_1(b, l + 1));
    // The ")" is consumed even when the arguments failed, which lets the parse resume after the
    // list. The result is true only if both the arguments and ")" succeeded.
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (argument (COMMA argument)*)?
  private static boolean procedure_args_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1")) return false;
    // An empty list such as "()" is allowed, so this always returns true unless the depth guard
    // trips.
    procedure_args_list_1_0(b, l + 1);
    return true;
  }

  // argument (COMMA argument)*
  private static boolean procedure_args_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1_0")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = argument(b, l + 1);
    p = r;
    r = r && procedure_args_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA argument)*
  private static boolean procedure_args_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_args_list_1_0_1_0(b, l + 1)) break;
      // The loop stops if an iteration did not move the position. This prevents an endless loop on
      // an element that matches nothing.
      if (!empty_element_parsed_guard_(b, "procedure_args_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA argument
  private static boolean procedure_args_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1_0_1_0")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // The comma pins. In "(a,)" the comma is consumed, the missing argument is reported, and the
    // iteration still counts as progress.
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && argument(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // source_procedure_clause sourced_procedure_option*
  //   |procedure_parameter_list? external_and_sql_procedure_option* sql_procedure_statement?
  static boolean procedure_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The sourced form is tried first. The other alternative has only optional parts, so it
    // matches even empty input, which means this rule fails only when the depth guard trips.
    r = procedure_definition_tail_0(b, l + 1);
    if (!r) r = procedure_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // source_procedure_clause sourced_procedure_option*
  private static boolean procedure_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = source_procedure_clause(b, l + 1);
    r = r && procedure_definition_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sourced_procedure_option*
  private static boolean procedure_definition_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Options are collected until one fails or one consumes nothing.
      if (!sourced_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // procedure_parameter_list? external_and_sql_procedure_option* sql_procedure_statement?
  private static boolean procedure_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = procedure_definition_tail_1_0(b, l + 1);
    r = r && procedure_definition_tail_1_1(b, l + 1);
    r = r && procedure_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_parameter_list?
  private static boolean procedure_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_0")) return false;
    // Parameters are optional, so options or a body may follow the procedure name directly.
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // external_and_sql_procedure_option*
  private static boolean procedure_definition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!external_and_sql_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // sql_procedure_statement?
  private static boolean procedure_definition_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_2")) return false;
    Db2DdlParsing.sql_procedure_statement(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? name_type_element_opt default_clause?
  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, DB2_PARAMETER_DEFINITION, "<procedure parameter definition>");
    // The mode keyword is optional and never fails, so the outcome depends on
    // name_type_element_opt.
    r = procedure_parameter_definition_0(b, l + 1);
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && procedure_parameter_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean procedure_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // IN|OUT|INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    // If none of IN, OUT or INOUT matches, the section rolls back and the optional wrapper still
    // succeeds.
    if (!r) r = consumeToken(b, DB2_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_clause?
  private static boolean procedure_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN  (procedure_parameter_definition (COMMA procedure_parameter_definition)*)? RIGHT_PAREN
  public static boolean procedure_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_PARAMETER_LIST, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on "(" as in procedure_args_list. "()" yields an empty DB2_PARAMETER_LIST node.
    p = r;
    r = r && report_error_(b, procedure_parameter_list_1(b, l + 1));
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (procedure_parameter_definition (COMMA procedure_parameter_definition)*)?
  private static boolean procedure_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1")) return false;
    procedure_parameter_list_1_0(b, l + 1);
    return true;
  }

  // procedure_parameter_definition (COMMA procedure_parameter_definition)*
  private static boolean procedure_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = procedure_parameter_definition(b, l + 1);
    // Pinned on the first definition. A broken tail after a valid parameter keeps that parameter
    // in the tree.
    p = r;
    r = r && procedure_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA procedure_parameter_definition)*
  private static boolean procedure_parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_parameter_list_1_0_1_0(b, l + 1)) break;
      // This guard stops the loop when an iteration consumed no tokens.
      if (!empty_element_parsed_guard_(b, "procedure_parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

}
