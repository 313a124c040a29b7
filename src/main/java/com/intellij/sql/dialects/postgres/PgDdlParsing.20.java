package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.aggregate_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.collation_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 1, PG_DDL_STATEMENT, "<ddl statement>");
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_AGGREGATE_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_ATTRIBUTE_CLAUSE, null);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_CAST_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_COLLATION_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_CONVERSION_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_DATABASE_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_DROP_DOMAIN_STATEMENT, null);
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

}
