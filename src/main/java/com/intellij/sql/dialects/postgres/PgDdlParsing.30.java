package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

// PostgreSQL DDL grammar rules covering operators and functions, options, owner clauses,
// parameter lists, type lists and PostGIS geometry modifiers.
public class PgDdlParsing {

  /**
   * Adapter so p_list can apply the option rule to each list item; it passes l + 1 like any other
   * nested call.
   */
  static final GeneratedParserUtilBase.Parser option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return option(b, l + 1);
    }
  };

  // ( '(' type_element (',' type_element)* ')' )?
  private static boolean operator_or_function_1_2(PsiBuilder b, int l) {
    // The inner section's result is ignored, so a missing parenthesised list still lets the outer
    // rule succeed.
    if (!recursion_guard_(b, l, "operator_or_function_1_2")) return false;
    operator_or_function_1_2_0(b, l + 1);
    return true;
  }

  // '(' type_element (',' type_element)* ')'
  private static boolean operator_or_function_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    // Pin 1: once '(' is consumed, this section reports success even if the rest fails, so errors
    // are reported here instead of trying other alternatives.
    p = r; // pin = 1
    // report_error_ records the failure but lets the following steps still run, so ',' and ')' are
    // still matched after a bad type_element.
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, operator_or_function_1_2_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // True either on a full match or once pinned; false only when '(' is absent, and then nothing
    // is consumed.
    return r || p;
  }

  // (',' type_element)?
  private static boolean operator_or_function_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1_2_0_2")) return false;
    operator_or_function_1_2_0_2_0(b, l + 1);
    return true;
  }

  // ',' type_element
  private static boolean operator_or_function_1_2_0_2_0(PsiBuilder b, int l) {
    // Pinned on the comma, so "( int, )" reports a missing type_element here.
    if (!recursion_guard_(b, l, "operator_or_function_1_2_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (OPERATOR | FUNCTION) number '(' type_element (',' type_element)? ')'
  static boolean operator_or_function_drop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop")) return false;
    // Quick check on the next token before a marker is opened; any other token fails without
    // consuming input.
    if (!nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = operator_or_function_drop_0(b, l + 1);
    // Pinned on OPERATOR or FUNCTION, so e.g. "FUNCTION 1 (int" reports the missing ')' rather
    // than letting another alternative take the keyword.
    p = r; // pin = 1
    // Each later step is wrapped in report_error_, so one missing part does not skip the parts
    // after it.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, operator_or_function_drop_4(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR | FUNCTION
  private static boolean operator_or_function_drop_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OPERATOR);
    if (!r) r = consumeToken(b, PG_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_element)?
  private static boolean operator_or_function_drop_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_4")) return false;
    operator_or_function_drop_4_0(b, l + 1);
    return true;
  }

  // ',' type_element
  private static boolean operator_or_function_drop_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_4_0")) return false;
    // No pin here: a comma with no type_element after it is rolled back, and the ')' step then
    // reports the unexpected comma.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NONE | type_element
  static boolean operator_param_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_param_prototype")) return false;
    Marker m = enter_section_(b);
    // NONE is tried before type_element, so it is taken as the keyword.
    boolean r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // operator | operatorReference
  static boolean operator_ref_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An operator token is tried first; only if it fails is the input parsed as a reference to an
    // operator.
    r = PgExpressionParsing.operator(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_column_alias_list_condition column_alias_body_list | typed_column_alias_definition (',' typed_column_alias_definition)*
  static boolean opt_typed_column_alias_body_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_typed_column_alias_body_list_0(b, l + 1);
    if (!r) r = opt_typed_column_alias_body_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_column_alias_list_condition column_alias_body_list
  private static boolean opt_typed_column_alias_body_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = simple_column_alias_list_condition(b, l + 1);
    // Once the condition passes, this branch is pinned, so the typed alternative is never tried
    // even if column_alias_body_list then fails.
    p = r; // pin = 1
    r = r && column_alias_body_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // typed_column_alias_definition (',' typed_column_alias_definition)*
  private static boolean opt_typed_column_alias_body_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = typed_column_alias_definition(b, l + 1);
    p = r; // pin = 1
    r = r && opt_typed_column_alias_body_list_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' typed_column_alias_definition)*
  private static boolean opt_typed_column_alias_body_list_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!opt_typed_column_alias_body_list_1_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "opt_typed_column_alias_body_list_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' typed_column_alias_definition
  private static boolean opt_typed_column_alias_body_list_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && typed_column_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ('=' value_expression)?
  static boolean opt_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_value")) return false;
    opt_value_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean opt_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_value_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: '=' with no value_expression after it is rolled back, and opt_value still succeeds
    // with nothing consumed.
    r = consumeToken(b, PG_OP_EQ);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('ADD'|'SET'|'DROP')? (identifier | string) string?
  static boolean option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // option_0 always returns true, so the overall result depends on option_1 and option_2. If
    // option_1 fails after a leading ADD, SET or DROP, the whole option rolls back, keyword
    // included.
    r = option_0(b, l + 1);
    r = r && option_1(b, l + 1);
    r = r && option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('ADD'|'SET'|'DROP')?
  private static boolean option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_0")) return false;
    option_0_0(b, l + 1);
    return true;
  }

  // 'ADD'|'SET'|'DROP'
  private static boolean option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADD);
    if (!r) r = consumeToken(b, PG_SET);
    if (!r) r = consumeToken(b, PG_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | string
  private static boolean option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier is tried before a string. In "SET host 'x'", host is the identifier and 'x' is
    // the trailing string.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string?
  private static boolean option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'OPTIONS' p_list<option>
  static boolean options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "options_clause")) return false;
    // Fails without opening a section unless OPTIONS is next.
    if (!nextTokenIs(b, PG_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OPTIONS);
    p = r; // pin = 1
    // Once OPTIONS is consumed the clause is pinned, so a malformed option list is reported as an
    // error and not retried elsewhere.
    r = r && PgGeneratedParser.p_list(b, l + 1, option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'OWNER' userReference
  public static boolean owner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "owner_clause")) return false;
    // Like owner_to_clause, this starts with OWNER; the caller decides which one to try.
    if (!nextTokenIs(b, PG_OWNER)) return false;
    boolean r, p;
    // The marker is done as PG_OWNER_CLAUSE only on success or once pinned.
    Marker m = enter_section_(b, l, _NONE_, PG_OWNER_CLAUSE, null);
    r = consumeToken(b, PG_OWNER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'OWNER' 'TO' userReference
  public static boolean owner_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "owner_to_clause")) return false;
    if (!nextTokenIs(b, PG_OWNER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_OWNER_TO_CLAUSE, null);
    // The pin index 1 is passed to consumeTokens, so once OWNER is matched a missing TO is
    // reported instead of failing the match.
    r = consumeTokens(b, 1, PG_OWNER, PG_TO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // valueOrToken (','  valueOrToken)*
  static boolean parameter_value_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_value_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_or_token(b, l + 1);
    // Pinned on the first value, so a dangling or bad item after a comma is reported inside this
    // list.
    p = r; // pin = 1
    r = r && parameter_value_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (','  valueOrToken)*
  private static boolean parameter_value_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_value_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!parameter_value_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "parameter_value_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ','  valueOrToken
  private static boolean parameter_value_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_value_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma, so a comma with no valueOrToken after it is reported here and not
    // rolled back.
    p = r; // pin = 1
    r = r && value_or_token(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' type_element_list ')'
  static boolean paren_type_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_type_element_list")) return false;
    // Fails without opening a section unless '(' is next.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ lets the ')' check still run after a bad type_element_list.
    r = r && report_error_(b, type_element_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // POINT | POINTZ | POINTM | POINTZM
  // | LINESTRING | LINESTRINGZ | LINESTRINGM | LINESTRINGZM
  // | POLYGON | POLYGONZ | POLYGONM | POLYGONZM
  // | MULTIPOINT| MULTIPOINTZ | MULTIPOINTM | MULTIPOINTZM
  // | MULTILINESTRING | MULTILINESTRINGZ | MULTILINESTRINGM | MULTILINESTRINGZM
  // | MULTIPOLYGON | MULTIPOLYGONZ | MULTIPOLYGONM | MULTIPOLYGONZM
  static boolean postgis_modifier(PsiBuilder b, int l) {
    // Alternatives are tried in order, and each matches a single token type; on no match the
    // marker rolls back and nothing is consumed.
    if (!recursion_guard_(b, l, "postgis_modifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_POINT);
    if (!r) r = consumeToken(b, PG_POINTZ);
    if (!r) r = consumeToken(b, PG_POINTM);
    if (!r) r = consumeToken(b, PG_POINTZM);
    if (!r) r = consumeToken(b, PG_LINESTRING);
    if (!r) r = consumeToken(b, PG_LINESTRINGZ);
    if (!r) r = consumeToken(b, PG_LINESTRINGM);
    if (!r) r = consumeToken(b, PG_LINESTRINGZM);
    if (!r) r = consumeToken(b, PG_POLYGON);
    if (!r) r = consumeToken(b, PG_POLYGONZ);
    if (!r) r = consumeToken(b, PG_POLYGONM);
    if (!r) r = consumeToken(b, PG_POLYGONZM);
    if (!r) r = consumeToken(b, PG_MULTIPOINT);
    if (!r) r = consumeToken(b, PG_MULTIPOINTZ);
    if (!r) r = consumeToken(b, PG_MULTIPOINTM);
    if (!r) r = consumeToken(b, PG_MULTIPOINTZM);
    if (!r) r = consumeToken(b, PG_MULTILINESTRING);
    if (!r) r = consumeToken(b, PG_MULTILINESTRINGZ);
    if (!r) r = consumeToken(b, PG_MULTILINESTRINGM);
    if (!r) r = consumeToken(b, PG_MULTILINESTRINGZM);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGON);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGONZ);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGONM);
    if (!r) r = consumeToken(b, PG_MULTIPOLYGONZM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( '(' postgis_modifier [further modifier arguments] ')' )?
  static boolean postgis_tail_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_tail_opt")) return false;
    // The result is ignored: a type with no parenthesised modifier is still accepted.
    postgis_tail_opt_0(b, l + 1);
    return true;
  }

  // '(' postgis_modifier [further modifier arguments] ')'
  private static boolean postgis_tail_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_tail_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    // Pinned on '(', so a missing modifier or ')' is reported here, while the remaining steps
    // still run.
    p = r; // pin = 1
    r = r && report_error_(b, postgis_modifier(b, l + 1));
    r = p && report_error_(b, postgis_tail_opt_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [further modifier arguments]
  private static boolean postgis_tail_opt_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postgis_tail_opt_0_2")) return false;
    // Further modifier arguments are optional; this step always succeeds.
    postgis_tail_opt_0_2_0(b, l + 1);
    return true;
  }

}
