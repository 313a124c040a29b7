package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  /**
   * Adapts attribute_definition to the Parser callback required by p_list. The extra l + 1 keeps
   * depth accounting consistent with a direct call.
   */
  static final GeneratedParserUtilBase.Parser attribute_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.attribute_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser simple_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.simple_option(b, l + 1);
    }
  };

  /**
   * Rule: ATTRIBUTE definition.
   */
  public static boolean attribute_definition(PsiBuilder b, int l) {
    // Every rule starts with this depth check and passes l + 1 down. Deeply nested input fails the
    // rule instead of overflowing the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "attribute_definition")) return false;
    // On failure (r false, no pin) the section is rolled back, so callers can try another rule
    // from the same position.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ATTRIBUTE_DEFINITION, "<attribute definition>");
    boolean r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // collate_clause?
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "attribute_definition_2")) return false;
    // Optional part: the result is ignored, and the helper returns true whether or not a COLLATE
    // clause follows.
    collate_clause(b, l + 1);
    return true;
  }

  // list of attribute_definition
  static boolean attr_definition_list(PsiBuilder b, int l) {
    // Delegates separators and repetition to p_list. Each element is one attribute_definition.
    return PgGeneratedParser.p_list(b, l + 1, attribute_definition_parser_);
  }

  /**
   * Rule: ALTER VIEW instruction.
   */
  public static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction")) return false;
    // Alternatives are tried in order. Simple clauses such as RENAME TO come before the pinned
    // ALTER COLUMN form.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter view instruction>");
    boolean r = rename_to_clause(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = set_reset_option_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER COLUMN? reference (DROP DEFAULT|SET DEFAULT value_expression)
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ALTER);
    // Pinned on ALTER. Once it is consumed, this alternative owns the input, and the remaining
    // alternatives in alter_view_instruction are skipped even if the rest fails.
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, alter_view_instruction_1_1(b, l + 1));
    // Because the call comes before "&& r", the column reference is still parsed after a missing
    // or malformed COLUMN part, so one error does not hide the rest of the clause.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_view_instruction_1_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when pinned tells the enclosing choice that this branch matched, even with
    // reported errors.
    return r || p;
  }

  // COLUMN?
  private static boolean alter_view_instruction_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_COLUMN);
    return true;
  }

  // DROP DEFAULT|SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // With pin 1, a matched DROP commits the alternative. "DROP" without DEFAULT is reported as an
    // error but still returns true, so the SET DEFAULT branch is not tried.
    boolean r = PgGeneratedParserUtil.parseTokens(b, 1, PG_DROP, PG_DEFAULT);
    if (!r) r = alter_view_instruction_1_3_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_instruction_1_3_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned after SET: "SET" with no DEFAULT is reported as an error rather than rolled back. The
    // value expression is only parsed when both keywords matched.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_SET, PG_DEFAULT);
    boolean p = r;
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Rule: ALTER VIEW statement
   */
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement")) return false;
    // Cheap look-ahead: returns before creating a marker when the input cannot start this
    // statement.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ALTER_VIEW_STATEMENT, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ALTER);
    r = r && alter_view_statement_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    // Pin point: once ALTER [MATERIALIZED] VIEW has matched, the statement is committed. Later
    // failures are reported as errors inside this node, and returning r || p keeps other statement
    // rules from being tried. If VIEW is missing, p stays false and the section is rolled back so
    // another ALTER rule can match.
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, alter_view_statement_3(b, l + 1));
    // Each later step is guarded by p rather than r, so the view reference and instruction are
    // still attempted after an earlier error. report_error_ records the failure without stopping
    // the sequence.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.view_ref(b, l + 1)) && r;
    r = p && alter_view_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED?
  private static boolean alter_view_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement_1")) return false;
    // MATERIALIZED is optional, so the same rule covers plain and materialized views.
    PgGeneratedParserUtil.consumeToken(b, PG_MATERIALIZED);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_view_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement_3")) return false;
    // IF EXISTS is optional. This wrapper always returns true.
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * Rule: argument mode for function
   */
  static boolean argmode(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "argmode")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Exactly one mode keyword is consumed. If none matches, the section is rolled back and false
    // is returned.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_IN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OUT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INOUT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_VARIADIC);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: array dimensionality definition
   */
  static boolean array_cardinality(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_cardinality")) return false;
    // Look-ahead on '[' avoids a marker when no array suffix follows.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_BRACKET);
    // The size is optional, so both "[]" and "[10]" are accepted.
    r = r && array_cardinality_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_BRACKET);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER?
  private static boolean array_cardinality_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_cardinality_1")) return false;
    // Result ignored: a missing number is not an error here.
    PgGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /**
   * Rule: optional AS ASSIGNMENT|AS IMPLICIT marker
   */
  static boolean as_assignment_or_implicit(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "as_assignment_or_implicit")) return false;
    // Always succeeds. A missing marker leaves the input unconsumed.
    as_assignment_or_implicit_0(b, l + 1);
    return true;
  }

  // AS ASSIGNMENT|AS IMPLICIT
  private static boolean as_assignment_or_implicit_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "as_assignment_or_implicit_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Pin 0 makes this all-or-nothing: a lone AS rolls back, so "AS IMPLICIT" can still be tried
    // next. The whole marker is optional (see as_assignment_or_implicit).
    boolean r = PgGeneratedParserUtil.parseTokens(b, 0, PG_AS, PG_ASSIGNMENT);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_AS, PG_IMPLICIT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: ASC|DESC marker
   */
  static boolean asc_desc(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "asc_desc")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ASC, PG_DESC)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Only one of ASC or DESC is consumed, never both.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ASC);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DESC);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: attribute name
   */
  static boolean attribute_name(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }

  /**
   * Rule: attribute option
   */
  static boolean attribute_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "attribute_option")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_N_DISTINCT, PG_N_DISTINCT_INHERITED)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_N_DISTINCT_INHERITED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_N_DISTINCT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Rule: list of attribute options
   */
  static boolean attribute_option_list(PsiBuilder b, int l) {
    // Each list element is parsed as a simple_option via simple_option_parser_.
    return PgGeneratedParser.p_list(b, l + 1, simple_option_parser_);
  }

  /**
   * Rule: authorization_clause
   */
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "authorization_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_AUTHORIZATION)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_AUTHORIZATION_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_AUTHORIZATION);
    // Pinned on AUTHORIZATION: a missing user reference is reported as an error, but the clause
    // still counts as matched.
    boolean p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Rule: base type definition option
   */
  public static boolean base_type_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_BASE_TYPE_OPTION, "<base type option>");
    // Ordered choice. The first alternative that matches or pins wins, so each keyword must belong
    // to exactly one alternative.
    boolean r = base_type_option_0(b, l + 1);
    if (!r) r = base_type_option_1(b, l + 1);
    if (!r) r = base_type_option_2(b, l + 1);
    if (!r) r = base_type_option_3(b, l + 1);
    if (!r) r = base_type_option_4(b, l + 1);
    if (!r) r = base_type_option_5(b, l + 1);
    if (!r) r = base_type_option_6(b, l + 1);
    if (!r) r = base_type_option_7(b, l + 1);
    // PASSEDBYVALUE is a bare flag with no '=' value.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PASSEDBYVALUE);
    if (!r) r = base_type_option_9(b, l + 1);
    if (!r) r = base_type_option_10(b, l + 1);
    if (!r) r = base_type_option_11(b, l + 1);
    if (!r) r = base_type_option_12(b, l + 1);
    if (!r) r = base_type_option_13(b, l + 1);
    if (!r) r = base_type_option_14(b, l + 1);
    if (!r) r = base_type_option_15(b, l + 1);
    if (!r) r = base_type_option_16(b, l + 1);
    if (!r) r = base_type_option_17(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INPUT '=' function reference
  private static boolean base_type_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_INPUT);
    // Pinned on the option keyword: "INPUT" without '=' or a function is reported here. The
    // remaining base_type_option alternatives are not tried.
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // Runs even when '=' was missing, so "INPUT fn" still yields a function reference.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OUTPUT '=' function reference
  private static boolean base_type_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OUTPUT);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RECEIVE '=' function reference
  private static boolean base_type_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RECEIVE);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEND '=' function reference
  private static boolean base_type_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SEND);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPMOD_IN '=' function reference
  private static boolean base_type_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPMOD_IN);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPMOD_OUT '=' function reference
  private static boolean base_type_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPMOD_OUT);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANALYZE '=' function reference
  private static boolean base_type_option_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // ANALYZE is matched through analyze_keyword rather than a single token type.
    boolean r = PgGeneratedParser.analyze_keyword(b, l + 1);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTERNALLENGTH '=' (number | VARIABLE)
  private static boolean base_type_option_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_7")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_INTERNALLENGTH);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // Accepts either a number literal or the VARIABLE keyword after '='.
    r = p && base_type_option_7_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | VARIABLE
  private static boolean base_type_option_7_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "base_type_option_7_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_VARIABLE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
