package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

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
}
