package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {

  private static boolean external_and_sql_procedure_option_12_0(PsiBuilder b, int l) {
    // l is the nesting depth. The guard fails the rule once that depth is too deep.
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_12_0") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_OLD);
    if (!r) r = consumeToken(b, DB2_NEW);
    // With r false, the section is rolled back, so a failed alternative leaves the input where it
    // was.
    exit_section_(b, m, null, r); 
    return r; 
  }

  private static boolean external_and_sql_procedure_option_14(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_14") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_NO);
    // NO must be followed by one of SQL, EXTERNAL ACTION or DBINFO. Otherwise the whole option, NO
    // included, is rolled back.
    r = r && external_and_sql_procedure_option_14_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // SQL | EXTERNAL ACTION | DBINFO
  private static boolean external_and_sql_procedure_option_14_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_14_1") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_SQL);
    // EXTERNAL and ACTION must appear together. A lone EXTERNAL does not match this alternative.
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // PARAMETER ccsid_table_option
  private static boolean external_and_sql_procedure_option_15(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_15") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_PARAMETER);
    r = r && Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // PARAMETER STYLE (DB2GENERAL | DB2SQL | GENERAL | GENERAL WITH NULLS | JAVA | SQL)
  private static boolean external_and_sql_procedure_option_16(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_16") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeTokens(b, 0, DB2_PARAMETER, DB2_STYLE);
    r = r && external_and_sql_procedure_option_16_2(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // DB2GENERAL | DB2SQL | GENERAL | GENERAL WITH NULLS | JAVA | SQL
  private static boolean external_and_sql_procedure_option_16_2(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_16_2") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_DB2SQL);
    if (!r) r = consumeToken(b, DB2_GENERAL);
    if (!r) r = parseTokens(b, 0, DB2_GENERAL, DB2_WITH, DB2_NULLS);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // EXTERNAL [NAME (string | identifier)]
  private static boolean external_and_sql_procedure_option_17(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_EXTERNAL);
    r = r && external_and_sql_procedure_option_17_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  private static boolean external_and_sql_procedure_option_17_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17_1") ) return false;
    // The NAME clause is optional. Its result is ignored so EXTERNAL alone still matches.
    external_and_sql_procedure_option_17_1_0(b, l + 1);
    return true;
  }

  // NAME (string | identifier)
  private static boolean external_and_sql_procedure_option_17_1_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_NAME);
    r = r && external_and_sql_procedure_option_17_1_0_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // string | identifier
  private static boolean external_and_sql_procedure_option_17_1_0_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0_1") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = parseString(b, l + 1);
    // A string literal is tried before an identifier for the external name.
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // FENCED [(THREADSAFE | NOT THREADSAFE)]
  private static boolean external_and_sql_procedure_option_18(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_18") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_18_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // [(THREADSAFE | NOT THREADSAFE)]
  private static boolean external_and_sql_procedure_option_18_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_18_1") ) return false;
    // The THREADSAFE clause is optional, so FENCED alone is accepted.
    external_and_sql_procedure_option_18_1_0(b, l + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean external_and_sql_procedure_option_18_1_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_18_1_0") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_THREADSAFE);
    // NOT must be directly followed by THREADSAFE for this alternative.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // PROGRAM TYPE (SUB | MAIN)
  private static boolean external_and_sql_procedure_option_19(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_19") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeTokens(b, 0, DB2_PROGRAM, DB2_TYPE);
    r = r && external_and_sql_procedure_option_19_2(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // SUB | MAIN
  private static boolean external_and_sql_procedure_option_19_2(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_19_2") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_SUB);
    if (!r) r = consumeToken(b, DB2_MAIN);
    exit_section_(b, m, null, r); 
    return r; 
  }

  /* ********************************************************** */
  // field_reference type_element
  public static boolean field_definition(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "field_definition") ) return false;
    // Opens a section typed DB2_FIELD_DEFINITION. The quoted text is the name used when this rule
    // is expected but missing.
    Marker m = enter_section_(b, l, _NONE_, DB2_FIELD_DEFINITION, "<field definition>");
    boolean r;
    // The field name is built as a DB2_FIELD_REFERENCE node. The type must follow directly.
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FIELD_REFERENCE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DO block_statement_list
  static boolean for_loop_body(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_body") ) return false;
    // Returns false without opening a marker when the next token is not DO, leaving the input
    // untouched.
    if (!nextTokenIs(b, DB2_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_DO);
    // Pinned on DO: after DO is consumed the rule reports success even if the statement list
    // fails, and the error stays inside this loop body.
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    // With p true, exit_section_ keeps what was consumed and records the error instead of rolling
    // back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR for_loop_variable_definition for_loop_body END FOR [<<label>>]
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_statement") ) return false;
    // Fails at once unless the statement starts with FOR.
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FOR_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_FOR);
    p = r; // pin = 1
    // A bad variable definition is reported here, but parsing moves on to the body because the
    // rule is already pinned.
    r = r && report_error_(b, for_loop_variable_definition(b, l + 1));
    // Once FOR is pinned, each later part is still tried after an earlier one fails, so one error
    // does not hide the rest. Putting the parse call before "&& r" makes it run even when r is
    // already false.
    r = p && report_error_(b, for_loop_body(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_FOR)) && r;
    r = p && for_loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<label>>]
  private static boolean for_loop_statement_5(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_statement_5") ) return false;
    // The trailing label is optional. The rule succeeds whether or not a label reference is found.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // [cursor_name ( ASENSITIVE | INSENSITIVE )? CURSOR (WITH HOLD | WITHOUT HOLD)? FOR]
  // query_expression
  static boolean for_loop_target(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target") ) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This optional prefix always returns true, so only query_expression decides whether the
    // target matched.
    r = for_loop_target_0(b, l + 1);
    r = r && Db2DmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [cursor_name ( ASENSITIVE | INSENSITIVE )? CURSOR (WITH HOLD | WITHOUT HOLD)? FOR]
  private static boolean for_loop_target_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0") ) return false;
    for_loop_target_0_0(b, l + 1);
    return true;
  }

  // cursor_name ( ASENSITIVE | INSENSITIVE )? CURSOR (WITH HOLD | WITHOUT HOLD)? FOR
  private static boolean for_loop_target_0_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0") ) return false;
    // The cursor prefix is its own section. If CURSOR or the closing FOR is missing, the prefix is
    // rolled back and the same tokens are parsed again as a query_expression.
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && for_loop_target_0_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    r = r && for_loop_target_0_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ASENSITIVE | INSENSITIVE )?
  private static boolean for_loop_target_0_0_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0_1") ) return false;
    // Optional sensitivity keyword. A miss leaves the input in place and still returns true.
    Db2DdlParsing.asensitive_insensitive(b, l + 1);
    return true;
  }

  // (WITH HOLD | WITHOUT HOLD)?
  private static boolean for_loop_target_0_0_3(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0_3") ) return false;
    // Optional hold clause. Its absence does not fail the cursor prefix.
    for_loop_target_0_0_3_0(b, l + 1);
    return true;
  }

  // WITH HOLD | WITHOUT HOLD
  private static boolean for_loop_target_0_0_3_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0_3_0") ) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, DB2_WITHOUT, DB2_HOLD);
    if (!r) r = parseTokens(b, 0, DB2_WITH, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier AS for_loop_target
  public static boolean for_loop_variable_definition(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_variable_definition") ) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<for loop variable definition>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // Pinned on the identifier, so a missing AS is only reported, and the target is still parsed
    // at line 290.
    r = r && report_error_(b, consumeToken(b, DB2_AS));
    r = p && for_loop_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM | TO
  static boolean from_to(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "from_to") ) return false;
    // Quick check that the next token is FROM or TO before any marker is created.
    if (!nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FROM);
    if (!r) r = consumeToken(b, DB2_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_parameter_list returns_ex_clause function_option* [SQL_function_body]
  static boolean function_definition_tail(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "function_definition_tail") ) return false;
    // Cheap lookahead: a tail must start with "(" from the parameter list, so other input fails
    // before a marker is opened.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_parameter_list(b, l + 1);
    r = r && returns_ex_clause(b, l + 1);
    r = r && function_definition_tail_2(b, l + 1);
    r = r && function_definition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_option*
  private static boolean function_definition_tail_2(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "function_definition_tail_2") ) return false;
    // c holds the position before each attempt, so the guard can detect an iteration that made no
    // progress.
    int c = current_position_(b);
    while (true) {
      if (!function_option(b, l + 1)) break;
      // Stops the loop when function_option succeeds without consuming anything. Without this
      // check it could loop forever on the same position.
      if (!empty_element_parsed_guard_(b, "function_definition_tail_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [SQL_function_body]
  private static boolean function_definition_tail_3(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "function_definition_tail_3") ) return false;
    SQL_function_body(b, l + 1);
    return true;
  }

}
