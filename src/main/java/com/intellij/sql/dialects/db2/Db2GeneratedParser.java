/*
 * Parses a DB2 script one statement at a time by trying the SQL PL, CREATE, query and DML rules in
 * a fixed order. The SqlParser overrides send the shared grammar's hooks for statements, queries,
 * data types, expressions and primaries back into the DB2 rules, so nested rules of the common
 * parser come back here. SET and the OPTIONS clause are pinned after their first token: once it is
 * consumed they keep their element and return true, with errors reported inside.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Root parser of the DB2 dialect: a script of statements, each one of the SQL PL statements
 * (Db2PlParsing), the CREATE statements of routines and types, or a query or DML statement.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2GeneratedParser extends SqlParser {

  public Db2GeneratedParser(SqlLanguageDialectEx language) {
    super(language);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return statement(builder, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    // A WITH query is tried first; the plain query expression runs only when that returns false.
    return Db2DmlParsing.with_query_expression(builder, level) || Db2DmlParsing.query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level) {
    return Db2DdlParsing.type_element(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowNested) {
    // With optional set, a missing expression returns false and reports nothing, so the caller can
    // try another form; otherwise report_error_ records an error at the current token.
    if (Db2ExpressionParsing.value_expression(builder, level)) return true;
    if (!optional) report_error_(builder, false);
    return false;
  }

  /**
   * The shared expression rules reach the primaries through here: DB2's special registers come
   * before literals, references and calls.
   */
  @Override
  public boolean parseLiteralReferenceOrFunction(PsiBuilder builder, int level, boolean optional) {
    // special_register returns false at once unless the next token is CURRENT, so CURRENT DATE
    // becomes one DB2_SPECIAL_LITERAL before the shared literal, reference and call rules see the
    // CURRENT token.
    return Db2ExpressionParsing.special_register(builder, level) || super.parseLiteralReferenceOrFunction(builder, level, optional);
  }

  // Three families, handed out by getExtendsTokenSets: statement types, expression types and
  // query-expression types. SQL_PARENTHESIZED_EXPRESSION sits in both the expression and the query
  // set.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(SqlCompositeElementTypes.SQL_STATEMENT, SqlCompositeElementTypes.SQL_SELECT_STATEMENT,
                      SqlCompositeElementTypes.SQL_INSERT_STATEMENT, SqlCompositeElementTypes.SQL_UPDATE_STATEMENT,
                      SqlCompositeElementTypes.SQL_DELETE_STATEMENT, SqlCompositeElementTypes.SQL_SET_STATEMENT,
                      SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT,
                      SqlCompositeElementTypes.SQL_DECLARE_STATEMENT, SqlCompositeElementTypes.SQL_IF_STATEMENT,
                      SqlCompositeElementTypes.SQL_CASE_STATEMENT, SqlCompositeElementTypes.SQL_LOOP_STATEMENT,
                      SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT, SqlCompositeElementTypes.SQL_CREATE_STATEMENT,
                      SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT,
                      DB2_CREATE_TYPE_STATEMENT),
    create_token_set_(SqlCompositeElementTypes.SQL_EXPRESSION, SqlCompositeElementTypes.SQL_BINARY_EXPRESSION,
                      SqlCompositeElementTypes.SQL_UNARY_EXPRESSION, SqlCompositeElementTypes.SQL_BETWEEN_EXPRESSION,
                      SqlCompositeElementTypes.SQL_CASE_EXPRESSION, SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION,
                      SqlCompositeElementTypes.SQL_FUNCTION_CALL, SqlCompositeElementTypes.SQL_SPECIAL_LITERAL),
    create_token_set_(SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_UNION_EXPRESSION,
                      SqlCompositeElementTypes.SQL_INTERSECT_EXPRESSION, SqlCompositeElementTypes.SQL_JOIN_EXPRESSION,
                      SqlCompositeElementTypes.SQL_VALUES_EXPRESSION, SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION,
                      SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION),
  };

  /* ********************************************************** */
  // general_pl_statement | create_statement | select_statement | insert_statement | update_statement
  //   | delete_statement | set_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _NONE_ gives the section no element type of its own, so the winning alternative builds the
    // element; "<statement>" names what was expected in error messages.
    Marker m = enter_section_(b, l, _NONE_, "<statement>");
    // The first success wins, so order matters: a pinned rule such as set_statement returns true
    // as soon as its first token is consumed, even when the rest is broken.
    r = Db2PlParsing.general_pl_statement(b, l + 1);
    if (!r) r = create_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.select_statement(b, l + 1);
    if (!r) r = SqlGeneratedParser.insert_statement(b, l + 1);
    if (!r) r = SqlGeneratedParser.update_statement(b, l + 1);
    if (!r) r = SqlGeneratedParser.delete_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    // the rest of a broken statement, up to the next separator, goes into one error element
    exit_section_(b, l, m, r, false, SqlGeneratedParser.statement_recover_);
    return r;
  }

  /* ********************************************************** */
  // The mapping forms come first: their second word would otherwise be read as a routine or type
  // name.
  static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // The CREATE check lets every other statement leave before six alternatives are tried; no
    // section is opened here, so the winning alternative's element stands for the statement.
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r;
    r = Db2PlParsing.create_function_mapping_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_type_mapping_statement(b, l + 1);
    if (!r) r = Db2PlParsing.nodef_create_type_mapping_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_function_statement(b, l + 1);
    if (!r) r = Db2PlParsing.create_type_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // SET set_assignment (COMMA set_assignment)*
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_STATEMENT, null);
    r = consumeToken(b, DB2_SET);
    // Pinned after SET: the element is kept and true returned even when no assignment follows,
    // rather than backtracking to other statement forms.
    p = r; // pin = 1
    r = r && set_assignment(b, l + 1);
    // Each comma needs another assignment; SET a = 1, b = 2 makes two DB2_SET_ASSIGNMENT elements,
    // and a failed one ends the loop.
    while (r && consumeTokenFast(b, DB2_COMMA)) {
      r = set_assignment(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (variable | LEFT_PAREN variable (COMMA variable)* RIGHT_PAREN) OP_EQ value_expression
  static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_ASSIGNMENT, "<assignment>");
    // The parenthesized form gives several targets one expression, as in (a, b) = expr; a missing
    // closing parenthesis leaves r false, so nothing is pinned.
    if (nextTokenIs(b, DB2_LEFT_PAREN)) {
      r = consumeToken(b, DB2_LEFT_PAREN) && set_target(b, l + 1);
      while (r && consumeTokenFast(b, DB2_COMMA)) {
        r = set_target(b, l + 1);
      }
      r = r && consumeToken(b, DB2_RIGHT_PAREN);
    }
    else {
      r = set_target(b, l + 1);
    }
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, DB2_OP_EQ));
    // The expression is still tried when '=' is missing: report_error_ returns its argument, so r
    // is false but p is true. SET x 5 reports the missing '=' and still parses 5 as the value.
    r = p && Db2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // a variable, a host variable or parameter, or a qualified name such as NEW.column
  static boolean set_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_target")) return false;
    // addVariant runs only on failure and records <variable> as what was expected here.
    if (getParser(b).parseParameterOrVariableReference(b, false)) return true;
    addVariant(b, "<variable>");
    return false;
  }

  /* ********************************************************** */
  // OPTIONS LEFT_PAREN <<p>> (COMMA <<p>>)* RIGHT_PAREN
  public static boolean with_options_clause(PsiBuilder b, int l, Parser _p) {
    // The caller passes _p, the rule for one option, so each statement checks its own option
    // syntax inside the shared OPTIONS ( ... ) frame.
    if (!recursion_guard_(b, l, "with_options_clause")) return false;
    if (!nextTokenIs(b, DB2_OPTIONS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_OPTIONS_CLAUSE, null);
    r = consumeTokens(b, 1, DB2_OPTIONS, DB2_LEFT_PAREN);
    p = r; // pin = 1
    r = r && _p.parse(b, l);
    while (r && consumeTokenFast(b, DB2_COMMA)) {
      r = _p.parse(b, l);
    }
    // If an option failed, report_error_ records it and returns false, so the closing parenthesis
    // is not consumed; the element is still kept while p is true.
    r = p && report_error_(b, r) && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
