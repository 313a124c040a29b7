package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2PlParsing {

  private static boolean function_option_22_1(PsiBuilder b, int l) {
    // The depth check makes this rule fail instead of recursing without bound on deeply nested
    // input. Every rule below starts with the same guard.
    if (!recursion_guard_(b, l, "function_option_22_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SPECIAL REGISTERS is tried first. If it does not match, the section is rolled back before
    // the ISOLATION LEVEL form is tried.
    r = parseTokens(b, 0, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = function_option_22_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL with_without LOCK REQUEST
  private static boolean function_option_22_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_22_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This sequence has no pin, so a partial match such as ISOLATION LEVEL without LOCK REQUEST
    // rolls back every token and the rule fails.
    r = consumeTokens(b, 0, DB2_ISOLATION, DB2_LEVEL);
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_LOCK, DB2_REQUEST);
    exit_section_(b, m, null, r);
    return r;
  }

  // PREDICATES ( <predicate specification> )
  private static boolean function_option_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PREDICATES);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && predicate_specification(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE <function reference>
  private static boolean function_option_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SOURCE);
    r = r && function_option_24_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC <specific function name> |
  //    <function name> [ ( <data type> [ , ...]) ]
  private static boolean function_option_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the SPECIFIC form must come first. A bare function reference would not stop
    // at SPECIFIC, so the first alternative that succeeds wins.
    r = function_option_24_1_0(b, l + 1);
    if (!r) r = function_option_24_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC <specific function name>
  private static boolean function_option_24_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <function name> [ ( <data type> [ , ...]) ]
  private static boolean function_option_24_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_option_24_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ( <data type> [ , ...]) ]
  private static boolean function_option_24_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1_1_1")) return false;
    // The argument type list is optional. Its result is ignored, so a function reference with no
    // parenthesised types is still accepted.
    Db2Ddl2Parsing.argument_type_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ IN | OUT | INOUT] name type [default_clause] [ AS LOCATOR]
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    // A parameter may be just a name and type. The direction, default clause and AS LOCATOR parts
    // are optional wrappers that always return true.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_PARAMETER_DEFINITION, "<function parameter definition>");
    r = function_parameter_definition_0(b, l + 1);
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && function_parameter_definition_2(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ IN | OUT | INOUT]
  private static boolean function_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0")) return false;
    // With no direction keyword the section is rolled back and nothing is consumed. The parameter
    // still parses.
    function_parameter_definition_0_0(b, l + 1);
    return true;
  }

  //  IN | OUT | INOUT
  private static boolean function_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [default_clause]
  private static boolean function_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  // [ AS LOCATOR]
  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // This is optional, so AS with no LOCATOR after it does not fail the parameter.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // '(' (<function parameter definition> (',' <function parameter definition>)*)? ')'
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    // A quick check on the first token rejects input that is not a list before any marker is
    // created.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PARAMETER_LIST, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on '(': once it is consumed, the rule returns true even if the body or ')' is
    // missing. Those errors are reported inside the list node instead of failing the enclosing
    // rule.
    p = r;
    r = r && report_error_(b, function_parameter_list_1(b, l + 1));
    // The closing parenthesis is still tried after a failed body, so "(" followed by ")" parses as
    // an empty list.
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<function parameter definition> (',' <function parameter definition>)*)?
  private static boolean function_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1")) return false;
    function_parameter_list_1_0(b, l + 1);
    return true;
  }

  // <function parameter definition> (',' <function parameter definition>)*
  private static boolean function_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = function_parameter_definition(b, l + 1);
    // Pinned on the first parameter, so a broken tail after a valid parameter is kept and reported
    // rather than dropped.
    p = r;
    r = r && function_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' <function parameter definition>)*
  private static boolean function_parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_parameter_list_1_0_1_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeded without consuming anything, which would
      // otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "function_parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <function parameter definition>
  private static boolean function_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so a trailing comma with no parameter after it stays consumed and is
    // reported as an error. The next iteration then ends the loop.
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && function_parameter_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // general_condition_value : SQLEXCEPTION | SQLWARNING (, SQLEXCEPTION | SQLWARNING)*
  static boolean general_condition_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_condition_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sqlexception_or_warning(b, l + 1);
    r = r && general_condition_value_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, SQLEXCEPTION | SQLWARNING)*
  private static boolean general_condition_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_condition_value_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!general_condition_value_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "general_condition_value_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , SQLEXCEPTION | SQLWARNING
  private static boolean general_condition_value_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_condition_value_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This comma is not pinned. A comma followed by something other than SQLEXCEPTION or
    // SQLWARNING is rolled back and left for the caller.
    r = consumeToken(b, DB2_COMMA);
    r = r && sqlexception_or_warning(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // begin_declare_section_statement
  //                                     | call_statement
  //                                     | case_statement
  //                                     | declare_statement
  //                                     | end_declare_section_statement
  //                                     | for_loop_statement
  //                                     | goto_statement
  //                                     | if_statement
  //                                     | iterate_statement
  //                                     | leave_statement
  //                                     | loop_statement
  //                                     | sql_embedded_statement
  //                                     | block_statement
  //                                     | repeat_loop_statement
  //                                     | return_statement
  //                                     | whenever_statement
  //                                     | while_loop_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // Ordered choice: the first statement rule that matches wins. Moving an alternative earlier
    // can make it capture input that a later one was meant to handle.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_GENERAL_PL_STATEMENT, "<general pl statement>");
    r = begin_declare_section_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = end_declare_section_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    // The embedded SQL alternative is tried before the block, repeat, return, whenever and while
    // forms.
    if (!r) r = sql_embedded_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = whenever_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL TEMPORARY TABLE <table name>  temp_table_definition_tail
  public static boolean global_temporary_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_temporary_table_definition")) return false;
    if (!nextTokenIs(b, DB2_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION, null);
    // The pin comes only after the table name. "GLOBAL TEMPORARY TABLE" with no name fails as a
    // whole and is rolled back.
    r = consumeTokens(b, 0, DB2_GLOBAL, DB2_TEMPORARY, DB2_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && Db2DdlParsing.temp_table_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GOTO <label reference>
  public static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    // A GOTO keyword must come first. The pin follows it, so a missing label is reported but the
    // statement is still kept.
    if (!nextTokenIs(b, DB2_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GOTO_STATEMENT, null);
    r = consumeToken(b, DB2_GOTO);
    p = r;
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (CONTINUE | EXIT | UNDO) HANDLER FOR (general_condition_value | <specific condition compiled value>) [<label definition>] <statement>
  static boolean handler_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = handler_definition_0(b, l + 1);
    // The pin sits after HANDLER FOR. A handler type keyword without these two tokens makes the
    // rule fail without producing a node.
    r = r && consumeTokens(b, 1, DB2_HANDLER, DB2_FOR);
    p = r;
    // report_error_ records a missing condition but lets parsing go on to the optional label and
    // the handler's statement.
    r = r && report_error_(b, handler_definition_3(b, l + 1));
    r = p && report_error_(b, handler_definition_4(b, l + 1)) && r;
    r = p && Db2GeneratedParser.statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONTINUE | EXIT | UNDO
  private static boolean handler_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_EXIT);
    if (!r) r = consumeToken(b, DB2_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // general_condition_value |
  //                                <specific condition compiled value>
  private static boolean handler_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = general_condition_value(b, l + 1);
    // The general SQLEXCEPTION/SQLWARNING list is tried before a specific condition value.
    if (!r) r = specific_condition_compiled_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<label definition>]
  private static boolean handler_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_4")) return false;
    label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSEIF <expression without parentheses> then_clause
  public static boolean if_elseif_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_elseif_clause")) return false;
    if (!nextTokenIs(b, DB2_ELSEIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_ELSEIF_CLAUSE, null);
    r = consumeToken(b, DB2_ELSEIF);
    p = r;
    // A malformed condition is reported and then_clause is still parsed, so one bad expression
    // does not lose the rest of the clause.
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF <expression without parentheses> then_clause if_elseif_clause* [else_clause] END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_STATEMENT, null);
    r = consumeToken(b, DB2_IF);
    p = r;
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // Each part after IF runs even when an earlier part failed; p keeps the chain going after the
    // pin. Errors accumulate inside a single IF node.
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    // END IF is required. If it is missing, an error is reported, but the rule still returns true
    // because IF was consumed.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_IF)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_elseif_clause*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!if_elseif_clause(b, l + 1)) break;
      // A no-progress guard like the one in the parameter list keeps the loop from repeating an
      // empty ELSEIF match.
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [else_clause]
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    else_clause(b, l + 1);
    return true;
  }

}
