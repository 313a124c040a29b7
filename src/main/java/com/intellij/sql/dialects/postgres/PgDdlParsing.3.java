package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Parsers for PostgreSQL DDL statements. Each rule takes the builder and a nesting depth l, and
 * passes l + 1 to nested rules so that recursion_guard_ can stop runaway nesting. In the r/p
 * rules, p records that the leading keywords matched; after that the rule returns true even if
 * later parts fail, so a half-typed statement keeps its node and errors are reported inside it.
 */
public class PgDdlParsing {

  public static boolean alter_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_statement")) return false;
    // Rejects cheaply on the first token, before a marker is opened.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_ALTER_DOMAIN_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_TRIGGER_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_EXTENSION_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, null);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0, PG_ALTER_TABLE_STATEMENT, null);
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
}
