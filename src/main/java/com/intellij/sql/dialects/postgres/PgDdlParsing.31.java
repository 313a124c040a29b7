package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Recursive-descent rules for PostgreSQL DDL pieces (PostGIS types, primary keys, privilege
 * lists); each rule returns true when it matched, or when it got past its pin point.
 */
public class PgDdlParsing {

  /* ********************************************************** */
  // PG_COMMA <<parseNumber>>
  private static boolean postgis_tail_opt_0_2_0(PsiBuilder b, int l) {
    // Every rule starts with this depth check and fails outright once the nesting limit is
    // reached, so deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "postgis_tail_opt_0_2_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_COMMA);
    // Pinned on the comma: once it is consumed, the section counts as matched even if no number
    // follows, so the error is reported here instead of being undone by backtracking.
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning p as well as r keeps callers from trying other alternatives after a comma was
    // consumed.
    return r || p;
  }

  /* ********************************************************** */
  // PG_GEOGRAPHY postgis_tail_opt
  //         |PG_GEOMETRY postgis_tail_opt
  //         |PG_GEOMETRY_DUMP postgis_tail_opt
  //         |PG_BOX2D
  //         |PG_BOX3D
  //         |PG_GEOMVAL
  //         |PG_ADDBANDARG
  //         |PG_RASTBANDARG
  //         |PG_RASTER
  //         |PG_RECLASSARG
  //         |PG_UNIONARG
  public static boolean postgis_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_type")) return false;
    // Alternatives are tried in order and the first match wins; the three pinned ones end the
    // choice as soon as their keyword is consumed, even if the tail fails.
    Marker m = enter_section_(b, l, 0, PG_TYPE_ELEMENT, "<postgis type>");
    boolean r = postgis_type_0(b, l + 1);
    if (!r) r = postgis_type_1(b, l + 1);
    if (!r) r = postgis_type_2(b, l + 1);
    if (!r) r = consumeToken(b, PG_BOX2D);
    if (!r) r = consumeToken(b, PG_BOX3D);
    if (!r) r = consumeToken(b, PG_GEOMVAL);
    if (!r) r = consumeToken(b, PG_ADDBANDARG);
    if (!r) r = consumeToken(b, PG_RASTBANDARG);
    if (!r) r = consumeToken(b, PG_RASTER);
    if (!r) r = consumeToken(b, PG_RECLASSARG);
    if (!r) r = consumeToken(b, PG_UNIONARG);
    // Not pinned, so when no alternative matches the marker is rolled back and the caller may try
    // something else.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_GEOGRAPHY postgis_tail_opt
  private static boolean postgis_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_type_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GEOGRAPHY);
    p = r; // pin = 1
    r = r && postgis_tail_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_GEOMETRY postgis_tail_opt
  private static boolean postgis_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_type_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GEOMETRY);
    p = r; // pin = 1
    r = r && postgis_tail_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_GEOMETRY_DUMP postgis_tail_opt
  private static boolean postgis_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_type_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GEOMETRY_DUMP);
    p = r; // pin = 1
    r = r && postgis_tail_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name PG_PRIMARY PG_KEY column_list_as_ref_list index_parameter* constraint_attributes?
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Fast exit before any marker is created: only a PG_CONSTRAINT or PG_PRIMARY token can start
    // this rule.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, PG_PRIMARY, PG_KEY);
    // The pin falls on the third element, so "PRIMARY KEY" commits the rule; a missing column list
    // after it is reported as an error, not backtracked.
    p = r; // pin = 3
    // report_error_ records the failure but keeps the result chain going, so later parts still
    // parse for recovery.
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    // Runs whenever pinned, even if the column list failed (p, not r, guards it); the trailing "&&
    // r" keeps the earlier failure in the result.
    r = p && report_error_(b, primary_key_definition_4(b, l + 1)) && r;
    // The optional attributes come last and run the same way once pinned.
    r = p && primary_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_parameter*
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_parameter(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing, which would otherwise repeat
      // forever on the same position.
      if (!empty_element_parsed_guard_(b, "primary_key_definition_4", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are valid, so this always succeeds.
    return true;
  }

  // constraint_attributes
  private static boolean primary_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_5")) return false;
    constraint_attributes(b, l + 1);
    // Optional part: the result of constraint_attributes is ignored, and a missing clause is not
    // an error.
    return true;
  }

  /* ********************************************************** */
  // PG_SELECT | PG_INSERT | PG_UPDATE | PG_DELETE | PG_TRUNCATE | PG_REFERENCES | PG_TRIGGER
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    // "<privilege>" names what was expected in error messages when none of the keywords match.
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, PG_SELECT);
    if (!r) r = consumeToken(b, PG_INSERT);
    if (!r) r = consumeToken(b, PG_UPDATE);
    if (!r) r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_TRUNCATE);
    if (!r) r = consumeToken(b, PG_REFERENCES);
    if (!r) r = consumeToken(b, PG_TRIGGER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_CREATE | PG_CONNECT | PG_TEMPORARY | PG_TEMP
  static boolean privilege_cctt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_cctt")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, PG_CREATE);
    if (!r) r = consumeToken(b, PG_CONNECT);
    if (!r) r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_SELECT | PG_INSERT | PG_UPDATE | PG_REFERENCES
  static boolean privilege_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_column")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, PG_SELECT);
    if (!r) r = consumeToken(b, PG_INSERT);
    if (!r) r = consumeToken(b, PG_UPDATE);
    if (!r) r = consumeToken(b, PG_REFERENCES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_CREATE | PG_USAGE
  static boolean privilege_cu(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_cu")) return false;
    // Fast exit: only PG_CREATE or PG_USAGE can start this rule, so no marker is made otherwise.
    if (!nextTokenIs(b, "<privilege>", PG_CREATE, PG_USAGE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, PG_CREATE);
    if (!r) r = consumeToken(b, PG_USAGE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_SELECT | PG_UPDATE
  static boolean privilege_su(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_su")) return false;
    if (!nextTokenIs(b, "<privilege>", PG_SELECT, PG_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, PG_SELECT);
    if (!r) r = consumeToken(b, PG_UPDATE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_USAGE | PG_SELECT | PG_UPDATE
  static boolean privilege_usu(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_usu")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    r = consumeToken(b, PG_USAGE);
    if (!r) r = consumeToken(b, PG_SELECT);
    if (!r) r = consumeToken(b, PG_UPDATE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // privilege_column column_list_as_ref_list?
  static boolean privilege_with_cols(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_with_cols")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null, "<privilege>");
    // Not pinned: if the privilege keyword is missing the whole rule fails and rolls back.
    r = privilege_column(b, l + 1);
    r = r && privilege_with_cols_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean privilege_with_cols_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_with_cols_1")) return false;
    // Optional column list; its result is ignored so the privilege alone is accepted.
    PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // all_privileges | privilege (PG_COMMA privilege)*
  static boolean privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // all_privileges is tried first; a single privilege keyword is the fallback.
    r = all_privileges(b, l + 1);
    if (!r) r = privileges_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privilege (PG_COMMA privilege)*
  private static boolean privileges_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = privilege(b, l + 1);
    // Pinned on the first privilege, so a bad tail after it stays an error here and the list is
    // not retried as something else.
    p = r; // pin = 1
    r = r && privileges_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA privilege)*
  private static boolean privileges_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privileges_1_1_0(b, l + 1)) break;
      // Ends the comma loop if nothing was consumed, to avoid spinning on the same token.
      if (!empty_element_parsed_guard_(b, "privileges_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA privilege
  private static boolean privileges_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_COMMA);
    // Once a comma is consumed the item is committed; a missing privilege after the comma is
    // reported rather than the comma being given back.
    p = r; // pin = 1
    r = r && privilege(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // all_privileges | PG_CREATE
  static boolean privileges_c(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_c")) return false;
    // Fast exit: only PG_ALL or PG_CREATE can begin either alternative.
    if (!nextTokenIs(b, "", PG_ALL, PG_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = all_privileges(b, l + 1);
    if (!r) r = consumeToken(b, PG_CREATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // all_privileges | privilege_cctt (PG_COMMA privilege_cctt)*
  static boolean privileges_cctt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cctt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as privileges, restricted to CREATE, CONNECT, TEMPORARY and TEMP.
    r = all_privileges(b, l + 1);
    if (!r) r = privileges_cctt_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privilege_cctt (PG_COMMA privilege_cctt)*
  private static boolean privileges_cctt_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cctt_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = privilege_cctt(b, l + 1);
    p = r; // pin = 1
    r = r && privileges_cctt_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA privilege_cctt)*
  private static boolean privileges_cctt_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cctt_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privileges_cctt_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privileges_cctt_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA privilege_cctt
  private static boolean privileges_cctt_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cctt_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && privilege_cctt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // all_privileges | privilege_cu (PG_COMMA privilege_cu)*
  static boolean privileges_cu(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cu")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as privileges, restricted to CREATE and USAGE.
    r = all_privileges(b, l + 1);
    if (!r) r = privileges_cu_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privilege_cu (PG_COMMA privilege_cu)*
  private static boolean privileges_cu_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cu_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = privilege_cu(b, l + 1);
    p = r; // pin = 1
    r = r && privileges_cu_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA privilege_cu)*
  private static boolean privileges_cu_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cu_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privileges_cu_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privileges_cu_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA privilege_cu
  private static boolean privileges_cu_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_cu_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && privilege_cu(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // all_privileges | privilege_su (PG_COMMA privilege_su)*
  static boolean privileges_su(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_su")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as privileges, restricted to SELECT and UPDATE.
    r = all_privileges(b, l + 1);
    if (!r) r = privileges_su_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privilege_su (PG_COMMA privilege_su)*
  private static boolean privileges_su_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_su_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = privilege_su(b, l + 1);
    p = r; // pin = 1
    r = r && privileges_su_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA privilege_su)*
  private static boolean privileges_su_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_su_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privileges_su_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privileges_su_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA privilege_su
  private static boolean privileges_su_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_su_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && privilege_su(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // all_privileges | PG_USAGE
  static boolean privileges_u(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_u")) return false;
    // Fast exit: only PG_ALL or PG_USAGE can begin either alternative.
    if (!nextTokenIs(b, "", PG_ALL, PG_USAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = all_privileges(b, l + 1);
    if (!r) r = consumeToken(b, PG_USAGE);
    exit_section_(b, m, null, r);
    return r;
  }

}
