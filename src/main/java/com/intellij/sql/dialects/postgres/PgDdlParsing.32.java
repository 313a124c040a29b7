package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/// This file holds one section of the PostgreSQL DDL parser class. It covers the
/// parsing rules for privileges, range statements, rename clauses, revoke statements
/// and role options. The rest of the class is in other parts.
///
/// Members from other parts used here:
/// - `static boolean all_privileges(PsiBuilder b, int l)`
/// - `static boolean alter_role_option(PsiBuilder b, int l)`
/// - `static boolean attribute_name(PsiBuilder b, int l)`
/// - `static boolean cascade_restrict(PsiBuilder b, int l)`
/// - `static boolean grant_body(PsiBuilder b, int l)`
/// - `static boolean grant_option_for(PsiBuilder b, int l)`
/// - `static boolean grantees(PsiBuilder b, int l)`
/// - `static boolean privilege_usu(PsiBuilder b, int l)`
/// - `static boolean privilege_with_cols(PsiBuilder b, int l)`
/// - `static boolean role_ref_list(PsiBuilder b, int l)`
/// - `static boolean type_element(PsiBuilder b, int l)`
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {

  // All_privileges is tried first and, if it matches, the list form is never attempted. On failure
  // the section rolls back, so the list form starts from the same position.
  static boolean privileges_usu(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_usu")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = all_privileges(b, l + 1);
    if (!r) r = privileges_usu_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privilege_usu (COMMA privilege_usu)*
  private static boolean privileges_usu_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_usu_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = privilege_usu(b, l + 1);
    // Pin 1: once the first privilege is read the section reports success even if the tail fails.
    // Tail errors stay in the tree rather than being undone.
    p = r; // pin = 1
    r = r && privileges_usu_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA privilege_usu)*
  private static boolean privileges_usu_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_usu_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privileges_usu_1_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "privileges_usu_1_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are valid, so this always succeeds.
    return true;
  }

  // COMMA privilege_usu
  private static boolean privileges_usu_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_usu_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_COMMA);
    // Pinning on the comma means a trailing comma with no privilege after it is reported as an
    // error here instead of being given back to the caller.
    p = r; // pin = 1
    r = r && privilege_usu(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // privilege_with_cols
  //     (COMMA privilege_with_cols)*
  static boolean privileges_wc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_wc")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Same shape as privileges_usu_1 but over privilege_with_cols, with no all_privileges
    // alternative.
    r = privilege_with_cols(b, l + 1);
    p = r; // pin = 1
    r = r && privileges_wc_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA privilege_with_cols)*
  private static boolean privileges_wc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_wc_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privileges_wc_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privileges_wc_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA privilege_with_cols
  private static boolean privileges_wc_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges_wc_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && privilege_with_cols(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RANGE
  //     LEFT_PAREN
  //     SUBTYPE OP_EQ type_element
  //     (COMMA SUBTYPE_OPCLASS OP_EQ operator_class_ref)?
  //     (COMMA COLLATION OP_EQ collation_ref)?
  //     (COMMA CANONICAL OP_EQ function_ref)?
  //     (COMMA SUBTYPE_DIFF OP_EQ function_ref)?
  //     RIGHT_PAREN
  static boolean range_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement")) return false;
    // A cheap token check before any marker is created; a statement not starting with RANGE costs
    // nothing.
    if (!nextTokenIs(b, PG_RANGE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_RANGE);
    p = r; // pin = 1
    // After RANGE is pinned, each following step still runs when an earlier one failed. Because p
    // is true, every missing piece is reported and parsing carries on to the closing parenthesis.
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, consumeToken(b, PG_SUBTYPE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_OP_EQ)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    // The four optional clauses are tried once each, in this fixed order. A clause written out of
    // order is not matched, and the closing parenthesis check then fails.
    r = p && report_error_(b, range_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, range_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, range_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, range_statement_8(b, l + 1)) && r;
    // Not wrapped in report_error_, since exit_section_ reports the failure for the last element.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA SUBTYPE_OPCLASS OP_EQ operator_class_ref)?
  private static boolean range_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_5")) return false;
    // Result ignored: the clause is optional, and a failed attempt is rolled back by its own
    // section.
    range_statement_5_0(b, l + 1);
    return true;
  }

  // COMMA SUBTYPE_OPCLASS OP_EQ operator_class_ref
  private static boolean range_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_5_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_COMMA);
    r = r && consumeToken(b, PG_SUBTYPE_OPCLASS);
    // Pin 2: a comma alone does not commit, so a comma followed by COLLATION, CANONICAL or
    // SUBTYPE_DIFF rolls back here. That lets the next optional clause claim it.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA COLLATION OP_EQ collation_ref)?
  private static boolean range_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_6")) return false;
    range_statement_6_0(b, l + 1);
    return true;
  }

  // COMMA COLLATION OP_EQ collation_ref
  private static boolean range_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_6_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_COMMA);
    r = r && consumeToken(b, PG_COLLATION);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParser.collation_ref(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA CANONICAL OP_EQ function_ref)?
  private static boolean range_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_7")) return false;
    range_statement_7_0(b, l + 1);
    return true;
  }

  // COMMA CANONICAL OP_EQ function_ref
  private static boolean range_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_7_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_COMMA);
    r = r && consumeToken(b, PG_CANONICAL);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA SUBTYPE_DIFF OP_EQ function_ref)?
  private static boolean range_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_8")) return false;
    range_statement_8_0(b, l + 1);
    return true;
  }

  // COMMA SUBTYPE_DIFF OP_EQ function_ref
  private static boolean range_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_statement_8_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_COMMA);
    r = r && consumeToken(b, PG_SUBTYPE_DIFF);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME ATTRIBUTE attribute_name TO attribute_name
  public static boolean rename_attribute_clause(PsiBuilder b, int l) {
    // All four rename clauses begin with RENAME, so the entry check only rules out non-RENAME
    // input.
    if (!recursion_guard_(b, l, "rename_attribute_clause")) return false;
    if (!nextTokenIs(b, PG_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_RENAME_ATTRIBUTE_CLAUSE, null);
    boolean p;
    r = consumeTokens(b, 1, PG_RENAME, PG_ATTRIBUTE);
    p = r; // pin = 1
    r = r && report_error_(b, attribute_name(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && attribute_name(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME COLUMN? column_ref TO identifier
  public static boolean rename_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_column_clause")) return false;
    if (!nextTokenIs(b, PG_RENAME)) return false;
    boolean r;
    // Builds the same element type as rename_constraint_clause and rename_to_clause.
    Marker m = enter_section_(b, l, _NONE_, PG_RENAME_TO_CLAUSE, null);
    boolean p;
    r = consumeToken(b, PG_RENAME);
    r = r && rename_column_clause_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, PG_TO);
    // Pin 4 counts RENAME, COLUMN?, column_ref and TO. Until TO is read a mismatch rolls back
    // fully, so another RENAME alternative can still be tried.
    p = r; // pin = 4
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean rename_column_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_column_clause_1")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // RENAME CONSTRAINT constraint_ref TO identifier
  public static boolean rename_constraint_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_constraint_clause")) return false;
    if (!nextTokenIs(b, PG_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_RENAME_TO_CLAUSE, null);
    boolean p;
    r = consumeTokens(b, 0, PG_RENAME, PG_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(b, PG_TO);
    // Pin 4 counts RENAME, CONSTRAINT, constraint_ref and TO. Before TO, failure leaves the input
    // untouched for other alternatives.
    p = r; // pin = 4
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, PG_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_RENAME_TO_CLAUSE, null);
    boolean p;
    r = consumeTokens(b, 1, PG_RENAME, PG_TO);
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REVOKE
  //     (
  //       (grant_option_for grant_body FROM grantees)
  //       | ((ADMIN OPTION FOR)? role_ref_list FROM role_ref_list)
  //     )
  //     cascade_restrict?
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, PG_REVOKE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_REVOKE_STATEMENT, null);
    boolean p;
    r = consumeToken(b, PG_REVOKE);
    p = r; // pin = 1
    // The body's failure is reported but does not stop the optional CASCADE/RESTRICT check from
    // running.
    r = r && report_error_(b, revoke_statement_1(b, l + 1));
    r = p && revoke_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (grant_option_for grant_body FROM grantees)
  //       | ((ADMIN OPTION FOR)? role_ref_list FROM role_ref_list)
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    // Ordered choice: the privilege form is tried before the role-membership form. Neither is
    // pinned, so a failed first attempt rolls back completely.
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_0(b, l + 1);
    if (!r) r = revoke_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant_option_for grant_body FROM grantees
  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_option_for(b, l + 1);
    r = r && grant_body(b, l + 1);
    r = r && consumeToken(b, PG_FROM);
    r = r && grantees(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADMIN OPTION FOR)? role_ref_list FROM role_ref_list
  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = revoke_statement_1_1_0(b, l + 1);
    r = r && role_ref_list(b, l + 1);
    r = r && consumeToken(b, PG_FROM);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADMIN OPTION FOR)?
  private static boolean revoke_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_1_0")) return false;
    // The three tokens form one optional group. The result is ignored, so input without ADMIN
    // OPTION FOR goes straight to role_ref_list.
    parseTokens(b, 0, PG_ADMIN, PG_OPTION, PG_FOR);
    return true;
  }

  // cascade_restrict?
  private static boolean revoke_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_2")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // alter_role_option
  //       | IN ROLE role_ref_list
  //       | IN GROUP role_ref_list
  //       | ROLE role_ref_list
  //       | ADMIN role_ref_list
  //       | USER role_ref_list
  //       | SYSID number
  static boolean role_option(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins, so anything alter_role_option
    // accepts shadows the forms below it.
    if (!recursion_guard_(b, l, "role_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_option(b, l + 1);
    // IN ROLE and IN GROUP share the IN token. Because role_option_1 is unpinned, its failure
    // rolls IN back and role_option_2 can read it again.
    if (!r) r = role_option_1(b, l + 1);
    if (!r) r = role_option_2(b, l + 1);
    if (!r) r = role_option_3(b, l + 1);
    if (!r) r = role_option_4(b, l + 1);
    if (!r) r = role_option_5(b, l + 1);
    if (!r) r = role_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN ROLE role_ref_list
  private static boolean role_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_IN, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN GROUP role_ref_list
  private static boolean role_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_IN, PG_GROUP);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE role_ref_list
  private static boolean role_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADMIN role_ref_list
  private static boolean role_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADMIN);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER role_ref_list
  private static boolean role_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USER);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSID number
  private static boolean role_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SYSID);
    // Unpinned: SYSID without a number makes the whole option fail and roll back, rather than
    // leaving an error inside it.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
