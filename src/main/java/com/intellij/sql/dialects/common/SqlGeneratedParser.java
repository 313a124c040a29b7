/*
 * Parses generic SQL into a PSI tree, one recursive rule method per grammar element, all reading
 * from and marking the same PsiBuilder. statement tries each statement rule in a fixed order and
 * keeps the first that matches. Most rules open a frame with enter_section_, consume tokens, and
 * close it with exit_section_, passing the result, the pin flag and sometimes statement_recover_.
 * Expressions climb a precedence ladder from OR down to unary operators. Infix forms (set
 * operators, joins, binary operators, IS, IN, LIKE, BETWEEN, aliases) call precede() on the
 * builder's latest done marker, so the left operand must be the node finished just before. Each
 * nested call passes l + 1, and recursion_guard_ checks that depth.
 */
package com.intellij.sql.dialects.common;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.mssql.MssqlElementTypes;
import com.intellij.sql.dialects.mssql.MssqlTypes;
import com.intellij.sql.dialects.sql92.Sql92GeneratedParser;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Rules of the generic SQL grammar: statements, queries and expressions. Written in the form of
 * the generated dialect parsers: every rule is a section; a pin keeps a partly matched node and
 * reports what was expected; statements recover by skipping to the next statement.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class SqlGeneratedParser implements SqlElementTypes {

  // ---------------------------------------------------------------- statements

  public static final Parser statement_recover_ = new Parser() {
    // Passed as the recovery predicate to exit_section_ by the top-level statement rules. It hands
    // statementRecover the statement_start_ predicate, so the tokens of a broken statement are
    // skipped up to the next token that statement_start_ accepts.
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.statementRecover(b, l, statement_start_);
    }
  };

  /** True at a token that starts a statement, or ends the block of statements it stands in. */
  public static final Parser statement_start_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Only the current token is checked, not its text. An identifier that merely reads like a
      // keyword does not stop recovery unless the lexer typed it as one of these tokens.
      IElementType t = b.getTokenType();
      // END and ELSE are included so that recovery inside a BEGIN block or an IF body stops at the
      // word that closes it and leaves that word for the enclosing rule to consume.
      return t == SQL_SELECT || t == SQL_INSERT || t == SQL_UPDATE || t == SQL_DELETE || t == SQL_CREATE || t == SQL_DROP ||
             t == SQL_ALTER || t == SQL_WITH || t == SQL_COMMIT || t == SQL_ROLLBACK || t == SQL_BEGIN || t == DECLARE || t == SQL_IF || t == SQL_SET ||
             t == SQL_END || t == SQL_ELSE;
    }
  };

  // Alternatives are tried in order until one returns true. A rule that fails without pinning
  // leaves its tokens for the next one, so the order decides which rule claims a statement. For
  // example, create_table_statement sees CREATE and fails unpinned when TABLE does not follow, and
  // create_view_statement then gets the same CREATE.
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<statement>");
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    // Has to fail unpinned for CREATE VIEW, CREATE INDEX, CREATE PROCEDURE and CREATE TRIGGER. It
    // pins only after both CREATE and TABLE match.
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = transaction_statement(b, l + 1);
    if (!r) r = create_routine_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    // Comes before block_statement because both begin with BEGIN. Only the TRY lookahead inside
    // try_catch_statement tells the two apart.
    if (!r) r = try_catch_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = set_variable_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ---------------------------------------------------------------- procedural code

  /*
   * Procedures, triggers and the statements of their bodies. Their words are keywords only in the
   * dialects with procedural code, so elsewhere these rules never start.
   */
  private static final IElementType PROCEDURE = SqlTokenRegistry.getType("PROCEDURE");
  // Looked up by name in the shared token registry. These words get keyword types only in dialects
  // that register them, as the comment above describes.
  private static final IElementType PROC = SqlTokenRegistry.getType("PROC");
  private static final IElementType DECLARE = SqlTokenRegistry.getType("DECLARE");
  private static final IElementType AFTER = SqlTokenRegistry.getType("AFTER");
  private static final IElementType BEFORE = SqlTokenRegistry.getType("BEFORE");
  private static final IElementType INSTEAD = SqlTokenRegistry.getType("INSTEAD");
  private static final IElementType OF = SqlTokenRegistry.getType("OF");
  private static final IElementType EACH = SqlTokenRegistry.getType("EACH");
  private static final IElementType ROW = SqlTokenRegistry.getType("ROW");
  private static final IElementType STATEMENT = SqlTokenRegistry.getType("STATEMENT");
  // parameter_definition accepts this word or the SQL_OUT token as the output marker of a
  // parameter.
  private static final IElementType OUTPUT = SqlTokenRegistry.getType("OUTPUT");

  // Tells a variable name by its text, not by a token type. For example, @total passes and total
  // fails, though both are SQL_IDENT. The parameter list, SET and primary_expression all use this
  // test to pick their path.
  private static boolean isVariable(PsiBuilder b) {
    return b.getTokenType() == SQL_IDENT && b.getTokenText().startsWith("@");
  }

  // CREATE (PROCEDURE | PROC) name [(] [parameter, ...] [)] AS statement
  public static boolean create_routine_statement(PsiBuilder b, int l) {
    // rawLookup counts whitespace and comment tokens as well. With one space after CREATE, offset
    // 2 is the word after it, so this cheap test rejects every CREATE that is not followed by
    // PROCEDURE or PROC before any frame is opened.
    if (!nextTokenIs(b, SQL_CREATE) || b.rawLookup(2) != PROCEDURE && b.rawLookup(2) != PROC) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_PROCEDURE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_CREATE) && (consumeToken(b, PROCEDURE) || consumeToken(b, PROC));
    // The statement is pinned once CREATE and the routine word have both matched. From here on,
    // missing parts are reported as errors and the node is kept instead of rolled back.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // In the form p && X && r, X is still parsed when an earlier part failed, as long as the rule
    // is pinned. One error therefore does not hide the parameter list, AS and body that follow it.
    r = p && parameter_list(b, l + 1) && r;
    r = p && report_error_(b, consumeToken(b, SQL_AS)) && r;
    // The body is one statement. A BEGIN … END block counts as one statement, so it can hold a
    // whole sequence.
    r = p && statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    // A pinned partial match also returns true. statement then stops trying other alternatives and
    // the broken routine keeps its own node.
    return r || p;
  }

  // [(] [@name [AS] data_type [= expr] [OUTPUT], ...] [)]
  static boolean parameter_list(PsiBuilder b, int l) {
    // Both the parentheses and the parameters are optional, so this always returns true. For
    // example, CREATE PROC p AS … takes no paren, sees AS rather than a variable, and still yields
    // an empty parameter-list node.
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_LIST, null);
    boolean paren = consumeToken(b, SQL_LEFT_PAREN);
    boolean r = true;
    // Parameters are parsed only when the next token is an @ variable. A name without @ is left
    // for the rules after the list.
    if (isVariable(b)) {
      r = parameter_definition(b, l + 1);
      while (r && consumeTokenFast(b, SQL_COMMA)) r = parameter_definition(b, l + 1);
    }
    // The closing parenthesis is required only when an opening one was consumed. Its absence marks
    // the list as failed, but exit_section_ is pinned, so the node stays.
    if (paren) r = consumeToken(b, SQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  static boolean parameter_definition(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<parameter>");
    boolean r, p;
    // The parameter is pinned on its name. A name with a bad type still gives a
    // parameter-definition node rather than undoing the whole list.
    r = parseIdentifier(b, l + 1);
    p = r;
    // AS is optional between name and type. Its result is ignored, so @p AS INT and @p INT give
    // the same tree.
    consumeToken(b, SQL_AS);
    r = r && data_type(b, l + 1);
    // A default value is read only when the type parsed and an = follows.
    if (r && consumeToken(b, SQL_OP_EQ)) r = value_expression(b, l + 1);
    // Only one output marker is taken. OUTPUT is tried first and SQL_OUT only if OUTPUT is absent.
    if (r && !consumeToken(b, OUTPUT)) consumeToken(b, SQL_OUT);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TRIGGER name ON table (FOR | AFTER | INSTEAD OF) event, ... AS statement
  //   | CREATE TRIGGER name (AFTER | BEFORE) event ON table [FOR EACH (ROW | STATEMENT)] statement
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    // Same raw two-ahead test as for routines, so a CREATE not followed by TRIGGER fails before a
    // frame is opened.
    if (!nextTokenIs(b, SQL_CREATE) || b.rawLookup(2) != SQL_TRIGGER) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_CREATE) && consumeToken(b, SQL_TRIGGER);
    p = r;
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    // The form is chosen by whether ON comes right after the trigger name. For example, CREATE
    // TRIGGER t ON orders AFTER INSERT AS … takes this branch, and CREATE TRIGGER t BEFORE UPDATE
    // ON orders … takes the other.
    if (consumeToken(b, SQL_ON)) {
      r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
      // By operator precedence this reads FOR, or AFTER, or INSTEAD followed by OF. INSTEAD alone
      // fails and is reported.
      r = p && report_error_(b, consumeToken(b, SQL_FOR) || consumeToken(b, AFTER) || consumeToken(b, INSTEAD) && consumeToken(b, OF)) && r;
      r = p && report_error_(b, trigger_events(b, l + 1)) && r;
      r = p && report_error_(b, consumeToken(b, SQL_AS)) && r;
    }
    else {
      // This form has no AS before the body. The timing word comes before the events, and the
      // table comes after them.
      r = p && report_error_(b, consumeToken(b, AFTER) || consumeToken(b, BEFORE)) && r;
      r = p && report_error_(b, trigger_events(b, l + 1)) && r;
      r = p && report_error_(b, consumeToken(b, SQL_ON)) && r;
      r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
      // The row or statement level is parsed only when FOR is present. After FOR, both EACH and
      // one of ROW or STATEMENT are required.
      if (consumeToken(b, SQL_FOR)) r = p && report_error_(b, consumeToken(b, EACH) && (consumeToken(b, ROW) || consumeToken(b, STATEMENT))) && r;
    }
    // Both forms end in one body statement, parsed even after earlier errors while the rule is
    // pinned.
    r = p && statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // (INSERT | UPDATE | DELETE), ...
  static boolean trigger_events(PsiBuilder b, int l) {
    // At least one event is required, and each comma requires another. INSERT, UPDATE yields true;
    // INSERT, followed by anything else yields false, after the comma has already been consumed.
    boolean r;
    do {
      r = consumeToken(b, SQL_INSERT) || consumeToken(b, SQL_UPDATE) || consumeToken(b, SQL_DELETE);
    }
    while (r && consumeTokenFast(b, SQL_COMMA));
    return r;
  }

  // BEGIN statement* END
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_BLOCK_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_BEGIN);
    p = r;
    // Everything after BEGIN, including the closing END, is parsed by block_body.
    r = r && block_body(b, l + 1, SQL_END);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /** The statements up to the word that ends the block (or the GO that ends the batch), then that word and the ones after it. */
  private static boolean block_body(PsiBuilder b, int l, IElementType... end) {
    // Statements are parsed until END or the batch separator GO, whatever end words the caller
    // passes. The caller's words are only checked afterwards.
    SqlGeneratedParserUtil.getParser(b).parseStatementBlockBody(b, true, SQL_END, MssqlTypes.MSSQL_GO);
    // Requires the caller's end words in order: END for a plain block, END TRY or END CATCH for
    // the try-catch parts.
    return consumeTokens(b, 1, end);
  }

  // BEGIN TRY statement* END TRY [BEGIN CATCH statement* END CATCH]
  public static boolean try_catch_statement(PsiBuilder b, int l) {
    // BEGIN alone is not enough here. The raw token two places ahead must be TRY, or the statement
    // is left to block_statement.
    if (!nextTokenIs(b, SQL_BEGIN) || b.rawLookup(2) != MssqlTypes.MSSQL_TRY) return false;
    Marker m = enter_section_(b, l, _NONE_, MssqlElementTypes.MSSQL_TRY_CATCH_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, SQL_BEGIN, MssqlTypes.MSSQL_TRY);
    p = r;
    // The try part closes with END TRY, so an END on its own does not finish it.
    r = r && block_body(b, l + 1, SQL_END, MssqlTypes.MSSQL_TRY);
    // The CATCH part is optional. It is taken only when the try part pinned and BEGIN CATCH
    // follows, found by the same two-ahead raw lookup.
    if (p && nextTokenIs(b, SQL_BEGIN) && b.rawLookup(2) == MssqlTypes.MSSQL_CATCH) {
      Marker c = enter_section_(b, l, _NONE_, MssqlElementTypes.MSSQL_CATCH_CLAUSE, null);
      boolean rc = consumeTokens(b, 0, SQL_BEGIN, MssqlTypes.MSSQL_CATCH) && block_body(b, l + 1, SQL_END, MssqlTypes.MSSQL_CATCH);
      // The catch-clause node is always kept. A broken CATCH part still gets its own node inside
      // the try-catch statement.
      exit_section_(b, l, c, rc, true, null);
      // A failed catch part turns the whole statement's result false. The statement was pinned on
      // BEGIN TRY, so it is still kept and reported rather than rolled back.
      r = rc && r;
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DECLARE @name [AS] data_type [= expr], ...
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DECLARE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_DECLARE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DECLARE);
    p = r;
    // One or more definitions separated by commas, as in DECLARE @a INT, @b INT = 5. The loop
    // stops at the first definition that fails.
    r = r && variable_definition(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) r = variable_definition(b, l + 1);
    // Unlike block_statement, this rule recovers to the next statement start, so stray tokens
    // after a broken declaration are skipped.
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  static boolean variable_definition(PsiBuilder b, int l) {
    // Works like parameter_definition but has no output marker. The error-message name is
    // <variable>.
    Marker m = enter_section_(b, l, _NONE_, SQL_VARIABLE_DEFINITION, "<variable>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    p = r;
    consumeToken(b, SQL_AS);
    r = r && data_type(b, l + 1);
    // The initial value is optional and parsed only after a type. DECLARE @n INT = 1 + 2 reads the
    // whole sum as the value.
    if (r && consumeToken(b, SQL_OP_EQ)) r = value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET @name = expr
  public static boolean set_variable_statement(PsiBuilder b, int l) {
    // Checks only that an identifier follows SET. Whether it is an @ variable is checked after SET
    // has been consumed.
    if (!nextTokenIs(b, SQL_SET) || b.rawLookup(2) != SQL_IDENT) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_SET_STATEMENT, null);
    boolean r, p;
    // For SET x = 1 with no @, r and p are false, so the rule fails unpinned and statement moves
    // on to if_statement.
    r = consumeToken(b, SQL_SET) && isVariable(b);
    p = r;
    // The assignment gets its own node nested inside the SET statement, the same node type that
    // set_clause uses for UPDATE.
    Marker a = enter_section_(b, l, _NONE_, SQL_SET_ASSIGNMENT, null);
    boolean ra = r && SqlGeneratedParserUtil.getParser(b).parseParameterOrVariableReference(b, false);
    ra = ra && consumeToken(b, SQL_OP_EQ) && value_expression(b, l + 1);
    exit_section_(b, l, a, ra, p, null);
    // The statement succeeds only when the assignment did. A pinned SET with a broken assignment
    // is kept as a node with an error.
    r = p && ra;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // IF expr THEN statement* [ELSE statement*] END IF | IF expr statement [ELSE statement]
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_IF)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_IF_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_IF);
    p = r;
    // The condition is reported when missing, and parsing goes on to the body either way.
    r = r && report_error_(b, value_expression(b, l + 1));
    // A THEN after the condition selects the block form: IF x > 0 THEN … ELSE … END IF. Without
    // THEN, the single-statement form follows.
    if (p && nextTokenIs(b, SQL_THEN)) {
      Marker t = enter_section_(b, l, _NONE_, SQL_THEN_CLAUSE, null);
      consumeToken(b, SQL_THEN);
      // The THEN body runs until ELSE, END or GO. Its clause node is always kept, even with no
      // statements.
      SqlGeneratedParserUtil.getParser(b).parseStatementBlockBody(b, true, SQL_ELSE, SQL_END, MssqlTypes.MSSQL_GO);
      exit_section_(b, l, t, true, true, null);
      if (nextTokenIs(b, SQL_ELSE)) {
        Marker e = enter_section_(b, l, _NONE_, SQL_ELSE_CLAUSE, null);
        consumeToken(b, SQL_ELSE);
        SqlGeneratedParserUtil.getParser(b).parseStatementBlockBody(b, true, SQL_END, MssqlTypes.MSSQL_GO);
        exit_section_(b, l, e, true, true, null);
      }
      // The block form must close with END IF. A missing END or IF makes the result false but
      // keeps the pinned IF node.
      r = consumeTokens(b, 1, SQL_END, SQL_IF) && r;
    }
    else if (p) {
      // Without THEN, exactly one statement is the body, as in IF @x > 0 SET @y = 1. A BEGIN … END
      // block can stand in for several.
      r = statement(b, l + 1) && r;
      // ELSE is looked for only after a body that parsed. Its single statement goes in an
      // else-clause node that is kept even when it fails.
      if (r && nextTokenIs(b, SQL_ELSE)) {
        Marker e = enter_section_(b, l, _NONE_, SQL_ELSE_CLAUSE, null);
        boolean re = consumeToken(b, SQL_ELSE) && statement(b, l + 1);
        exit_section_(b, l, e, re, true, null);
      }
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // A query may start with SELECT, with ( for a parenthesized query or set-operation operand, or
    // with WITH. Any other token fails before a frame is opened.
    if (!nextTokenIs(b, SQL_SELECT) && !nextTokenIs(b, SQL_LEFT_PAREN) && !nextTokenIs(b, SQL_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_SELECT_STATEMENT, null);
    // Not pinned. A SELECT that does not parse as a query expression gives no select-statement
    // node.
    boolean r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_);
    return r;
  }

  // INSERT INTO table_opt_column_list (values_expression | query_expression)
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, SQL_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_INSERT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_INSERT);
    p = r;
    // INTO is reported if missing, but the table and source are still parsed while pinned.
    r = r && report_error_(b, consumeToken(b, SQL_INTO));
    r = p && report_error_(b, Sql92GeneratedParser.table_opt_column_list(b, l + 1)) && r;
    // VALUES rows are tried first. Without VALUES, the source must be a query such as SELECT … or
    // a parenthesized one. No error is reported here if both fail.
    r = p && (values_expression(b, l + 1) || query_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // VALUES (expr, ...) [, (expr, ...)]*
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, SQL_VALUES)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_VALUES_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQL_VALUES);
    p = r;
    // Each row is a parenthesized list. VALUES (1, 2), (3, 4) gives two row nodes, and a comma
    // with no row after it makes the result false.
    r = r && row_value(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = row_value(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' expr, ... ')'
  static boolean row_value(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    // A row gets the same parenthesized-expression node type as an ordinary (expr) in an
    // expression.
    Marker m = enter_section_(b, l, _NONE_, SQL_PARENTHESIZED_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, expression_list(b, l + 1));
    // The closing parenthesis is required but not reported separately. A row like (1, 2 is pinned
    // on its ( and kept with a false result.
    r = p && consumeToken(b, SQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Has no frame or node of its own, so the items attach to the caller's node. It is false if the
  // first expression fails or an expression after a comma fails.
  static boolean expression_list(PsiBuilder b, int l) {
    boolean r = value_expression(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = value_expression(b, l + 1);
    }
    return r;
  }

  // UPDATE table [alias] SET assignment, ... [WHERE expr]
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, SQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_UPDATE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_UPDATE);
    p = r;
    // The table may carry an alias, because table_primary ends with alias_opt. For example, UPDATE
    // t x SET … aliases t as x.
    r = r && report_error_(b, table_primary(b, l + 1));
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    // Returns true when no WHERE follows, so the statement's result depends only on whether the
    // WHERE clause itself parses.
    r = p && where_clause_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  static boolean set_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_SET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQL_SET);
    p = r;
    // One or more assignments separated by commas. SET a = 1, b = 2 yields two assignment nodes.
    r = r && set_assignment(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = set_assignment(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column = expr
  static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_SET_ASSIGNMENT, null);
    boolean r, p;
    // The assignment is pinned on its column reference. A column followed by junk still becomes an
    // assignment node with an error.
    r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    p = r;
    r = r && consumeToken(b, SQL_OP_EQ);
    // The value is parsed only after the =. For a = with no value, the failure comes from
    // value_expression.
    r = p && r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE FROM table [alias] [WHERE expr]
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, SQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_DELETE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_DELETE);
    p = r;
    // FROM is reported if missing, and the table and WHERE are still parsed while pinned.
    r = r && report_error_(b, consumeToken(b, SQL_FROM));
    r = p && report_error_(b, table_primary(b, l + 1)) && r;
    r = p && where_clause_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // CREATE TABLE name '(' table_element, ... ')'
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // Only CREATE is checked before the frame opens. Telling this statement from CREATE VIEW or
    // CREATE INDEX is left to the unpinned TABLE match below.
    if (!nextTokenIs(b, SQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_TABLE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_CREATE);
    // The pin is set only after TABLE, so CREATE followed by any other word rolls back here and
    // lets statement try the next CREATE rule.
    r = r && consumeToken(b, SQL_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The column and constraint list is required and reported if missing.
    r = p && report_error_(b, table_elements(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  static boolean table_elements(PsiBuilder b, int l) {
    // This frame has no node type. It only gives the pin and rollback a scope, so the elements
    // attach directly to the create-table node.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, SQL_LEFT_PAREN);
    p = r;
    // Elements are separated by commas, as in (id INT NOT NULL, name VARCHAR(20), PRIMARY KEY
    // (id)). The loop stops at the first element that fails.
    r = r && table_element(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = table_element(b, l + 1);
    }
    // report_error_ marks an error when the last element failed. The closing parenthesis is still
    // required after that.
    r = p && report_error_(b, r) && consumeToken(b, SQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean table_element(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // Table constraints are recognised only by their leading keyword. For example, CONSTRAINT pk
    // PRIMARY KEY (id) and UNIQUE (a, b) go there, and any other first token is read as a column
    // name.
    if (t == SQL_CONSTRAINT || t == SQL_PRIMARY || t == SQL_FOREIGN || t == SQL_UNIQUE || t == SQL_CHECK) {
      return table_constraint(b, l + 1);
    }
    return column_definition(b, l + 1);
  }

  // identifier data_type column_constraint*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<column definition>");
    boolean r, p;
    // The column is pinned on its name. A name with a broken type still gives a column-definition
    // node.
    r = parseIdentifier(b, l + 1);
    p = r;
    // Constraints follow the type until column_constraint returns false. NOT NULL DEFAULT 0, for
    // example, yields two constraint nodes before the comma ends the loop.
    r = r && data_type(b, l + 1);
    while (r && column_constraint(b, l + 1)) ;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean column_constraint(PsiBuilder b, int l) {
    // The constraint's node type is not known until its keyword is read. This frame is opened
    // untyped, and the type is supplied to exit_section_ at the end.
    Marker m = enter_section_(b, l, _NONE_);
    // The name part is optional. named is true only when both CONSTRAINT and its identifier
    // matched.
    boolean named = consumeToken(b, SQL_CONSTRAINT) && parseIdentifier(b, l + 1);
    IElementType type = null;
    boolean r;
    if (consumeToken(b, SQL_NOT)) {
      r = consumeToken(b, SQL_NULL);
      type = SQL_NOT_NULL_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, SQL_NULL)) {
      r = true;
      type = SQL_NULLABLE_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, SQL_DEFAULT)) {
      r = value_expression(b, l + 1);
      type = SQL_DEFAULT_CONSTRAINT_DEFINITION;
    }
    else if (consumeToken(b, SQL_PRIMARY)) {
      r = consumeToken(b, SQL_KEY);
      type = SQL_PRIMARY_KEY_DEFINITION;
    }
    else if (consumeToken(b, SQL_UNIQUE)) {
      r = true;
      type = SQL_UNIQUE_KEY_DEFINITION;
    }
    else if (nextTokenIs(b, SQL_CHECK)) {
      r = check_tail(b, l + 1);
      type = SQL_CHECK_CONSTRAINT_DEFINITION;
    }
    else if (nextTokenIs(b, SQL_REFERENCES)) {
      r = references_tail(b, l + 1);
      type = SQL_FOREIGN_KEY_DEFINITION;
    }
    else {
      r = false;
    }
    // Pinned once a constraint kind was chosen or a name was given, so progress is always made.
    // For example, PRIMARY without KEY gives a primary-key node with an error and still returns
    // true, and the column loop then goes on.
    boolean p = type != null || named;
    // The type chosen above is applied to the node here. With no kind and no name, r and p are
    // both false and the frame is rolled back.
    exit_section_(b, l, m, type, r, p, null);
    return r || p;
  }

  // [CONSTRAINT name] (PRIMARY KEY cols | UNIQUE cols | FOREIGN KEY cols references_tail | check_tail)
  static boolean table_constraint(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_);
    // The constraint name is optional, and its parse result is ignored.
    if (consumeToken(b, SQL_CONSTRAINT)) parseIdentifier(b, l + 1);
    IElementType type = null;
    boolean r;
    if (consumeToken(b, SQL_PRIMARY)) {
      type = SQL_PRIMARY_KEY_DEFINITION;
      // PRIMARY KEY and FOREIGN KEY need their KEY word and a parenthesized column list. UNIQUE
      // needs only the list.
      r = consumeToken(b, SQL_KEY) && column_list(b, l + 1);
    }
    else if (consumeToken(b, SQL_UNIQUE)) {
      type = SQL_UNIQUE_KEY_DEFINITION;
      r = column_list(b, l + 1);
    }
    else if (consumeToken(b, SQL_FOREIGN)) {
      type = SQL_FOREIGN_KEY_DEFINITION;
      r = consumeToken(b, SQL_KEY) && column_list(b, l + 1) && references_tail(b, l + 1);
    }
    else if (nextTokenIs(b, SQL_CHECK)) {
      type = SQL_CHECK_CONSTRAINT_DEFINITION;
      r = check_tail(b, l + 1);
    }
    else {
      r = false;
    }
    // Pinned whenever a kind keyword was matched. A bare CONSTRAINT name with no kind after it is
    // rolled back and returns false.
    exit_section_(b, l, m, type, r, type != null, null);
    return r || type != null;
  }

  // REFERENCES table_opt_column_list [ON (DELETE | UPDATE) action]*
  static boolean references_tail(PsiBuilder b, int l) {
    // The referenced table may be followed by a column list, as in REFERENCES users (id). Both are
    // parsed by the SQL-92 rule that table_opt_column_list belongs to.
    boolean r = consumeToken(b, SQL_REFERENCES) && Sql92GeneratedParser.table_opt_column_list(b, l + 1);
    // Any number of referential-action clauses, such as ON DELETE CASCADE ON UPDATE SET NULL. Each
    // becomes its own clause node.
    while (r && nextTokenIs(b, SQL_ON)) {
      Marker m = enter_section_(b, l, _NONE_, SQL_CLAUSE, null);
      r = consumeToken(b, SQL_ON);
      r = r && (consumeToken(b, SQL_DELETE) || consumeToken(b, SQL_UPDATE));
      // The accepted actions are CASCADE, RESTRICT, SET NULL, SET DEFAULT and NO ACTION. ACTION is
      // matched by its text rather than by a token type.
      r = r && (consumeToken(b, SQL_CASCADE) || consumeToken(b, SQL_RESTRICT) ||
                consumeToken(b, SQL_SET) && (consumeToken(b, SQL_NULL) || consumeToken(b, SQL_DEFAULT)) ||
                consumeToken(b, SQL_NO) && consumeToken(b, "ACTION"));
      // Each action clause is kept even when incomplete. A failed clause ends the loop and makes
      // references_tail return false.
      exit_section_(b, l, m, r, true, null);
    }
    return r;
  }

  static boolean check_tail(PsiBuilder b, int l) {
    // Opens no frame, so a partial CHECK ( expr is not undone here. The enclosing constraint's
    // pinned section keeps what was consumed and carries the error.
    return consumeToken(b, SQL_CHECK) && consumeToken(b, SQL_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, SQL_RIGHT_PAREN);
  }

  // '(' column, ... ')'
  public static boolean column_list(PsiBuilder b, int l) {
    // Requires (, then one or more column names separated by commas, then ). The same list serves
    // keys, foreign keys, indices, views, USING and named queries.
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_REFERENCE_LIST, null);
    boolean r, p;
    r = consumeToken(b, SQL_LEFT_PAREN);
    p = r;
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
    // As in table_elements, a failed last column marks an error before the closing parenthesis is
    // required.
    r = p && report_error_(b, r) && consumeToken(b, SQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE VIEW name [column_list] AS query_expression
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // Two-ahead raw lookup, so only CREATE VIEW enters this rule.
    if (!nextTokenIs(b, SQL_CREATE) || b.rawLookup(2) != SQL_VIEW) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_VIEW_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_CREATE) && consumeToken(b, SQL_VIEW);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // An optional list of column names for the view. Its result is ignored, so a malformed list
    // gives no error of its own here.
    if (nextTokenIs(b, SQL_LEFT_PAREN)) column_list(b, l + 1);
    r = p && report_error_(b, consumeToken(b, SQL_AS)) && r;
    r = p && query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // CREATE [UNIQUE] INDEX name ON table column_list
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_CREATE)) return false;
    // UNIQUE is accepted as the second word, so both CREATE INDEX and CREATE UNIQUE INDEX pass
    // this test.
    IElementType next = b.rawLookup(2);
    if (next != SQL_INDEX && next != SQL_UNIQUE) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_CREATE);
    consumeToken(b, SQL_UNIQUE);
    r = r && consumeToken(b, SQL_INDEX);
    // The pin comes after INDEX. CREATE UNIQUE followed by anything else rolls back instead of
    // yielding a broken index node.
    p = r;
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = p && report_error_(b, consumeToken(b, SQL_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The indexed columns are a required parenthesized list, as in CREATE INDEX i ON t (a, b).
    r = p && column_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // DROP (TABLE | VIEW | INDEX) [IF EXISTS] reference [CASCADE | RESTRICT]
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_GENERIC_DROP_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_DROP);
    p = r;
    // The object kind picks the reference type for the name: TABLE and VIEW both resolve as table
    // references, and INDEX as an index reference.
    IElementType refType = consumeToken(b, SQL_TABLE) ? SQL_TABLE_REFERENCE :
                           consumeToken(b, SQL_VIEW) ? SQL_TABLE_REFERENCE :
                           consumeToken(b, SQL_INDEX) ? SQL_INDEX_REFERENCE : null;
    // An unknown object kind leaves refType null and the result false. DROP is already pinned, so
    // the statement is kept with an error and the null type is never passed on.
    r = r && refType != null;
    // IF EXISTS goes in its own node, and that node is kept even when EXISTS is missing after IF.
    if (r && nextTokenIs(b, SQL_IF)) {
      Marker e = enter_section_(b, l, _NONE_, SQL_IF_EXISTS_CLAUSE, null);
      boolean ok = consumeToken(b, SQL_IF) && consumeToken(b, SQL_EXISTS);
      exit_section_(b, l, e, ok, true, null);
    }
    r = r && parseReference(b, l + 1, (com.intellij.sql.psi.SqlReferenceElementType)refType);
    // At most one trailing CASCADE or RESTRICT is accepted, and only after a name that parsed.
    if (r && !consumeToken(b, SQL_CASCADE)) consumeToken(b, SQL_RESTRICT);
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // ALTER TABLE table (ADD [COLUMN] column_definition | ADD table_constraint | DROP [COLUMN] column)
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_ALTER_TABLE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, SQL_ALTER) && consumeToken(b, SQL_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The action after the table name gets its own instruction node. It is not pinned, so an
    // action that fails to parse is rolled back.
    Marker i = enter_section_(b, l, _NONE_, SQL_ALTER_TABLE_INSTRUCTION, null);
    boolean ri;
    if (consumeToken(b, SQL_ADD)) {
      IElementType t = b.getTokenType();
      // After ADD, a constraint keyword selects a table constraint. Otherwise an optional COLUMN
      // word is consumed and a column definition follows; the || true keeps COLUMN optional. For
      // example, ADD CONSTRAINT fk FOREIGN KEY … takes the first branch and ADD COLUMN age INT the
      // second.
      ri = t == SQL_CONSTRAINT || t == SQL_PRIMARY || t == SQL_FOREIGN || t == SQL_UNIQUE || t == SQL_CHECK ? table_constraint(b, l + 1)
                                                                                                             : (consumeToken(b, SQL_COLUMN) || true) && column_definition(b, l + 1);
    }
    else if (consumeToken(b, SQL_DROP)) {
      // The COLUMN word is optional. DROP COLUMN age and DROP age both name the column with a
      // short column reference.
      consumeToken(b, SQL_COLUMN);
      ri = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
    else {
      ri = false;
    }
    exit_section_(b, l, i, ri, false, null);
    // The statement succeeds only when the instruction did. It is pinned on ALTER TABLE, so a bad
    // or missing instruction still leaves the statement node.
    r = p && ri && r;
    exit_section_(b, l, m, r, p, statement_recover_);
    return r || p;
  }

  // COMMIT | ROLLBACK
  static boolean transaction_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_COMMIT) && !nextTokenIs(b, SQL_ROLLBACK)) return false;
    // COMMIT or ROLLBACK stands alone and gets the plain statement node type. Nothing after the
    // word is parsed here.
    Marker m = enter_section_(b, l, _NONE_, SQL_STATEMENT, null);
    boolean r = consumeToken(b, SQL_COMMIT) || consumeToken(b, SQL_ROLLBACK);
    exit_section_(b, l, m, r, false, statement_recover_);
    return r;
  }

  // ---------------------------------------------------------------- queries

  // with_clause query_expression | query_primary ((UNION | INTERSECT | EXCEPT) [ALL | DISTINCT] query_primary)* [ORDER BY ...]
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // A WITH query is handed off whole. with_query_expression then calls back into this rule for
    // the query that follows the named queries.
    if (nextTokenIs(b, SQL_WITH)) return with_query_expression(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    boolean r = query_primary(b, l + 1);
    while (r) {
      IElementType op = b.getTokenType();
      if (op != SQL_UNION && op != SQL_INTERSECT && op != SQL_EXCEPT) break;
      // The set-operation node starts at the previous left operand, which is the builder's latest
      // done marker. Chains nest to the left with no precedence among the operators: A UNION B
      // INTERSECT C becomes ((A UNION B) INTERSECT C).
      Marker u = ((Marker)b.getLatestDoneMarker()).precede();
      // Steps past the set operator itself. At most one of ALL or DISTINCT may follow it.
      b.advanceLexer();
      if (!consumeToken(b, SQL_ALL)) consumeToken(b, SQL_DISTINCT);
      r = query_primary(b, l + 1);
      // INTERSECT gets its own node type. UNION and EXCEPT both produce SQL_UNION_EXPRESSION here.
      u.done(op == SQL_UNION ? SQL_UNION_EXPRESSION : op == SQL_INTERSECT ? SQL_INTERSECT_EXPRESSION : SQL_UNION_EXPRESSION);
    }
    // ORDER BY is taken once, after the whole chain, and applies to its result. Its own success
    // does not change r.
    if (r) order_by_clause_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_clause query_expression
  static boolean with_query_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_WITH_QUERY_EXPRESSION, null);
    boolean r, p;
    r = with_clause(b, l + 1);
    p = r;
    // The query after the WITH list may itself start with WITH, since this is query_expression
    // again.
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH named_query (COMMA named_query)*
  static boolean with_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_WITH_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQL_WITH);
    p = r;
    // One or more named queries separated by commas, as in WITH a AS (…), b AS (…).
    r = r && named_query(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = named_query(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name [column_list] AS LEFT_PAREN query_expression RIGHT_PAREN
  static boolean named_query(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_NAMED_QUERY_DEFINITION, "<named query>");
    boolean r, p;
    // Pinned on the name. A named query such as t (x) AS (SELECT 1) yields a definition node even
    // when a later part is broken.
    r = parseIdentifier(b, l + 1);
    p = r;
    // The column list is optional. column_list fails at once unless ( follows, so WITH t AS (…)
    // skips it.
    if (r) column_list(b, l + 1);
    r = r && consumeToken(b, SQL_AS);
    r = r && consumeToken(b, SQL_LEFT_PAREN);
    // A missing inner query is reported, and then the closing parenthesis is still required.
    r = r && report_error_(b, query_expression(b, l + 1));
    r = r && consumeToken(b, SQL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean query_primary(PsiBuilder b, int l) {
    // A parenthesized operand is pinned only after its inner query parses. (1 + 2) in this
    // position rolls back and returns false, leaving the tokens for another rule.
    if (nextTokenIs(b, SQL_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, SQL_PARENTHESIZED_EXPRESSION, null);
      boolean r, p;
      r = consumeToken(b, SQL_LEFT_PAREN);
      r = r && query_expression(b, l + 1);
      p = r;
      r = r && consumeToken(b, SQL_RIGHT_PAREN);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    // Without a parenthesis the operand must be a plain SELECT.
    return simple_query(b, l + 1);
  }

  // SELECT [DISTINCT | ALL] select_list [FROM ...] [WHERE ...] [GROUP BY ...] [HAVING ...]
  static boolean simple_query(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_SELECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_QUERY_EXPRESSION, null);
    boolean r, p;
    // The query is pinned on its SELECT clause. The optional clauses after it must appear in this
    // order: FROM, WHERE, GROUP BY, HAVING.
    r = select_clause(b, l + 1);
    p = r;
    // Each optional clause returns true when its keyword is absent, so the && chain stops only at
    // a clause that is present but broken.
    r = r && from_clause_opt(b, l + 1);
    r = r && where_clause_opt(b, l + 1);
    r = r && group_by_clause_opt(b, l + 1);
    r = r && having_clause_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean select_clause(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_SELECT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQL_SELECT);
    p = r;
    // At most one of DISTINCT or ALL, tried in that order.
    if (r && !consumeToken(b, SQL_DISTINCT)) consumeToken(b, SQL_ALL);
    // Select items are separated by commas, as in SELECT a, b AS x, c + 1.
    r = r && select_item(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = select_item(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // expr [[AS] alias]
  static boolean select_item(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, "<select item>");
    boolean r = value_expression(b, l + 1);
    // Called only after the expression has finished a node, because alias_opt wraps the latest
    // done marker. Alias names are typed as column-alias definitions.
    if (r) alias_opt(b, l + 1, SQL_COLUMN_ALIAS_DEFINITION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** [AS] identifier after the node just parsed; both go into an AS expression. */
  static boolean alias_opt(PsiBuilder b, int l, IElementType aliasType) {
    boolean as = nextTokenIs(b, SQL_AS);
    // This lookahead matters only without AS, where a bare SQL_IDENT or delimited identifier is
    // taken as the alias. A keyword such as FROM does not count, so SELECT a FROM t gets no alias.
    IElementType t = as ? b.rawLookup(2) : b.getTokenType();
    if (!as && !(t == SQL_IDENT || t == SQL_IDENT_DELIMITED)) return true;
    Marker done = (Marker)b.getLatestDoneMarker();
    // The as-expression starts where the aliased node started, so it encloses that node, the
    // optional AS and the name.
    Marker m = done.precede();
    consumeToken(b, SQL_AS);
    Marker alias = b.mark();
    boolean r = parseIdentifier(b, l + 1);
    // The alias is typed only when the caller asks for a type. table_primary passes null, and the
    // marker is then dropped so the name stays a bare identifier inside the as-expression.
    if (r && aliasType != null) alias.done(aliasType);
    else alias.drop();
    m.done(SQL_AS_EXPRESSION);
    // Always returns true, even when AS is not followed by a name. That case still yields an
    // as-expression, without an alias node.
    return true;
  }

  static boolean from_clause_opt(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_FROM)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQL_FROM_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQL_FROM);
    p = r;
    // Comma-separated sources, each of which may carry joins, as in FROM a, b JOIN c ON ….
    r = r && table_reference(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = table_reference(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_primary (join_tail)*
  static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r = table_primary(b, l + 1);
    // Each join wraps everything parsed so far. For example, a JOIN b ON … LEFT JOIN c USING (id)
    // nests as ((a JOIN b) LEFT JOIN c).
    while (r && join_start(b)) {
      Marker j = ((Marker)b.getLatestDoneMarker()).precede();
      // The join prefixes are all optional: NATURAL, then CROSS or INNER, or else one of LEFT,
      // RIGHT or FULL with an optional OUTER.
      boolean natural = consumeToken(b, SQL_NATURAL);
      boolean cross = consumeToken(b, SQL_CROSS);
      if (!cross && !consumeToken(b, SQL_INNER)) {
        if (consumeToken(b, SQL_LEFT) || consumeToken(b, SQL_RIGHT) || consumeToken(b, SQL_FULL)) consumeToken(b, SQL_OUTER);
      }
      // JOIN is required after any prefix, followed by the right-hand source with its optional
      // alias.
      r = consumeToken(b, SQL_JOIN) && table_primary(b, l + 1);
      // CROSS and NATURAL joins take no condition. Every other join needs ON or USING.
      if (r && !cross && !natural) {
        if (nextTokenIs(b, SQL_ON)) {
          Marker c = enter_section_(b, l, _NONE_, SQL_JOIN_CONDITION_CLAUSE, null);
          boolean rc = consumeToken(b, SQL_ON) && value_expression(b, l + 1);
          exit_section_(b, l, c, rc, true, null);
        }
        else if (nextTokenIs(b, SQL_USING)) {
          Marker c = enter_section_(b, l, _NONE_, SQL_USING_CLAUSE, null);
          boolean rc = consumeToken(b, SQL_USING) && column_list(b, l + 1);
          exit_section_(b, l, c, rc, true, null);
        }
        else {
          // With neither ON nor USING, both words are offered as expected text and an error is
          // reported at this position. The join node is still completed.
          addVariant(b, "ON");
          addVariant(b, "USING");
          report_error_(b, false);
        }
      }
      // The join node is closed even when the right side failed, and then r ends the loop.
      j.done(SQL_JOIN_EXPRESSION);
    }
    return r;
  }

  private static boolean join_start(PsiBuilder b) {
    // Checks only the first word, so a single JOIN keyword or any join prefix starts a join.
    IElementType t = b.getTokenType();
    return t == SQL_JOIN || t == SQL_INNER || t == SQL_LEFT || t == SQL_RIGHT || t == SQL_FULL || t == SQL_CROSS || t == SQL_NATURAL;
  }

  // (subquery) alias | table [[AS] alias]
  static boolean table_primary(PsiBuilder b, int l) {
    boolean r;
    if (nextTokenIs(b, SQL_LEFT_PAREN)) {
      Marker m = enter_section_(b, l, _NONE_, SQL_PARENTHESIZED_EXPRESSION, null);
      boolean p;
      r = consumeToken(b, SQL_LEFT_PAREN);
      // A parenthesized source must hold a query. It is pinned only after the query parses, so (a
      // JOIN b) is rolled back here.
      r = r && query_expression(b, l + 1);
      p = r;
      r = r && consumeToken(b, SQL_RIGHT_PAREN);
      exit_section_(b, l, m, r, p, null);
      r = r || p;
    }
    else {
      r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
    // Any source may carry an alias, as in (SELECT 1) s or orders AS o. Its name is left untyped.
    if (r) alias_opt(b, l + 1, null);
    return r;
  }

  static boolean where_clause_opt(PsiBuilder b, int l) {
    return clause_opt(b, l, SQL_WHERE, null, SQL_WHERE_CLAUSE, false);
  }

  static boolean group_by_clause_opt(PsiBuilder b, int l) {
    // GROUP BY takes a comma-separated list, while WHERE and HAVING take a single expression.
    return clause_opt(b, l, SQL_GROUP, SQL_BY, SQL_GROUP_BY_CLAUSE, true);
  }

  static boolean having_clause_opt(PsiBuilder b, int l) {
    return clause_opt(b, l, SQL_HAVING, null, SQL_HAVING_CLAUSE, false);
  }

  static boolean order_by_clause_opt(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_ORDER)) return true;
    Marker m = enter_section_(b, l, _NONE_, SQL_ORDER_BY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, SQL_ORDER);
    p = r;
    // BY is required after ORDER, and then one or more items separated by commas.
    r = r && consumeToken(b, SQL_BY);
    r = r && order_item(b, l + 1);
    while (r && consumeTokenFast(b, SQL_COMMA)) {
      r = order_item(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean order_item(PsiBuilder b, int l) {
    boolean r = value_expression(b, l + 1);
    // Each item may end in ASC or DESC, but not both. No node is made for an item.
    if (r && !consumeToken(b, SQL_ASC)) consumeToken(b, SQL_DESC);
    return r;
  }

  /** KEYWORD [KEYWORD2] expr (, expr)* when the keyword is there; true otherwise. */
  private static boolean clause_opt(PsiBuilder b, int l, IElementType first, IElementType second, IElementType type, boolean list) {
    // An absent clause counts as success. A present one is pinned on its first keyword, so WHERE
    // with a broken condition keeps its clause node.
    if (!nextTokenIs(b, first)) return true;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r, p;
    r = consumeToken(b, first);
    p = r;
    // The second keyword, BY for GROUP BY, is required only when the caller passes one.
    r = r && (second == null || consumeToken(b, second));
    r = r && value_expression(b, l + 1);
    while (list && r && consumeTokenFast(b, SQL_COMMA)) {
      r = value_expression(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ---------------------------------------------------------------- expressions

  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Entering at the OR level gives the whole ladder. Each level parses its left operand from the
    // level below and then loops over its own operators.
    boolean r = or_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean or_expression(PsiBuilder b, int l) {
    boolean r = and_expression(b, l + 1);
    // Each OR takes an AND-level right operand, so a OR b OR c nests as ((a OR b) OR c) and AND
    // binds tighter.
    while (r && nextTokenIs(b, SQL_OR)) {
      r = binary_tail(b, l, 1);
    }
    return r;
  }

  static boolean and_expression(PsiBuilder b, int l) {
    boolean r = not_expression(b, l + 1);
    // The right operand of AND is parsed at the NOT level, so a AND NOT b keeps NOT inside the
    // right side.
    while (r && nextTokenIs(b, SQL_AND)) {
      r = binary_tail(b, l, 2);
    }
    return r;
  }

  static boolean not_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQL_NOT)) return comparison_expression(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, SQL_UNARY_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQL_NOT);
    p = r;
    // NOT is a prefix that may repeat. NOT NOT x nests two unary nodes, and the node stays even
    // when no operand follows.
    r = r && not_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean comparison_expression(PsiBuilder b, int l) {
    // EXISTS takes a query operand, either (SELECT …) or a bare SELECT. It returns true at once,
    // so no comparison operator is looked for after it.
    if (nextTokenIs(b, SQL_EXISTS)) {
      Marker m = enter_section_(b, l, _NONE_, SQL_UNARY_EXPRESSION, null);
      boolean r = consumeToken(b, SQL_EXISTS) && query_primary(b, l + 1);
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    boolean r = additive_expression(b, l + 1);
    while (r) {
      IElementType t = b.getTokenType();
      if (t == SQL_OP_EQ || t == SQL_OP_NEQ || t == SQL_OP_NEQ2 || t == SQL_OP_LT || t == SQL_OP_GT || t == SQL_OP_LE || t == SQL_OP_GE) {
        // Comparisons take an additive right operand and loop, so a = b = c nests to the left as
        // ((a = b) = c).
        r = binary_tail(b, l, 4);
      }
      else if (t == SQL_IS) {
        // IS wraps the left operand. After an optional NOT it must see NULL, TRUE, FALSE or
        // UNKNOWN; anything else is reported, but the node is completed and r stays true.
        Marker m = ((Marker)b.getLatestDoneMarker()).precede();
        b.advanceLexer();
        consumeToken(b, SQL_NOT);
        r = consumeToken(b, SQL_NULL) || consumeToken(b, SQL_TRUE) || consumeToken(b, SQL_FALSE) || consumeToken(b, SQL_UNKNOWN);
        if (!r) report_error_(b, false);
        m.done(SQL_BINARY_EXPRESSION);
        r = true;
      }
      else if (t == SQL_NOT || t == SQL_IN || t == SQL_LIKE || t == SQL_BETWEEN) {
        // For a negated form such as x NOT IN (…), the operator is looked for two raw tokens
        // ahead, after NOT and one space.
        IElementType op = t == SQL_NOT ? b.rawLookup(2) : t;
        if (t == SQL_NOT && op != SQL_IN && op != SQL_LIKE && op != SQL_BETWEEN) {
          op = null;
          // If offset 2 is not an operator, for example because of a comment or extra spaces after
          // NOT, raw tokens are scanned from just after NOT past whitespace and comments. The
          // first other token ends the scan.
          for (int i = 1; b.rawLookup(i) != null && op == null; i++) {
            IElementType raw = b.rawLookup(i);
            if (raw == SQL_IN || raw == SQL_LIKE || raw == SQL_BETWEEN) op = raw;
            else if (!isWhitespaceOrComment(b, raw)) break;
          }
          // When NOT is followed by no IN, LIKE or BETWEEN, comparison stops and leaves NOT for an
          // enclosing rule.
          if (op == null) break;
        }
        // The node must start at the left operand before NOT and the operator are consumed.
        // consumeToken takes NOT when present, and advanceLexer then takes the operator.
        Marker m = ((Marker)b.getLatestDoneMarker()).precede();
        consumeToken(b, SQL_NOT);
        b.advanceLexer();
        if (op == SQL_IN) {
          // The IN list goes into the same binary-expression node as the left operand.
          r = in_tail(b, l + 1);
          m.done(SQL_BINARY_EXPRESSION);
        }
        else if (op == SQL_LIKE) {
          // The pattern is additive, so x LIKE 'a' || y reads the whole concatenation as the
          // pattern. An optional ESCAPE operand follows.
          r = additive_expression(b, l + 1);
          if (r && consumeToken(b, SQL_ESCAPE)) r = additive_expression(b, l + 1);
          m.done(SQL_BINARY_EXPRESSION);
        }
        else {
          // The AND here belongs to BETWEEN, and the bounds are additive. In x BETWEEN 1 AND 2 AND
          // y, the first AND goes into the between node and the second joins it with y at the AND
          // level.
          r = additive_expression(b, l + 1) && consumeToken(b, SQL_AND) && additive_expression(b, l + 1);
          m.done(SQL_BETWEEN_EXPRESSION);
        }
        // A failed IN, LIKE or BETWEEN tail is reported, and r is then forced true so the
        // completed node is kept and the loop goes on.
        if (!r) {
          report_error_(b, false);
          r = true;
        }
      }
      else {
        break;
      }
    }
    return r;
  }

  // '(' (query | expr, ...) ')'
  static boolean in_tail(PsiBuilder b, int l) {
    // Only a parenthesized tail is accepted, as in IN (1, 2) or IN (SELECT …). The parsing of the
    // contents is delegated to the dialect parser.
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    return SqlGeneratedParserUtil.getParser(b).parseParenthesizedExpression(b, l + 1, false, true);
  }

  static boolean additive_expression(PsiBuilder b, int l) {
    boolean r = multiplicative_expression(b, l + 1);
    while (r) {
      IElementType t = b.getTokenType();
      if (t != SQL_OP_PLUS && t != SQL_OP_MINUS && t != SQL_OP_CONCAT) break;
      // Plus, minus and concatenation share one level and nest to the left. Each right operand is
      // multiplicative, so 1 + 2 * 3 becomes 1 + (2 * 3).
      r = binary_tail(b, l, 5);
    }
    return r;
  }

  static boolean multiplicative_expression(PsiBuilder b, int l) {
    boolean r = unary_expression(b, l + 1);
    while (r) {
      IElementType t = b.getTokenType();
      if (t != SQL_OP_MUL && t != SQL_OP_DIV && t != SQL_OP_MODULO) break;
      // The multiply-level operators take unary right operands through binary_tail's default case.
      r = binary_tail(b, l, 6);
    }
    return r;
  }

  static boolean unary_expression(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // CASE is handled here, so a CASE expression can stand anywhere a primary operand can.
    if (t == SQL_CASE) return case_expression(b, l + 1);
    if (t != SQL_OP_PLUS && t != SQL_OP_MINUS && t != SQL_OP_INVERT) {
      // Any token other than a sign goes to the dialect parser, which handles literals, references
      // and function calls.
      return SqlGeneratedParserUtil.getParser(b).parseLiteralReferenceOrFunction(b, l + 1, true);
    }
    Marker m = enter_section_(b, l, _NONE_, SQL_UNARY_EXPRESSION, null);
    boolean r, p;
    // The sign token is consumed. It can repeat, so - -1 gives two nested unary nodes.
    b.advanceLexer();
    p = true;
    r = unary_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true even when no operand follows the sign. The pinned node keeps the sign and
    // records the error.
    return true;
  }

  /** The operator at the builder and its right operand, joined with the left operand just parsed. */
  private static boolean binary_tail(PsiBuilder b, int l, int priority) {
    // The left operand must be the latest done marker, so callers call this only straight after
    // parsing it. precede() then starts the binary node at the left operand.
    Marker m = ((Marker)b.getLatestDoneMarker()).precede();
    b.advanceLexer();
    boolean r;
    // Each priority maps to the rule one level tighter than the operator's own. Repeated operators
    // therefore loop in the caller and nest to the left rather than recursing to the right.
    switch (priority) {
      case 1: r = and_expression(b, l + 1); break;
      case 2: r = not_expression(b, l + 1); break;
      case 4: r = additive_expression(b, l + 1); break;
      case 5: r = multiplicative_expression(b, l + 1); break;
      default: r = unary_expression(b, l + 1); break;
    }
    // A missing right operand, as in a + followed by nothing, is reported with <expression> as the
    // expected text. The binary node is still completed, and true is returned so the caller's loop
    // continues.
    if (!r) {
      addVariant(b, "<expression>");
      report_error_(b, false);
    }
    m.done(SQL_BINARY_EXPRESSION);
    return true;
  }

  // parenthesized expression or subquery | CASE | function call | reference | parameter
  public static boolean primary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression")) return false;
    IElementType t = b.getTokenType();
    if (t == SQL_LEFT_PAREN) {
      return SqlGeneratedParserUtil.getParser(b).parseParenthesizedExpression(b, l + 1, false, true);
    }
    // ? and : placeholders and @ variables all become parameter or variable references.
    if (t == SQL_QUESTION_MARK || t == SQL_COLON || isVariable(b)) {
      return SqlGeneratedParserUtil.getParser(b).parseParameterOrVariableReference(b, true);
    }
    // A keyword names a call only when ( is the next non-whitespace token or the dialect marks it
    // as taking no parentheses. Otherwise the reference path below handles it.
    if (isFunctionKeyword(b) && (nextNonSpace(b) == SQL_LEFT_PAREN || takesNoParens(b, b.getTokenText()))) {
      return database_function_call_expression(b, l + 1);
    }
    Marker m = enter_section_(b, l, _NONE_);
    // The frame is untyped here. A following ( turns it into a function-call node at exit, and
    // otherwise the reference stays as it is.
    boolean r = parseReference(b, l + 1, SQL_REFERENCE);
    if (r && nextTokenIs(b, SQL_LEFT_PAREN)) {
      r = function_call_tail(b, l + 1);
      exit_section_(b, l, m, SQL_FUNCTION_CALL, r, false, null);
      return r;
    }
    // The text of the reference just completed is trimmed and looked up as a function that takes
    // no parentheses. For example, a reference reading CURRENT_DATE would match if the dialect
    // marks it that way.
    if (r && takesNoParens(b, b.getOriginalText().subSequence(
      b.getLatestDoneMarker().getStartOffset(), b.getLatestDoneMarker().getEndOffset()).toString().trim())) {
      // a known function that takes no parentheses, such as CURRENT_DATE
      ((PsiBuilderImpl.ProductionMarker)b.getLatestDoneMarker()).remapTokenType(SQL_ANY_CALLABLE_REFERENCE);
      // The reference marker was just retyped as a callable reference. The frame becomes a
      // function call only when the known-argument parser accepts what follows.
      if (SqlGeneratedParserUtil.getParser(b).parseKnownFunctionArgumentList(b, l + 1)) {
        exit_section_(b, l, m, SQL_FUNCTION_CALL, true, false, null);
        return true;
      }
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // name '(' arguments ')'
  public static boolean database_function_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_function_call_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_FUNCTION_CALL, "<function call>");
    // Ordinary names go through parseReference. A keyword that names a function, such as CAST, is
    // wrapped by consumeFunctionKeyword.
    boolean r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) || consumeFunctionKeyword(b);
    // Not pinned. When the argument tail fails, the whole call is rolled back.
    r = r && function_call_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** A keyword that names a function of the dialect, such as CAST, or MAX where MAX is reserved. */
  private static boolean isFunctionKeyword(PsiBuilder b) {
    IElementType t = b.getTokenType();
    // CAST is always a function keyword. Any other keyword token counts only when its upper-cased
    // text is a key in the dialect's supported-function table.
    return t == SQL_CAST || t instanceof SqlKeywordTokenType &&
                            SqlGeneratedParserUtil.getParser(b).getLanguage().getSupportedFunctions().containsKey(b.getTokenText().toUpperCase());
  }

  /** A function of the dialect that is called without parentheses, such as CURRENT_DATE. */
  private static boolean takesNoParens(PsiBuilder b, String name) {
    // Names are upper-cased before lookup, so current_date and CURRENT_DATE find the same entry.
    SqlFunctionDefinition definition = SqlGeneratedParserUtil.getParser(b).getLanguage().getSupportedFunctions().get(name.toUpperCase());
    // The function must be known and must have its parens attribute set to prohibited. Unknown
    // names always return false.
    return definition != null && "prohibited".equals(definition.getDialectAttribute("parens"));
  }

  private static IElementType nextNonSpace(PsiBuilder b) {
    // Starts at raw offset 1 and skips whitespace and comment tokens. It returns null at the end
    // of input.
    for (int i = 1; ; i++) {
      IElementType t = b.rawLookup(i);
      if (t == null || !isWhitespaceOrComment(b, t)) return t;
    }
  }

  private static boolean consumeFunctionKeyword(PsiBuilder b) {
    if (!isFunctionKeyword(b)) return false;
    // Two nested markers give the keyword a reference-and-identifier shape. The inner identifier
    // must be done before the outer reference that encloses it.
    Marker m = b.mark();
    Marker id = b.mark();
    b.advanceLexer();
    id.done(SQL_IDENTIFIER);
    m.done(SQL_FUNCTION_REFERENCE);
    return true;
  }

  /** The arguments of a call: checked against the prototypes of a known function, else any expressions. */
  private static boolean function_call_tail(PsiBuilder b, int l) {
    // A function with known prototypes is parsed by the dialect first. The generic list below is
    // used only when that fails.
    if (SqlGeneratedParserUtil.getParser(b).parseKnownFunctionArgumentList(b, l)) return true;
    Marker args = enter_section_(b, l, _NONE_, SQL_EXPRESSION_LIST, null);
    boolean r = consumeToken(b, SQL_LEFT_PAREN);
    // Empty parentheses are accepted. If the contents are not an expression list, a lone *, as in
    // COUNT(*), is accepted instead.
    if (r && !nextTokenIs(b, SQL_RIGHT_PAREN)) {
      r = expression_list(b, l + 1) || consumeToken(b, SQL_ASTERISK);
    }
    r = r && consumeToken(b, SQL_RIGHT_PAREN);
    // The argument-list node is pinned and kept even without a closing parenthesis, and the tail
    // always returns true.
    exit_section_(b, l, args, r, true, null);
    return true;
  }

  // CASE [expr] (WHEN expr THEN expr)+ [ELSE expr] END
  static boolean case_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, SQL_CASE_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQL_CASE);
    p = r;
    // A value directly after CASE is taken as the operand of a simple CASE. Its result is ignored,
    // and WHEN then begins the branches.
    if (!nextTokenIs(b, SQL_WHEN)) value_expression(b, l + 1);
    while (r && nextTokenIs(b, SQL_WHEN)) {
      Marker w = enter_section_(b, l, _NONE_, SQL_WHEN_CLAUSE, null);
      // Each branch needs WHEN, a condition, THEN and a result. A broken branch keeps its node but
      // stops the loop.
      boolean rw = consumeToken(b, SQL_WHEN) && value_expression(b, l + 1) && consumeToken(b, SQL_THEN) && value_expression(b, l + 1);
      exit_section_(b, l, w, rw, true, null);
      r = rw;
    }
    if (r && nextTokenIs(b, SQL_ELSE)) {
      Marker e = enter_section_(b, l, _NONE_, SQL_ELSE_CLAUSE, null);
      // ELSE is read only after branches that parsed, and its expression is required.
      boolean re = consumeToken(b, SQL_ELSE) && value_expression(b, l + 1);
      exit_section_(b, l, e, re, true, null);
      r = re;
    }
    // END is required. A CASE missing END is kept as a pinned node with an error.
    r = r && consumeToken(b, SQL_END);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ---------------------------------------------------------------- data types

  // type_name [ '(' n [',' n] ')' ]
  public static boolean data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, "<data type>");
    // a type name may be a word the dialect reserves, such as INT
    boolean r = SqlGeneratedParserUtil.getParser(b).consumeIdentifier(b, true, false);
    // multi-word names: DOUBLE PRECISION, CHARACTER VARYING
    while (r && (nextTokenIs(b, SQL_PRECISION) || nextTokenIs(b, SQL_VARYING))) b.advanceLexer();
    if (r && nextTokenIs(b, SQL_LEFT_PAREN)) {
      // A parenthesized length, precision or scale, as in VARCHAR(20) or DECIMAL(10, 2), is parsed
      // by the dialect. Its result decides whether the type succeeded.
      r = SqlGeneratedParserUtil.getParser(b).parsePrecisionAndScaleLengthDefinition(b, false);
    }
    // Not pinned. A type whose name or size fails to parse is rolled back, and the column or
    // variable that needed it fails instead.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
