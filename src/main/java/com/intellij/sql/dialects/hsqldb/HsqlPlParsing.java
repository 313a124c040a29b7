/*
 * Parses HSQLDB routine definitions and the procedural statements inside their bodies.
 * create_procedure_statement and create_function_statement read the name, the parameter list and
 * optional characteristics, then a body that is either an external name or a single pl_statement.
 * pl_statement tries each statement kind in turn and falls back to HsqlDmlParsing.dml_statement.
 * Blocks, IF, CASE and loops read their inner statements through pl_statement_list, which stops at
 * END, ELSE, ELSEIF, UNTIL or WHEN and skips an unparseable statement up to its semicolon. Most
 * rules pin after their leading keywords, so from then on they return true and keep errors inside
 * their own node. Expressions are parsed by HsqlExpressionParsing, and types and defaults by
 * HsqlDdlParsing.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;

/**
 * Rules of the HSQLDB routines and their procedural statements (SQL/PSM): CREATE PROCEDURE and
 * CREATE FUNCTION, compound statements, declarations, assignments, conditions, loops, CALL,
 * RETURN, SIGNAL and GET DIAGNOSTICS.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlPlParsing {

  /* ********************************************************** */
  // pl_statement, where a statement stands on its own
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_GENERAL_PL_STATEMENT, "<statement>");
    boolean r = pl_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IDENT COLON
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    // rawLookup(1) is the raw token right after the identifier, so the colon must follow with no
    // whitespace: "lbl:" is a label, but "lbl :" is not. The check runs before any marker opens,
    // so a non-label costs nothing.
    if (b.rawLookup(1) != HSQL_COLON) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_LABEL_DEFINITION, "<label definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, HSQL_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE PROCEDURE name parameter_list routine_characteristics routine_body
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    // Only CREATE is checked up front; on CREATE FUNCTION this rule fails at the second keyword.
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_PROCEDURE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_PROCEDURE);
    p = r;
    // From here each step runs whenever CREATE PROCEDURE was consumed, even after an earlier
    // failure, so a bad name still lets the parameters and body be parsed; the rule then returns
    // true with the errors inside its node.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    // routine_characteristics always returns true, so it never fails the chain.
    r = p && routine_characteristics(b, l + 1) && r;
    r = p && routine_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE FUNCTION name parameter_list returns_clause routine_characteristics routine_body
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_FUNCTION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_FUNCTION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    // RETURNS is read before the characteristics, so any later RETURNS reaches the characteristics
    // loop, which reads it as RETURNS NULL ON NULL INPUT.
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && routine_characteristics(b, l + 1) && r;
    r = p && routine_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN [parameter_definition (COMMA parameter_definition)*] RIGHT_PAREN
  private static boolean parameter_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARAMETER_LIST, null);
    boolean r, p;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    // For an empty list "()" the definitions are skipped; r is still true from LEFT_PAREN, so only
    // RIGHT_PAREN is needed.
    if (!nextTokenIsFast(b, HSQL_RIGHT_PAREN)) {
      r = parameter_definition(b, l + 1);
      while (r && consumeTokenFast(b, HSQL_COMMA)) {
        r = parameter_definition(b, l + 1);
      }
    }
    // A failed definition is reported and RIGHT_PAREN is not attempted; the list still returns
    // true once LEFT_PAREN was consumed.
    r = p && report_error_(b, r) && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IN | OUT | INOUT] name type [DEFAULT value_expression]
  private static boolean parameter_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_PARAMETER_DEFINITION, "<parameter definition>");
    boolean r, p;
    // At most one mode keyword is taken, and none is required.
    if (!consumeToken(b, HSQL_IN) && !consumeToken(b, HSQL_OUT)) consumeToken(b, HSQL_INOUT);
    r = parseIdentifier(b, l + 1);
    // The rule is pinned after the name, so a missing type is reported inside this definition and
    // the caller's comma loop goes on.
    p = r;
    r = r && HsqlDdlParsing.type_element(b, l + 1);
    // DEFAULT is optional, and the result of default_clause is ignored.
    if (r && nextTokenIsFast(b, HSQL_DEFAULT)) HsqlDdlParsing.default_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURNS (TABLE LEFT_PAREN name type (COMMA name type)* RIGHT_PAREN | type)
  private static boolean returns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, HSQL_RETURNS)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_RETURNS_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_RETURNS);
    p = r;
    if (r && consumeToken(b, HSQL_TABLE)) {
      // The columns of a returned table are read with parameter_definition, and the list needs at
      // least one column.
      r = consumeToken(b, HSQL_LEFT_PAREN) && parameter_definition(b, l + 1);
      while (r && consumeTokenFast(b, HSQL_COMMA)) {
        r = parameter_definition(b, l + 1);
      }
      r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    }
    else {
      r = r && HsqlDdlParsing.type_element(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LANGUAGE (SQL | JAVA) | [NOT] DETERMINISTIC | NO SQL | CONTAINS SQL | (READS | MODIFIES) SQL DATA | SPECIFIC name
  //   | DYNAMIC RESULT SETS number | (NEW | OLD) SAVEPOINT LEVEL | PARAMETER STYLE (JAVA | SQL)
  //   | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT)*
  private static boolean routine_characteristics(PsiBuilder b, int l) {
    while (true) {
      boolean r;
      // Characteristics come in any order and number. Each branch consumes its leading keyword in
      // the test itself, so every pass that continues has moved forward, and the loop ends at the
      // first token that starts none. LANGUAGE and PARAMETER STYLE take any identifier as their
      // value.
      if (consumeToken(b, HSQL_LANGUAGE) || consumeTokens(b, 1, HSQL_PARAMETER, HSQL_STYLE)) r = consumeIdentifier(b, l + 1);
      else if (consumeToken(b, HSQL_NOT)) r = consumeToken(b, HSQL_DETERMINISTIC);
      else if (consumeToken(b, HSQL_DETERMINISTIC)) r = true;
      else if (consumeToken(b, HSQL_NO) || consumeToken(b, HSQL_CONTAINS)) r = consumeToken(b, HSQL_SQL);
      else if (consumeToken(b, HSQL_READS) || consumeToken(b, HSQL_MODIFIES)) r = consumeTokens(b, 1, HSQL_SQL, HSQL_DATA);
      else if (consumeToken(b, HSQL_SPECIFIC)) r = parseIdentifier(b, l + 1);
      else if (consumeToken(b, HSQL_DYNAMIC)) r = consumeTokens(b, 1, HSQL_RESULT, HSQL_SETS) && parseNumber(b, l + 1);
      else if (consumeToken(b, HSQL_NEW) || consumeToken(b, HSQL_OLD)) r = consumeTokens(b, 1, HSQL_SAVEPOINT, HSQL_LEVEL);
      else if (consumeToken(b, HSQL_RETURNS)) r = consumeTokens(b, 1, HSQL_NULL, HSQL_ON, HSQL_NULL, HSQL_INPUT);
      else if (consumeToken(b, HSQL_CALLED)) r = consumeTokens(b, 1, HSQL_ON, HSQL_NULL, HSQL_INPUT);
      else return true;
      // A characteristic that is left incomplete is reported, and the loop goes on with the next
      // token.
      if (!r) report_error_(b, false);
    }
  }

  // EXTERNAL NAME string | pl_statement
  private static boolean routine_body(PsiBuilder b, int l) {
    // An external routine names its implementation by a string; otherwise the body is a single
    // pl_statement, such as a BEGIN ... END block.
    if (consumeToken(b, HSQL_EXTERNAL)) return consumeToken(b, HSQL_NAME) && parseString(b, l + 1);
    return pl_statement(b, l + 1);
  }

  /* ********************************************************** */
  // block_statement | if_statement | case_statement | loop statements | LEAVE | ITERATE | RETURN | SIGNAL | RESIGNAL
  //   | pl_set_statement | declare_statement | get_diagnostics_statement | call_statement | dml_statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_PL_STATEMENT, "<statement>");
    boolean r;
    // Alternatives are tried in this order until one succeeds, with DML last. Blocks and loops can
    // also start at a label "name:", so a labelled statement can reach several of them, but only
    // the one whose keyword follows the label completes.
    r = block_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1, HSQL_WHILE, HSQL_WHILE_LOOP_STATEMENT);
    if (!r) r = loop_statement(b, l + 1, HSQL_REPEAT, HSQL_REPEAT_LOOP_STATEMENT);
    if (!r) r = loop_statement(b, l + 1, HSQL_LOOP, HSQL_LOOP_STATEMENT);
    if (!r) r = loop_statement(b, l + 1, HSQL_FOR, HSQL_FOR_LOOP_STATEMENT);
    if (!r) r = label_statement(b, l + 1, HSQL_LEAVE, HSQL_LEAVE_STATEMENT);
    if (!r) r = label_statement(b, l + 1, HSQL_ITERATE, HSQL_ITERATE_STATEMENT);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1, HSQL_SIGNAL, HSQL_SIGNAL_STATEMENT);
    if (!r) r = signal_statement(b, l + 1, HSQL_RESIGNAL, HSQL_RESIGNAL_STATEMENT);
    if (!r) r = pl_set_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = HsqlDmlParsing.dml_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * (pl_statement SEMICOLON)* up to the END, ELSE, ELSEIF, UNTIL or WHEN that closes the list. A
   * statement that can't be parsed is skipped up to its semicolon.
   */
  private static boolean pl_statement_list(PsiBuilder b, int l) {
    // The terminators are checked before each statement, so a nested list stops at a keyword that
    // belongs to the enclosing construct: in "IF c THEN s1; ELSE s2; END IF" the list after THEN
    // ends at ELSE. An empty list is accepted, and the result is always true.
    while (!b.eof() && !at_list_end(b)) {
      if (!pl_statement(b, l + 1)) {
        // Skips to the statement's semicolon or to a terminator and marks the skipped tokens as
        // one error, so one bad statement does not end the whole block.
        Marker e = b.mark();
        while (!b.eof() && !nextTokenIsFast(b, HSQL_SEMICOLON) && !at_list_end(b)) b.advanceLexer();
        e.error("<statement> expected");
      }
      // Every statement, including a skipped one, must be followed by a semicolon; a missing one
      // is reported and parsing goes on.
      report_error_(b, consumeToken(b, HSQL_SEMICOLON));
    }
    return true;
  }

  private static boolean at_list_end(PsiBuilder b) {
    // WHEN ends the branches of a CASE statement, and UNTIL ends the body of REPEAT.
    return nextTokenIsFast(b, HSQL_END, HSQL_ELSE, HSQL_ELSEIF, HSQL_UNTIL, HSQL_WHEN);
  }

  // [label_definition] BEGIN [[NOT] ATOMIC] pl_statement_list END [label]
  private static boolean block_statement(PsiBuilder b, int l) {
    // The rule is entered at BEGIN, or at an identifier directly followed by a colon, which may
    // label the block.
    if (!nextTokenIsFast(b, HSQL_BEGIN) && b.rawLookup(1) != HSQL_COLON) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_BLOCK_STATEMENT, null);
    boolean r, p;
    label_definition(b, l + 1);
    // The rule pins only at BEGIN, so a label followed by a loop keyword makes this rule fail.
    r = consumeToken(b, HSQL_BEGIN);
    p = r;
    // NOT must be followed by ATOMIC and is reported if it is not; ATOMIC alone is optional.
    if (r && consumeToken(b, HSQL_NOT)) report_error_(b, consumeToken(b, HSQL_ATOMIC));
    else if (r) consumeToken(b, HSQL_ATOMIC);
    r = r && pl_statement_list(b, l + 1);
    r = r && consumeToken(b, HSQL_END);
    // An ending label is read only when an identifier follows END.
    if (r && nextTokenIsFast(b, HSQL_IDENT)) parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF value_expression THEN pl_statement_list (ELSEIF value_expression THEN pl_statement_list)* [ELSE pl_statement_list] END IF
  private static boolean if_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_IF)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_IF_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_IF);
    p = r;
    // Each ELSEIF adds a condition and a list. A failure anywhere skips the rest, including END
    // IF, and the pinned node still returns true.
    r = r && condition_then_list(b, l + 1);
    while (r && consumeToken(b, HSQL_ELSEIF)) {
      r = condition_then_list(b, l + 1);
    }
    if (r && consumeToken(b, HSQL_ELSE)) r = pl_statement_list(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_END, HSQL_IF);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression THEN pl_statement_list
  private static boolean condition_then_list(PsiBuilder b, int l) {
    boolean r = HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, HSQL_THEN);
    return r && pl_statement_list(b, l + 1);
  }

  // CASE [value_expression] (WHEN value_expression THEN pl_statement_list)+ [ELSE pl_statement_list] END CASE
  private static boolean case_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_CASE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CASE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_CASE);
    p = r;
    // A simple CASE reads an operand before the first WHEN, while a searched CASE starts right at
    // WHEN; the operand's result is not checked.
    if (!nextTokenIsFast(b, HSQL_WHEN)) HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && nextTokenIs(b, HSQL_WHEN);
    while (r && consumeTokenFast(b, HSQL_WHEN)) {
      r = condition_then_list(b, l + 1);
    }
    if (r && consumeToken(b, HSQL_ELSE)) r = pl_statement_list(b, l + 1);
    // The statement form closes with END CASE, unlike the bare END of a CASE expression.
    r = r && consumeTokens(b, 1, HSQL_END, HSQL_CASE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * [label_definition] WHILE value_expression DO pl_statement_list END WHILE [label]
   * | [label_definition] REPEAT pl_statement_list UNTIL value_expression END REPEAT [label]
   * | [label_definition] LOOP pl_statement_list END LOOP [label]
   * | [label_definition] FOR query_expression DO pl_statement_list END FOR [label]
   */
  private static boolean loop_statement(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    // As in block_statement, an identifier directly followed by a colon lets the rule start before
    // the loop keyword.
    if (!nextTokenIsFast(b, keyword) && b.rawLookup(1) != HSQL_COLON) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r, p;
    label_definition(b, l + 1);
    r = consumeToken(b, keyword);
    p = r;
    // Four loop forms share this rule. The keyword chooses the header read before the body (a
    // condition for WHILE, a query for FOR), the UNTIL part read after the body for REPEAT, and
    // the keyword repeated after END. For "REPEAT s; UNTIL x > 0 END REPEAT" the body list stops
    // at UNTIL because UNTIL is a list terminator.
    if (keyword == HSQL_WHILE) r = r && HsqlExpressionParsing.value_expression(b, l + 1) && consumeToken(b, HSQL_DO);
    if (keyword == HSQL_FOR) r = r && HsqlDmlParsing.query_expression(b, l + 1) && consumeToken(b, HSQL_DO);
    r = r && pl_statement_list(b, l + 1);
    if (keyword == HSQL_REPEAT) r = r && consumeToken(b, HSQL_UNTIL) && HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_END, keyword);
    if (r && nextTokenIsFast(b, HSQL_IDENT)) parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEAVE | ITERATE) label
  private static boolean label_statement(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!nextTokenIsFast(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r, p;
    r = consumeToken(b, keyword);
    p = r;
    // LEAVE and ITERATE require a label reference.
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURN [value_expression]
  private static boolean return_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_RETURN_STATEMENT, null);
    boolean r = consumeToken(b, HSQL_RETURN);
    // A value is read only when something other than a semicolon or a list terminator follows, so
    // a bare RETURN is complete; an optional TABLE keyword may come before the value.
    if (!nextTokenIsFast(b, HSQL_SEMICOLON) && !at_list_end(b)) {
      consumeToken(b, HSQL_TABLE);
      r = HsqlExpressionParsing.value_expression(b, l + 1);
    }
    // The node is closed as pinned and true is returned in every case, even when the value fails.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // (SIGNAL | RESIGNAL) [SQLSTATE [VALUE] string] [SET name OP_EQ value_expression (COMMA ...)*]
  private static boolean signal_statement(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!nextTokenIsFast(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r, p;
    r = consumeToken(b, keyword);
    p = r;
    // SQLSTATE, with an optional VALUE, takes a string. Without it, SIGNAL needs a condition name,
    // while RESIGNAL may have none.
    if (consumeToken(b, HSQL_SQLSTATE)) {
      consumeToken(b, HSQL_VALUE);
      r = parseString(b, l + 1);
    }
    else if (keyword == HSQL_SIGNAL) {
      r = parseIdentifier(b, l + 1);
    }
    // SET assigns one or more name = expression items, separated by commas.
    if (r && consumeToken(b, HSQL_SET)) {
      r = consumeIdentifier(b, l + 1) && consumeToken(b, HSQL_OP_EQ) && HsqlExpressionParsing.value_expression(b, l + 1);
      while (r && consumeTokenFast(b, HSQL_COMMA)) {
        r = consumeIdentifier(b, l + 1) && consumeToken(b, HSQL_OP_EQ) && HsqlExpressionParsing.value_expression(b, l + 1);
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET (target | LEFT_PAREN target (COMMA target)* RIGHT_PAREN) OP_EQ value_expression
  private static boolean pl_set_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PL_SET_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_SET);
    p = r;
    // The target is either one reference or a parenthesized list of references; then = and one
    // expression follow.
    if (r && consumeToken(b, HSQL_LEFT_PAREN)) {
      r = parseReference(b, l + 1, SQL_REFERENCE);
      while (r && consumeTokenFast(b, HSQL_COMMA)) {
        r = parseReference(b, l + 1, SQL_REFERENCE);
      }
      r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    }
    else {
      r = r && parseReference(b, l + 1, SQL_REFERENCE);
    }
    r = r && consumeToken(b, HSQL_OP_EQ);
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DECLARE name (COMMA name)* type [DEFAULT value_expression]
   * | DECLARE name CURSOR [WITH RETURN] FOR query_expression
   * | DECLARE name CONDITION [FOR SQLSTATE [VALUE] string]
   * | DECLARE (CONTINUE | EXIT | UNDO) HANDLER FOR condition (COMMA condition)* pl_statement
   */
  private static boolean declare_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_DECLARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DECLARE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_DECLARE);
    p = r;
    // The handler form is recognised by CONTINUE, EXIT or UNDO, which are followed by one or more
    // handler conditions and then the handler's own statement.
    if (consumeToken(b, HSQL_CONTINUE) || consumeToken(b, HSQL_EXIT) || consumeToken(b, HSQL_UNDO)) {
      r = consumeTokens(b, 1, HSQL_HANDLER, HSQL_FOR) && handler_condition(b, l + 1);
      while (r && consumeTokenFast(b, HSQL_COMMA)) {
        r = handler_condition(b, l + 1);
      }
      r = r && pl_statement(b, l + 1);
    }
    else if (b.rawLookup(2) == HSQL_CURSOR) {
      // The current token is the declared name, so rawLookup(2) is the next word when a single
      // whitespace token separates them. CURSOR there selects a cursor definition, which gets its
      // own node.
      Marker c = enter_section_(b, l, _NONE_, HSQL_CURSOR_DEFINITION, null);
      r = parseIdentifier(b, l + 1) && consumeToken(b, HSQL_CURSOR);
      if (r && consumeToken(b, HSQL_WITH)) r = consumeToken(b, HSQL_RETURN);
      r = r && consumeToken(b, HSQL_FOR) && HsqlDmlParsing.query_expression(b, l + 1);
      exit_section_(b, l, c, r, true, null);
    }
    else if (b.rawLookup(2) == HSQL_CONDITION) {
      // CONDITION, chosen the same way, may be tied to an SQLSTATE string.
      r = parseIdentifier(b, l + 1) && consumeToken(b, HSQL_CONDITION);
      if (r && consumeTokens(b, 1, HSQL_FOR, HSQL_SQLSTATE)) {
        consumeToken(b, HSQL_VALUE);
        r = parseString(b, l + 1);
      }
    }
    else {
      // Otherwise the statement declares one or more comma-separated variables.
      r = variable_definition(b, l + 1);
      while (r && consumeTokenFast(b, HSQL_COMMA)) {
        r = variable_definition(b, l + 1);
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name [type [DEFAULT value_expression]]
  private static boolean variable_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, HSQL_VARIABLE_DEFINITION, "<variable definition>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    p = r;
    // The type is skipped when a comma follows the name. For "DECLARE a, b INTEGER", a is read
    // without a type and b takes INTEGER.
    if (r && !nextTokenIsFast(b, HSQL_COMMA)) {
      r = HsqlDdlParsing.type_element(b, l + 1);
      if (r && nextTokenIsFast(b, HSQL_DEFAULT)) HsqlDdlParsing.default_clause(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQLSTATE [VALUE] string | SQLEXCEPTION | SQLWARNING | NOT FOUND | name
  private static boolean handler_condition(PsiBuilder b, int l) {
    // The condition is an SQLSTATE string, SQLEXCEPTION, SQLWARNING or NOT FOUND; any other
    // identifier is taken as a declared condition name.
    if (consumeToken(b, HSQL_SQLSTATE)) {
      consumeToken(b, HSQL_VALUE);
      return parseString(b, l + 1);
    }
    if (consumeToken(b, HSQL_SQLEXCEPTION) || consumeToken(b, HSQL_SQLWARNING)) return true;
    if (consumeToken(b, HSQL_NOT)) return consumeToken(b, HSQL_FOUND);
    return parseIdentifier(b, l + 1);
  }

  // GET DIAGNOSTICS target OP_EQ name (COMMA target OP_EQ name)*
  private static boolean get_diagnostics_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_GET)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_GET_DIAGNOSTICS_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_GET, HSQL_DIAGNOSTICS);
    p = r;
    r = r && diagnostics_item(b, l + 1);
    while (r && consumeTokenFast(b, HSQL_COMMA)) {
      r = diagnostics_item(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean diagnostics_item(PsiBuilder b, int l) {
    // Each item assigns to a reference a diagnostics item named by any identifier.
    return parseReference(b, l + 1, SQL_REFERENCE) && consumeToken(b, HSQL_OP_EQ) && consumeIdentifier(b, l + 1);
  }

  // CALL value_expression
  private static boolean call_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_CALL)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CALL_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_CALL);
    p = r;
    // Whatever follows CALL is read as one value expression, so any arguments go through the
    // expression parser.
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
