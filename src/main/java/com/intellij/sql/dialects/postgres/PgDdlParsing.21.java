package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;

/**
 * Recursive-descent rules for the PostgreSQL DROP statements. Every rule takes the builder and a
 * nesting level, passes l + 1 to sub-rules, and returns false without consuming anything when the
 * recursion guard rejects the depth.
 */
public class PgDdlParsing {
  // DROP EVENT TRIGGER if_exists_clause? trigger_reference cascade_restrict?
  public static boolean drop_event_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_trigger_statement")) return false;
    // This cheap look-ahead rejects the rule before a marker is opened.
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_TRIGGER_STATEMENT, null);
    boolean r, p;
    // The statement is committed only after every keyword matches. Until then a failure rolls back
    // and returns false, so other DROP alternatives can still be tried.
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_EVENT, PgTypes.PG_TRIGGER);
    // Pin point: from here on the statement is always produced, even if later parts are missing.
    p = r;
    // The first element after the pin is tried only if the keywords matched. Each later element
    // uses "p && ... && r" so it is still parsed after an earlier error, and a single gap does not
    // lose the rest of the statement.
    r = r && report_error_(b, drop_event_trigger_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && drop_event_trigger_statement_5(b, l + 1) && r;
    // With p set, exit_section_ completes the marker as the statement type and keeps any reported
    // errors. Without p and r it rolls back to where the rule started.
    exit_section_(b, l, m, r, p, null);
    // This is true whenever the keywords matched, so a pinned but incomplete statement still
    // counts as parsed for the caller.
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_trigger_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_trigger_statement_3")) return false;
    // This helper is optional and always returns true, so report_error_ around it never fires; a
    // missing IF EXISTS is not an error.
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_event_trigger_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_trigger_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP EXTENSION if_exists_clause? extension_reference (COMMA extension_reference)* cascade_restrict?
  public static boolean drop_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_EXTENSION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_EXTENSION);
    p = r;
    r = r && report_error_(b, drop_extension_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE)) && r;
    r = p && report_error_(b, drop_extension_statement_4(b, l + 1)) && r;
    r = p && drop_extension_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_extension_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA extension_reference)*
  private static boolean drop_extension_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_extension_statement_4_0(b, l + 1)) break;
      // The loop stops if an iteration consumed no tokens, which keeps a zero-width match from
      // looping forever. c is reset after each successful iteration.
      if (!empty_element_parsed_guard_(b, "drop_extension_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA extension_reference
  private static boolean drop_extension_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_4_0")) return false;
    // This is a plain section without an element type. If the comma is not followed by a valid
    // reference, the comma is rolled back too, so a trailing comma stays unconsumed instead of
    // ending up in the list.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_extension_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP FOREIGN DATA WRAPPER if_exists_clause? foreign_data_wrapper_reference cascade_restrict?
  public static boolean drop_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_data_wrapper_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    boolean r, p;
    // The pin count 3 is lower than the four tokens, so once DROP FOREIGN DATA has matched, a
    // missing WRAPPER is reported as an error but the match still succeeds and commits to this
    // statement.
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    p = r;
    r = r && report_error_(b, drop_foreign_data_wrapper_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && drop_foreign_data_wrapper_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_data_wrapper_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP FOREIGN TABLE if_exists_clause? table_reference (COMMA table_reference)* cascade_restrict?
  public static boolean drop_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_FOREIGN_TABLE_STATEMENT, null);
    boolean r, p;
    // The pin count equals the token count, so all of DROP FOREIGN TABLE must match. On a partial
    // match such as DROP FOREIGN DATA this returns false and the section rolls back, leaving the
    // input to other DROP rules.
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    p = r;
    r = r && report_error_(b, drop_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_foreign_table_statement_5(b, l + 1)) && r;
    r = p && drop_foreign_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA table_reference)*
  private static boolean drop_foreign_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_foreign_table_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_foreign_table_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA table_reference
  private static boolean drop_foreign_table_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_foreign_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP FUNCTION if_exists_clause? function_reference function_prototype cascade_restrict?
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_FUNCTION_STATEMENT, null);
    boolean r, p;
    // function_prototype is required after the name. If it is missing, an error is reported but
    // cascade_restrict is still tried.
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_FUNCTION);
    p = r;
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, function_prototype(b, l + 1)) && r;
    r = p && drop_function_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP GROUP if_exists_clause? group_reference (COMMA group_reference)*
  public static boolean drop_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_GROUP_STATEMENT, null);
    boolean r, p;
    // This grammar has no cascade_restrict, so a trailing CASCADE or RESTRICT is left unconsumed
    // by this rule.
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_GROUP);
    p = r;
    r = r && report_error_(b, drop_group_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE)) && r;
    r = p && drop_group_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_group_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA group_reference)*
  private static boolean drop_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_group_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_group_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA group_reference
  private static boolean drop_group_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP INDEX CONCURRENTLY? if_exists_clause? index_reference (COMMA index_reference)* cascade_restrict?
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_INDEX_STATEMENT, null);
    boolean r, p;
    // The grammar fixes the order as CONCURRENTLY first, then IF EXISTS; the reverse order leaves
    // CONCURRENTLY unmatched.
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = p && report_error_(b, drop_index_statement_5(b, l + 1)) && r;
    r = p && drop_index_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONCURRENTLY?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    consumeToken(b, PgTypes.PG_CONCURRENTLY);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA index_reference)*
  private static boolean drop_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_index_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_index_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA index_reference
  private static boolean drop_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP PROCEDURAL? LANGUAGE if_exists_clause? language_reference cascade_restrict?
  public static boolean drop_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_LANGUAGE_STATEMENT, null);
    boolean r, p;
    // PROCEDURAL is optional in the middle of the keyword run, so the keywords cannot go through a
    // single consumeTokens call. They are matched one by one, and the rule pins only after
    // LANGUAGE.
    r = consumeToken(b, PgTypes.PG_DROP);
    r = r && drop_language_statement_1(b, l + 1);
    r = r && consumeToken(b, PgTypes.PG_LANGUAGE);
    // A plain DROP or DROP PROCEDURAL without LANGUAGE does not pin, so the rule returns false and
    // rolls back.
    p = r;
    r = r && report_error_(b, drop_language_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE)) && r;
    r = p && drop_language_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL?
  private static boolean drop_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement_1")) return false;
    // The result is ignored on purpose, because the token is optional; consumeToken only advances
    // when the token is present.
    consumeToken(b, PgTypes.PG_PROCEDURAL);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_language_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_language_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP OPERATOR CLASS if_exists_clause? operator_class_reference USING index_method cascade_restrict?
  public static boolean drop_operator_class_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_class_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_OPERATOR_CLASS_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_OPERATOR, PgTypes.PG_CLASS);
    p = r;
    r = r && report_error_(b, drop_operator_class_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE)) && r;
    // USING is matched as a bare token inside the pinned sequence. If it is missing, an error is
    // reported and index_method is still tried at the same position.
    r = p && report_error_(b, consumeToken(b, PgTypes.PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    // The last element has no report_error_. Being optional, it always returns true and so never
    // adds an error of its own.
    r = p && drop_operator_class_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_operator_class_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_class_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_operator_class_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_class_statement_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

}
