package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.boolean_value;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.collation_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.operator_ref;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_RULE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_SERVER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.current_position_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.empty_element_parsed_guard_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseString;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseTokens;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_AS;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CONNECTION;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_TYPE_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_USER_MAPPING_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_USER_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_VIEW_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_DEFERRED;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_EACH;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_ENCODING;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_FOR;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_IMMEDIATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_INITIALLY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LC_COLLATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LC_CTYPE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LIMIT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_MAPPING;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OP_EQ;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OWNER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_RECURSIVE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_ROW;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SERVER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_STATEMENT_TOKEN;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TABLESPACE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMP;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMPLATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMPORARY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TYPE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_USER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_VIEW;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_WITH;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.aggregate_ref;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE;

public class PgDdlParsing {
  // abbreviated_grant_or_revoke ::= GRANT privileges ON TABLES TO grantees grant_option_with
  //                               | GRANT privileges_usu ON SEQUENCES TO grantees grant_option_with
  //                               | GRANT execute_privileges ON FUNCTIONS TO grantees grant_option_with
  //                               | GRANT privileges_u ON TYPES TO grantees grant_option_with
  //                               | REVOKE grant_option_for privileges ON TABLES FROM grantees cascade_restrict?
  //                               | REVOKE grant_option_for privileges_usu ON SEQUENCES FROM grantees cascade_restrict?
  //                               | REVOKE grant_option_for execute_privileges ON FUNCTIONS FROM grantees cascade_restrict?
  //                               | REVOKE grant_option_for privileges_u ON TYPES FROM grantees cascade_restrict?
  static boolean abbreviated_grant_or_revoke(PsiBuilder b, final int l) {
    // Every rule first checks the nesting depth in l and fails without consuming anything once the
    // guard refuses. Each nested call passes l + 1, so the depth grows by one per rule level.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke")) return false;
    // This is a quick exit. If the next token is neither GRANT nor REVOKE, none of the eight
    // alternatives could match, so the rule fails before opening a section.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_GRANT, PG_REVOKE)) return false;
    // This section carries no element type (null at exit), so a match adds no node of its own. The
    // statement that calls this rule owns the result.
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order and the first success wins. Several share a prefix:
    // alternatives 0 to 3 all start with GRANT. Alternative 1 can only match if the failed attempt
    // of alternative 0 left the builder back at GRANT. Each alternative therefore depends on its
    // own section being rewound when it fails. Only the word after ON (TABLES, SEQUENCES,
    // FUNCTIONS, TYPES) and the privilege rule tell the alternatives apart.
    boolean r = abbreviated_grant_or_revoke_0(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_1(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_2(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_3(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_4(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_5(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_6(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRANT privileges ON TABLES TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_GRANT);
    r = r && privileges(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_TABLES, PG_TO);
    r = r && grantees(b, l + 1);
    r = r && grant_option_with(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRANT privileges_usu ON SEQUENCES TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_GRANT);
    r = r && privileges_usu(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_SEQUENCES, PG_TO);
    r = r && grantees(b, l + 1);
    r = r && grant_option_with(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRANT execute_privileges ON FUNCTIONS TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_GRANT);
    r = r && execute_privileges(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_FUNCTIONS, PG_TO);
    r = r && grantees(b, l + 1);
    r = r && grant_option_with(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRANT privileges_u ON TYPES TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_3")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_GRANT);
    r = r && privileges_u(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_TYPES, PG_TO);
    r = r && grantees(b, l + 1);
    r = r && grant_option_with(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE grant_option_for privileges ON TABLES FROM grantees cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_4")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_REVOKE);
    // In the REVOKE forms grant_option_for sits between REVOKE and the privilege list, and the
    // grantee list follows FROM instead of TO.
    r = r && grant_option_for(b, l + 1);
    r = r && privileges(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_TABLES, PG_FROM);
    r = r && grantees(b, l + 1);
    // The trailing CASCADE or RESTRICT is optional, so this step always succeeds.
    r = r && abbreviated_grant_or_revoke_4_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_4_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // REVOKE grant_option_for privileges_usu ON SEQUENCES FROM grantees cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_5")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && privileges_usu(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_SEQUENCES, PG_FROM);
    r = r && grantees(b, l + 1);
    r = r && abbreviated_grant_or_revoke_5_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_5_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_5_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // REVOKE grant_option_for execute_privileges ON FUNCTIONS FROM grantees cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_6")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && execute_privileges(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_FUNCTIONS, PG_FROM);
    r = r && grantees(b, l + 1);
    r = r && abbreviated_grant_or_revoke_6_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_6_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_6_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // REVOKE grant_option_for privileges_u ON TYPES FROM grantees cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_7")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && privileges_u(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_TYPES, PG_FROM);
    r = r && grantees(b, l + 1);
    r = r && abbreviated_grant_or_revoke_7_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean abbreviated_grant_or_revoke_7_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abbreviated_grant_or_revoke_7_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ADD ATTRIBUTE attribute_name type_element collate_clause? (CASCADE | RESTRICT)?
  public static boolean add_attribute_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_attribute_clause")) return false;
    // Without a leading ADD this rule fails at once and does not open a section or create a
    // PG_ADD_ATTRIBUTE_CLAUSE node.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ADD)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ADD_ATTRIBUTE_CLAUSE, null);
    // The pin of 2 means that once both ADD and ATTRIBUTE are consumed, the rule is committed.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ADD, PG_ATTRIBUTE);
    p = r; // pin = 2
    // After the pin, each part is still parsed even if an earlier one failed. The form "p && part
    // && r" calls the part before looking at r. report_error_ records a failure without stopping
    // the chain. For example, in "ADD ATTRIBUTE x" with no type, the type failure is reported and
    // the optional parts are still tried.
    r = r && PgGeneratedParserUtil.report_error_(b, attribute_name(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, add_attribute_clause_4(b, l + 1)) && r;
    // The last part is optional and always returns true, so it needs no report_error_.
    r = p && add_attribute_clause_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even when r is false. The caller keeps the
    // PG_ADD_ATTRIBUTE_CLAUSE node with its errors rather than backtracking into other rules.
    return r || p;
  }

  // collate_clause?
  private static boolean add_attribute_clause_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_attribute_clause_4")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // (CASCADE | RESTRICT)?
  private static boolean add_attribute_clause_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_attribute_clause_5")) return false;
    add_attribute_clause_5_0(b, l + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean add_attribute_clause_5_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_attribute_clause_5_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_CASCADE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_RESTRICT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD VALUE enum_value ((BEFORE | AFTER) enum_value)?
  public static boolean add_value_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_value_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ADD)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ADD_VALUE_CLAUSE, null);
    // Like ADD ATTRIBUTE, this clause is pinned after its two keywords. A missing enum_value is
    // reported, but the clause still counts as parsed.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ADD, PG_VALUE);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, enum_value(b, l + 1));
    r = p && add_value_clause_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((BEFORE | AFTER) enum_value)?
  private static boolean add_value_clause_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_value_clause_3")) return false;
    add_value_clause_3_0(b, l + 1);
    return true;
  }

  // (BEFORE | AFTER) enum_value
  private static boolean add_value_clause_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_value_clause_3_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = add_value_clause_3_0_0(b, l + 1);
    r = r && enum_value(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER
  private static boolean add_value_clause_3_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_value_clause_3_0_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_BEFORE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_AFTER);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SFUNC '=' function_ref
  //  | STYPE '=' type_element_ext
  //  | FINALFUNC '=' function_ref
  //  | INITCOND '=' (string | number)
  //  | SORTOP '=' operator_ref
  static boolean aggregate_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = aggregate_option_0(b, l + 1);
    if (!r) r = aggregate_option_1(b, l + 1);
    if (!r) r = aggregate_option_2(b, l + 1);
    if (!r) r = aggregate_option_3(b, l + 1);
    if (!r) r = aggregate_option_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SFUNC '=' function_ref
  private static boolean aggregate_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SFUNC);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    // The function name is parsed as an SQL_FUNCTION_REFERENCE element rather than through a
    // grammar rule. It takes part in reference handling like other function references.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STYPE '=' type_element_ext
  private static boolean aggregate_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_STYPE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    // The state type uses type_element_ext from PgPlParsing rather than the type_element used
    // elsewhere in this class.
    r = r && PgPlParsing.type_element_ext(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FINALFUNC '=' function_ref
  private static boolean aggregate_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FINALFUNC);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INITCOND '=' (string | number)
  private static boolean aggregate_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option_3")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_INITCOND);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && aggregate_option_3_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // string | number
  private static boolean aggregate_option_3_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option_3_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A string is tried before a number. The first one that parses becomes the INITCOND value.
    boolean r = PgGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SORTOP '=' operator_ref
  private static boolean aggregate_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "aggregate_option_4")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SORTOP);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL PRIVILEGES?
  static boolean all_privileges(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "all_privileges")) return false;
    // ALL is required and PRIVILEGES is optional, so a bare ALL is enough to match.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALL)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    r = r && all_privileges_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean all_privileges_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "all_privileges_1")) return false;
    // The result is ignored on purpose: PRIVILEGES may be absent.
    PgGeneratedParserUtil.consumeToken(b, PG_PRIVILEGES);
    return true;
  }

  /* ********************************************************** */
  // rename_to_clause | owner_to_clause | set_schema_clause
  static boolean alter_aggregate_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_aggregate_instruction")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER AGGREGATE aggregate_ref paren_type_element_list alter_aggregate_instruction
  public static boolean alter_aggregate_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_aggregate_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ALTER_AGGREGATE_STATEMENT, null);
    // The rule is pinned once ALTER AGGREGATE is consumed. From then on, failures in the
    // reference, the argument type list or the instruction are reported inside a
    // PG_ALTER_AGGREGATE_STATEMENT node.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_AGGREGATE);
    p = r; // pin = 2
    // The aggregate name and its parenthesized type list are both required. Both are wrapped in
    // report_error_, so a bad name still lets the type list and the instruction be parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, paren_type_element_list(b, l + 1)) && r;
    // The instruction is the last part, so its failure is not wrapped in report_error_. It leaves
    // r false, but the pin still makes the rule return true.
    r = p && alter_aggregate_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER ATTRIBUTE attribute_name set_data? TYPE type_element collate_clause? (CASCADE | RESTRICT)?
  public static boolean alter_attribute_clause(PsiBuilder b, int l) {
    // The depth guard makes the rule fail once nesting level l exceeds the allowed limit, instead
    // of overflowing the stack.
    if (!recursion_guard_(b, l, "alter_attribute_clause")) return false;
    // This checks the first token cheaply before a section marker is opened, so input that does
    // not start with ALTER costs nothing.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_ATTRIBUTE_CLAUSE, null);
    boolean r, p;
    // The pin of 1 means that once ALTER matches, the rule commits to this clause and p becomes
    // true, even if ATTRIBUTE is missing.
    r = consumeTokens(b, 1, PG_ALTER, PG_ATTRIBUTE);
    // From here on, p is true only if the keyword prefix matched. Each later part is still tried
    // after an earlier part has failed, and the failure is reported as an error rather than
    // rejecting the whole clause.
    p = r;
    // This uses r and not p, so the name is tried only if both keywords were actually consumed.
    r = r && report_error_(b, attribute_name(b, l + 1));
    r = p && report_error_(b, alter_attribute_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TYPE)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, alter_attribute_clause_6(b, l + 1)) && r;
    r = p && alter_attribute_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a committed but incomplete clause still counts as parsed. The caller
    // then keeps this node with its errors instead of trying other alternatives.
    return r || p;
  }

