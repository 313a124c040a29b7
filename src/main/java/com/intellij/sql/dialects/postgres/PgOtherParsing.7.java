package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class PgOtherParsing {

  // OPERATOR FAMILY name USING index_method
  private static boolean object_ref_17(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth l passes its limit. Every nested call passes l
    // + 1, so depth grows with nesting.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_17")) return false;
    // The section marker lets exit_section_ roll the builder back when r is false, so a failed
    // alternative consumes no tokens.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Pin 0 means no prefix pins. "OPERATOR FAMILY f USING" without an index method therefore
    // fails as a whole and is rolled back.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_OPERATOR, PgTypes.PG_FAMILY);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_USING);
    r = r && PgDdlParsing.index_method(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ PROCEDURAL ] LANGUAGE language_name
  private static boolean object_ref_18(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_18")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // This can never fail, so LANGUAGE decides whether the alternative matches.
    boolean r = object_ref_18_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LANGUAGE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ PROCEDURAL ]
  private static boolean object_ref_18_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_18_0")) return false;
    // The result is ignored because PROCEDURAL is optional. The method always returns true and
    // consumes at most that one keyword.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PROCEDURAL);
    return true;
  }

  // ROLE role_name
  private static boolean object_ref_19(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_19")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RULE rule_name ON table_name
  private static boolean object_ref_20(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_20")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RULE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA schema_name
  private static boolean object_ref_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_21")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SCHEMA);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SEQUENCE sequence_name
  private static boolean object_ref_22(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_22")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SEQUENCE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SERVER server_name
  private static boolean object_ref_23(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_23")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SERVER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_name
  private static boolean object_ref_24(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_24")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TABLE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH CONFIGURATION name
  private static boolean object_ref_25(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_25")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // All three keywords and the name must match, so "TEXT SEARCH" followed by another word falls
    // through to the next TEXT SEARCH alternative.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH DICTIONARY name
  private static boolean object_ref_26(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_26")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_DICTIONARY);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH PARSER object_name
  private static boolean object_ref_27(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_27")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_PARSER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH TEMPLATE object_name
  private static boolean object_ref_28(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_28")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_TEMPLATE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger_name ON table_name
  private static boolean object_ref_29(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_29")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TRIGGER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE object_name
  private static boolean object_ref_30(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_30")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TYPE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VIEW view_ref
  private static boolean object_ref_31(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_31")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VIEW);
    r = r && PgGeneratedParser.view_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Tries each of the remaining PostgreSQL statements in turn
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The "<other statement>" name is what the error shows when no alternative matches.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, PgTypes.PG_OTHER_STATEMENT, "<other statement>");
    // Alternatives are tried in order and the first true result wins, including a pinned but
    // incomplete statement. Moving an entry ahead of another that shares its first keyword changes
    // which statement that keyword goes to.
    r = commit_statement(b, l + 1);
    if (!r) r = rollback_to_savepoint_statement(b, l + 1);
    if (!r) r = rollback_prepared_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = abort_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = begin_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = cluster_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    if (!r) r = discard_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = end_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = listen_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = move_statement(b, l + 1);
    if (!r) r = notify_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = reassign_owned_statement(b, l + 1);
    if (!r) r = refresh_materialized_view_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = security_label_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = unlisten_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    // Passing false as the pin flag means a failed search here leaves nothing pinned at this
    // level.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement | insert_statement | update_statement | delete_statement | values_expression
  static boolean prepare_end_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "prepare_end_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The first match wins, and values_expression is tried only after the four statement forms.
    r = PgDmlParsing.select_statement(b, l + 1);
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = PgDmlParsing.update_statement(b, l + 1);
    if (!r) r = PgDmlParsing.delete_statement(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   PREPARE TRANSACTION string_or_number
   */
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    // The cheap first-token check rejects other statements before any marker is created.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_PREPARE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_PREPARE_TRANSACTION_STATEMENT, null);
    // Pin 2 makes the statement count only after both PREPARE and TRANSACTION have matched. For
    // "PREPARE foo AS SELECT 1" the second keyword fails, so nothing is pinned, the method returns
    // false, and other_statement goes on to create_prepared_statement.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_PREPARE, PgTypes.PG_TRANSACTION);
    p = r;
    r = r && string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when string_or_number is missing. The caller then stops
    // trying alternatives and keeps the partial element with an error.
    return r || p;
  }

  /*
   PG_REASSIGN PG_OWNED PG_BY role_ref_list PG_TO role_name
   */
  public static boolean reassign_owned_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reassign_owned_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_REASSIGN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_REASSIGN_OWNED_STATEMENT, null);
    // With pin 2, REASSIGN OWNED pins the statement, so a missing BY is reported as an error
    // instead of failing the whole rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_REASSIGN, PgTypes.PG_OWNED, PgTypes.PG_BY);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.role_ref_list(b, l + 1));
    // Once p is set, each later part is still tried after an earlier one failed, because the call
    // comes before "&& r". So "REASSIGN OWNED BY TO x" still parses TO and the role and reports
    // only the missing list.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TO)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   REFRESH MATERIALIZED VIEW view_ref
   [ WITH [ NO ] DATA ]
   */
  public static boolean refresh_materialized_view_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_REFRESH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, null);
    // Pin 1 means REFRESH alone pins the statement. A missing MATERIALIZED or VIEW is then
    // reported as an error rather than handing the text to a later alternative.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PgTypes.PG_REFRESH, PgTypes.PG_MATERIALIZED, PgTypes.PG_VIEW);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.view_ref(b, l + 1));
    // The optional clause always yields true, so r here only reflects the earlier parts.
    r = p && refresh_materialized_view_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean refresh_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement_4")) return false;
    // The result is ignored. "WITH NO" without DATA makes the inner rule fail and roll back,
    // leaving WITH unconsumed for whatever follows.
    refresh_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean refresh_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_WITH);
    r = r && refresh_materialized_view_statement_4_0_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DATA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ NO ]
  private static boolean refresh_materialized_view_statement_4_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement_4_0_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NO);
    return true;
  }

  /*
   PG_REINDEX followed by two parts; the statement is pinned once the first part has matched
   */
  public static boolean reindex_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_REINDEX)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_REINDEX_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_REINDEX);
    r = r && reindex_statement_1(b, l + 1);
    // p is set only after reindex_statement_1, so a REINDEX whose first part does not match is not
    // pinned. The method returns false and the tokens are rolled back for the remaining
    // alternatives.
    p = r;
    // Past the pin, a failure here is reported as an error but the statement element is kept.
    r = r && reindex_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
