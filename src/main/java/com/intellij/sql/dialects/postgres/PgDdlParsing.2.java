package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  // ALTER ATTRIBUTE attribute_name set_data? TYPE type_element collate_clause? (CASCADE | RESTRICT)?
  public static boolean alter_attribute_clause(PsiBuilder b, int l) {
    // The depth guard makes the rule fail once nesting level l exceeds the allowed limit, instead
    // of overflowing the stack.
    if (!recursion_guard_(b, l, "alter_attribute_clause")) return false;
    // This checks the first token cheaply before a section marker is opened, so input that does
    // not start with ALTER costs nothing.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, 0, PG_ALTER_ATTRIBUTE_CLAUSE, null);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_COLLATION_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_CONVERSION_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_DATABASE_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    // SET commits this alternative in the same way DROP does.
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_domain_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
