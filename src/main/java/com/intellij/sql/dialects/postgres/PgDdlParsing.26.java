package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class PgDdlParsing {

  /**
   * Nesting depth l rises by one per call, and every rule here returns false once recursion_guard_
   * rejects that depth. Failure rolls back the section, so ON TABLESPACE is never left
   * half-consumed.
   */
  private static boolean grant_body_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_10")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = privileges_c(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_TABLESPACE);
    r = r && tablespace_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_body_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_11")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = privileges_u(b, l + 1);
    r = r && consumeTokens(b, 0, PG_ON, PG_TYPE);
    r = r && type_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Same ON table_ref_list tail as grant_body_13; only the privilege list in front differs, column
   * privileges here.
   */
  private static boolean grant_body_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_12")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = column_privileges(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && table_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_body_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_13")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = privileges(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && table_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT OPTION FOR
  static boolean grant_option_for(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_for")) {
      return false;
    }
    // The result is ignored and true is returned, so the clause is optional and never fails the
    // caller.
    parseTokens(b, 0, PG_GRANT, PG_OPTION, PG_FOR);
    return true;
  }

  // WITH GRANT OPTION
  static boolean grant_option_with(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_with")) {
      return false;
    }
    // Optional like grant_option_for, so the last step of grant_statement_1_0 never fails.
    parseTokens(b, 0, PG_WITH, PG_GRANT, PG_OPTION);
    return true;
  }

  // GRANT (grant_body TO grantees grant_option_with
  //       | role_ref_list TO role_ref_list [WITH ADMIN OPTION | GRANTED BY grantee])
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_GRANT)) {
      return false;
    }
    boolean r, p;
    // Pinned on GRANT: once the keyword is consumed, the method returns true even if the rest does
    // not parse. This keeps the GRANT_STATEMENT node for a partial statement.
    Marker m = enter_section_(b, l, 0, PG_GRANT_STATEMENT, null);
    r = consumeToken(b, PG_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_body TO grantees grant_option_with
  // | role_ref_list TO role_ref_list [WITH ADMIN OPTION | GRANTED BY grantee]
  private static boolean grant_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1")) {
      return false;
    }
    // Ordered choice. The privilege form is tried first, and a failed attempt is rolled back
    // before the role-membership form is tried. Whenever the first form matches in full, the
    // second is never tried.
    Marker m = enter_section_(b);
    boolean r = grant_statement_1_0(b, l + 1);
    if (!r) r = grant_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant_body TO grantees grant_option_with
  private static boolean grant_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = grant_body(b, l + 1);
    r = r && consumeToken(b, PG_TO);
    r = r && grantees(b, l + 1);//grantee (',' grantee)*
    r = r && grant_option_with(b, l + 1);//[WITH GRANT OPTION]
    exit_section_(b, m, null, r);
    return r;
  }

  // role_ref_list TO role_ref_list [WITH ADMIN OPTION | GRANTED BY grantee]
  private static boolean grant_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1_1")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = role_ref_list(b, l + 1);
    r = r && consumeToken(b, PG_TO);
    r = r && role_ref_list(b, l + 1);
    r = r && grant_statement_1_1_3(b, l + 1);//[WITH ADMIN OPTION | GRANTED BY grantee]
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH ADMIN OPTION | GRANTED BY grantee]
  private static boolean grant_statement_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1_1_3")) {
      return false;
    }
    // Optional tail: true even when neither alternative matches.
    grant_statement_1_1_3_0(b, l + 1);
    return true;
  }

  // WITH ADMIN OPTION | GRANTED BY grantee
  private static boolean grant_statement_1_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1_1_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    // WITH ADMIN OPTION is all-or-nothing. WITH followed by anything else rolls back, and the
    // input is then tried as GRANTED BY.
    boolean r = parseTokens(b, 0, PG_WITH, PG_ADMIN, PG_OPTION);
    if (!r) r = grant_statement_1_1_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANTED BY grantee
  private static boolean grant_statement_1_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1_1_3_0_1")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, PG_GRANTED, PG_BY);
    r = r && grantee(b, l + 1);//PUBLIC | GROUP? role
    exit_section_(b, m, null, r);
    return r;
  }

  // PUBLIC | GROUP? role
  static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) {
      return false;
    }
    Marker m = enter_section_(b);
    // PUBLIC is taken as a keyword first; only otherwise is a role reference parsed.
    boolean r = consumeToken(b, PG_PUBLIC);
    if (!r) r = grantee_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP? role
  private static boolean grantee_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_1")) {
      return false;
    }
    Marker m = enter_section_(b);
    // If GROUP is consumed but no role reference follows, the whole section rolls back, taking
    // GROUP with it.
    boolean r = grantee_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP?
  private static boolean grantee_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_1_0")) {
      return false;
    }
    // GROUP is optional, so this step always succeeds.
    consumeToken(b, PG_GROUP);
    return true;
  }

  // grantee (',' grantee)*
  static boolean grantees(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantees")) {
      return false;
    }
    boolean r, p;
    // Pinned on the first grantee. The tail after it always returns true, so the result equals
    // whether one grantee was parsed.
    Marker m = enter_section_(b, l, 0);
    r = grantee(b, l + 1);
    p = r;
    r = r && grantees_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' grantee)*
  private static boolean grantees_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantees_1")) {
      return false;
    }
    while (true) {
      int c = current_position_(b);
      if (!grantees_1_0(b, l + 1)) {
        break;
      }
      // Stops the loop if an iteration reported success without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "grantees_1", c)) {
        break;
      }
    }
    return true;
  }

  // ',' grantee
  private static boolean grantees_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantees_1_0")) {
      return false;
    }
    boolean r, p;
    // Pinned on the comma: "TO alice, WITH" consumes the comma and returns true even though no
    // grantee follows. The loop then ends on the next pass, when no comma is found.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && grantee(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SUPERUSER
  // | NOSUPERUSER
  // | CREATEDB
  // | NOCREATEDB
  // | CREATEROLE
  // | NOCREATEROLE
  // | CREATEUSER
  // | NOCREATEUSER
  // | INHERIT
  // | NOINHERIT
  // | LOGIN
  // | NOLOGIN
  // | REPLICATION
  // | NOREPLICATION
  // | [ENCRYPTED|UNENCRYPTED] PASSWORD STRING
  // | VALID UNTIL 'timestamp'
  // | IN ROLE role_ref_list
  // | IN GROUP role_ref_list
  // | ROLE role_ref_list
  // | ADMIN role_ref_list
  // | USER role_ref_list
  // | SYSID NUMBER
  static boolean group_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option")) {
      return false;
    }
    boolean r;
    // Ordered choice of single keywords, then multi-token forms. Each failed multi-token form
    // rolls back its own section, so "IN GROUP x" first fails IN ROLE and then matches
    // group_option_17.
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SUPERUSER);
    if (!r) r = consumeToken(b, PG_NOSUPERUSER);
    if (!r) r = consumeToken(b, PG_CREATEDB);
    if (!r) r = consumeToken(b, PG_NOCREATEDB);
    if (!r) r = consumeToken(b, PG_CREATEROLE);
    if (!r) r = consumeToken(b, PG_NOCREATEROLE);
    if (!r) r = consumeToken(b, PG_CREATEUSER);
    if (!r) r = consumeToken(b, PG_NOCREATEUSER);
    if (!r) r = consumeToken(b, PG_INHERIT);
    if (!r) r = consumeToken(b, PG_NOINHERIT);
    if (!r) r = consumeToken(b, PG_LOGIN);
    if (!r) r = consumeToken(b, PG_NOLOGIN);
    if (!r) r = consumeToken(b, PG_REPLICATION);
    if (!r) r = consumeToken(b, PG_NOREPLICATION);
    if (!r) r = group_option_14(b, l + 1);
    if (!r) r = group_option_15(b, l + 1);
    if (!r) r = group_option_16(b, l + 1);
    if (!r) r = group_option_17(b, l + 1);
    if (!r) r = group_option_18(b, l + 1);
    if (!r) r = group_option_19(b, l + 1);
    if (!r) r = group_option_20(b, l + 1);
    if (!r) r = group_option_21(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ENCRYPTED|UNENCRYPTED] PASSWORD STRING
  private static boolean group_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_14")) {
      return false;
    }
    Marker m = enter_section_(b);
    // ENCRYPTED or UNENCRYPTED without a following PASSWORD fails the section and is rolled back.
    boolean r = group_option_14_0(b, l + 1);
    r = r && consumeToken(b, PG_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ENCRYPTED|UNENCRYPTED]
  private static boolean group_option_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_14_0")) {
      return false;
    }
    group_option_14_0_0(b, l + 1);
    return true;
  }

  // ENCRYPTED|UNENCRYPTED
  private static boolean group_option_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_14_0_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = consumeToken(b, PG_UNENCRYPTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALID UNTIL 'timestamp'
  private static boolean group_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_15")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    // Matched by token text rather than by token type.
    r = r && consumeToken(b, "timestamp");
    exit_section_(b, m, null, r);
    return r;
  }

  // IN ROLE role_ref_list
  private static boolean group_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_16")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, PG_IN, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN GROUP role_ref_list
  private static boolean group_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_17")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, PG_IN, PG_GROUP);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE role_ref_list
  private static boolean group_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_18")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADMIN role_ref_list
  private static boolean group_option_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_19")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ADMIN);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER role_ref_list
  private static boolean group_option_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_20")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_USER);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSID NUMBER
  private static boolean group_option_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_option_21")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_SYSID);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HANDLER function_ref
  //| NO HANDLER
  static boolean handler_no_handler(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_no_handler")) {
      return false;
    }
    // Quick check: unless the next token is HANDLER or NO, returns false without opening a
    // section.
    if (!nextTokenIs(b, "", PG_HANDLER, PG_NO)) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = handler_no_handler_0(b, l + 1);
    // Reached when HANDLER is not followed by a function reference, or when the input starts with
    // NO; NO must be followed by HANDLER.
    if (!r) r = parseTokens(b, 0, PG_NO, PG_HANDLER);
    exit_section_(b, m, null, r);
    return r;
  }

  // HANDLER function_ref
  private static boolean handler_no_handler_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_no_handler_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_HANDLER);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER (',' IDENTIFIER)*
  static boolean identifier_token_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier_token_list")) {
      return false;
    }
    boolean r, p;
    // Pinned on the first identifier, so the list is reported as parsed once one identifier is
    // consumed.
    Marker m = enter_section_(b, l, 0);
    r = consumeIdentifier(b, l + 1);
    p = r;
    r = r && identifier_token_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' IDENTIFIER)*
  private static boolean identifier_token_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier_token_list_1")) {
      return false;
    }
    while (true) {
      int c = current_position_(b);
      if (!identifier_token_list_1_0(b, l + 1)) {
        break;
      }
      if (!empty_element_parsed_guard_(b, "identifier_token_list_1", c)) {
        break;
      }
    }
    return true;
  }

  // ',' IDENTIFIER
  private static boolean identifier_token_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier_token_list_1_0")) {
      return false;
    }
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // A trailing comma with no identifier after it is kept, and the call still returns true.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) {
      return false;
    }
    if (!nextTokenIs(b, PG_IF)) {
      return false;
    }
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_IF_EXISTS_CLAUSE, null);
    // Pin 1: once IF is consumed the clause is kept even if EXISTS does not follow. Since IF was
    // already checked, this call succeeds whenever it is reached.
    r = consumeTokens(b, 1, PG_IF, PG_EXISTS);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
