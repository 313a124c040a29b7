package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HsqlDdlParsing {
  // check_clause
  //   ::= HSQL_CHECK HSQL_LEFT_PAREN value_expression HSQL_RIGHT_PAREN
  static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, HSQL_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, HSQL_CHECK);
    p = r; // pin = 1
    // The pin at CHECK means a missing parenthesis or expression is reported as an error rather
    // than failing the rule, so "CHECK" alone still produces a check clause with an error marker.
    r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r = p && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true once pinned keeps callers from trying alternatives after CHECK was consumed;
    // error recovery happens inside this section instead.
    return r || p;
  }

  // check_constraint_definition
  //   ::= <constraint> check_clause constraint_characteristic_clause
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // The lookahead accepts either CHECK or CONSTRAINT because the constraint name prefix is
    // optional; any other token rejects the rule without creating a marker.
    if (!nextTokenIs(b, "<constraint>", HSQL_CHECK, HSQL_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    // Pinned only after both the optional name and the check clause succeed, so a bare CONSTRAINT
    // name followed by something else fails and lets other constraint definitions be tried.
    p = r; // pin = 2
    r = r && constraint_characteristic_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // collate_clause
  //   ::= HSQL_COLLATE collation_reference
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, HSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_COLLATE_CLAUSE, null);
    r = consumeToken(b, HSQL_COLLATE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_alias_definition
  //   ::= identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, HSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column_alias_list
  //   ::= HSQL_LEFT_PAREN column_alias_definition column_alias_list_item* HSQL_RIGHT_PAREN
  static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list_item*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_alias_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever on an element that matches empty input.
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // HSQL_COMMA column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, HSQL_COMMA);
    // Pinning on the comma means "(a, )" reports a missing alias but still counts the item, so the
    // list keeps parsing up to the closing parenthesis.
    p = r; // pin = 1
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_check_constraint_definition
  //   ::= <constraint> check_clause
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CHECK, HSQL_CONSTRAINT)) return false;
    boolean r;
    // Unlike the table-level check definition there is no pin here, so a failed check clause rolls
    // the whole section back and column_constraint moves on to the next alternative.
    Marker m = enter_section_(b, l, 0, HSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_constraint
  //   ::= column_nullable_constraint_definition|column_not_null_constraint_definition|column_check_constraint_definition|column_primary_key_definition|column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters only partly: each alternative starts with an optional CONSTRAINT name, so a
    // named constraint may be attempted by several alternatives before one matches the keyword
    // after the name.
    r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_definition
  //   ::= identifier type_element? column_definition_2
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    // Once the column name is parsed the definition is committed; a bad type or clause after it
    // becomes an error inside this column rather than a failed parse.
    p = r; // pin = 1
    // report_error_ is used here so a missing type is flagged but the remaining column clauses are
    // still parsed.
    r = r && report_error_(b, column_definition_1(b, l + 1));
    r = p && column_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    // The result is ignored because the type is optional; HSQL allows columns such as identity
    // columns to be declared without one.
    type_element(b, l + 1);
    return true;
  }

  // column_definition_2_0*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_definition_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // default_clause|HSQL_IDENTITY|generated_clause|(&(HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY) column_constraint* collate_clause?)
  private static boolean column_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    // IDENTITY is consumed as a bare keyword with no arguments, unlike generated_clause which is
    // tried next.
    if (!r) r = consumeToken(b, HSQL_IDENTITY);
    if (!r) r = generated_clause(b, l + 1);
    // This branch is last because it must only run when the next token can start a constraint; the
    // lookahead in column_definition_2_0_3_0 guarantees that before column_constraint* is
    // attempted.
    if (!r) r = column_definition_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY) column_constraint* collate_clause?
  private static boolean column_definition_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Without the lookahead this branch would match empty input (zero constraints, no collation),
    // and the loop in column_definition_2 would rely solely on the empty-element guard to stop.
    r = column_definition_2_0_3_0(b, l + 1);
    r = r && column_definition_2_0_3_1(b, l + 1);
    r = r && column_definition_2_0_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY)
  private static boolean column_definition_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3_0")) return false;
    boolean r;
    // Modifier 8 makes this an and-predicate: the keyword is only checked and the builder is
    // rewound, so column_constraint still sees the token.
    Marker m = enter_section_(b, l, 8);
    r = column_definition_2_0_3_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY
  private static boolean column_definition_2_0_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_CHECK);
    if (!r) r = consumeToken(b, HSQL_CONSTRAINT);
    if (!r) r = consumeToken(b, HSQL_FOREIGN);
    if (!r) r = consumeToken(b, HSQL_NOT);
    if (!r) r = consumeToken(b, HSQL_NULL);
    if (!r) r = consumeToken(b, HSQL_PRIMARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint*
  private static boolean column_definition_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2_0_3_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // collate_clause?
  private static boolean column_definition_2_0_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3_2")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // column_foreign_key_definition
  //   ::= <constraint> HSQL_FOREIGN HSQL_KEY foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_FOREIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // The 1 passed to consumeTokens pins after FOREIGN, so FOREIGN without KEY is reported as an
    // error inside this definition.
    r = r && consumeTokens(b, 1, HSQL_FOREIGN, HSQL_KEY);
    // pin = 2 counts the optional constraint name as element 1, so the definition is committed
    // only after FOREIGN KEY is read; a missing references clause is then an error, not a
    // rollback.
    p = r; // pin = 2
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_not_null_constraint_definition
  //   ::= <constraint> HSQL_NOT HSQL_NULL
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pinning after NOT means "NOT" without NULL is reported here instead of falling through to
    // the remaining alternatives.
    r = r && consumeTokens(b, 1, HSQL_NOT, HSQL_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_nullable_constraint_definition
  //   ::= <constraint> HSQL_NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    // NULL is tried before NOT NULL in column_constraint; a leading NOT fails this lookahead, so
    // the two do not clash.
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, HSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HSQL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_primary_key_definition
  //   ::= <constraint> HSQL_PRIMARY HSQL_KEY
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, HSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_PRIMARY, HSQL_KEY);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // common_sequence_generator_option
  //   ::= (HSQL_START HSQL_WITH number_literal)|(HSQL_INCREMENT HSQL_BY number_literal)|(HSQL_MAXVALUE number_literal|(HSQL_NO HSQL_MAXVALUE))|(common_sequence_generator_option_3_0|(HSQL_NO HSQL_MINVALUE))|common_sequence_generator_option_4
  public static boolean common_sequence_generator_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, HSQL_COMMON_SEQUENCE_GENERATOR_OPTION, "<common sequence generator option>");
    // Alternatives are tried in order and the first success wins; each begins with a distinct
    // keyword except the NO forms, which are separated by the keyword after NO.
    r = common_sequence_generator_option_0(b, l + 1);
    if (!r) r = common_sequence_generator_option_1(b, l + 1);
    if (!r) r = common_sequence_generator_option_2(b, l + 1);
    if (!r) r = common_sequence_generator_option_3(b, l + 1);
    if (!r) r = common_sequence_generator_option_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HSQL_START HSQL_WITH number_literal
  private static boolean common_sequence_generator_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means START WITH must appear in full or the option fails and the next alternative is
    // tried from the same position.
    r = consumeTokens(b, 0, HSQL_START, HSQL_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_INCREMENT HSQL_BY number_literal
  private static boolean common_sequence_generator_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HSQL_INCREMENT, HSQL_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_MAXVALUE number_literal|(HSQL_NO HSQL_MAXVALUE)
  private static boolean common_sequence_generator_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = common_sequence_generator_option_2_0(b, l + 1);
    // parseTokens rather than consumeTokens is used for the NO forms; both tokens must match or
    // the alternative fails with the builder restored by the enclosing section.
    if (!r) r = parseTokens(b, 0, HSQL_NO, HSQL_MAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_MAXVALUE number_literal
  private static boolean common_sequence_generator_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // common_sequence_generator_option_3_0|(HSQL_NO HSQL_MINVALUE)
  private static boolean common_sequence_generator_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = common_sequence_generator_option_3_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, HSQL_NO, HSQL_MINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

}
