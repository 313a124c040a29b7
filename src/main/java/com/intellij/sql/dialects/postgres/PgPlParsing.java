/*
 * Parses CREATE FUNCTION and the statements of PL/pgSQL by recursive descent over a PsiBuilder,
 * with each method opening and closing markers through the statically imported section helpers.
 * create_function_statement parses the header and then passes the function options to
 * parseCodeBlockLazy. That method looks ahead for LANGUAGE and, when it finds PL/pgSQL or SQL,
 * sets a builder flag so that parseCodeBodyImmediately collapses the AS body into a lazy code
 * block. Inside a body, statement_list loops over statements until a keyword in
 * STATEMENT_LIST_END, so blocks, IF, CASE, loops and exception handlers all share one list parser.
 * Most statement methods commit once their first keyword is seen and then return true, so a
 * malformed statement becomes a node with errors instead of falling through to another
 * alternative.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * CREATE FUNCTION and the statements of PL/pgSQL: blocks with their declarations and exception
 * handlers, IF, CASE, the loops, EXIT and CONTINUE, RETURN, RAISE, EXECUTE, GET DIAGNOSTICS and
 * assignments.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgPlParsing {

  /* ********************************************************** */
  // CREATE [OR REPLACE] FUNCTION function_reference parameter_list [returns_clause] <<parseCodeBlockLazy function_option+>>
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, PG_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, PG_FUNCTION);
    // Once CREATE [OR REPLACE] FUNCTION has matched, the statement is committed: exit_section_
    // keeps the node, missing parts are reported inside it, and the method returns true.
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // p, not r, leads each chain, so every later part is still tried after an earlier part failed,
    // and parsing goes on past the first error.
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    // The options go through parseCodeBlockLazy so the language flag is on while the AS body is
    // parsed. For example, in CREATE FUNCTION f() RETURNS int AS $$...$$ LANGUAGE plpgsql; the
    // forward scan finds LANGUAGE after the body, so the body still becomes a code block. Without
    // any LANGUAGE, the previous token is not DO, so the body stays a string.
    r = p && parseCodeBlockLazy(b, l + 1, function_options_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [OR REPLACE]
  static boolean or_replace(PsiBuilder b, int l) {
    // The result is ignored because the clause is optional. OR without REPLACE is not kept as a
    // partial match.
    parseTokens(b, 0, PG_OR, PG_REPLACE);
    return true;
  }

  // [RETURNS (TABLE table_element_list | [SETOF] type_element_ext)]
  private static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    // Without RETURNS the clause succeeds and creates no node.
    if (!nextTokenIsFast(b, PG_RETURNS)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_RETURNS_CLAUSE, null);
    r = consumeToken(b, PG_RETURNS);
    p = r; // pin = 1
    // After TABLE comes a column list; any other word is a type, and SETOF is handled by
    // type_element_ext.
    if (consumeTokenFast(b, PG_TABLE)) {
      r = PgDdlParsing.table_element_list(b, l + 1);
    }
    else {
      r = type_element_ext(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_option+
  private static boolean function_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_options")) return false;
    // At least one option is required; any further options are optional.
    boolean r = function_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      // The loop stops at the first token that starts no option, or when an iteration consumed
      // nothing, so a zero-width option cannot loop forever.
      if (!function_option(b, l + 1) || !empty_element_parsed_guard_(b, "function_options", c)) break;
      c = current_position_(b);
    }
    return r;
  }

  // LANGUAGE name | AS <<parseCodeBodyImmediately>> [',' string] | WINDOW | function_action | SET parameter (TO value | FROM CURRENT) | ROWS number
  private static boolean function_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option")) return false;
    boolean r;
    // A failed alternative is rolled back by exit_section_ below, so each later alternative starts
    // from the same token.
    Marker m = enter_section_(b);
    r = PgOtherParsing.language_spec(b, l + 1);
    if (!r) r = function_option_as(b, l + 1);
    if (!r) r = consumeToken(b, PG_WINDOW);
    if (!r) r = PgDdlParsing.function_action(b, l + 1);
    // ROWS counts only together with its number.
    if (!r) r = parseTokens(b, 0, PG_ROWS) && parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, PG_SET) && report_error_(b, PgOtherParsing.set_instruction(b, l + 1));
    exit_section_(b, m, null, r);
    return r;
  }

  // AS <<parseCodeBodyImmediately>> [',' string]
  private static boolean function_option_as(PsiBuilder b, int l) {
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_AS);
    p = r; // pin = 1
    // The body is collapsed into a code block only while the flag set by parseCodeBlockLazy is on;
    // the optional second string after a comma is always parsed as a plain string.
    r = r && parseCodeBodyImmediately(b, l + 1);
    if (r && consumeTokenFast(b, PG_COMMA)) r = parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' [parameter_prototype (',' parameter_prototype)*] ')'
  static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_LIST, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // An empty list such as () skips the prototypes and goes straight to the closing parenthesis.
    if (r && !nextTokenIsFast(b, PG_RIGHT_PAREN)) {
      r = report_error_(b, parameter_prototype(b, l + 1, parameter_name_parser_));
      // After a failed prototype the loop stops, and the closing parenthesis is still expected
      // below.
      while (r && consumeToken(b, PG_COMMA)) {
        r = report_error_(b, parameter_prototype(b, l + 1, parameter_name_parser_));
      }
    }
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IN | OUT | INOUT | VARIADIC] [name] type_element_ext [(DEFAULT | '=') value_expression]
  static boolean parameter_prototype(PsiBuilder b, int l, Parser name) {
    if (!recursion_guard_(b, l, "parameter_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<parameter>");
    // At most one mode keyword is taken.
    if (!consumeTokenFast(b, PG_INOUT) && !consumeTokenFast(b, PG_IN) && !consumeTokenFast(b, PG_OUT)) consumeTokenFast(b, PG_VARIADIC);
    // The name and type are tried first. If the first word has no type after it, as in (integer),
    // that pair is rolled back and the same token is parsed as the type alone.
    r = parameter_prototype_named(b, l + 1, name);
    if (!r) r = type_element_ext(b, l + 1);
    // A default may be written either as DEFAULT or as '='.
    if (r && (consumeTokenFast(b, PG_DEFAULT) || consumeTokenFast(b, PG_OP_EQ))) {
      r = value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // name type_element_ext
  private static boolean parameter_prototype_named(PsiBuilder b, int l, Parser name) {
    boolean r;
    Marker m = enter_section_(b);
    r = name.parse(b, l);
    r = r && type_element_ext(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [SETOF] type_element ['%' (TYPE | ROWTYPE)]
  static boolean type_element_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_ext")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    consumeTokenFast(b, PG_SETOF);
    r = PgDdlParsing.type_element(b, l + 1);
    // %ROWTYPE is tried without a pin, so it leaves nothing behind when ROWTYPE is absent. %TYPE
    // is then tried pinned after '%', so a lone '%' is kept and the missing TYPE is reported.
    // Examples: tbl%ROWTYPE and tbl.col%TYPE.
    if (r && nextTokenIsFast(b, PG_OP_MODULO)) {
      r = parseTokens(b, 0, PG_OP_MODULO, PG_ROWTYPE) || parseTokens(b, 1, PG_OP_MODULO, PG_TYPE);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NO] SCROLL
  static boolean no_scroll(PsiBuilder b, int l) {
    return parseTokens(b, 0, PG_NO, PG_SCROLL) || consumeToken(b, PG_SCROLL);
  }

  /* ********************************************************** */
  // INTO [STRICT] variable (',' variable)*
  static boolean pl_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_into_clause")) return false;
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_SELECT_INTO_CLAUSE, null);
    r = consumeToken(b, PG_INTO);
    p = r; // pin = 1
    // STRICT is optional and is not part of any reference.
    consumeTokenFast(b, PG_STRICT);
    // At least one target variable is required; the rest are separated by commas.
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    while (r && consumeToken(b, PG_COMMA)) {
      r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // [label_definition] (block_statement | loop_statement | while_statement | for_statement | foreach_statement)
  //   | if_statement | case_statement | exit_statement | return_statement | raise_statement | pl_execute_statement
  //   | get_diagnostics_statement | null_statement | assignment_statement
  static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Labeled forms come first, because a label can only prefix blocks and loops.
    // assignment_statement comes last, as the fallback that is tried only after every keyword form
    // has failed.
    r = labeled_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    if (!r) r = pl_execute_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = null_statement(b, l + 1);
    if (!r) r = assignment_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [label_definition] (block_statement | loop_statement | while_statement | for_statement | foreach_statement)
  private static boolean labeled_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "labeled_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If no block or loop follows the label, exit_section_ below rolls back the label together
    // with everything else.
    boolean labeled = label_definition(b, l + 1);
    r = block_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = while_statement(b, l + 1);
    if (!r) r = for_statement(b, l + 1);
    if (!r) r = foreach_statement(b, l + 1);
    if (r && labeled) {
      // the label belongs to the statement: its node starts with the label
      Marker statement = (Marker)b.getLatestDoneMarker();
      IElementType type = ((LighterASTNode)statement).getTokenType();
      statement.drop();
      m.done(type);
      return true;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // '<<' identifier '>>'
  private static boolean label_definition(PsiBuilder b, int l) {
    // '<<' and '>>' arrive as the shift operator tokens.
    if (!nextTokenIsFast(b, PG_OP_LEFT_SHIFT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OP_LEFT_SHIFT);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, PG_OP_RIGHT_SHIFT);
    exit_section_(b, m, SQL_LABEL_DEFINITION, r);
    return r;
  }

  // [label reference]: the label that END or EXIT names
  private static boolean opt_label_reference(PsiBuilder b, int l, IElementType type) {
    IElementType t = b.getTokenType();
    // No label is present before ';', before WHEN as in EXIT WHEN done, or at the end of input.
    // The result is always true because the label is optional; a failed identifier is rolled back
    // by its section.
    if (t == PG_SEMICOLON || t == PG_WHEN || t == null) return true;
    Marker m = enter_section_(b);
    boolean r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, type, r);
    return true;
  }

  /* ********************************************************** */
  // [DECLARE declaration*] BEGIN statement_list [EXCEPTION exception_handler+] END [label]
  static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    // A block starts with DECLARE or BEGIN. A DECLARE section without a following BEGIN is not
    // pinned, so it is rolled back.
    if (!nextTokenIsFast(b, PG_DECLARE, PG_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_BLOCK_STATEMENT, null);
    r = declare_section(b, l + 1);
    r = r && consumeToken(b, PG_BEGIN);
    p = r; // pin = 2
    r = r && statement_list(b, l + 1);
    r = p && report_error_(b, exception_section(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_END)) && r;
    // The optional label after END becomes a back reference.
    r = p && opt_label_reference(b, l + 1, SQL_LABEL_BACK_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DECLARE declaration*]
  private static boolean declare_section(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, PG_DECLARE)) return true;
    Marker m = enter_section_(b, l, _NONE_, PG_DECLARE_STATEMENT, null);
    consumeToken(b, PG_DECLARE);
    int c = current_position_(b);
    // Declarations are read up to BEGIN or the end of input.
    while (!nextTokenIsFast(b, PG_BEGIN) && !b.eof()) {
      // A token that starts no declaration is marked as an error and skipped, so the loop always
      // moves on.
      if (!declaration(b, l + 1)) {
        report_error_(b, false);
        b.advanceLexer();
      }
      if (!empty_element_parsed_guard_(b, "declare_section", c)) break;
      c = current_position_(b);
    }
    // The DECLARE node is always closed as a success, since errors have already been marked inside
    // it.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // name (ALIAS FOR value_expression | [NO] SCROLL CURSOR [parameter_list] (FOR | IS) query_expression
  //   | [CONSTANT] type_element_ext [COLLATE collation] [NOT NULL] [(DEFAULT | ':=' | '=') value_expression]) ';'
  private static boolean declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_VARIABLE_DEFINITION, "<declaration>");
    // The name pins the declaration. The token after it chooses the form: ALIAS, a cursor, or a
    // variable.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    if (r && consumeTokenFast(b, PG_ALIAS)) {
      r = consumeToken(b, PG_FOR) && value_expression(b, l + 1);
    }
    else if (r && (nextTokenIsFast(b, PG_CURSOR, PG_SCROLL) || nextTokenIsFast(b, PG_NO) && nextTokenAfter(b) == PG_SCROLL)) {
      no_scroll(b, l + 1);
      r = consumeToken(b, PG_CURSOR);
      if (r && nextTokenIsFast(b, PG_LEFT_PAREN)) r = parameter_list(b, l + 1);
      // The cursor query is introduced by either FOR or IS.
      r = r && (consumeToken(b, PG_FOR) || consumeToken(b, PG_IS)) && PgDmlParsing.query_expression(b, l + 1);
    }
    else if (r) {
      consumeTokenFast(b, PG_CONSTANT);
      // Example: x integer NOT NULL := 0; takes this branch. The type is integer, NOT NULL
      // follows, ':=' introduces the default 0, and then ';' is required.
      r = type_element_ext(b, l + 1);
      if (r && consumeTokenFast(b, PG_COLLATE)) r = PgGeneratedParser.collation_ref(b, l + 1);
      // The pin after NOT keeps NOT and reports a missing NULL instead of rolling back.
      if (r && nextTokenIsFast(b, PG_NOT)) r = parseTokens(b, 1, PG_NOT, PG_NULL);
      if (r && (consumeTokenFast(b, PG_DEFAULT) || consumeTokenFast(b, PG_OP_ASSIGN) || consumeTokenFast(b, PG_OP_EQ))) {
        r = value_expression(b, l + 1);
      }
    }
    // A failure in the body is reported, and the declaration must still end with ';'.
    r = p && report_error_(b, r) && consumeToken(b, PG_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [EXCEPTION (WHEN condition (OR condition)* THEN statement_list)+]
  private static boolean exception_section(PsiBuilder b, int l) {
    // Without EXCEPTION the section succeeds empty. With EXCEPTION but no WHEN it returns false,
    // and block_statement reports that.
    if (!consumeTokenFast(b, PG_EXCEPTION)) return true;
    boolean r = false;
    while (nextTokenIs(b, PG_WHEN)) {
      // Each handler gets its own node, closed as pinned, so a broken handler keeps the part
      // parsed so far.
      Marker m = enter_section_(b, l, _NONE_, PG_EXCEPTION_CLAUSE, null);
      boolean rh = consumeToken(b, PG_WHEN);
      rh = rh && exception_condition(b, l + 1);
      while (rh && consumeTokenFast(b, PG_OR)) rh = exception_condition(b, l + 1);
      rh = rh && consumeToken(b, PG_THEN);
      // The handler's statements stop at the next WHEN, because WHEN is in STATEMENT_LIST_END.
      rh = rh && statement_list(b, l + 1);
      exit_section_(b, l, m, rh, true, null);
      r = true;
    }
    return r;
  }

  // SQLSTATE string | condition name
  private static boolean exception_condition(PsiBuilder b, int l) {
    // SQLSTATE takes a string code; anything else must be a condition name.
    if (consumeTokenFast(b, PG_SQLSTATE)) return parseString(b, l + 1);
    return consumeIdentifier(b, l + 1);
  }

  // (statement ';')* up to the keyword that ends the list
  static boolean statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list")) return false;
    int c = current_position_(b);
    // The end keyword is never consumed here; the caller expects it. An empty list is valid and
    // still returns true.
    while (!b.eof() && !STATEMENT_LIST_END.contains(b.getTokenType())) {
      if (PgGeneratedParser.statement(b, l + 1)) {
        // A parsed statement must be followed by ';'; a missing one is reported, and the next
        // statement is parsed anyway.
        report_error_(b, consumeToken(b, PG_SEMICOLON));
      }
      else if (!consumeTokenFast(b, PG_SEMICOLON)) {
        report_error_(b, false);
        b.advanceLexer();
      }
      if (!empty_element_parsed_guard_(b, "statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // END closes blocks, IF, CASE and loops; ELSE, ELSIF and ELSEIF end IF and CASE branches;
  // EXCEPTION ends a block's main list; WHEN ends handler bodies and CASE branches.
  private static final TokenSet STATEMENT_LIST_END = TokenSet.create(PG_END, PG_ELSE, PG_ELSIF, PG_ELSEIF, PG_EXCEPTION, PG_WHEN);

  /* ********************************************************** */
  // IF value_expression then_clause (ELSIF value_expression then_clause)* [ELSE statement_list] END IF
  static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIsFast(b, PG_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_IF_STATEMENT, null);
    r = consumeToken(b, PG_IF);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    // ELSIF and ELSEIF are both accepted, and advanceLexer consumes whichever one is present.
    while (p && (nextTokenIsFast(b, PG_ELSIF) || nextTokenIsFast(b, PG_ELSEIF))) {
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1)) && r;
      r = report_error_(b, then_clause(b, l + 1)) && r;
    }
    r = p && report_error_(b, else_clause(b, l + 1)) && r;
    // The statement must close with the END IF pair.
    r = p && consumeTokens(b, 1, PG_END, PG_IF) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // THEN statement_list
  private static boolean then_clause(PsiBuilder b, int l) {
    // Without THEN this returns false for the caller to report. Otherwise the clause node is
    // always kept and the result is true.
    if (!nextTokenIs(b, PG_THEN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_THEN_CLAUSE, null);
    boolean r = consumeToken(b, PG_THEN);
    r = r && statement_list(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // [ELSE statement_list]
  private static boolean else_clause(PsiBuilder b, int l) {
    // ELSE is optional. When it is present, the clause node is pinned and always kept.
    if (!nextTokenIsFast(b, PG_ELSE)) return true;
    Marker m = enter_section_(b, l, _NONE_, PG_ELSE_CLAUSE, null);
    boolean r = consumeToken(b, PG_ELSE);
    r = r && statement_list(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // CASE [value_expression] (WHEN value_expression (',' value_expression)* then_clause)+ [ELSE statement_list] END CASE
  static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIsFast(b, PG_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CASE_STATEMENT, null);
    r = consumeToken(b, PG_CASE);
    p = r; // pin = 1
    // A selector is parsed only when WHEN does not follow directly. CASE x WHEN 1, 2 THEN compares
    // x with 1 and 2; CASE WHEN x > 0 THEN is the searched form.
    if (!nextTokenIsFast(b, PG_WHEN)) r = report_error_(b, value_expression(b, l + 1));
    while (p && nextTokenIsFast(b, PG_WHEN)) {
      // Each WHEN branch gets its own node, closed as pinned.
      Marker w = enter_section_(b, l, _NONE_, PG_WHEN_CLAUSE, null);
      boolean rw = consumeToken(b, PG_WHEN) && value_expression(b, l + 1);
      while (rw && consumeTokenFast(b, PG_COMMA)) rw = value_expression(b, l + 1);
      rw = rw && then_clause(b, l + 1);
      exit_section_(b, l, w, rw, true, null);
    }
    r = p && report_error_(b, else_clause(b, l + 1)) && r;
    r = p && consumeTokens(b, 1, PG_END, PG_CASE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOOP statement_list END LOOP [label]
  static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIsFast(b, PG_LOOP)) return false;
    // Once LOOP is seen, the node is always kept and the method returns true, even when the body
    // fails.
    Marker m = enter_section_(b, l, _NONE_, PG_LOOP_STATEMENT, null);
    boolean r = loop_body(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // LOOP statement_list END LOOP [label]
  private static boolean loop_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, PG_LOOP);
    r = r && statement_list(b, l + 1);
    r = r && consumeTokens(b, 1, PG_END, PG_LOOP);
    return r && opt_label_reference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
  }

  // WHILE value_expression loop_body
  static boolean while_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_statement")) return false;
    if (!nextTokenIsFast(b, PG_WHILE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_WHILE_LOOP_STATEMENT, null);
    boolean r = consumeToken(b, PG_WHILE);
    r = r && report_error_(b, value_expression(b, l + 1));
    r = r && loop_body(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // FOR variable (',' variable)* IN (EXECUTE value_expression [USING value_expression (',' value_expression)*]
  //   | query_expression | [REVERSE] value_expression '..' value_expression [BY value_expression]) loop_body
  static boolean for_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_statement")) return false;
    if (!nextTokenIsFast(b, PG_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_FOR_LOOP_STATEMENT, null);
    boolean r = consumeToken(b, PG_FOR);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    while (r && consumeTokenFast(b, PG_COMMA)) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, PG_IN);
    // Three forms: EXECUTE of a dynamic query, a query, or an integer range.
    if (r && consumeTokenFast(b, PG_EXECUTE)) {
      r = value_expression(b, l + 1) && using_expressions(b, l + 1);
    }
    else if (r && !PgDmlParsing.query_expression(b, l + 1)) {
      consumeTokenFast(b, PG_REVERSE);
      r = value_expression(b, l + 1);
      r = r && consumeToken(b, PG_DOUBLE_DOT) && value_expression(b, l + 1);
      if (r && consumeTokenFast(b, PG_BY)) r = value_expression(b, l + 1);
    }
    r = r && loop_body(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // FOREACH variable [SLICE number] IN ARRAY value_expression loop_body
  static boolean foreach_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreach_statement")) return false;
    if (!nextTokenIsFast(b, PG_FOREACH)) return false;
    // FOREACH gets the same node type as FOR.
    Marker m = enter_section_(b, l, _NONE_, PG_FOR_LOOP_STATEMENT, null);
    boolean r = consumeToken(b, PG_FOREACH);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // SLICE takes a number only.
    if (r && consumeTokenFast(b, PG_SLICE)) r = parseNumber(b, l + 1);
    r = r && consumeTokens(b, 1, PG_IN, PG_ARRAY) && value_expression(b, l + 1);
    r = r && loop_body(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // [USING value_expression (',' value_expression)*]
  private static boolean using_expressions(PsiBuilder b, int l) {
    // USING is optional; when it is present, at least one expression must follow.
    if (!consumeTokenFast(b, PG_USING)) return true;
    boolean r = value_expression(b, l + 1);
    while (r && consumeTokenFast(b, PG_COMMA)) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (EXIT | CONTINUE) [label] [WHEN value_expression]
  static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    // EXIT and CONTINUE share one node type, and advanceLexer consumes whichever one is present.
    if (!nextTokenIsFast(b, PG_EXIT, PG_CONTINUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_EXIT_STATEMENT, null);
    b.advanceLexer();
    boolean r = opt_label_reference(b, l + 1, SQL_LABEL_REFERENCE);
    // The label result is always true, so with WHEN the condition alone decides r.
    if (consumeTokenFast(b, PG_WHEN)) r = value_expression(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RETURN [NEXT | QUERY (EXECUTE value_expression [USING ...] | query_expression)] [value_expression]
  static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIsFast(b, PG_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_RETURN_STATEMENT, null);
    boolean r = consumeToken(b, PG_RETURN);
    // RETURN QUERY takes a query, or EXECUTE of a dynamic query with optional USING values.
    if (consumeTokenFast(b, PG_QUERY)) {
      r = consumeTokenFast(b, PG_EXECUTE) ? value_expression(b, l + 1) && using_expressions(b, l + 1)
                                           : PgDmlParsing.query_expression(b, l + 1);
    }
    else {
      // RETURN and RETURN NEXT take a value unless ';' follows, so a bare RETURN; has none.
      consumeTokenFast(b, PG_NEXT);
      if (!nextTokenIsFast(b, PG_SEMICOLON)) r = value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // RAISE [level] [string (',' value_expression)* | SQLSTATE string | condition] [USING option '=' value_expression (',' ...)*]
  static boolean raise_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    if (!nextTokenIsFast(b, PG_RAISE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PostgresElementTypes.PG_RAISE_STATEMENT, null);
    boolean r = consumeToken(b, PG_RAISE);
    // At most one level keyword is taken.
    if (!consumeTokenFast(b, PG_EXCEPTION) && !consumeTokenFast(b, PG_NOTICE) && !consumeTokenFast(b, PG_WARNING) &&
        !consumeTokenFast(b, PG_INFO) && !consumeTokenFast(b, PG_LOG)) {
      consumeTokenFast(b, PG_DEBUG);
    }
    // Example: RAISE NOTICE 'x = %', x; takes NOTICE, the format string, a comma and x. A bare
    // RAISE; takes none of the three forms.
    if (parseString(b, l + 1)) {
      while (r && consumeTokenFast(b, PG_COMMA)) r = value_expression(b, l + 1);
    }
    else if (consumeTokenFast(b, PG_SQLSTATE)) {
      r = parseString(b, l + 1);
    }
    else if (!nextTokenIsFast(b, PG_USING) && !nextTokenIsFast(b, PG_SEMICOLON)) {
      // Unless USING or ';' follows, the next word must be a condition name.
      r = consumeIdentifier(b, l + 1);
    }
    // Options follow USING, for example USING MESSAGE = 'text', and are separated by commas.
    if (r && consumeTokenFast(b, PG_USING)) {
      r = raise_option(b, l + 1);
      while (r && consumeTokenFast(b, PG_COMMA)) r = raise_option(b, l + 1);
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // option ('=' | ':=') value_expression
  private static boolean raise_option(PsiBuilder b, int l) {
    boolean r = consumeIdentifier(b, l + 1);
    // An option is assigned with either '=' or ':='.
    r = r && (consumeToken(b, PG_OP_EQ) || consumeToken(b, PG_OP_ASSIGN));
    return r && value_expression(b, l + 1);
  }

  // EXECUTE value_expression [pl_into_clause] [USING value_expression (',' value_expression)*]
  static boolean pl_execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement")) return false;
    if (!nextTokenIsFast(b, PG_EXECUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_EXECUTE_STATEMENT, null);
    boolean r = consumeToken(b, PG_EXECUTE);
    r = r && value_expression(b, l + 1);
    // Only this order is accepted: INTO before USING.
    if (r && nextTokenIsFast(b, PG_INTO)) r = pl_into_clause(b, l + 1);
    r = r && using_expressions(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // GET [CURRENT | STACKED] DIAGNOSTICS variable ('=' | ':=') item (',' variable ('=' | ':=') item)*
  static boolean get_diagnostics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    if (!nextTokenIsFast(b, PG_GET)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_GET_DIAGNOSTICS_STATEMENT, null);
    boolean r = consumeToken(b, PG_GET);
    // At most one of CURRENT and STACKED is taken.
    if (!consumeTokenFast(b, PG_CURRENT)) consumeTokenFast(b, PG_STACKED);
    r = r && consumeToken(b, PG_DIAGNOSTICS);
    r = r && diagnostics_item(b, l + 1);
    while (r && consumeTokenFast(b, PG_COMMA)) r = diagnostics_item(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // One target: variable, then '=' or ':=', then the item name as an identifier.
  private static boolean diagnostics_item(PsiBuilder b, int l) {
    boolean r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && (consumeToken(b, PG_OP_EQ) || consumeToken(b, PG_OP_ASSIGN));
    return r && consumeIdentifier(b, l + 1);
  }

  // NULL
  static boolean null_statement(PsiBuilder b, int l) {
    // The check happens before anything is consumed, so a NULL that does not stand alone before
    // ';' is left to the other alternatives.
    if (!nextTokenIsFast(b, PG_NULL) || nextTokenAfter(b) != PG_SEMICOLON) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_NULL);
    exit_section_(b, m, PG_NULL_STATEMENT, r);
    return r;
  }

  // variable (':=' | '=') value_expression
  static boolean assignment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ASSIGNMENT_STATEMENT, null);
    // the target: an expression without comparisons, so that '=' is left for the assignment
    r = PgExpressionParsing.root_expr(b, l + 1, 4);
    // Both ':=' and '=' assign.
    r = r && (consumeToken(b, PG_OP_ASSIGN) || consumeToken(b, PG_OP_EQ));
    // The pin falls after the operator. A failed target or a missing operator rolls the section
    // back, so nothing is left behind when no assignment is present. Example: x := x + 1 takes x
    // as the target, pins at ':=', then parses x + 1.
    p = r; // pin = 2
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /** The type of the token after the current one, whitespace and comments left out. */
  private static IElementType nextTokenAfter(PsiBuilder b) {
    for (int i = 1; ; i++) {
      // rawLookup(0) is the current token, so the scan starts at 1. Returns null at the end of
      // input.
      IElementType type = b.rawLookup(i);
      if (type == null || !isWhitespaceOrComment(b, type)) return type;
    }
  }

  // Each lambda passes l + 1 so the recursion depth grows. function_options_parser_ is the
  // argument to parseCodeBlockLazy; parameter_name_parser_ makes a parameter name a plain
  // identifier.
  static final Parser function_options_parser_ = (b, l) -> function_options(b, l + 1);
  static final Parser parameter_name_parser_ = (b, l) -> parseIdentifier(b, l + 1);
}
