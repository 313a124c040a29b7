package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  /**
   * This is the recovery predicate handed to exit_section_ in rule_command_list_item. It is kept
   * in a static field so each list item reuses the same object.
   */
  static final Parser rule_command_item_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rule_command_item_recover(b, l + 1);
    }
  };


  /* ********************************************************** */
  // role_ref [ , role_ref ]*
  static boolean role_ref_list(PsiBuilder b, int l) {
    // Each rule returns false once the nesting level l passes the recursion limit, so deeply
    // nested input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "role_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // Once the first role reference is parsed, the list counts as present, and errors in later
    // elements are reported inside it.
    p = r; // pin = role_ref
    r = r && role_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , role_ref ]*
  private static boolean role_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!role_ref_list_1_0(b, l + 1)) break;
      // A pinned ", role_ref" returns true after consuming only the comma, so the loop still
      // advances. This guard ends the loop only when no progress was made.
      if (!empty_element_parsed_guard_(b, "role_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , role_ref
  private static boolean role_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | notify_statement
  static boolean rule_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgDmlParsing.select_statement(b, l + 1);
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = PgDmlParsing.update_statement(b, l + 1);
    if (!r) r = PgDmlParsing.delete_statement(b, l + 1);
    if (!r) r = PgOtherParsing.notify_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !( SELECT | INSERT | UPDATE | DELETE | VALUES | TABLE | WITH | NOTIFY | LEFT_PAREN | RIGHT_PAREN )
  static boolean rule_command_item_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_item_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !rule_command_item_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SELECT | INSERT | UPDATE | DELETE | VALUES | TABLE | WITH | NOTIFY | LEFT_PAREN | RIGHT_PAREN
  private static boolean rule_command_item_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_item_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_SELECT);
    if (!r) r = consumeTokenFast(b, PG_INSERT);
    if (!r) r = consumeTokenFast(b, PG_UPDATE);
    if (!r) r = consumeTokenFast(b, PG_DELETE);
    if (!r) r = consumeTokenFast(b, PG_VALUES);
    if (!r) r = consumeTokenFast(b, PG_TABLE);
    if (!r) r = consumeTokenFast(b, PG_WITH);
    if (!r) r = consumeTokenFast(b, PG_NOTIFY);
    if (!r) r = consumeTokenFast(b, PG_LEFT_PAREN);
    if (!r) r = consumeTokenFast(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // left_paren rule_command_list_item+ right_paren
  static boolean rule_command_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = left_paren
    // report_error_ flags a missing or broken item but lets parsing go on to the closing paren.
    r = r && report_error_(b, rule_command_list_1(b, l + 1));
    // The closing paren is still attempted when the items failed, because the open paren pinned
    // the rule. The order "p && consume && r" makes sure the consume runs even when r is false.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rule_command_list_item+
  private static boolean rule_command_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_list_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rule_command_list_item(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!rule_command_list_item(b, l + 1)) break;
      // This stops the loop if an iteration consumed nothing, so a zero-width match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "rule_command_list_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // rule_command ( ; | & right_paren )
  static boolean rule_command_list_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_list_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rule_command(b, l + 1);
    p = r; // pin = rule_command
    r = r && rule_command_list_item_1(b, l + 1);
    // Because rule_command is pinned, a command that lacks its trailing ';' or ')' still counts as
    // matched, and the recovery parser then skips tokens until one of the recover tokens appears.
    // This keeps one broken command from swallowing the commands after it.
    exit_section_(b, l, m, r, p, rule_command_item_recover_parser_);
    return r || p;
  }

  // ; | & right_paren
  private static boolean rule_command_list_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_list_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SEMICOLON);
    if (!r) r = rule_command_list_item_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // & right_paren
  private static boolean rule_command_list_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_command_list_item_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SELECT | INSERT | UPDATE | DELETE
  static boolean rule_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rule_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SELECT);
    if (!r) r = consumeToken(b, PG_INSERT);
    if (!r) r = consumeToken(b, PG_UPDATE);
    if (!r) r = consumeToken(b, PG_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (left_paren number (, number )? right_paren)?
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // left_paren number (, number )? right_paren
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = left_paren
    // After '(' is pinned, a missing number is reported, and the optional ", number" and ')' are
    // still tried.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (, number )?
  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  // , number
  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // After a comma, a missing second number gives an error inside this clause instead of
    // backtracking over the comma.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_table_statement
  //   | create_view_statement
  //   | create_materialized_view_statement
  //   | create_index_statement
  //   | create_sequence_statement
  //   | create_trigger_statement
  //   | create_event_trigger_statement
  //   | grant_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element")) return false;
    // This is a quick rejection so that none of the eight alternatives is tried unless the next
    // token is CREATE or GRANT.
    if (!nextTokenIs(b, "", PG_CREATE, PG_GRANT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_event_trigger_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // schema_ref [ , schema_ref ]*
  static boolean schema_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    p = r; // pin = schema_ref
    r = r && schema_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , schema_ref ]*
  private static boolean schema_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!schema_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "schema_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , schema_ref
  private static boolean schema_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier = string_or_token
  static boolean search_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_option")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && string_or_token(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // search_option [ , search_option ]*
  static boolean search_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_option_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = search_option(b, l + 1);
    p = r; // pin = search_option
    r = r && search_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , search_option ]*
  private static boolean search_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!search_option_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "search_option_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , search_option
  private static boolean search_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_option_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && search_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // increment [ by ] number
  //   | minvalue number
  //   | maxvalue number
  //   | no (maxvalue | minvalue | cycle)
  //   | cycle
  //   | start [ with ] number
  //   | cache number
  //   | sequence_option_7
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_CYCLE);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = sequence_option_6(b, l + 1);
    if (!r) r = sequence_option_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // increment [ by ] number
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INCREMENT);
    r = r && sequence_option_0_1(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ by ]
  private static boolean sequence_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0_1")) return false;
    consumeToken(b, PG_BY);
    return true;
  }

  // minvalue number
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // maxvalue number
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // no (maxvalue | minvalue | cycle)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NO);
    r = r && sequence_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // maxvalue | minvalue | cycle
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MAXVALUE);
    if (!r) r = consumeToken(b, PG_MINVALUE);
    if (!r) r = consumeToken(b, PG_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // start [ with ] number
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_START);
    r = r && sequence_option_5_1(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ with ]
  private static boolean sequence_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5_1")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // cache number
  private static boolean sequence_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
