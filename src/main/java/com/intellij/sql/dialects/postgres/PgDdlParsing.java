package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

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
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_ADD_ATTRIBUTE_CLAUSE, null);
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
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_ADD_VALUE_CLAUSE, null);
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
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_ALTER_AGGREGATE_STATEMENT, null);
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

}
