package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Parse methods for PostgreSQL DROP statements. Each takes the builder and the nesting level l,
 * returns true when it matched or committed to its rule, and hands l + 1 to every sub-rule so
 * recursion_guard_ can stop runaway nesting.
 */
public class PgDdlParsing {

  /**
   * DROP OPERATOR FAMILY if_exists_clause? operator_family_ref USING index_method
   * cascade_restrict?
   */
  public static boolean drop_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_family_statement")) return false;
    // Checks the first token before any marker is opened, so a statement that does not start with
    // DROP costs nothing.
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_OPERATOR_FAMILY_STATEMENT, null);
    r = consumeTokens(b, 3, PG_DROP, PG_OPERATOR, PG_FAMILY);
    // Pin point: once DROP OPERATOR FAMILY has matched, the rule is committed. Later failures
    // become error markers instead of a rollback, and the method still returns true.
    p = r;
    r = r && report_error_(b, drop_operator_family_statement_3(b, l + 1));
    // Each later step runs while p is true even if an earlier step failed, so parsing resumes at
    // USING or the index method after a bad family name. The trailing "&& r" keeps the first
    // failure in r.
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    // The optional trailing clause always succeeds, so it has no report_error_ wrapper.
    r = p && drop_operator_family_statement_7(b, l + 1) && r;
    // With r false and p true, the broken statement is kept as a node with its errors rather than
    // rolled back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_operator_family_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_family_statement_3")) return false;
    // The optional clause's result is ignored; a missing IF EXISTS is not an error.
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_operator_family_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_family_statement_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP OPERATOR if_exists_clause? operator_ref '(' (none | type_element) ',' (none | type_element) ')' cascade_restrict?
  public static boolean drop_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    // Unlike the other DROP rules, this one pins only after operator_ref, so input that fails
    // before the operator name rolls back fully and leaves the tokens for the next alternative.
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_OPERATOR_STATEMENT, null);
    r = consumeTokens(b, 0, PG_DROP, PG_OPERATOR);
    r = r && drop_operator_statement_2(b, l + 1);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, drop_operator_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, drop_operator_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && drop_operator_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_operator_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // none | type_element
  private static boolean drop_operator_statement_5(PsiBuilder b, int l) {
    // Either operand side may be NONE, which PostgreSQL uses for a missing operand of a unary
    // operator, as in DROP OPERATOR - (NONE, integer). The keyword is tried before type_element.
    if (!recursion_guard_(b, l, "drop_operator_statement_5")) return false;
    // Own section, so a failed type_element attempt rewinds to where this side began.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // none | type_element
  private static boolean drop_operator_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_7")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_operator_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_9")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP OWNED BY role_ref_list cascade_restrict?
  public static boolean drop_owned_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_owned_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_OWNED_STATEMENT, null);
    // Committed once DROP OWNED has matched; BY and everything after it report errors instead of
    // failing the rule.
    r = consumeTokens(b, 2, PG_DROP, PG_OWNED, PG_BY);
    p = r;
    r = r && report_error_(b, role_ref_list(b, l + 1));
    r = p && drop_owned_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean drop_owned_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_owned_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP ROLE if_exists_clause? role_ref_list
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_ROLE_STATEMENT, null);
    // No cascade_restrict here: the rule ends at role_ref_list.
    r = consumeTokens(b, 2, PG_DROP, PG_ROLE);
    p = r;
    r = r && report_error_(b, drop_role_statement_2(b, l + 1));
    // The last element is not wrapped in report_error_. When it fails, r becomes false while p
    // stays true, and the error is reported when the section exits.
    r = p && role_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP RULE if_exists_clause? rule_ref ON table_ref cascade_restrict?
  public static boolean drop_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_RULE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_RULE);
    p = r;
    r = r && report_error_(b, drop_rule_statement_2(b, l + 1));
    // Both the rule name and the table name are needed. If one is missing, it is marked as an
    // error and parsing goes on to ON and the table reference.
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && drop_rule_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_rule_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_rule_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SCHEMA if_exists_clause? schema_ref_list cascade_restrict?
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_SCHEMA);
    p = r;
    r = r && report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && report_error_(b, schema_ref_list(b, l + 1)) && r;
    r = p && drop_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_clause? sequence_ref_list cascade_restrict?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_SEQUENCE);
    p = r;
    r = r && report_error_(b, drop_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, sequence_ref_list(b, l + 1)) && r;
    r = p && drop_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SERVER if_exists_clause? server_ref cascade_restrict?
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_SERVER_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_SERVER);
    p = r;
    r = r && report_error_(b, drop_server_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && drop_server_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_server_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_aggregate_statement | drop_cast_statement | drop_collation_statement | drop_foreign_table_statement
  //                        | drop_conversion_statement | drop_database_statement | drop_domain_statement | drop_extension_statement
  //                        | drop_foreign_data_wrapper_statement | drop_function_statement | drop_group_statement | drop_index_statement
  //                        | drop_language_statement | drop_operator_class_statement | drop_operator_family_statement | drop_operator_statement | drop_owned_statement
  //                        | drop_role_statement | drop_rule_statement | drop_schema_statement | drop_sequence_statement | drop_server_statement
  //                        | drop_tablespace_statement | drop_table_statement | drop_text_search_configuration_statement | drop_text_search_dictionary_statement
  //                        | drop_text_search_parser_statement | drop_text_search_template_statement | drop_trigger_statement | drop_event_trigger_statement
  //                        | drop_type_statement | drop_user_mapping_statement | drop_user_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r;
    // _COLLAPSE_ lets this wrapper node fold into the single matched child statement instead of
    // adding an extra tree level.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DROP_STATEMENT, null);
    // Alternatives are tried in this order and the first true result wins. A pinned alternative
    // returns true even with errors, so once one commits to its keywords the later alternatives
    // are never tried.
    r = drop_aggregate_statement(b, l + 1);
    if (!r) r = drop_cast_statement(b, l + 1);
    if (!r) r = drop_collation_statement(b, l + 1);
    if (!r) r = drop_foreign_table_statement(b, l + 1);
    if (!r) r = drop_conversion_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_extension_statement(b, l + 1);
    if (!r) r = drop_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_group_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_language_statement(b, l + 1);
    // Operator class and family come before the plain operator rule. drop_operator_statement would
    // otherwise get the first attempt at DROP OPERATOR CLASS and DROP OPERATOR FAMILY input.
    if (!r) r = drop_operator_class_statement(b, l + 1);
    if (!r) r = drop_operator_family_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_owned_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_text_search_configuration_statement(b, l + 1);
    if (!r) r = drop_text_search_dictionary_statement(b, l + 1);
    if (!r) r = drop_text_search_parser_statement(b, l + 1);
    if (!r) r = drop_text_search_template_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_event_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_user_mapping_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    // Passed false for the pin, so when no alternative matches the whole attempt is rolled back
    // and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_clause? table_ref_list cascade_restrict?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TABLE);
    p = r;
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && report_error_(b, table_ref_list(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TABLESPACE if_exists_clause? tablespace_ref
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TABLESPACE);
    p = r;
    r = r && report_error_(b, drop_tablespace_statement_2(b, l + 1));
    // tablespace_ref is the final element and takes no cascade_restrict. Its failure is reported
    // when the pinned section exits.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_tablespace_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }
}
