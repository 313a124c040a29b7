package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PostgreSQL DDL parsing rules: the CREATE statement dispatch and the CREATE TABLE rules.
 */
public class PgDdlParsing {

  // simple_options_clause?
  private static boolean create_server_statement_9(PsiBuilder b, int l) {
    // Optional part: the result is ignored and true is always returned.
    if (!recursion_guard_(b, l, "create_server_statement_9")) return false;
    simple_options_clause(b, l + 1);
    return true;
  }

  /**
   * Ordered choice: alternatives are tried top to bottom and the first that returns true wins.
   * Moving a rule can change which one claims an input when two accept the same leading tokens,
   * e.g. constraint trigger versus trigger, or operator class and family versus operator.
   */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Cheap check, so no alternative is tried unless the next token is CREATE.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, 1, PG_CREATE_STATEMENT, null);
    boolean r;
    r = create_aggregate_statement(b, l + 1);
    if (!r) r = create_cast_statement(b, l + 1);
    if (!r) r = create_constraint_trigger_statement(b, l + 1);
    if (!r) r = create_conversion_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_extension_statement(b, l + 1);
    if (!r) r = create_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = create_foreign_table_statement(b, l + 1);
    if (!r) r = PgPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_group_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_language_statement(b, l + 1);
    if (!r) r = create_operator_class_statement(b, l + 1);
    if (!r) r = create_operator_family_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_text_search_configuration_statement(b, l + 1);
    if (!r) r = create_text_search_dictionary_statement(b, l + 1);
    if (!r) r = create_text_search_parser_statement(b, l + 1);
    if (!r) r = create_text_search_template_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_event_trigger_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_mapping_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS (query_expression | execute_statement_inner)
  static boolean create_table_as_select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_clause")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_AS);
    // Once AS is consumed this returns true whether or not a valid query follows, so a broken
    // query after AS does not make the caller backtrack.
    p = r;
    r = r && create_table_as_select_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression | execute_statement_inner
  private static boolean create_table_as_select_clause_1(PsiBuilder b, int l) {
    // A query expression is tried before the EXECUTE form; the first match wins.
    if (!recursion_guard_(b, l, "create_table_as_select_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = PgDmlParsing.query_expression(b, l + 1);
    if (!r) r = PgOtherParsing.execute_statement_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITHOUT OIDS | WITH OIDS | WITH '(' table_storage_option (',' table_storage_option)* ')' | ON COMMIT (PRESERVE ROWS|DELETE ROWS|DROP) | TABLESPACE tablespace_reference
  static boolean create_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // WITHOUT OIDS and WITH OIDS are tried first. On "WITH (" the WITH OIDS attempt fails and
    // rolls back, and the parenthesised form then parses from WITH.
    r = parseTokens(b, 0, PG_WITHOUT, PG_OIDS);
    if (!r) r = parseTokens(b, 0, PG_WITH, PG_OIDS);
    if (!r) r = create_table_option_2(b, l + 1);
    if (!r) r = create_table_option_3(b, l + 1);
    if (!r) r = create_table_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH '(' table_storage_option (',' table_storage_option)* ')'
  private static boolean create_table_option_2(PsiBuilder b, int l) {
    // At least one storage option is required, so "WITH ()" fails this alternative.
    if (!recursion_guard_(b, l, "create_table_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_WITH);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    r = r && table_storage_option(b, l + 1);
    r = r && create_table_option_2_3(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (','table_storage_option)*
  private static boolean create_table_option_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_2_3")) return false;
    // The guard ends the loop when an iteration consumed no tokens, so a zero-width match cannot
    // loop forever. Zero matches still return true.
    while (true) {
      int c = current_position_(b);
      if (!create_table_option_2_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_option_2_3", c)) break;
    }
    return true;
  }

  // ','table_storage_option
  private static boolean create_table_option_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_2_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_COMMA);
    r = r && table_storage_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT(PRESERVE ROWS | DELETE ROWS | DROP)
  private static boolean create_table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_ON, PG_COMMIT);
    r = r && create_table_option_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE ROWS | DELETE ROWS | DROP
  private static boolean create_table_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, PG_PRESERVE, PG_ROWS);
    if (!r) r = parseTokens(b, 0, PG_DELETE, PG_ROWS);
    if (!r) r = consumeToken(b, PG_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CREATE TABLE | CREATE table_create_options TABLE) if_not_exists? table_reference create_table_statement_tail
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned after the table name: from here on the statement counts as matched even if the tail
    // fails, so create_statement tries no later alternative.
    p = r;
    r = r && create_table_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE table_create_options TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    // Plain CREATE TABLE is tried first. If it fails, the section rolls back and CREATE is
    // consumed again by the form with table_create_options.
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, PG_CREATE, PG_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE table_create_options TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CREATE);
    r = r && table_create_options(b, l + 1);
    r = r && consumeToken(b, PG_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    // IF NOT EXISTS is optional; this always returns true.
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // create_table_statement_tail_0|create_table_statement_tail_1
  static boolean create_table_statement_tail(PsiBuilder b, int l) {
    // Column definitions or OF type are tried before the AS-query form. The lookahead in
    // create_table_statement_tail_0_0_1_0_1 is what lets "(a, b) AS ..." reach the second branch.
    if (!recursion_guard_(b, l, "create_table_statement_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_table_statement_tail_0(b, l + 1);
    if (!r) r = create_table_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_table_statement_tail_0_0 create_table_statement_tail_0_1
  private static boolean create_table_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_table_statement_tail_0_0(b, l + 1);
    r = r && create_table_statement_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_table_statement_tail_0_0_0|create_table_statement_tail_0_0_1
  private static boolean create_table_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_table_statement_tail_0_0_0(b, l + 1);
    if (!r) r = create_table_statement_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OF type_reference table_of_type_element_list?
  private static boolean create_table_statement_tail_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_OF);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && create_table_statement_tail_0_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_of_type_element_list?
  private static boolean create_table_statement_tail_0_0_0_2(PsiBuilder b, int l) {
    // The element list after OF type is optional; this always returns true.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_0_2")) return false;
    table_of_type_element_list(b, l + 1);
    return true;
  }

  // (<<isInCompletion>> | !('(' identifier (')' | ','))) table_element_list inherits_table_clause?
  private static boolean create_table_statement_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_table_statement_tail_0_0_1_0(b, l + 1);
    r = r && table_element_list(b, l + 1);
    // Once the element list is parsed, the rule reports success even if the INHERITS part fails,
    // so the AS-query alternative is not tried on that input.
    p = r;
    r = r && create_table_statement_tail_0_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isInCompletion>> | !('(' identifier (')' | ','))
  private static boolean create_table_statement_tail_0_0_1_0(PsiBuilder b, int l) {
    // While completion is running the lookahead is skipped, so a partly typed column list is still
    // parsed as table elements.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isInCompletion(b, l + 1);
    if (!r) r = create_table_statement_tail_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('(' identifier (')' | ','))
  private static boolean create_table_statement_tail_0_0_1_0_1(PsiBuilder b, int l) {
    // Negative lookahead that keeps this branch off input shaped like a column alias list, so such
    // input falls through to the CREATE TABLE ... AS alternative. For "CREATE TABLE t (a, b) AS
    // SELECT ..." the tokens '(' a ',' match and this returns false. For "CREATE TABLE t (a int)"
    // the third token is neither ')' nor ',', so this returns true.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !create_table_statement_tail_0_0_1_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' identifier (')' | ',')
  private static boolean create_table_statement_tail_0_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && consumeIdentifier(b, l + 1);
    r = r && create_table_statement_tail_0_0_1_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ')'|','
  private static boolean create_table_statement_tail_0_0_1_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0_1_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_RIGHT_PAREN);
    if (!r) r = consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // inherits_table_clause?
  private static boolean create_table_statement_tail_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_2")) return false;
    inherits_table_clause(b, l + 1);
    return true;
  }

  // create_table_option*
  private static boolean create_table_statement_tail_0_1(PsiBuilder b, int l) {
    // Zero or more options; the guard stops on an iteration that consumes nothing.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_tail_0_1", c)) break;
    }
    return true;
  }

  // column_alias_list? create_table_option* create_table_as_select_clause (WITH NO? DATA)?
  private static boolean create_table_statement_tail_1(PsiBuilder b, int l) {
    // Fails unless AS is the next token after the alias list and options, because
    // create_table_as_select_clause returns false before consuming anything otherwise.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement_tail_1_0(b, l + 1);
    r = r && create_table_statement_tail_1_1(b, l + 1);
    r = r && create_table_as_select_clause(b, l + 1);
    r = r && create_table_statement_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean create_table_statement_tail_1_0(PsiBuilder b, int l) {
    // The alias list is optional; this always returns true.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_0")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // create_table_option*
  private static boolean create_table_statement_tail_1_1(PsiBuilder b, int l) {
    // Options here come before AS. A trailing "WITH DATA" is handled after the query instead.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_tail_1_1", c)) break;
    }
    return true;
  }

  // (WITH NO? DATA)?
  private static boolean create_table_statement_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_3")) return false;
    create_table_statement_tail_1_3_0(b, l + 1);
    return true;
  }

  // WITH(NO)? DATA
  private static boolean create_table_statement_tail_1_3_0(PsiBuilder b, int l) {
    // NO is optional, so both "WITH DATA" and "WITH NO DATA" are accepted. The caller makes the
    // whole clause optional.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_WITH);
    r = r && create_table_statement_tail_1_3_0_1(b, l + 1);
    r = r && consumeToken(b, PG_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NO)?
  private static boolean create_table_statement_tail_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_3_0_1")) return false;
    consumeToken(b, PG_NO);
    return true;
  }

}
