package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  // ADD ... | DROP ... | ALTER [COLUMN] ... | ... | NOT OF | owner_to_clause | rename_column_clause | rename_constraint_clause | rename_to_clause
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    // Wraps whatever alternative matches in one PG_ALTER_TABLE_INSTRUCTION node. The quoted text
    // names this rule in error messages.
    PsiBuilder.Marker m = enter_section_(b, l, 1, PG_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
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
    PsiBuilder.Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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
    Marker m = enter_section_(b, l, 0);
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

}
