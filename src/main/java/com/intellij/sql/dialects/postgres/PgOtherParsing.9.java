package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class PgOtherParsing {
  // argmode?
  private static boolean security_label_target_6_3_0_0(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once the nesting depth limit is passed, which stops runaway
    // recursion on deep input.
    if (!recursion_guard_(builder, level, "security_label_target_6_3_0_0")) return false;
    // Optional argmode; the result is dropped so this always succeeds.
    PgDdlParsing.argmode(builder, level + 1);
    return true;
  }

  // PG_LARGE PG_OBJECT PG_IDENTIFIER
  private static boolean security_label_target_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // With pin 1, LARGE alone commits this alternative; a missing OBJECT is reported as an error
    // rather than undoing the match.
    boolean result = consumeTokens(builder, 1, PG_LARGE, PG_OBJECT);
    boolean pinned = result; // pin = 1
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once the leading keyword matched, true is returned even if the rest failed, so the enclosing
    // choice tries no other target.
    return result || pinned;
  }

  // PG_LANGUAGE PG_IDENTIFIER
  private static boolean security_label_target_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_8")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_LANGUAGE);
    boolean pinned = result; // pin = 1
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_PROCEDURAL PG_LANGUAGE PG_IDENTIFIER
  private static boolean security_label_target_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_9")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, PG_PROCEDURAL, PG_LANGUAGE);
    boolean pinned = result; // pin = 1
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_ROLE sql_role_reference
  private static boolean security_label_target_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_10")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_ROLE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_SCHEMA sql_schema_reference
  private static boolean security_label_target_11(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_11")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_SCHEMA);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_SEQUENCE sql_sequence_reference
  private static boolean security_label_target_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_12")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_SEQUENCE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_TABLESPACE sql_table_reference
  private static boolean security_label_target_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_13")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_TABLESPACE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_TYPE sql_type_reference
  private static boolean security_label_target_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_14")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_TYPE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_VIEW view_ref
  private static boolean security_label_target_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_15")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_VIEW);
    boolean pinned = result; // pin = 1
    result = result && PgGeneratedParser.view_ref(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // PG_SESSION PG_AUTHORIZATION (PG_DEFAULT | sql_user_reference)
  static boolean session_authorization_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "session_authorization_instruction")) return false;
    // Fails before a marker is created when the statement cannot start with SESSION.
    if (!nextTokenIs(builder, PG_SESSION)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 0 means SESSION and AUTHORIZATION must both match; otherwise the section rolls back and
    // the caller can treat SESSION as a scope keyword.
    result = consumeTokens(builder, 0, PG_SESSION, PG_AUTHORIZATION);
    result = result && session_authorization_instruction_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_DEFAULT | sql_user_reference
  private static boolean session_authorization_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "session_authorization_instruction_2")) return false;
    Marker marker = enter_section_(builder);
    // DEFAULT is taken as a keyword before any user reference is attempted.
    boolean result = consumeToken(builder, PG_DEFAULT);
    if (!result) result = parseReference(builder, level + 1, SQL_USER_REFERENCE);
    // An unpinned section: on failure it rolls back to the marker, so the caller sees no consumed
    // tokens.
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_SESSION | PG_LOCAL
  static boolean session_or_local(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "session_or_local")) return false;
    // Quick check that the next token is LOCAL or SESSION before a section is opened.
    if (!nextTokenIs(builder, "", PG_LOCAL, PG_SESSION)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, PG_SESSION);
    if (!result) result = consumeToken(builder, PG_LOCAL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // <empty> <<to_or_eq>> (schema_path|<<parameter_value_list>>)
  public static boolean set_assignment_left(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_assignment_left")) return false;
    // The _LEFT_ section wraps the node already built just before this rule, so the configuration
    // parameter parsed by set_instruction_0 ends up inside the PG_SET_ASSIGNMENT node.
    Marker marker = enter_section_(builder, level, _LEFT_, PG_SET_ASSIGNMENT, "<set assignment left>");
    boolean result = set_assignment_left_0(builder, level + 1);
    // set_assignment_left_0 always succeeds without consuming anything, so this rule is pinned on
    // entry and always reports success; a broken assignment is left as an error inside the node
    // instead of being rolled back.
    boolean pinned = result; // pin = 1
    // report_error_ records a missing TO or '=' but lets parsing go on, so the value can still be
    // parsed after it.
    result = result && report_error_(builder, PgDdlParsing.to_or_eq(builder, level + 1));
    // pinned comes first so the value part is still parsed when to_or_eq failed; result stays last
    // so that failure still counts.
    result = pinned && set_assignment_left_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // always matches without consuming anything
  private static boolean set_assignment_left_0(PsiBuilder builder, int level) {
    return true;
  }

  // schema_path|<<parameter_value_list>>
  private static boolean set_assignment_left_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_assignment_left_2")) return false;
    Marker marker = enter_section_(builder);
    // The schema path is tried first; on failure the section is rolled back, and the generic value
    // list starts from the same token.
    boolean result = parseSchemaPath(builder, level + 1, false);
    if (!result) result = PgDdlParsing.parameter_value_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // configuration_parameter <<set_assignment_left>>
  //                               |PG_SCHEMA schema_path
  //                               |PG_TIME PG_ZONE (<<timezone>> | PG_LOCAL | PG_DEFAULT)
  //                               |PG_ROLE (PG_NONE|sql_role_reference)
  //                               |session_authorization_instruction
  static boolean set_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction")) return false;
    Marker marker = enter_section_(builder);
    // Pinned once configuration_parameter matches, so the SCHEMA, TIME ZONE and ROLE forms are
    // tried only when no configuration parameter was consumed.
    boolean result = set_instruction_0(builder, level + 1);
    if (!result) result = set_instruction_1(builder, level + 1);
    if (!result) result = set_instruction_2(builder, level + 1);
    if (!result) result = set_instruction_3(builder, level + 1);
    // Last alternative, so after an optional SESSION or LOCAL scope the session-authorization form
    // is still accepted.
    if (!result) result = session_authorization_instruction(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // configuration_parameter <<set_assignment_left>>
  private static boolean set_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = configuration_parameter(builder, level + 1);
    boolean pinned = result; // pin = 1
    result = result && set_assignment_left(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // True whenever configuration_parameter matched, even if the assignment that follows failed.
    return result || pinned;
  }

  // PG_SCHEMA schema_path
  private static boolean set_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_SCHEMA);
    boolean pinned = result; // pin = 1
    // Unlike the SET ... TO path, the flag passed here is true.
    result = result && parseSchemaPath(builder, level + 1, true);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_TIME PG_ZONE (<<timezone>> | PG_LOCAL | PG_DEFAULT)
  private static boolean set_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 commits on TIME; a missing ZONE becomes an error, not a rollback.
    boolean result = consumeTokens(builder, 1, PG_TIME, PG_ZONE);
    boolean pinned = result; // pin = 1
    result = result && set_instruction_2_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<timezone>> | PG_LOCAL | PG_DEFAULT
  private static boolean set_instruction_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_2_2")) return false;
    Marker marker = enter_section_(builder);
    // A timezone value is tried before the LOCAL and DEFAULT keywords.
    boolean result = timezone(builder, level + 1);
    if (!result) result = consumeToken(builder, PG_LOCAL);
    if (!result) result = consumeToken(builder, PG_DEFAULT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_ROLE (PG_NONE|sql_role_reference)
  private static boolean set_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_ROLE);
    boolean pinned = result; // pin = 1
    result = result && set_instruction_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_NONE|sql_role_reference
  private static boolean set_instruction_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_3_1")) return false;
    Marker marker = enter_section_(builder);
    // NONE is matched as a keyword before trying a role reference.
    boolean result = consumeToken(builder, PG_NONE);
    if (!result) result = parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_SET (global_set|session_authorization_instruction|(session_or_local?<<set_instruction>>))
  public static boolean set_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement")) return false;
    // Fails fast on the first token, before a section is opened.
    if (!nextTokenIs(builder, PG_SET)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, PG_SET_STATEMENT, null);
    result = consumeToken(builder, PG_SET);
    // Pinned after SET, so a SET with an unparsable tail still forms a PG_SET_STATEMENT node with
    // an error inside it.
    boolean pinned = result; // pin = 1
    result = result && set_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // global_set|session_authorization_instruction|(session_or_local?<<set_instruction>>)
  private static boolean set_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1")) return false;
    Marker marker = enter_section_(builder);
    // global_set gets the first try; the session forms are reached only after it rolls back.
    boolean result = global_set(builder, level + 1);
    if (!result) result = set_statement_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // session_authorization_instruction|(session_or_local?<<set_instruction>>)
  private static boolean set_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1_1")) return false;
    Marker marker = enter_section_(builder);
    // Tried before session_or_local because both begin with SESSION; if "SET SESSION
    // AUTHORIZATION" fails here it rolls back, and session_or_local then consumes SESSION.
    boolean result = session_authorization_instruction(builder, level + 1);
    if (!result) result = set_statement_1_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // session_or_local?<<set_instruction>>
  private static boolean set_statement_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1_1_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = set_statement_1_1_1_0(builder, level + 1);
    result = result && set_instruction(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // session_or_local?
  private static boolean set_statement_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1_1_1_0")) return false;
    // Optional part; its result is ignored, so a missing SESSION or LOCAL consumes nothing and
    // still succeeds.
    session_or_local(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // configuration_parameter
  //             | PG_SERVER_VERSION
  //             | PG_SERVER_ENCODING
  //             | PG_LC_COLLATE
  //             | PG_LC_CTYPE
  //             | PG_IS_SUPERUSER
  static boolean show_parameter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_parameter")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // configuration_parameter is tried first; the fixed server keywords are reached only if it
    // consumed nothing.
    result = configuration_parameter(builder, level + 1);
    if (!result) result = consumeToken(builder, PG_SERVER_VERSION);
    if (!result) result = consumeToken(builder, PG_SERVER_ENCODING);
    if (!result) result = consumeToken(builder, PG_LC_COLLATE);
    if (!result) result = consumeToken(builder, PG_LC_CTYPE);
    if (!result) result = consumeToken(builder, PG_IS_SUPERUSER);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_SHOW (PG_ALL|show_parameter)
  public static boolean show_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement")) return false;
    if (!nextTokenIs(builder, PG_SHOW)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, PG_SHOW_STATEMENT, null);
    result = consumeToken(builder, PG_SHOW);
    // Pinned after SHOW; a missing or unknown parameter is reported inside the PG_SHOW_STATEMENT
    // node.
    boolean pinned = result; // pin = 1
    result = result && show_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_ALL|show_parameter
  private static boolean show_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1")) return false;
    Marker marker = enter_section_(builder);
    // ALL is checked before show_parameter, so "SHOW ALL" never goes through the parameter rules.
    boolean result = consumeToken(builder, PG_ALL);
    if (!result) result = show_parameter(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_START PG_TRANSACTION [<<tx_mode_list>>]
  public static boolean start_transaction_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "start_transaction_statement")) return false;
    if (!nextTokenIs(builder, PG_START)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, PG_START_TRANSACTION_STATEMENT, null);
    // With pin 2 both START and TRANSACTION must match before the statement commits; "START" alone
    // fails and rolls back so other statement rules can try.
    result = consumeTokens(builder, 2, PG_START, PG_TRANSACTION);
    boolean pinned = result; // pin = 2
    result = result && start_transaction_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [<<tx_mode_list>>]
  private static boolean start_transaction_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "start_transaction_statement_2")) return false;
    // The mode list is optional, so "START TRANSACTION" with nothing after it is complete.
    tx_mode_list(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // string | number
  static boolean string_or_number(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_or_number")) return false;
    Marker marker = enter_section_(builder);
    // A string is tried before a number; on a complete miss the section rolls back and nothing is
    // consumed.
    boolean result = parseString(builder, level + 1);
    if (!result) result = parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }
}
