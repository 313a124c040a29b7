package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

@SuppressWarnings({"ALL"})
public class Db2PlParsing {
  // Parses FILTER USING followed by a filter body. There is no pin, so a partial match rolls back
  // to the marker and the caller sees false with no tokens consumed.
  static boolean data_filter(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "data_filter")) return false;
    // Cheap lookahead that returns before any marker is opened when the input does not start with
    // FILTER.
    if (!nextTokenIs(b, DB2_FILTER)) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_FILTER, DB2_USING);
    r = r && data_filter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_function|value_expression
  private static boolean data_filter_2(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "data_filter_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = parseDatabaseFunction(b, l + 1, false);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DECLARE (global_temporary_table_definition| cursor_definition| handler_definition| condition_definition| return_codes_declaration| statement_declarations|  simple_variable_definition (COMMA simple_variable_definition)*  (RESULT_SET_LOCATOR VARYING|variable_definition_tail))
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DECLARE_STATEMENT, null);
    r = consumeToken(b, DB2_DECLARE);
    // Pin 1 means that once DECLARE is consumed, the method returns true even if the body fails.
    // The DECLARE_STATEMENT node is kept with an error instead of being rolled back, and the
    // caller tries no other statement.
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // global_temporary_table_definition| cursor_definition| handler_definition| condition_definition| return_codes_declaration| statement_declarations|  simple_variable_definition (COMMA simple_variable_definition)*  (RESULT_SET_LOCATOR VARYING|variable_definition_tail)
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // The alternatives are tried in order and the first success wins. The comma-separated variable
    // form comes last, so every keyword-led declaration above takes precedence over it.
    r = global_temporary_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = handler_definition(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = return_codes_declaration(b, l + 1);
    if (!r) r = statement_declarations(b, l + 1);
    // This alternative is pinned on its first simple_variable_definition. After that it reports
    // success even when the trailing type part fails.
    if (!r) r = declare_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_variable_definition (COMMA simple_variable_definition)*  (RESULT_SET_LOCATOR VARYING|variable_definition_tail)
  private static boolean declare_statement_1_6(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = simple_variable_definition(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, declare_statement_1_6_1(b, l + 1));
    // Once pinned, the tail is still tried even if the comma list failed. Keeping r last stops &&
    // from skipping the tail, so errors in both parts are reported in one pass.
    r = p && declare_statement_1_6_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA simple_variable_definition)*
  private static boolean declare_statement_1_6_1(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!declare_statement_1_6_1_0(b, l + 1)) break;
      // Leaves the loop if an iteration consumed nothing, so a zero-width match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "declare_statement_1_6_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions is a valid match, so this always succeeds.
    return true;
  }

  // COMMA simple_variable_definition
  private static boolean declare_statement_1_6_1_0(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    // Pinned on the comma, so a comma with no following definition is reported as an error but
    // still counts as consumed.
    p = r; // pin = 1
    r = r && simple_variable_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESULT_SET_LOCATOR VARYING|variable_definition_tail
  private static boolean declare_statement_1_6_2(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // Pin 1 means a RESULT_SET_LOCATOR without VARYING is reported as an error rather than falling
    // through to variable_definition_tail.
    r = parseTokens(b, 1, DB2_RESULT_SET_LOCATOR, DB2_VARYING);
    if (!r) r = Db2DdlParsing.variable_definition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELSE block_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, DB2_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ELSE_CLAUSE, null);
    r = consumeToken(b, DB2_ELSE);
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (sql_statement_embedded SEMICOLON)*
  static boolean embedded_statement_list(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "embedded_statement_list")) return false;
    int c = current_position_(b);
    while (true) {
      if (!embedded_statement_list_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "embedded_statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // sql_statement_embedded SEMICOLON
  private static boolean embedded_statement_list_0(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "embedded_statement_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = sql_statement_embedded(b, l + 1);
    p = r; // pin = 1
    // Pinned on the statement, so a missing semicolon is reported without discarding the parsed
    // statement, and the list goes on to the next one.
    r = r && consumeToken(b, DB2_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END DECLARE SECTION
  public static boolean end_declare_section_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_END_DECLARE_SECTION_STATEMENT, null);
    // Pin 2 means END alone rolls back and leaves END for other END-led rules. END DECLARE commits
    // to this statement, and a missing SECTION becomes an error.
    r = consumeTokens(b, 2, DB2_END, DB2_DECLARE, DB2_SECTION);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN KEY LEFT_PAREN identifier RIGHT_PAREN USE method_reference LEFT_PAREN identifier (COMMA identifier)* RIGHT_PAREN
  static boolean exploitation_rule(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exploitation_rule")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WHEN, DB2_KEY);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && consumeToken(b, DB2_USE);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseIdentifier(b, l + 1);
    // Zero or more additional identifiers follow the first one.
    r = r && exploitation_rule_9(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA identifier)*
  private static boolean exploitation_rule_9(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "exploitation_rule_9")) return false;
    int c = current_position_(b);
    while (true) {
      if (!exploitation_rule_9_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exploitation_rule_9", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA identifier
  private static boolean exploitation_rule_9_0(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "exploitation_rule_9_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // one procedure option; the alternatives are tried in order
  static boolean external_and_sql_procedure_option(PsiBuilder b, int l) {
    // The options are tried in the order shown. LANGUAGE SQL is matched by the first alternative
    // before a bare SQL is tried. DETERMINISTIC on its own is handled here, while the NOT-prefixed
    // forms are handled by alternative 6.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_0(b, l + 1);
    if (!r) r = specific_synonym_definition(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_2(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SQL);
    // Pin 0 makes this all-or-nothing: CONTAINS without SQL leaves the input untouched for the
    // later alternatives.
    if (!r) r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = external_and_sql_procedure_option_5(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_6(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    // All four tokens must match, otherwise nothing is consumed.
    if (!r) r = parseTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    if (!r) r = external_and_sql_procedure_option_9(b, l + 1);
    if (!r) r = consumeToken(b, DB2_AUTONOMOUS);
    if (!r) r = parseTokens(b, 0, DB2_INHERIT, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = external_and_sql_procedure_option_12(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = external_and_sql_procedure_option_14(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_15(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_16(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_17(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_18(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_19(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE (SQL|C|JAVA|COBOL|CLR|OLE)
  private static boolean external_and_sql_procedure_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_LANGUAGE);
    r = r && external_and_sql_procedure_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL|C|JAVA|COBOL|CLR|OLE
  private static boolean external_and_sql_procedure_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_0_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_COBOL);
    if (!r) r = consumeToken(b, DB2_CLR);
    if (!r) r = consumeToken(b, DB2_OLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC? RESULT SETS NUMBER
  private static boolean external_and_sql_procedure_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // Always succeeds because DYNAMIC is optional, so RESULT SETS and the number decide the
    // outcome.
    r = external_and_sql_procedure_option_2_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_RESULT, DB2_SETS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC?
  private static boolean external_and_sql_procedure_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_2_0")) return false;
    // The result is ignored because a missing DYNAMIC is still a match.
    consumeToken(b, DB2_DYNAMIC);
    return true;
  }

  // (MODIFIES|READS) SQL DATA
  private static boolean external_and_sql_procedure_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_5")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_5_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES|READS
  private static boolean external_and_sql_procedure_option_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_5_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT (DETERMINISTIC|FENCED THREADSAFE?)
  private static boolean external_and_sql_procedure_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    r = r && external_and_sql_procedure_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DETERMINISTIC|FENCED THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1(PsiBuilder b, int l) {
    // DETERMINISTIC is checked before FENCED, and the two alternatives cannot both match the same
    // token.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = external_and_sql_procedure_option_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_6_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1_1")) return false;
    // THREADSAFE is optional, so FENCED alone is accepted.
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // COMMIT ON RETURN yes_no
  private static boolean external_and_sql_procedure_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_9")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_COMMIT, DB2_ON, DB2_RETURN);
    // Ends with the yes/no value parsed by Db2DdlParsing. If it is missing, the whole COMMIT ON
    // RETURN sequence rolls back.
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_and_sql_procedure_option_12_0 SAVEPOINT LEVEL
  private static boolean external_and_sql_procedure_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_12")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_12_0(b, l + 1);
    // Both tokens must follow the prefix, otherwise the option rolls back as a whole.
    r = r && consumeTokens(b, 0, DB2_SAVEPOINT, DB2_LEVEL);
    exit_section_(b, m, null, r);
    return r;
  }
}
