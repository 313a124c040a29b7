package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.boolean_value;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.collation_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * Adapter so p_list can take base_type_option as a callback; it adds one to the nesting level
   * like a direct call would.
   */
  static final GeneratedParserUtilBase.Parser base_type_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return base_type_option(b, l + 1);
    }
  };

  // PG_ALIGNMENT PG_OP_EQ parse_number
  private static boolean base_type_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ALIGNMENT);
    // The option is pinned on its keyword. Once that keyword is consumed, the option counts as
    // matched even if the rest is malformed, so the enclosing list does not back off and try
    // another option.
    p = r;
    // A missing "=" is reported, but parsing goes on to the value instead of giving up.
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    // The value parser is called before "&& r", so it still runs after an earlier error.
    // Reordering this to "r && parseNumber" would skip the value as soon as "=" is missing.
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // True whenever the keyword was consumed; r alone tells the caller whether the option was
    // complete.
    return r || p;
  }

  // PG_STORAGE PG_OP_EQ storage_strategy
  private static boolean base_type_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_STORAGE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && storage_strategy(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LIKE PG_OP_EQ type_element
  private static boolean base_type_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LIKE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CATEGORY PG_OP_EQ parse_string
  private static boolean base_type_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CATEGORY);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_PREFERRED PG_OP_EQ boolean_value
  private static boolean base_type_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PREFERRED);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && boolean_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DEFAULT PG_OP_EQ value_expression
  private static boolean base_type_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DEFAULT);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_ELEMENT PG_OP_EQ type_element
  private static boolean base_type_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ELEMENT);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DELIMITER PG_OP_EQ parse_string
  private static boolean base_type_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELIMITER);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COLLATABLE PG_OP_EQ boolean_value
  private static boolean base_type_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COLLATABLE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && boolean_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<p_list base_type_option>>
  static boolean base_type_tail(PsiBuilder b, int l) {
    // Options are parsed through p_list, which handles the list syntax; each element is one pinned
    // option from above.
    return p_list(b, l + 1, base_type_option_parser_);
  }

  /* ********************************************************** */
  // PG_CASCADE |PG_RESTRICT
  static boolean cascade_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_restrict")) return false;
    // Quick reject on the lookahead token, so no section is opened unless CASCADE or RESTRICT is
    // next.
    if (!nextTokenIs(b, "", PG_CASCADE, PG_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_WITHOUT PG_FUNCTION
  //    | cast_body_clause_with
  public static boolean cast_body_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause")) return false;
    if (!nextTokenIs(b, "<cast body clause>", PG_WITH, PG_WITHOUT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CAST_BODY_CLAUSE, "<cast body clause>");
    // Pin 1 commits this alternative as soon as WITHOUT is consumed, so a WITHOUT without FUNCTION
    // is reported here rather than falling through to the WITH branch.
    boolean r = parseTokens(b, 1, PG_WITHOUT, PG_FUNCTION);
    if (!r) r = cast_body_clause_with(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_WITH PG_INOUT
  //    | PG_WITH PG_FUNCTION function_reference paren_type_element_list
  //    | with_incomplete
  static boolean cast_body_clause_with(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with")) return false;
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means WITH INOUT never commits on WITH alone. If INOUT does not follow, WITH is not
    // kept, so the WITH FUNCTION branch can still be tried.
    r = parseTokens(b, 0, PG_WITH, PG_INOUT);
    if (!r) r = cast_body_clause_with_1(b, l + 1);
    // with_incomplete goes last, so it only sees a WITH that neither full form accepted.
    if (!r) r = with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_WITH PG_FUNCTION function_reference paren_type_element_list
  private static boolean cast_body_clause_with_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_WITH, PG_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && paren_type_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PG_CHECK PG_LEFT_PAREN value_expression PG_RIGHT_PAREN (PG_NO PG_INHERIT)? constraint_attributes?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // CONSTRAINT is accepted as a first token because the constraint name is optional and comes
    // before CHECK.
    if (!nextTokenIs(b, "<constraint>", PG_CHECK, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, PG_CHECK);
    // The pin falls on CHECK, not on the name. A named constraint that turns out to be UNIQUE,
    // PRIMARY KEY or similar fails here without committing, and column_constraint can try the next
    // alternative.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    // The optional NO INHERIT always succeeds, so report_error_ here never flags it.
    r = p && report_error_(b, check_constraint_definition_5(b, l + 1)) && r;
    r = p && constraint_attributes(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_NO PG_INHERIT)?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    // With pin 0, a lone NO that is not followed by INHERIT is not kept, and the result is ignored
    // because the group is optional.
    parseTokens(b, 0, PG_NO, PG_INHERIT);
    return true;
  }

  /* ********************************************************** */
  // PG_COLLATE collation_ref
  static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, PG_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COLLATE);
    p = r;
    r = r && collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN (collation_ctor_short | collation_ctor_long) PG_RIGHT_PAREN
  static boolean collation_ctor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // The closing parenthesis is still looked for after a bad or missing body, so the parenthesis
    // pair stays balanced in the tree.
    r = r && report_error_(b, collation_ctor_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor_short | collation_ctor_long
  private static boolean collation_ctor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each form begins with its own keyword (LOCALE or LC_COLLATE), so at most one of them can
    // start. Trying the short form first does not hide the long one.
    r = collation_ctor_short(b, l + 1);
    if (!r) r = collation_ctor_long(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LC_COLLATE PG_OP_EQ parse_string PG_COMMA PG_LC_CTYPE PG_OP_EQ parse_string
  static boolean collation_ctor_long(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_long")) return false;
    if (!nextTokenIs(b, PG_LC_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LC_COLLATE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LC_CTYPE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_LOCALE PG_OP_EQ parse_string
  static boolean collation_ctor_short(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_short")) return false;
    if (!nextTokenIs(b, PG_LOCALE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LOCALE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_alias_definition (PG_COMMA column_alias_definition)*
  static boolean column_alias_body_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_body_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first alias is required. With "()" this returns false and column_alias_list reports the
    // error, then still consumes ")".
    r = column_alias_definition(b, l + 1);
    p = r;
    r = r && column_alias_body_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA column_alias_definition)*
  private static boolean column_alias_body_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_body_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_alias_body_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing. Without this check, a parser that
      // succeeded without moving forward would loop forever.
      if (!empty_element_parsed_guard_(b, "column_alias_body_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA column_alias_definition
  private static boolean column_alias_body_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_body_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma, so "a, )" keeps the comma and reports the missing alias instead of
    // leaving the comma for the caller.
    p = r;
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN column_alias_body_list PG_RIGHT_PAREN
  static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, column_alias_body_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // default_constraint_definition
  //    | column_not_null_constraint_definition
  //    | column_nullable_constraint_definition
  //    | check_constraint_definition
  //    | column_unique_constraint_definition
  //    | column_primary_key_definition
  //    | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins. A pinned alternative that has consumed its first
    // token ends the search even if its tail is malformed, so new alternatives must not share a
    // pinned leading token with an earlier one.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element collate_clause? column_definition_3
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    // Pinned on the column name: any identifier here commits to a column definition, and a bad or
    // missing type is reported, not backtracked.
    p = r;
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    // The tail is still parsed after a type or collation error, so constraints after a broken type
    // are still recognised.
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collate_clause?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    // Optional group: the result is ignored, and the method always returns true.
    collate_clause(b, l + 1);
    return true;
  }

}
