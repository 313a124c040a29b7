package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Statement fragments for PostgreSQL DDL. Each method returns true only if its rule matched, and a
 * failed rule leaves the input where it was.
 */
public class PgDdlParsing {

  // RESET (ALL | configuration_parameter)
  private static boolean function_action_10(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l, so very deep input fails here instead of
    // overflowing the stack.
    if (!recursion_guard_(b, l, "function_action_10")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_RESET);
    r = r && function_action_10_1(b, l + 1);
    // With a null element type, exit_section_ only closes the marker on success and rewinds to it
    // on failure, so a partial RESET match leaves nothing consumed.
    exit_section_(b, p, null, r);
    return r;
  }

  // ALL | configuration_parameter
  private static boolean function_action_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_10_1")) return false;
    boolean r;
    Marker p = enter_section_(b);
    // ALL is tried before configuration_parameter, so the keyword is never taken as a parameter
    // name.
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN
  //  [parameter_prototype ( COMMA parameter_prototype)*]
  //  RIGHT_PAREN
  static boolean function_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_prototype")) return false;
    // This cheap look-ahead rejects non-parenthesised input before any marker is opened.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    // The parameter list is optional, so "()" matches and the rule only needs the closing
    // parenthesis.
    r = r && function_prototype_1(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, p, null, r);
    return r;
  }

  // [parameter_prototype ( COMMA parameter_prototype)*]
  private static boolean function_prototype_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_prototype_1")) return false;
    // The result is ignored because the list is optional, and a failed attempt has already been
    // rewound inside it.
    function_prototype_1_0(b, l + 1);
    return true;
  }

  // parameter_prototype ( COMMA parameter_prototype)*
  private static boolean function_prototype_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_prototype_1_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    // Parameter names are read with identifier_token_parser_, which takes a single identifier
    // token.
    r = PgPlParsing.parameter_prototype(b, l + 1, identifier_token_parser_);
    r = r && function_prototype_1_0_1(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // ( COMMA parameter_prototype)*
  private static boolean function_prototype_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_prototype_1_0_1")) return false;
    int c = current_position_(b);
    // Each pass reads one ", parameter". A trailing comma as in "(a, )" rewinds that pass, leaves
    // the comma in place, and then RIGHT_PAREN fails for the whole prototype.
    while (true) {
      if (!function_prototype_1_0_1_0(b, l + 1)) break;
      // This stops the loop if a pass succeeded without moving the position, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "function_prototype_1_0_1", c)) break;
      // The start position is reset for each pass, so the guard compares against the latest
      // iteration only.
      c = current_position_(b);
    }
    return true;
  }

  // COMMA parameter_prototype
  private static boolean function_prototype_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_prototype_1_0_1_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgPlParsing.parameter_prototype(b, l + 1, identifier_token_parser_);
    exit_section_(b, p, null, r);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_local")) return false;
    if (!nextTokenIs(b, "", PG_GLOBAL, PG_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_GLOBAL);
    if (!r) r = consumeToken(b, PG_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // one of the GRANT target forms, tried in order
  static boolean grant_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Column-level privileges are tried before plain table privileges because both end in ON
    // TABLE. The column form must get its chance first, and if it fails the input is replayed for
    // grant_body_1.
    r = grant_body_0(b, l + 1);
    if (!r) r = grant_body_1(b, l + 1);
    if (!r) r = grant_body_2(b, l + 1);
    if (!r) r = grant_body_3(b, l + 1);
    if (!r) r = grant_body_4(b, l + 1);
    if (!r) r = grant_body_5(b, l + 1);
    if (!r) r = grant_body_6(b, l + 1);
    if (!r) r = grant_body_7(b, l + 1);
    if (!r) r = grant_body_8(b, l + 1);
    if (!r) r = grant_body_9(b, l + 1);
    if (!r) r = grant_body_10(b, l + 1);
    if (!r) r = grant_body_11(b, l + 1);
    if (!r) r = grant_body_12(b, l + 1);
    if (!r) r = grant_body_13(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_privileges ON TABLE table_ref_list
  private static boolean grant_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = column_privileges(b, l + 1);
    // With pin 0 every listed token must follow in order, otherwise the whole sequence fails.
    r = r && consumeTokens(b, 0, PG_ON, PG_TABLE);
    r = r && table_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges ON (ALL TABLES IN SCHEMA schema_ref_list| TABLE table_ref_list)
  private static boolean grant_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_1")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_1_2(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA schema_ref_list| TABLE table_ref_list
  private static boolean grant_body_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two target forms start with different keywords, ALL or TABLE, so at most one can match.
    r = grant_body_1_2_0(b, l + 1);
    if (!r) r = grant_body_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA schema_ref_list
  private static boolean grant_body_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_1_2_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    // The ALL form covers every table in the listed schemas instead of naming tables.
    r = consumeTokens(b, 0, PG_ALL, PG_TABLES, PG_IN, PG_SCHEMA);
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // TABLE table_ref_list
  private static boolean grant_body_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_1_2_1")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_TABLE);
    r = r && table_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_usu ON (ALL SEQUENCES IN SCHEMA schema_ref_list| SEQUENCE sequence_ref_list)
  private static boolean grant_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges_usu(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_2_2(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // ALL SEQUENCES IN SCHEMA schema_ref_list| SEQUENCE sequence_ref_list
  private static boolean grant_body_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This has the same shape as the table case, with SEQUENCES/SEQUENCE as the keywords.
    r = grant_body_2_2_0(b, l + 1);
    if (!r) r = grant_body_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SEQUENCES IN SCHEMA schema_ref_list
  private static boolean grant_body_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeTokens(b, 0, PG_ALL, PG_SEQUENCES, PG_IN, PG_SCHEMA);
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // SEQUENCE sequence_ref_list
  private static boolean grant_body_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_1")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_SEQUENCE);
    r = r && sequence_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_cctt ON DATABASE database_ref_list
  private static boolean grant_body_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_3")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges_cctt(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_DATABASE);
    r = r && database_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_u ON DOMAIN domain_ref_list
  private static boolean grant_body_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4")) return false;
    boolean r;
    Marker p = enter_section_(b);
    // privileges_u also starts grant_body_5 and grant_body_7. Only the keyword after ON (DOMAIN,
    // FOREIGN, LANGUAGE) tells them apart, so a failed attempt rewinds and the next one re-reads
    // the privileges.
    r = privileges_u(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_DOMAIN);
    r = r && domain_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_u ON FOREIGN (SERVER server_ref_list
  //    |DATA WRAPPER foreign_data_wrapper_reference (COMMA foreign_data_wrapper_reference)*)
  private static boolean grant_body_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_5")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges_u(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_FOREIGN);
    r = r && grant_body_5_3(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // SERVER server_ref_list
  //    |DATA WRAPPER foreign_data_wrapper_reference (COMMA foreign_data_wrapper_reference)*
  private static boolean grant_body_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_5_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After ON FOREIGN, SERVER and DATA WRAPPER are the two forms that can follow.
    r = grant_body_5_3_0(b, l + 1);
    if (!r) r = grant_body_5_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SERVER server_ref_list
  private static boolean grant_body_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_5_3_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_SERVER);
    r = r && server_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // DATA WRAPPER foreign_data_wrapper_reference (COMMA foreign_data_wrapper_reference)*
  private static boolean grant_body_5_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_5_3_1")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeTokens(b, 0, PG_DATA, PG_WRAPPER);
    // Wrappers are parsed one at a time, not through a list rule. For example, "DATA WRAPPER w1,
    // w2" yields two wrapper references.
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    r = r && grant_body_5_3_1_3(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // (COMMA foreign_data_wrapper_reference)*
  private static boolean grant_body_5_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_5_3_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_body_5_3_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_body_5_3_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA foreign_data_wrapper_reference
  private static boolean grant_body_5_3_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_5_3_1_3_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(b, p, null, r);
    return r;
  }

  // execute_privileges ON (ALL FUNCTIONS IN SCHEMA schema_ref_list
  //    | FUNCTION function_reference parameter_list (COMMA function_reference parameter_list)*)
  private static boolean grant_body_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_6")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = execute_privileges(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_6_2(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // ALL FUNCTIONS IN SCHEMA schema_ref_list
  //    | FUNCTION function_reference parameter_list (COMMA function_reference parameter_list)*
  private static boolean grant_body_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_body_6_2_0(b, l + 1);
    if (!r) r = grant_body_6_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL FUNCTIONS IN SCHEMA schema_ref_list
  private static boolean grant_body_6_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_6_2_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeTokens(b, 0, PG_ALL, PG_FUNCTIONS, PG_IN, PG_SCHEMA);
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // FUNCTION function_reference parameter_list (COMMA function_reference parameter_list)*
  private static boolean grant_body_6_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_6_2_1")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_FUNCTION);
    // Each function reference must be followed by its parameter list, for example "FUNCTION
    // f(int), g(text)".
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && PgPlParsing.parameter_list(b, l + 1);
    r = r && grant_body_6_2_1_3(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // (COMMA function_reference parameter_list)*
  private static boolean grant_body_6_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_6_2_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      // A trailing comma rewinds this pass, and the comma is left for whatever follows grant_body.
      if (!grant_body_6_2_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_body_6_2_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA function_reference parameter_list
  private static boolean grant_body_6_2_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_6_2_1_3_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && PgPlParsing.parameter_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_u ON LANGUAGE language_ref_list
  private static boolean grant_body_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_7")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges_u(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_LANGUAGE);
    r = r && language_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_su ON LARGE OBJECT number_list
  private static boolean grant_body_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_8")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges_su(b, l + 1);
    // Large objects are identified by numbers, not by name references.
    r = r && consumeTokens(b, 0, PG_ON, PG_LARGE, PG_OBJECT);
    r = r && number_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  // privileges_cu ON SCHEMA schema_ref_list
  private static boolean grant_body_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_9")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = privileges_cu(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_SCHEMA);
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, p, null, r);
    return r;
  }

  /**
   * This parser is shared and stateless, and it reads exactly one identifier token at the next
   * depth level.
   */
  static final Parser identifier_token_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    }
  };
}
