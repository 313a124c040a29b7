package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class PgDdlParsing {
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
}