  // set_data?
  private static boolean alter_attribute_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_3")) return false;
    set_data(b, l + 1);
    return true;
  }

  // collate_clause?
  private static boolean alter_attribute_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_6")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // alter_attribute_clause_7_0?
  private static boolean alter_attribute_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_7")) return false;
    alter_attribute_clause_7_0(b, l + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean alter_attribute_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_CASCADE);
    // Only one of CASCADE or RESTRICT is accepted, and they may come in either order.
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER COLLATION collation_ref ((rename_to_clause | owner_to_clause | set_schema_clause))
  public static boolean alter_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collation_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_COLLATION_STATEMENT, null);
    boolean r, p;
    // The pin of 2 commits only after ALTER COLLATION, so other ALTER statements can still be
    // tried when the second keyword differs.
    r = consumeTokens(b, 2, PG_ALTER, PG_COLLATION);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.collation_ref(b, l + 1));
    r = p && alter_collation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | owner_to_clause | set_schema_clause
  private static boolean alter_collation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collation_statement_3")) return false;
    // This plain section undoes a partial match, so the next alternative starts from the same
    // token.
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER CONVERSION conversation_ref (rename_to_clause | owner_to_clause | set_schema_clause)
  public static boolean alter_conversion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_conversion_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_CONVERSION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, PG_ALTER, PG_CONVERSION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE));
    r = p && alter_conversion_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | owner_to_clause | set_schema_clause
  private static boolean alter_conversion_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_conversion_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ******************************************************
   * ALTER DATABASE
   * ******************************************************/

  // rename_to_clause | owner_to_clause | SET alter_database_instruction_2_1  | RESET alter_database_instruction_3_1| alter_database_instruction_4
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = alter_database_instruction_2(b, l + 1);
    if (!r) r = alter_database_instruction_3(b, l + 1);
    // This alternative must stay last. WITH and the option loop are both optional, so it succeeds
    // without consuming anything and would hide every alternative after it. Because of it, this
    // choice always returns true.
    if (!r) r = alter_database_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET alter_database_instruction_2_1
  private static boolean alter_database_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Once SET is consumed the alternative is committed, so a bad tail is reported here and RESET
    // and the WITH form are not tried.
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_database_instruction_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //   alter_database_instruction_2_1_0| set_configuration_parameter_clause
  private static boolean alter_database_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_database_instruction_2_1_0(b, l + 1);
    if (!r) r = set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean alter_database_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_2_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // After TABLESPACE matches, a missing reference is an error. It does not fall back to
    // set_configuration_parameter_clause, because r || p is returned as true.
    r = consumeToken(b, PG_TABLESPACE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET alter_database_instruction_3_1
  private static boolean alter_database_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_RESET);
    p = r;
    r = r && alter_database_instruction_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_database_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_instruction_4_0 alter_database_instruction_4_1
  private static boolean alter_database_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The optional WITH always succeeds, so p is always true and this sequence never fails.
    r = alter_database_instruction_4_0(b, l + 1);
    p = r;
    r = r && alter_database_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean alter_database_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // alter_database_option*
  private static boolean alter_database_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_4_1")) return false;
    // The loop records the position before each iteration so it can tell whether an iteration
    // consumed any tokens.
    int c = current_position_(b);
    while (true) {
      if (!alter_database_option(b, l + 1)) break;
      // This stops the loop when an iteration parsed an element without advancing, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_database_instruction_4_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // CONNECTION LIMIT number
  static boolean alter_database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_option")) return false;
    if (!nextTokenIs(b, PG_CONNECTION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The pin of 0 requires both CONNECTION and LIMIT. A lone CONNECTION fails and rolls back,
    // which ends the option loop.
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER DATABASE catalog_ref alter_database_instruction
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_DATABASE_STATEMENT, null);
    boolean p;
    r = consumeTokens(b, 2, PgTypes.PG_ALTER, PgTypes.PG_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The instruction never fails, so ALTER DATABASE followed only by a name is accepted.
    r = p && alter_database_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * ALTER DEFAULT PRIVILEGES
   * ********************************************************/

  // ALTER DEFAULT PRIVILEGES alter_default_privileges_statement_3 alter_default_privileges_statement_4 abbreviated_grant_or_revoke
  public static boolean alter_default_privileges_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, null);
    boolean r, p;
    // With three keywords and a pin of 2, ALTER DEFAULT commits the rule, and a missing PRIVILEGES
    // is reported as an error.
    r = consumeTokens(b, 2, PG_ALTER, PG_DEFAULT, PG_PRIVILEGES);
    p = r;
    // Both the FOR and IN SCHEMA parts are optional and always return true. Only
    // abbreviated_grant_or_revoke can make r false after the prefix.
    r = r && report_error_(b, alter_default_privileges_statement_3(b, l + 1));
    r = p && report_error_(b, alter_default_privileges_statement_4(b, l + 1)) && r;
    r = p && abbreviated_grant_or_revoke(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_default_privileges_statement_3_0?
  private static boolean alter_default_privileges_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3")) return false;
    alter_default_privileges_statement_3_0(b, l + 1);
    return true;
  }

  // FOR (ROLE|USER) role_ref_list
  private static boolean alter_default_privileges_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FOR);
    r = r && alter_default_privileges_statement_3_0_1(b, l + 1);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE | USER
  private static boolean alter_default_privileges_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ROLE);
    if (!r) r = consumeToken(b, PG_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_default_privileges_statement_4_0?
  private static boolean alter_default_privileges_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_4")) return false;
    alter_default_privileges_statement_4_0(b, l + 1);
    return true;
  }

  // IN SCHEMA schema_ref_list
  private static boolean alter_default_privileges_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both IN and SCHEMA must match. IN alone rolls back and leaves the optional part empty.
    r = consumeTokens(b, 0, PgTypes.PG_IN, PgTypes.PG_SCHEMA);
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* *****************************************************************
   * ALTER DOMAIN
   * ****************************************************************/

  // alter_domain_instruction_0 | alter_domain_instruction_1 | alter_domain_instruction_2 |
  // owner_to_clause | alter_domain_instruction_4 | alter_domain_instruction_5|rename_to_clause
  static boolean alter_domain_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_domain_instruction_0(b, l + 1);
    if (!r) r = alter_domain_instruction_1(b, l + 1);
    if (!r) r = alter_domain_instruction_2(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = alter_domain_instruction_4(b, l + 1);
    if (!r) r = alter_domain_instruction_5(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP alter_domain_instruction_0_1
  private static boolean alter_domain_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // DROP commits this alternative, so SET and the later domain instructions are not tried after
    // it.
    r = consumeToken(b, PG_DROP);
    p = r;
    r = r && alter_domain_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /// DEFAULT | NOT NULL | alter_domain_instruction_0_1_2
  private static boolean alter_domain_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DEFAULT is tried first. After NOT, the pin of 1 commits to NOT NULL, so a missing NULL is
    // reported instead of falling through to the CONSTRAINT form.
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
    if (!r) r = alter_domain_instruction_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT if_exists_clause? constraint_ref alter_domain_instruction_0_1_2_3?
  private static boolean alter_domain_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // CONSTRAINT commits this form. IF EXISTS is optional, and a missing constraint name is
    // reported while the trailing RESTRICT or CASCADE is still parsed.
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    r = r && report_error_(b, alter_domain_instruction_0_1_2_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE)) && r;
    r = p && alter_domain_instruction_0_1_2_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_domain_instruction_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // alter_domain_instruction_0_1_2_3_0?
  private static boolean alter_domain_instruction_0_1_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2_3")) return false;
    alter_domain_instruction_0_1_2_3_0(b, l + 1);
    return true;
  }

  // RESTRICT | CASCADE
  private static boolean alter_domain_instruction_0_1_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_RESTRICT);
    if (!r) r = consumeToken(b, PG_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET alter_domain_instruction_1_1
  private static boolean alter_domain_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // SET commits this alternative in the same way DROP does.
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_domain_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  public static boolean alter_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_statement")) return false;
    // Rejects cheaply on the first token, before a marker is opened.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_DOMAIN_STATEMENT, null);
    // The 2 pins the rule once ALTER DOMAIN has matched, so later failures become errors inside
    // this statement instead of another rule being tried.
    r = consumeTokens(b, 2, PG_ALTER, PG_DOMAIN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    // Guarded by p rather than r, so the instruction is still parsed when the domain reference is
    // missing, and parsing recovers past the bad name.
    r = p && alter_domain_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "DEFAULT" value_expression | PG_NOT PG_NULL | PG_SCHEMA schema_reference
  private static boolean alter_domain_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_domain_instruction_1_1_0(b, l + 1);
    // With pin 1, a lone NOT still counts as this branch and the missing NULL is reported as an
    // error, so the SCHEMA branch is not tried.
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
    if (!r) r = alter_domain_instruction_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DEFAULT" value_expression
  private static boolean alter_domain_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DEFAULT);
    p = r;
    // After DEFAULT the branch is committed; a missing expression makes r false, but returning p
    // keeps the branch.
    r = p && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SCHEMA schema_reference
  private static boolean alter_domain_instruction_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SCHEMA);
    p = r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_ADD domain_constraint [PG_NOT PG_VALID]
  private static boolean alter_domain_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    p = r;
    r = r && report_error_(b, domain_constraint(b, l + 1));
    r = p && alter_domain_instruction_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PG_NOT PG_VALID]
  private static boolean alter_domain_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_2_2")) return false;
    // The result is ignored because the clause is optional. Pin 1 means NOT without VALID is
    // reported, not silently skipped.
    parseTokens(b, 1, PG_NOT, PG_VALID);
    return true;
  }

  // PG_RENAME PG_CONSTRAINT constraint_reference "TO" identifier
  private static boolean alter_domain_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RENAME, PG_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    // Each remaining part is attempted once pinned, even if an earlier part failed, so RENAME
    // CONSTRAINT x TO y still yields the identifier when x is malformed.
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_VALIDATE PG_CONSTRAINT constraint_reference
  private static boolean alter_domain_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_VALIDATE, PG_CONSTRAINT);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_event_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TRIGGER_STATEMENT, null);
    // The 3 pins after ALTER EVENT TRIGGER.
    r = consumeTokens(b, 3, PG_ALTER, PG_EVENT, PG_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    r = p && alter_event_trigger_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | (PG_ENABLE [alter_event_trigger_statement_4_1_1]) | PG_DISABLE | owner_to_clause
  private static boolean alter_event_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4")) return false;
    Marker m = enter_section_(b);
    // Ordered choice: the first alternative that succeeds wins, and the rest are not tried.
    boolean r = rename_to_clause(b, l + 1);
    if (!r) r = alter_event_trigger_statement_4_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DISABLE);
    if (!r) r = owner_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ENABLE [alter_event_trigger_statement_4_1_1]
  private static boolean alter_event_trigger_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENABLE);
    // The trailing mode is optional, so ENABLE alone succeeds.
    r = r && alter_event_trigger_statement_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_REPLICA | PG_ALWAYS]
  private static boolean alter_event_trigger_statement_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4_1_1")) return false;
    // Always succeeds. With neither REPLICA nor ALWAYS, nothing is consumed.
    alter_event_trigger_statement_4_1_1_0(b, l + 1);
    return true;
  }

  // PG_REPLICA | PG_ALWAYS
  private static boolean alter_event_trigger_statement_4_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_REPLICA);
    if (!r) r = consumeToken(b, PG_ALWAYS);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_EXTENSION_STATEMENT, null);
    // Pins after ALTER EXTENSION.
    r = consumeTokens(b, 2, PG_ALTER, PG_EXTENSION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE));
    r = p && alter_extension_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_UPDATE [alter_extension_statement_3_0_1]) |
  //	set_schema_clause |
  //	(PG_ADD member_object) |
  //	(PG_DROP member_object)
  private static boolean alter_extension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_extension_statement_3_0(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = alter_extension_statement_3_2(b, l + 1);
    if (!r) r = alter_extension_statement_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_UPDATE [alter_extension_statement_3_0_1]
  private static boolean alter_extension_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UPDATE);
    // Cannot fail: the TO version part is optional, so UPDATE alone is a complete instruction.
    r = r && alter_extension_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //[alter_extension_statement_3_0_1_0]
  private static boolean alter_extension_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_0_1")) return false;
    alter_extension_statement_3_0_1_0(b, l + 1);
    return true;
  }

  // "TO" string
  private static boolean alter_extension_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ADD member_object
  private static boolean alter_extension_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADD);
    r = r && member_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_DROP member_object
  private static boolean alter_extension_statement_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DROP);
    r = r && member_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // The 3 pins after ALTER FOREIGN DATA. The third token already separates this from ALTER
    // FOREIGN TABLE, so WRAPPER is not needed to commit.
    r = consumeTokens(b, 3, PG_ALTER, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE));
    r = p && alter_foreign_data_wrapper_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // owner_to_clause | handler_no_handler |
  //	rename_to_clause | ([validator_no_validator] [options_clause])
  private static boolean alter_foreign_data_wrapper_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5")) return false;
    Marker m = enter_section_(b);
    boolean r = owner_to_clause(b, l + 1);
    if (!r) r = handler_no_handler(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    // This branch must stay last. Both of its parts are optional, so it always succeeds, and any
    // alternative placed after it would never be reached. As a result, ALTER FOREIGN DATA WRAPPER
    // w with nothing after it parses without error.
    if (!r) r = alter_foreign_data_wrapper_statement_5_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [validator_no_validator] [options_clause]
  private static boolean alter_foreign_data_wrapper_statement_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Always true, so the && never short-circuits options_clause.
    r = alter_foreign_data_wrapper_statement_5_3_0(b, l + 1);
    r = r && alter_foreign_data_wrapper_statement_5_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //[validator_no_validator]
  private static boolean alter_foreign_data_wrapper_statement_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5_3_0")) return false;
    validator_no_validator(b, l + 1);
    return true;
  }

  //[options_clause]
  private static boolean alter_foreign_data_wrapper_statement_5_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5_3_1")) return false;
    options_clause(b, l + 1);
    return true;
  }

  /**
   * Ordered choice without an element type of its own: the chosen clause's nodes attach directly
   * under the ALTER statement node.
   */
  static boolean alter_foreign_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_foreign_table_statement_list(b, l + 1);
    if (!r) r = alter_foreign_table_instruction_1(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_RENAME [alter_foreign_table_instruction_1_1] column_short_reference "TO" ignored_identifier
  private static boolean alter_foreign_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RENAME);
    p = r;
    // The optional COLUMN keyword always yields true, so report_error_ never fires here.
    r = p && report_error_(b, alter_foreign_table_instruction_1_1(b, l + 1));
    // Guarded by p, so the column reference, TO and the new name are each still attempted after an
    // earlier part fails.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ["COLUMN"]
  private static boolean alter_foreign_table_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_instruction_1_1")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  public static boolean alter_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TABLE_STATEMENT, null);
    // Pins after ALTER FOREIGN TABLE, so a missing table name is reported inside this statement.
    r = consumeTokens(b, 3, PG_ALTER, PG_FOREIGN, PG_TABLE);
    p = r;
    r = r && report_error_(b, alter_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && alter_foreign_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //[if_exists_clause]
  private static boolean alter_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_3")) return false;
    // IF EXISTS is optional. Without it, the table reference follows directly.
    if_exists_clause(b, l + 1);
    return true;
  }

  static boolean alter_foreign_table_statement_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_foreign_table_statement_action_0(b, l + 1);
    if (!r) r = alter_foreign_table_statement_action_1(b, l + 1);
    if (!r) r = alter_foreign_table_statement_action_2(b, l + 1);
    if (!r) r = owner_clause(b, l + 1);
    if (!r) r = options_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // ADD COLUMN? column_reference type_element (NULL | NOT NULL)?
  private static boolean alter_foreign_table_statement_action_0(PsiBuilder b, int l) {
    // Every nested call passes l + 1, so this guard can stop runaway nesting depth.
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0")) return false;
    // A _NONE_ section adds no node of its own; it only gives the pin and error handling a scope.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_ADD);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_foreign_table_statement_action_0_1(b, l + 1));
    // Each step puts "&& r" after the call, so every later element is still parsed when an earlier
    // one failed. One bad token does not skip the rest of the action.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && alter_foreign_table_statement_action_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the rule succeed once ADD is consumed, even if later parts failed.
    // The caller then stops trying other actions, and the errors stay inside this branch.
    return r || p;
  }

  // COLUMN?
  private static boolean alter_foreign_table_statement_action_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1")) return false;
    // The optional COLUMN keyword is consumed if present; either way this step succeeds.
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // (NULL | NOT NULL)?
  private static boolean alter_foreign_table_statement_action_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_4")) return false;
    // The result is dropped because the whole group is optional; a missing NULL or NOT NULL is not
    // an error.
    alter_foreign_table_statement_action_0_4_0(b, l + 1);
    return true;
  }

  // NULL | NOT NULL
  private static boolean alter_foreign_table_statement_action_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NULL);
    // NULL is tried first. The two alternatives start with different tokens, so swapping them
    // would not change what matches.
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP COLUMN? if_exists_clause? column_reference (RESTRICT|CASCADE)?
  private static boolean alter_foreign_table_statement_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_DROP);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_foreign_table_statement_action_1_1(b, l + 1));
    r = p && report_error_(b, alter_foreign_table_statement_action_1_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_foreign_table_statement_action_1_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_foreign_table_statement_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_foreign_table_statement_action_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_2")) return false;
    // if_exists_clause is optional; the step succeeds whether or not it matched.
    if_exists_clause(b, l + 1);
    return true;
  }

  // (RESTRICT|CASCADE)?
  private static boolean alter_foreign_table_statement_action_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_4")) return false;
    alter_foreign_table_statement_action_1_4_0(b, l + 1);
    return true;
  }

  // RESTRICT|CASCADE
  private static boolean alter_foreign_table_statement_action_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_RESTRICT);
    // RESTRICT and CASCADE exclude each other; at most one is consumed.
    if (!r) r = consumeToken(b, PG_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER COLUMN? column_reference (...)
  private static boolean alter_foreign_table_statement_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_ALTER);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_foreign_table_statement_action_2_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_foreign_table_statement_action_2_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_foreign_table_statement_action_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_1")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // (set_data TYPE type_element | TYPE type_element | DROP NOT NULL | SET (STATISTICS number | attribute_option_list | NOT NULL) | RESET attribute_option_list | options_clause)
  private static boolean alter_foreign_table_statement_action_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and the first success wins. set_data is tried before bare
    // TYPE.
    boolean r = alter_foreign_table_statement_action_2_3_0(b, l + 1);
    if (!r) r = alter_foreign_table_statement_action_2_3_1(b, l + 1);
    // DROP NOT NULL is tried here as one token sequence.
    if (!r) r = parseTokens(b, 1, PG_DROP, PG_NOT, PG_NULL);
    if (!r) r = alter_foreign_table_statement_action_2_3_3(b, l + 1);
    if (!r) r = alter_foreign_table_statement_action_2_3_4(b, l + 1);
    // If no alternative matches, the section closes with r false and the caller sees the action
    // fail.
    if (!r) r = options_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_data TYPE type_element
  private static boolean alter_foreign_table_statement_action_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_data(b, l + 1);
    boolean p = r; // pin = 1
    // After set_data, a missing TYPE is reported, but type_element is still attempted.
    r = r && report_error_(b, consumeToken(b, PG_TYPE));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE type_element
  private static boolean alter_foreign_table_statement_action_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TYPE);
    boolean p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET ((STATISTICS NUMBER) | attribute_option_list | NOT NULL)
  private static boolean alter_foreign_table_statement_action_2_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_SET);
    boolean p = r; // pin = 1
    r = r && alter_foreign_table_statement_action_2_3_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STATISTICS NUMBER) | attribute_option_list | NOT NULL
  private static boolean alter_foreign_table_statement_action_2_3_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_foreign_table_statement_action_2_3_3_1_0(b, l + 1);
    if (!r) r = attribute_option_list(b, l + 1);
    // The same NOT NULL form as the column action, here after SET.
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATISTICS NUMBER
  private static boolean alter_foreign_table_statement_action_2_3_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_STATISTICS);
    boolean p = r; // pin = 1
    // Once STATISTICS matched, a missing number still yields this alternative with an error, not a
    // fall-through to attribute_option_list.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET attribute_option_list
  private static boolean alter_foreign_table_statement_action_2_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_RESET);
    boolean p = r; // pin = 1
    r = r && attribute_option_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_foreign_table_statement_action (COMMA alter_foreign_table_statement_action)*
  static boolean alter_foreign_table_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = alter_foreign_table_statement_action(b, l + 1);
    boolean p = r; // pin = 1
    // The tail loop always returns true, so the list fails only when its first action fails.
    r = r && alter_foreign_table_statement_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA alter_foreign_table_statement_action)*
  private static boolean alter_foreign_table_statement_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      // The loop ends at the first position where no comma follows.
      if (!alter_foreign_table_statement_list_1_0(b, l + 1)) break;
      // This breaks out if an iteration consumed nothing, so an element that matches empty input
      // cannot loop forever.
      if (!empty_element_parsed_guard_(b, "alter_foreign_table_statement_list_1", c)) break;
    }
    return true;
  }

  // COMMA alter_foreign_table_statement_action
  private static boolean alter_foreign_table_statement_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_table_statement_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    // The comma pins, so a comma followed by a bad action is still kept as part of this list, with
    // an error inside it.
    boolean p = r; // pin = 1
    r = r && alter_foreign_table_statement_action(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_function_instruction::=(function_action+ RESTRICT?) |
      rename_to_clause |
      owner_to_clause |
      set_schema_clause
  */
  static boolean alter_function_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative to match is kept. Later ones run only if earlier ones fail.
    r = alter_function_instruction_0(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_action+ RESTRICT?
  private static boolean alter_function_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = alter_function_instruction_0_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && alter_function_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_action+
  private static boolean alter_function_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0_0")) return false;
    Marker m = enter_section_(b);
    // The first function_action is required. While r is false the loop is skipped and the whole
    // rule fails.
    boolean r = function_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!function_action(b, l + 1)) break;
      // Same guard as in the comma list: stop if no input was consumed.
      if (!empty_element_parsed_guard_(b, "alter_function_instruction_0_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean alter_function_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0_1")) return false;
    // RESTRICT is optional; the result of consumeToken is ignored on purpose and the step always
    // succeeds.
    consumeToken(b, PG_RESTRICT);
    return true;
  }

  /*
  §alter_function_statement::=ALTER FUNCTION function_reference function_prototype alter_function_instruction
  */
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    // This cheap check on the first token rejects early, before any marker is opened.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r;
    // The statement node is produced even for a partial parse once the pin is reached, so editors
    // still see an ALTER FUNCTION element.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_FUNCTION_STATEMENT, null);
    // Pin 2 commits only after both ALTER and FUNCTION match. ALTER alone fails, which leaves it
    // to other ALTER statements.
    r = consumeTokens(b, 2, PG_ALTER, PG_FUNCTION);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1,  SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, function_prototype(b, l + 1)) && r;
    r = p && alter_function_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_group_instruction::=
      (ADD USER user_ref_list) |
      (DROP USER user_ref_list) |
      rename_to_clause
  */
  static boolean alter_group_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_group_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_group_instruction_0(b, l + 1);
    if (!r) r = alter_group_instruction_1(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD USER user_ref_list
  private static boolean alter_group_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_group_instruction_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, PG_ADD, PG_USER);
    // Pin 1 commits on ADD, so ADD without USER stays this alternative instead of falling through
    // to DROP or rename.
    boolean p = r; // pin = 1
    r = r && user_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP USER user_ref_list
  private static boolean alter_group_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_group_instruction_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, PG_DROP, PG_USER);
    boolean p = r; // pin = 1
    r = r && user_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  §alter_group_statement::=ALTER GROUP group_reference alter_group_instruction
  */
  public static boolean alter_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_group_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_GROUP_STATEMENT, null);
    // As with ALTER FUNCTION, ALTER alone does not commit; GROUP must follow.
    r = consumeTokens(b, 2, PG_ALTER, PG_GROUP);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1,  PostgresElementTypes.Extra.PG_GROUP_REFERENCE));
    r = p && alter_group_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | (SET ...) | alter_index_instruction_2
  static boolean alter_index_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    // rename_to_clause is tried before the SET forms; the index instruction alternatives are tried
    // in the order shown.
    if (!r) r = alter_index_instruction_1(b, l + 1);
    if (!r) r = alter_index_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (alter_index_instruction_1_1_0 | p_list(index_storage_parameter_assignment))
  private static boolean alter_index_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_instruction_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_SET);
    boolean p = r; // pin = 1
    r = r && alter_index_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_index_instruction_1_1_0 | p_list(index_storage_parameter_assignment)
  private static boolean alter_index_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_index_instruction_1_1_0(b, l + 1);
    // The list form is tried only when alter_index_instruction_1_1_0 does not match.
    if (!r) r = PgGeneratedParser.p_list(b, l + 1, index_storage_parameter_assignment_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wraps the rule as a Parser object so p_list can call it for each list element. It passes
   * l + 1 to keep depth counting consistent.
   */
  static final GeneratedParserUtilBase.Parser index_storage_parameter_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return index_storage_parameter_assignment(b, l + 1);
    }
  };


  /**
   * Adapts index_storage_parameter to the Parser callback that p_list takes. It passes l + 1 so
   * each list item counts as one level deeper for recursion_guard_.
   */
  static final GeneratedParserUtilBase.Parser index_storage_parameter_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return index_storage_parameter(b, l + 1);
    }
  };

  // PG_TABLESPACE sql_tablespace_reference
  private static boolean alter_index_instruction_1_1_0(PsiBuilder b, int l) {
    // Every rule first checks the nesting level l, so deeply nested input fails instead of
    // overflowing the stack.
    if (!recursion_guard_(b, l, "alter_index_instruction_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TABLESPACE);
    // Once TABLESPACE is consumed the rule is committed. A missing reference is reported as an
    // error when the section exits, but the rule still returns true.
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // A pinned rule succeeds even when later parts fail. This keeps the partial tree and stops
    // callers from backtracking into other alternatives.
    return r || p;
  }

  // PG_RESET p_list[index_storage_parameter_parser_]
  private static boolean alter_index_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_instruction_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_RESET);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParser.p_list(b, l + 1, index_storage_parameter_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_ALTER PG_INDEX if_exists_clause? sql_index_reference alter_index_instruction
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    // Cheap rejection on the first token before any marker is created.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    // On success the section is completed as PG_ALTER_INDEX_STATEMENT. On failure without a pin it
    // is rolled back.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_INDEX_STATEMENT, null);
    // With only two tokens, a pin index of 2 is never reached inside consumeTokens, so both ALTER
    // and INDEX must match before this statement commits.
    boolean r = consumeTokens(b, 2, PG_ALTER, PG_INDEX);
    boolean p = r; // pin = 2
    r = r && report_error_(b, alter_index_statement_2(b, l + 1));
    // The form "p && ... && r" still runs each remaining part after an earlier part failed, so
    // parsing and error recovery continue to the end. report_error_ records the first failure.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = p && alter_index_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_2")) return false;
    // Optional part: its result is ignored and it always succeeds, even when nothing is consumed.
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ALTER PG_PROCEDURAL? PG_LANGUAGE pg_language_reference (rename_to_clause | owner_to_clause)
  public static boolean alter_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_language_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_LANGUAGE_STATEMENT, null);
    boolean r = consumeToken(b, PG_ALTER);
    r = r && alter_language_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_LANGUAGE);
    // The statement is pinned only after LANGUAGE. An ALTER without it, or with PROCEDURAL not
    // followed by LANGUAGE, is rolled back so other ALTER rules can try.
    boolean p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    r = p && alter_language_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_PROCEDURAL?
  private static boolean alter_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_language_statement_1")) return false;
    consumeToken(b, PG_PROCEDURAL);
    return true;
  }

  // rename_to_clause | owner_to_clause
  private static boolean alter_language_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_language_statement_4")) return false;
    // Alternatives are tried in order and the first that matches wins. If none matches, the
    // section is rolled back and false is returned.
    Marker m = enter_section_(b);
    boolean r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ALTER PG_LARGE PG_OBJECT parseNumber owner_to_clause
  public static boolean alter_large_object_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_large_object_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_LARGE_OBJECT_STATEMENT, null);
    // Pin 2 over three tokens: once ALTER LARGE match, a missing OBJECT is reported but the call
    // still returns true, matching the pin taken on the next line.
    boolean r = consumeTokens(b, 2, PG_ALTER, PG_LARGE, PG_OBJECT);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && owner_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_ALTER PG_OPERATOR PG_CLASS pg_operator_class_reference PG_USING index_method
  //  ( rename_to_clause | owner_to_clause | set_schema_clause )
  public static boolean alter_operator_class_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_class_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_CLASS_STATEMENT, null);
    // All three tokens must match before the statement commits, so ALTER OPERATOR FAMILY and ALTER
    // OPERATOR with an operator ref are left to their own rules.
    boolean r = consumeTokens(b, 3, PG_ALTER, PG_OPERATOR, PG_CLASS);
    boolean p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    r = p && alter_operator_class_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | owner_to_clause | set_schema_clause
  private static boolean alter_operator_class_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_class_statement_6")) return false;
    Marker m = enter_section_(b);
    boolean r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ADD operator_or_function (PG_COMMA operator_or_function)*
  //  | PG_DROP operator_or_function_drop (PG_COMMA operator_or_function_drop)*
  //  | rename_to_clause
  //  | owner_to_clause
  //  | set_schema_clause
  static boolean alter_operator_family_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_operator_family_instruction_0(b, l + 1);
    if (!r) r = alter_operator_family_instruction_1(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ADD operator_or_function (PG_COMMA operator_or_function)*
  private static boolean alter_operator_family_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_ADD);
    boolean p = r; // pin = 1
    r = r && report_error_(b, operator_or_function(b, l + 1));
    r = p && alter_operator_family_instruction_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA operator_or_function)*
  private static boolean alter_operator_family_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_0_2")) return false;
    // c records the position before each item. The guard stops the loop when an item succeeds
    // without consuming input, which would otherwise loop forever.
    int c = current_position_(b);
    while (true) {
      if (!alter_operator_family_instruction_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_operator_family_instruction_0_2", c)) break;
      c = current_position_(b);
    }
    // A zero-or-more repetition always succeeds, even when no item is found.
    return true;
  }

  // PG_COMMA operator_or_function
  private static boolean alter_operator_family_instruction_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_0_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    // A comma commits the item. For a trailing comma, "ADD x ,", an error is reported and the list
    // is kept.
    boolean p = r; // pin = 1
    r = r && operator_or_function(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DROP operator_or_function_drop (PG_COMMA operator_or_function_drop)*
  private static boolean alter_operator_family_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_DROP);
    boolean p = r; // pin = 1
    r = r && report_error_(b, operator_or_function_drop(b, l + 1));
    r = p && alter_operator_family_instruction_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA operator_or_function_drop)*
  private static boolean alter_operator_family_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_operator_family_instruction_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_operator_family_instruction_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA operator_or_function_drop
  private static boolean alter_operator_family_instruction_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    boolean p = r; // pin = 1
    r = r && operator_or_function_drop(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_ALTER PG_OPERATOR PG_FAMILY pg_operator_family_reference PG_USING index_method alter_operator_family_instruction
  public static boolean alter_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_FAMILY_STATEMENT, null);
    boolean r = consumeTokens(b, 3, PG_ALTER, PG_OPERATOR, PG_FAMILY);
    boolean p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    r = p && alter_operator_family_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_ALTER PG_OPERATOR operator_ref PG_LEFT_PAREN operator_param_prototype PG_COMMA operator_param_prototype PG_RIGHT_PAREN
  //  ( owner_to_clause | set_schema_clause )
  public static boolean alter_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_STATEMENT, null);
    // Pin 0 means consumeTokens does not pin at all. The statement commits only after operator_ref
    // on the next line succeeds, so ALTER OPERATOR CLASS and FAMILY can still fall through to
    // their own rules.
    boolean r = consumeTokens(b, 0, PG_ALTER, PG_OPERATOR);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    boolean p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, operator_param_prototype(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, operator_param_prototype(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && alter_operator_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // owner_to_clause | set_schema_clause
  private static boolean alter_operator_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement_8")) return false;
    Marker m = enter_section_(b);
    boolean r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // rename_to_clause
  //  | (PG_WITH? alter_role_option+)
  //  | alter_role_instruction_2
  static boolean alter_role_instruction(PsiBuilder b, int l) {
    // rename_to_clause is tried first, then the option list, then the IN DATABASE / SET form.
    if (!recursion_guard_(b, l, "alter_role_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r = rename_to_clause(b, l + 1);
    if (!r) r = alter_role_instruction_1(b, l + 1);
    if (!r) r = alter_role_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_WITH? alter_role_option+
  private static boolean alter_role_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1")) return false;
    // If WITH is consumed but no option follows, this section rolls back, so the next alternative
    // starts again at WITH.
    Marker m = enter_section_(b);
    boolean r = alter_role_instruction_1_0(b, l + 1);
    r = r && alter_role_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_WITH?
  private static boolean alter_role_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // alter_role_option+
  private static boolean alter_role_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    // One-or-more repetition: the first option is required, and the loop only runs if it matched.
    boolean r = alter_role_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_role_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_role_instruction_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_IN PG_DATABASE sql_catalog_reference)? alter_role_instruction_2_1
  private static boolean alter_role_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_role_instruction_2_0(b, l + 1);
    r = r && alter_role_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_IN PG_DATABASE sql_catalog_reference)?
  private static boolean alter_role_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_0")) return false;
    // Optional IN DATABASE prefix. Once IN DATABASE is consumed, a missing catalog reference is
    // reported but still counts as present.
    alter_role_instruction_2_0_0(b, l + 1);
    return true;
  }

  // PG_IN PG_DATABASE sql_catalog_reference
  private static boolean alter_role_instruction_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, PG_IN, PG_DATABASE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_role_instruction_2_1_0 | alter_role_instruction_2_1_1
  private static boolean alter_role_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_role_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_role_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SET alter_role_instruction_2_1_0_1
  private static boolean alter_role_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_SET);
    r = r && alter_role_instruction_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_FROM PG_CURRENT | alter_role_instruction_2_1_0_1_1
  private static boolean alter_role_instruction_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0_1")) return false;
    Marker m = enter_section_(b);
    // parseTokens rolls back on failure. If FROM matches but CURRENT does not, FROM is restored so
    // the next alternative can read it.
    boolean r = parseTokens(b, 2, PG_FROM, PG_CURRENT);
    if (!r) r = alter_role_instruction_2_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  /**
   * A configuration parameter followed by the left part of a SET assignment. Both must match, or
   * the section rolls back.
   */
  private static boolean alter_role_instruction_2_1_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1_0_1_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgOtherParsing.configuration_parameter(b, l + 1);
      r = r && PgOtherParsing.set_assignment_left(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * RESET, followed by ALL or a single configuration parameter.
   */
  private static boolean alter_role_instruction_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESET);
      r = r && alter_role_instruction_2_1_1_1(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * ALL is tried before a parameter name. RESET ALL is therefore never read as a parameter called
   * ALL.
   */
  private static boolean alter_role_instruction_2_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_instruction_2_1_1_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
      if (!r) {
        r = PgOtherParsing.configuration_parameter(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * One role option. The keyword alternatives are distinct tokens, so their order does not change
   * the result. The multi-token forms are tried last.
   */
  static boolean alter_role_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SUPERUSER);
      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOSUPERUSER);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATEDB);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOCREATEDB);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATEROLE);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOCREATEROLE);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATEUSER);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOCREATEUSER);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INHERIT);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOINHERIT);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LOGIN);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOLOGIN);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_REPLICATION);
      }

      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NOREPLICATION);
      }

      if (!r) {
        r = alter_role_option_14(b, l + 1);
      }

      if (!r) {
        r = alter_role_option_15(b, l + 1);
      }

      if (!r) {
        r = alter_role_option_16(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * CONNECTION LIMIT followed by a number. Pin 0 means nothing is committed, so a missing number
   * rolls back both keywords.
   */
  private static boolean alter_role_option_14(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_14")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{PgTypes.PG_CONNECTION, PgTypes.PG_LIMIT});
      r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * [ENCRYPTED | UNENCRYPTED] PASSWORD followed by a string literal. All three parts must succeed
   * for the option to match.
   */
  private static boolean alter_role_option_15(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_15")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_role_option_15_0(b, l + 1);
      r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PASSWORD);
      r = r && PgGeneratedParserUtil.parseString(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * Always true. The ENCRYPTED or UNENCRYPTED prefix is optional, so PASSWORD can appear alone.
   */
  private static boolean alter_role_option_15_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_15_0")) {
      return false;
    } else {
      alter_role_option_15_0_0(b, l + 1);
      return true;
    }
  }

  private static boolean alter_role_option_15_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_15_0_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ENCRYPTED);
      if (!r) {
        r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_UNENCRYPTED);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * VALID UNTIL followed by a string literal. As with CONNECTION LIMIT, nothing is pinned.
   */
  private static boolean alter_role_option_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_option_16")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{PgTypes.PG_VALID, PgTypes.PG_UNTIL});
      r = r && PgGeneratedParserUtil.parseString(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_role_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_ROLE_STATEMENT, null);
      // Pin index 2 means that once ALTER and ROLE are both consumed, the statement is committed.
      // Anything missing after that is reported as an error rather than backtracked.
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_ROLE});
      boolean p = r;
      // report_error_ records a missing role reference as an error. The instruction below is still
      // attempted.
      r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
      // p is tested first and r last, so the instruction is parsed even when the reference failed.
      // It is skipped only when the two keywords did not match.
      r = p && alter_role_instruction(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      // A pinned but incomplete statement still returns true. This stops alter_statement from
      // trying later alternatives on the same input.
      return r || p;
    }
  }

  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_SCHEMA_STATEMENT, null);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_SCHEMA});
      boolean p = r;
      r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
      r = p && alter_schema_statement_3(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
    }
  }

  /**
   * Exactly one of RENAME TO or OWNER TO must follow the schema reference.
   */
  private static boolean alter_schema_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement_3")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = rename_to_clause(b, l + 1);
      if (!r) {
        r = owner_to_clause(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * The option list is tried first, then OWNER TO, RENAME TO and SET SCHEMA. The first one that
   * matches wins.
   */
  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_sequence_instruction_0(b, l + 1);
      if (!r) {
        r = owner_to_clause(b, l + 1);
      }

      if (!r) {
        r = rename_to_clause(b, l + 1);
      }

      if (!r) {
        r = set_schema_clause(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_sequence_option(b, l + 1);

      // One or more options. The first must match. The loop then keeps parsing while options keep
      // consuming input. The guard ends the loop if an option succeeded without advancing, which
      // would otherwise repeat forever.
      for(int c = PgGeneratedParserUtil.current_position_(b); r && alter_sequence_option(b, l + 1) && PgGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_sequence_instruction_0", c); c = PgGeneratedParserUtil.current_position_(b)) {
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * A generic sequence option is tried before RESTART.
   */
  static boolean alter_sequence_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = sequence_option(b, l + 1);
      if (!r) {
        r = alter_sequence_option_1(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * RESTART, optionally followed by a value.
   */
  private static boolean alter_sequence_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESTART);
      r = r && alter_sequence_option_1_1(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * Always true, so RESTART with no value is accepted.
   */
  private static boolean alter_sequence_option_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1")) {
      return false;
    } else {
      alter_sequence_option_1_1_0(b, l + 1);
      return true;
    }
  }

  /**
   * [WITH] number. When no number follows, this section rolls back, including any WITH it
   * consumed.
   */
  private static boolean alter_sequence_option_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_sequence_option_1_1_0_0(b, l + 1);
      r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * WITH is optional. The result of consuming it is ignored, so this always returns true.
   */
  private static boolean alter_sequence_option_1_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1_0_0")) {
      return false;
    } else {
      PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_WITH);
      return true;
    }
  }

  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_SEQUENCE_STATEMENT, null);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_SEQUENCE});
      boolean p = r;
      // IF EXISTS is optional and comes before the sequence reference. Its absence never produces
      // an error here.
      r = r && PgGeneratedParserUtil.report_error_(b, alter_sequence_statement_2(b, l + 1));
      // Like the role statement, the reference and the instruction are still attempted after an
      // earlier failure, as long as the two keywords were pinned.
      r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE)) && r;
      r = p && alter_sequence_instruction(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
    }
  }

  /**
   * Always true. A missing IF EXISTS clause is allowed.
   */
  private static boolean alter_sequence_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement_2")) {
      return false;
    } else {
      if_exists_clause(b, l + 1);
      return true;
    }
  }

  /**
   * VERSION 'x' is tried before an OPTIONS clause.
   */
  static boolean alter_server_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_option")) {
      return false;
    } else {
      // Fast rejection. Only OPTIONS or VERSION can start a server option, so anything else
      // returns false before a section is opened.
      if (!PgGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{PgTypes.PG_OPTIONS, PgTypes.PG_VERSION})) {
        return false;
      } else {
        PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
        boolean r = alter_server_option_0(b, l + 1);
        if (!r) {
          r = options_clause(b, l + 1);
        }

        PgGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
      }
    }
  }

  /**
   * VERSION followed by a string literal.
   */
  private static boolean alter_server_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_option_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERSION);
      r = r && PgGeneratedParserUtil.parseString(b, l + 1);
      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  public static boolean alter_server_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_SERVER_STATEMENT, null);
      boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_SERVER});
      boolean p = r;
      r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE));
      r = p && alter_server_statement_3(b, l + 1) && r;
      PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
      return r || p;
    }
  }

  /**
   * The server option list is tried first, then OWNER TO, then RENAME TO.
   */
  private static boolean alter_server_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_server_statement_3_0(b, l + 1);
      if (!r) {
        r = owner_to_clause(b, l + 1);
      }

      if (!r) {
        r = rename_to_clause(b, l + 1);
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  private static boolean alter_server_statement_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0")) {
      return false;
    } else {
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
      boolean r = alter_server_option(b, l + 1);

      // One or more server options, with the same progress guard as the sequence option list.
      for(int c = PgGeneratedParserUtil.current_position_(b); r && alter_server_option(b, l + 1) && PgGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_server_statement_3_0", c); c = PgGeneratedParserUtil.current_position_(b)) {
      }

      PgGeneratedParserUtil.exit_section_(b, m, null, r);
      return r;
    }
  }

  /**
   * Dispatches to the first ALTER form that succeeds. A shown alternative pinned by its two
   * leading keywords returns true even if it is incomplete, so order matters wherever two forms
   * share the same first keywords.
   */
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) {
      return false;
    } else if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ALTER)) {
      return false;
    } else {
      // This section is not pinned. If no alternative matches, it fails and is rolled back.
      PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PgTypes.PG_ALTER_STATEMENT, null);
      boolean r = alter_aggregate_statement(b, l + 1);
      if (!r) {
        r = alter_collation_statement(b, l + 1);
      }

      if (!r) {
        r = alter_conversion_statement(b, l + 1);
      }

      if (!r) {
        r = alter_database_statement(b, l + 1);
      }

      if (!r) {
        r = alter_default_privileges_statement(b, l + 1);
      }

      if (!r) {
        r = alter_domain_statement(b, l + 1);
      }

      if (!r) {
        r = alter_extension_statement(b, l + 1);
      }

      if (!r) {
        r = alter_foreign_data_wrapper_statement(b, l + 1);
      }

      if (!r) {
        r = alter_foreign_table_statement(b, l + 1);
      }

      if (!r) {
        r = alter_function_statement(b, l + 1);
      }

      if (!r) {
        r = alter_group_statement(b, l + 1);
      }

      if (!r) {
        r = alter_index_statement(b, l + 1);
      }

      if (!r) {
        r = alter_language_statement(b, l + 1);
      }

      if (!r) {
        r = alter_large_object_statement(b, l + 1);
      }

      if (!r) {
        r = alter_operator_class_statement(b, l + 1);
      }

      if (!r) {
        r = alter_operator_family_statement(b, l + 1);
      }

      if (!r) {
        r = alter_operator_statement(b, l + 1);
      }

      if (!r) {
        r = alter_role_statement(b, l + 1);
      }

      if (!r) {
        r = alter_schema_statement(b, l + 1);
      }

      if (!r) {
        r = alter_sequence_statement(b, l + 1);
      }

      if (!r) {
        r = alter_server_statement(b, l + 1);
      }

      if (!r) {
        r = alter_tablespace_statement(b, l + 1);
      }

      if (!r) {
        r = alter_table_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_configuration_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_dictionary_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_parser_statement(b, l + 1);
      }

      if (!r) {
        r = alter_text_search_template_statement(b, l + 1);
      }

      if (!r) {
        r = alter_trigger_statement(b, l + 1);
      }

      if (!r) {
        r = alter_event_trigger_statement(b, l + 1);
      }

      if (!r) {
        r = alter_type_statement(b, l + 1);
      }

      if (!r) {
        r = alter_user_mapping_statement(b, l + 1);
      }

      if (!r) {
        r = alter_user_statement(b, l + 1);
      }

      if (!r) {
        r = alter_view_statement(b, l + 1);
      }

      // Passing false as the pinned flag means a failure here is not reported as a partial ALTER
      // statement.
      PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
      return r;
    }
  }


  // ADD ... | DROP ... | ALTER [COLUMN] ... | ... | NOT OF | owner_to_clause | rename_column_clause | rename_constraint_clause | rename_to_clause
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    // Wraps whatever alternative matches in one PG_ALTER_TABLE_INSTRUCTION node. The quoted text
    // names this rule in error messages.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, PG_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    boolean r;
    // The first alternative that returns true wins. Most alternatives pin on their opening
    // keyword, so their order only matters where two could start with the same token.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    if (!r) r = alter_table_instruction_7(b, l + 1);
    if (!r) r = alter_table_instruction_8(b, l + 1);
    if (!r) r = alter_table_instruction_9(b, l + 1);
    if (!r) r = alter_table_instruction_10(b, l + 1);
    if (!r) r = alter_table_instruction_11(b, l + 1);
    // NOT OF is tried before the rename clauses and after all keyword-led alternatives above.
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_OF);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = rename_column_clause(b, l + 1);
    if (!r) r = rename_constraint_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD (table_constraint_using_index | table_constraint [NOT VALID] | [COLUMN] column_definition)
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_ADD);
    // Pins the rule on ADD. From here it returns true even if the rest is malformed, so an ADD
    // with a bad tail never falls through to the DROP, ALTER or later alternatives.
    p = r;
    r = r && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p is true whenever ADD was seen, so callers treat a broken ADD clause as this
    // instruction with errors rather than trying something else.
    return r || p;
  }

  // table_constraint_using_index | table_constraint [NOT VALID] | [COLUMN] column_definition
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = table_constraint_using_index(b, l + 1);
    // table_constraint_using_index is tried before plain table_constraint. Whichever matches first
    // claims the input, so swapping them changes which tree is built.
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_2(b, l + 1);
    // On failure the section is rolled back, so the caller's next alternative starts from the same
    // token this one did.
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint [NOT VALID]
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    p = r;
    // [NOT VALID] is optional and always returns true. r here can only be false if
    // table_constraint itself failed.
    r = r && alter_table_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [NOT VALID]
  private static boolean alter_table_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1_1")) return false;
    // Result ignored: a missing NOT VALID leaves the constraint as parsed.
    parseTokens(b, 1, PG_NOT, PG_VALID);
    return true;
  }

  // [COLUMN] column_definition
  private static boolean alter_table_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_2_0(b, l + 1);
    p = r;
    r = r && column_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_2_0")) return false;
    // Result ignored, so the column definition may follow ADD with or without COLUMN.
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // DROP (CONSTRAINT [if_exists_clause] constraint [cascade_restrict] | [COLUMN] [if_exists_clause] column_reference [cascade_restrict])
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r;
    r = r && alter_table_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT ... | [COLUMN] ...
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT [if_exists_clause] constraint [cascade_restrict]
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    // Once the leading keyword is consumed, each later part still runs even after an earlier part
    // fails. r only records the failure, and report_error_ flags the gap so the rest of the
    // statement still gets a tree.
    r = r && report_error_(b, alter_table_instruction_1_1_0_1(b, l + 1));
    // The constraint name becomes an SQL_CONSTRAINT_REFERENCE node, so it can be resolved as a
    // reference rather than kept as bare text.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE)) && r;
    // cascade_restrict is optional and its wrapper always returns true, so it is not wrapped in
    // report_error_.
    r = p && alter_table_instruction_1_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean alter_table_instruction_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_1")) return false;
    // An absent IF EXISTS is fine. This wrapper always succeeds.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [cascade_restrict]
  private static boolean alter_table_instruction_1_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_3")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // [COLUMN] [if_exists_clause] column_reference [cascade_restrict]
  private static boolean alter_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // COLUMN is optional, so this always returns true and pins the branch. Any DROP that is not
    // DROP CONSTRAINT lands here and reports errors instead of failing.
    r = alter_table_instruction_1_1_1_0(b, l + 1);
    p = r;
    r = r && report_error_(b, alter_table_instruction_1_1_1_1(b, l + 1));
    // The dropped column is parsed as a short column reference, which names a column only, with no
    // table or schema qualifier.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_table_instruction_1_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_0")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // [if_exists_clause]
  private static boolean alter_table_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [cascade_restrict]
  private static boolean alter_table_instruction_1_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_3")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // ALTER [COLUMN] column_reference (set_data_type_instruction | DROP ... | SET ... | RESET ...)
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ALTER);
    p = r;
    r = r && report_error_(b, alter_table_instruction_2_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    // After ALTER [COLUMN] name, exactly one action must follow. If none matches, r is false but
    // ALTER stays pinned, so the error stays inside this instruction.
    r = p && alter_table_instruction_2_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // set_data_type_instruction | DROP (DEFAULT | NOT NULL) | SET ... | RESET '(' attribute_option ... ')'
  private static boolean alter_table_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Also reached from SET DATA below, so both spellings share one type-change rule.
    r = set_data_type_instruction(b, l + 1);
    if (!r) r = alter_table_instruction_2_3_1(b, l + 1);
    if (!r) r = alter_table_instruction_2_3_2(b, l + 1);
    if (!r) r = alter_table_instruction_2_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (DEFAULT | NOT NULL)
  private static boolean alter_table_instruction_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r;
    r = r && alter_table_instruction_2_3_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | NOT NULL
  private static boolean alter_table_instruction_2_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFAULT);
    // DROP must be followed by DEFAULT or NOT NULL. Anything else fails this choice while DROP
    // keeps the branch pinned.
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (DATA set_data_type_instruction | DEFAULT value_expression | NOT NULL | STATISTICS number | '(' attribute options ')' | STORAGE ...)
  private static boolean alter_table_instruction_2_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_table_instruction_2_3_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA set_data_type_instruction | DEFAULT value_expression | NOT NULL | STATISTICS number | '(' attribute options ')' | STORAGE ...
  private static boolean alter_table_instruction_2_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_2_3_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_3_2_1_1(b, l + 1);
    if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
    if (!r) r = alter_table_instruction_2_3_2_1_3(b, l + 1);
    if (!r) r = alter_table_instruction_2_3_2_1_4(b, l + 1);
    if (!r) r = alter_table_instruction_2_3_2_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA set_data_type_instruction
  private static boolean alter_table_instruction_2_3_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DATA);
    p = r;
    r = r && set_data_type_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT value_expression
  private static boolean alter_table_instruction_2_3_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DEFAULT);
    p = r;
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATISTICS NUMBER_LITERAL
  private static boolean alter_table_instruction_2_3_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_STATISTICS);
    p = r;
    // Only a numeric literal is accepted after STATISTICS, not a general expression.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' attribute_option '=' value_expression (',' attribute_option '=' value_expression)* ')'
  private static boolean alter_table_instruction_2_3_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, attribute_option(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_OP_EQ)) && r;
    // Every option needs a value. For example, "(n_distinct = 100)" parses, and "(n_distinct)" is
    // reported at the missing '='.
    r = p && report_error_(b, PgExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, alter_table_instruction_2_3_2_1_4_4(b, l + 1)) && r;
    // A missing closing paren makes r false. The section stays pinned on '(' and is not rolled
    // back.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' attribute_option '=' value_expression)*
  private static boolean alter_table_instruction_2_3_2_1_4_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_4_4")) return false;
    int c = current_position_(b);
    // Repeats ", option = value" groups until one fails to start. An iteration that consumes no
    // tokens ends the loop through the guard below rather than spinning forever.
    while (true) {
      if (!alter_table_instruction_2_3_2_1_4_4_0(b, l + 1)) break;
      // Breaks if the parser position has not moved since c. This keeps a zero-width match from
      // looping without end.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_2_3_2_1_4_4", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are valid, so this always succeeds, even when no comma follows.
    return true;
  }

  // ',' attribute_option '=' value_expression
  private static boolean alter_table_instruction_2_3_2_1_4_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_4_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && report_error_(b, attribute_option(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_OP_EQ)) && r;
    r = p && PgExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STORAGE (PLAIN | EXTERNAL | EXTENDED | MAIN)
  private static boolean alter_table_instruction_2_3_2_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_STORAGE);
    p = r;
    r = r && alter_table_instruction_2_3_2_1_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLAIN|EXTERNAL|EXTENDED|MAIN
  private static boolean alter_table_instruction_2_3_2_1_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_2_1_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Exactly one storage keyword is required. An unknown word fails here and is reported under
    // the pinned STORAGE.
    r = consumeToken(b, PG_PLAIN);
    if (!r) r = consumeToken(b, PG_EXTERNAL);
    if (!r) r = consumeToken(b, PG_EXTENDED);
    if (!r) r = consumeToken(b, PG_MAIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET '(' attribute_option ... ')'
  private static boolean alter_table_instruction_2_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    p = r;
    // RESET lists option names without values. This differs from SET ( ... ), which requires "=
    // value" for each option.
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, attribute_option(b, l + 1)) && r;
    r = p && report_error_(b, alter_table_instruction_2_3_3_3(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // (COMMA attribute_option)*
  private static boolean alter_table_instruction_2_3_3_3(PsiBuilder b, int l) {
    // Fails without consuming input once the nesting depth l passes the recursion limit, which
    // keeps a deeply nested input from overflowing the stack.
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_3_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_table_instruction_2_3_3_3_0(b, l + 1)) break;
      // Stops the loop if an iteration returned true without advancing. Because a pinned COMMA can
      // succeed with a broken attribute_option, this guard is what keeps the loop from spinning in
      // place.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_2_3_3_3", c)) break;
    }
    return true;
  }

  // COMMA attribute_option
  private static boolean alter_table_instruction_2_3_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_3_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    // Once the comma is consumed the section is committed. A missing attribute_option is then
    // reported as an error instead of rolling the comma back.
    boolean p = r; // pin = 1
    r = r && attribute_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALIDATE CONSTRAINT constraint_ref
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, VALIDATE alone commits this branch, so a missing CONSTRAINT becomes an error at
    // that spot rather than a reason to try other instructions.
    boolean r = consumeTokens(b, 1, new IElementType[]{PG_VALIDATE, PG_CONSTRAINT});
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_always (TRIGGER trigger_ref|RULE rule_ref)
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = enable_always(b, l + 1);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_ref|RULE rule_ref
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_table_instruction_4_1_0(b, l + 1);
    // Ordered choice: RULE is only tried when the TRIGGER branch did not match at all.
    if (!r) r = alter_table_instruction_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger_ref
  private static boolean alter_table_instruction_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TRIGGER);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RULE rule_ref
  private static boolean alter_table_instruction_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_RULE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, Extra.PG_RULE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_disable [REPLICA] (TRIGGER [ALL|USER|trigger_ref]|RULE rule_ref)
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = enable_disable(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ lets a failure here be recorded while parsing carries on.
    r = r && report_error_(b, alter_table_instruction_5_1(b, l + 1));
    // p comes first and r last, so the trigger/rule part is still parsed after an earlier error.
    // This keeps recovery going inside the instruction.
    r = p && alter_table_instruction_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [REPLICA]
  private static boolean alter_table_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_1")) return false;
    // The result is ignored because REPLICA is optional.
    consumeToken(b, PG_REPLICA);
    return true;
  }

  // TRIGGER [ALL|USER|trigger_ref]|RULE rule_ref
  private static boolean alter_table_instruction_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_table_instruction_5_2_0(b, l + 1);
    if (!r) r = alter_table_instruction_5_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER [ALL|USER|trigger_ref]
  private static boolean alter_table_instruction_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TRIGGER);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_5_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ALL|USER|trigger_ref]
  private static boolean alter_table_instruction_5_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_0_1")) return false;
    // Optional target: a bare TRIGGER with nothing after it is accepted.
    alter_table_instruction_5_2_0_1_0(b, l + 1);
    return true;
  }

  // ALL|USER|trigger_ref
  private static boolean alter_table_instruction_5_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    // The ALL and USER keywords are tried before trigger_ref, so a reference is parsed only when
    // neither keyword is present.
    boolean r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_USER);
    if (!r) r = parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RULE rule_ref
  private static boolean alter_table_instruction_5_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_RULE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, Extra.PG_RULE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET (TABLESPACE tablespace_ref|SCHEMA schema_ref|WITHOUT (OIDS|CLUSTER)|WITH OIDS|alter_table_parameter_list)
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_SET);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_ref|SCHEMA schema_ref|WITHOUT (OIDS|CLUSTER)|WITH OIDS|alter_table_parameter_list
  private static boolean alter_table_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. The parenthesised parameter list is last and is only
    // reached when none of the keyword forms matched.
    boolean r = alter_table_instruction_6_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_6_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_6_1_2(b, l + 1);
    // Pin 1: WITH followed by anything other than OIDS still commits this alternative and reports
    // the missing OIDS.
    if (!r) r = parseTokens(b, 1, new IElementType[]{PG_WITH, PG_OIDS});
    if (!r) r = alter_table_parameter_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean alter_table_instruction_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TABLESPACE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_ref
  private static boolean alter_table_instruction_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_SCHEMA);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITHOUT (OIDS|CLUSTER)
  private static boolean alter_table_instruction_6_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_WITHOUT);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_6_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OIDS|CLUSTER
  private static boolean alter_table_instruction_6_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OIDS);
    if (!r) r = consumeToken(b, PG_CLUSTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLUSTER ON index_ref
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, new IElementType[]{PG_CLUSTER, PG_ON});
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET alter_table_parameter_list
  private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_RESET);
    boolean p = r; // pin = 1
    r = r && alter_table_parameter_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INHERIT table_ref
  private static boolean alter_table_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_INHERIT);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO INHERIT table_ref
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, new IElementType[]{PG_NO, PG_INHERIT});
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OF type_ref
  private static boolean alter_table_instruction_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_OF);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_storage_parameter|index_storage_parameter)
  static boolean alter_table_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r = table_storage_parameter(b, l + 1);
    // Table storage parameters are tried before index storage parameters. A name accepted by both
    // is therefore parsed as a table parameter.
    if (!r) r = index_storage_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_parameter OP_EQ value_expression
  static boolean alter_table_parameter_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_assignment")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = alter_table_parameter(b, l + 1);
    r = r && consumeToken(b, PG_OP_EQ);
    // Pin 2: the assignment commits only after both the parameter name and '=' matched. A bare
    // name makes the whole assignment fail and roll back, not report a missing value.
    boolean p = r; // pin = 2
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN alter_table_parameter_assignment (COMMA alter_table_parameter_assignment)* RIGHT_PAREN
  static boolean alter_table_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_list")) return false;
    // Cheap check that returns false before any marker is opened when the list does not start with
    // '('.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_table_parameter_assignment(b, l + 1));
    // The tail is still parsed after a failed first assignment, so later assignments get their own
    // errors.
    r = p && report_error_(b, alter_table_parameter_list_2(b, l + 1)) && r;
    // The closing parenthesis is still consumed after errors inside the list, which keeps the
    // error from spilling past ')'.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA alter_table_parameter_assignment)*
  private static boolean alter_table_parameter_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Each iteration needs a leading comma; the loop ends at the first token that is not a
      // comma.
      if (!alter_table_parameter_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_parameter_list_2", c)) break;
    }
    return true;
  }

  // COMMA alter_table_parameter_assignment
  private static boolean alter_table_parameter_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_list_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    boolean p = r; // pin = 1
    r = r && alter_table_parameter_assignment(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER TABLE [IF EXISTS] [ONLY] table_ref [ * ] alter_table_instruction ...
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Fast rejection for anything not starting with ALTER, before a marker is opened.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    // The marker is created with PG_ALTER_TABLE_STATEMENT, so a committed parse, even one with
    // errors, yields a node of that type.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TABLE_STATEMENT, null);
    // Pin 2 means both ALTER and TABLE must match before the statement is committed. ALTER
    // followed by another keyword returns false and rolls back, leaving the tokens for other ALTER
    // rules.
    boolean r = consumeTokens(b, 2, new IElementType[]{PG_ALTER, PG_TABLE});
    boolean p = r; // pin = 2
    r = r && report_error_(b, alter_table_statement_2(b, l + 1));
    r = p && report_error_(b, alter_table_statement_3(b, l + 1)) && r;
    // The table reference is required. A missing one is reported, but the following parts are
    // still parsed.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, alter_table_statement_5(b, l + 1)) && r;
    // One instruction is required here. Its failure is reported without stopping the parse of the
    // remainder.
    r = p && report_error_(b, alter_table_instruction(b, l + 1)) && r;
    // This last part is not wrapped in report_error_, so its result feeds straight into r.
    r = p && alter_table_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned but failed keeps the partial statement node with its errors,
    // rather than letting the caller try alternatives.
    return r || p;
  }

  // [IF EXISTS]
  private static boolean alter_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2")) return false;
    // Optional clause; the result is ignored on purpose.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ONLY]
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // [ * ]
  private static boolean alter_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_5")) return false;
    // The optional '*' after the table reference is lexed as the multiplication operator token.
    consumeToken(b, PG_OP_MUL);
    return true;
  }

  private static boolean alter_table_statement_7(PsiBuilder builder_, int level_) {
    // Refuses to parse once nesting is too deep, so a pathological input ends with a failed rule
    // instead of a stack overflow.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_table_statement_7")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    // Zero or more repetitions. The method always returns true, so a statement with no further
    // instructions still matches.
    while (true) {
      if (!alter_table_statement_7_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without moving the token position; otherwise an
      // empty match would repeat forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_table_statement_7", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma alter_table_instruction
  private static boolean alter_table_statement_7_0(PsiBuilder builder_, int level_) {
    // This item is not pinned. If a comma is followed by something that is not an instruction, the
    // section rewinds to before the comma and the loop ends, leaving the comma for the caller.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_table_statement_7_0")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    result_ = result_ && alter_table_instruction(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Alternatives are tried in order and the first one returning true wins. The SET and RESET forms
   * commit on their first keyword, so once that keyword is seen the remaining alternatives are
   * never tried.
   */
  static boolean alter_tablespace_instruction(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_tablespace_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = alter_tablespace_instruction_3(builder_, level_ + 1);
    // On failure, an unpinned section rewinds to where it began, so the next alternative and the
    // caller see the same tokens.
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // set left_paren tablespace_option equals value_expression (comma tablespace_option equals value_expression)* right_paren
  private static boolean alter_tablespace_instruction_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_SET);
    // Once SET matches, the rule is committed. Missing later parts are reported as errors, but the
    // method still returns true.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_LEFT_PAREN));
    // The operand order is pinned_ first and result_ last. This makes the sub-rule run even after
    // an earlier part failed, so parsing keeps aligning with the input. For example, in "SET opt =
    // 1)" the missing left paren is reported and the option, "=" and value are still consumed.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, tablespace_option(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_OP_EQ)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgExpressionParsing.value_expression(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, alter_tablespace_instruction_2_5(builder_, level_ + 1)) && result_;
    // The closing paren is not wrapped in report_error_. Its error comes from exit_section_, which
    // receives result_ false with pinned_ true.
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns false only when SET was absent. In that case nothing was consumed and the next
    // alternative is tried.
    return result_ || pinned_;
  }

  // (comma tablespace_option equals value_expression)*
  private static boolean alter_tablespace_instruction_2_5(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_2_5")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_tablespace_instruction_2_5_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_tablespace_instruction_2_5", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma tablespace_option equals value_expression
  private static boolean alter_tablespace_instruction_2_5_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_2_5_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    // Pinned on the comma. In "SET (a = 1, )" the missing option after the comma is reported and
    // the loop goes on; the next iteration finds no comma and stops. This differs from the
    // unpinned comma item used for ALTER TABLE.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, tablespace_option(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_OP_EQ)) && result_;
    result_ = pinned_ && PgExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // reset left_paren tablespace_option (comma tablespace_option)* right_paren
  private static boolean alter_tablespace_instruction_3(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_3")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RESET);
    // Same commit rule as the SET form: after RESET, missing parts are errors, never a
    // fall-through.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_LEFT_PAREN));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, tablespace_option(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, alter_tablespace_instruction_3_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (comma tablespace_option)*
  private static boolean alter_tablespace_instruction_3_3(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_3_3")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_tablespace_instruction_3_3_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_tablespace_instruction_3_3", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma tablespace_option
  private static boolean alter_tablespace_instruction_3_3_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_3_3_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    pinned_ = result_;
    // The first operand is result_ rather than pinned_, but right after the pin the two are equal.
    result_ = result_ && tablespace_option(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean alter_tablespace_statement(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_statement")) return false;
    // Cheap rejection before any marker is opened, for input that cannot start this statement.
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The marker carries the statement node type, so committed but incomplete input still becomes
    // one statement node holding the errors.
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, PgTypes.PG_ALTER_TABLESPACE_STATEMENT, null);
    // The pin count equals the number of tokens, so both ALTER and TABLESPACE must match before
    // the rule commits. Input such as "ALTER TABLE" fails without an error and rewinds, which lets
    // other ALTER rules try it.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_TABLESPACE});
    pinned_ = result_;
    // A missing tablespace name is reported, and the instruction is still parsed after it.
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The instruction alternatives report no error of their own when none matches. Any error for
    // that case comes from exit_section_ with pinned_ true.
    result_ = pinned_ && alter_tablespace_instruction(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // add mapping for type_element_list with text_search_dictionary_reference (comma text_search_dictionary_reference)* |
  //   alter mapping (for type_element_list (replace text_search_dictionary_reference with text_search_dictionary_reference |
  //   with text_search_dictionary_reference (comma text_search_dictionary_reference)*) |
  //   replace text_search_dictionary_reference with text_search_dictionary_reference) |
  //   drop mapping if_exists_clause? for type_element_list |
  //   rename_to_clause |
  //   owner_to_clause |
  //   set_schema_clause
  static boolean alter_text_search_configuration_instruction(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // ADD, ALTER and DROP mapping forms come first and each commits on its opening keyword. The
    // generic clauses are reached only when none of those keywords is present.
    result_ = alter_text_search_configuration_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_1(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = set_schema_clause(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // add mapping for type_element_list with text_search_dictionary_reference (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pin 1 of 3: once ADD matches, a missing MAPPING or FOR is reported instead of abandoning the
    // alternative.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{PgTypes.PG_ADD, PgTypes.PG_MAPPING, PgTypes.PG_FOR});
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, type_element_list(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH)) && result_;
    // The first dictionary is required. Further ones come only through the comma loop below.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE)) && result_;
    result_ = pinned_ && alter_text_search_configuration_instruction_0_6(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_0_6(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_0_6")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_text_search_configuration_instruction_0_6_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_text_search_configuration_instruction_0_6", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_0_6_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_0_6_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    // Pinned on the comma, so a trailing comma with no dictionary is an error inside the list
    // rather than a rewind.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // alter mapping (for type_element_list (...) | replace text_search_dictionary_reference with text_search_dictionary_reference)
  private static boolean alter_text_search_configuration_instruction_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // This ALTER is the one after the configuration name, not the statement's leading ALTER. Once
    // it matches, the ALTER MAPPING form is committed.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_MAPPING});
    pinned_ = result_;
    // The alternatives below report no error of their own when neither starts. The committed
    // section then returns true with the error left to exit_section_.
    result_ = result_ && alter_text_search_configuration_instruction_1_2(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // for type_element_list (...) |
  //     replace text_search_dictionary_reference with text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // The FOR form is tried first. Input starting directly with REPLACE fails it without consuming
    // anything and falls to the second alternative.
    result_ = alter_text_search_configuration_instruction_1_2_0(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_1_2_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for type_element_list (replace text_search_dictionary_reference with text_search_dictionary_reference |
  //     with text_search_dictionary_reference (comma text_search_dictionary_reference)*)
  private static boolean alter_text_search_configuration_instruction_1_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_FOR);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, type_element_list(builder_, level_ + 1));
    // After FOR and the type list, exactly one of REPLACE or WITH must follow.
    result_ = pinned_ && alter_text_search_configuration_instruction_1_2_0_2(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // replace text_search_dictionary_reference with text_search_dictionary_reference |
  //     with text_search_dictionary_reference (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_1_2_0_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // REPLACE is tried before WITH. Both commit on their keyword, so a malformed REPLACE never
    // falls back to the WITH form.
    result_ = alter_text_search_configuration_instruction_1_2_0_2_0(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_1_2_0_2_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // replace text_search_dictionary_reference with text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_REPLACE);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH)) && result_;
    // Both the dictionary being replaced and its replacement are parsed as dictionary references.
    result_ = pinned_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with text_search_dictionary_reference (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    // One dictionary after WITH, then any number of comma-separated ones.
    result_ = pinned_ && alter_text_search_configuration_instruction_1_2_0_2_1_2(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_1_2")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_text_search_configuration_instruction_1_2_0_2_1_2_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_text_search_configuration_instruction_1_2_0_2_1_2", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_1_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // replace text_search_dictionary_reference with text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_REPLACE);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // drop mapping if_exists_clause? for type_element_list
  private static boolean alter_text_search_configuration_instruction_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pin 1 of 2: after DROP, a missing MAPPING is reported and the rest is still parsed.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_MAPPING});
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, alter_text_search_configuration_instruction_2_2(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_FOR)) && result_;
    result_ = pinned_ && type_element_list(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean alter_text_search_configuration_instruction_2_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_2_2")) return false;
    // The result is ignored on purpose: IF EXISTS is optional, and this helper succeeds whether or
    // not it is present.
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  public static boolean alter_text_search_configuration_statement(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, PgTypes.PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    // The pin count equals the number of tokens, so all four keywords must match before the rule
    // commits. "ALTER TEXT SEARCH DICTIONARY" fails here without an error and rewinds for another
    // rule.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 4, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION});
    pinned_ = result_;
    // A missing configuration name is reported, but parsing continues into the instruction.
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE));
    result_ = pinned_ && alter_text_search_configuration_instruction(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // alter_text_search_dictionary_instruction_0 |
  //   rename_to_clause |
  //   owner_to_clause |
  //   set_schema_clause
  static boolean alter_text_search_dictionary_instruction(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_dictionary_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // The dictionary-specific form is tried before the generic clauses. Its own rule decides how
    // far it commits.
    result_ = alter_text_search_dictionary_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = set_schema_clause(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '(' IDENTIFIER opt_value (COMMA IDENTIFIER opt_value)* ')'
  private static boolean alter_text_search_dictionary_instruction_0(PsiBuilder b, int l) {
    // The opening parenthesis is the pin. Once it matches, the remaining parts are still attempted
    // after a failure, and the section reports success so the error stays inside this node.
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // The accumulated r is placed last so that opt_value still runs after an earlier part failed.
    // Parsing continues past one bad token instead of stopping at it.
    r = p && report_error_(b, opt_value(b, l + 1)) && r;
    r = p && report_error_(b, alter_text_search_dictionary_instruction_0_3(b, l + 1)) && r;
    // Only the closing parenthesis is not wrapped in report_error_, so a missing ')' is what
    // finally decides r.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (COMMA IDENTIFIER opt_value)*
  private static boolean alter_text_search_dictionary_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0_3")) return false;
    // This is zero or more repetitions, so the method returns true even when no comma follows.
    while (true) {
      int c = current_position_(b);
      if (!alter_text_search_dictionary_instruction_0_3_0(b, l + 1)) break;
      // Stops once an iteration ends at position c, taken before it, so an element that consumes
      // nothing cannot loop forever.
      if (!empty_element_parsed_guard_(b, "alter_text_search_dictionary_instruction_0_3", c)) break;
    }
    return true;
  }

  // COMMA IDENTIFIER opt_value
  private static boolean alter_text_search_dictionary_instruction_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0_3_0")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    // A leading comma pins this repetition. A comma followed by junk is kept as an error rather
    // than ending the list.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    r = p && opt_value(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH DICTIONARY text_search_dictionary_reference alter_text_search_dictionary_instruction
  public static boolean alter_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_statement")) return false;
    // Cheap rejection before any marker is opened. Every statement in this file starts with ALTER.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    // The node gets this statement type whenever the section is kept, including when it is kept
    // after an error past the pin.
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r;
    // Once the four keywords match, a bad or missing reference is reported, and the instruction is
    // still parsed after it.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && alter_text_search_dictionary_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // rename_to_clause | set_schema_clause
  static boolean alter_text_search_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_instruction")) return false;
    // Only RENAME or SET can start this rule. A new alternative beginning with another token must
    // be added here, or it is rejected before it is tried.
    if (!nextTokenIs(b, "", PG_RENAME, PG_SET)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH PARSER text_search_parser_reference alter_text_search_instruction
  public static boolean alter_text_search_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_parser_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE));
    r = p && alter_text_search_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH TEMPLATE text_search_template_reference alter_text_search_instruction
  public static boolean alter_text_search_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_template_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE));
    r = p && alter_text_search_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TRIGGER trigger_reference ON table_reference rename_to_clause
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TRIGGER_STATEMENT, null);
    boolean r;
    boolean p;
    // Only ALTER TRIGGER is needed to commit. The ON keyword and the table reference are then
    // reported if missing, not retried as another statement.
    r = consumeTokens(b, 2, PG_ALTER, PG_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to_clause|owner_to_clause|set_schema_clause|add_attribute_clause|drop_attribute_clause|alter_attribute_clause|rename_attribute_clause|add_value_clause
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction")) return false;
    boolean r;
    // This is an ordered choice, and the first alternative that succeeds wins. Reordering can
    // change which clause claims an input that several of them accept.
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = add_attribute_clause(b, l + 1);
    if (!r) r = drop_attribute_clause(b, l + 1);
    if (!r) r = alter_attribute_clause(b, l + 1);
    if (!r) r = rename_attribute_clause(b, l + 1);
    if (!r) r = add_value_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TYPE type_reference alter_type_instruction
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TYPE_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 2, PG_ALTER, PG_TYPE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && alter_type_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to_clause | SET set_configuration_parameter_clause | RESET (ALL | configuration_parameter) | WITH? alter_user_option+
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    // alter_user_instruction_3 must stay last. WITH? always succeeds, so that alternative pins at
    // once and never returns false, and any alternative after it would be unreachable.
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_instruction_1(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // RESET (ALL | configuration_parameter)
  private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_RESET);
    p = r;
    r = r && alter_user_instruction_2_1(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_user_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    // ALL is tried first so that the keyword is not taken as a parameter name.
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH? alter_user_option+
  private static boolean alter_user_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    // This always returns true, so p is true from the start, even when neither WITH nor an option
    // follows.
    r = alter_user_instruction_3_0(b, l + 1);
    p = r;
    r = r && alter_user_instruction_3_1(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // WITH?
  private static boolean alter_user_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3_0")) return false;
    // The result is ignored on purpose, because WITH is optional.
    consumeToken(b, PG_WITH);
    return true;
  }

  // alter_user_option+
  private static boolean alter_user_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first option is required, and the loop collects the rest.
    r = alter_user_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_user_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_3_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER USER MAPPING
  //     FOR user_spec
  //     SERVER server_reference
  //     options_clause
  public static boolean alter_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_USER_MAPPING_STATEMENT, null);
    boolean r;
    boolean p;
    // Pin index 3 commits after ALTER USER MAPPING. A missing FOR is reported inside this
    // statement, not left to another ALTER USER rule.
    r = consumeTokens(b, 3, PG_ALTER, PG_USER, PG_MAPPING, PG_FOR);
    p = r;
    r = r && report_error_(b, user_spec(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && options_clause(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // SUPERUSER
  //     | NOSUPERUSER
  //     | CREATEDB
  //     | NOCREATEDB
  //     | CREATEROLE
  //     | NOCREATEROLE
  //     | CREATEUSER
  //     | NOCREATEUSER
  //     | INHERIT
  //     | NOINHERIT
  //     | LOGIN
  //     | NOLOGIN
  //     | REPLICATION
  //     | NOREPLICATION
  //     | CONNECTION LIMIT literal_numeric
  //     | ((ENCRYPTED | UNENCRYPTED)?) PASSWORD literal_string
  //     | VALID UNTIL literal_string
  static boolean alter_user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option")) return false;
    boolean r;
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
    if (!r) r = alter_user_option_14(b, l + 1);
    if (!r) r = alter_user_option_15(b, l + 1);
    if (!r) r = alter_user_option_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONNECTION LIMIT literal_numeric
  private static boolean alter_user_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 gives no partial commit. CONNECTION without LIMIT and a number rolls back, and the
    // option fails as a whole.
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((ENCRYPTED | UNENCRYPTED)?) PASSWORD literal_string
  private static boolean alter_user_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional prefix always succeeds, so whether this alternative matches depends on
    // PASSWORD. For example, "ENCRYPTED 'x'" without PASSWORD fails and rolls back.
    r = alter_user_option_15_0(b, l + 1);
    r = r && consumeToken(b, PG_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENCRYPTED | UNENCRYPTED)?
  private static boolean alter_user_option_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_15_0")) return false;
    // The result is dropped because the group is optional. It consumes at most one of the two
    // keywords.
    alter_user_option_15_0_0(b, l + 1);
    return true;
  }

  // ENCRYPTED | UNENCRYPTED
  private static boolean alter_user_option_15_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_15_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = consumeToken(b, PG_UNENCRYPTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALID UNTIL literal_string
  private static boolean alter_user_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER USER user_reference alter_user_instruction
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_USER_STATEMENT, null);
    boolean r;
    boolean p;
    // No pin on the keywords. p is set only after the user reference, so a failure before that
    // point rolls back completely and leaves the input for other ALTER statements.
    r = consumeTokens(b, 0, PG_ALTER, PG_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    p = r;
    // After the reference, a missing or invalid instruction still keeps the node as an erroneous
    // ALTER USER statement.
    r = r && alter_user_instruction(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }


  /**
   * Adapts attribute_definition to the Parser callback required by p_list. The extra l + 1 keeps
   * depth accounting consistent with a direct call.
   */
  static final GeneratedParserUtilBase.Parser attribute_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.attribute_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser simple_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.simple_option(b, l + 1);
    }
  };

  /**
   * Rule: ATTRIBUTE definition.
   */
  public static boolean attribute_definition(PsiBuilder b, int l) {
    // Every rule starts with this depth check and passes l + 1 down. Deeply nested input fails the
    // rule instead of overflowing the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "attribute_definition")) return false;
    // On failure (r false, no pin) the section is rolled back, so callers can try another rule
    // from the same position.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ATTRIBUTE_DEFINITION, "<attribute definition>");
    boolean r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // collate_clause?
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "attribute_definition_2")) return false;
    // Optional part: the result is ignored, and the helper returns true whether or not a COLLATE
    // clause follows.
    collate_clause(b, l + 1);
    return true;
  }

  // list of attribute_definition
  static boolean attr_definition_list(PsiBuilder b, int l) {
    // Delegates separators and repetition to p_list. Each element is one attribute_definition.
    return PgGeneratedParser.p_list(b, l + 1, attribute_definition_parser_);
  }

  /**
   * Rule: ALTER VIEW instruction.
   */
  public static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction")) return false;
    // Alternatives are tried in order. Simple clauses such as RENAME TO come before the pinned
    // ALTER COLUMN form.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter view instruction>");
    boolean r = rename_to_clause(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = set_reset_option_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER COLUMN? reference (DROP DEFAULT|SET DEFAULT value_expression)
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ALTER);
    // Pinned on ALTER. Once it is consumed, this alternative owns the input, and the remaining
    // alternatives in alter_view_instruction are skipped even if the rest fails.
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, alter_view_instruction_1_1(b, l + 1));
    // Because the call comes before "&& r", the column reference is still parsed after a missing
    // or malformed COLUMN part, so one error does not hide the rest of the clause.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_view_instruction_1_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when pinned tells the enclosing choice that this branch matched, even with
    // reported errors.
    return r || p;
  }

  // COLUMN?
  private static boolean alter_view_instruction_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_COLUMN);
    return true;
  }

  // DROP DEFAULT|SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // With pin 1, a matched DROP commits the alternative. "DROP" without DEFAULT is reported as an
    // error but still returns true, so the SET DEFAULT branch is not tried.
    boolean r = PgGeneratedParserUtil.parseTokens(b, 1, PG_DROP, PG_DEFAULT);
    if (!r) r = alter_view_instruction_1_3_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1_3_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned after SET: "SET" with no DEFAULT is reported as an error rather than rolled back. The
    // value expression is only parsed when both keywords matched.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_SET, PG_DEFAULT);
    boolean p = r;
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Rule: ALTER VIEW statement
   */
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement")) return false;
    // Cheap look-ahead: returns before creating a marker when the input cannot start this
    // statement.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ALTER_VIEW_STATEMENT, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ALTER);
    r = r && alter_view_statement_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    // Pin point: once ALTER [MATERIALIZED] VIEW has matched, the statement is committed. Later
    // failures are reported as errors inside this node, and returning r || p keeps other statement
    // rules from being tried. If VIEW is missing, p stays false and the section is rolled back so
    // another ALTER rule can match.
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, alter_view_statement_3(b, l + 1));
    // Each later step is guarded by p rather than r, so the view reference and instruction are
    // still attempted after an earlier error. report_error_ records the failure without stopping
    // the sequence.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.view_ref(b, l + 1)) && r;
    r = p && alter_view_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED?
  private static boolean alter_view_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement_1")) return false;
    // MATERIALIZED is optional, so the same rule covers plain and materialized views.
    PgGeneratedParserUtil.consumeToken(b, PG_MATERIALIZED);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_view_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement_3")) return false;
    // IF EXISTS is optional. This wrapper always returns true.
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * Rule: argument mode for function
   */
  static boolean argmode(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "argmode")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Exactly one mode keyword is consumed. If none matches, the section is rolled back and false
    // is returned.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_IN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OUT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INOUT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_VARIADIC);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: array dimensionality definition
   */
  static boolean array_cardinality(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_cardinality")) return false;
    // Look-ahead on '[' avoids a marker when no array suffix follows.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_BRACKET);
    // The size is optional, so both "[]" and "[10]" are accepted.
    r = r && array_cardinality_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_BRACKET);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER?
  private static boolean array_cardinality_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_cardinality_1")) return false;
    // Result ignored: a missing number is not an error here.
    PgGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /**
   * Rule: optional AS ASSIGNMENT|AS IMPLICIT marker
   */
  static boolean as_assignment_or_implicit(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "as_assignment_or_implicit")) return false;
    // Always succeeds. A missing marker leaves the input unconsumed.
    as_assignment_or_implicit_0(b, l + 1);
    return true;
  }

  // AS ASSIGNMENT|AS IMPLICIT
  private static boolean as_assignment_or_implicit_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "as_assignment_or_implicit_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Pin 0 makes this all-or-nothing: a lone AS rolls back, so "AS IMPLICIT" can still be tried
    // next. The whole marker is optional (see as_assignment_or_implicit).
    boolean r = PgGeneratedParserUtil.parseTokens(b, 0, PG_AS, PG_ASSIGNMENT);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_AS, PG_IMPLICIT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: ASC|DESC marker
   */
  static boolean asc_desc(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "asc_desc")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ASC, PG_DESC)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Only one of ASC or DESC is consumed, never both.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ASC);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DESC);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: attribute name
   */
  static boolean attribute_name(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }

  /**
   * Rule: attribute option
   */
  static boolean attribute_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "attribute_option")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_N_DISTINCT, PG_N_DISTINCT_INHERITED)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_N_DISTINCT_INHERITED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_N_DISTINCT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: list of attribute options
   */
  static boolean attribute_option_list(PsiBuilder b, int l) {
    // Each list element is parsed as a simple_option via simple_option_parser_.
    return PgGeneratedParser.p_list(b, l + 1, simple_option_parser_);
  }

  /**
   * Rule: authorization_clause
   */
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "authorization_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_AUTHORIZATION)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_AUTHORIZATION_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_AUTHORIZATION);
    // Pinned on AUTHORIZATION: a missing user reference is reported as an error, but the clause
    // still counts as matched.
    boolean p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Rule: base type definition option
   */
  public static boolean base_type_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_BASE_TYPE_OPTION, "<base type option>");
    // Ordered choice. The first alternative that matches or pins wins, so each keyword must belong
    // to exactly one alternative.
    boolean r = base_type_option_0(b, l + 1);
    if (!r) r = base_type_option_1(b, l + 1);
    if (!r) r = base_type_option_2(b, l + 1);
    if (!r) r = base_type_option_3(b, l + 1);
    if (!r) r = base_type_option_4(b, l + 1);
    if (!r) r = base_type_option_5(b, l + 1);
    if (!r) r = base_type_option_6(b, l + 1);
    if (!r) r = base_type_option_7(b, l + 1);
    // PASSEDBYVALUE is a bare flag with no '=' value.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PASSEDBYVALUE);
    if (!r) r = base_type_option_9(b, l + 1);
    if (!r) r = base_type_option_10(b, l + 1);
    if (!r) r = base_type_option_11(b, l + 1);
    if (!r) r = base_type_option_12(b, l + 1);
    if (!r) r = base_type_option_13(b, l + 1);
    if (!r) r = base_type_option_14(b, l + 1);
    if (!r) r = base_type_option_15(b, l + 1);
    if (!r) r = base_type_option_16(b, l + 1);
    if (!r) r = base_type_option_17(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INPUT '=' function reference
  private static boolean base_type_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_INPUT);
    // Pinned on the option keyword: "INPUT" without '=' or a function is reported here. The
    // remaining base_type_option alternatives are not tried.
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // Runs even when '=' was missing, so "INPUT fn" still yields a function reference.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OUTPUT '=' function reference
  private static boolean base_type_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OUTPUT);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RECEIVE '=' function reference
  private static boolean base_type_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RECEIVE);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEND '=' function reference
  private static boolean base_type_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SEND);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPMOD_IN '=' function reference
  private static boolean base_type_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPMOD_IN);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPMOD_OUT '=' function reference
  private static boolean base_type_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPMOD_OUT);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANALYZE '=' function reference
  private static boolean base_type_option_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // ANALYZE is matched through analyze_keyword rather than a single token type.
    boolean r = PgGeneratedParser.analyze_keyword(b, l + 1);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTERNALLENGTH '=' (number | VARIABLE)
  private static boolean base_type_option_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_7")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_INTERNALLENGTH);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // Accepts either a number literal or the VARIABLE keyword after '='.
    r = p && base_type_option_7_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | VARIABLE
  private static boolean base_type_option_7_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_7_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_VARIABLE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter so p_list can take base_type_option as a callback; it adds one to the nesting level
   * like a direct call would.
   */
  static final GeneratedParserUtilBase.Parser base_type_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return base_type_option(b, l + 1);
    }
  };

  // PG_ALIGNMENT PG_OP_EQ parse_number
  private static boolean base_type_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ALIGNMENT);
    // The option is pinned on its keyword. Once that keyword is consumed, the option counts as
    // matched even if the rest is malformed, so the enclosing list does not back off and try
    // another option.
    p = r;
    // A missing "=" is reported, but parsing goes on to the value instead of giving up.
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    // The value parser is called before "&& r", so it still runs after an earlier error.
    // Reordering this to "r && parseNumber" would skip the value as soon as "=" is missing.
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // True whenever the keyword was consumed; r alone tells the caller whether the option was
    // complete.
    return r || p;
  }

  // PG_STORAGE PG_OP_EQ storage_strategy
  private static boolean base_type_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_STORAGE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && storage_strategy(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LIKE PG_OP_EQ type_element
  private static boolean base_type_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LIKE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CATEGORY PG_OP_EQ parse_string
  private static boolean base_type_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CATEGORY);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_PREFERRED PG_OP_EQ boolean_value
  private static boolean base_type_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PREFERRED);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && boolean_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DEFAULT PG_OP_EQ value_expression
  private static boolean base_type_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DEFAULT);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_ELEMENT PG_OP_EQ type_element
  private static boolean base_type_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ELEMENT);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DELIMITER PG_OP_EQ parse_string
  private static boolean base_type_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELIMITER);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COLLATABLE PG_OP_EQ boolean_value
  private static boolean base_type_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COLLATABLE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && boolean_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<p_list base_type_option>>
  static boolean base_type_tail(PsiBuilder b, int l) {
    // Options are parsed through p_list, which handles the list syntax; each element is one pinned
    // option from above.
    return p_list(b, l + 1, base_type_option_parser_);
  }

  /* ********************************************************** */
  // PG_CASCADE |PG_RESTRICT
  static boolean cascade_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_restrict")) return false;
    // Quick reject on the lookahead token, so no section is opened unless CASCADE or RESTRICT is
    // next.
    if (!nextTokenIs(b, "", PG_CASCADE, PG_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_WITHOUT PG_FUNCTION
  //    | cast_body_clause_with
  public static boolean cast_body_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause")) return false;
    if (!nextTokenIs(b, "<cast body clause>", PG_WITH, PG_WITHOUT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CAST_BODY_CLAUSE, "<cast body clause>");
    // Pin 1 commits this alternative as soon as WITHOUT is consumed, so a WITHOUT without FUNCTION
    // is reported here rather than falling through to the WITH branch.
    boolean r = parseTokens(b, 1, PG_WITHOUT, PG_FUNCTION);
    if (!r) r = cast_body_clause_with(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_WITH PG_INOUT
  //    | PG_WITH PG_FUNCTION function_reference paren_type_element_list
  //    | with_incomplete
  static boolean cast_body_clause_with(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with")) return false;
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means WITH INOUT never commits on WITH alone. If INOUT does not follow, WITH is not
    // kept, so the WITH FUNCTION branch can still be tried.
    r = parseTokens(b, 0, PG_WITH, PG_INOUT);
    if (!r) r = cast_body_clause_with_1(b, l + 1);
    // with_incomplete goes last, so it only sees a WITH that neither full form accepted.
    if (!r) r = with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_WITH PG_FUNCTION function_reference paren_type_element_list
  private static boolean cast_body_clause_with_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_WITH, PG_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && paren_type_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PG_CHECK PG_LEFT_PAREN value_expression PG_RIGHT_PAREN (PG_NO PG_INHERIT)? constraint_attributes?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // CONSTRAINT is accepted as a first token because the constraint name is optional and comes
    // before CHECK.
    if (!nextTokenIs(b, "<constraint>", PG_CHECK, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, PG_CHECK);
    // The pin falls on CHECK, not on the name. A named constraint that turns out to be UNIQUE,
    // PRIMARY KEY or similar fails here without committing, and column_constraint can try the next
    // alternative.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    // The optional NO INHERIT always succeeds, so report_error_ here never flags it.
    r = p && report_error_(b, check_constraint_definition_5(b, l + 1)) && r;
    r = p && constraint_attributes(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_NO PG_INHERIT)?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    // With pin 0, a lone NO that is not followed by INHERIT is not kept, and the result is ignored
    // because the group is optional.
    parseTokens(b, 0, PG_NO, PG_INHERIT);
    return true;
  }

  /* ********************************************************** */
  // PG_COLLATE collation_ref
  static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, PG_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COLLATE);
    p = r;
    r = r && collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN (collation_ctor_short | collation_ctor_long) PG_RIGHT_PAREN
  static boolean collation_ctor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // The closing parenthesis is still looked for after a bad or missing body, so the parenthesis
    // pair stays balanced in the tree.
    r = r && report_error_(b, collation_ctor_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor_short | collation_ctor_long
  private static boolean collation_ctor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each form begins with its own keyword (LOCALE or LC_COLLATE), so at most one of them can
    // start. Trying the short form first does not hide the long one.
    r = collation_ctor_short(b, l + 1);
    if (!r) r = collation_ctor_long(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LC_COLLATE PG_OP_EQ parse_string PG_COMMA PG_LC_CTYPE PG_OP_EQ parse_string
  static boolean collation_ctor_long(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_long")) return false;
    if (!nextTokenIs(b, PG_LC_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LC_COLLATE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LC_CTYPE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_LOCALE PG_OP_EQ parse_string
  static boolean collation_ctor_short(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_short")) return false;
    if (!nextTokenIs(b, PG_LOCALE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LOCALE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_alias_definition (PG_COMMA column_alias_definition)*
  static boolean column_alias_body_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_body_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first alias is required. With "()" this returns false and column_alias_list reports the
    // error, then still consumes ")".
    r = column_alias_definition(b, l + 1);
    p = r;
    r = r && column_alias_body_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA column_alias_definition)*
  private static boolean column_alias_body_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_body_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_alias_body_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing. Without this check, a parser that
      // succeeded without moving forward would loop forever.
      if (!empty_element_parsed_guard_(b, "column_alias_body_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA column_alias_definition
  private static boolean column_alias_body_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_body_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma, so "a, )" keeps the comma and reports the missing alias instead of
    // leaving the comma for the caller.
    p = r;
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN column_alias_body_list PG_RIGHT_PAREN
  static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, column_alias_body_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // default_constraint_definition
  //    | column_not_null_constraint_definition
  //    | column_nullable_constraint_definition
  //    | check_constraint_definition
  //    | column_unique_constraint_definition
  //    | column_primary_key_definition
  //    | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins. A pinned alternative that has consumed its first
    // token ends the search even if its tail is malformed, so new alternatives must not share a
    // pinned leading token with an earlier one.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element collate_clause? column_definition_3
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    // Pinned on the column name: any identifier here commits to a column definition, and a bad or
    // missing type is reported, not backtracked.
    p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    // The tail is still parsed after a type or collation error, so constraints after a broken type
    // are still recognised.
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collate_clause?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    // Optional group: the result is ignored, and the method always returns true.
    collate_clause(b, l + 1);
    return true;
  }


  // (constraint_attribute constraint_attribute?)?
  static boolean constraint_attributes(PsiBuilder builder, int level) {
    // Every rule first checks nesting depth through recursion_guard_ and fails without consuming
    // input when the check does not pass.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attributes")) return false;
    // The result is ignored, so having no attributes is accepted and this always returns true.
    constraint_attributes_0(builder, level + 1);
    return true;
  }

  // constraint_attribute constraint_attribute?
  private static boolean constraint_attributes_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attributes_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = constraint_attribute(builder, level + 1);
    // At most two attributes are taken, for example "DEFERRABLE INITIALLY DEFERRED". A third is
    // left for the caller.
    result = result && constraint_attributes_0_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // constraint_attribute?
  private static boolean constraint_attributes_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attributes_0_1")) return false;
    constraint_attribute(builder, level + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_definition_3(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_definition_3")) return false;
    while (true) {
      int position = PgGeneratedParserUtil.current_position_(builder);
      if (!column_constraint(builder, level + 1)) break;
      // This stops the loop when an iteration succeeds without consuming anything, which would
      // otherwise repeat forever. Zero matches still return true.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder, "column_definition_3", position)) break;
    }
    return true;
  }

  // !(PG_CHECK | PG_UNIQUE | PG_PRIMARY | PG_NOT | PG_NULL | PG_REFERENCES | PG_EXCLUDE | PG_FOREIGN)
  static boolean constraint_name_condition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NOT_);
    // The result is inverted: a listed keyword at this point makes the check fail. The section
    // opened just above is what must leave the matched token unconsumed; the inner alternatives do
    // consume it.
    boolean result = !constraint_name_condition_0(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // PG_CHECK | PG_UNIQUE | PG_PRIMARY | PG_NOT | PG_NULL | PG_REFERENCES | PG_EXCLUDE | PG_FOREIGN
  private static boolean constraint_name_condition_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_CHECK);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_UNIQUE);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_PRIMARY);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_NOT);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_NULL);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_REFERENCES);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_EXCLUDE);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_FOREIGN);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // constraint_name PG_UNIQUE constraint_attributes
  public static boolean column_unique_constraint_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_unique_constraint_definition")) return false;
    // This is a cheap pre-check: either a named constraint or the bare keyword may come first.
    // With CONSTRAINT next, all five column_*_definition rules pass it, and the real choice
    // happens after the name.
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_UNIQUE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_, PgTypes.PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_UNIQUE);
    // From here on, a failure in constraint_attributes still returns true with an error marked.
    // Before the UNIQUE keyword, a miss rolls back so another constraint kind can be tried.
    pinned = result; // pin = 2
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name PG_NOT PG_NULL constraint_attributes
  public static boolean column_not_null_constraint_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_not_null_constraint_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_NOT)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_, PgTypes.PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    // pinned is set only when this token sequence succeeds, so NOT without NULL rolls the whole
    // definition back.
    result = result && PgGeneratedParserUtil.consumeTokens(builder, 1, PgTypes.PG_NOT, PgTypes.PG_NULL);
    pinned = result;
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name PG_NULL constraint_attributes
  public static boolean column_nullable_constraint_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_nullable_constraint_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_NULL)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_, PgTypes.PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_NULL);
    pinned = result; // pin = 2
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name PG_PRIMARY PG_KEY constraint_attributes
  public static boolean column_primary_key_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_primary_key_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_PRIMARY)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_, PgTypes.PG_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeTokens(builder, 1, PgTypes.PG_PRIMARY, PgTypes.PG_KEY);
    pinned = result;
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name foreign_key_references_clause constraint_attributes
  public static boolean column_foreign_key_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_foreign_key_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_REFERENCES)) return false;
    // There is no pin here, so any failure, even after the REFERENCES clause starts, rolls back
    // the whole definition and returns false.
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_, PgTypes.PG_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && foreign_key_references_clause(builder, level + 1);
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // '(' opt_typed_column_alias_body_list ')'
  static boolean column_typed_alias_list(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_typed_alias_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_LEFT_PAREN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    pinned = result; // pin = 1
    // Pinned at '(': an error in the body is reported but does not stop the ')' attempt on the
    // next line.
    result = result && PgGeneratedParserUtil.report_error_(builder, opt_typed_column_alias_body_list(builder, level + 1));
    result = pinned && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_RIGHT_PAREN) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // all_privileges column_list_as_ref_list | privileges_wc
  static boolean column_privileges(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_privileges")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    // The ALL form with a column list is tried first. If it fails, its section rolls back, so
    // privileges_wc starts from the same token.
    result = column_privileges_0(builder, level + 1);
    if (!result) result = privileges_wc(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // all_privileges column_list_as_ref_list
  private static boolean column_privileges_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_privileges_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = all_privileges(builder, level + 1);
    result = result && PgGeneratedParser.column_list_as_ref_list(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_INITIALLY (PG_DEFERRED | PG_IMMEDIATE) | PG_NOT? PG_DEFERRABLE
  static boolean constraint_attribute(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = constraint_attribute_0(builder, level + 1);
    if (!result) result = constraint_attribute_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_INITIALLY (PG_DEFERRED | PG_IMMEDIATE)
  private static boolean constraint_attribute_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_INITIALLY);
    // INITIALLY must be followed by DEFERRED or IMMEDIATE. Otherwise this section rolls back and
    // the DEFERRABLE form is tried from INITIALLY.
    result = result && constraint_attribute_0_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_DEFERRED | PG_IMMEDIATE
  private static boolean constraint_attribute_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_0_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DEFERRED);
    if (!result) result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_IMMEDIATE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_NOT? PG_DEFERRABLE
  private static boolean constraint_attribute_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    // If NOT is consumed but DEFERRABLE does not follow, the section rolls back and NOT is left
    // unread. So after "UNIQUE", a following "NOT NULL" stays available as the next column
    // constraint.
    result = constraint_attribute_1_0(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DEFERRABLE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_NOT?
  private static boolean constraint_attribute_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_NOT);
    return true;
  }

  // PG_CONSTRAINT constraint_name_condition constraint_reference
  private static boolean constraint_name_0(PsiBuilder builder, int level) {
    // CONSTRAINT is the pin, so once it is consumed this returns true even if the name is bad or
    // missing. Errors are then reported in place instead of backtracking, and the caller never
    // retries the input as an unnamed constraint.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_CONSTRAINT);
    pinned = result; // pin = 1
    // This keeps a constraint keyword from being read as the constraint's name. For example, in
    // "CONSTRAINT UNIQUE", UNIQUE is not taken as the name.
    result = result && constraint_name_condition(builder, level + 1);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (PG_CONSTRAINT constraint_name_condition constraint_reference)?
  static boolean constraint_name(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name")) return false;
    // The result is ignored, so constraint_name always succeeds. Each column_*_definition
    // therefore decides only on the tokens after it.
    constraint_name_0(builder, level + 1);
    return true;
  }

  // PG_INSERT | PG_UPDATE (PG_OF column_list)? | PG_DELETE | PG_TRUNCATE
  static boolean constraint_trigger_event(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_INSERT);
    // INSERT, UPDATE, DELETE and TRUNCATE are distinct leading keywords, so the order of these
    // alternatives does not change what matches.
    if (!result) result = constraint_trigger_event_1(builder, level + 1);
    if (!result) result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DELETE);
    if (!result) result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TRUNCATE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_UPDATE (PG_OF column_list)?
  private static boolean constraint_trigger_event_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_UPDATE);
    // This part is optional, so "UPDATE" alone succeeds. If OF is not followed by a column list,
    // the OF is rolled back and only UPDATE is consumed.
    result = result && constraint_trigger_event_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (PG_OF column_list)?
  private static boolean constraint_trigger_event_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event_1_1")) return false;
    constraint_trigger_event_1_1_0(builder, level + 1);
    return true;
  }

  // PG_OF column_list
  private static boolean constraint_trigger_event_1_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event_1_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_OF);
    result = result && PgGeneratedParser.column_list(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_CREATE PG_AGGREGATE aggregate_ref '(' create_aggregate_statement_4 (',' aggregate_option)* ')'
  public static boolean create_aggregate_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, _NONE_, PgTypes.PG_CREATE_AGGREGATE_STATEMENT, null);
    result = PgGeneratedParserUtil.consumeTokens(builder, 0, PgTypes.PG_CREATE, PgTypes.PG_AGGREGATE);
    result = result && PgGeneratedParser.aggregate_ref(builder, level + 1);
    // Pinning on aggregate_ref means that after "CREATE AGGREGATE name" the statement node is
    // always kept, and later errors are reported inside it.
    pinned = result; // pin = aggregate_ref
    result = result && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN));
    // pinned is checked before the call and result after it. Each part is therefore still parsed
    // after an earlier part failed, which lets one statement report several errors.
    result = pinned && PgGeneratedParserUtil.report_error_(builder, create_aggregate_statement_4(builder, level + 1)) && result;
    result = pinned && PgGeneratedParserUtil.report_error_(builder, create_aggregate_statement_5(builder, level + 1)) && result;
    // The closing paren is still attempted when an earlier part failed, so recovery can resume
    // after it.
    result = pinned && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_RIGHT_PAREN) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_BASETYPE '=' (PG_ANY | type_element) | type_element_list ')' '(' aggregate_option
  private static boolean create_aggregate_statement_4(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = create_aggregate_statement_4_0(builder, level + 1);
    // The BASETYPE form is tried first. If it fails, its section rolls back, so the argument-list
    // form starts from the same token.
    if (!result) result = create_aggregate_statement_4_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_BASETYPE '=' (PG_ANY | type_element)
  private static boolean create_aggregate_statement_4_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_BASETYPE);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_OP_EQ);
    result = result && create_aggregate_statement_4_0_2(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_ANY | type_element
  private static boolean create_aggregate_statement_4_0_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4_0_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_ANY);
    if (!result) result = type_element(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // type_element_list PG_RIGHT_PAREN PG_LEFT_PAREN aggregate_option
  private static boolean create_aggregate_statement_4_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = type_element_list(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_RIGHT_PAREN);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    result = result && aggregate_option(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (',' aggregate_option)*
  private static boolean create_aggregate_statement_5(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_5")) return false;
    while (true) {
      int position = PgGeneratedParserUtil.current_position_(builder);
      if (!create_aggregate_statement_5_0(builder, level + 1)) break;
      // As above, an iteration that consumes nothing ends the loop, and an empty option tail is
      // accepted.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_aggregate_statement_5", position)) break;
    }
    return true;
  }

  // ',' aggregate_option
  private static boolean create_aggregate_statement_5_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_5_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_COMMA);
    // A comma without a valid option fails this section and rolls back the comma, so the loop ends
    // and the statement's ')' check reports it.
    result = result && aggregate_option(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }


    // create_cast_statement: 'create', 'cast', '(', type_element, 'as', type_element, ')', cast_body_clause, as_assignment_or_implicit
    public static boolean create_cast_statement(PsiBuilder builder_, int level_) {
        // Every rule and helper starts with this guard so that deeply nested input fails with
        // false instead of overflowing the stack.
        if (!recursion_guard_(builder_, level_, "create_cast_statement")) return false;
        // Rejects a non-CREATE token before any marker is opened, so callers trying other
        // statement kinds pay almost nothing.
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_cast_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_CAST_STATEMENT, null);
        // CAST pins right after 'create cast', earlier than the other statements here, which pin
        // only after their name reference.
        result_ = consumeTokens(builder_, 2, PG_CREATE, PG_CAST);
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_LEFT_PAREN));
        // The order `pinned_ && report_error_(x) && result_` is deliberate. Because result_ comes
        // last, x is still parsed after an earlier element failed, so the rest of a broken
        // statement is consumed and reported, not dropped.
        result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_AS)) && result_;
        result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_RIGHT_PAREN)) && result_;
        result_ = pinned_ && report_error_(builder_, cast_body_clause(builder_, level_ + 1)) && result_;
        // The last element is not wrapped in report_error_. If it fails, result_ becomes false,
        // but the statement still returns true below because it is pinned.
        result_ = pinned_ && as_assignment_or_implicit(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_cast_statement_marker, result_, pinned_, null);
        // Once pinned, the rule claims the input even when later parts are missing. Callers then
        // do not backtrack into other CREATE alternatives.
        return result_ || pinned_;
    }

    // 'create', 'collation', collation_ref (collation_ctor | 'from' collation_ref)
    public static boolean create_collation_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_collation_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_collation_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_COLLATION_STATEMENT, null);
        // A pin of 0 means no token in this keyword pair pins. Failing here, or at collation_ref,
        // rolls the whole section back.
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_COLLATION);
        result_ = result_ && PgGeneratedParser.collation_ref(builder_, level_ + 1);
        // The pin comes after the name, so 'create collation' with no valid name is not claimed by
        // this rule.
        pinned_ = result_;
        result_ = result_ && create_collation_statement_3(builder_, level_ + 1);
        exit_section_(builder_, level_, create_collation_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // collation_ctor | 'from' collation_ref
    private static boolean create_collation_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_collation_statement_3")) return false;
        Marker _alt_marker;
        boolean result_;
        _alt_marker = enter_section_(builder_);
        // collation_ctor is tried first, and 'from' collation_ref only if it fails. The alt marker
        // undoes any partial consumption when both fail.
        result_ = collation_ctor(builder_, level_ + 1);
        if (!result_) result_ = create_collation_statement_3_1(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // 'from' collation_ref
    private static boolean create_collation_statement_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_collation_statement_3_1")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_FROM);
        result_ = result_ && PgGeneratedParser.collation_ref(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_constraint_trigger_statement: 'create', 'constraint', 'trigger', constraint_trigger_reference, 'after', constraint_trigger_event, ('or' constraint_trigger_event)*, 'on', table_ref, ('from' table_ref)?, constraint_attributes, 'for', 'each', 'row', trigger_when_clause?, 'execute', 'procedure', function
    public static boolean create_constraint_trigger_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_constraint_trigger_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_CONSTRAINT, PG_TRIGGER);
        result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_CONSTRAINT_TRIGGER_REFERENCE);
        // The pin comes after the trigger name. With 'create constraint trigger' but no name, the
        // rule returns false and nothing is consumed.
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_AFTER));
        result_ = pinned_ && report_error_(builder_, constraint_trigger_event(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, create_constraint_trigger_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_ON)) && result_;
        result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && result_;
        result_ = pinned_ && report_error_(builder_, create_constraint_trigger_statement_9(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, constraint_attributes(builder_, level_ + 1)) && result_;
        // The 'for each row' and 'execute procedure' sequences use -1 as the pin argument, unlike
        // the 0 used for the leading keywords.
        result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_FOR, PG_EACH, PG_ROW)) && result_;
        result_ = pinned_ && report_error_(builder_, create_constraint_trigger_statement_14(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_EXECUTE, PG_PROCEDURE)) && result_;
        result_ = pinned_ && parseDatabaseFunction(builder_, level_ + 1, true) && result_;
        exit_section_(builder_, level_, create_constraint_trigger_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // ('or' constraint_trigger_event)*
    private static boolean create_constraint_trigger_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_6")) return false;
        // The loop position is tracked so that empty_element_parsed_guard_ can stop an iteration
        // that succeeded without advancing. Otherwise that iteration would repeat forever.
        int create_constraint_trigger_statement_6_pos_ = current_position_(builder_);
        while (true) {
            if (!create_constraint_trigger_statement_6_0(builder_, level_ + 1))
                break;
            if (!empty_element_parsed_guard_(builder_, "create_constraint_trigger_statement_6", create_constraint_trigger_statement_6_pos_))
                break;
            // Refresh the position after each successful 'or' event, so the guard compares against
            // the start of the next iteration.
            create_constraint_trigger_statement_6_pos_ = current_position_(builder_);
        }
        return true;
    }

    // 'or', constraint_trigger_event
    private static boolean create_constraint_trigger_statement_6_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_6_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_OR);
        result_ = result_ && constraint_trigger_event(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_constraint_trigger_statement_9_0?
    private static boolean create_constraint_trigger_statement_9(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_9")) return false;
        // The result of the optional 'from' clause is ignored. Its section has already rolled back
        // on failure, so leaving out 'from' is valid.
        create_constraint_trigger_statement_9_0(builder_, level_ + 1);
        return true;
    }

    // 'from', table_ref
    private static boolean create_constraint_trigger_statement_9_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_9_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_FROM);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // trigger_when_clause?
    private static boolean create_constraint_trigger_statement_14(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_constraint_trigger_statement_14")) return false;
        trigger_when_clause(builder_, level_ + 1);
        return true;
    }

    // create_conversion_statement: 'create', 'default'? 'conversion', conversion_ref, 'for', encoding, 'to', encoding, 'from', function_ref
    public static boolean create_conversion_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_conversion_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_conversion_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_CONVERSION_STATEMENT, null);
        // The keyword prefix has no pin. Input such as 'create default' with no 'conversion' makes
        // this rule return false, and another CREATE rule can then try.
        result_ = create_conversion_statement_0(builder_, level_ + 1);
        result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
        // The pin comes after the conversion name, as in the other statements here.
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_FOR));
        result_ = pinned_ && report_error_(builder_, encoding(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_TO)) && result_;
        result_ = pinned_ && report_error_(builder_, encoding(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_FROM)) && result_;
        result_ = pinned_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && result_;
        exit_section_(builder_, level_, create_conversion_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'create', 'default'? 'conversion'
    private static boolean create_conversion_statement_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_conversion_statement_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        // The form with 'default' is tried first. If it fails, the plain 'create conversion' form
        // is tried from the same start.
        result_ = parseTokens(builder_, 0, PG_CREATE, PG_DEFAULT, PG_CONVERSION);
        if (!result_) result_ = parseTokens(builder_, 0, PG_CREATE, PG_CONVERSION);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // 'create', 'database', catalog_ref database_with_options_clause?
    public static boolean create_database_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_database_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_database_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_DATABASE_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_DATABASE);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
        pinned_ = result_;
        // create_database_statement_3 returns true whenever the recursion guard passes. So a
        // statement that has reached its catalog reference succeeds whether or not the options
        // clause is present.
        result_ = result_ && create_database_statement_3(builder_, level_ + 1);
        exit_section_(builder_, level_, create_database_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // database_with_options_clause?
    private static boolean create_database_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_database_statement_3")) return false;
        database_with_options_clause(builder_, level_ + 1);
        return true;
    }

    // create_domain_statement: 'create', 'domain', domain_ref 'as'?, type_element, domain_constraint*
    public static boolean create_domain_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_domain_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_domain_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_DOMAIN_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_DOMAIN);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
        pinned_ = result_;
        // The optional 'as' always yields true, so report_error_ never fires for it. Both 'domain
        // d int' and 'domain d as int' parse.
        result_ = result_ && report_error_(builder_, create_domain_statement_3(builder_, level_ + 1));
        result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
        // Zero constraints is accepted. The loop returns true even when domain_constraint fails at
        // once.
        result_ = pinned_ && create_domain_statement_5(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_domain_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // 'as'?
    private static boolean create_domain_statement_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_domain_statement_3")) return false;
        consumeToken(builder_, PG_AS);
        return true;
    }

    // domain_constraint*
    private static boolean create_domain_statement_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_domain_statement_5")) return false;
        int create_domain_statement_5_pos_ = current_position_(builder_);
        while (true) {
            if (!domain_constraint(builder_, level_ + 1))
                break;
            if (!empty_element_parsed_guard_(builder_, "create_domain_statement_5", create_domain_statement_5_pos_)) break;
            create_domain_statement_5_pos_ = current_position_(builder_);
        }
        return true;
    }

    // create_event_trigger_statement: 'create', 'event', 'trigger', trigger_ref, 'on', event_trigger_event, ('when' filter_variable 'in' filter_value list)?, execute_procedure
    public static boolean create_event_trigger_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_event_trigger_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        // The node type is PG_CREATE_TRIGGER_STATEMENT, not a separate event-trigger type, so the
        // tree shows this as a trigger statement.
        Marker create_event_trigger_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_TRIGGER_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_EVENT, PG_TRIGGER);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
        pinned_ = result_;
        result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_ON));
        result_ = pinned_ && report_error_(builder_, event_trigger_event(builder_, level_ + 1)) && result_;
        // The WHEN filter is optional. A partial match such as 'when x' without 'in' is rolled
        // back inside the _6_0 section.
        result_ = pinned_ && report_error_(builder_, create_event_trigger_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && execute_procedure(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_event_trigger_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // create_event_trigger_statement_6_0?
    private static boolean create_event_trigger_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_event_trigger_statement_6")) return false;
        create_event_trigger_statement_6_0(builder_, level_ + 1);
        return true;
    }

    // 'when', filter_variable, 'in', list of filter_value
    private static boolean create_event_trigger_statement_6_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_event_trigger_statement_6_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_WHEN);
        result_ = result_ && filter_variable(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, PG_IN);
        // The filter values are parsed as a list through p_list, which calls filter_value_parser_
        // for each item.
        result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, filter_value_parser_);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    /**
     * Shared parser instance for list items. It adds one nesting level before calling
     * filter_value, so the recursion guard still counts depth.
     */
    static final GeneratedParserUtilBase.Parser filter_value_parser_ = (builder_, level_) -> filter_value(builder_, level_ + 1);

    // create_extension_statement: 'create', 'extension', if_not_exists?, extension_ref, create_extension_statement_4, create_extension_statement_5, create_extension_statement_6, create_extension_statement_7
    public static boolean create_extension_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement")) return false;
        if (!nextTokenIs(builder_, PG_CREATE)) return false;
        boolean result_, pinned_;
        Marker create_extension_statement_marker = enter_section_(builder_, level_, _NONE_, PG_CREATE_EXTENSION_STATEMENT, null);
        result_ = consumeTokens(builder_, 0, PG_CREATE, PG_EXTENSION);
        // The optional if_not_exists comes before the extension name, so the name is read after
        // it, and the pin waits until the name is parsed.
        result_ = result_ && create_extension_statement_2(builder_, level_ + 1);
        result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
        pinned_ = result_;
        // A lone 'with' is accepted whether or not any of the schema, version or from clauses
        // follow.
        result_ = result_ && report_error_(builder_, create_extension_statement_4(builder_, level_ + 1));
        result_ = pinned_ && report_error_(builder_, create_extension_statement_5(builder_, level_ + 1)) && result_;
        result_ = pinned_ && report_error_(builder_, create_extension_statement_6(builder_, level_ + 1)) && result_;
        result_ = pinned_ && create_extension_statement_7(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, create_extension_statement_marker, result_, pinned_, null);
        return result_ || pinned_;
    }

    // if_not_exists?
    private static boolean create_extension_statement_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_2")) return false;
        if_not_exists(builder_, level_ + 1);
        return true;
    }

    // 'with'?
    private static boolean create_extension_statement_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_4")) return false;
        consumeToken(builder_, PG_WITH);
        return true;
    }

    // create_extension_statement_5_0?
    private static boolean create_extension_statement_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_5")) return false;
        create_extension_statement_5_0(builder_, level_ + 1);
        return true;
    }

    // 'schema', schema_ref
    private static boolean create_extension_statement_5_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_5_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_SCHEMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_extension_statement_6_0?
    private static boolean create_extension_statement_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_6")) return false;
        create_extension_statement_6_0(builder_, level_ + 1);
        return true;
    }

    // 'version', STRING
    private static boolean create_extension_statement_6_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_6_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_VERSION);
        // The version value must be a string literal, not an identifier.
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

    // create_extension_statement_7_0?
    private static boolean create_extension_statement_7(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_7")) return false;
        create_extension_statement_7_0(builder_, level_ + 1);
        return true;
    }

    // 'from', identifier
    private static boolean create_extension_statement_7_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "create_extension_statement_7_0")) return false;
        boolean result_;
        Marker _alt_marker;
        _alt_marker = enter_section_(builder_);
        result_ = consumeToken(builder_, PG_FROM);
        // Unlike 'version', the 'from' value is taken as an identifier, not as a string literal.
        result_ = result_ && consumeIdentifier(builder_, level_ + 1);
        exit_section_(builder_, _alt_marker, null, result_);
        return result_;
    }

  // Grammar-Kit style rule for CREATE FOREIGN DATA WRAPPER. Each child call passes l + 1 so that
  // recursion_guard_ can stop runaway nesting by returning false.
  public static boolean create_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement")) {
      return false;
    }
    // Cheap lookahead so that no marker is opened when the statement cannot start here.
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // The 3 is the pin argument to consumeTokens. p takes its value from this header match, and
    // once p is true the statement is kept even if later parts fail.
    boolean r = consumeTokens(b, 3, new IElementType[]{PG_CREATE, PG_FOREIGN, PG_DATA, PG_WRAPPER});
    boolean p = r;
    // Until the pin, r gates each step. After this point the pattern changes to "p && ... && r".
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE));
    // r is placed last on purpose. If an earlier part failed, this part is still attempted instead
    // of being short-circuited, so parsing recovers and reports several errors in one statement.
    // Writing "r && p && ..." would skip it.
    r = p && report_error_(b, create_foreign_data_wrapper_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_foreign_data_wrapper_statement_6(b, l + 1)) && r;
    // No report_error_ is needed here, because the optional wrapper only returns false when the
    // recursion guard trips.
    r = p && create_foreign_data_wrapper_statement_7(b, l + 1) && r;
    // exit_section_ with p true keeps the node and its error marks. With p false it rolls back to
    // the statement start.
    exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success to the caller even when r is false, so no other
    // alternative is tried for the same text.
    return r || p;
  }

  // Optional part: it always returns true, whether or not a handler clause is present.
  private static boolean create_foreign_data_wrapper_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_5")) {
      return false;
    }
    handler_no_handler(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_6")) {
      return false;
    }
    validator_no_validator(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_7")) {
      return false;
    }
    simple_options_clause(b, l + 1);
    return true;
  }

  public static boolean create_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    // Uses the same element type as a plain CREATE TABLE, so tree consumers see no separate
    // foreign-table type.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    boolean r = consumeTokens(b, 3, new IElementType[]{PG_CREATE, PG_FOREIGN, PG_TABLE});
    boolean p = r;
    r = r && report_error_(b, create_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, PgGeneratedParser.p_opt_list(b, l + 1, fk_column_definition_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && create_foreign_table_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_3")) {
      return false;
    }
    if_not_exists(b, l + 1);
    return true;
  }

  // Wraps fk_column_definition as a Parser value for p_opt_list. The lambda adds one depth level
  // itself.
  static final GeneratedParserUtilBase.Parser fk_column_definition_parser_ = (b, l) -> fk_column_definition(b, l + 1);
  private static boolean create_foreign_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_8")) {
      return false;
    }
    options_clause(b, l + 1);
    return true;
  }

  public static boolean create_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_GROUP_STATEMENT, null);
    // Pin 0 means nothing pins here. The pin comes only after the group name, so "CREATE GROUP"
    // without a name returns false and is rolled back.
    boolean r = consumeTokens(b, 0, new IElementType[]{PG_CREATE, PG_GROUP});
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    boolean p = r;
    r = r && create_group_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_group_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3")) {
      return false;
    }
    create_group_statement_3_0(b, l + 1);
    return true;
  }

  // WITH and the option list are both optional, so this section succeeds even when it consumes
  // nothing.
  private static boolean create_group_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = create_group_statement_3_0_0(b, l + 1);
    r = r && create_group_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_group_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_0")) {
      return false;
    }
    consumeToken(b, PG_WITH);
    return true;
  }

  private static boolean create_group_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_1")) {
      return false;
    }
    // Zero or more group_option entries. c records the position before each attempt.
    while (true) {
      int c = current_position_(b);
      if (!group_option(b, l + 1)) {
        break;
      }
      // This stops the loop when group_option succeeds without advancing, which would otherwise
      // loop forever.
      if (!empty_element_parsed_guard_(b, "create_group_statement_3_0_1", c)) {
        break;
      }
    }
    return true;
  }

  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_INDEX_STATEMENT, null);
    boolean r = create_index_statement_0(b, l + 1);
    r = r && create_index_statement_1(b, l + 1);
    r = r && create_index_statement_2(b, l + 1);
    // Pins only after the header up to ON. "CREATE INDEX name" without ON is therefore not claimed
    // as an index statement.
    boolean p = r;
    r = r && report_error_(b, table_index_column_list(b, l + 1));
    r = p && report_error_(b, create_index_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && create_index_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) {
      return false;
    }
    // Tries the longer "CREATE UNIQUE INDEX" first, then "CREATE INDEX". The section marker undoes
    // partial consumption if neither matches.
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, new IElementType[]{PG_CREATE, PG_UNIQUE, PG_INDEX});
    if (!r) r = parseTokens(b, 0, new IElementType[]{PG_CREATE, PG_INDEX});
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) {
      return false;
    }
    consumeToken(b, PG_CONCURRENTLY);
    return true;
  }

  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) {
      return false;
    }
    // Either a bare ON, which gives an unnamed index, or an index name followed by ON.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ON);
    if (!r) r = create_index_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2_1")) {
      return false;
    }
    // The name is only kept when ON follows. Otherwise the section rolls back to before the name.
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, PG_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) {
      return false;
    }
    index_with_options_clause(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) {
      return false;
    }
    create_index_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0")) {
      return false;
    }
    // TABLESPACE without a following name fails the section and is rolled back, leaving the outer
    // optional wrapper true.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6")) {
      return false;
    }
    // The optional WHERE clause of a partial index, parsed by the DML where_clause rule.
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  public static boolean create_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_LANGUAGE_STATEMENT, null);
    boolean r = consumeToken(b, PG_CREATE);
    r = r && create_language_statement_1(b, l + 1);
    r = r && create_language_statement_2(b, l + 1);
    r = r && create_language_statement_3(b, l + 1);
    r = r && consumeToken(b, PG_LANGUAGE);
    // Pins only after the LANGUAGE keyword, so a CREATE [OR REPLACE] [TRUSTED] [PROCEDURAL] prefix
    // not followed by LANGUAGE returns false.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    r = p && create_language_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OR REPLACE
  private static boolean create_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_1")) {
      return false;
    }
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // TRUSTED
  private static boolean create_language_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_2")) {
      return false;
    }
    consumeToken(b, PG_TRUSTED);
    return true;
  }

  // [ PROCEDURAL ]
  private static boolean create_language_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_3")) {
      return false;
    }
    consumeToken(b, PG_PROCEDURAL);
    return true;
  }

  // [ HANDLER call_handler [ INLINE inline_handler ] [ VALIDATOR valfunction ] ]
  private static boolean create_language_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6")) {
      return false;
    }
    create_language_statement_6_0(b, l + 1);
    return true;
  }

  // HANDLER call_handler [ INLINE inline_handler ] [ VALIDATOR valfunction ]
  private static boolean create_language_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0")) {
      return false;
    }
    // If HANDLER is present but the function reference is missing, the whole clause rolls back.
    // The statement then ends without an error mark for it.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_HANDLER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && create_language_statement_6_0_2(b, l + 1);
    r = r && create_language_statement_6_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ INLINE inline_handler ]
  private static boolean create_language_statement_6_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_2")) {
      return false;
    }
    create_language_statement_6_0_2_0(b, l + 1);
    return true;
  }

  // INLINE inline_handler
  private static boolean create_language_statement_6_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_2_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_INLINE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ VALIDATOR valfunction ]
  private static boolean create_language_statement_6_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_3")) {
      return false;
    }
    create_language_statement_6_0_3_0(b, l + 1);
    return true;
  }

  // VALIDATOR valfunction
  private static boolean create_language_statement_6_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_VALIDATOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    // Shares the element type with ordinary CREATE VIEW.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_VIEW_STATEMENT, null);
    boolean r = consumeTokens(b, 0, new IElementType[]{PG_CREATE, PG_MATERIALIZED, PG_VIEW});
    // The pin comes after the view name. Without a name the statement returns false and is rolled
    // back.
    r = r && PgGeneratedParser.view_ref(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, create_materialized_view_statement_4(b, l + 1));
    r = p && report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    // AS and the query are required after the pin. If they are missing, an error is reported, but
    // the node is kept.
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, PgDmlParsing.query_expression(b, l + 1)) && r;
    r = p && create_materialized_view_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_4")) {
      return false;
    }
    column_alias_list(b, l + 1);
    return true;
  }

  // with_view_options
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_5")) {
      return false;
    }
    with_view_options(b, l + 1);
    return true;
  }

  // [ TABLESPACE tablespace_name ]
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_6")) {
      return false;
    }
    create_materialized_view_statement_6_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_name
  private static boolean create_materialized_view_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_6_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean create_materialized_view_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_9")) {
      return false;
    }
    create_materialized_view_statement_9_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean create_materialized_view_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_9_0")) {
      return false;
    }
    // WITH must be followed by DATA, optionally with NO between them. Otherwise the section rolls
    // back and the trailing clause counts as absent.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_WITH);
    r = r && create_materialized_view_statement_9_0_1(b, l + 1);
    r = r && consumeToken(b, PG_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NO ]
  private static boolean create_materialized_view_statement_9_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_9_0_1")) {
      return false;
    }
    consumeToken(b, PG_NO);
    return true;
  }

  // Shared by create_operator_statement so p_list can parse each option one nesting level deeper
  // than the list itself.
  static final GeneratedParserUtilBase.Parser operator_option_parser_ = (b, l) -> operator_option(b, l + 1);

  // create_operator_class_statement
  public static boolean create_operator_class_statement(PsiBuilder b, int l) {
    // Returns false without consuming input once the nesting depth l passes the guard's limit.
    // This stops runaway recursion on malformed input.
    if (!recursion_guard_(b, l, "create_operator_class_statement")) return false;
    // Cheap rejection before any marker is opened, so a non-CREATE statement costs no section
    // work.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_OPERATOR_CLASS_STATEMENT, null);
    boolean r, p;
    // Until these keywords and the class name match, a failure rolls back the whole section and
    // lets another CREATE rule try.
    r = consumeTokens(b, 0, PG_CREATE, PG_OPERATOR, PG_CLASS);
    r = r && parseReference(b, l + 1, PG_OPERATOR_CLASS_REFERENCE);
    // Pin point: after the class name, the statement is committed. Later parts that fail are
    // reported as errors but parsing continues, so the rest of the text still forms a tree.
    p = r;
    r = r && report_error_(b, create_operator_class_statement_4(b, l + 1));
    // After pinning, each step runs while p holds even if an earlier step failed. Errors are
    // reported per step and r only records overall success.
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOR, PG_TYPE)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    r = p && report_error_(b, create_operator_class_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    // The last element is not wrapped in report_error_, because exit_section_ reports a failure at
    // the end of the pinned section.
    r = p && operator_class_as_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as parsed even with errors, so callers never backtrack over it.
    return r || p;
  }

  // [DEFAULT]
  private static boolean create_operator_class_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_class_statement_4")) return false;
    // Optional keyword: the result is ignored and the rule always succeeds, consuming nothing when
    // DEFAULT is absent.
    consumeToken(b, PG_DEFAULT);
    return true;
  }

  // [FAMILY operator_family_reference]
  private static boolean create_operator_class_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_class_statement_10")) return false;
    // If FAMILY is present but no reference follows, the inner section rolls back FAMILY and this
    // still succeeds.
    create_operator_class_statement_10_0(b, l + 1);
    return true;
  }

  // FAMILY operator_family_reference
  private static boolean create_operator_class_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_class_statement_10_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FAMILY);
    r = r && parseReference(b, l + 1, PG_OPERATOR_FAMILY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_operator_family_statement
  public static boolean create_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_family_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_OPERATOR_FAMILY_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_OPERATOR, PG_FAMILY);
    r = r && parseReference(b, l + 1, PG_OPERATOR_FAMILY_REFERENCE);
    // Pinned on the family name. A missing USING or index method gives an error inside this
    // statement instead of a rejection.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_USING));
    r = p && index_method(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_operator_statement
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_OPERATOR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_OPERATOR);
    r = r && operator_ref(b, l + 1);
    // Pinned once the operator name parses. A failing option list still yields a create-operator
    // node with an error.
    p = r;
    r = r && p_list(b, l + 1, operator_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_role_statement
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_ROLE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    // Role options are fully optional, so after the pin this statement fails only through the
    // pinned error path.
    p = r;
    r = r && create_role_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [[WITH] role_option*]
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // [WITH] role_option*
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = create_role_statement_3_0_0(b, l + 1);
    r = r && create_role_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH]
  private static boolean create_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // role_option*
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!role_option(b, l + 1)) break;
      // Stops the loop if role_option succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "create_role_statement_3_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_rule_statement
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_RULE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, PG_CREATE);
    r = r && create_rule_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, PG_RULE_REFERENCE);
    // The pin comes only after CREATE [OR REPLACE] RULE name. Before that, a mismatch lets other
    // CREATE rules be tried.
    p = r;
    r = r && report_error_(b, consumeTokens(b, -1, PG_AS, PG_ON));
    r = p && report_error_(b, rule_event(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_rule_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_DO)) && r;
    r = p && report_error_(b, create_rule_statement_10(b, l + 1)) && r;
    // Ordered choice: NOTHING first, then a command list, then a single command; the first that
    // matches wins.
    r = p && create_rule_statement_11(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [OR REPLACE] RULE
  private static boolean create_rule_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = create_rule_statement_1_0(b, l + 1);
    r = r && consumeToken(b, PG_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OR REPLACE]
  private static boolean create_rule_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1_0")) return false;
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // [where_clause]
  private static boolean create_rule_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_8")) return false;
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [ALSO | INSTEAD]
  private static boolean create_rule_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_10")) return false;
    create_rule_statement_10_0(b, l + 1);
    return true;
  }

  // ALSO | INSTEAD
  private static boolean create_rule_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_10_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ALSO);
    // Exactly one of ALSO or INSTEAD. The enclosing [..] rule turns failure here into success with
    // nothing consumed.
    if (!r) r = consumeToken(b, PG_INSTEAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTHING | rule_command_list | rule_command
  private static boolean create_rule_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_NOTHING);
    if (!r) r = rule_command_list(b, l + 1);
    if (!r) r = rule_command(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_schema_statement
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    // Unlike the other statements, this one has no pin. Any failure rolls back the whole
    // statement, and the node type is applied only on success.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_CREATE, PG_SCHEMA);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && create_schema_statement_3(b, l + 1);
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, m, PG_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  // [if_not_exists]
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // authorization_clause | schema_reference authorization_clause?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Tried first: a schema given only through its authorization clause. On failure, the marker
    // rewinds before a schema name is tried.
    r = authorization_clause(b, l + 1);
    if (!r) r = create_schema_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference authorization_clause?
  private static boolean create_schema_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && create_schema_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause?
  private static boolean create_schema_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_element*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      // Guard against an element that matches empty input; c is refreshed after each element so
      // progress is measured per iteration.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_sequence_statement
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SEQUENCE_STATEMENT, null);
    boolean r, p;
    r = create_sequence_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    p = r;
    r = r && create_sequence_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE SEQUENCE | CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The plain form is tried first. If SEQUENCE does not follow CREATE, the section rewinds to
    // CREATE for the temporary form.
    r = parseTokens(b, 0, PG_CREATE, PG_SEQUENCE);
    if (!r) r = create_sequence_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CREATE);
    r = r && temporary_or_temp(b, l + 1);
    r = r && consumeToken(b, PG_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence_option*
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_server_statement
  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SERVER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_SERVER);
    r = r && parseReference(b, l + 1, PG_SERVER_REFERENCE);
    // Pinned on the server name. The optional TYPE and VERSION clauses must appear in that order
    // before FOREIGN DATA WRAPPER.
    p = r;
    r = r && report_error_(b, create_server_statement_3(b, l + 1));
    r = p && report_error_(b, create_server_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOREIGN, PG_DATA, PG_WRAPPER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && create_server_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TYPE string]
  private static boolean create_server_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3")) return false;
    // A TYPE keyword without a following string is rolled back by the inner section, and this
    // optional part still succeeds.
    create_server_statement_3_0(b, l + 1);
    return true;
  }

  // TYPE string
  private static boolean create_server_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_TYPE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION string]
  private static boolean create_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4")) return false;
    create_server_statement_4_0(b, l + 1);
    return true;
  }

  // VERSION string
  private static boolean create_server_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // simple_options_clause?
  private static boolean create_server_statement_9(PsiBuilder b, int l) {
    // Optional part: the result is ignored and true is always returned.
    if (!recursion_guard_(b, l, "create_server_statement_9")) return false;
    simple_options_clause(b, l + 1);
    return true;
  }

  /**
   * Ordered choice: alternatives are tried top to bottom and the first that returns true wins.
   * Moving a rule can change which one claims an input when two accept the same leading tokens,
   * e.g. constraint trigger versus trigger, or operator class and family versus operator.
   */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Cheap check, so no alternative is tried unless the next token is CREATE.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_CREATE_STATEMENT, null);
    boolean r;
    r = create_aggregate_statement(b, l + 1);
    if (!r) r = create_cast_statement(b, l + 1);
    if (!r) r = create_constraint_trigger_statement(b, l + 1);
    if (!r) r = create_conversion_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_extension_statement(b, l + 1);
    if (!r) r = create_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = create_foreign_table_statement(b, l + 1);
    if (!r) r = PgPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_group_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_language_statement(b, l + 1);
    if (!r) r = create_operator_class_statement(b, l + 1);
    if (!r) r = create_operator_family_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_text_search_configuration_statement(b, l + 1);
    if (!r) r = create_text_search_dictionary_statement(b, l + 1);
    if (!r) r = create_text_search_parser_statement(b, l + 1);
    if (!r) r = create_text_search_template_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_event_trigger_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_mapping_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS (query_expression | execute_statement_inner)
  static boolean create_table_as_select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_as_select_clause")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_AS);
    // Once AS is consumed this returns true whether or not a valid query follows, so a broken
    // query after AS does not make the caller backtrack.
    p = r;
    r = r && create_table_as_select_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression | execute_statement_inner
  private static boolean create_table_as_select_clause_1(PsiBuilder b, int l) {
    // A query expression is tried before the EXECUTE form; the first match wins.
    if (!recursion_guard_(b, l, "create_table_as_select_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = PgDmlParsing.query_expression(b, l + 1);
    if (!r) r = PgOtherParsing.execute_statement_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITHOUT OIDS | WITH OIDS | WITH '(' table_storage_option (',' table_storage_option)* ')' | ON COMMIT (PRESERVE ROWS|DELETE ROWS|DROP) | TABLESPACE tablespace_reference
  static boolean create_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // WITHOUT OIDS and WITH OIDS are tried first. On "WITH (" the WITH OIDS attempt fails and
    // rolls back, and the parenthesised form then parses from WITH.
    r = parseTokens(b, 0, PG_WITHOUT, PG_OIDS);
    if (!r) r = parseTokens(b, 0, PG_WITH, PG_OIDS);
    if (!r) r = create_table_option_2(b, l + 1);
    if (!r) r = create_table_option_3(b, l + 1);
    if (!r) r = create_table_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH '(' table_storage_option (',' table_storage_option)* ')'
  private static boolean create_table_option_2(PsiBuilder b, int l) {
    // At least one storage option is required, so "WITH ()" fails this alternative.
    if (!recursion_guard_(b, l, "create_table_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_WITH);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    r = r && table_storage_option(b, l + 1);
    r = r && create_table_option_2_3(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (','table_storage_option)*
  private static boolean create_table_option_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_2_3")) return false;
    // The guard ends the loop when an iteration consumed no tokens, so a zero-width match cannot
    // loop forever. Zero matches still return true.
    while (true) {
      int c = current_position_(b);
      if (!create_table_option_2_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_option_2_3", c)) break;
    }
    return true;
  }

  // ','table_storage_option
  private static boolean create_table_option_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_2_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_COMMA);
    r = r && table_storage_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT(PRESERVE ROWS | DELETE ROWS | DROP)
  private static boolean create_table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_ON, PG_COMMIT);
    r = r && create_table_option_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE ROWS | DELETE ROWS | DROP
  private static boolean create_table_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, PG_PRESERVE, PG_ROWS);
    if (!r) r = parseTokens(b, 0, PG_DELETE, PG_ROWS);
    if (!r) r = consumeToken(b, PG_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean create_table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CREATE TABLE | CREATE table_create_options TABLE) if_not_exists? table_reference create_table_statement_tail
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned after the table name: from here on the statement counts as matched even if the tail
    // fails, so create_statement tries no later alternative.
    p = r;
    r = r && create_table_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE table_create_options TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    // Plain CREATE TABLE is tried first. If it fails, the section rolls back and CREATE is
    // consumed again by the form with table_create_options.
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, PG_CREATE, PG_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE table_create_options TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CREATE);
    r = r && table_create_options(b, l + 1);
    r = r && consumeToken(b, PG_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    // IF NOT EXISTS is optional; this always returns true.
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // create_table_statement_tail_0|create_table_statement_tail_1
  static boolean create_table_statement_tail(PsiBuilder b, int l) {
    // Column definitions or OF type are tried before the AS-query form. The lookahead in
    // create_table_statement_tail_0_0_1_0_1 is what lets "(a, b) AS ..." reach the second branch.
    if (!recursion_guard_(b, l, "create_table_statement_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_table_statement_tail_0(b, l + 1);
    if (!r) r = create_table_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_table_statement_tail_0_0 create_table_statement_tail_0_1
  private static boolean create_table_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_table_statement_tail_0_0(b, l + 1);
    r = r && create_table_statement_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_table_statement_tail_0_0_0|create_table_statement_tail_0_0_1
  private static boolean create_table_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_table_statement_tail_0_0_0(b, l + 1);
    if (!r) r = create_table_statement_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OF type_reference table_of_type_element_list?
  private static boolean create_table_statement_tail_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_OF);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && create_table_statement_tail_0_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_of_type_element_list?
  private static boolean create_table_statement_tail_0_0_0_2(PsiBuilder b, int l) {
    // The element list after OF type is optional; this always returns true.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_0_2")) return false;
    table_of_type_element_list(b, l + 1);
    return true;
  }

  // (<<isInCompletion>> | !('(' identifier (')' | ','))) table_element_list inherits_table_clause?
  private static boolean create_table_statement_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_table_statement_tail_0_0_1_0(b, l + 1);
    r = r && table_element_list(b, l + 1);
    // Once the element list is parsed, the rule reports success even if the INHERITS part fails,
    // so the AS-query alternative is not tried on that input.
    p = r;
    r = r && create_table_statement_tail_0_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isInCompletion>> | !('(' identifier (')' | ','))
  private static boolean create_table_statement_tail_0_0_1_0(PsiBuilder b, int l) {
    // While completion is running the lookahead is skipped, so a partly typed column list is still
    // parsed as table elements.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isInCompletion(b, l + 1);
    if (!r) r = create_table_statement_tail_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('(' identifier (')' | ','))
  private static boolean create_table_statement_tail_0_0_1_0_1(PsiBuilder b, int l) {
    // Negative lookahead that keeps this branch off input shaped like a column alias list, so such
    // input falls through to the CREATE TABLE ... AS alternative. For "CREATE TABLE t (a, b) AS
    // SELECT ..." the tokens '(' a ',' match and this returns false. For "CREATE TABLE t (a int)"
    // the third token is neither ')' nor ',', so this returns true.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !create_table_statement_tail_0_0_1_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' identifier (')' | ',')
  private static boolean create_table_statement_tail_0_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && consumeIdentifier(b, l + 1);
    r = r && create_table_statement_tail_0_0_1_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ')'|','
  private static boolean create_table_statement_tail_0_0_1_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_0_1_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_RIGHT_PAREN);
    if (!r) r = consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // inherits_table_clause?
  private static boolean create_table_statement_tail_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_0_1_2")) return false;
    inherits_table_clause(b, l + 1);
    return true;
  }

  // create_table_option*
  private static boolean create_table_statement_tail_0_1(PsiBuilder b, int l) {
    // Zero or more options; the guard stops on an iteration that consumes nothing.
    if (!recursion_guard_(b, l, "create_table_statement_tail_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_tail_0_1", c)) break;
    }
    return true;
  }

  // column_alias_list? create_table_option* create_table_as_select_clause (WITH NO? DATA)?
  private static boolean create_table_statement_tail_1(PsiBuilder b, int l) {
    // Fails unless AS is the next token after the alias list and options, because
    // create_table_as_select_clause returns false before consuming anything otherwise.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement_tail_1_0(b, l + 1);
    r = r && create_table_statement_tail_1_1(b, l + 1);
    r = r && create_table_as_select_clause(b, l + 1);
    r = r && create_table_statement_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean create_table_statement_tail_1_0(PsiBuilder b, int l) {
    // The alias list is optional; this always returns true.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_0")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // create_table_option*
  private static boolean create_table_statement_tail_1_1(PsiBuilder b, int l) {
    // Options here come before AS. A trailing "WITH DATA" is handled after the query instead.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_tail_1_1", c)) break;
    }
    return true;
  }

  // (WITH NO? DATA)?
  private static boolean create_table_statement_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_3")) return false;
    create_table_statement_tail_1_3_0(b, l + 1);
    return true;
  }

  // WITH(NO)? DATA
  private static boolean create_table_statement_tail_1_3_0(PsiBuilder b, int l) {
    // NO is optional, so both "WITH DATA" and "WITH NO DATA" are accepted. The caller makes the
    // whole clause optional.
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_WITH);
    r = r && create_table_statement_tail_1_3_0_1(b, l + 1);
    r = r && consumeToken(b, PG_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NO)?
  private static boolean create_table_statement_tail_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_1_3_0_1")) return false;
    consumeToken(b, PG_NO);
    return true;
  }


  // create_tablespace_statement ::= create TABLESPACE tablespace_reference owner_clause? LOCATION string
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    // The depth l grows by one for each nested rule call. If the guard refuses, the rule fails
    // without consuming anything.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement")) return false;
    // This cheap first-token check lets statements that do not start with CREATE fail before a
    // section marker is opened.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    // The section is closed in exit_section_ and becomes a PG_CREATE_TABLESPACE_STATEMENT node. It
    // covers everything consumed between these two calls.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_CREATE_TABLESPACE_STATEMENT, null);
    boolean r, p;
    // Before the pin, any failure makes the whole rule fail, so another statement rule can try the
    // same input.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TABLESPACE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // From here the rule is pinned: once the tablespace reference has parsed, the input is treated
    // as this statement even if the rest is wrong.
    p = r; // pin = 3
    // p equals r at this point, so starting with r is the same as starting with p for the first
    // element after the pin.
    r = r && PgGeneratedParserUtil.report_error_(b, create_tablespace_statement_3(b, l + 1));
    // The parse call comes before "&& r" so each later element is still tried after an earlier one
    // failed. Moving "&& r" to the front would stop parsing at the first error.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LOCATION)) && r;
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success to its caller even when later elements failed. The errors stay
    // inside the node, and alternatives are not tried.
    return r || p;
  }

  // owner_clause?
  private static boolean create_tablespace_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_3")) return false;
    // The clause is optional, so its result is ignored and this step always succeeds.
    owner_clause(b, l + 1);
    return true;
  }

  // create text SEARCH CONFIGURATION text_search_configuration_reference '(' ( (PARSER '=' text_search_parser_reference) | (copy '=' text_search_configuration_reference) ) ')'
  public static boolean create_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    boolean r, p;
    // All four keywords must appear in this order. A text search statement of another kind fails
    // here, before the pin.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    // The pin sits after the configuration name, matching the other text search statements.
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, create_text_search_configuration_statement_6(b, l + 1)) && r;
    // The closing parenthesis decides r for the whole statement but is not wrapped in
    // report_error_, unlike the elements before it.
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PARSER '=' text_search_parser_reference) | (copy '=' text_search_configuration_reference)
  private static boolean create_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement_6")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The PARSER form is tried first. The COPY form is tried only if the PARSER form failed.
    r = create_text_search_configuration_statement_6_0(b, l + 1);
    if (!r) r = create_text_search_configuration_statement_6_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARSER '=' text_search_parser_reference
  private static boolean create_text_search_configuration_statement_6_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement_6_0")) return false;
    boolean r;
    // This own section lets a partial match, for example PARSER without '=', be dropped before the
    // COPY form is tried.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PARSER);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // copy '=' text_search_configuration_reference
  private static boolean create_text_search_configuration_statement_6_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement_6_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COPY);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create text SEARCH DICTIONARY text_search_dictionary_reference '(' TEMPLATE '=' text_search_template_reference ',' search_option_list ')'
  public static boolean create_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_dictionary_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_DICTIONARY);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TEMPLATE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, search_option_list(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create text SEARCH PARSER text_search_parser_reference
  //                               '(' START '=' function_reference ',' GETTOKEN '=' function_reference ',' END '=' function_reference ',' LEXTYPES '=' function_reference
  //                               (',' HEADLINE '=' function_reference)?
  //                               ')'
  public static boolean create_text_search_parser_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_parser_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_PARSER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    // The pin after the parser name means that a wrong or missing START, GETTOKEN, END or LEXTYPES
    // entry still yields a text search parser node. These four entries are required and must come
    // in this order.
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_START)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_GETTOKEN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_END)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEXTYPES)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    // HEADLINE is the only optional entry, and it may appear only after LEXTYPES.
    r = p && PgGeneratedParserUtil.report_error_(b, create_text_search_parser_statement_21(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' HEADLINE '=' function_reference)?
  private static boolean create_text_search_parser_statement_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_parser_statement_21")) return false;
    // The result is ignored. A comma without a valid HEADLINE entry after it makes the inner group
    // fail, and ')' is then expected at that point.
    create_text_search_parser_statement_21_0(b, l + 1);
    return true;
  }

  // ',' HEADLINE '=' function_reference
  private static boolean create_text_search_parser_statement_21_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_parser_statement_21_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The comma belongs to the optional group, so "LEXTYPES = f )" parses with no trailing comma.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_HEADLINE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create text SEARCH TEMPLATE text_search_template_reference '(' (INIT '=' function_reference ',')? LEXIZE '=' function_reference ')'
  public static boolean create_text_search_template_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_template_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_TEMPLATE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    // The INIT entry is optional, but LEXIZE is always required after it.
    r = p && PgGeneratedParserUtil.report_error_(b, create_text_search_template_statement_6(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEXIZE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INIT '=' function_reference ',')?
  private static boolean create_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_template_statement_6")) return false;
    create_text_search_template_statement_6_0(b, l + 1);
    return true;
  }

  // INIT '=' function_reference ','
  private static boolean create_text_search_template_statement_6_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_template_statement_6_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INIT);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The comma that separates INIT from LEXIZE is part of the optional group. "(LEXIZE = f)"
    // therefore needs no comma, while "(INIT = f, LEXIZE = g)" does.
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create [ constraint ] TRIGGER trigger_reference (before | after | instead OF) trigger_event_list
  //   ON table_reference (from table_reference)?
  //   followed by the optional deferrability and further trigger clauses, then execute_procedure
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATE);
    // CONSTRAINT is optional, so this step never fails. TRIGGER is still required before the pin.
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TRIGGER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // pin = 4 counts the grammar elements create, [constraint], TRIGGER and the trigger reference.
    // The pin applies even when CONSTRAINT is absent.
    p = r; // pin = 4
    // A missing timing keyword is reported, but the event list, ON and the table reference are
    // still parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, trigger_event_list(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    // The deferrability clause, the two clauses after it and the FROM table are all optional. They
    // are parsed in this fixed order between the table reference and execute_procedure.
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_11(b, l + 1)) && r;
    // execute_procedure is the last element, and its result decides r together with every earlier
    // element.
    r = p && execute_procedure(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint ]
  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    // The keyword is consumed when present, and this step always succeeds.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CONSTRAINT);
    return true;
  }

  // before | after | instead OF
  private static boolean create_trigger_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_4")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order: BEFORE, then AFTER, then INSTEAD OF.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BEFORE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AFTER);
    // INSTEAD must be followed by OF for this alternative to match.
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PgTypes.PG_INSTEAD, PgTypes.PG_OF);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (from table_reference)?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // from table_reference
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FROM);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional deferrability clause
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    // The result is ignored, so the trigger statement parses with or without this clause.
    create_trigger_statement_9_0(b, l + 1);
    return true;
  }

  // not deferrable | deferrable-prefixed alternative
  private static boolean create_trigger_statement_9_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // NOT DEFERRABLE is tried first as a two-token sequence. A lone NOT does not match it and
    // falls through to the second alternative.
    r = PgGeneratedParserUtil.parseTokens(b, 0, PgTypes.PG_NOT, PgTypes.PG_DEFERRABLE);
    if (!r) r = create_trigger_statement_9_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // deferrable? followed by the remaining part of the clause
  private static boolean create_trigger_statement_9_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = create_trigger_statement_9_0_1_0(b, l + 1);
    // The optional DEFERRABLE step always succeeds, so this alternative succeeds exactly when the
    // part that follows it succeeds.
    r = r && create_trigger_statement_9_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // deferrable?
  private static boolean create_trigger_statement_9_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9_0_1_0")) return false;
    // The keyword is consumed when present, and this step always succeeds, even on input that does
    // not start with DEFERRABLE.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DEFERRABLE);
    return true;
  }


  // INITIALLY IMMEDIATE | INITIALLY DEFERRED
  private static boolean create_trigger_statement_9_0_1_1(PsiBuilder psiBuilder_, int level_) {
    // Depth check on each entry, so deeply nested input ends the parse with false rather than a
    // stack overflow.
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_9_0_1_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Both alternatives begin with INITIALLY, so the second attempt only works if a failed first
    // attempt gives that token back.
    result_ = parseTokens(psiBuilder_, 0, PG_INITIALLY, PG_IMMEDIATE);
    if (!result_) {
      result_ = parseTokens(psiBuilder_, 0, PG_INITIALLY, PG_DEFERRED);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (FOR [EACH] (ROW | STATEMENT))?
  private static boolean create_trigger_statement_10(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10")) {
      return false;
    }
    // The result is ignored: the clause is optional, so this rule always succeeds, and tokens stay
    // consumed only when the whole FOR ... clause matched.
    create_trigger_statement_10_0(psiBuilder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR [EACH] (ROW | STATEMENT)
  private static boolean create_trigger_statement_10_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_FOR);
    // EACH is optional and never fails the chain; ROW or STATEMENT is required. "FOR EACH" alone
    // fails the whole section.
    result_ = result_ && create_trigger_statement_10_0_1(psiBuilder_, level_ + 1);
    result_ = result_ && create_trigger_statement_10_0_2(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // [EACH]
  private static boolean create_trigger_statement_10_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10_0_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_EACH);
    return true;
  }

  /* ********************************************************** */
  // ROW | STATEMENT
  private static boolean create_trigger_statement_10_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10_0_2")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_ROW);
    if (!result_) {
      result_ = consumeToken(psiBuilder_, PG_STATEMENT_TOKEN);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // trigger_when_clause?
  private static boolean create_trigger_statement_11(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_11")) {
      return false;
    }
    trigger_when_clause(psiBuilder_, level_ + 1);
    return true;
  }

  // CREATE TYPE type_ref (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
  public static boolean create_type_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement")) {
      return false;
    }
    // Fails fast, before any marker is opened, when the statement cannot start here.
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_TYPE_STATEMENT, null);
    // Pin 0 means CREATE TYPE must match in full with no error reported, so a mismatch here stays
    // a quiet false and the caller can try other statements.
    result_ = consumeTokens(psiBuilder_, 0, PG_CREATE, PG_TYPE);
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_TYPE_REFERENCE);
    // From the type reference on, the statement is committed. Failures after this point still
    // yield a PG_CREATE_TYPE_STATEMENT node, with the error inside it.
    pinned_ = result_; // pin = 3
    result_ = result_ && create_type_statement_3(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    // Once pinned, the statement counts as matched even if its tail failed, so callers do not try
    // other alternatives on the same tokens.
    return result_ || pinned_;
  }

  // (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
  private static boolean create_type_statement_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3")) {
      return false;
    }
    create_type_statement_3_0(psiBuilder_, level_ + 1);
    return true;
  }

  // AS (enum_statement | range_statement | attr_definition_list) | base_type_tail
  private static boolean create_type_statement_3_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // The AS branch is tried first. If AS is not followed by an enum, range or attribute list,
    // that branch fails as a whole and base_type_tail is tried from the AS token.
    result_ = create_type_statement_3_0_0(psiBuilder_, level_ + 1);
    if (!result_) {
      result_ = base_type_tail(psiBuilder_, level_ + 1);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // AS (enum_statement | range_statement | attr_definition_list)
  private static boolean create_type_statement_3_0_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3_0_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_AS);
    result_ = result_ && create_type_statement_3_0_0_1(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // enum_statement | range_statement | attr_definition_list
  private static boolean create_type_statement_3_0_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3_0_0_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Tried in this order; the first one that matches wins.
    result_ = enum_statement(psiBuilder_, level_ + 1);
    if (!result_) {
      result_ = range_statement(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = attr_definition_list(psiBuilder_, level_ + 1);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CREATE USER MAPPING FOR user_spec SERVER server_ref simple_options_clause?
  public static boolean create_user_mapping_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_mapping_statement")) {
      return false;
    }
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_USER_MAPPING_STATEMENT, null);
    // Here pin 3 is passed down: once CREATE USER MAPPING has matched, a missing FOR is reported
    // as an error instead of failing the statement. Note that the builder's pin count is not the
    // same as the grammar's item count.
    result_ = consumeTokens(psiBuilder_, 3, PG_CREATE, PG_USER, PG_MAPPING, PG_FOR);
    // For example, "CREATE USER MAPPING" followed by something other than FOR is still parsed as a
    // user mapping statement, with an error at that spot.
    pinned_ = result_; // pin = 3
    result_ = result_ && report_error_(psiBuilder_, user_spec(psiBuilder_, level_ + 1));
    // result_ comes last in each chain so that SERVER and the server reference are still parsed
    // after an earlier failure. The only thing that stops the chain is pinned_.
    result_ = pinned_ && report_error_(psiBuilder_, consumeToken(psiBuilder_, PG_SERVER)) && result_;
    result_ = pinned_ && report_error_(psiBuilder_, parseReference(psiBuilder_, level_ + 1, PG_SERVER_REFERENCE)) && result_;
    // The options clause is optional and always returns true, so this line only passes result_ on.
    result_ = pinned_ && create_user_mapping_statement_7(psiBuilder_, level_ + 1) && result_;
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // simple_options_clause?
  private static boolean create_user_mapping_statement_7(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_mapping_statement_7")) {
      return false;
    }
    simple_options_clause(psiBuilder_, level_ + 1);
    return true;
  }

  // CREATE USER user_ref ([WITH] user_option+)?
  public static boolean create_user_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement")) {
      return false;
    }
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_USER_STATEMENT, null);
    // Both CREATE and USER are required here with no pin. "CREATE USER MAPPING" is not claimed by
    // this rule only through the order in which callers try the statements.
    result_ = consumeTokens(psiBuilder_, 0, PG_CREATE, PG_USER);
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_USER_REFERENCE);
    // Pinned after the user reference, so "CREATE USER name" with no options is a complete
    // statement.
    pinned_ = result_; // pin = 3
    result_ = result_ && create_user_statement_3(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ([WITH] user_option+)?
  private static boolean create_user_statement_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3")) {
      return false;
    }
    // For input such as "CREATE USER bob WITH" with no option after WITH, the [WITH] user_option+
    // group fails and WITH is given back. This optional wrapper still returns true, so the
    // statement ends after the name.
    create_user_statement_3_0(psiBuilder_, level_ + 1);
    return true;
  }

  // [WITH] user_option+
  private static boolean create_user_statement_3_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = create_user_statement_3_0_0(psiBuilder_, level_ + 1);
    result_ = result_ && create_user_statement_3_0_1(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [WITH]
  private static boolean create_user_statement_3_0_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3_0_0")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_WITH);
    return true;
  }

  // user_option+
  private static boolean create_user_statement_3_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3_0_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // At least one option is required; the loop then takes as many more as match.
    result_ = user_option(psiBuilder_, level_ + 1);
    int pos_ = current_position_(psiBuilder_);
    while (result_) {
      if (!user_option(psiBuilder_, level_ + 1)) {
        break;
      }
      // Stops the loop if an iteration matched without moving forward, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(psiBuilder_, "create_user_statement_3_0_1", pos_)) {
        break;
      }
      // pos_ must be refreshed after each iteration so the guard compares against the latest
      // progress, not the start.
      pos_ = current_position_(psiBuilder_);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CREATE or_replace? (TEMPORARY | TEMP)? RECURSIVE? VIEW view_ref column_alias_list? with_view_options? AS full_with_query_expression
  public static boolean create_view_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement")) {
      return false;
    }
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_VIEW_STATEMENT, null);
    result_ = consumeToken(psiBuilder_, PG_CREATE);
    // Steps 1 to 4 are all optional and return true. Up to VIEW, any mismatch rolls back the whole
    // attempt, so "CREATE OR REPLACE FUNCTION" is left for other statement rules.
    result_ = result_ && create_view_statement_1(psiBuilder_, level_ + 1);
    result_ = result_ && create_view_statement_2(psiBuilder_, level_ + 1);
    result_ = result_ && create_view_statement_3(psiBuilder_, level_ + 1);
    result_ = result_ && consumeToken(psiBuilder_, PG_VIEW);
    result_ = result_ && PgGeneratedParser.view_ref(psiBuilder_, level_ + 1);
    // Pin 6 is view_ref: after "CREATE ... VIEW name" the input is committed to being a view even
    // if the column list, options, AS or query are missing or wrong.
    pinned_ = result_; // pin = 6
    // Each later step still runs after an earlier one failed, because result_ is evaluated last in
    // each chain.
    result_ = result_ && report_error_(psiBuilder_, create_view_statement_6(psiBuilder_, level_ + 1));
    result_ = pinned_ && report_error_(psiBuilder_, create_view_statement_7(psiBuilder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(psiBuilder_, consumeToken(psiBuilder_, PG_AS)) && result_;
    result_ = pinned_ && full_with_query_expression(psiBuilder_, level_ + 1) && result_;
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // create_view_statement_1 ::= or_replace?
  private static boolean create_view_statement_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_1")) {
      return false;
    }
    // The result is ignored because or_replace is optional here.
    PgPlParsing.or_replace(psiBuilder_, level_ + 1);
    return true;
  }

  // create_view_statement_2 ::= create_view_statement_2_0?
  private static boolean create_view_statement_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_2")) {
      return false;
    }
    create_view_statement_2_0(psiBuilder_, level_ + 1);
    return true;
  }

  // create_view_statement_2_0 ::= ((PG_TEMPORARY | PG_TEMP))
  private static boolean create_view_statement_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_2_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // TEMPORARY and TEMP are accepted as the same option; at most one of them is consumed.
    result_ = consumeToken(psiBuilder_, PG_TEMPORARY);
    if (!result_) {
      result_ = consumeToken(psiBuilder_, PG_TEMP);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // create_view_statement_3 ::= (PG_RECURSIVE)?
  private static boolean create_view_statement_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_3")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_RECURSIVE);
    return true;
  }

  // create_view_statement_6 ::= column_alias_list?
  private static boolean create_view_statement_6(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_6")) {
      return false;
    }
    column_alias_list(psiBuilder_, level_ + 1);
    return true;
  }

  // create_view_statement_7 ::= with_view_options?
  private static boolean create_view_statement_7(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_7")) {
      return false;
    }
    with_view_options(psiBuilder_, level_ + 1);
    return true;
  }

  // OWNER [=] user_ref
  //                         | TEMPLATE [=] text_search_template_ref
  //                         | ENCODING [=] encoding
  //                         | LC_COLLATE [=] string
  //                         | LC_CTYPE [=] string
  //                         | TABLESPACE [=] tablespace_ref
  //                         | CONNECTION LIMIT [=] number
  static boolean database_option(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Each alternative starts with its own keyword, so at most one of them can match a given
    // option. The first match wins and the rest are skipped.
    result_ = database_option_0(psiBuilder_, level_ + 1);
    if (!result_) {
      result_ = database_option_1(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_2(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_3(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_4(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_5(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_6(psiBuilder_, level_ + 1);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // OWNER [=] user_ref
  private static boolean database_option_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_OWNER);
    // The '=' between keyword and value is optional in every option below; its helper always
    // returns true.
    result_ = result_ && database_option_0_1(psiBuilder_, level_ + 1);
    // OWNER takes a user reference, resolved like the name in CREATE USER.
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_USER_REFERENCE);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_0_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // TEMPLATE [=] text_search_template_ref
  private static boolean database_option_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_TEMPLATE);
    result_ = result_ && database_option_1_1(psiBuilder_, level_ + 1);
    // TEMPLATE is parsed as a text search template reference.
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_1_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_1_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // ENCODING [=] encoding
  private static boolean database_option_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_2")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_ENCODING);
    result_ = result_ && database_option_2_1(psiBuilder_, level_ + 1);
    result_ = result_ && encoding(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_2_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_2_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // LC_COLLATE [=] string
  private static boolean database_option_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_3")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_LC_COLLATE);
    result_ = result_ && database_option_3_1(psiBuilder_, level_ + 1);
    // LC_COLLATE and LC_CTYPE take a string literal, not a reference.
    result_ = result_ && parseString(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_3_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_3_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // LC_CTYPE [=] string
  private static boolean database_option_4(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_4")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_LC_CTYPE);
    result_ = result_ && database_option_4_1(psiBuilder_, level_ + 1);
    result_ = result_ && parseString(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_4_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_4_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // TABLESPACE [=] tablespace_ref
  private static boolean database_option_5(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_5")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_TABLESPACE);
    result_ = result_ && database_option_5_1(psiBuilder_, level_ + 1);
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_5_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_5_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // CONNECTION LIMIT [=] number
  private static boolean database_option_6(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_6")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Both CONNECTION and LIMIT are required with no pin, so "CONNECTION" alone fails this option
    // quietly.
    result_ = consumeTokens(psiBuilder_, 0, PG_CONNECTION, PG_LIMIT);
    result_ = result_ && database_option_6_2(psiBuilder_, level_ + 1);
    // The limit must parse as a number; a bare CONNECTION LIMIT with no value fails the option.
    result_ = result_ && parseNumber(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_6_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_6_2")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // catalog_ref database_ref_list_1
  static boolean database_ref_list(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_ref_list")) {
      return false;
    }
    boolean result_, pinned_;
    // This section creates no node of its own; the catalog references and the rest of the list
    // attach to the caller's node.
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_);
    result_ = parseReference(psiBuilder_, level_ + 1, SQL_CATALOG_REFERENCE);
    // Pin 1: after the first catalog reference the list is committed. A bad continuation is then
    // reported inside the list instead of failing it.
    pinned_ = result_; // pin = 1
    result_ = result_ && database_ref_list_1(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    // An empty list (no catalog reference at all) returns false with nothing consumed.
    return result_ || pinned_;
  }

  // (COMMA database_ref) *
  private static boolean database_ref_list_1(PsiBuilder b, int l) {
    // Depth limit for deeply nested or runaway input. It fails the rule rather than overflowing
    // the stack.
    if (!recursion_guard_(b, l, "database_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_ref_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming anything. Without this an
      // element that can match empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "database_ref_list_1", c)) break;
    }
    return true;
  }

  // COMMA database_ref
  private static boolean database_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean p, r;
    // Pinned on the comma. A trailing comma with no database after it keeps the comma and reports
    // an error instead of ending the list quietly.
    p = r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH)? database_option *
  static boolean database_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean p, r;
    // Both parts are optional, so this always succeeds, even on empty input. It also always counts
    // as pinned.
    p = r = database_with_options_clause_0(b, l + 1);
    r = r && database_with_options_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH)?
  private static boolean database_with_options_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // database_option *
  private static boolean database_with_options_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_with_options_clause_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // First matching alternative wins, in the listed order. Modifier 1 lets the wrapper node
    // collapse when it holds a single child. The frame name is what error messages show when no
    // alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    // Never pinned: if every alternative fails, the section rolls back and nothing is consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    // Cheap look-ahead so that non-DEFAULT input is rejected before any marker is created.
    if (!nextTokenIs(b, PG_DEFAULT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DEFAULT);
    // A DEFAULT with no valid expression after it fails the whole constraint and rolls back the
    // DEFAULT token.
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, PG_DEFAULT_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // collate_clause | default_constraint_definition | (constraint_name domain_named_constraint_body)
  static boolean domain_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the section rolls back between them, so each starts from
    // the same position.
    r = collate_clause(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = domain_constraint_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name domain_named_constraint_body
  private static boolean domain_constraint_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_constraint_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both the name and the body must match. Otherwise the section rolls back and
    // domain_constraint fails as a whole.
    r = constraint_name(b, l + 1);
    r = r && domain_named_constraint_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (NOT NULL) |  NULL |  (CHECK LEFT_PAREN expression RIGHT_PAREN)
  static boolean domain_named_constraint_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_named_constraint_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 1 on NOT: once NOT is consumed, a missing NULL is reported instead of falling through to
    // the bare NULL branch.
    r = parseTokens(b, 1, PG_NOT, PG_NULL);
    if (!r) r = consumeToken(b, PG_NULL);
    if (!r) r = domain_named_constraint_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK LEFT_PAREN expression RIGHT_PAREN
  private static boolean domain_named_constraint_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_named_constraint_body_2")) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on CHECK. A missing parenthesis or expression is reported, but the body still counts
    // as matched.
    p = r = consumeToken(b, PG_CHECK);
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // domain_ref (COMMA domain_ref) *
  static boolean domain_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean p, r;
    // Pinned on the first domain. Once it matches, list problems are reported rather than failing
    // the list.
    p = r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    r = r && domain_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA domain_ref) *
  private static boolean domain_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!domain_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "domain_ref_list_1", c)) break;
    }
    return true;
  }

  // COMMA domain_ref
  private static boolean domain_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean p, r;
    // Pinned on the comma, so "a, " reports a missing domain here rather than leaving the comma
    // for the caller.
    p = r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP AGGREGATE if_exists_clause? aggregate_ref paren_type_element_list
  public static boolean drop_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_AGGREGATE_STATEMENT, null);
    // Pin count 2: the statement commits only after both DROP and AGGREGATE match. With DROP alone
    // it fails without consuming, so the caller can try its next DROP form.
    p = r = consumeTokens(b, 2, PG_DROP, PG_AGGREGATE);
    r = r && report_error_(b, drop_aggregate_statement_2(b, l + 1));
    // Once pinned, every remaining step still runs even after an earlier one failed. Each failure
    // is reported, and parsing still resynchronises on the later parts.
    r = p && report_error_(b, aggregate_ref(b, l + 1)) && r;
    r = p && paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete, so the caller keeps the partial node
    // rather than rolling back the keywords.
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_2")) return false;
    // Optional part: its result is ignored and this step always succeeds, so its absence never
    // breaks the statement.
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP ATTRIBUTE if_exists_clause? attribute_name (CASCADE | RESTRICT)?
  public static boolean drop_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_ATTRIBUTE_CLAUSE, null);
    // Pin count 1 commits the clause as soon as DROP is consumed, so a missing ATTRIBUTE is
    // reported as an error here instead of letting another DROP alternative try the input. The
    // other DROP rules here use 2 and back off unless both keywords match.
    p = r = consumeTokens(b, 1, PG_DROP, PG_ATTRIBUTE);
    r = r && report_error_(b, drop_attribute_clause_2(b, l + 1));
    r = p && report_error_(b, attribute_name(b, l + 1)) && r;
    r = p && drop_attribute_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_attribute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (CASCADE | RESTRICT)?
  private static boolean drop_attribute_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause_4")) return false;
    // The CASCADE/RESTRICT choice is optional. When neither keyword is present nothing is consumed
    // and the clause still succeeds.
    drop_attribute_clause_4_0(b, l + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean drop_attribute_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP CAST if_exists_clause? LEFT_PAREN type_element AS type_element RIGHT_PAREN
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cast_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_CAST_STATEMENT, null);
    p = r = consumeTokens(b, 2, PG_DROP, PG_CAST);
    r = r && report_error_(b, drop_cast_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_cast_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cast_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP COLLATION if_exists_clause? collation_ref cascade_restrict?
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_COLLATION_STATEMENT, null);
    p = r = consumeTokens(b, 2, PG_DROP, PG_COLLATION);
    r = r && report_error_(b, drop_collation_statement_2(b, l + 1));
    r = p && report_error_(b, collation_ref(b, l + 1)) && r;
    r = p && drop_collation_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_collation_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_collation_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_collation_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_collation_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP CONVERSION if_exists_clause? conversation_ref
  public static boolean drop_conversion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_conversion_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_CONVERSION_STATEMENT, null);
    p = r = consumeTokens(b, 2, PG_DROP, PG_CONVERSION);
    r = r && report_error_(b, drop_conversion_statement_2(b, l + 1));
    // The reference is the final step, so its failure is not wrapped in report_error_. The pinned
    // section exit reports it instead.
    r = p && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_conversion_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_conversion_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP DATABASE if_exists_clause? database_ref
  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_DATABASE_STATEMENT, null);
    p = r = consumeTokens(b, 2, PG_DROP, PG_DATABASE);
    r = r && report_error_(b, drop_database_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP DOMAIN if_exists_clause? domain_ref (COMMA domain_ref) * cascade_restrict?
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_DOMAIN_STATEMENT, null);
    p = r = consumeTokens(b, 2, PG_DROP, PG_DOMAIN);
    r = r && report_error_(b, drop_domain_statement_2(b, l + 1));
    // The first domain is required. Further ones come from the comma loop in
    // drop_domain_statement_4.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE)) && r;
    r = p && report_error_(b, drop_domain_statement_4(b, l + 1)) && r;
    r = p && drop_domain_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_domain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA domain_ref) *
  private static boolean drop_domain_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_domain_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_domain_statement_4", c)) break;
    }
    return true;
  }

  // COMMA domain_ref
  private static boolean drop_domain_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement_4_0")) return false;
    boolean r;
    // Unlike domain_ref_list, this section is not pinned. A comma not followed by a domain
    // reference is rolled back, which ends the list and leaves the comma for whatever follows.
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_domain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP EVENT TRIGGER if_exists_clause? trigger_reference cascade_restrict?
  public static boolean drop_event_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_trigger_statement")) return false;
    // This cheap look-ahead rejects the rule before a marker is opened.
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_TRIGGER_STATEMENT, null);
    boolean r, p;
    // The statement is committed only after every keyword matches. Until then a failure rolls back
    // and returns false, so other DROP alternatives can still be tried.
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_EVENT, PgTypes.PG_TRIGGER);
    // Pin point: from here on the statement is always produced, even if later parts are missing.
    p = r;
    // The first element after the pin is tried only if the keywords matched. Each later element
    // uses "p && ... && r" so it is still parsed after an earlier error, and a single gap does not
    // lose the rest of the statement.
    r = r && report_error_(b, drop_event_trigger_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && drop_event_trigger_statement_5(b, l + 1) && r;
    // With p set, exit_section_ completes the marker as the statement type and keeps any reported
    // errors. Without p and r it rolls back to where the rule started.
    exit_section_(b, l, m, r, p, null);
    // This is true whenever the keywords matched, so a pinned but incomplete statement still
    // counts as parsed for the caller.
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_trigger_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_trigger_statement_3")) return false;
    // This helper is optional and always returns true, so report_error_ around it never fires; a
    // missing IF EXISTS is not an error.
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_event_trigger_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_trigger_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP EXTENSION if_exists_clause? extension_reference (COMMA extension_reference)* cascade_restrict?
  public static boolean drop_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_EXTENSION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_EXTENSION);
    p = r;
    r = r && report_error_(b, drop_extension_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE)) && r;
    r = p && report_error_(b, drop_extension_statement_4(b, l + 1)) && r;
    r = p && drop_extension_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_extension_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA extension_reference)*
  private static boolean drop_extension_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_extension_statement_4_0(b, l + 1)) break;
      // The loop stops if an iteration consumed no tokens, which keeps a zero-width match from
      // looping forever. c is reset after each successful iteration.
      if (!empty_element_parsed_guard_(b, "drop_extension_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA extension_reference
  private static boolean drop_extension_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_4_0")) return false;
    // This is a plain section without an element type. If the comma is not followed by a valid
    // reference, the comma is rolled back too, so a trailing comma stays unconsumed instead of
    // ending up in the list.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_extension_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_extension_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP FOREIGN DATA WRAPPER if_exists_clause? foreign_data_wrapper_reference cascade_restrict?
  public static boolean drop_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_data_wrapper_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    boolean r, p;
    // The pin count 3 is lower than the four tokens, so once DROP FOREIGN DATA has matched, a
    // missing WRAPPER is reported as an error but the match still succeeds and commits to this
    // statement.
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    p = r;
    r = r && report_error_(b, drop_foreign_data_wrapper_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && drop_foreign_data_wrapper_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_data_wrapper_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP FOREIGN TABLE if_exists_clause? table_reference (COMMA table_reference)* cascade_restrict?
  public static boolean drop_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_FOREIGN_TABLE_STATEMENT, null);
    boolean r, p;
    // The pin count equals the token count, so all of DROP FOREIGN TABLE must match. On a partial
    // match such as DROP FOREIGN DATA this returns false and the section rolls back, leaving the
    // input to other DROP rules.
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    p = r;
    r = r && report_error_(b, drop_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_foreign_table_statement_5(b, l + 1)) && r;
    r = p && drop_foreign_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA table_reference)*
  private static boolean drop_foreign_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_foreign_table_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_foreign_table_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA table_reference
  private static boolean drop_foreign_table_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_foreign_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_foreign_table_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP FUNCTION if_exists_clause? function_reference function_prototype cascade_restrict?
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_FUNCTION_STATEMENT, null);
    boolean r, p;
    // function_prototype is required after the name. If it is missing, an error is reported but
    // cascade_restrict is still tried.
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_FUNCTION);
    p = r;
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, function_prototype(b, l + 1)) && r;
    r = p && drop_function_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP GROUP if_exists_clause? group_reference (COMMA group_reference)*
  public static boolean drop_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_GROUP_STATEMENT, null);
    boolean r, p;
    // This grammar has no cascade_restrict, so a trailing CASCADE or RESTRICT is left unconsumed
    // by this rule.
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_GROUP);
    p = r;
    r = r && report_error_(b, drop_group_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE)) && r;
    r = p && drop_group_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_group_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA group_reference)*
  private static boolean drop_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_group_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_group_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA group_reference
  private static boolean drop_group_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_group_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP INDEX CONCURRENTLY? if_exists_clause? index_reference (COMMA index_reference)* cascade_restrict?
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_INDEX_STATEMENT, null);
    boolean r, p;
    // The grammar fixes the order as CONCURRENTLY first, then IF EXISTS; the reverse order leaves
    // CONCURRENTLY unmatched.
    r = consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_INDEX);
    p = r;
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = p && report_error_(b, drop_index_statement_5(b, l + 1)) && r;
    r = p && drop_index_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONCURRENTLY?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    consumeToken(b, PgTypes.PG_CONCURRENTLY);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (COMMA index_reference)*
  private static boolean drop_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_index_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_index_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA index_reference
  private static boolean drop_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP PROCEDURAL? LANGUAGE if_exists_clause? language_reference cascade_restrict?
  public static boolean drop_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_LANGUAGE_STATEMENT, null);
    boolean r, p;
    // PROCEDURAL is optional in the middle of the keyword run, so the keywords cannot go through a
    // single consumeTokens call. They are matched one by one, and the rule pins only after
    // LANGUAGE.
    r = consumeToken(b, PgTypes.PG_DROP);
    r = r && drop_language_statement_1(b, l + 1);
    r = r && consumeToken(b, PgTypes.PG_LANGUAGE);
    // A plain DROP or DROP PROCEDURAL without LANGUAGE does not pin, so the rule returns false and
    // rolls back.
    p = r;
    r = r && report_error_(b, drop_language_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE)) && r;
    r = p && drop_language_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL?
  private static boolean drop_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement_1")) return false;
    // The result is ignored on purpose, because the token is optional; consumeToken only advances
    // when the token is present.
    consumeToken(b, PgTypes.PG_PROCEDURAL);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_language_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_language_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_language_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP OPERATOR CLASS if_exists_clause? operator_class_reference USING index_method cascade_restrict?
  public static boolean drop_operator_class_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_class_statement")) return false;
    if (!nextTokenIs(b, PgTypes.PG_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_DROP_OPERATOR_CLASS_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_OPERATOR, PgTypes.PG_CLASS);
    p = r;
    r = r && report_error_(b, drop_operator_class_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE)) && r;
    // USING is matched as a bare token inside the pinned sequence. If it is missing, an error is
    // reported and index_method is still tried at the same position.
    r = p && report_error_(b, consumeToken(b, PgTypes.PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    // The last element has no report_error_. Being optional, it always returns true and so never
    // adds an error of its own.
    r = p && drop_operator_class_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_operator_class_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_class_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_operator_class_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_class_statement_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }


  /**
   * DROP OPERATOR FAMILY if_exists_clause? operator_family_ref USING index_method
   * cascade_restrict?
   */
  public static boolean drop_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_family_statement")) return false;
    // Checks the first token before any marker is opened, so a statement that does not start with
    // DROP costs nothing.
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_OPERATOR_FAMILY_STATEMENT, null);
    r = consumeTokens(b, 3, PG_DROP, PG_OPERATOR, PG_FAMILY);
    // Pin point: once DROP OPERATOR FAMILY has matched, the rule is committed. Later failures
    // become error markers instead of a rollback, and the method still returns true.
    p = r;
    r = r && report_error_(b, drop_operator_family_statement_3(b, l + 1));
    // Each later step runs while p is true even if an earlier step failed, so parsing resumes at
    // USING or the index method after a bad family name. The trailing "&& r" keeps the first
    // failure in r.
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    // The optional trailing clause always succeeds, so it has no report_error_ wrapper.
    r = p && drop_operator_family_statement_7(b, l + 1) && r;
    // With r false and p true, the broken statement is kept as a node with its errors rather than
    // rolled back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_operator_family_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_family_statement_3")) return false;
    // The optional clause's result is ignored; a missing IF EXISTS is not an error.
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_operator_family_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_family_statement_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP OPERATOR if_exists_clause? operator_ref '(' (none | type_element) ',' (none | type_element) ')' cascade_restrict?
  public static boolean drop_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    // Unlike the other DROP rules, this one pins only after operator_ref, so input that fails
    // before the operator name rolls back fully and leaves the tokens for the next alternative.
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_OPERATOR_STATEMENT, null);
    r = consumeTokens(b, 0, PG_DROP, PG_OPERATOR);
    r = r && drop_operator_statement_2(b, l + 1);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, drop_operator_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, drop_operator_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && drop_operator_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_operator_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // none | type_element
  private static boolean drop_operator_statement_5(PsiBuilder b, int l) {
    // Either operand side may be NONE, which PostgreSQL uses for a missing operand of a unary
    // operator, as in DROP OPERATOR - (NONE, integer). The keyword is tried before type_element.
    if (!recursion_guard_(b, l, "drop_operator_statement_5")) return false;
    // Own section, so a failed type_element attempt rewinds to where this side began.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // none | type_element
  private static boolean drop_operator_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_7")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_operator_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_9")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP OWNED BY role_ref_list cascade_restrict?
  public static boolean drop_owned_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_owned_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_OWNED_STATEMENT, null);
    // Committed once DROP OWNED has matched; BY and everything after it report errors instead of
    // failing the rule.
    r = consumeTokens(b, 2, PG_DROP, PG_OWNED, PG_BY);
    p = r;
    r = r && report_error_(b, role_ref_list(b, l + 1));
    r = p && drop_owned_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean drop_owned_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_owned_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP ROLE if_exists_clause? role_ref_list
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_ROLE_STATEMENT, null);
    // No cascade_restrict here: the rule ends at role_ref_list.
    r = consumeTokens(b, 2, PG_DROP, PG_ROLE);
    p = r;
    r = r && report_error_(b, drop_role_statement_2(b, l + 1));
    // The last element is not wrapped in report_error_. When it fails, r becomes false while p
    // stays true, and the error is reported when the section exits.
    r = p && role_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP RULE if_exists_clause? rule_ref ON table_ref cascade_restrict?
  public static boolean drop_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_RULE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_RULE);
    p = r;
    r = r && report_error_(b, drop_rule_statement_2(b, l + 1));
    // Both the rule name and the table name are needed. If one is missing, it is marked as an
    // error and parsing goes on to ON and the table reference.
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && drop_rule_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_rule_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_rule_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SCHEMA if_exists_clause? schema_ref_list cascade_restrict?
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_SCHEMA);
    p = r;
    r = r && report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && report_error_(b, schema_ref_list(b, l + 1)) && r;
    r = p && drop_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_clause? sequence_ref_list cascade_restrict?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_SEQUENCE);
    p = r;
    r = r && report_error_(b, drop_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, sequence_ref_list(b, l + 1)) && r;
    r = p && drop_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SERVER if_exists_clause? server_ref cascade_restrict?
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_SERVER_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_SERVER);
    p = r;
    r = r && report_error_(b, drop_server_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && drop_server_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_server_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_aggregate_statement | drop_cast_statement | drop_collation_statement | drop_foreign_table_statement
  //                        | drop_conversion_statement | drop_database_statement | drop_domain_statement | drop_extension_statement
  //                        | drop_foreign_data_wrapper_statement | drop_function_statement | drop_group_statement | drop_index_statement
  //                        | drop_language_statement | drop_operator_class_statement | drop_operator_family_statement | drop_operator_statement | drop_owned_statement
  //                        | drop_role_statement | drop_rule_statement | drop_schema_statement | drop_sequence_statement | drop_server_statement
  //                        | drop_tablespace_statement | drop_table_statement | drop_text_search_configuration_statement | drop_text_search_dictionary_statement
  //                        | drop_text_search_parser_statement | drop_text_search_template_statement | drop_trigger_statement | drop_event_trigger_statement
  //                        | drop_type_statement | drop_user_mapping_statement | drop_user_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r;
    // _COLLAPSE_ lets this wrapper node fold into the single matched child statement instead of
    // adding an extra tree level.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DROP_STATEMENT, null);
    // Alternatives are tried in this order and the first true result wins. A pinned alternative
    // returns true even with errors, so once one commits to its keywords the later alternatives
    // are never tried.
    r = drop_aggregate_statement(b, l + 1);
    if (!r) r = drop_cast_statement(b, l + 1);
    if (!r) r = drop_collation_statement(b, l + 1);
    if (!r) r = drop_foreign_table_statement(b, l + 1);
    if (!r) r = drop_conversion_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_extension_statement(b, l + 1);
    if (!r) r = drop_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_group_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_language_statement(b, l + 1);
    // Operator class and family come before the plain operator rule. drop_operator_statement would
    // otherwise get the first attempt at DROP OPERATOR CLASS and DROP OPERATOR FAMILY input.
    if (!r) r = drop_operator_class_statement(b, l + 1);
    if (!r) r = drop_operator_family_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_owned_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_text_search_configuration_statement(b, l + 1);
    if (!r) r = drop_text_search_dictionary_statement(b, l + 1);
    if (!r) r = drop_text_search_parser_statement(b, l + 1);
    if (!r) r = drop_text_search_template_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_event_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_user_mapping_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    // Passed false for the pin, so when no alternative matches the whole attempt is rolled back
    // and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_clause? table_ref_list cascade_restrict?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TABLE);
    p = r;
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && report_error_(b, table_ref_list(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TABLESPACE if_exists_clause? tablespace_ref
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TABLESPACE);
    p = r;
    r = r && report_error_(b, drop_tablespace_statement_2(b, l + 1));
    // tablespace_ref is the final element and takes no cascade_restrict. Its failure is reported
    // when the pinned section exits.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_tablespace_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }


  public static boolean drop_text_search_configuration_statement(PsiBuilder b, int l) {
    // Returns false when the nesting depth is too large, which bounds recursion on pathological
    // input.
    if (!recursion_guard_(b, l, "drop_text_search_configuration_statement")) return false;
    // A cheap first-token check that returns before any marker is created on input that cannot
    // match.
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    // Pin: once DROP TEXT SEARCH CONFIGURATION has been consumed, p stays true and the statement
    // is committed, so later mismatches are reported as errors instead of backtracking to another
    // DROP rule.
    p = r; // pin = 4
    // The first step after the pin uses r &&, while the later steps use p && ... && r. Every
    // remaining part is still attempted after an earlier one fails, so the rest of the statement
    // gets a tree, and r records whether everything matched.
    r = r && report_error_(b, drop_text_search_configuration_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE)) && r;
    r = p && drop_text_search_configuration_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete, so the caller keeps the partial node
    // and its errors.
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_configuration_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_configuration_statement_4")) return false;
    // The result is ignored because the clause is optional; the method always returns true, so a
    // missing IF EXISTS never fails the statement.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_configuration_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_dictionary_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r; // pin = 4
    r = r && report_error_(b, drop_text_search_dictionary_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE)) && r;
    r = p && drop_text_search_dictionary_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_dictionary_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_dictionary_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_dictionary_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_dictionary_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_text_search_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_parser_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_PARSER_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r; // pin = 4
    r = r && report_error_(b, drop_text_search_parser_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE)) && r;
    r = p && drop_text_search_parser_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_parser_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_parser_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_parser_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_parser_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_text_search_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_template_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r; // pin = 4
    r = r && report_error_(b, drop_text_search_template_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && drop_text_search_template_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_template_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_template_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_template_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE)) && r;
    // A missing ON is reported, but the table reference is still tried so the rest of the
    // statement is parsed.
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && drop_trigger_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TYPE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TYPE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_type_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE)) && r;
    r = p && report_error_(b, drop_type_statement_4(b, l + 1)) && r;
    r = p && drop_type_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' type_reference)*
  private static boolean drop_type_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_type_statement_4_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever.
      // c is reset after each pass so every iteration is checked against its own start.
      if (!empty_element_parsed_guard_(b, "drop_type_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' type_reference
  private static boolean drop_type_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_4_0")) return false;
    boolean r;
    // Plain section: if the comma is not followed by a type reference, the failed result rolls
    // back the comma and leaves it for the caller.
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_type_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_mapping_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_USER_MAPPING_STATEMENT, null);
    // All three keywords must match before pinning, so plain DROP USER input does not commit to
    // this rule.
    r = consumeTokens(b, 3, PG_DROP, PG_USER, PG_MAPPING);
    p = r; // pin = 3
    r = r && report_error_(b, drop_user_mapping_statement_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_FOR)) && r;
    r = p && report_error_(b, user_spec(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    // The last required element is not wrapped in report_error_; its failure only clears r, which
    // exit_section_ receives together with p.
    r = p && parseReference(b, l + 1, Extra.PG_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_user_mapping_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_mapping_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r;
    // No pin here: a failure anywhere rolls the whole statement back and returns false. This
    // leaves DROP USER input free for other rules that share that prefix, such as DROP USER
    // MAPPING.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_DROP, PG_USER);
    r = r && drop_user_statement_2(b, l + 1);
    r = r && user_ref_list(b, l + 1);
    // The DROP USER node is created only when r is true; otherwise the marker is discarded.
    exit_section_(b, m, PG_DROP_USER_STATEMENT, r);
    return r;
  }

  // [IF EXISTS]
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_VIEW_STATEMENT, null);
    r = consumeToken(b, PG_DROP);
    r = r && drop_view_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_VIEW);
    // The pin covers three sequence elements: DROP, the optional MATERIALIZED and VIEW. It is
    // reached only after VIEW has been consumed.
    p = r; // pin = 3
    r = r && report_error_(b, drop_view_statement_3(b, l + 1));
    r = p && report_error_(b, PgGeneratedParser.view_ref(b, l + 1)) && r;
    // The comma list always succeeds, so report_error_ here never adds an error of its own.
    r = p && report_error_(b, drop_view_statement_5(b, l + 1)) && r;
    r = p && drop_view_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [MATERIALIZED]
  private static boolean drop_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_1")) return false;
    consumeToken(b, PG_MATERIALIZED);
    return true;
  }

  // [IF EXISTS]
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' view_ref)*
  private static boolean drop_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_view_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' view_ref
  private static boolean drop_view_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgGeneratedParser.view_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // ENABLE ALWAYS
  static boolean enable_always(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_always")) return false;
    if (!nextTokenIs(b, PG_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_ENABLE, PG_ALWAYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    if (!nextTokenIs(b, "", PG_DISABLE, PG_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENABLE);
    if (!r) r = consumeToken(b, PG_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | string_or_number
  static boolean encoding(PsiBuilder b, int l) {
    // There is no first-token check because string_or_number can start with more than one kind of
    // token.
    if (!recursion_guard_(b, l, "encoding")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean enum_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enum_statement")) return false;
    if (!nextTokenIs(b, PG_ENUM)) return false;
    boolean r, p;
    // The section has no element type, so no node of its own is produced. Once ENUM is consumed
    // the rule is pinned, and a bad value list is reported rather than rolled back.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ENUM);
    p = r; // pin = 1
    // The string element parser is passed as an object so the shared list rule can parse each
    // value.
    r = r && PgGeneratedParser.p_opt_list(b, l + 1, string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string
  static boolean enum_value(PsiBuilder b, int l) {
    return parseString(b, l + 1);
  }

  /**
   * Wraps parseString as a Parser instance so it can be handed to list rules. It increases the
   * depth by one, like a direct call.
   */
  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser exclude_element_with_operator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adapter so the list helper can call this rule with the depth raised by one, matching
      // direct calls.
      return exclude_element_with_operator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ddl_command_start | ddl_command_end | sql_drop
  static boolean event_trigger_event(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l, and returns false once the guard refuses, so
    // runaway recursion cannot overflow the stack.
    if (!recursion_guard_(b, l, "event_trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "ddl_command_start");
    if (!r) r = consumeToken(b, "ddl_command_end");
    if (!r) r = consumeToken(b, "sql_drop");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name
  //             EXCLUDE [ USING index_method ]
  //             ( exclude_element_with_operator (',' exclude_element_with_operator )* )
  //             index_parameter* [ WHERE ( value_expression ) ]
  public static boolean exclude_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition")) return false;
    // Cheap first-token check. The rule can only start with CONSTRAINT or EXCLUDE, so anything
    // else fails before a marker is opened.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_EXCLUDE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_EXCLUDE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, PG_EXCLUDE);
    // Pinned once EXCLUDE is consumed. Before that, failure returns false and the builder is
    // rolled back, so callers can try another constraint form that also starts with CONSTRAINT.
    p = r; // pin = 2
    r = r && report_error_(b, exclude_constraint_definition_2(b, l + 1));
    // The "p &&" prefix with "&& r" last keeps parsing each later part after an earlier one
    // failed, so errors are reported and recovery continues instead of the whole rule backing out.
    r = p && report_error_(b, PgGeneratedParser.p_list(b, l + 1, exclude_element_with_operator_parser_)) && r;
    r = p && report_error_(b, exclude_constraint_definition_4(b, l + 1)) && r;
    r = p && exclude_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when r is false. The partial node stays in the tree with
    // its errors attached.
    return r || p;
  }

  // [ USING index_method ]
  private static boolean exclude_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_2")) return false;
    // Optional part: the inner result is ignored and its section rolls back on failure, so this
    // always returns true.
    exclude_constraint_definition_2_0(b, l + 1);
    return true;
  }

  // USING index_method
  private static boolean exclude_constraint_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USING);
    r = r && index_method(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_parameter*
  private static boolean exclude_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_parameter(b, l + 1)) break;
      // Stops the loop when index_parameter succeeded without moving the builder, which would
      // otherwise repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "exclude_constraint_definition_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [ WHERE ( value_expression ) ]
  private static boolean exclude_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_5")) return false;
    exclude_constraint_definition_5_0(b, l + 1);
    return true;
  }

  // WHERE ( value_expression )
  private static boolean exclude_constraint_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WHERE);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    // The WHERE predicate must be wrapped in parentheses; a bare expression after WHERE fails this
    // optional part and leaves WHERE unconsumed.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression &(!WITH) operator_class_reference? asc_desc? nulls_first_or_last?
  static boolean exclude_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgExpressionParsing.value_expression(b, l + 1);
    // Pinned on the expression, so a failure in the following parts is kept as an error on this
    // element rather than undoing the expression.
    p = r; // pin = 1
    r = r && exclude_element_1(b, l + 1);
    r = r && exclude_element_2(b, l + 1);
    r = r && exclude_element_3(b, l + 1);
    r = r && exclude_element_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(!WITH)
  private static boolean exclude_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_1")) return false;
    // Lookahead only. The _AND_ and _NOT_ sections roll the builder back, so WITH is never
    // consumed here and remains for the caller's "WITH operator_ref".
    Marker m = enter_section_(b, l, _AND_);
    boolean r = exclude_element_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !WITH
  private static boolean exclude_element_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_1_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Inverted match: succeeds exactly when the next token is not WITH.
    boolean r = !consumeToken(b, PG_WITH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // operator_class_reference?
  private static boolean exclude_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_2")) return false;
    // The operator class is parsed as a reference of its own element type, so it can be resolved
    // separately from the expression.
    parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    return true;
  }

  // asc_desc?
  private static boolean exclude_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_3")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // nulls_first_or_last?
  private static boolean exclude_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_4")) return false;
    nulls_first_or_last(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // exclude_element WITH operator_ref
  static boolean exclude_element_with_operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_with_operator")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = exclude_element(b, l + 1);
    p = r; // pin = 1
    // After the element is pinned, a missing WITH is reported, but operator_ref is still attempted
    // on the line below.
    r = r && report_error_(b, consumeToken(b, PG_WITH));
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // all_privileges | PG_EXECUTE
  static boolean execute_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_privileges")) return false;
    if (!nextTokenIs(b, "", PG_ALL, PG_EXECUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = all_privileges(b, l + 1);
    if (!r) r = consumeToken(b, PG_EXECUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXECUTE PROCEDURE database_function
  static boolean execute_procedure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_procedure")) return false;
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // EXECUTE and PROCEDURE must appear together. The rule is pinned after this pair, so a bad
    // function name is reported instead of rejecting the whole clause.
    r = consumeTokens(b, 1, PG_EXECUTE, PG_PROCEDURE);
    p = r; // pin = 1
    r = r && parseDatabaseFunction(b, l + 1, false);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string
  static boolean filter_value(PsiBuilder b, int l) {
    return parseString(b, l + 1);
  }

  /* ********************************************************** */
  // PG_TAG
  static boolean filter_variable(PsiBuilder b, int l) {
    return consumeToken(b, PG_TAG);
  }

  /* ********************************************************** */
  // identifier type_element options_clause? (NOT? NULL)?
  public static boolean fk_column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition")) return false;
    boolean r;
    // If the identifier or type fails, r is false and nothing is pinned, so the section rolls back
    // and the caller sees no column.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_DEFINITION, "<fk column definition>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && fk_column_definition_2(b, l + 1);
    r = r && fk_column_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // options_clause?
  private static boolean fk_column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_2")) return false;
    options_clause(b, l + 1);
    return true;
  }

  // (NOT? NULL)?
  private static boolean fk_column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_3")) return false;
    fk_column_definition_3_0(b, l + 1);
    return true;
  }

  // NOT? NULL
  private static boolean fk_column_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fk_column_definition_3_0_0(b, l + 1);
    // NOT alone is not accepted: it is kept only when NULL follows, otherwise the enclosing
    // section rolls it back.
    r = r && consumeToken(b, PG_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean fk_column_definition_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_3_0_0")) return false;
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // constraint_name
  //             PG_FOREIGN PG_KEY  column_list_as_ref_list
  //             foreign_key_references_clause
  //             constraint_attributes?
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Same first-token filter as the exclude constraint. A CONSTRAINT name shared by both forms is
    // only decided at FOREIGN KEY.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_FOREIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, PG_FOREIGN, PG_KEY);
    // Commits once both FOREIGN and KEY are consumed. A later failure in the column list or
    // REFERENCES clause becomes an error inside this node.
    p = r; // pin = 2
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_attributes?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_attributes(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_REFERENCES table_opt_column_list match_type?
  //     (triggered_action triggered_action?)?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, PG_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_REFERENCES);
    p = r; // pin = 1
    // Pinned on REFERENCES, so a missing or broken table name is reported and the optional parts
    // after it are still tried.
    r = r && report_error_(b, PgGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // match_type?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type(b, l + 1);
    return true;
  }

  // (triggered_action triggered_action?)?
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // triggered_action triggered_action?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = triggered_action(b, l + 1);
    // At most two actions are taken. A third is left for the caller.
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // triggered_action?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    triggered_action(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // with_clause with_query_expression_left | query_expression
  public static boolean full_with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_with_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_WITH_QUERY_EXPRESSION, "<full with query expression>");
    // The WITH branch is tried first and is pinned on with_clause. Once a WITH clause parses, the
    // rule never falls back to the plain query_expression alternative.
    r = full_with_query_expression_0(b, l + 1);
    if (!r) r = PgDmlParsing.query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_clause with_query_expression_left
  private static boolean full_with_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_with_query_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgDmlParsing.with_clause(b, l + 1);
    p = r; // pin = 1
    r = r && PgDmlParsing.with_query_expression_left(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CALLED ON NULL INPUT
  //   | RETURNS NULL ON NULL INPUT
  //   | PG_STRICT
  //   | PG_IMMUTABLE
  //   | PG_STABLE
  //   | PG_VOLATILE
  //   | (EXTERNAL?) PG_SECURITY (INVOKER | DEFINER)
  //   | PG_COST number
  //   | PG_ROWS number
  //   | PG_SET set_configuration_parameter_clause
  static boolean function_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes each keyword sequence all-or-nothing. A partial "CALLED ON" fails and lets the
    // next alternative try from the same position.
    r = parseTokens(b, 0, PG_CALLED, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = parseTokens(b, 0, PG_RETURNS, PG_NULL, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = consumeToken(b, PG_STRICT);
    if (!r) r = consumeToken(b, PG_IMMUTABLE);
    if (!r) r = consumeToken(b, PG_STABLE);
    if (!r) r = consumeToken(b, PG_VOLATILE);
    // Tried after the single-keyword forms. EXTERNAL is optional, so this branch may also start
    // directly at SECURITY.
    if (!r) r = function_action_6(b, l + 1);
    if (!r) r = function_action_7(b, l + 1);
    if (!r) r = function_action_8(b, l + 1);
    if (!r) r = function_action_9(b, l + 1);
    if (!r) r = function_action_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EXTERNAL?) PG_SECURITY (INVOKER | DEFINER)
  private static boolean function_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Always true, since EXTERNAL is optional. Success here depends on SECURITY and INVOKER or
    // DEFINER.
    r = function_action_6_0(b, l + 1);
    r = r && consumeToken(b, PG_SECURITY);
    r = r && function_action_6_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL?
  private static boolean function_action_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_0")) return false;
    consumeToken(b, PG_EXTERNAL);
    return true;
  }

  // INVOKER | DEFINER
  private static boolean function_action_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INVOKER);
    if (!r) r = consumeToken(b, PG_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_COST number
  private static boolean function_action_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COST);
    // COST and ROWS accept only a numeric literal; any other operand fails the branch and rolls
    // back the keyword.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ROWS number
  private static boolean function_action_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROWS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SET set_configuration_parameter_clause
  private static boolean function_action_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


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
    Marker m = enter_section_(b, l, _NONE_, PG_GRANT_STATEMENT, null);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_, PG_IF_EXISTS_CLAUSE, null);
    // Pin 1: once IF is consumed the clause is kept even if EXISTS does not follow. Since IF was
    // already checked, this call succeeds whenever it is reached.
    r = consumeTokens(b, 1, PG_IF, PG_EXISTS);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if not exists
  static boolean if_not_exists(PsiBuilder builder, int level) {
    // Each rule starts with the recursion guard, so a nesting deeper than the builder allows fails
    // the rule instead of overflowing the stack.
    if (!recursion_guard_(builder, level, "if_not_exists")) return false;
    // Checking IF first lets a statement without the clause fail here without opening a section.
    if (!nextTokenIs(builder, PG_IF)) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Pin 2 means that once IF and NOT have matched, a missing EXISTS is reported as an error but
    // the rule still succeeds, so the rest of the statement is parsed.
    boolean result_ = consumeTokens(builder, 2, PG_IF, PG_NOT, PG_EXISTS);
    boolean pinned_ = result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <index_column_ref> (',' <index_column_ref>)*
  static boolean index_column_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = index_column_ref(builder, level + 1);
    boolean pinned_ = result_;
    // After the first column the list is pinned, so a bad later entry is reported rather than
    // failing the whole list.
    result_ = result_ && index_column_list_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  //(',' <index_column_ref>)*
  private static boolean index_column_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list_1")) return false;
    int position_ = current_position_(builder);
    // Zero or more repetitions; this always returns true, even when no comma follows.
    while (true) {
      if (!index_column_list_1_0(builder, level + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(builder, "index_column_list_1", position_)) break;
      position_ = current_position_(builder);
    }
    return true;
  }

  // ',' <index_column_ref>
  private static boolean index_column_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list_1_0")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, PG_COMMA);
    boolean pinned_ = result_;
    // The comma pins the item, so "a," with nothing after it consumes the comma, reports the
    // missing column and keeps looping.
    result_ = result_ && index_column_ref(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // '(' <index_column_list> ')'
  public static boolean index_column_list_as_ref_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(builder, PG_LEFT_PAREN)) return false;
    // On success the parenthesised list becomes a PG_REFERENCE_LIST node.
    Marker marker_ = enter_section_(builder, level, _NONE_, PG_REFERENCE_LIST, null);
    boolean result_ = consumeToken(builder, PG_LEFT_PAREN);
    boolean pinned_ = result_;
    result_ = result_ && report_error_(builder, index_column_list(builder, level + 1));
    // The closing parenthesis is still tried when the list failed, as long as '(' matched, so
    // parsing resumes after ')'.
    result_ = pinned_ && consumeToken(builder, PG_RIGHT_PAREN) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <value_expression> [<postgres_opclass_reference>] [asc | desc] [nulls first | nulls last]
  static boolean index_column_ref(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref")) return false;
    // Unpinned section: if the expression or any suffix fails, all tokens taken by this rule are
    // rolled back.
    Marker marker_ = enter_section_(builder);
    boolean result_ = value_expression(builder, level + 1);
    result_ = result_ && index_column_ref_1(builder, level + 1);
    result_ = result_ && index_column_ref_2(builder, level + 1);
    result_ = result_ && index_column_ref_3(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [<postgres_opclass_reference>]
  private static boolean index_column_ref_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1")) return false;
    // Optional part; its result is ignored and the rule always succeeds.
    index_column_ref_1_0(builder, level + 1);
    return true;
  }

  // <postgres_opclass_reference>
  private static boolean index_column_ref_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    // The negative check runs first so that in "col ASC" or "col NULLS FIRST" the keyword is not
    // taken as an operator class name.
    boolean result_ = index_column_ref_1_0_0(builder, level + 1);
    result_ = result_ && parseReference(builder, level + 1, PG_OPERATOR_CLASS_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // !(asc_desc | nulls)
  private static boolean index_column_ref_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1_0_0")) return false;
    Marker marker_ = enter_section_(builder, level, _NOT_);
    // Succeeds only when the next tokens do not start ASC/DESC or NULLS, and in either case
    // consumes nothing.
    boolean result_ = !index_column_ref_1_0_0_0(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  /**
   * Only the leading keyword counts; NULLS alone blocks the operator class even without FIRST or
   * LAST.
   */
  private static boolean index_column_ref_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1_0_0_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = asc_desc(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_NULLS);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // <asc_desc>
  private static boolean index_column_ref_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_2")) return false;
    // ASC/DESC is optional; an absent order leaves the rule successful.
    asc_desc(builder, level + 1);
    return true;
  }

  // <nulls_first_or_last>
  private static boolean index_column_ref_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_3")) return false;
    nulls_first_or_last(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // btree | hash | gist | gin
  static boolean index_method(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_method")) return false;
    Marker marker_ = enter_section_(builder);
    // The methods each start with a different keyword, so the order of these tries does not change
    // the result.
    boolean result_ = consumeToken(builder, PG_BTREE);
    if (!result_) result_ = consumeToken(builder, PG_HASH);
    if (!result_) result_ = consumeToken(builder, PG_GIST);
    if (!result_) result_ = consumeToken(builder, PG_GIN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // with '(' postgres_storage_parameter ['=' <opt_value>] (',' postgres_storage_parameter ['=' <opt_value>])*  ')' | using index tablespace <pg_tablespace_reference>
  static boolean index_parameter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter")) return false;
    // Quick check without an error message: anything other than USING or WITH fails at once.
    if (!nextTokenIs(builder, "", PG_USING, PG_WITH)) return false;
    Marker marker_ = enter_section_(builder);
    // The WITH form is tried first; if it fails, its section rolls back and the USING INDEX
    // TABLESPACE form is tried from the same position.
    boolean result_ = index_parameter_0(builder, level + 1);
    if (!result_) result_ = index_parameter_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // with '(' postgres_storage_parameter ['=' <opt_value>] (',' postgres_storage_parameter ['=' <opt_value>])*  ')'
  private static boolean index_parameter_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_WITH);
    result_ = result_ && consumeToken(builder, PG_LEFT_PAREN);
    result_ = result_ && index_storage_parameter(builder, level + 1);
    // This runs on every parameter with no check for '='.
    result_ = result_ && opt_value(builder, level + 1);
    result_ = result_ && index_parameter_0_4(builder, level + 1);
    result_ = result_ && consumeToken(builder, PG_RIGHT_PAREN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (',' postgres_storage_parameter ['=' <opt_value>])*
  private static boolean index_parameter_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_0_4")) return false;
    int position_ = current_position_(builder);
    while (true) {
      if (!index_parameter_0_4_0(builder, level + 1)) break;
      // Guards against an iteration that succeeds without consuming anything.
      if (!empty_element_parsed_guard_(builder, "index_parameter_0_4", position_)) break;
      position_ = current_position_(builder);
    }
    return true;
  }

  // ',' postgres_storage_parameter ['=' <opt_value>]
  private static boolean index_parameter_0_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_0_4_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_COMMA);
    result_ = result_ && index_storage_parameter(builder, level + 1);
    result_ = result_ && opt_value(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // using index tablespace <pg_tablespace_reference>
  private static boolean index_parameter_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_1")) return false;
    Marker marker_ = enter_section_(builder);
    // Pin 0: USING INDEX TABLESPACE has to match in full, otherwise the section rolls back and
    // nothing is consumed.
    boolean result_ = consumeTokens(builder, 0, PG_USING, PG_INDEX, PG_TABLESPACE);
    result_ = result_ && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <index_storage_param_assignment> (',' <index_storage_param_assignment>)*
  static final GeneratedParserUtilBase.Parser index_storage_param_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      // Adapter that lets p_list call the assignment rule one level deeper.
      return index_storage_param_assignment(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // <index_storage_parameter> '=' <value_or_token>
  static boolean index_storage_param_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_storage_param_assignment")) return false;
    // Only FASTUPDATE and FILLFACTOR can start an assignment; any other token fails without
    // opening a section.
    if (!nextTokenIs(builder, "", PG_FASTUPDATE, PG_FILLFACTOR)) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = index_storage_parameter(builder, level + 1);
    boolean pinned_ = result_;
    // The parameter name pins the rule, so a missing '=' is reported and the rule still succeeds.
    result_ = result_ && report_error_(builder, consumeToken(builder, PG_OP_EQ));
    // The value is still parsed after a missing '=', so "fillfactor 70" reports one error and then
    // consumes 70.
    result_ = pinned_ && value_or_token(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // fillfactor | fastupdate
  static boolean index_storage_parameter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_storage_parameter")) return false;
    if (!nextTokenIs(builder, "", PG_FASTUPDATE, PG_FILLFACTOR)) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_FILLFACTOR);
    if (!result_) result_ = consumeToken(builder, PG_FASTUPDATE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // <index_storage_parameter> '=' <value_expression>
  static boolean index_storage_parameter_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_storage_parameter_assignment")) return false;
    // Unlike the pinned assignment above, this form is all or nothing: any missing part rolls back
    // the name as well.
    if (!nextTokenIs(builder, "", PG_FASTUPDATE, PG_FILLFACTOR)) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = index_storage_parameter(builder, level + 1);
    result_ = result_ && consumeToken(builder, PG_OP_EQ);
    result_ = result_ && value_expression(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // with p_list(<index_storage_param_assignment>)
  static boolean index_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_with_options_clause")) return false;
    // Quick check so that non-WITH input fails without a section.
    if (!nextTokenIs(builder, PG_WITH)) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, PG_WITH);
    boolean pinned_ = result_;
    // WITH pins the clause; a malformed or missing parenthesised list is reported, and the clause
    // still counts as present.
    result_ = result_ && p_list(builder, level + 1, index_storage_param_assignment_parser_);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // inherits <table_ref_list_as_ref_list>
  public static boolean inherits_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inherits_table_clause")) return false;
    if (!nextTokenIs(builder, PG_INHERITS)) return false;
    // On success the clause is wrapped in a PG_INHERITS_TABLE_CLAUSE node.
    Marker marker_ = enter_section_(builder, level, _NONE_, PG_INHERITS_TABLE_CLAUSE, null);
    boolean result_ = consumeToken(builder, PG_INHERITS);
    boolean pinned_ = result_;
    // After INHERITS the clause is pinned, so a bad table list is reported rather than failing the
    // rule.
    result_ = result_ && table_ref_list_as_ref_list(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // year [to month] | month | day [to hour|minute|second] | hour [to minute|second] | minute [to second] | second
  static boolean interval_fields(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields")) return false;
    Marker marker_ = enter_section_(builder);
    // Every alternative starts with a distinct unit keyword, so at most one of them can match.
    boolean result_ = interval_fields_0(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_MONTH);
    if (!result_) result_ = interval_fields_2(builder, level + 1);
    if (!result_) result_ = interval_fields_3(builder, level + 1);
    if (!result_) result_ = interval_fields_4(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_SECOND);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // year [to month]
  private static boolean interval_fields_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_YEAR);
    result_ = result_ && interval_fields_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to month]
  private static boolean interval_fields_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_0_1")) return false;
    // All or nothing: "YEAR TO" without MONTH rolls back TO, and YEAR alone still succeeds.
    parseTokens(builder, 0, PG_TO, PG_MONTH);
    return true;
  }

  // day [to hour|minute|second]
  private static boolean interval_fields_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_DAY);
    result_ = result_ && interval_fields_2_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to hour|minute|second]
  private static boolean interval_fields_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2_1")) return false;
    // Optional range; the result is ignored, so DAY alone is accepted.
    interval_fields_2_1_0(builder, level + 1);
    return true;
  }

  // to hour|minute|second
  private static boolean interval_fields_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    // If TO is followed by anything other than HOUR, MINUTE or SECOND, the section rolls back and
    // TO stays unconsumed.
    boolean result_ = consumeToken(builder, PG_TO);
    result_ = result_ && interval_fields_2_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // hour|minute|second
  private static boolean interval_fields_2_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2_1_0_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_HOUR);
    if (!result_) result_ = consumeToken(builder, PG_MINUTE);
    if (!result_) result_ = consumeToken(builder, PG_SECOND);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // hour [to minute|second]
  private static boolean interval_fields_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_HOUR);
    result_ = result_ && interval_fields_3_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to minute|second]
  private static boolean interval_fields_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3_1")) return false;
    interval_fields_3_1_0(builder, level + 1);
    return true;
  }

  // to minute|second
  private static boolean interval_fields_3_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    // "HOUR TO DAY" rolls back here and leaves TO for the caller.
    boolean result_ = consumeToken(builder, PG_TO);
    result_ = result_ && interval_fields_3_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // minute|second
  private static boolean interval_fields_3_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3_1_0_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_MINUTE);
    if (!result_) result_ = consumeToken(builder, PG_SECOND);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // minute [to second]
  private static boolean interval_fields_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_4")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_MINUTE);
    result_ = result_ && interval_fields_4_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to second]
  private static boolean interval_fields_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_4_1")) return false;
    // Same all-or-nothing rule as YEAR TO MONTH: a dangling TO is not consumed.
    parseTokens(builder, 0, PG_TO, PG_SECOND);
    return true;
  }


  // language_ref (COMMA language_ref)*
  /*package*/ static boolean language_ref_list(PsiBuilder b, int l) {
    // Every nested call passes l + 1, so this guard bounds the nesting depth of the rule.
    if (!recursion_guard_(b, l, "language_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, PG_LANGUAGE_REFERENCE);
    // Once the first reference is parsed, the list counts as matched even if a later item has
    // errors. If the first reference fails, both flags are false and the rule reports no match.
    p = r; // pin = 1
    r = r && language_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA language_ref)*
  private static boolean language_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!language_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, so a repetition that
      // matches nothing cannot spin forever.
      if (!empty_element_parsed_guard_(b, "language_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA language_ref
  private static boolean language_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    // Pinning on the comma means a trailing comma with no reference after it still counts as a
    // parsed item. The comma stays consumed and the missing reference is reported, rather than the
    // comma being rolled back.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('(' number ')')?
  /*package*/ static boolean length_definition_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition_opt")) return false;
    // The result is ignored on purpose, so the length is optional. A lone '(' is still consumed
    // because the inner rule pins on it.
    length_definition_opt_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean length_definition_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The closing parenthesis is tried whenever '(' was consumed, even if the number failed, and
    // only then is combined with the number's result. So "()" still consumes both parentheses,
    // with an error reported at the missing number, and does not leave a stray ')' behind.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDING | EXCLUDING) (DEFAULTS | CONSTRAINTS | INDEXES | STORAGE | COMMENTS | ALL)
  /*package*/ static boolean like_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_option")) return false;
    // Cheap lookahead on the two leading keywords, so no section is opened when neither is next.
    if (!nextTokenIs(b, "", PG_EXCLUDING, PG_INCLUDING)) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = like_option_0(b, l + 1);
    p = p && like_option_1(b, l + 1);
    // There is no pin here: "INCLUDING" without one of the option words fails as a whole. That
    // failure ends the like_option* loop in like_table_clause_2.
    exit_section_(b, m, null, p);
    return p;
  }

  // INCLUDING | EXCLUDING
  private static boolean like_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_option_0")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_INCLUDING);
    if (!p) p = consumeToken(b, PG_EXCLUDING);
    exit_section_(b, m, null, p);
    return p;
  }

  // DEFAULTS | CONSTRAINTS | INDEXES | STORAGE | COMMENTS | ALL
  private static boolean like_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_option_1")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_DEFAULTS);
    if (!p) p = consumeToken(b, PG_CONSTRAINTS);
    if (!p) p = consumeToken(b, PG_INDEXES);
    if (!p) p = consumeToken(b, PG_STORAGE);
    if (!p) p = consumeToken(b, PG_COMMENTS);
    if (!p) p = consumeToken(b, PG_ALL);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // LIKE table_ref like_option*
  public static boolean like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, PG_LIKE)) return false;
    boolean r, p;
    // The node is opened at this depth and typed as PG_LIKE_TABLE_CLAUSE. It is kept whenever LIKE
    // was consumed, because of the pin below.
    Marker m = enter_section_(b, l, _NONE_, PG_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, PG_LIKE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The like options are parsed even when the table reference failed, because the clause is
    // pinned on LIKE. A missing reference is reported as an error while the INCLUDING/EXCLUDING
    // options after it are still recognised.
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // like_option*
  private static boolean like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!like_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "like_table_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // MATCH (FULL | PARTIAL | SIMPLE)
  static boolean match_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type")) return false;
    if (!nextTokenIs(b, PG_MATCH)) return false;
    boolean p;
    Marker m = enter_section_(b);
    // Each alternative starts again at MATCH. The three are tried in turn, and the first one whose
    // second keyword follows wins.
    p = parseTokens(b, 0, PG_MATCH, PG_FULL);
    if (!p) p = parseTokens(b, 0, PG_MATCH, PG_PARTIAL);
    if (!p) p = parseTokens(b, 0, PG_MATCH, PG_SIMPLE);
    // MATCH without FULL, PARTIAL or SIMPLE fails the whole rule, even though MATCH itself was
    // seen by the lookahead.
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // One of the member object forms, tried in order:
  // AGGREGATE identifier '(' identifier_token_list ')'
  // | CAST '(' identifier AS identifier ')'
  // | COLLATION identifier
  // | CONVERSION identifier
  // | DOMAIN identifier
  // | FOREIGN DATA WRAPPER identifier
  // | FOREIGN TABLE identifier
  // | FUNCTION identifier '(' (argmode? identifier_token_list)? ')'
  // | OPERATOR identifier '(' identifier ',' identifier ')'
  // | OPERATOR CLASS identifier USING index_method
  // | OPERATOR FAMILY identifier USING index_method
  // | PROCEDURAL? LANGUAGE identifier
  // | SCHEMA identifier
  // | SEQUENCE identifier
  // | SERVER identifier
  // | TABLE identifier
  // | further forms
  static boolean member_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object")) return false;
    boolean p;
    // The alternatives are tried in the order listed, and the first one that matches completely
    // wins. None of them pins, so a partial match is discarded and the next form is tried from the
    // same position. For example, with "OPERATOR CLASS c USING m", form 8 fails at the missing '('
    // and form 9 then matches.
    Marker m = enter_section_(b);
    p = member_object_0(b, l + 1);
    if (!p) p = member_object_1(b, l + 1);
    if (!p) p = member_object_2(b, l + 1);
    if (!p) p = member_object_3(b, l + 1);
    if (!p) p = member_object_4(b, l + 1);
    if (!p) p = member_object_5(b, l + 1);
    if (!p) p = member_object_6(b, l + 1);
    if (!p) p = member_object_7(b, l + 1);
    if (!p) p = member_object_8(b, l + 1);
    if (!p) p = member_object_9(b, l + 1);
    if (!p) p = member_object_10(b, l + 1);
    if (!p) p = member_object_11(b, l + 1);
    if (!p) p = member_object_12(b, l + 1);
    if (!p) p = member_object_13(b, l + 1);
    if (!p) p = member_object_14(b, l + 1);
    if (!p) p = member_object_15(b, l + 1);
    if (!p) p = member_object_16(b, l + 1);
    if (!p) p = member_object_17(b, l + 1);
    if (!p) p = member_object_18(b, l + 1);
    if (!p) p = member_object_19(b, l + 1);
    if (!p) p = member_object_20(b, l + 1);
    // If every form fails, the rule returns false. In that case, nothing is consumed and no error
    // is added here.
    if (!p) p = member_object_21(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // AGGREGATE identifier '(' identifier_token_list ')'
  private static boolean member_object_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_0")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_AGGREGATE);
    // Every token after AGGREGATE is required; any missing piece fails this form as a whole.
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    p = p && identifier_token_list(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // CAST '(' identifier AS identifier ')'
  private static boolean member_object_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_1")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_CAST);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_AS);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // COLLATION identifier
  private static boolean member_object_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_2")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_COLLATION);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // CONVERSION identifier
  private static boolean member_object_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_3")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_CONVERSION);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // DOMAIN identifier
  private static boolean member_object_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_4")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_DOMAIN);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // FOREIGN DATA WRAPPER identifier
  private static boolean member_object_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_5")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // Only the FOREIGN DATA WRAPPER sequence is accepted here; "FOREIGN TABLE" fails at DATA and
    // is left for member_object_6.
    p = consumeTokens(b, 0, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // FOREIGN TABLE identifier
  private static boolean member_object_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_6")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeTokens(b, 0, PG_FOREIGN, PG_TABLE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // FUNCTION identifier '(' (argmode? identifier_token_list)? ')'
  private static boolean member_object_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_FUNCTION);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    // The argument part may be empty, so "FUNCTION f()" matches.
    p = p && member_object_7_3(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // (argmode? identifier_token_list)?
  private static boolean member_object_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7_3")) return false;
    // The result is ignored, so an empty argument list is accepted.
    member_object_7_3_0(b, l + 1);
    return true;
  }

  // argmode? identifier_token_list
  private static boolean member_object_7_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7_3_0")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = member_object_7_3_0_0(b, l + 1);
    // If argmode consumed a token but no identifier list follows, this section fails. The
    // empty-list branch above is used instead.
    p = p && identifier_token_list(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // argmode?
  private static boolean member_object_7_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7_3_0_0")) return false;
    // Optional: a missing argument mode does not stop the identifier list from being parsed.
    argmode(b, l + 1);
    return true;
  }

  // OPERATOR identifier '(' identifier ',' identifier ')'
  private static boolean member_object_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_8")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_OPERATOR);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    // Exactly two operand identifiers separated by one comma are accepted; any other count fails
    // this form.
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_COMMA);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // OPERATOR CLASS identifier USING index_method
  private static boolean member_object_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_9")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeTokens(b, 0, PG_OPERATOR, PG_CLASS);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_USING);
    // The index method is required after USING; "OPERATOR CLASS c" alone does not match.
    p = p && index_method(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // OPERATOR FAMILY identifier USING index_method
  private static boolean member_object_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_10")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeTokens(b, 0, PG_OPERATOR, PG_FAMILY);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_USING);
    p = p && index_method(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // PROCEDURAL? LANGUAGE identifier
  private static boolean member_object_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_11")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = member_object_11_0(b, l + 1);
    p = p && consumeToken(b, PG_LANGUAGE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // PROCEDURAL?
  private static boolean member_object_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_11_0")) return false;
    // The result is ignored, so both "LANGUAGE x" and "PROCEDURAL LANGUAGE x" match.
    consumeToken(b, PG_PROCEDURAL);
    return true;
  }

  // SCHEMA identifier
  private static boolean member_object_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_12")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_SCHEMA);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // SEQUENCE identifier
  private static boolean member_object_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_13")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_SEQUENCE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // SERVER identifier
  private static boolean member_object_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_14")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_SERVER);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // TABLE identifier
  private static boolean member_object_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_15")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_TABLE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }


  // PG_NULLS (PG_FIRST | PG_LAST)
  static boolean nulls_first_or_last(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last")) {
      return false;
    }
    // Cheap lookahead: fails before any marker is opened when NULLS is not next, so an ORDER BY
    // item without it costs nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_NULLS)) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_NULLS);
    // NULLS alone is not enough. Without FIRST or LAST the whole section fails and exit_section_
    // is told r is false.
    r = r && nulls_first_or_last_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_FIRST | PG_LAST
  private static boolean nulls_first_or_last_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FIRST);
    if (!r) {
      r = PgGeneratedParserUtil.consumeToken(b, PG_LAST);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Number (PG_COMMA Number)*
  static boolean number_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "number_list")) {
      return false;
    }
    // This section is pinned at 0. Once the first Number parses, the list counts as matched even
    // if what follows is broken, because the method returns r || p.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    boolean p = r;
    r = r && number_list_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // An empty input gives p false and r false, so the caller can still try something else.
    return r || p;
  }

  // (PG_COMMA Number)*
  private static boolean number_list_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "number_list_1")) {
      return false;
    }
    while (true) {
      // The position is taken before each pass so the guard below can see whether that pass
      // consumed anything.
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!number_list_1_0(b, l + 1)) {
        break;
      }
      // Stops the loop when an iteration succeeded without advancing. Without it, an element that
      // matches empty input would spin forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "number_list_1", c)) {
        break;
      }
    }
    // Zero repetitions are valid, so this never fails once past the recursion guard.
    return true;
  }

  // PG_COMMA Number
  private static boolean number_list_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "number_list_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    // A comma pins the pair. A trailing comma with no Number after it still returns true and has
    // advanced, so the loop goes on and the missing Number is left as an error inside this
    // section.
    boolean p = r;
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //operator_or_function | (PG_STORAGE type_element)
  static boolean operator_class_as_element(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The FUNCTION/OPERATOR form is tried before STORAGE. Because operator_or_function pins on its
    // keyword, a damaged OPERATOR or FUNCTION clause is not retried as a STORAGE clause.
    boolean r = operator_or_function(b, l + 1);
    if (!r) {
      r = operator_class_as_element_1(b, l + 1);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_STORAGE type_element
  private static boolean operator_class_as_element_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_STORAGE);
    r = r && type_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // operator_class_as_element (PG_COMMA operator_class_as_element)*
  static boolean operator_class_as_element_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_list")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = operator_class_as_element(b, l + 1);
    boolean p = r;
    r = r && operator_class_as_element_list_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA operator_class_as_element)*
  private static boolean operator_class_as_element_list_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_list_1")) {
      return false;
    }
    while (true) {
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!operator_class_as_element_list_1_0(b, l + 1)) {
        break;
      }
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "operator_class_as_element_list_1", c)) {
        break;
      }
    }
    return true;
  }

  // PG_COMMA operator_class_as_element
  private static boolean operator_class_as_element_list_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_list_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    boolean p = r;
    r = r && operator_class_as_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //PG_PROCEDURE PG_OP_EQ function_reference | PG_LEFTARG PG_OP_EQ type_element | PG_RIGHTARG PG_OP_EQ type_element |
  //PG_COMMUTATOR PG_OP_EQ operator_ref | PG_NEGATOR PG_OP_EQ operator_ref | PG_RESTRICT PG_OP_EQ function_reference |
  //PG_JOIN PG_OP_EQ function_reference | PG_HASHES | PG_MERGES
  static boolean operator_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option")) {
      return false;
    }
    // Every alternative starts with its own keyword, so at most one can consume input. A pinned
    // alternative that then fails still returns true and stops the chain here.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = operator_option_0(b, l + 1);
    if (!r) {
      r = operator_option_1(b, l + 1);
    }
    if (!r) {
      r = operator_option_2(b, l + 1);
    }
    if (!r) {
      r = operator_option_3(b, l + 1);
    }
    if (!r) {
      r = operator_option_4(b, l + 1);
    }
    if (!r) {
      r = operator_option_5(b, l + 1);
    }
    if (!r) {
      r = operator_option_6(b, l + 1);
    }
    if (!r) {
      r = PgGeneratedParserUtil.consumeToken(b, PG_HASHES);
    }
    if (!r) {
      r = PgGeneratedParserUtil.consumeToken(b, PG_MERGES);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_PROCEDURE PG_OP_EQ function_reference
  private static boolean operator_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_PROCEDURE);
    boolean p = r;
    // Once PROCEDURE is consumed, a missing '=' is reported but parsing goes on to the reference,
    // so one typo does not lose the rest of the option.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // p is tested before r, so the reference is parsed even after '=' failed. Writing r && ...
    // instead would skip it and leave more of the text unparsed.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LEFTARG PG_OP_EQ type_element
  private static boolean operator_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LEFTARG);
    boolean p = r;
    // Same shape as the PROCEDURE option: the keyword pins, and '=' is reported but not required
    // for the type to be read.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RIGHTARG PG_OP_EQ type_element
  private static boolean operator_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_2")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RIGHTARG);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COMMUTATOR PG_OP_EQ operator_ref
  private static boolean operator_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_3")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_COMMUTATOR);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // The operator reference still gets parsed when '=' was missing, for the reason given at the
    // PROCEDURE option.
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NEGATOR PG_OP_EQ operator_ref
  private static boolean operator_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_4")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_NEGATOR);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RESTRICT PG_OP_EQ function_reference
  private static boolean operator_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_5")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RESTRICT);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_JOIN PG_OP_EQ function_reference
  private static boolean operator_option_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_6")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_JOIN);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //PG_OPERATOR Number operator_ref [PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN]
  // [PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_reference)]
  // | PG_FUNCTION Number operator_or_function_1_2 function_reference paren_type_element_list
  static boolean operator_or_function(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function")) {
      return false;
    }
    // Fails before opening a marker unless FUNCTION or OPERATOR is the next token, which keeps
    // operator_class_as_element cheap when it falls through to STORAGE.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The OPERATOR form goes first. Both forms pin on distinct keywords, so the order only affects
    // speed.
    boolean r = operator_or_function_0(b, l + 1);
    if (!r) {
      r = operator_or_function_1(b, l + 1);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OPERATOR Number operator_ref [PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN]
  // [PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_reference)]
  private static boolean operator_or_function_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OPERATOR);
    boolean p = r;
    // After OPERATOR, each later part is still attempted when an earlier one failed. For example,
    // "OPERATOR = (int, int)" reports the missing strategy number but still builds the operator
    // reference and the type pair.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.operator_ref(b, l + 1)) && r;
    // The parenthesised pair is optional (0_3 always returns true), so report_error_ here never
    // fires for its absence. Errors inside it come from its own pinned section.
    r = p && PgGeneratedParserUtil.report_error_(b, operator_or_function_0_3(b, l + 1)) && r;
    // The last part is not wrapped in report_error_, so its result only reaches the pinned
    // exit_section_ through r.
    r = p && operator_or_function_0_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN]
  private static boolean operator_or_function_0_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_3")) {
      return false;
    }
    // The result is ignored on purpose. An absent type pair is fine, and a partial one has already
    // recorded its own errors.
    operator_or_function_0_3_0(b, l + 1);
    return true;
  }

  // PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN
  private static boolean operator_or_function_0_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_3_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // Once '(' is seen, every later piece is still attempted. This keeps the ')' matched even when
    // the first type is malformed.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_reference)]
  private static boolean operator_or_function_0_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4")) {
      return false;
    }
    // Optional clause: the FOR part may be missing entirely and the enclosing rule still proceeds.
    operator_or_function_0_4_0(b, l + 1);
    return true;
  }

  // PG_FOR ( PG_SEARCH | PG_ORDER PG_BY operator_family_reference)
  private static boolean operator_or_function_0_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FOR);
    boolean p = r;
    // FOR pins the clause. A FOR followed by neither SEARCH nor ORDER BY returns true with an
    // error, rather than letting the caller backtrack over FOR.
    r = r && operator_or_function_0_4_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SEARCH | PG_ORDER PG_BY operator_family_reference
  private static boolean operator_or_function_0_4_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // SEARCH is a single token and is checked before the longer ORDER BY form.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SEARCH);
    if (!r) {
      r = operator_or_function_0_4_0_1_1(b, l + 1);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_ORDER PG_BY operator_family_reference
  private static boolean operator_or_function_0_4_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4_0_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_ORDER, PG_BY);
    boolean p = r;
    // The family reference is parsed only if ORDER BY itself was accepted. The pin means the
    // clause still returns true when the reference is missing.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FUNCTION Number operator_or_function_1_2 function_reference paren_type_element_list
  private static boolean operator_or_function_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FUNCTION);
    boolean p = r;
    // Same recovery order as the OPERATOR form: the number, the function mode, the function
    // reference and the argument types are each attempted after FUNCTION, even if an earlier one
    // failed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseNumber(b, l + 1));
    // operator_or_function_1_2 sits between the number and the function reference; its result only
    // feeds r.
    r = p && PgGeneratedParserUtil.report_error_(b, operator_or_function_1_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && paren_type_element_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TEXT PG_SEARCH PG_CONFIGURATION identifier
  private static boolean member_object_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_16")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Unpinned: all three keywords and the identifier must match. On any failure the section is
    // closed with r false, so the caller can try the next alternative.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TEXT PG_SEARCH PG_DICTIONARY identifier
  private static boolean member_object_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_17")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TEXT PG_SEARCH PG_PARSER identifier
  private static boolean member_object_18(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_18")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_PARSER);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TEXT PG_SEARCH PG_TEMPLATE identifier
  private static boolean member_object_19(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_19")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TYPE identifier
  private static boolean member_object_20(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_20")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Unpinned, so TYPE without a following identifier fails the whole member rather than being
    // kept as a partial match.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_VIEW identifier
  private static boolean member_object_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_21")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /**
   * Adapter so p_list can apply the option rule to each list item; it passes l + 1 like any other
   * nested call.
   */
  static final GeneratedParserUtilBase.Parser option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return option(b, l + 1);
    }
  };

  // ( '(' type_element (',' type_element)* ')' )?
  private static boolean operator_or_function_1_2(PsiBuilder b, int l) {
    // The inner section's result is ignored, so a missing parenthesised list still lets the outer
    // rule succeed.
    if (!recursion_guard_(b, l, "operator_or_function_1_2")) return false;
    operator_or_function_1_2_0(b, l + 1);
    return true;
  }

  // '(' type_element (',' type_element)* ')'
  private static boolean operator_or_function_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    // Pin 1: once '(' is consumed, this section reports success even if the rest fails, so errors
    // are reported here instead of trying other alternatives.
    p = r; // pin = 1
    // report_error_ records the failure but lets the following steps still run, so ',' and ')' are
    // still matched after a bad type_element.
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, operator_or_function_1_2_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // True either on a full match or once pinned; false only when '(' is absent, and then nothing
    // is consumed.
    return r || p;
  }

  // (',' type_element)?
  private static boolean operator_or_function_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1_2_0_2")) return false;
    operator_or_function_1_2_0_2_0(b, l + 1);
    return true;
  }

  // ',' type_element
  private static boolean operator_or_function_1_2_0_2_0(PsiBuilder b, int l) {
    // Pinned on the comma, so "( int, )" reports a missing type_element here.
    if (!recursion_guard_(b, l, "operator_or_function_1_2_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (OPERATOR | FUNCTION) number '(' type_element (',' type_element)? ')'
  static boolean operator_or_function_drop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop")) return false;
    // Quick check on the next token before a marker is opened; any other token fails without
    // consuming input.
    if (!nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = operator_or_function_drop_0(b, l + 1);
    // Pinned on OPERATOR or FUNCTION, so e.g. "FUNCTION 1 (int" reports the missing ')' rather
    // than letting another alternative take the keyword.
    p = r; // pin = 1
    // Each later step is wrapped in report_error_, so one missing part does not skip the parts
    // after it.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, operator_or_function_drop_4(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR | FUNCTION
  private static boolean operator_or_function_drop_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OPERATOR);
    if (!r) r = consumeToken(b, PG_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_element)?
  private static boolean operator_or_function_drop_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_4")) return false;
    operator_or_function_drop_4_0(b, l + 1);
    return true;
  }

  // ',' type_element
  private static boolean operator_or_function_drop_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_4_0")) return false;
    // No pin here: a comma with no type_element after it is rolled back, and the ')' step then
    // reports the unexpected comma.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NONE | type_element
  static boolean operator_param_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_param_prototype")) return false;
    Marker m = enter_section_(b);
    // NONE is tried before type_element, so it is taken as the keyword.
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // operator | operatorReference
  static boolean operator_ref_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An operator token is tried first; only if it fails is the input parsed as a reference to an
    // operator.
    r = PgExpressionParsing.operator(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_column_alias_list_condition column_alias_body_list | typed_column_alias_definition (',' typed_column_alias_definition)*
  static boolean opt_typed_column_alias_body_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_typed_column_alias_body_list_0(b, l + 1);
    if (!r) r = opt_typed_column_alias_body_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_column_alias_list_condition column_alias_body_list
  private static boolean opt_typed_column_alias_body_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = simple_column_alias_list_condition(b, l + 1);
    // Once the condition passes, this branch is pinned, so the typed alternative is never tried
    // even if column_alias_body_list then fails.
    p = r; // pin = 1
    r = r && column_alias_body_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // typed_column_alias_definition (',' typed_column_alias_definition)*
  private static boolean opt_typed_column_alias_body_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = typed_column_alias_definition(b, l + 1);
    p = r; // pin = 1
    r = r && opt_typed_column_alias_body_list_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' typed_column_alias_definition)*
  private static boolean opt_typed_column_alias_body_list_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!opt_typed_column_alias_body_list_1_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "opt_typed_column_alias_body_list_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' typed_column_alias_definition
  private static boolean opt_typed_column_alias_body_list_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && typed_column_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ('=' value_expression)?
  static boolean opt_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_value")) return false;
    opt_value_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean opt_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_value_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: '=' with no value_expression after it is rolled back, and opt_value still succeeds
    // with nothing consumed.
    r = consumeToken(b, PG_OP_EQ);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('ADD'|'SET'|'DROP')? (identifier | string) string?
  static boolean option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // option_0 always returns true, so the overall result depends on option_1 and option_2. If
    // option_1 fails after a leading ADD, SET or DROP, the whole option rolls back, keyword
    // included.
    r = option_0(b, l + 1);
    r = r && option_1(b, l + 1);
    r = r && option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('ADD'|'SET'|'DROP')?
  private static boolean option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_0")) return false;
    option_0_0(b, l + 1);
    return true;
  }

  // 'ADD'|'SET'|'DROP'
  private static boolean option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADD);
    if (!r) r = consumeToken(b, PG_SET);
    if (!r) r = consumeToken(b, PG_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | string
  private static boolean option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier is tried before a string. In "SET host 'x'", host is the identifier and 'x' is
    // the trailing string.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string?
  private static boolean option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'OPTIONS' p_list<option>
  static boolean options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "options_clause")) return false;
    // Fails without opening a section unless OPTIONS is next.
    if (!nextTokenIs(b, PG_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OPTIONS);
    p = r; // pin = 1
    // Once OPTIONS is consumed the clause is pinned, so a malformed option list is reported as an
    // error and not retried elsewhere.
    r = r && PgGeneratedParser.p_list(b, l + 1, option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'OWNER' userReference
  public static boolean owner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "owner_clause")) return false;
    // Like owner_to_clause, this starts with OWNER; the caller decides which one to try.
    if (!nextTokenIs(b, PG_OWNER)) return false;
    boolean r, p;
    // The marker is done as PG_OWNER_CLAUSE only on success or once pinned.
    Marker m = enter_section_(b, l, _NONE_, PG_OWNER_CLAUSE, null);
    r = consumeToken(b, PG_OWNER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'OWNER' 'TO' userReference
  public static boolean owner_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "owner_to_clause")) return false;
    if (!nextTokenIs(b, PG_OWNER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_OWNER_TO_CLAUSE, null);
    // The pin index 1 is passed to consumeTokens, so once OWNER is matched a missing TO is
    // reported instead of failing the match.
    r = consumeTokens(b, 1, PG_OWNER, PG_TO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // valueOrToken (','  valueOrToken)*
  static boolean parameter_value_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_value_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_or_token(b, l + 1);
    // Pinned on the first value, so a dangling or bad item after a comma is reported inside this
    // list.
    p = r; // pin = 1
    r = r && parameter_value_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (','  valueOrToken)*
  private static boolean parameter_value_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_value_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!parameter_value_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "parameter_value_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ','  valueOrToken
  private static boolean parameter_value_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_value_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma, so a comma with no valueOrToken after it is reported here and not
    // rolled back.
    p = r; // pin = 1
    r = r && value_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' type_element_list ')'
  static boolean paren_type_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_type_element_list")) return false;
    // Fails without opening a section unless '(' is next.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ lets the ')' check still run after a bad type_element_list.
    r = r && report_error_(b, type_element_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // POINT | POINTZ | POINTM | POINTZM
  // | LINESTRING | LINESTRINGZ | LINESTRINGM | LINESTRINGZM
  // | POLYGON | POLYGONZ | POLYGONM | POLYGONZM
  // | MULTIPOINT| MULTIPOINTZ | MULTIPOINTM | MULTIPOINTZM
  // | MULTILINESTRING | MULTILINESTRINGZ | MULTILINESTRINGM | MULTILINESTRINGZM
  // | MULTIPOLYGON | MULTIPOLYGONZ | MULTIPOLYGONM | MULTIPOLYGONZM
  static boolean postgis_modifier(PsiBuilder b, int l) {
    // Alternatives are tried in order, and each matches a single token type; on no match the
    // marker rolls back and nothing is consumed.
    if (!recursion_guard_(b, l, "postgis_modifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_POINT);
    if (!r) r = consumeToken(b, PG_POINTZ);
    if (!r) r = consumeToken(b, PG_POINTM);
    if (!r) r = consumeToken(b, PG_POINTZM);
    if (!r) r = consumeToken(b, PG_LINESTRING);
    if (!r) r = consumeToken(b, PG_LINESTRINGZ);
    if (!r) r = consumeToken(b, PG_LINESTRINGM);
    if (!r) r = consumeToken(b, PG_LINESTRINGZM);
    if (!r) r = consumeToken(b, PG_POLYGON);
    if (!r) r = consumeToken(b, PG_POLYGONZ);
    if (!r) r = consumeToken(b, PG_POLYGONM);
    if (!r) r = consumeToken(b, PG_POLYGONZM);
    if (!r) r = consumeToken(b, PG_MULTIPOINT);
    if (!r) r = consumeToken(b, PG_MULTIPOINTZ);
    if (!r) r = consumeToken(b, PG_MULTIPOINTM);
    if (!r) r = consumeToken(b, PG_MULTIPOINTZM);
    if (!r) r = consumeToken(b, PG_MULTILINESTRING);
    if (!r) r = consumeToken(b, PG_MULTILINESTRINGZ);
    if (!r) r = consumeToken(b, PG_MULTILINESTRINGM);
    if (!r) r = consumeToken(b, PG_MULTILINESTRINGZM);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGON);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGONZ);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGONM);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGONZM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( '(' postgis_modifier [further modifier arguments] ')' )?
  static boolean postgis_tail_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_tail_opt")) return false;
    // The result is ignored: a type with no parenthesised modifier is still accepted.
    postgis_tail_opt_0(b, l + 1);
    return true;
  }

  // '(' postgis_modifier [further modifier arguments] ')'
  private static boolean postgis_tail_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_tail_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    // Pinned on '(', so a missing modifier or ')' is reported here, while the remaining steps
    // still run.
    p = r; // pin = 1
    r = r && report_error_(b, postgis_modifier(b, l + 1));
    r = p && report_error_(b, postgis_tail_opt_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [further modifier arguments]
  private static boolean postgis_tail_opt_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_tail_opt_0_2")) return false;
    // Further modifier arguments are optional; this step always succeeds.
    postgis_tail_opt_0_2_0(b, l + 1);
    return true;
  }


  /* ********************************************************** */
  // PG_COMMA <<parseNumber>>
  private static boolean postgis_tail_opt_0_2_0(PsiBuilder b, int l) {
    // Every rule starts with this depth check and fails outright once the nesting limit is
    // reached, so deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "postgis_tail_opt_0_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<postgis type>");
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_, PG_PRIMARY_KEY_DEFINITION, "<constraint>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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
    Marker m = enter_section_(b, l, _NONE_);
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

  private static boolean sequence_option_7(PsiBuilder b, int l) {
    // Fails without consuming anything once the nesting depth l passes the guard's limit. Children
    // receive l + 1.
    if (!recursion_guard_(b, l, "sequence_option_7")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, PG_OWNED, PG_BY);
    r = r && sequence_option_7_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sequence_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_7_2")) return false;
    Marker m = enter_section_(b);
    // NONE is tried before a column reference so that the keyword wins over a column name.
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  static boolean sequence_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = parseReference(b, l+1, SQL_SEQUENCE_REFERENCE);
    boolean p = r;
    r = r && sequence_ref_list_1(b, l + 1);
    // Once the first sequence reference matches, the rule is pinned. A broken tail is reported as
    // an error instead of rolling back the whole list.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  private static boolean sequence_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_ref_list_1")) return false;
    int pos;
    while (true) {
      pos = current_position_(b);
      if (!sequence_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing. That would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "sequence_ref_list_1", pos)) break;
    }
    return true;
  }
  
  private static boolean sequence_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    boolean p = r;
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    // A comma pins the element. In "a, b," the trailing comma stays consumed and the missing
    // reference is reported, instead of being left for the caller.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean server_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = parseReference(b, l+1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    boolean p = r;
    r = r && server_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  private static boolean server_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_ref_list_1")) return false;
    int pos;
    while (true) {
      pos = current_position_(b);
      if (!server_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "server_ref_list_1", pos)) break;
    }
    return true;
  }
  
  private static boolean server_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_COMMA);
    boolean p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean set_configuration_parameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_configuration_parameter_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = PgOtherParsing.configuration_parameter(b, l + 1);
    boolean p = r;
    r = r && set_configuration_parameter_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_configuration_parameter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_configuration_parameter_clause_1")) return false;
    Marker m = enter_section_(b);
    // FROM CURRENT is tried first. If it fails, the section rolls back and the assignment form is
    // parsed from the same token.
    boolean r = parseTokens(b, 0, PG_FROM, PG_CURRENT);
    if (!r) r = PgOtherParsing.set_assignment_left(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean set_data(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_data")) return false;
    // Avoids opening a marker when the first token cannot match.
    if (!nextTokenIs(b, PG_SET)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, PG_SET, PG_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean set_data_type_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_data_type_instruction")) return false;
    if(!nextTokenIs(b, PG_TYPE)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TYPE);
    r = r && type_element(b, l + 1);
    r = r && set_data_type_instruction_2(b, l + 1);
    r = r && set_data_type_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_data_type_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_data_type_instruction_2")) return false;
    // COLLATE is optional, so its result is ignored.
    collate_clause(b, l + 1);
    return true;
  }

  private static boolean set_data_type_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_data_type_instruction_3")) return false;
    // The USING expression is optional. When present it must be USING followed by a value
    // expression.
    set_data_type_instruction_3_0(b, l + 1);
    return true;
  }

  private static boolean set_data_type_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_data_type_instruction_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_USING);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean set_reset_option_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_reset_option_clause")) return false;
    // Quick token check before any marker is opened. The frame name is what error messages show
    // when neither SET nor RESET is present.
    if (!nextTokenIs(b, "<set reset option clause>", PG_RESET, PG_SET)) return false;
    // After SET or RESET the clause is pinned. A missing option list becomes an error inside
    // PG_SET_RESET_OPTION_CLAUSE rather than a backtrack.
    Marker m = enter_section_(b, l, _NONE_, PG_SET_RESET_OPTION_CLAUSE, "<set reset option clause>");
    boolean r = set_reset_option_clause_0(b, l + 1);
    boolean p = r;
    r = r && attribute_option_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_reset_option_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_reset_option_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_SET);
    if (!r) r = consumeToken(b, PG_RESET);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean set_schema_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_schema_clause")) return false;
    if (!nextTokenIs(b, PG_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SET_SCHEMA_CLAUSE, null);
    // Pin 2 means the clause commits only after both SET and SCHEMA match. A SET followed by
    // anything else fails quietly and rolls back, so other SET forms can still be tried.
    boolean r = consumeTokens(b, 2, PG_SET, PG_SCHEMA);
    boolean p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean simple_column_alias_list_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_column_alias_list_condition")) return false;
    // Lookahead only. It checks for an identifier followed by a comma or a closing parenthesis,
    // then restores the position, so nothing is consumed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = simple_column_alias_list_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean simple_column_alias_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_column_alias_list_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseIdentifier(b, l + 1);
    r = r && simple_column_alias_list_condition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean simple_column_alias_list_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_column_alias_list_condition_0_1")) return false;
    Marker m = enter_section_(b);
    // The fast variant does not add the token to the expected-token list, so a failed probe leaves
    // no error message.
    boolean r = consumeTokenFast(b, PG_COMMA);
    if (!r) r = consumeTokenFast(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean simple_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_option")) return false;
    Marker m = enter_section_(b);
    // Expects name [= value], where the value is an identifier, a string or a number.
    boolean r = consumeIdentifier(b, l + 1);
    r = r && simple_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean simple_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_option_1")) return false;
    simple_option_1_0(b, l + 1);
    return true;
  }

  private static boolean simple_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_option_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OP_EQ);
    r = r && simple_option_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean simple_option_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_option_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeIdentifier(b, l + 1);
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean simple_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_options_clause")) return false;
    if (!nextTokenIs(b, PG_OPTIONS)) return false;
    // OPTIONS pins the clause. The expected form is OPTIONS ( name 'value' [, name 'value' ...] ).
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_OPTIONS);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    // Each part is called before "&& r", so once OPTIONS is pinned every later part is still
    // parsed and reported even after an earlier one failed; putting r first would skip the
    // remaining parts.
    r = p && report_error_(b, consumeIdentifier(b, l + 1)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, simple_options_clause_4(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean simple_options_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_options_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!simple_options_clause_4_0(b, l + 1)) break;
      // Same no-progress check. c is refreshed only after a successful iteration.
      if (!empty_element_parsed_guard_(b, "simple_options_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean simple_options_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_options_clause_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_COMMA);
    r = r && consumeIdentifier(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean storage_strategy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_strategy")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_PLAIN);
    if (!r) r = consumeToken(b, PG_EXTERNAL);
    if (!r) r = consumeToken(b, PG_EXTENDED);
    if (!r) r = consumeToken(b, PG_MAIN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean string_or_token(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_or_token")) return false;
    Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins. A failing alternative is
    // rolled back by its own section before the next one starts.
    boolean r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = exclude_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_constraint_using_index(PsiBuilder b, int l) {
    // Expects [CONSTRAINT name] UNIQUE | PRIMARY KEY USING INDEX index, followed by the optional
    // trailing parts.
    if (!recursion_guard_(b, l, "table_constraint_using_index")) return false;
    Marker m = enter_section_(b);
    boolean r = table_constraint_using_index_0(b, l + 1);
    r = r && table_constraint_using_index_1(b, l + 1);
    r = r && consumeTokens(b, 0, PG_USING, PG_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && table_constraint_using_index_5(b, l + 1);
    r = r && table_constraint_using_index_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_using_index_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_0")) return false;
    // The result is ignored because the CONSTRAINT name prefix is optional; this wrapper always
    // succeeds.
    table_constraint_using_index_0_0(b, l + 1);
    return true;
  }

  private static boolean table_constraint_using_index_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_CONSTRAINT);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_using_index_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_UNIQUE);
    if (!r) r = parseTokens(b, 0, PG_PRIMARY, PG_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_using_index_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_5")) return false;
    table_constraint_using_index_5_0(b, l + 1);
    return true;
  }

  // NOT? DEFERRABLE
  private static boolean table_constraint_using_index_5_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l and fails once it is too deep. Each nested call
    // passes l + 1.
    if (!recursion_guard_(b, l, "table_constraint_using_index_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_constraint_using_index_5_0_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean table_constraint_using_index_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_5_0_0")) return false;
    // Optional token: the result is ignored and the rule always succeeds, so DEFERRABLE alone also
    // matches.
    consumeToken(b, PG_NOT);
    return true;
  }

  // (INITIALLY DEFERRED | INITIALLY IMMEDIATE)?
  private static boolean table_constraint_using_index_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_6")) return false;
    // Optional group. It always returns true, so a missing INITIALLY clause is not an error.
    table_constraint_using_index_6_0(b, l + 1);
    return true;
  }

  // (INITIALLY DEFERRED | INITIALLY IMMEDIATE)
  private static boolean table_constraint_using_index_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each alternative matches both tokens or none. "INITIALLY" followed by anything else fails
    // both branches and the section rolls back.
    r = parseTokens(b, 0, PG_INITIALLY, PG_DEFERRED);
    if (!r) r = parseTokens(b, 0, PG_INITIALLY, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local? temporary_or_temp | UNLOGGED
  static boolean table_create_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If the first branch fails, its section is rolled back before UNLOGGED is tried.
    r = table_create_options_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local? temporary_or_temp
  private static boolean table_create_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_create_options_0_0(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local?
  private static boolean table_create_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_0")) return false;
    // An optional prefix. The result is ignored, so a bare TEMP/TEMPORARY still matches.
    global_local(b, l + 1);
    return true;
  }

  // table_constraint | like_table_clause | column_definition
  // static table_element

  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Alternatives are tried in this order and the first success wins, so the order decides which
    // rule gets any input that more than one could match.
    r = table_constraint(b, l + 1);
    if (!r) r = like_table_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure, tokens are skipped while the comma/paren/semicolon recovery parser accepts them.
    // This lets the next element in the list still be parsed.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // table_element (","  table_element)*

  static boolean table_element_inner_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = table_element(b, l + 1);
    p = r; // pin = 1
    r = r && table_element_inner_list_1(b, l + 1);
    // With the first element pinned, a failure later on keeps what was parsed and reports an
    // error. The rule then returns true instead of backtracking.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete list count as a match, so callers do not try
    // other alternatives.
    return r || p;
  }

  // (","  table_element)*
  private static boolean table_element_inner_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_inner_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_element_inner_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which prevents endless looping on input
      // that never advances.
      if (!empty_element_parsed_guard_(b, "table_element_inner_list_1", c)) break;
    }
    return true;
  }

  // ","  table_element
  private static boolean table_element_inner_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_inner_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    // After a comma, a missing element is reported as an error, not treated as the end of the
    // list. "a," yields an error after the comma.
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "("  table_element_inner_list? ")"

  static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // A cheap look-ahead before any marker is created. Input that cannot start with "(" fails
    // without opening a section.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // Once "(" is pinned, a failing list is reported as an error rather than rolled back. "()" is
    // accepted because the list is optional.
    r = r && report_error_(b, table_element_list_1(b, l + 1));
    // The inner list's result is tested last, so the closing ")" is still consumed whenever "("
    // was, even if the list failed. The error stays inside this section and does not leave the ")"
    // for an outer rule.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_element_inner_list?
  private static boolean table_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_1")) return false;
    // Optional wrapper that always succeeds, leaving errors to the enclosing pinned section.
    table_element_inner_list(b, l + 1);
    return true;
  }

  // table_reference (USING index_method)? index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    // The section gets the PG_TABLE_COLUMN_LIST type with the "<table index column list>" label
    // used in error messages. _COLLAPSE_ lets it skip its own node when that node would only wrap
    // a single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<table index column list>");
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, table_index_column_list_1(b, l + 1));
    // The column list is still parsed after a failed USING clause, as long as the table reference
    // pinned the rule.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_index_column_list_1_0?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    table_index_column_list_1_0(b, l + 1);
    return true;
  }

  // USING index_method
  private static boolean table_index_column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Seeing USING pins the section, so a missing index method is an error and USING is not given
    // back to the caller.
    p = r = consumeToken(b, PG_USING);
    r = r && index_method(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_column_definition | table_constraint
  // static table_of_type_element

  static boolean table_of_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = type_column_definition(b, l + 1);
    if (!r) r = table_constraint(b, l + 1);
    // Uses the same recovery as table_element, so a broken column or constraint does not hide the
    // ones that follow.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // "(" table_of_type_element (","  table_of_type_element)* ")"

  static boolean table_of_type_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_of_type_element(b, l + 1));
    // At least one element is required inside the parentheses, unlike table_element_list. "()" is
    // reported as an error but still pinned.
    r = p && report_error_(b, table_of_type_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (","  table_of_type_element)*
  private static boolean table_of_type_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_of_type_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_of_type_element_list_2", c)) break;
    }
    return true;
  }

  // ","  table_of_type_element
  private static boolean table_of_type_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element_list_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && table_of_type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference = <<table_list_item>> (","  reference=<<table_list_item>>)*

  static boolean table_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (","  reference=<<table_list_item>>)*
  private static boolean table_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_ref_list_1", c)) break;
    }
    return true;
  }

  // ","  reference=<<table_list_item>>
  private static boolean table_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "(" table_ref_list ")"

  public static boolean table_ref_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_as_ref_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    // The REFERENCE_LIST node wraps the parentheses as well as the references between them.
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, null);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_ref_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OIDS | alter_table_parameter) opt_value
  // static table_storage_option

  static boolean table_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_storage_option_0(b, l + 1);
    // A value must follow the option name. Without it, the whole option rolls back.
    r = r && opt_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OIDS | alter_table_parameter
  private static boolean table_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OIDS is checked as a plain token before the general parameter rule.
    r = consumeToken(b, PG_OIDS);
    if (!r) r = alter_table_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILLFACTOR | AUTOVACUUM_ANALYZE_SCALE_FACTOR | AUTOVACUUM_ANALYZE_THRESHOLD | table_storage_parameter_3
  // static table_storage_parameter

  static boolean table_storage_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FILLFACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_THRESHOLD);
    // TOAST-prefixed parameters need both the prefix and one of the autovacuum names. A prefix
    // alone rolls back.
    if (!r) r = table_storage_parameter_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // toast_opt_prefix table_storage_parameter_3_1
  private static boolean table_storage_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = toast_opt_prefix(b, l + 1);
    r = r && table_storage_parameter_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTOVACUUM_ENABLED |AUTOVACUUM_VACUUM_THRESHOLD |AUTOVACUUM_VACUUM_SCALE_FACTOR |AUTOVACUUM_VACUUM_COST_DELAY
  //                   |AUTOVACUUM_VACUUM_COST_LIMIT |AUTOVACUUM_FREEZE_MIN_AGE |AUTOVACUUM_FREEZE_MAX_AGE |AUTOVACUUM_FREEZE_TABLE_AGE
  private static boolean table_storage_parameter_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_AUTOVACUUM_ENABLED);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_THRESHOLD);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_DELAY);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_LIMIT);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MIN_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MAX_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_TABLE_AGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'seq_page_cost' | 'random_page_cost'
  // static tablespace_option

  static boolean tablespace_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    // Pre-check against both accepted tokens, so other input fails before a marker is opened.
    if (!nextTokenIs(b, "", PG_RANDOM_PAGE_COST, PG_SEQ_PAGE_COST)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_SEQ_PAGE_COST);
    if (!r) r = consumeToken(b, PG_RANDOM_PAGE_COST);
    exit_section_(b, m, null, r);
    return r;
  }

  // reference =<<tablespace_list_item>> ( ","  reference =<<tablespace_list_item>>)*

  static boolean tablespace_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    p = r; // pin = 1
    r = r && tablespace_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ","  reference =<<tablespace_list_item>> )*
  private static boolean tablespace_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!tablespace_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "tablespace_ref_list_1", c)) break;
    }
    return true;
  }

  // ","  reference =<<tablespace_list_item>>
  private static boolean tablespace_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEMPORARY | TEMP | UNLOGGED
  // static temporary_or_temp

  static boolean temporary_or_temp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_or_temp")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are simple tokens, so only the first match is consumed.
    r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Shared recovery predicate. It forwards to the generated comma_paren_semicolon_recover with
   * depth l + 1.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  // TO | '='
  static boolean to_or_eq(PsiBuilder builder, int level) {
    // Every rule first checks the nesting depth and fails when the limit is exceeded, which bounds
    // recursion on deeply nested input.
    if (!recursion_guard_(builder, level, "to_or_eq")) return false;
    // The token check fails before any marker is created when neither TO nor '=' comes next.
    if (!nextTokenIs(builder, "", PG_OP_EQ, PG_TO)) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_TO);
    if (!r) r = consumeToken(builder, PG_OP_EQ);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ TOAST . ]
  static boolean toast_opt_prefix(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "toast_opt_prefix")) return false;
    // The result is ignored because the prefix is optional; a TOAST without a following '.' is
    // rolled back and consumes nothing.
    toast_opt_prefix_0(builder, level + 1);
    return true;
  }

  // TOAST .
  private static boolean toast_opt_prefix_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "toast_opt_prefix_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_TOAST);
    r = r && consumeToken(builder, PG_DOT);
    // With no pin, a failed DOT undoes the consumed TOAST token.
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT
  //   | UPDATE [ OF column_list ]
  //   | DELETE
  //   | TRUNCATE
  static boolean trigger_event(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_INSERT);
    // UPDATE is tried after INSERT, and its optional OF part never makes this branch fail once
    // UPDATE is read.
    if (!r) r = trigger_event_1(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_DELETE);
    if (!r) r = consumeToken(builder, PG_TRUNCATE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // UPDATE [ OF column_list ]
  private static boolean trigger_event_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_UPDATE);
    r = r && trigger_event_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [ OF column_list ]
  private static boolean trigger_event_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_1_1")) return false;
    // The result is ignored because the OF part is optional. OF without a valid column list is
    // rolled back, leaving OF unconsumed.
    trigger_event_1_1_0(builder, level + 1);
    return true;
  }

  // OF column_list
  private static boolean trigger_event_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_1_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_OF);
    r = r && PgGeneratedParser.column_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // trigger_event ( OR trigger_event )*
  static boolean trigger_event_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_list")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = trigger_event(builder, level + 1);
    p = r; // pin = 1
    r = r && trigger_event_list_1(builder, level + 1);
    // With pin 1, once the first event matches, a broken tail is reported as an error and the
    // method still returns true, so callers do not backtrack over the events already read.
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // ( OR trigger_event )*
  private static boolean trigger_event_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_list_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!trigger_event_list_1_0(builder, level + 1)) break;
      // This stops the loop when an iteration consumed nothing, so an element that matches empty
      // input cannot spin forever.
      if (!empty_element_parsed_guard_(builder, "trigger_event_list_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  // OR trigger_event
  private static boolean trigger_event_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_OR);
    // A dangling OR pins this section, so "INSERT OR" reports a missing event instead of leaving
    // OR for the caller.
    p = r; // pin = 1
    r = r && trigger_event(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN '(' value_expression ')'
  static boolean trigger_when_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_when_clause")) return false;
    if (!nextTokenIs(builder, PG_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_WHEN);
    p = r; // pin = 1
    // A missing '(' is recorded as an error without stopping the parse, so the expression and ')'
    // are still tried.
    r = r && report_error_(builder, consumeToken(builder, PG_LEFT_PAREN));
    // This runs even when '(' was missing because `r` comes last, so a bad or absent expression
    // still gets its own error once WHEN has pinned the clause.
    r = p && report_error_(builder, PgExpressionParsing.value_expression(builder, level + 1)) && r;
    // The clause still returns true when ')' is missing, because `p` is returned alongside `r`.
    r = p && consumeToken(builder, PG_RIGHT_PAREN) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON ( UPDATE | DELETE )
  //   ( CASCADE | RESTRICT | SET NULL | SET DEFAULT | NO ACTION )
  static boolean triggered_action(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "triggered_action")) return false;
    // A leading ON check avoids entering a section for input that cannot match.
    if (!nextTokenIs(builder, PG_ON)) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_ON);
    r = r && triggered_action_1(builder, level + 1);
    r = r && triggered_action_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    // With no pin, "ON UPDATE" without a following action rolls back entirely and returns false.
    return r;
  }

  // UPDATE | DELETE
  private static boolean triggered_action_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "triggered_action_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_UPDATE);
    if (!r) r = consumeToken(builder, PG_DELETE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | SET NULL | SET DEFAULT | NO ACTION
  private static boolean triggered_action_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "triggered_action_2")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_CASCADE);
    if (!r) r = consumeToken(builder, PG_RESTRICT);
    // parseTokens with pin 0 takes the pair whole or not at all, so "SET DEFAULT" is still tried
    // after "SET NULL" fails on its second token.
    if (!r) r = parseTokens(builder, 0, PG_SET, PG_NULL);
    if (!r) r = parseTokens(builder, 0, PG_SET, PG_DEFAULT);
    if (!r) r = parseTokens(builder, 0, PG_NO, PG_ACTION);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier WITH OPTIONS column_constraint*
  public static boolean type_column_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_column_definition")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, PG_COLUMN_DEFINITION, "<type column definition>");
    r = parseIdentifier(builder, level + 1);
    r = r && consumeTokens(builder, 0, PG_WITH, PG_OPTIONS);
    // Zero constraints is accepted, because the loop helper always returns true.
    r = r && type_column_definition_3(builder, level + 1);
    // Without a pin, any missing part rolls the section back and returns false, so no partial
    // column definition node is left behind.
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // column_constraint*
  private static boolean type_column_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_column_definition_3")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!column_constraint(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "type_column_definition_3", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // type_element_inner (type_element_array)*
  static boolean type_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null, "<type>");
    r = type_element_inner(builder, level + 1);
    // A recognised base type pins the element, so bad array suffixes are reported rather than
    // discarding the whole type.
    p = r; // pin = 1
    r = r && type_element_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (type_element_array)*
  private static boolean type_element_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!type_element_array(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "type_element_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // array_cardinality
  //   | ARRAY (array_cardinality)?
  public static boolean type_element_array(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_array")) return false;
    // This quick check fails on anything other than '[' or ARRAY before a marker is created.
    if (!nextTokenIs(builder, "<type>", PG_LEFT_BRACKET, PG_ARRAY)) return false;
    boolean r;
    // Each array suffix produces its own PG_TYPE_ELEMENT node.
    Marker m = enter_section_(builder, level, _LEFT_, PG_TYPE_ELEMENT, "<type>");
    r = array_cardinality(builder, level + 1);
    if (!r) r = type_element_array_1(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // ARRAY (array_cardinality)?
  private static boolean type_element_array_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_array_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_ARRAY);
    // ARRAY alone is a complete suffix, since the cardinality after it is optional.
    p = r; // pin = 1
    r = r && type_element_array_1_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (array_cardinality)?
  private static boolean type_element_array_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_array_1_1")) return false;
    array_cardinality(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // One of the built-in PostgreSQL type names; alternatives that take extra parts
  // are parsed by the numbered helper rules.
  public static boolean type_element_general(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_general")) return false;
    boolean r;
    // The alternatives are tried in order, and the first one that matches wins. Multi-part names
    // are delegated to the numbered helpers.
    Marker m = enter_section_(builder, level, _NONE_, PG_TYPE_ELEMENT, "<type>");
    r = consumeToken(builder, PG_BIGINT);
    if (!r) r = consumeToken(builder, PG_INT8);
    if (!r) r = consumeToken(builder, PG_BIGSERIAL);
    if (!r) r = consumeToken(builder, PG_SERIAL8);
    if (!r) r = type_element_general_4(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_VARBIT);
    if (!r) r = consumeToken(builder, PG_BOOLEAN);
    if (!r) r = consumeToken(builder, PG_BOOL);
    if (!r) r = consumeToken(builder, PG_BOX);
    if (!r) r = consumeToken(builder, PG_BYTEA);
    if (!r) r = type_element_general_10(builder, level + 1);
    if (!r) r = type_element_general_11(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_CIDR);
    if (!r) r = consumeToken(builder, PG_CIRCLE);
    if (!r) r = consumeToken(builder, PG_DATE);
    // Pin 1 means DOUBLE alone still counts as a match, with a missing PRECISION reported as an
    // error.
    if (!r) r = parseTokens(builder, 1, PG_DOUBLE, PG_PRECISION);
    if (!r) r = consumeToken(builder, PG_FLOAT8);
    if (!r) r = consumeToken(builder, PG_INET);
    if (!r) r = consumeToken(builder, PG_INTEGER);
    if (!r) r = consumeToken(builder, PG_INT2);
    if (!r) r = consumeToken(builder, PG_INT4);
    if (!r) r = consumeToken(builder, PG_INT2VECTOR);
    if (!r) r = consumeToken(builder, PG_OIDVECTOR);
    if (!r) r = consumeToken(builder, PG_PG_NODE_TREE);
    if (!r) r = type_element_general_24(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_LINE);
    if (!r) r = consumeToken(builder, PG_LSEG);
    if (!r) r = consumeToken(builder, PG_MACADDR);
    if (!r) r = consumeToken(builder, PG_MONEY);
    if (!r) r = type_element_general_29(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_PATH);
    if (!r) r = consumeToken(builder, PG_POINT);
    if (!r) r = consumeToken(builder, PG_POLYGON);
    if (!r) r = consumeToken(builder, PG_REAL);
    if (!r) r = consumeToken(builder, PG_FLOAT4);
    if (!r) r = type_element_general_35(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_SMALLINT);
    if (!r) r = consumeToken(builder, PG_INT);
    if (!r) r = consumeToken(builder, PG_SERIAL4);
    if (!r) r = consumeToken(builder, PG_SERIAL);
    if (!r) r = consumeToken(builder, PG_SMALLSERIAL);
    if (!r) r = consumeToken(builder, PG_TEXT);
    if (!r) r = type_element_general_42(builder, level + 1);
    if (!r) r = type_element_general_43(builder, level + 1);
    if (!r) r = type_element_general_44(builder, level + 1);
    if (!r) r = type_element_general_45(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_TSQUERY);
    if (!r) r = consumeToken(builder, PG_TSVECTOR);
    if (!r) r = consumeToken(builder, PG_TXID_SNAPSHOT);
    if (!r) r = consumeToken(builder, PG_UUID);
    if (!r) r = consumeToken(builder, PG_XML);
    if (!r) r = consumeToken(builder, PG_ABSTIME);
    if (!r) r = consumeToken(builder, PG_RELTIME);
    if (!r) r = consumeToken(builder, PG_NAME);
    if (!r) r = consumeToken(builder, PG_INT4RANGE);
    if (!r) r = consumeToken(builder, PG_INT8RANGE);
    if (!r) r = consumeToken(builder, PG_NUMRANGE);
    if (!r) r = consumeToken(builder, PG_TSRANGE);
    if (!r) r = consumeToken(builder, PG_TSTZRANGE);
    if (!r) r = consumeToken(builder, PG_DATERANGE);
    if (!r) r = consumeToken(builder, PG_JSON);
    if (!r) r = consumeToken(builder, PG_JSONB);
    if (!r) r = consumeToken(builder, PG_OID);
    if (!r) r = consumeToken(builder, PG_REGPROC);
    if (!r) r = consumeToken(builder, PG_REGPROCEDURE);
    if (!r) r = consumeToken(builder, PG_REGOPER);
    if (!r) r = consumeToken(builder, PG_REGOPERATOR);
    if (!r) r = consumeToken(builder, PG_REGCLASS);
    if (!r) r = consumeToken(builder, PG_REGTYPE);
    if (!r) r = consumeToken(builder, PG_REGCONFIG);
    if (!r) r = consumeToken(builder, PG_REGDICTIONARY);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // BIT type_element_general_4_1 length_definition_opt
  private static boolean type_element_general_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_general_4")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_BIT);
    p = r; // pin = 1
    // After BIT is pinned, a failure here is reported but does not stop length_definition_opt from
    // being tried.
    r = r && report_error_(builder, type_element_general_4_1(builder, level + 1));
    r = p && length_definition_opt(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    // BIT commits this alternative, so type_element_general stops trying the later type names even
    // if the rest is malformed.
    return r || p;
  }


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

  // Both keywords must match before the string is tried; if any part fails, exit_section_ rolls
  // the builder back so the caller can try its next alternative.
  private static boolean user_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    // SYSID takes a number, not a reference list like the options above it.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_IN, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_IN, PG_GROUP);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADMIN);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USER);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SYSID);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_user_reference (',' sql_user_reference)*
  static boolean user_ref_list(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once nesting level l gets too deep; every call below passes
    // l + 1 so the depth keeps growing.
    if (!recursion_guard_(b, l, "user_ref_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    // Pinned on the first reference: once it parses, this rule returns true even if a later item
    // fails, and the error stays inside the list instead of backtracking.
    p = r; // pin = 1
    r = r && user_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' sql_user_reference)*
  private static boolean user_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more repetitions, so the loop always ends by returning true, even when no comma
      // follows.
      if (!user_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, which would
      // otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "user_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' sql_user_reference
  private static boolean user_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_ref_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma: a trailing comma with no reference still counts as parsed, with an
    // error reported at the missing reference.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_USER | PG_CURRENT_USER | PG_PUBLIC | sql_user_reference
  static boolean user_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keywords are tried before the reference, so USER, CURRENT_USER and PUBLIC are never read as
    // user names.
    r = consumeToken(b, PG_USER);
    if (!r) r = consumeToken(b, PG_CURRENT_USER);
    if (!r) r = consumeToken(b, PG_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !reserved_keyword sql_type_reference
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    // The node is typed PG_TYPE_ELEMENT, and "<user type>" is the name used when reporting what
    // was expected here.
    Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<user type>");
    // Reserved keywords are rejected before any type reference is attempted.
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !reserved_keyword
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    // _NOT_ makes this a lookahead: the section consumes no tokens whatever the result.
    Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_VALIDATOR sql_function_reference | PG_NO PG_VALIDATOR
  static boolean validator_no_validator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validator_no_validator")) return false;
    // Quick check on the next token: anything but NO or VALIDATOR fails before a marker is opened.
    if (!nextTokenIs(b, "", PG_NO, PG_VALIDATOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = validator_no_validator_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, PG_NO, PG_VALIDATOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_VALIDATOR sql_function_reference
  private static boolean validator_no_validator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validator_no_validator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_VALIDATOR);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | value_expression
  static boolean value_or_token(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_token")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Identifier is tried first, so a bare identifier never reaches value_expression.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean with_incomplete(PsiBuilder b, int l) {
    // Delegates with the PG_WITH parser below as the argument.
    return PgGeneratedParser.report_incomplete(b, l + 1, with_incomplete_0_0_parser_);
  }

  // PG_WITH
  private static boolean with_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_incomplete_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_without PG_TIME PG_ZONE]
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    // Optional clause: the result is ignored and the rule always succeeds.
    with_time_zone_0(b, l + 1);
    return true;
  }

  // with_without PG_TIME PG_ZONE
  private static boolean with_time_zone_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgOtherParsing.with_without(b, l + 1);
    // Pinned on WITH or WITHOUT: a missing TIME ZONE is reported as an error, but the clause stays
    // consumed.
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, PG_TIME, PG_ZONE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_WITH simple_option list
  static boolean with_view_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_view_options")) return false;
    // Fails at once unless the next token is WITH, so nothing is entered or rolled back.
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_WITH);
    // After WITH the option list is required; a bad list is an error rather than a reason to
    // backtrack.
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_list(b, l + 1, simple_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These Parser objects wrap rule methods so they can be passed to list and recovery helpers such
  // as p_list; each adds 1 to the level.
  final static Parser with_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_incomplete_0_0(b, l + 1);
    }
  };
}
