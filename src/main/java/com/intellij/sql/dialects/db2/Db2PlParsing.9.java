package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {
  private static boolean procedure_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    // The depth l grows by one on each nested call. The guard returns false when the nesting is
    // too deep, and every method here checks it first.
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    // The comma pins this element. For "a, " with no definition after the comma, the element still
    // returns true with an error, so the comma is kept rather than rolled back.
    p = r;
    r = r && procedure_parameter_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER (TYPE <server type> [VERSION <server version> [WRAPPER <wrapper reference>]] | <server reference>)
  static boolean remote_server(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server")) return false;
    if (!nextTokenIs(b, DB2_SERVER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SERVER);
    r = r && remote_server_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <server type> [VERSION <server version> [WRAPPER <wrapper reference>]] | <server reference>
  private static boolean remote_server_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The TYPE form is tried first. Input that does not start with TYPE and a server type is
    // parsed as a server reference instead.
    r = remote_server_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <server type> [VERSION <server version> [WRAPPER <wrapper reference>]]
  private static boolean remote_server_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TYPE);
    r = r && server_type(b, l + 1);
    r = r && remote_server_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION <server version> [WRAPPER <wrapper reference>]]
  private static boolean remote_server_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2")) return false;
    // The optional part's result is ignored. A failed inner attempt rolls back to its marker, so
    // this always returns true with nothing consumed.
    remote_server_1_0_2_0(b, l + 1);
    return true;
  }

  // VERSION <server version> [WRAPPER <wrapper reference>]
  private static boolean remote_server_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VERSION);
    r = r && server_version(b, l + 1);
    // WRAPPER may appear only after VERSION. "TYPE x WRAPPER w" leaves WRAPPER unconsumed for the
    // caller.
    r = r && remote_server_1_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WRAPPER <wrapper reference>]
  private static boolean remote_server_1_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2_0_2")) return false;
    remote_server_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // WRAPPER <wrapper reference>
  private static boolean remote_server_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WRAPPER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPEAT <block statement list> <until clause> END REPEAT [<label reference>]
  public static boolean repeat_loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repeat_loop_statement")) return false;
    if (!nextTokenIs(b, DB2_REPEAT)) return false;
    boolean r, p;
    // The node is typed DB2_LOOP_STATEMENT, not a REPEAT-specific type.
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_REPEAT);
    // Once REPEAT is consumed the rule is pinned, and the statement counts as matched even if the
    // rest is missing. The errors are recorded inside the DB2_LOOP_STATEMENT node and the method
    // returns true through r || p.
    p = r;
    r = r && report_error_(b, block_statement_list(b, l + 1));
    // Each later part is written as p && call && r, so the call still runs after an earlier part
    // failed. This lets the parser go on to the UNTIL clause and END REPEAT for recovery instead
    // of stopping at the first error.
    r = p && report_error_(b, until_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_REPEAT)) && r;
    r = p && repeat_loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<label reference>]
  private static boolean repeat_loop_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repeat_loop_statement_5")) return false;
    // The closing label is optional and parsed only as a reference. Nothing here checks it against
    // a label before REPEAT.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' [DEFAULT <string>] | SQLCODE (INTEGER | INT) [DEFAULT <number>]
  static boolean return_codes_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration")) return false;
    // This is a cheap early exit: unless the next token is SQLCODE or SQLSTATE, neither branch can
    // match.
    if (!nextTokenIs(b, "", DB2_SQLCODE, DB2_SQLSTATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SQLSTATE branch is tried first. If it fails, its marker is rolled back, so the SQLCODE
    // branch starts from the same token.
    r = return_codes_declaration_0(b, l + 1);
    if (!r) r = return_codes_declaration_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' [DEFAULT <string>]
  private static boolean return_codes_declaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLSTATE);
    r = r && return_codes_declaration_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    // The length must be the literal text "5", so SQLSTATE CHAR(6) or CHAR(n) does not match this
    // branch.
    r = r && consumeToken(b, "5");
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && return_codes_declaration_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER | CHAR
  private static boolean return_codes_declaration_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CHARACTER);
    if (!r) r = consumeToken(b, DB2_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DEFAULT <string>]
  private static boolean return_codes_declaration_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0_5")) return false;
    return_codes_declaration_0_5_0(b, l + 1);
    return true;
  }

  // DEFAULT <string>
  private static boolean return_codes_declaration_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLCODE (INTEGER | INT) [DEFAULT <number>]
  private static boolean return_codes_declaration_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLCODE);
    r = r && return_codes_declaration_1_1(b, l + 1);
    r = r && return_codes_declaration_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTEGER | INT
  private static boolean return_codes_declaration_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INTEGER);
    if (!r) r = consumeToken(b, DB2_INT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DEFAULT <number>]
  private static boolean return_codes_declaration_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1_2")) return false;
    return_codes_declaration_1_2_0(b, l + 1);
    return true;
  }

  // DEFAULT <number>
  private static boolean return_codes_declaration_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURN [<return value>]
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, DB2_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_RETURN_STATEMENT, null);
    r = consumeToken(b, DB2_RETURN);
    p = r;
    // RETURN alone is complete, because the return value is optional.
    r = r && return_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<return value>]
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    return_statement_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <return value> ::= !(WITH | SELECT | VALUES) <value expression> | <with query expression> | <query expression>
  private static boolean return_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead keeps a query from being taken as a value expression. Text starting with WITH
    // falls through to with_query_expression, and text starting with SELECT or VALUES falls
    // through to query_expression.
    r = return_statement_1_0_0(b, l + 1);
    // WITH queries are tried before plain query expressions, and the first branch that succeeds
    // wins.
    if (!r) r = Db2DmlParsing.with_query_expression(b, l + 1);
    if (!r) r = Db2DmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(WITH | SELECT | VALUES) <value expression>
  private static boolean return_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = return_statement_1_0_0_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(WITH | SELECT | VALUES)
  private static boolean return_statement_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0_0")) return false;
    boolean r;
    // The _NOT_ section is a negative lookahead. It only tests, so no token matched inside it
    // stays consumed, and it succeeds only when none of WITH, SELECT or VALUES comes next.
    Marker m = enter_section_(b, l, _NOT_);
    r = !return_statement_1_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WITH | SELECT | VALUES
  private static boolean return_statement_1_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_SELECT);
    if (!r) r = consumeToken(b, DB2_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURNS (<table type element> | <data type> [CAST FROM <data type>] [AS LOCATOR])
  public static boolean returns_ex_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause")) return false;
    if (!nextTokenIs(b, DB2_RETURNS)) return false;
    boolean r, p;
    // The node is pinned on RETURNS, so a missing type still produces a DB2_RETURNS_CLAUSE node
    // with an error, and the method returns true.
    Marker m = enter_section_(b, l, _NONE_, DB2_RETURNS_CLAUSE, null);
    r = consumeToken(b, DB2_RETURNS);
    p = r;
    r = r && returns_ex_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <table type element> | <data type> [CAST FROM <data type>] [AS LOCATOR]
  private static boolean returns_ex_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table type element is tried before a plain data type, so input that fits the table form
    // never reaches the data type branch.
    r = table_type_element(b, l + 1);
    if (!r) r = returns_ex_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <data type> [CAST FROM <data type>] [AS LOCATOR]
  private static boolean returns_ex_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.type_element(b, l + 1);
    // CAST FROM must come before AS LOCATOR when both are present. The reverse order leaves CAST
    // unconsumed.
    r = r && returns_ex_clause_1_1_1(b, l + 1);
    r = r && returns_ex_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CAST FROM <data type>]
  private static boolean returns_ex_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1_1")) return false;
    returns_ex_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // CAST FROM <data type>
  private static boolean returns_ex_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_CAST, DB2_FROM);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS LOCATOR]
  private static boolean returns_ex_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1_2")) return false;
    // AS LOCATOR is optional, and the result of parseTokens is ignored.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // <identifier> [/<identifier>]
  static boolean server_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && server_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [/<identifier>]
  private static boolean server_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_type_1")) return false;
    server_type_1_0(b, l + 1);
    return true;
  }

  // /<identifier>
  private static boolean server_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_type_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DB2_DIVIDE is the slash between the two identifiers, as in "A/B". A slash with no identifier
    // after it rolls back, leaving the slash for the caller.
    r = consumeToken(b, DB2_DIVIDE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <string>|<dot ints token>|<float>|<number>
  static boolean server_version(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_version")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins: a string, then a dot-ints
    // token, then a float, then a plain number.
    r = parseString(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DOT_INTS_TOKEN);
    if (!r) r = parseFloat(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <identifier>
  public static boolean simple_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_variable_definition")) return false;
    boolean r;
    // The quoted name is the label used for this rule when the identifier is missing.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<simple variable definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
}
