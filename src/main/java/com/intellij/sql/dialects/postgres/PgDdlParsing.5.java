package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Parser rules for PostgreSQL DDL statements.
 */
public class PgDdlParsing {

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

}
