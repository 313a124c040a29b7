package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Db2 procedural-SQL grammar rules, each written as a PsiBuilder method. Every method first calls
 * recursion_guard_ with its depth l and returns false if that fails. Each nested call passes l +
 * 1.
 */
public class Db2PlParsing {

  // SOURCE procedure_reference [...] [UNIQUE ID string] FOR SERVER server_reference
  public static boolean source_procedure_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause")) return false;
    // Checks the lookahead before opening a marker, so a clause without SOURCE fails at once and
    // leaves no node or error behind.
    if (!nextTokenIs(b, DB2_SOURCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_SOURCE_PROCEDURE_CLAUSE, null);
    r = consumeToken(b, DB2_SOURCE);
    // Pinned on SOURCE: once it is consumed, the clause counts as recognised. Later parts that are
    // missing are reported as errors instead of rolling the clause back.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    // Each parse call comes before "&& r", so it still runs after an earlier part failed. One
    // error then does not hide the rest of the clause from the tree.
    r = p && report_error_(b, source_procedure_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, source_procedure_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_FOR, DB2_SERVER)) && r;
    // As the last element, its failure is not wrapped in report_error_. exit_section_ receives r
    // and p and handles the missing tail of a pinned section.
    r = p && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever SOURCE was consumed, even if later parts failed. Callers must not
    // treat true as a complete clause.
    return r || p;
  }

  // [LEFT_PAREN RIGHT_PAREN | NUMBER OF PARAMETERS number]
  private static boolean source_procedure_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2")) return false;
    // Optional group: the result is ignored and the method always returns true. A failed attempt
    // is rolled back by its own section.
    source_procedure_clause_2_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN RIGHT_PAREN | NUMBER OF PARAMETERS number
  private static boolean source_procedure_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = source_procedure_clause_2_0_0(b, l + 1);
    // "()" is tried before NUMBER OF PARAMETERS. Each alternative starts with a different token,
    // so at most one can match.
    if (!r) r = source_procedure_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN RIGHT_PAREN
  private static boolean source_procedure_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2_0_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER OF PARAMETERS number
  private static boolean source_procedure_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2_0_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // If NUMBER is present but OF or PARAMETERS is not, r is false. The section is then rolled
    // back and the whole optional group is skipped.
    r = consumeTokens(b, 0, DB2_NUMBER, DB2_OF, DB2_PARAMETERS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [UNIQUE ID STRING]
  private static boolean source_procedure_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_3")) return false;
    source_procedure_clause_3_0(b, l + 1);
    return true;
  }

  // UNIQUE ID STRING
  private static boolean source_procedure_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_3_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_UNIQUE, DB2_ID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // specific_synonym_definition | WITH RETURN TO (CALLER ALL | CLIENT (ALL | LEFT_PAREN number (COMMA number)* RIGHT_PAREN)) | SQL | CONTAINS SQL | (MODIFIES | READS) SQL DATA | DETERMINISTIC | EXTERNAL ACTION | NO (SQL | EXTERNAL ACTION) | NOT DETERMINISTIC
  static boolean sourced_procedure_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins. Each starts with a different
    // keyword: SPECIFIC, WITH, SQL, CONTAINS, MODIFIES/READS, DETERMINISTIC, EXTERNAL, NO, NOT.
    // Reordering them therefore does not change which one matches.
    r = specific_synonym_definition(b, l + 1);
    if (!r) r = sourced_procedure_option_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = sourced_procedure_option_4(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = sourced_procedure_option_7(b, l + 1);
    // NOT without a following DETERMINISTIC fails here and is rolled back, so the option list ends
    // before NOT.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_DETERMINISTIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH RETURN TO (CALLER ALL | CLIENT (...))
  private static boolean sourced_procedure_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WITH, DB2_RETURN, DB2_TO);
    r = r && sourced_procedure_option_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CALLER ALL | CLIENT (...)
  private static boolean sourced_procedure_option_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // A lone CALLER without ALL does not match; CLIENT is tried next from the same position.
    r = parseTokens(b, 0, DB2_CALLER, DB2_ALL);
    if (!r) r = sourced_procedure_option_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT (ALL | LEFT_PAREN number (COMMA number)* RIGHT_PAREN)
  private static boolean sourced_procedure_option_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_CLIENT);
    r = r && sourced_procedure_option_1_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | LEFT_PAREN number (COMMA number)* RIGHT_PAREN
  private static boolean sourced_procedure_option_1_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = sourced_procedure_option_1_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN number (COMMA number)* RIGHT_PAREN
  private static boolean sourced_procedure_option_1_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && sourced_procedure_option_1_3_1_1_1_2(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)*
  private static boolean sourced_procedure_option_1_3_1_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1_1_2")) return false;
    // c records where the current iteration started. The guard compares against it to detect an
    // iteration that consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!sourced_procedure_option_1_3_1_1_1_2_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise repeat
      // forever. For "(1, 2, 3)", this loop handles ", 2" and ", 3".
      if (!empty_element_parsed_guard_(b, "sourced_procedure_option_1_3_1_1_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA number
  private static boolean sourced_procedure_option_1_3_1_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1_1_2_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MODIFIES | READS) SQL DATA
  private static boolean sourced_procedure_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_4")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = sourced_procedure_option_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES | READS
  private static boolean sourced_procedure_option_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO SQL | NO EXTERNAL ACTION
  private static boolean sourced_procedure_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_7")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && sourced_procedure_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | EXTERNAL ACTION
  private static boolean sourced_procedure_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sqlstate_or_condition (COMMA sqlstate_or_condition)*
  static boolean specific_condition_compiled_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_compiled_value")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = sqlstate_or_condition(b, l + 1);
    // The first item is required. The "(COMMA ...)*" tail always succeeds, so a single value with
    // no commas is accepted.
    r = r && specific_condition_compiled_value_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA sqlstate_or_condition)*
  private static boolean specific_condition_compiled_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_compiled_value_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!specific_condition_compiled_value_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "specific_condition_compiled_value_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sqlstate_or_condition
  private static boolean specific_condition_compiled_value_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_compiled_value_1_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && sqlstate_or_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2 SPECIFIC synonym_reference
  public static boolean specific_synonym_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_synonym_definition")) return false;
    if (!nextTokenIs(b, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    // The node is typed DB2_SYNONYM_DEFINITION only when r is true. If the reference after
    // SPECIFIC is missing, the section is rolled back and the caller sees false.
    exit_section_(b, m, DB2_SYNONYM_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_BEGIN DB2_COMPOUND (DB2_ATOMIC | DB2_NOT DB2_ATOMIC) DB2_STATIC [DB2_STOP DB2_AFTER DB2_FIRST variable_reference DB2_STATEMENTS] embedded_statement_list DB2_END DB2_COMPOUND
  public static boolean sql_embedded_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_SQL_EMBEDDED_STATEMENT, null);
    // Pinned on the second token: BEGIN alone does not commit. If COMPOUND does not follow, the
    // section rolls back so other rules starting with BEGIN can be tried.
    r = consumeTokens(b, 2, DB2_BEGIN, DB2_COMPOUND);
    p = r; // pin = 2
    r = r && report_error_(b, sql_embedded_statement_2(b, l + 1));
    // After the pin, missing pieces are reported one by one and parsing continues up to END
    // COMPOUND.
    r = p && report_error_(b, consumeToken(b, DB2_STATIC)) && r;
    r = p && report_error_(b, sql_embedded_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, embedded_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_COMPOUND)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_ATOMIC | DB2_NOT DB2_ATOMIC
  private static boolean sql_embedded_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ATOMIC);
    // ATOMIC is tried first. NOT is consumed only together with ATOMIC; otherwise this group fails
    // and an error is reported at STATIC's position.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DB2_STOP DB2_AFTER DB2_FIRST variable_reference DB2_STATEMENTS]
  private static boolean sql_embedded_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4")) return false;
    // Optional STOP AFTER FIRST clause. A partial match is rolled back and the statement list is
    // parsed from the original position.
    sql_embedded_statement_4_0(b, l + 1);
    return true;
  }

  // DB2_STOP DB2_AFTER DB2_FIRST variable_reference DB2_STATEMENTS
  private static boolean sql_embedded_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_STOP, DB2_AFTER, DB2_FIRST);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, DB2_STATEMENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement
  static boolean sql_statement_embedded(PsiBuilder b, int l) {
    // No guard of its own; depth still grows by one, so the guard inside statement limits
    // recursion through nested compound blocks.
    return Db2GeneratedParser.statement(b, l + 1);
  }

  /* ********************************************************** */
  // DB2 SQLEXCEPTION | DB2 SQLWARNING | DB2 NOT FOUND
  static boolean sqlexception_or_warning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlexception_or_warning")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLEXCEPTION);
    if (!r) r = consumeToken(b, DB2_SQLWARNING);
    // NOT FOUND is matched as a pair. A NOT that is not followed by FOUND is rolled back and this
    // rule fails.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_FOUND);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_SQLSTATE ... string | condition_reference
  static boolean sqlstate_or_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SQLSTATE form is tried before a condition reference. When SQLSTATE is absent, nothing is
    // consumed and the reference is parsed from the same token.
    r = sqlstate_or_condition_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SQLSTATE ... string
  private static boolean sqlstate_or_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, DB2_SQLSTATE);
    r = r && sqlstate_or_condition_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
