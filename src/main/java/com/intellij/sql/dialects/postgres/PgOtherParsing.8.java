package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class PgOtherParsing {
  // PG_INDEX index_reference | PG_TABLE table_reference | PG_DATABASE catalog_reference | PG_SYSTEM catalog_reference
  private static boolean reindex_statement_1(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins. None of them pins, so a keyword
    // whose reference fails is rolled back before the next one is tried. If none matches, the
    // whole section is rolled back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = reindex_statement_1_0(b, l + 1);
    if (!r) r = reindex_statement_1_1(b, l + 1);
    if (!r) r = reindex_statement_1_2(b, l + 1);
    if (!r) r = reindex_statement_1_3(b, l + 1);
    // A null element type means no node is built here. On success the marker is dropped; on
    // failure the input is rolled back to the marker.
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_INDEX index_reference
  private static boolean reindex_statement_1_0(PsiBuilder b, int l) {
    // The recursion guard fails the rule once nesting depth l gets too deep. Every nested call
    // passes l + 1 for this reason.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INDEX);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TABLE table_reference
  private static boolean reindex_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TABLE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_DATABASE catalog_reference
  private static boolean reindex_statement_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DATABASE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_SYSTEM catalog_reference
  private static boolean reindex_statement_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SYSTEM);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_FORCE?
  private static boolean reindex_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_2")) return false;
    // The result is ignored on purpose: the optional part matches even when PG_FORCE is absent,
    // and nothing is consumed then.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FORCE);
    return true;
  }

  /* ********************************************************** */
  // PG_RELEASE PG_SAVEPOINT? savepoint_reference
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "release_savepoint_statement")) return false;
    // This cheap look-ahead rejects the input before a marker is created. Callers trying several
    // statement rules pay nothing for the ones that cannot start here.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_RELEASE)) return false;
    // This section can pin. Once p is true, exit_section_ keeps the PG_RELEASE_SAVEPOINT_STATEMENT
    // node even if later parts fail, and reports errors for them.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_RELEASE_SAVEPOINT_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    // The pin falls after RELEASE and the optional SAVEPOINT. A missing savepoint name then still
    // gives a statement node with an error, and the rule returns true through r || p.
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SAVEPOINT?
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // PG_RESET reset_statement_1
  public static boolean reset_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reset_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_RESET)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESET);
    r = r && reset_statement_1(b, l + 1);
    // There is no pin, so RESET without a valid target rolls back completely. No
    // PG_RESET_STATEMENT node is left behind.
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_RESET_STATEMENT, r);
    return r;
  }

  // PG_SESSION PG_AUTHORIZATION | configuration_parameter | PG_ALL
  private static boolean reset_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reset_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The two-token pair is tried before configuration_parameter. Because the first success wins,
    // SESSION AUTHORIZATION is taken as the pair whenever both tokens are present.
    r = PgGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{PgTypes.PG_SESSION, PgTypes.PG_AUTHORIZATION});
    if (!r) r = configuration_parameter(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK PG_PREPARED (NUMBER_LITERAL|STRING)
  public static boolean rollback_prepared_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_prepared_statement")) return false;
    // rollback_prepared_statement, rollback_statement and rollback_to_savepoint_statement all
    // start with PG_ROLLBACK. Whoever calls them relies on each one rolling back cleanly when it
    // does not match.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ROLLBACK)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ROLLBACK_PREPARED_STATEMENT, null);
    boolean r, p;
    // With pin 2 and only two tokens, the pin index is never reached inside consumeTokens. Both
    // ROLLBACK and PREPARED are therefore required before this rule commits, so a plain ROLLBACK
    // leaves nothing consumed.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ROLLBACK, PgTypes.PG_PREPARED});
    p = r;
    r = r && rollback_prepared_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMBER_LITERAL|STRING
  private static boolean rollback_prepared_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_prepared_statement_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The transaction id may be a number or a string. The number form is tried first.
    r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK rollback_statement_1
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ROLLBACK)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_ROLLBACK_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    // work_or_tx is optional here, so its result is discarded and the helper always returns true.
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ROLLBACK work_or_tx? PG_TO PG_SAVEPOINT? savepoint_reference
  public static boolean rollback_to_savepoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_to_savepoint_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ROLLBACK)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLLBACK);
    r = r && rollback_to_savepoint_statement_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TO);
    // The pin comes only after PG_TO. A ROLLBACK [WORK] without TO therefore fails this rule
    // silently and rolls back, so other ROLLBACK forms can still match.
    p = r;
    // report_error_ wraps an optional part that always returns true, so no error is reported here.
    r = r && PgGeneratedParserUtil.report_error_(b, rollback_to_savepoint_statement_3(b, l + 1));
    // This uses the form p && X && r, so X is attempted whenever the rule is pinned, even after an
    // earlier part failed. The final r reflects only the last element; that is why it is not
    // wrapped in report_error_.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean rollback_to_savepoint_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_to_savepoint_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // PG_SAVEPOINT?
  private static boolean rollback_to_savepoint_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_to_savepoint_statement_3")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // PG_SECURITY PG_LABEL (PG_FOR identifier)? PG_ON security_label_target PG_IS STRING
  public static boolean security_label_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_SECURITY)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_SECURITY_LABEL_STATEMENT, null);
    boolean r, p;
    // With pin 1, SECURITY alone commits the statement. A missing LABEL is reported as an error
    // and parsing continues, and the call still returns true.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{PgTypes.PG_SECURITY, PgTypes.PG_LABEL});
    p = r;
    // report_error_ records a failure but yields true. Later steps therefore keep parsing after an
    // error instead of bailing out; only the trailing STRING decides r.
    r = r && PgGeneratedParserUtil.report_error_(b, security_label_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, security_label_target(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_IS)) && r;
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_FOR identifier)?
  private static boolean security_label_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_statement_2")) return false;
    security_label_statement_2_0(b, l + 1);
    return true;
  }

  // PG_FOR identifier
  private static boolean security_label_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_statement_2_0")) return false;
    // PG_FOR pins this group. FOR without an identifier is reported rather than rolled back, and
    // the enclosing optional still succeeds.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FOR);
    p = r;
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // One of the labelable object kinds, tried in order
  static boolean security_label_target(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each target alternative pins on its leading keyword. Once, say, TABLE is consumed, a broken
    // reference is reported and no later alternative is tried. Because of this, alternatives must
    // not share a first token unless the longer form comes first.
    r = security_label_target_0(b, l + 1);
    if (!r) r = security_label_target_1(b, l + 1);
    if (!r) r = security_label_target_2(b, l + 1);
    if (!r) r = security_label_target_3(b, l + 1);
    if (!r) r = security_label_target_4(b, l + 1);
    if (!r) r = security_label_target_5(b, l + 1);
    if (!r) r = security_label_target_6(b, l + 1);
    if (!r) r = security_label_target_7(b, l + 1);
    if (!r) r = security_label_target_8(b, l + 1);
    if (!r) r = security_label_target_9(b, l + 1);
    if (!r) r = security_label_target_10(b, l + 1);
    if (!r) r = security_label_target_11(b, l + 1);
    if (!r) r = security_label_target_12(b, l + 1);
    if (!r) r = security_label_target_13(b, l + 1);
    if (!r) r = security_label_target_14(b, l + 1);
    if (!r) r = security_label_target_15(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TABLE table_reference
  private static boolean security_label_target_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // PG_TABLE does not clash with security_label_target_5, which starts with PG_FOREIGN.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TABLE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COLUMN collation_ref
  private static boolean security_label_target_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COLUMN);
    p = r;
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AGGREGATE identifier '(' identifier_token_list ')'
  private static boolean security_label_target_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AGGREGATE);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeIdentifier(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.identifier_token_list(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DATABASE catalog_reference
  private static boolean security_label_target_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DATABASE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DOMAIN domain_reference
  private static boolean security_label_target_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DOMAIN);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FOREIGN PG_TABLE identifier
  private static boolean security_label_target_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // Pin 1 commits after FOREIGN. If TABLE is missing, it is reported and the identifier is still
    // attempted.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{PgTypes.PG_FOREIGN, PgTypes.PG_TABLE});
    p = r;
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FUNCTION identifier '(' (security_label_target_6_3_0_0 identifier_token_list)? ')'
  private static boolean security_label_target_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FUNCTION);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeIdentifier(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN)) && r;
    // The argument list is optional, so empty parentheses are accepted. Only a missing ')' affects
    // r.
    r = p && PgGeneratedParserUtil.report_error_(b, security_label_target_6_3(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (security_label_target_6_3_0_0 identifier_token_list)?
  private static boolean security_label_target_6_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_6_3")) return false;
    security_label_target_6_3_0(b, l + 1);
    return true;
  }

  // security_label_target_6_3_0_0 identifier_token_list
  private static boolean security_label_target_6_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_6_3_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The first element pins this group. When it matches but the identifier list does not, the
    // rule is not rolled back; an error is reported instead.
    r = security_label_target_6_3_0_0(b, l + 1);
    p = r;
    r = r && PgDdlParsing.identifier_token_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
