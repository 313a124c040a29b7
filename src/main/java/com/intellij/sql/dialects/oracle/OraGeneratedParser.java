/*
 * Parses Oracle scripts into PSI sections. statement is the entry point: it tries
 * OraDmlParsing.dml_statement first and SqlGeneratedParser.statement second, and it passes a
 * recovery parser whose start test accepts MERGE, TRUNCATE, RENAME and the generic statement
 * starts. The SqlParser overrides send statement, query, data type and value expression requests
 * into these rules. Every rule takes the builder b and a nesting level l, passes l + 1 to the
 * rules it calls, and fails at once when recursion_guard_ finds the level too deep.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Root parser of the Oracle dialect: a script of statements, each dispatched to the top rules of
 * the grammar (OraDmlParsing), else to those of the generic grammar, and the small rules the other
 * parsing classes share.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraGeneratedParser extends SqlParser {

  public OraGeneratedParser(SqlLanguageDialectEx language) {
    super(language);
  }

  // Each set groups a base element type with the types that extend it, so a collapsed section
  // keeps the more specific node and statements are recognized as statements.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(ORA_DML_STATEMENT, ORA_SELECT_STATEMENT, ORA_INSERT_STATEMENT, ORA_UPDATE_STATEMENT, ORA_DELETE_STATEMENT,
                      ORA_MERGE_STATEMENT, ORA_TRUNCATE_TABLE_STATEMENT, ORA_TRUNCATE_CLUSTER_STATEMENT, ORA_RENAME_STATEMENT),
    create_token_set_(ORA_QUERY_EXPRESSION, ORA_SIMPLE_QUERY_EXPRESSION, ORA_PARENTHESIZED_QUERY_EXPRESSION, ORA_UNION_EXPRESSION,
                      ORA_INTERSECT_EXPRESSION, ORA_WITH_QUERY_EXPRESSION, ORA_TABLE_EXPRESSION, ORA_JOIN_EXPRESSION,
                      ORA_PARENTHESIZED_TABLE_EXPRESSION, ORA_TABLE_REFERENCING_EXPRESSION, ORA_EXPLICIT_TABLE_EXPRESSION,
                      ORA_THE_QUERY_EXPRESSION, ORA_VALUES_EXPRESSION, ORA_FROM_ALIAS_DEFINITION, ORA_TABLE_REFERENCE),
    create_token_set_(ORA_EXPRESSION, ORA_BINARY_EXPRESSION, ORA_UNARY_EXPRESSION, ORA_BETWEEN_EXPRESSION, ORA_CASE_EXPRESSION,
                      ORA_PARENTHESIZED_EXPRESSION, ORA_FUNCTION_CALL),
  };

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return statement(b, l);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return OraDmlParsing.query_expression(b, l);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l) {
    return data_type(b, l);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean allowNested) {
    // When optional is false, a failed expression leaves an error at the current token through
    // report_error_. False is returned either way, so an optional caller can try another branch
    // without seeing an error.
    if (OraExpressionParsing.value_expression(b, l)) return true;
    if (!optional) report_error_(b, false);
    return false;
  }

  /* ********************************************************** */
  // dml_statement | the statements of the generic grammar (DDL, blocks), skipping to the next
  // statement after an error
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<statement>");
    // Oracle DML is tried before the generic grammar, so the Oracle rules build any statement that
    // both accept. The generic rules only see input that dml_statement rejected.
    r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = SqlGeneratedParser.statement(b, l + 1);
    // The section has no element type of its own (_NONE_), so the statement node comes from
    // whichever rule matched. statement_recover_parser_ is the recovery predicate that
    // exit_section_ uses for this section.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  static final Parser statement_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.statementRecover(b, l, statement_start_parser_);
    }
  };

  // True at a token that starts a statement of the grammar.
  static final Parser statement_start_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      IElementType t = b.getTokenType();
      // MERGE, TRUNCATE and RENAME are checked before the generic start test, so recovery also
      // stops at these Oracle keywords.
      return t == ORA_MERGE || t == ORA_TRUNCATE || t == ORA_RENAME || SqlGeneratedParser.statement_start_.parse(b, l);
    }
  };

  /* ********************************************************** */
  // type_name ('(' integer (',' integer)? (BYTE | CHAR)? ')')? (WITH LOCAL? TIME ZONE)?
  public static boolean data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_TYPE_ELEMENT, "<data type>");
    r = getParser(b).consumeIdentifier(b, true, false);
    // The parenthesized part is optional, but once '(' is consumed an integer is required, as in
    // NUMBER(10, 2) or VARCHAR2(20 BYTE). A comma then requires a second integer.
    if (r && consumeTokenFast(b, ORA_LEFT_PAREN)) {
      r = consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN);
      if (r && consumeTokenFast(b, ORA_COMMA)) r = consumeToken(b, SqlTokens.SQL_INTEGER_TOKEN);
      if (r && !consumeTokenFast(b, ORA_BYTE)) consumeTokenFast(b, ORA_CHAR);
      // A missing integer or ')' makes r false and records an error. With no pin, the whole type
      // section then closes as failed.
      r = report_error_(b, r && consumeToken(b, ORA_RIGHT_PAREN));
    }
    if (r && nextTokenIsFast(b, ORA_WITH)) {
      // WITH TIME ZONE is tried first, and parseTokens with pin 0 rolls back a partial match, so
      // WITH LOCAL TIME ZONE can then be tried from the same WITH. If neither matches, WITH is
      // left for the caller and r stays true.
      if (!parseTokens(b, 0, ORA_WITH, ORA_TIME, ORA_ZONE)) parseTokens(b, 0, ORA_WITH, ORA_LOCAL, ORA_TIME, ORA_ZONE);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comma_list(column_short_reference)
  public static boolean column_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, column_short_ref_parser_);
  }

  /* ********************************************************** */
  // '(' comma_list(column_long_ref) ')'
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_REFERENCE_LIST, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Once '(' is consumed the rule is pinned. For example, '(a.b,' still returns true, with
    // errors for the missing item and ')', so the caller keeps parsing.
    p = r; // pin = 1
    r = r && report_error_(b, comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_));
    // p is evaluated before r, so ')' is still consumed after a broken list.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' column_list ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_REFERENCE_LIST, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<p>> (',' <<p>>)*
  public static boolean comma_list(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item is required. Because the marker is plain, a failed first item rolls back to
    // where the list began, while zero further items is still a match.
    r = p.parse(b, l);
    r = r && comma_list_1(b, l + 1, p);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<p>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // The loop ends at the first missing comma. empty_element_parsed_guard_ also ends it when an
      // iteration did not advance, so the loop cannot spin on one position.
      if (!comma_list_1_0(b, l + 1, p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <<p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, pinned;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_COMMA);
    // The rule is pinned on the comma. In 'a, )' the comma is consumed and the item fails with an
    // error, yet true is returned; the next iteration finds no comma and ends the list.
    pinned = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, r, pinned, null);
    return r || pinned;
  }

  /* ********************************************************** */
  // !(')' | ';')
  public static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // As a recovery predicate, true means keep skipping, so an error skips up to ')' or ';' and
    // leaves that token for the enclosing rule. At end of input the token is null, which counts as
    // neither.
    return t != ORA_RIGHT_PAREN && t != ORA_SEMICOLON;
  }

  /* ********************************************************** */
  // <<p>>, kept and reported as incomplete
  public static boolean report_incomplete(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    // The error is reported only when p matched, at the position after it, and true is still
    // returned so the parsed node is kept. A failed p returns false with no error from here.
    boolean r = p.parse(b, l);
    if (r) report_error_(b, false);
    return r;
  }

  /* ********************************************************** */
  // partition_reference
  public static boolean subpartition_ref(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
  }

  static final Parser column_short_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
}
