package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;

/**
 * Rule methods for PostgreSQL type names, type lists, unique constraints and role options. Each
 * method returns true when its part matched and rolls its marker back on failure, so a caller can
 * try the next alternative from the same position.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {

  // [PG_VARYING]
  private static boolean type_element_general_4_1(PsiBuilder b, int l) {
    // Past the depth limit the rule fails instead of recursing further, which bounds nesting on
    // deeply nested or looping input.
    if (!recursion_guard_(b, l, "type_element_general_4_1")) return false;
    // VARYING is optional, so a missing token is not a failure and the method always returns true.
    consumeToken(b, PG_VARYING);
    return true;
  }

  // ((PG_CHARACTER | PG_CHAR | PG_NCHAR) [PG_VARYING] | PG_VARCHAR) length_definition_opt
  private static boolean type_element_general_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_general_10_0(b, l + 1);
    // The leading keyword pins the rule. Once CHARACTER, CHAR or NCHAR has been consumed the
    // method returns true even if the length part fails, and that failure becomes an error inside
    // this rule rather than a retry of other type alternatives.
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_CHARACTER | PG_CHAR | PG_NCHAR) [PG_VARYING] | PG_VARCHAR
  private static boolean type_element_general_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element_general_10_0_0(b, l + 1);
    // VARCHAR is tried only after the CHARACTER/CHAR/NCHAR branch has failed and rolled back, so
    // that branch has priority.
    if (!r) r = consumeToken(b, PG_VARCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_CHARACTER | PG_CHAR | PG_NCHAR) [PG_VARYING]
  private static boolean type_element_general_10_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_general_10_0_0_0(b, l + 1);
    p = r;
    r = r && type_element_general_10_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CHARACTER | PG_CHAR | PG_NCHAR
  private static boolean type_element_general_10_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CHARACTER);
    if (!r) r = consumeToken(b, PG_CHAR);
    if (!r) r = consumeToken(b, PG_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_VARYING]
  private static boolean type_element_general_10_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_0_0_1")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // PG_NATIONAL (PG_CHARACTER | PG_CHAR) [PG_VARYING] length_definition_opt
  private static boolean type_element_general_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_NATIONAL);
    // NATIONAL pins the rule. If a later part is missing, an error is reported but the remaining
    // parts are still attempted.
    p = r;
    r = r && report_error_(b, type_element_general_11_1(b, l + 1));
    // The call sits before "&& r" so it still runs after an earlier failure. With "NATIONAL
    // VARYING(10)", CHAR is reported missing but VARYING and the length are still consumed.
    r = p && report_error_(b, type_element_general_11_2(b, l + 1)) && r;
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CHARACTER | PG_CHAR
  private static boolean type_element_general_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_11_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CHARACTER);
    if (!r) r = consumeToken(b, PG_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_VARYING]
  private static boolean type_element_general_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_11_2")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // PG_INTERVAL [interval_fields] length_definition_opt
  private static boolean type_element_general_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_24")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_INTERVAL);
    p = r;
    // A bad interval field list is reported, and the length is still parsed afterwards.
    r = r && report_error_(b, type_element_general_24_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [interval_fields]
  private static boolean type_element_general_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_24_1")) return false;
    interval_fields(b, l + 1);
    return true;
  }

  // (PG_NUMERIC | PG_DECIMAL | PG_DEC) scale_and_precision
  private static boolean type_element_general_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_general_29_0(b, l + 1);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NUMERIC | PG_DECIMAL | PG_DEC
  private static boolean type_element_general_29_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_29_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NUMERIC);
    if (!r) r = consumeToken(b, PG_DECIMAL);
    if (!r) r = consumeToken(b, PG_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_FLOAT length_definition_opt
  private static boolean type_element_general_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_35")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FLOAT);
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TIMESTAMP length_definition_opt with_time_zone
  private static boolean type_element_general_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_42")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMESTAMP);
    p = r;
    // A malformed length is reported without skipping the time zone clause that follows.
    r = r && report_error_(b, length_definition_opt(b, l + 1));
    r = p && with_time_zone(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TIMETZ length_definition_opt
  private static boolean type_element_general_43(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_43")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMETZ);
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TIME length_definition_opt with_time_zone
  private static boolean type_element_general_44(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_44")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIME);
    p = r;
    r = r && report_error_(b, length_definition_opt(b, l + 1));
    r = p && with_time_zone(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TIMESTAMPTZ length_definition_opt
  private static boolean type_element_general_45(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_45")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMESTAMPTZ);
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_element_general | postgis_type | user_type
  static boolean type_element_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner")) return false;
    boolean r;
    // "<type>" names the expected element in the error shown when no alternative matches. The
    // section is not pinned, so a failure rolls back completely.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    // Built-in type keywords are tried first. PostGIS types come next, and user_type is tried only
    // when neither has matched.
    r = type_element_general(b, l + 1);
    if (!r) r = postgis_type(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // type_element_ext (PG_COMMA type_element_ext)*
  static boolean type_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    r = PgPlParsing.type_element_ext(b, l + 1);
    // Once the first type has parsed, the list counts as matched, and errors in later items stay
    // inside the list.
    p = r;
    r = r && type_element_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA type_element_ext)*
  private static boolean type_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_element_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "type_element_list_1", c)) break;
    }
    return true;
  }

  // PG_COMMA type_element_ext
  private static boolean type_element_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // A comma pins the item, so "int," reports the missing type after the comma instead of ending
    // the list before it.
    p = r;
    r = r && PgPlParsing.type_element_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_reference (PG_COMMA type_reference)*
  static boolean type_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_ref_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Each entry is parsed as a reference of type SQL_TYPE_REFERENCE rather than as a full type
    // element.
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    p = r;
    r = r && type_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA type_reference)*
  private static boolean type_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_ref_list_1", c)) break;
    }
    return true;
  }

  // PG_COMMA type_reference
  private static boolean type_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_ref_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean typed_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_column_alias_definition")) return false;
    boolean r;
    // The identifier and the type are both required. If either fails, nothing is consumed and
    // false is returned.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PG_UNIQUE column_list_as_ref_list index_parameter* [constraint_attributes]
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Returns false before opening a section unless the next token is CONSTRAINT or UNIQUE.
    // "<constraint>" names what was expected.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, PG_UNIQUE);
    // The rule is pinned only after UNIQUE. A CONSTRAINT name followed by something else therefore
    // fails and rolls back, leaving room for other constraint kinds.
    p = r;
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The index parameters and the optional attributes are still attempted after a missing or
    // broken column list, so the rest of the clause is kept in the tree.
    r = p && report_error_(b, unique_constraint_definition_3(b, l + 1)) && r;
    r = p && unique_constraint_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_parameter*
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero index parameters is valid. The loop ends at the first one that does not match.
      if (!index_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "unique_constraint_definition_3", c)) break;
    }
    return true;
  }

  // [constraint_attributes]
  private static boolean unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_4")) return false;
    constraint_attributes(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_SUPERUSER|PG_NOSUPERUSER|PG_CREATEDB|PG_NOCREATEDB| PG_CREATEROLE|PG_NOCREATEROLE|PG_CREATEUSER|PG_NOCREATEUSER| PG_INHERIT|PG_NOINHERIT|PG_LOGIN|PG_NOLOGIN| PG_REPLICATION|PG_NOREPLICATION|(PG_CONNECTION PG_LIMIT NUMBER)|([PG_ENCRYPTED | PG_UNENCRYPTED] PG_PASSWORD STRING) | ...
  public static boolean user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_USER_OPTION, "<user option>");
    // Alternatives are tried in order and the first match wins. Each keyword here is a single
    // token, so the order among them has no effect on the result.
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
    // The multi-token options follow the single keywords. Each rolls back on failure, so the next
    // one starts from the same token.
    if (!r) r = user_option_14(b, l + 1);
    if (!r) r = user_option_15(b, l + 1);
    if (!r) r = user_option_16(b, l + 1);
    if (!r) r = user_option_17(b, l + 1);
    if (!r) r = user_option_18(b, l + 1);
    if (!r) r = user_option_19(b, l + 1);
    if (!r) r = user_option_20(b, l + 1);
    if (!r) r = user_option_21(b, l + 1);
    if (!r) r = user_option_22(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_CONNECTION PG_LIMIT NUMBER
  private static boolean user_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CONNECTION and LIMIT must both be present, followed by a number. A partial match rolls back
    // the whole option.
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_ENCRYPTED | PG_UNENCRYPTED] PG_PASSWORD STRING
  private static boolean user_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ENCRYPTED/UNENCRYPTED prefix is optional and always succeeds, so the outcome depends on
    // PASSWORD and the string that follows.
    r = user_option_15_0(b, l + 1);
    r = r && consumeToken(b, PG_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_ENCRYPTED | PG_UNENCRYPTED]
  private static boolean user_option_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_15_0")) return false;
    // The result is ignored because a missing prefix is allowed.
    user_option_15_0_0(b, l + 1);
    return true;
  }

  // PG_ENCRYPTED | PG_UNENCRYPTED
  private static boolean user_option_15_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_15_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = consumeToken(b, PG_UNENCRYPTED);
    exit_section_(b, m, null, r);
    return r;
  }

}
