package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

// Grammar rules for Postgres statements and clauses such as FETCH, FORCE, LOCK, LISTEN and LOAD,
// along with their helper rules.
public class PgOtherParsing {

  /* ********************************************************** */
  // PG_FETCH fetch_statement_1 cursor_reference
  public static boolean fetch_statement(PsiBuilder b, int l) {
    // Each nested rule gets l + 1, so l tracks depth and the guard turns runaway recursion into a
    // plain failed match.
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    // Cheap lookahead: without FETCH no marker is opened and nothing is consumed.
    if (!nextTokenIs(b, PG_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_FETCH_STATEMENT, null);
    r = consumeToken(b, PG_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    // fetch_statement_1 always returns true, so the pin takes hold as soon as FETCH is consumed.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Once pinned this returns true even when the cursor reference is missing. A bare "FETCH"
    // still becomes a PG_FETCH_STATEMENT, with the error inside it, rather than being offered to
    // other statement rules.
    return r || p;
  }

  // (fetch_statement_1_0)?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    // Result ignored on purpose: both direction and FROM/IN may be absent.
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // cursor_direction? (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_statement_1_0_0(b, l + 1);
    r = r && fetch_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction?
  private static boolean fetch_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_0")) return false;
    cursor_direction(b, l + 1);
    return true;
  }

  // (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_1")) return false;
    fetch_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // PG_FROM | PG_IN
  private static boolean fetch_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_FROM);
    if (!r) r = consumeToken(b, PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FORCE PG_NOT PG_NULL column_list
  static boolean force_part_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "force_part_from")) return false;
    // FORCE NOT NULL and FORCE QUOTE both begin with FORCE. Each section rolls back on failure, so
    // a caller can try the other after this one fails.
    if (!nextTokenIs(b, PG_FORCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, new IElementType[]{PG_FORCE, PG_NOT, PG_NULL});
    r = r && PgGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FORCE PG_QUOTE force_part_to_2
  static boolean force_part_to(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "force_part_to")) return false;
    if (!nextTokenIs(b, PG_FORCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, new IElementType[]{PG_FORCE, PG_QUOTE});
    r = r && force_part_to_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list | PG_OP_MUL
  private static boolean force_part_to_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "force_part_to_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The column list is tried before "*".
    r = PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = consumeToken(b, PG_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_TEXT | PG_CSV | PG_BINARY
  static boolean format_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TEXT);
    if (!r) r = consumeToken(b, PG_CSV);
    if (!r) r = consumeToken(b, PG_BINARY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_constraints | set_transaction | set_session_characteristics
  static boolean global_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = global_set_0(b, l + 1);
    if (!r) r = global_set_1(b, l + 1);
    if (!r) r = global_set_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_CONSTRAINTS (PG_ALL | constraint_ref (PG_COMMA constraint_ref)*) (PG_DEFERRED | PG_IMMEDIATE)?
  private static boolean global_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CONSTRAINTS);
    r = r && global_set_0_1(b, l + 1);
    r = r && global_set_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ALL | constraint_ref (PG_COMMA constraint_ref)*
  private static boolean global_set_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = global_set_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_ref (PG_COMMA constraint_ref)*
  private static boolean global_set_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    r = r && global_set_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_COMMA constraint_ref)*
  private static boolean global_set_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1_1_1")) return false;
    // c is the position before each iteration, so the guard can tell whether the element consumed
    // anything.
    int c = current_position_(b);
    while (true) {
      if (!global_set_0_1_1_1_0(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "global_set_0_1_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA constraint_ref
  private static boolean global_set_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_DEFERRED | PG_IMMEDIATE)?
  private static boolean global_set_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_2")) return false;
    global_set_0_2_0(b, l + 1);
    return true;
  }

  // PG_DEFERRED | PG_IMMEDIATE
  private static boolean global_set_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_DEFERRED);
    if (!r) r = consumeToken(b, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_TRANSACTION (PG_SNAPSHOT <<string>> | tx_mode_list)
  private static boolean global_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TRANSACTION);
    r = r && global_set_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SNAPSHOT <<string>> | tx_mode_list
  private static boolean global_set_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SNAPSHOT is tried first. If it matches but no string follows, that section fails and
    // tx_mode_list gets the next try.
    r = global_set_1_1_0(b, l + 1);
    if (!r) r = tx_mode_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SNAPSHOT <<string>>
  private static boolean global_set_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SNAPSHOT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SESSION PG_CHARACTERISTICS PG_AS PG_TRANSACTION tx_mode_list
  private static boolean global_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four keywords must appear in this order, and there is no pin, so a partial match fails
    // the whole alternative.
    r = consumeTokens(b, 0, new IElementType[]{PG_SESSION, PG_CHARACTERISTICS, PG_AS, PG_TRANSACTION});
    r = r && tx_mode_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LANGUAGE (PG_SQL | PG_C | string_or_token)
  static boolean language_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_spec")) return false;
    if (!nextTokenIs(b, PG_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_LANGUAGE);
    // Pinned on LANGUAGE: after it, a missing or unknown language name is reported here rather
    // than failing language_spec.
    p = r; // pin = 1
    r = r && language_spec_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SQL | PG_C | string_or_token
  private static boolean language_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_spec_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_SQL);
    if (!r) r = consumeToken(b, PG_C);
    if (!r) r = PgDdlParsing.string_or_token(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LISTEN <<identifier>>
  public static boolean listen_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listen_statement")) return false;
    if (!nextTokenIs(b, PG_LISTEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LISTEN);
    // No pin and the node type is passed to exit_section_. "LISTEN" without an identifier
    // therefore fails entirely and yields no PG_LISTEN_STATEMENT.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, PG_LISTEN_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LOAD <<string>>
  public static boolean load_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_statement")) return false;
    if (!nextTokenIs(b, PG_LOAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LOAD);
    r = r && parseString(b, l + 1);
    // Same as LISTEN: the node is created only when the string is also present.
    exit_section_(b, m, PG_LOAD_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ACCESS (PG_SHARE | PG_EXCLUSIVE)
  //   | PG_ROW (PG_SHARE | PG_EXCLUSIVE)
  //   | PG_SHARE (PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE)?
  //   | PG_EXCLUSIVE
  static boolean lock_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with a different token (ACCESS, ROW, SHARE, EXCLUSIVE), so their
    // order does not change what matches.
    r = lock_mode_0(b, l + 1);
    if (!r) r = lock_mode_1(b, l + 1);
    if (!r) r = lock_mode_2(b, l + 1);
    if (!r) r = consumeToken(b, PG_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ACCESS (PG_SHARE | PG_EXCLUSIVE)
  private static boolean lock_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ACCESS);
    r = r && lock_mode_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SHARE | PG_EXCLUSIVE
  private static boolean lock_mode_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SHARE);
    if (!r) r = consumeToken(b, PG_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ROW (PG_SHARE | PG_EXCLUSIVE)
  private static boolean lock_mode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROW);
    r = r && lock_mode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SHARE | PG_EXCLUSIVE
  private static boolean lock_mode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SHARE);
    if (!r) r = consumeToken(b, PG_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SHARE (PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE)?
  private static boolean lock_mode_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SHARE);
    // lock_mode_2_1 always succeeds, so a lone SHARE is a complete lock mode; "SHARE ROW
    // EXCLUSIVE" and "SHARE UPDATE EXCLUSIVE" extend it.
    r = r && lock_mode_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE)?
  private static boolean lock_mode_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1")) return false;
    lock_mode_2_1_0(b, l + 1);
    return true;
  }

  // PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE
  private static boolean lock_mode_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1_0")) return false;
    Marker m = enter_section_(b);
    // Both pairs need EXCLUSIVE after the first word. "SHARE ROW" without it does not match as a
    // two-token suffix.
    boolean r = parseTokens(b, 0, new IElementType[]{PG_ROW, PG_EXCLUSIVE});
    if (!r) r = parseTokens(b, 0, new IElementType[]{PG_UPDATE, PG_EXCLUSIVE});
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LOCK lock_statement_1 lock_statement_2 table_ref_list lock_statement_4 lock_statement_5
  public static boolean lock_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement")) return false;
    if (!nextTokenIs(b, PG_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_LOCK_STATEMENT, null);
    r = consumeToken(b, PG_LOCK);
    r = r && lock_statement_1(b, l + 1);
    // Pinned after the optional part that follows LOCK, so any LOCK keyword commits this rule and
    // the method returns true.
    p = r; // pin = 2
    // report_error_ records a missing part but lets parsing continue, so later parts are still
    // tried.
    r = r && report_error_(b, lock_statement_2(b, l + 1));
    // Gated on p, not r: the table list is parsed even if the previous part failed. The trailing
    // "&& r" keeps an earlier failure in the result.
    r = p && report_error_(b, PgDdlParsing.table_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, lock_statement_4(b, l + 1)) && r;
    // Unlike the parts before it, this last part is not wrapped in report_error_.
    r = p && lock_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
