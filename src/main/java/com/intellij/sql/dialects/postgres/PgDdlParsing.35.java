package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class PgDdlParsing {
  // NOT? DEFERRABLE
  private static boolean table_constraint_using_index_5_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l and fails once it is too deep. Each nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "table_constraint_using_index_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_constraint_using_index_5_0_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean table_constraint_using_index_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_5_0_0")) return false;
    // Optional token: the result is ignored and the rule always succeeds, so DEFERRABLE alone also
    // matches.
    consumeToken(b, PG_NOT);
    return true;
  }

  // (INITIALLY DEFERRED | INITIALLY IMMEDIATE)?
  private static boolean table_constraint_using_index_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_6")) return false;
    // Optional group. It always returns true, so a missing INITIALLY clause is not an error.
    table_constraint_using_index_6_0(b, l + 1);
    return true;
  }

  // (INITIALLY DEFERRED | INITIALLY IMMEDIATE)
  private static boolean table_constraint_using_index_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each alternative matches both tokens or none. "INITIALLY" followed by anything else fails
    // both branches and the section rolls back.
    r = parseTokens(b, 0, PG_INITIALLY, PG_DEFERRED);
    if (!r) r = parseTokens(b, 0, PG_INITIALLY, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local? temporary_or_temp | UNLOGGED
  static boolean table_create_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If the first branch fails, its section is rolled back before UNLOGGED is tried.
    r = table_create_options_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local? temporary_or_temp
  private static boolean table_create_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_create_options_0_0(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local?
  private static boolean table_create_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_0")) return false;
    // An optional prefix. The result is ignored, so a bare TEMP/TEMPORARY still matches.
    global_local(b, l + 1);
    return true;
  }

  // table_constraint | like_table_clause | column_definition
  // static table_element

  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Alternatives are tried in this order and the first success wins, so the order decides which
    // rule gets any input that more than one could match.
    r = table_constraint(b, l + 1);
    if (!r) r = like_table_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure, tokens are skipped while the comma/paren/semicolon recovery parser accepts them.
    // This lets the next element in the list still be parsed.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // table_element (","  table_element)*

  static boolean table_element_inner_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = table_element(b, l + 1);
    p = r; // pin = 1
    r = r && table_element_inner_list_1(b, l + 1);
    // With the first element pinned, a failure later on keeps what was parsed and reports an
    // error. The rule then returns true instead of backtracking.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete list count as a match, so callers do not try
    // other alternatives.
    return r || p;
  }

  // (","  table_element)*
  private static boolean table_element_inner_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_inner_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_element_inner_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which prevents endless looping on input
      // that never advances.
      if (!empty_element_parsed_guard_(b, "table_element_inner_list_1", c)) break;
    }
    return true;
  }

  // ","  table_element
  private static boolean table_element_inner_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_inner_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    // After a comma, a missing element is reported as an error, not treated as the end of the
    // list. "a," yields an error after the comma.
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "("  table_element_inner_list? ")"

  static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // A cheap look-ahead before any marker is created. Input that cannot start with "(" fails
    // without opening a section.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // Once "(" is pinned, a failing list is reported as an error rather than rolled back. "()" is
    // accepted because the list is optional.
    r = r && report_error_(b, table_element_list_1(b, l + 1));
    // The inner list's result is tested last, so the closing ")" is still consumed whenever "("
    // was, even if the list failed. The error stays inside this section and does not leave the ")"
    // for an outer rule.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_element_inner_list?
  private static boolean table_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_1")) return false;
    // Optional wrapper that always succeeds, leaving errors to the enclosing pinned section.
    table_element_inner_list(b, l + 1);
    return true;
  }

  // table_reference (USING index_method)? index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    // The section gets the PG_TABLE_COLUMN_LIST type with the "<table index column list>" label
    // used in error messages. _COLLAPSE_ lets it skip its own node when that node would only wrap
    // a single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<table index column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, table_index_column_list_1(b, l + 1));
    // The column list is still parsed after a failed USING clause, as long as the table reference
    // pinned the rule.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_index_column_list_1_0?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    table_index_column_list_1_0(b, l + 1);
    return true;
  }

  // USING index_method
  private static boolean table_index_column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Seeing USING pins the section, so a missing index method is an error and USING is not given
    // back to the caller.
    p = r = consumeToken(b, PG_USING);
    r = r && index_method(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_column_definition | table_constraint
  // static table_of_type_element

  static boolean table_of_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = type_column_definition(b, l + 1);
    if (!r) r = table_constraint(b, l + 1);
    // Uses the same recovery as table_element, so a broken column or constraint does not hide the
    // ones that follow.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // "(" table_of_type_element (","  table_of_type_element)* ")"

  static boolean table_of_type_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_of_type_element(b, l + 1));
    // At least one element is required inside the parentheses, unlike table_element_list. "()" is
    // reported as an error but still pinned.
    r = p && report_error_(b, table_of_type_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (","  table_of_type_element)*
  private static boolean table_of_type_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_of_type_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_of_type_element_list_2", c)) break;
    }
    return true;
  }

  // ","  table_of_type_element
  private static boolean table_of_type_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element_list_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && table_of_type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference = <<table_list_item>> (","  reference=<<table_list_item>>)*

  static boolean table_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (","  reference=<<table_list_item>>)*
  private static boolean table_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_ref_list_1", c)) break;
    }
    return true;
  }

  // ","  reference=<<table_list_item>>
  private static boolean table_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "(" table_ref_list ")"

  public static boolean table_ref_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_as_ref_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    // The REFERENCE_LIST node wraps the parentheses as well as the references between them.
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, null);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_ref_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OIDS | alter_table_parameter) opt_value
  // static table_storage_option

  static boolean table_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_storage_option_0(b, l + 1);
    // A value must follow the option name. Without it, the whole option rolls back.
    r = r && opt_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OIDS | alter_table_parameter
  private static boolean table_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OIDS is checked as a plain token before the general parameter rule.
    r = consumeToken(b, PG_OIDS);
    if (!r) r = alter_table_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILLFACTOR | AUTOVACUUM_ANALYZE_SCALE_FACTOR | AUTOVACUUM_ANALYZE_THRESHOLD | table_storage_parameter_3
  // static table_storage_parameter

  static boolean table_storage_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FILLFACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_THRESHOLD);
    // TOAST-prefixed parameters need both the prefix and one of the autovacuum names. A prefix
    // alone rolls back.
    if (!r) r = table_storage_parameter_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // toast_opt_prefix table_storage_parameter_3_1
  private static boolean table_storage_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = toast_opt_prefix(b, l + 1);
    r = r && table_storage_parameter_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTOVACUUM_ENABLED |AUTOVACUUM_VACUUM_THRESHOLD |AUTOVACUUM_VACUUM_SCALE_FACTOR |AUTOVACUUM_VACUUM_COST_DELAY
  //                   |AUTOVACUUM_VACUUM_COST_LIMIT |AUTOVACUUM_FREEZE_MIN_AGE |AUTOVACUUM_FREEZE_MAX_AGE |AUTOVACUUM_FREEZE_TABLE_AGE
  private static boolean table_storage_parameter_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_AUTOVACUUM_ENABLED);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_THRESHOLD);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_DELAY);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_LIMIT);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MIN_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MAX_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_TABLE_AGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'seq_page_cost' | 'random_page_cost'
  // static tablespace_option

  static boolean tablespace_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    // Pre-check against both accepted tokens, so other input fails before a marker is opened.
    if (!nextTokenIs(b, "", PG_RANDOM_PAGE_COST, PG_SEQ_PAGE_COST)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_SEQ_PAGE_COST);
    if (!r) r = consumeToken(b, PG_RANDOM_PAGE_COST);
    exit_section_(b, m, null, r);
    return r;
  }

  // reference =<<tablespace_list_item>> ( ","  reference =<<tablespace_list_item>>)*

  static boolean tablespace_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    p = r; // pin = 1
    r = r && tablespace_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ","  reference =<<tablespace_list_item>> )*
  private static boolean tablespace_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!tablespace_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "tablespace_ref_list_1", c)) break;
    }
    return true;
  }

  // ","  reference =<<tablespace_list_item>>
  private static boolean tablespace_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEMPORARY | TEMP | UNLOGGED
  // static temporary_or_temp

  static boolean temporary_or_temp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_or_temp")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are simple tokens, so only the first match is consumed.
    r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Shared recovery predicate. It forwards to the generated comma_paren_semicolon_recover with
   * depth l + 1.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

}
