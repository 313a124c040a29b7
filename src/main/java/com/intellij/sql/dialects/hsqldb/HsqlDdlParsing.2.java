package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Recursive-descent parser for HSQLDB DDL. Every rule takes the builder and a nesting level,
 * returns whether it matched, and passes l + 1 to sub-rules so recursion_guard_ can stop runaway
 * depth.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"}) public class HsqlDdlParsing {

  // HSQL_ALTER HSQL_INDEX sql_index_referenceimpl rename_to_clause
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_INDEX_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_INDEX);
    // Once ALTER INDEX is consumed the statement is committed (p): later failures are reported as
    // errors inside this node instead of letting alter_statement try another alternative.
    p = r;
    // report_error_ records a missing index name but lets parsing continue, so rename_to_clause is
    // still attempted and the tree keeps as much structure as possible.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    // Order matters: the later rule runs when p holds even if r is already false, and "&& r" keeps
    // an earlier failure from being overwritten by a later success.
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true after a committed prefix stops the caller trying other alternatives, for
    // example "ALTER INDEX x" with no RENAME still yields an ALTER INDEX node with an error.
    return r || p;
  }

  // HSQL_ALTER (HSQL_SPECIFIC)? HSQL_ROUTINE sql_any_callable_referenceimpl rename_to_clause
  public static boolean alter_routine_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_ROUTINE_STATEMENT, null);
    boolean p, r;
    r = consumeToken(b, HSQL_ALTER);
    r = r && alter_routine_statement_1(b, l + 1);
    // The pin lands after the optional SPECIFIC and the ROUTINE keyword, so "ALTER SPECIFIC"
    // without ROUTINE fails softly and lets later alternatives run.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HSQL_SPECIFIC)? HSQL_ROUTINE
  private static boolean alter_routine_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_routine_statement_1_0(b, l + 1);
    r = r && consumeToken(b, HSQL_ROUTINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HSQL_SPECIFIC)?
  private static boolean alter_routine_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement_1_0")) return false;
    // Optional token: the result is ignored and the rule always succeeds, whether SPECIFIC is
    // present or not.
    consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

  // HSQL_ALTER HSQL_SCHEMA sql_schema_referenceimpl rename_to_clause
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_SCHEMA_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER HSQL_SEQUENCE sql_sequence_referenceimpl HSQL_RESTART HSQL_WITH parseNumber
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_SEQUENCE_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_SEQUENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // -1 in consumeTokens means no pin inside this pair; RESTART and WITH are checked together and
    // a miss is reported but parsing goes on to the number.
    r = p && report_error_(b, consumeTokens(b, -1, HSQL_RESTART, HSQL_WITH)) && r;
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
    ALTER
    {
        alter_sequence_statement
        | alter_catalog_statement
        | alter_schema_statement
        | alter_domain_statement
        | alter_type_statement
        | alter_constraint_statement
        | alter_routine_statement
        | alter_table_statement
        | alter_user_statement
        | alter_index_statement
    }
  */
  // alter_sequence_statement | alter_catalog_statement | alter_schema_statement | alter_domain_statement | alter_type_statement | alter_constraint_statement | alter_routine_statement | alter_table_statement | alter_user_statement | alter_index_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    // Alternatives are tried in this order and the first match wins. Every one starts with ALTER,
    // so each relies on its own two-token prefix (or ALTER plus optional SPECIFIC ROUTINE) to
    // reject the input before committing.
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r;
    // _COLLAPSE_ drops this wrapper node when it would hold only a single child, leaving the
    // specific statement node in the tree.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_ALTER_STATEMENT, null);
    r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_catalog_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_domain_statement(b, l + 1);
    if (!r) r = alter_type_statement(b, l + 1);
    if (!r) r = alter_constraint_statement(b, l + 1);
    if (!r) r = alter_routine_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    // No pin here: if no alternative matches, the section rolls back and the caller sees false
    // with nothing consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (HSQL_ADD (table_constraint | (HSQL_COLUMN? column_definition before_column_clause? ))) | alter_column_clause | alter_drop_clause | rename_to_clause
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    // The "<alter table instruction>" string is the name shown in "expected" error messages when
    // nothing here matches.
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    boolean r;
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_column_clause(b, l + 1);
    if (!r) r = alter_drop_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HSQL_ADD (table_constraint | (HSQL_COLUMN? column_definition before_column_clause? ))
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ADD);
    r = r && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | (HSQL_COLUMN? column_definition before_column_clause? )
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // table_constraint is tried first; only when it fails is the input read as a column definition
    // with an optional COLUMN keyword.
    r = table_constraint(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_COLUMN? column_definition before_column_clause?
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_0_1_1_0(b, l + 1);
    r = r && column_definition(b, l + 1);
    r = r && alter_table_instruction_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_COLUMN?
  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1_0")) return false;
    consumeToken(b, HSQL_COLUMN);
    return true;
  }

  // before_column_clause?
  private static boolean alter_table_instruction_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1_2")) return false;
    // Optional clause: the result is ignored, so a missing BEFORE never fails the ADD column form.
    before_column_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_TABLE sql_table_referenceimpl alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_TABLE_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // After ALTER TABLE the statement is pinned; a bad or missing instruction becomes an error
    // inside the ALTER TABLE node.
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER HSQL_TYPE sql_type_referenceimpl rename_to_clause
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_TYPE_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_TYPE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER HSQL_USER sql_role_referenceimpl HSQL_SET (password_clause|initial_schema_clause)
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_USER_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_USER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HSQL_SET)) && r;
    // Exactly one of the password or initial schema clauses must follow SET; password_clause is
    // tried first.
    r = p && alter_user_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // password_clause|initial_schema_clause
  private static boolean alter_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = password_clause(b, l + 1);
    if (!r) r = initial_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( "[" parseNumber "]" )
  static boolean array_cardinality(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_cardinality")) return false;
    // Cheap look-ahead: without "[" the rule fails before opening a marker, which keeps ARRAY
    // without cardinality fast.
    if (!nextTokenIs(b, HSQL_LEFT_BRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_BRACKET);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ARRAY ( array_cardinality)?
  public static boolean array_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_type_element")) return false;
    if (!nextTokenIs(b, HSQL_ARRAY)) return false;
    // _LEFT_ wraps the node already built to the left (the element type), so "INTEGER ARRAY[5]"
    // becomes one type element containing the base type.
    Marker m = enter_section_(b, l, _LEFT_, HSQL_TYPE_ELEMENT, null);
    boolean r;
    r = consumeToken(b, HSQL_ARRAY);
    r = r && array_type_element_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( array_cardinality)?
  private static boolean array_type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_type_element_1")) return false;
    // Cardinality is optional; "ARRAY" alone is accepted.
    array_cardinality(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HSQL_AUTHORIZATION sql_role_referenceimpl
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, HSQL_AUTHORIZATION)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_AUTHORIZATION_CLAUSE, null);
    boolean p, r;
    r = consumeToken(b, HSQL_AUTHORIZATION);
    p = r;
    // The role reference is not wrapped in report_error_, but the pin on AUTHORIZATION still makes
    // the clause count as matched when the name is missing.
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HSQL_BEFORE sql_column_short_referenceimpl
  public static boolean before_column_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "before_column_clause")) return false;
    if (!nextTokenIs(b, HSQL_BEFORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_BEFORE_COLUMN_CLAUSE, null);
    boolean p, r;
    r = consumeToken(b, HSQL_BEFORE);
    p = r;
    // Pinned on BEFORE, so "BEFORE" followed by no column still returns true with an error node,
    // and the ADD column form stays accepted.
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "(" parseNumber ( HSQL_CHARACTERS| HSQL_OCTETS)? ")"
  static boolean char_length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    // A section with no element type: it only scopes error recovery and adds no node of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    // Pinned on "(": a missing number, unit or ")" is reported in place, e.g. "(10" yields an
    // error at the missing ")" instead of backtracking out of the type.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, char_length_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( HSQL_CHARACTERS| HSQL_OCTETS)?
  private static boolean char_length_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2")) return false;
    // The unit is optional; "(10)" and "(10 CHARACTERS)" both match.
    char_length_definition_2_0(b, l + 1);
    return true;
  }

  // HSQL_CHARACTERS| HSQL_OCTETS
  private static boolean char_length_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_CHARACTERS);
    if (!r) r = consumeToken(b, HSQL_OCTETS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parseString
  static boolean character_set_specification(PsiBuilder b, int l) {
    // A character set name is accepted only as a string literal handled by parseString; no
    // recursion guard is applied at this level.
    return parseString(b, l + 1);
  }

}
