package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.length_definition;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_paren_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraPlParsing.when_clause;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.subpartition_ref;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.consumeIdentifier;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseIdentifier;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.parseTokens;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.report_error_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * The class holds only static parsing methods and static final Parser adapters, so it has no
 * instance state; every method works purely through the PsiBuilder it is handed and the level
 * counter.
 */
public class OraDmlParsing {
  public static boolean any_expression(PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail once the level, raised by one on each nested call,
    // passes the library's depth limit; this keeps deeply nested or mutually recursive grammar
    // paths such as query inside query from overflowing the stack, and most methods below begin
    // with the same check.
    if (!recursion_guard_(b, l, "any_expression")) return false;
    // nextTokenIs is a cheap peek that consumes nothing, so when ANY is absent the method returns
    // before any marker is opened and the caller's next alternative sees the builder unchanged.
    if (!nextTokenIs(b, ORA_ANY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    // With a node type given, exit_section_ completes the marker as an ORA_SPECIAL_LITERAL node
    // when r is true and rolls the builder back to the marker when r is false, so a failed attempt
    // leaves no consumed tokens behind.
    exit_section_(b, m, ORA_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // as? pivot_alias_condition identifier
  public static boolean as_alias_definition(PsiBuilder b, int l) {
    // Used by pivot_element and pivot_in_expression to read an optional alias such as AS total;
    // the _LEFT_ frame makes the resulting ORA_AS_ALIAS_DEFINITION node attach to the element that
    // was completed just before it rather than standing alone.
    if (!recursion_guard_(b, l, "as_alias_definition")) return false;
    boolean r;
    // The frame-style enter_section_ records the level, the _LEFT_ modifier, the node type and a
    // label that the library uses when it reports what was expected at this point.
    Marker m = enter_section_(b, l, _LEFT_, ORA_AS_ALIAS_DEFINITION, "<as alias definition>");
    r = as_alias_definition_0(b, l + 1);
    // pivot_alias_condition is a negative lookahead: it fails when the next token is a reserved
    // keyword or FOR, so in PIVOT (SUM(x) FOR col IN (...)) the word FOR is not swallowed as an
    // alias of SUM(x), and the whole alias attempt rolls back.
    r = r && pivot_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // With pinned set to false, a failure anywhere in the three steps rolls the builder back, so a
    // bare AS with no usable identifier after it is not consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean as_alias_definition_0(PsiBuilder b, int l) {
    // Optional token: the result of consumeToken is ignored and true is returned, so a missing AS
    // never fails the enclosing sequence; the same shape is used for every "x?" helper in this
    // class.
    if (!recursion_guard_(b, l, "as_alias_definition_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // (database function | column reference) cell_for_loop_list
  static boolean cell_assignment(PsiBuilder b, int l) {
    // Left side of a MODEL rule: a function call or column name followed by a bracketed dimension
    // list, for example sales['west', 2020]. The plain section rolls back both parts together when
    // the bracket list does not follow.
    if (!recursion_guard_(b, l, "cell_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cell_assignment_0(b, l + 1);
    r = r && cell_for_loop_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database function | column reference
  private static boolean cell_assignment_0(PsiBuilder b, int l) {
    // The database-function form is tried first; only if it fails is the text read as a short
    // column reference, so the order of these two calls decides how a name followed by brackets is
    // classified.
    if (!recursion_guard_(b, l, "cell_assignment_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseDatabaseFunction(b, l + 1, true);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // update_upsert? cell_assignment order_by_clause? '=' value_expression
  static boolean cell_assignment_item(PsiBuilder b, int l) {
    // One MODEL rule such as UPSERT s['a'] = s['b'] * 2: optional UPDATE/UPSERT, the cell target,
    // optional ORDER BY, '=' and the value. There is no pin, so any missing part makes the whole
    // item fail and the builder returns to where the item began.
    if (!recursion_guard_(b, l, "cell_assignment_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cell_assignment_item_0(b, l + 1);
    r = r && cell_assignment(b, l + 1);
    r = r && cell_assignment_item_2(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    // The right side is a full value expression, so rule values may themselves contain cell
    // references and function calls handled by OraExpressionParsing.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_upsert?
  private static boolean cell_assignment_item_0(PsiBuilder b, int l) {
    // Optional UPDATE/UPSERT prefix; update_upsert's result is discarded so a rule without it
    // still proceeds to the cell target.
    if (!recursion_guard_(b, l, "cell_assignment_item_0")) return false;
    update_upsert(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean cell_assignment_item_2(PsiBuilder b, int l) {
    // Optional ORDER BY between the cell target and '='; the result is discarded so most rules,
    // which have none, pass straight on to the equals sign.
    if (!recursion_guard_(b, l, "cell_assignment_item_2")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' comma_list<cell_assignment_item> ')'
  static boolean cell_assignment_list(PsiBuilder b, int l) {
    // Parenthesized rule list of a MODEL clause. The rule pins on '(': once it is consumed, a bad
    // item or a missing ')' is reported through report_error_ but the method still returns true,
    // so model_rules_clause_part does not backtrack past the parenthesis.
    if (!recursion_guard_(b, l, "cell_assignment_list")) return false;
    // Only '(' can start this list; the early return avoids opening a frame for any other token.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // p records that the pin point was reached; from here on later parts are guarded by p rather
    // than r, so they are still attempted after an earlier part failed.
    p = r; // pin = 1
    // report_error_ passes the list result through and, on failure, lets the library record an
    // error at this spot instead of silently giving up.
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, cell_assignment_item_parser_));
    // Written as p && consumeToken(...) && r so the closing parenthesis is still looked for even
    // when the list failed, letting the parser resynchronise on ')'; r stays false if any part
    // failed.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    // With p true, exit_section_ keeps the partial node and its errors instead of rolling back.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p tells the caller the construct was recognised once pinned, even if its tail
    // had errors.
    return r || p;
  }

  /* ********************************************************** */
  // '[' cell_for_loop_list_1 ']'
  static boolean cell_for_loop_list(PsiBuilder b, int l) {
    // Bracketed dimension part of a cell reference, for example [FOR year FROM 2000 TO 2010
    // INCREMENT 1] or ['a', ANY]. Pinned on '[' in the same way cell_assignment_list pins on '('.
    if (!recursion_guard_(b, l, "cell_for_loop_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_BRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_BRACKET);
    p = r; // pin = 1
    r = r && report_error_(b, cell_for_loop_list_1(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // multi_column_for_loop | comma_list<for_loop_or_value_expression>
  private static boolean cell_for_loop_list_1(PsiBuilder b, int l) {
    // The multi-column FOR form is tried before the comma list because list items may also begin
    // with FOR (single_column_for_loop); multi_column_for_loop commits only when FOR is followed
    // by '(', so FOR col ... rolls back and reaches the comma list.
    if (!recursion_guard_(b, l, "cell_for_loop_list_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = multi_column_for_loop(b, l + 1);
    // Each list item is read through for_loop_or_value_expression_parser_, which lets a single
    // bracket hold a mix such as ['a', ANY, FOR x IN (1, 2)].
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, for_loop_or_value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // cell_reference_options_0 cell_reference_options_1
  static boolean cell_reference_options(PsiBuilder b, int l) {
    // Matches [IGNORE NAV | KEEP NAV] then [UNIQUE DIMENSION | UNIQUE SINGLE REFERENCE] in that
    // fixed order; both parts are optional, so the method succeeds without consuming anything
    // whenever the recursion guard passes.
    if (!recursion_guard_(b, l, "cell_reference_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cell_reference_options_0(b, l + 1);
    r = r && cell_reference_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IGNORE NAV | KEEP NAV)?
  private static boolean cell_reference_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_reference_options_0")) return false;
    // The choice result is discarded, making the NAV option optional.
    cell_reference_options_0_0(b, l + 1);
    return true;
  }

  // IGNORE NAV | KEEP NAV
  private static boolean cell_reference_options_0_0(PsiBuilder b, int l) {
    // parseTokens rolls back when it fails; with pin 1 the pair counts as matched once IGNORE (or
    // KEEP) is seen, so a missing NAV is reported as an error inside this option instead of the
    // option being rejected.
    if (!recursion_guard_(b, l, "cell_reference_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The level argument here is the pin count, not the nesting level.
    r = parseTokens(b, 1, ORA_IGNORE, ORA_NAV);
    if (!r) r = parseTokens(b, 1, ORA_KEEP, ORA_NAV);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNIQUE DIMENSION | UNIQUE SINGLE REFERENCE)?
  private static boolean cell_reference_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_reference_options_1")) return false;
    // The choice result is discarded, making the UNIQUE option optional.
    cell_reference_options_1_0(b, l + 1);
    return true;
  }

  // UNIQUE DIMENSION | UNIQUE SINGLE REFERENCE
  private static boolean cell_reference_options_1_0(PsiBuilder b, int l) {
    // Order matters: the unpinned UNIQUE DIMENSION is tried first. If the pinned UNIQUE SINGLE
    // REFERENCE came first, input UNIQUE DIMENSION would match UNIQUE, pin, and report an error at
    // DIMENSION instead of being accepted.
    if (!recursion_guard_(b, l, "cell_reference_options_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, ORA_UNIQUE, ORA_DIMENSION);
    if (!r) r = parseTokens(b, 1, ORA_UNIQUE, ORA_SINGLE, ORA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression |
  //             !completion type_reference '(' simple expression ')' |
  //             reference &')' |
  //             value_expression
  static boolean collection_expression(PsiBuilder b, int l) {
    // Argument of TABLE(...) and THE(...). Alternatives in order: a full query, a type constructor
    // call such as my_type(x), a bare reference immediately followed by ')', and finally any value
    // expression. The bare-reference branch comes before value_expression so TABLE(my_coll) is
    // parsed as an SQL_REFERENCE node rather than a general expression.
    if (!recursion_guard_(b, l, "collection_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression(b, l + 1);
    if (!r) r = collection_expression_1(b, l + 1);
    if (!r) r = collection_expression_2(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !completion type_reference '(' simple expression ')'
  private static boolean collection_expression_1(PsiBuilder b, int l) {
    // Type-constructor form: a type reference, '(' an expression ')'. Its first step is a check
    // that passes only when isInCompletion reports false, so while that helper reports true this
    // branch is skipped and the text goes to the later alternatives.
    if (!recursion_guard_(b, l, "collection_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collection_expression_1_0(b, l + 1);
    // The name is parsed as SQL_TYPE_REFERENCE, which is what distinguishes this branch from the
    // plain reference branch below.
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseSimpleExpression(b, l + 1, 4);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // !completion
  private static boolean collection_expression_1_0(PsiBuilder b, int l) {
    // Guard step for the type-constructor branch.
    if (!recursion_guard_(b, l, "collection_expression_1_0")) return false;
    boolean r;
    // _NOT_ frame: the check is a pure lookahead, so the marker is always rolled back and nothing
    // is consumed whatever the outcome.
    Marker m = enter_section_(b, l, _NOT_);
    r = !isInCompletion(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reference &')'
  private static boolean collection_expression_2(PsiBuilder b, int l) {
    // Reference followed by ')', where the ')' itself is left in place; explicit_table_expression
    // and the_query_expression then consume that parenthesis themselves.
    if (!recursion_guard_(b, l, "collection_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Without the following lookahead, this would also match the head of a longer expression such
    // as coll(1) or a + b, cutting it short.
    r = parseReference(b, l + 1, SQL_REFERENCE);
    r = r && collection_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &')'
  private static boolean collection_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_2_1")) return false;
    boolean r;
    // _AND_ frame: the ')' is consumed only to test for it and the builder is then rolled back;
    // just the result is kept.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' comma_list<simple_column_alias_definition> ')'
  static boolean column_alias_list(PsiBuilder b, int l) {
    // Optional column names after a WITH query name, for example q (a, b) AS (...); pinned on '('
    // so a broken list inside the parentheses is reported rather than making
    // named_query_definition roll back.
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, simple_column_alias_definition_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // FROM list: one from_table, then any number of ', from_table'. The _COLLAPSE_ frame with
    // ORA_JOIN_EXPRESSION drops the wrapper when a single child element spans it, so FROM a keeps
    // just the table's own node while FROM a, b places both items under one join-expression node.
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    // The label "<comma join expression>" is what the library shows when this frame reports what
    // it expected.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    // Pinned on the first item, so once one table is read the comma loop's problems stay inside
    // this node.
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    // Zero-or-more loop over ', from_table'; it always returns true, and an empty repetition is
    // allowed.
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // c holds the builder position before each iteration so the guard below can tell whether the
    // iteration consumed anything.
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ stops the loop when an iteration succeeded without moving past
      // c; without it, a rule that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    // One ', from_table' step, pinned on the comma: after ',' a missing table is reported but the
    // step still counts as matched. For FROM a, WHERE x = 1 the error lands at WHERE and the comma
    // stays inside the join expression; the next iteration then fails on WHERE without pinning and
    // ends the loop.
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_COMMA);
    p = r; // pin = 1
    // clearVariants is called for its effect on the builder's collected expected-token variants
    // before the next table is parsed; its result is folded into r like any other step.
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CYCLE column_list SET column_reference TO value_expression DEFAULT value_expression
  public static boolean cycle_clause(PsiBuilder b, int l) {
    // Recursive WITH CYCLE clause such as CYCLE id SET is_cycle TO 'Y' DEFAULT 'N', typed
    // ORA_CYCLE_CLAUSE. Pinned on CYCLE, and every later part is still attempted after a failure,
    // so one missing keyword does not hide errors in the rest of the clause.
    if (!recursion_guard_(b, l, "cycle_clause")) return false;
    if (!nextTokenIs(b, ORA_CYCLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CYCLE_CLAUSE, null);
    r = consumeToken(b, ORA_CYCLE);
    p = r; // pin = 1
    // column_list comes from OraGeneratedParser and reads the cycle columns, for example id or
    // (id, parent_id) as that helper defines them.
    r = r && report_error_(b, OraGeneratedParser.column_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_DEFAULT)) && r;
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // dml_instruction_target dml_where_clause? returning_clause? error_logging_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // Target plus optional WHERE, RETURNING and LOG ERRORS parts, typed ORA_DML_INSTRUCTION;
    // shared by delete_statement. Pinned on the target, and because the trailing parts are
    // optional, tokens that match none of them are left unconsumed for the caller to deal with.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, "<delete dml instruction>");
    r = dml_instruction_target(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    // Optional WHERE: dml_where_clause's result is discarded so a DELETE without a condition still
    // matches.
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    // Optional RETURNING clause, discarded result.
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    // Optional LOG ERRORS clause, discarded result.
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DELETE FROM? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    // DELETE, optional FROM and the instruction, typed ORA_DELETE_STATEMENT. The pin sits after
    // the optional FROM, which always succeeds, so in effect the rule commits as soon as DELETE is
    // consumed: DELETE followed by nothing usable still returns true with an error.
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DELETE_STATEMENT, null);
    r = consumeToken(b, ORA_DELETE);
    r = r && delete_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    // Optional FROM; both DELETE FROM t and DELETE t take the same path afterwards.
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, ORA_FROM);
    return true;
  }

  /* ********************************************************** */
  // (dml_table_expression_clause | ONLY '(' dml_table_expression_clause ')') index_from_alias_definition?
  static boolean dml_instruction_target(PsiBuilder b, int l) {
    // Target of UPDATE and DELETE: a table expression or ONLY ( table expression ), then an
    // optional alias read by OraDdlParsing.index_from_alias_definition. Unmarked, so it adds no
    // node of its own.
    if (!recursion_guard_(b, l, "dml_instruction_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_instruction_target_0(b, l + 1);
    r = r && dml_instruction_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_table_expression_clause | ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0(PsiBuilder b, int l) {
    // dml_table_expression_clause is tried first; the ONLY ( ... ) form is attempted only when
    // that clause fails.
    if (!recursion_guard_(b, l, "dml_instruction_target_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = dml_table_expression_clause(b, l + 1);
    if (!r) r = dml_instruction_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0_1(PsiBuilder b, int l) {
    // ONLY ( table expression ) with no pin, so ONLY without a following '(' rolls back entirely.
    if (!recursion_guard_(b, l, "dml_instruction_target_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && dml_table_expression_clause(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_from_alias_definition?
  private static boolean dml_instruction_target_1(PsiBuilder b, int l) {
    // Optional alias after the target; the same helper is used by insert_into_target and
    // merge_into_clause.
    if (!recursion_guard_(b, l, "dml_instruction_target_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /**
   * Adapts cell_assignment_item to the Parser interface so comma_list can call it once per list
   * item; like the other adapters in this class it adds one level before delegating.
   */
  final static GeneratedParserUtilBase.Parser cell_assignment_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return cell_assignment_item(b, l + 1);
    }
  };
  /**
   * Adapter for the items inside a cell's square brackets.
   */
  final static GeneratedParserUtilBase.Parser for_loop_or_value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return for_loop_or_value_expression(b, l + 1);
    }
  };
  /**
   * Adapter for the names inside column_alias_list.
   */
  final static GeneratedParserUtilBase.Parser simple_column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_column_alias_definition(b, l + 1);
    }
  };


  /* ********************************************************** */
  // select_statement
  //     | insert_statement
  //     | update_statement
  //     | delete_statement
  //     | merge_statement
  //     | truncate_table_statement
  //     | truncate_cluster_statement
  //     | rename_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Entry for one DML statement; alternatives are tried in order and the first match wins. Both
    // TRUNCATE forms start with the same keyword: truncate_table_statement needs TRUNCATE TABLE
    // with pin 2, so for TRUNCATE CLUSTER c it fails without pinning, rolls back, and
    // truncate_cluster_statement then matches. The _COLLAPSE_ frame drops the ORA_DML_STATEMENT
    // wrapper when the chosen statement's node alone fills it.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_DML_STATEMENT, "<dml statement>");
    // select_statement has no leading-token check of its own; the quick checks in
    // with_query_expression and no_with_query_expression reject non-query text before any real
    // work.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = truncate_cluster_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN query_expression (subquery_constraint_definition)? RIGHT_PAREN
  //     | explicit_table_expression
  //     | the_query_expression
  //     | table_reference partition_or_dblink_part?
  public static boolean dml_table_expression_clause(PsiBuilder b, int l) {
    // Table source for DML targets and INSERT INTO: a parenthesized subquery with optional WITH
    // READ ONLY / CHECK OPTION, TABLE(...), THE(...), or a table name with an optional partition
    // or @link suffix. The _COLLAPSE_ frame with ORA_PARENTHESIZED_QUERY_EXPRESSION drops the
    // wrapper whenever one child spans it, so for example a plain table name is not left under a
    // parenthesized-query node.
    if (!recursion_guard_(b, l, "dml_table_expression_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_PARENTHESIZED_QUERY_EXPRESSION, "<dml table expression clause>");
    r = dml_table_expression_clause_0(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = dml_table_expression_clause_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN query_expression (subquery_constraint_definition)? RIGHT_PAREN
  private static boolean dml_table_expression_clause_0(PsiBuilder b, int l) {
    // Parenthesized subquery branch. It is unpinned: if no query follows '(', the branch rolls
    // back and the later alternatives see the parenthesis again.
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && dml_table_expression_clause_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (subquery_constraint_definition)?
  private static boolean dml_table_expression_clause_0_2(PsiBuilder b, int l) {
    // Optional WITH READ ONLY / WITH CHECK OPTION inside the parentheses, before ')'.
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0_2")) return false;
    subquery_constraint_definition(b, l + 1);
    return true;
  }

  // table_reference partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3(PsiBuilder b, int l) {
    // Last alternative: a table name through parseReference, then an optional suffix, so both
    // t@remote and t PARTITION (p1) end here.
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dml_table_expression_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3_1(PsiBuilder b, int l) {
    // Optional partition extension or database link; its failure does not affect the table name
    // already read.
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHERE  ( CURRENT OF variable_reference | value_expression )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    // WHERE for DML: CURRENT OF cursor, tried first, or any condition; typed ORA_WHERE_CLAUSE and
    // pinned on WHERE, so WHERE with nothing valid after it still yields the clause node with an
    // error.
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, ORA_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_WHERE_CLAUSE, null);
    r = consumeToken(b, ORA_WHERE);
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT OF variable_reference | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    // CURRENT OF comes first; if the tokens after WHERE are not exactly CURRENT OF plus a variable
    // reference, that branch rolls back and the same text is read as a condition.
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF variable_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // consumeTokens with pin 0 does not undo a partial match by itself; the section marker opened
    // above undoes CURRENT when OF is missing.
    r = consumeTokens(b, 0, ORA_CURRENT, ORA_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOG ERRORS ( INTO table_reference )? ( LEFT_PAREN value_expression RIGHT_PAREN )?
  //     ( REJECT LIMIT ( NUMBER | UNLIMITED ) )?
  public static boolean error_logging_clause(PsiBuilder b, int l) {
    // LOG ERRORS [INTO table] [(tag)] [REJECT LIMIT n | UNLIMITED], typed
    // ORA_ERROR_LOGGING_CLAUSE. consumeTokens with pin 1 counts LOG alone as enough to pin, so LOG
    // without ERRORS is reported as an error inside this node rather than rejected.
    if (!recursion_guard_(b, l, "error_logging_clause")) return false;
    if (!nextTokenIs(b, ORA_LOG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ERROR_LOGGING_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_LOG, ORA_ERRORS);
    p = r; // pin = 1
    r = r && report_error_(b, error_logging_clause_2(b, l + 1));
    r = p && report_error_(b, error_logging_clause_3(b, l + 1)) && r;
    r = p && error_logging_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( INTO table_reference )?
  private static boolean error_logging_clause_2(PsiBuilder b, int l) {
    // Optional INTO target for the error log table.
    if (!recursion_guard_(b, l, "error_logging_clause_2")) return false;
    error_logging_clause_2_0(b, l + 1);
    return true;
  }

  // INTO table_reference
  private static boolean error_logging_clause_2_0(PsiBuilder b, int l) {
    // INTO plus a table reference, all-or-nothing.
    if (!recursion_guard_(b, l, "error_logging_clause_2_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( LEFT_PAREN value_expression RIGHT_PAREN )?
  private static boolean error_logging_clause_3(PsiBuilder b, int l) {
    // Optional parenthesized tag expression.
    if (!recursion_guard_(b, l, "error_logging_clause_3")) return false;
    error_logging_clause_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean error_logging_clause_3_0(PsiBuilder b, int l) {
    // '(' expression ')' with no pin, so an unmatched '(' rolls back and leaves the parenthesis
    // for the caller.
    if (!recursion_guard_(b, l, "error_logging_clause_3_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( REJECT LIMIT ( NUMBER | UNLIMITED ) )?
  private static boolean error_logging_clause_4(PsiBuilder b, int l) {
    // Optional reject limit.
    if (!recursion_guard_(b, l, "error_logging_clause_4")) return false;
    error_logging_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT ( NUMBER | UNLIMITED )
  private static boolean error_logging_clause_4_0(PsiBuilder b, int l) {
    // REJECT LIMIT as an all-or-nothing pair, then the limit value.
    if (!recursion_guard_(b, l, "error_logging_clause_4_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && error_logging_clause_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER | UNLIMITED
  private static boolean error_logging_clause_4_0_2(PsiBuilder b, int l) {
    // The limit is a number read by parseNumber or the UNLIMITED keyword; nothing else is accepted
    // after REJECT LIMIT.
    if (!recursion_guard_(b, l, "error_logging_clause_4_0_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE LEFT_PAREN collection_expression RIGHT_PAREN plus_join_op
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    // TABLE ( collection ) with an optional Oracle join operator afterwards, typed
    // ORA_EXPLICIT_TABLE_EXPRESSION and pinned on TABLE; collection_expression decides how the
    // argument is read.
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeToken(b, ORA_TABLE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, collection_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // plus_join_op succeeds whether or not the operator is present, so this last step only fails
    // through the recursion guard.
    r = p && plus_join_op(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN grouping_expression_list RIGHT_PAREN
  //     | value_expression
  static boolean expression_list(PsiBuilder b, int l) {
    // One item of a GROUPING SETS, ROLLUP or CUBE list: a parenthesized list, tried first, or a
    // single value. For (a, b), c this yields a group of two and a single value as separate items.
    if (!recursion_guard_(b, l, "expression_list")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = expression_list_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN grouping_expression_list RIGHT_PAREN
  private static boolean expression_list_0(PsiBuilder b, int l) {
    // Parenthesized group, pinned on '(': once the parenthesis is consumed the branch reports
    // success, so value_expression is never retried for an item starting with '('.
    if (!recursion_guard_(b, l, "expression_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, grouping_expression_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( AS? select_alias_condition value_expression )+, marked as an error
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Passes the repeated sequence to parseAndMarkError with the label "value". select_target
    // calls this after its optional alias, so text such as a b c in a select list (expression a,
    // alias b, then c) is consumed here instead of being left for the caller.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /**
   * Adapter handing the repeated group to parseAndMarkError.
   */
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };

  // ( AS? select_alias_condition value_expression )+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    // One-or-more loop: the first group is required (r), later ones repeat while they match and
    // move the position.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r, p;
    Marker m;
    m = enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    p = r;
    int c = current_position_(b);
    // p is just a copy of the first result here, so the loop runs only when at least one group was
    // found.
    while (p) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // AS? select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    // One group: optional AS, the alias lookahead, then an expression; unpinned, so a group that
    // fails part-way rolls back.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // FETCH ( FIRST | NEXT ) ( value_expression PERCENT? )? ( ROW | ROWS ) ( ONLY | WITH TIES )
  public static boolean fetch_n_clause(PsiBuilder b, int l) {
    // FETCH FIRST|NEXT [n [PERCENT]] ROW|ROWS ONLY|WITH TIES, typed ORA_FETCH_N_CLAUSE and pinned
    // on FETCH. For FETCH FIRST 10 ROWS ONLY the steps consume FIRST, then 10 with no PERCENT,
    // then ROWS, then ONLY.
    if (!recursion_guard_(b, l, "fetch_n_clause")) return false;
    if (!nextTokenIs(b, ORA_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_FETCH_N_CLAUSE, null);
    r = consumeToken(b, ORA_FETCH);
    p = r; // pin = 1
    r = r && report_error_(b, fetch_n_clause_1(b, l + 1));
    r = p && report_error_(b, fetch_n_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, fetch_n_clause_3(b, l + 1)) && r;
    r = p && fetch_n_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIRST | NEXT
  private static boolean fetch_n_clause_1(PsiBuilder b, int l) {
    // FIRST and NEXT are interchangeable here; either is required after FETCH.
    if (!recursion_guard_(b, l, "fetch_n_clause_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( value_expression PERCENT? )?
  private static boolean fetch_n_clause_2(PsiBuilder b, int l) {
    // The count is optional, so FETCH NEXT ROW ONLY is accepted with nothing between NEXT and ROW.
    if (!recursion_guard_(b, l, "fetch_n_clause_2")) return false;
    fetch_n_clause_2_0(b, l + 1);
    return true;
  }

  // value_expression PERCENT?
  private static boolean fetch_n_clause_2_0(PsiBuilder b, int l) {
    // Count expression with optional PERCENT; unpinned, so if no expression is present nothing is
    // consumed.
    if (!recursion_guard_(b, l, "fetch_n_clause_2_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && fetch_n_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERCENT?
  private static boolean fetch_n_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_n_clause_2_0_1")) return false;
    consumeToken(b, ORA_PERCENT);
    return true;
  }

  // ROW | ROWS
  private static boolean fetch_n_clause_3(PsiBuilder b, int l) {
    // ROW and ROWS are interchangeable.
    if (!recursion_guard_(b, l, "fetch_n_clause_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_ROW);
    if (!r) r = consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | WITH TIES
  private static boolean fetch_n_clause_4(PsiBuilder b, int l) {
    // ONLY, or WITH TIES as an all-or-nothing pair; WITH alone does not match.
    if (!recursion_guard_(b, l, "fetch_n_clause_4")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_WITH, ORA_TIES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expression ) AND ( MAXVALUE | expression )
  //     | flashback_query_clause_1 (starts with AS)
  public static boolean flashback_query_clause(PsiBuilder b, int l) {
    // AS OF ... or VERSIONS BETWEEN ... after a FROM item, typed ORA_TABLE_REFERENCING_EXPRESSION
    // in a _LEFT_ frame so the node attaches to the table element completed just before it. The
    // labelled nextTokenIs admits only AS or VERSIONS, so other tokens fail before any marker is
    // opened.
    if (!recursion_guard_(b, l, "flashback_query_clause")) return false;
    if (!nextTokenIs(b, "<flashback query clause>", ORA_AS, ORA_VERSIONS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, "<flashback query clause>");
    r = flashback_query_clause_0(b, l + 1);
    if (!r) r = flashback_query_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expression ) AND ( MAXVALUE | expression )
  private static boolean flashback_query_clause_0(PsiBuilder b, int l) {
    // consumeTokens with pin 0 leaves a partial VERSIONS match to this section's rollback; the
    // bounds accept MINVALUE / MAXVALUE or an expression around the AND.
    if (!recursion_guard_(b, l, "flashback_query_clause_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_VERSIONS, ORA_BETWEEN);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && flashback_query_clause_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    r = r && flashback_query_clause_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | expression
  private static boolean flashback_query_clause_0_3(PsiBuilder b, int l) {
    // The keyword is tried first, so MINVALUE is taken as the keyword rather than being passed to
    // parseSimpleExpression.
    if (!recursion_guard_(b, l, "flashback_query_clause_0_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_MINVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | expression
  private static boolean flashback_query_clause_0_5(PsiBuilder b, int l) {
    // Upper bound, with MAXVALUE tried before parseSimpleExpression in the same way.
    if (!recursion_guard_(b, l, "flashback_query_clause_0_5")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, ORA_MAXVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }


  /**
   * Adapter used by grouping_expression_list to read each item.
   */
  static final GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return expression_list(b, l + 1);
    }
  };

  /**
   * Adapter handing the keyword list to otherBranchGuard.
   */
  static final GeneratedParserUtilBase.Parser from_alias_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return from_alias_guard_0_0(b, l + 1);
    }
  };

  /**
   * Adapter used by group_by_clause for each GROUP BY item.
   */
  static final GeneratedParserUtilBase.Parser group_by_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return group_by_expression(b, l + 1);
    }
  };

  // "as" "of" ("scn" | "timestamp") value_expression
  private static boolean flashback_query_clause_1(PsiBuilder b, int l) {
    // AS OF, then what OraOtherParsing.scn_timestamp accepts, then the point in time as a value
    // expression, for example AS OF TIMESTAMP SYSTIMESTAMP - 1. It is unpinned, so AS followed by
    // anything other than OF rolls back completely.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // r starts as true only so the first step can be written in the same r && form as the rest.
    boolean r = true;
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_AS, OraTypes.ORA_OF);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // any_expression | single_column_for_loop | value_expression
  static boolean for_loop_or_value_expression(PsiBuilder b, int l) {
    // One entry inside a cell's brackets: ANY, a single-column FOR loop, or a plain value. The
    // keyword forms come first, so ANY becomes an ORA_SPECIAL_LITERAL node and FOR starts a loop;
    // only other text reaches value_expression.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_loop_or_value_expression")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = any_expression(b, l + 1);
    if (!r) {
      r = single_column_for_loop(b, l + 1);
    }
    if (!r) {
      r = OraExpressionParsing.value_expression(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // from_alias_guard identifier
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // Table alias in FROM, typed ORA_FROM_ALIAS_DEFINITION in a _LEFT_ frame so it attaches to the
    // table element just completed. The identifier is read only after from_alias_guard succeeds;
    // table_primary calls this as optional, so a failure leaves the next token untouched.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r = true;
    r = r && from_alias_guard(b, l + 1);
    r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Unpinned: if the guard passes but no identifier follows, the frame rolls back.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);

    return r;
  }

  // other_branch_guard over from_alias_guard_0_0
  static boolean from_alias_guard(PsiBuilder b, int l) {
    // Hands the keyword list in from_alias_guard_0_0 to otherBranchGuard; that helper's result
    // decides whether from_alias_definition goes on to read an identifier, which is how words that
    // begin the next clause, such as WHERE in FROM t WHERE ..., are screened before alias parsing.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, from_alias_guard_0_0_parser_);
  }

  // reserved_keyword |
  // "connect" "by" |
  // "cross" "join" |
  // "for" "update" |
  // "fetch" |
  // join4_op |
  // "group" "by" |
  // "having" |
  // "inner" "join" |
  // "intersect" |
  // "log" "errors" |
  // "minus" |
  // "model" ("dimension" | "ignore" | "keep" | "main" | "partition" | "reference" | "return" | "unique") |
  // "natural" (join4_op | "inner" "join") |
  // "offset" |
  // "on" |
  // "order" "by" |
  // "partition" "by" |
  // "start" "with" |
  // "union" |
  // "using" "(" |
  // "where" |
  // "with"
  private static boolean from_alias_guard_0_0(PsiBuilder b, int l) {
    // Tries, in listed order, a reserved keyword, each keyword or keyword pair that can follow a
    // FROM item, and finally isCompletionHere. Pairs use parseTokens with pin 0, so GROUP without
    // BY or START without WITH does not match and is rolled back, while single words such as
    // WHERE, ON or HAVING match on their own.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    // The reserved-keyword check from OraGeneratedParserUtil covers whatever that helper
    // classifies as reserved; the explicit entries below add words it does not cover.
    r = r && OraGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_BY);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CROSS, OraTypes.ORA_JOIN);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOR, OraTypes.ORA_UPDATE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_FETCH);
    }
    if (!r) {
      // join4_op covers LEFT/RIGHT/FULL [OUTER] JOIN and plain JOIN, so any outer join word is
      // also treated as a clause start here.
      r = join4_op(b, l + 1);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_GROUP, OraTypes.ORA_BY);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_HAVING);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_INTERSECT);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_LOG, OraTypes.ORA_ERRORS);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_MINUS);
    }
    if (!r) {
      // MODEL counts only with one of the words that can open a MODEL body; see
      // from_alias_guard_0_0_12.
      r = from_alias_guard_0_0_12(b, l + 1);
    }
    if (!r) {
      // NATURAL counts only with a join continuation; see from_alias_guard_0_0_13.
      r = from_alias_guard_0_0_13(b, l + 1);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_OFFSET);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_ON);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_ORDER, OraTypes.ORA_BY);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_UNION);
    }
    if (!r) {
      // USING counts only when followed by '('; see from_alias_guard_0_0_20.
      r = from_alias_guard_0_0_20(b, l + 1);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_WHERE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_WITH);
    }

    if (!r) {
      // isCompletionHere is the final alternative, reached only after every keyword check has
      // failed.
      r = OraGeneratedParserUtil.isCompletionHere(b, l + 1);
    }

    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "model" ("dimension" | "ignore" | "keep" | "main" | "partition" | "reference" | "return" | "unique")
  private static boolean from_alias_guard_0_0_12(PsiBuilder b, int l) {
    // MODEL followed by one of the words model_clause can accept next: IGNORE, KEEP or UNIQUE from
    // cell_reference_options, RETURN from return_rows_clause, REFERENCE from reference_model,
    // MAIN, PARTITION or DIMENSION from main_model. MODEL followed by anything else rolls back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = r && consumeToken(b, OraTypes.ORA_MODEL);
    r = r && from_alias_guard_0_0_12_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "dimension" | "ignore" | "keep" | "main" | "partition" | "reference" | "return" | "unique"
  private static boolean from_alias_guard_0_0_12_1(PsiBuilder b, int l) {
    // Single-token choice; the first match ends the chain.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = consumeToken(b, OraTypes.ORA_DIMENSION);
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_IGNORE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_KEEP);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_MAIN);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_PARTITION);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_REFERENCE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_RETURN);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_UNIQUE);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "natural" (join4_op | "inner" "join")
  private static boolean from_alias_guard_0_0_13(PsiBuilder b, int l) {
    // NATURAL with a join continuation, mirroring what join2_op_1 and join3_op accept after
    // NATURAL; a lone NATURAL rolls back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = r && consumeToken(b, OraTypes.ORA_NATURAL);
    r = r && from_alias_guard_0_0_13_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // join4_op | "inner" "join"
  private static boolean from_alias_guard_0_0_13_1(PsiBuilder b, int l) {
    // An outer or plain join keyword from join4_op, or INNER JOIN as a pin-0 pair.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = join4_op(b, l + 1);
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "using" "("
  private static boolean from_alias_guard_0_0_20(PsiBuilder b, int l) {
    // USING followed by '('; USING alone rolls back and does not count as a clause start here.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_20")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = r && consumeToken(b, OraTypes.ORA_USING);
    r = r && consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  /*
  FROM_CLAUSE ::=
  "from" comma_join_expression
  */
  public static boolean from_clause(PsiBuilder b, int l) {
    // FROM plus the comma-separated table list, typed ORA_FROM_CLAUSE. Pinned on FROM, so a FROM
    // with no valid table still returns true and keeps the node with an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) {
      return false;
    }
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FROM)) {
      return false;
    }
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_FROM_CLAUSE, null);
    r = consumeToken(b, OraTypes.ORA_FROM);
    p = r;
    r = r && comma_join_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // table_primary (join_expression)* | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    // One FROM item: a table primary with trailing joins, or the { OJ ... } escape form.
    // join_expression branches also call this for their right side, so a right operand can carry
    // joins of its own.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    // from_table_0 pins once a table primary is read, so oj_join_expression is reached only when
    // no table primary starts here.
    r = from_table_0(b, l + 1);
    if (!r) {
      r = oj_join_expression(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // table_primary (join_expression)*
  private static boolean from_table_0(PsiBuilder b, int l) {
    // Pinned on table_primary: once a table is read, trailing join problems are reported inside
    // this item.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table_0")) {
      return false;
    }
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = table_primary(b, l + 1);
    p = r;
    r = r && from_table_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // (join_expression)*
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    // Collects join clauses; each join_expression runs in a _LEFT_ frame that takes the preceding
    // FROM element as its left operand.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table_0_1")) {
      return false;
    }
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) {
        break;
      }
      // Stops on an iteration that consumed nothing, which prevents an endless loop.
      if (!empty_element_parsed_guard_(b, "from_table_0_1", c)) {
        break;
      }
      c = current_position_(b);
    }

    return true;
  }

  // reference "to" identifier
  public static boolean generic_rename_clause(PsiBuilder b, int l) {
    // old_name TO new_name for RENAME, typed ORA_RENAME_TO_CLAUSE in a _COLLAPSE_ frame. The
    // reference pins, so RENAME t with a missing TO still produces the clause node and reports the
    // error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "generic_rename_clause")) {
      return false;
    }
    boolean r, p;

    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_RENAME_TO_CLAUSE, "<generic rename clause>");
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    p = r;
    // TO is checked through report_error_, so its absence is recorded while the new name is still
    // attempted.
    r = r && report_error_(b, consumeToken(b, OraTypes.ORA_TO));
    r = p && parseIdentifier(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // (group_by_clause having_clause?  |  having_clause group_by_clause?)?
  static boolean group_by_and_having(PsiBuilder b, int l) {
    // GROUP BY and HAVING in either order, each optional: GROUP BY x HAVING y, HAVING y GROUP BY
    // x, or just one of them. The choice result is discarded, so table_expression never fails at
    // this step unless the recursion guard trips.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having")) {
      return false;
    }
    group_by_and_having_0(b, l + 1);

    return true;
  }

  // group_by_clause having_clause?  |  having_clause group_by_clause?
  private static boolean group_by_and_having_0(PsiBuilder b, int l) {
    // GROUP BY first, then HAVING first; both branches start with a distinct keyword so at most
    // one can match.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = group_by_and_having_0_0(b, l + 1);
    if (!r) {
      r = group_by_and_having_0_1(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // group_by_clause having_clause?
  private static boolean group_by_and_having_0_0(PsiBuilder b, int l) {
    // GROUP BY with an optional HAVING after it.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = group_by_clause(b, l + 1);
    r = r && group_by_and_having_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // having_clause?
  private static boolean group_by_and_having_0_0_1(PsiBuilder b, int l) {
    // Optional HAVING after GROUP BY.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0_1")) {
      return false;
    }
    having_clause(b, l + 1);
    return true;
  }

  // having_clause group_by_clause?
  private static boolean group_by_and_having_0_1(PsiBuilder b, int l) {
    // HAVING with an optional GROUP BY after it.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = having_clause(b, l + 1);
    r = r && group_by_and_having_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // group_by_clause?
  private static boolean group_by_and_having_0_1_1(PsiBuilder b, int l) {
    // Optional GROUP BY after HAVING.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1_1")) {
      return false;
    }

    group_by_clause(b, l + 1);
    return true;
  }

  /*
  GROUP_BY_CLAUSE ::=
  "group" "by" comma_list(group_by_expression)
  */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY item list, typed ORA_GROUP_BY_CLAUSE. consumeTokens with pin 1 pins after GROUP, so
    // GROUP with no BY keeps the node and reports the missing BY.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) {
      return false;
    }

    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUP)) {
      return false;
    }

    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_GROUP_BY_CLAUSE, null);
    r = consumeTokens(b, 1, OraTypes.ORA_GROUP, OraTypes.ORA_BY);
    p = r;
    // Items go through group_by_expression_parser_, so GROUPING SETS, ROLLUP/CUBE and plain values
    // may be mixed in one list.
    r = r && OraGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // grouping_sets_clause|rollup_cube_clause|value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    // GROUPING SETS and ROLLUP/CUBE are tried before plain values; each of those starts with a
    // nextTokenIs check, so ordinary expressions pass through them at low cost.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_expression")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    r = grouping_sets_clause(b, l + 1);
    if (!r) {
      r = rollup_cube_clause(b, l + 1);
    }
    if (!r) {
      r = OraExpressionParsing.value_expression(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // comma_list(expression_list)
  static boolean grouping_expression_list(PsiBuilder b, int l) {
    // comma_list over expression_list items, so (a, b), c becomes two items: a parenthesized group
    // and a single value. Used by GROUPING SETS, ROLLUP/CUBE and PARTITION BY.
    return OraGeneratedParser.comma_list(b, l + 1, expression_list_parser_);
  }

  /*
  GROUPING_SETS_CLAUSE ::=
  "grouping" "sets"
  "(" (rollup_cube_clause | grouping_expression_list) ")"
  */
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    // GROUPING SETS ( ... ), pinned after GROUPING; the frame has no node type, so unlike
    // group_by_clause it adds no node of its own.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause")) {
      return false;
    }
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUPING)) {
      return false;
    }
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, OraTypes.ORA_GROUPING, OraTypes.ORA_SETS);
    p = r;
    r = r && report_error_(b, consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && report_error_(b, grouping_sets_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // rollup_cube_clause|grouping_expression_list
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    // ROLLUP/CUBE is tried first, then the generic list of items.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause_3")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    r = rollup_cube_clause(b, l + 1);
    if (!r) {
      r = grouping_expression_list(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  /*
  HAVING_CLAUSE ::=
  "having" value_expression
  */
  public static boolean having_clause(PsiBuilder b, int l) {
    // HAVING condition, typed ORA_HAVING_CLAUSE and pinned on HAVING.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) {
      return false;
    }

    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_HAVING)) {
      return false;
    }

    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_HAVING_CLAUSE, null);
    r = consumeToken(b, OraTypes.ORA_HAVING);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  /*
  HIERARCHICAL_QUERY_CLAUSE ::=
  "connect" "by" "nocycle"? value_expression hierarchical_query_clause_0_4_0* hierarchical_query_clause_0_5
  |
  hierarchical_query_clause_1
  */
  public static boolean hierarchical_query_clause(PsiBuilder b, int l) {
    // CONNECT BY ... [START WITH ...] or START WITH ... CONNECT BY ..., typed
    // ORA_HIERARCHICAL_QUERY_CLAUSE. The labelled nextTokenIs admits only CONNECT or START, and
    // the branch is chosen by which of the two comes first.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause")) {
      return false;
    }

    if (!OraGeneratedParserUtil.nextTokenIs(b, "<hierarchical query clause>", OraTypes.ORA_CONNECT, OraTypes.ORA_START)) {
      return false;
    }

    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_HIERARCHICAL_QUERY_CLAUSE, "<hierarchical query clause>");
    r = hierarchical_query_clause_0(b, l + 1);
    if (!r) {
      r = hierarchical_query_clause_1(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);

    return r;
  }

  // "connect" "by" "nocycle"? value_expression hierarchical_query_clause_0_4_0* hierarchical_query_clause_0_5
  private static boolean hierarchical_query_clause_0(PsiBuilder b, int l) {
    // CONNECT BY [NOCYCLE] condition {AND condition} [START WITH condition]. Unpinned: a partial
    // match rolls back and the START WITH branch is tried, which cannot match text beginning with
    // CONNECT.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    // consumeTokens with pin 0 here is undone by this section's marker if CONNECT is not followed
    // by BY.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_BY);
    r = r && hierarchical_query_clause_0_2(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && hierarchical_query_clause_0_4(b, l + 1);
    r = r && hierarchical_query_clause_0_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "nocycle"?
  private static boolean hierarchical_query_clause_0_2(PsiBuilder b, int l) {
    // Optional NOCYCLE right after CONNECT BY.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_2")) {
      return false;
    }

    consumeToken(b, OraTypes.ORA_NOCYCLE);
    return true;
  }

  // hierarchical_query_clause_0_4_0*
  private static boolean hierarchical_query_clause_0_4(PsiBuilder b, int l) {
    // Zero or more AND condition pieces after the first condition.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_4")) {
      return false;
    }

    int c = current_position_(b);
    while (true) {
      if (!hierarchical_query_clause_0_4_0(b, l + 1)) {
        break;
      }
      if (!empty_element_parsed_guard_(b, "hierarchical_query_clause_0_4", c)) {
        break;
      }
      c = current_position_(b);
    }

    return true;
  }


  /**
   * Adapter handing the '(' SELECT test to otherBranchGuard for insert column lists.
   */
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return OraDmlParsing.insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  private static boolean hierarchical_query_clause_0_4_0(final PsiBuilder b, final int l) {
    // One AND piece; without an expression after AND the piece rolls back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_4_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AND);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hierarchical_query_clause_0_5(final PsiBuilder b, final int l) {
    // Optional trailing START WITH after the CONNECT BY conditions.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_5")) return false;
    hierarchical_query_clause_0_5_0(b, l + 1);
    return true;
  }

  // START WITH value_expression
  private static boolean hierarchical_query_clause_0_5_0(final PsiBuilder b, final int l) {
    // START WITH as an all-or-nothing pair, then the root condition.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_5_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH value_expression CONNECT BY NOCYCLE? value_expression (AND value_expression)*
  private static boolean hierarchical_query_clause_1(final PsiBuilder b, final int l) {
    // START WITH first, then CONNECT BY [NOCYCLE] conditions; this ordering has no further START
    // WITH after the conditions.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_BY);
    r = r && hierarchical_query_clause_1_5(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && hierarchical_query_clause_1_7(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hierarchical_query_clause_1_5(final PsiBuilder b, final int l) {
    // Optional NOCYCLE, as in the other branch.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1_5")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCYCLE);
    return true;
  }

  private static boolean hierarchical_query_clause_1_7(final PsiBuilder b, final int l) {
    // Zero or more AND pieces, with the same empty-iteration guard as the other loops.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1_7")) return false;
    int c = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!hierarchical_query_clause_1_7_0(b, l + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "hierarchical_query_clause_1_7", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean hierarchical_query_clause_1_7_0(final PsiBuilder b, final int l) {
    // One AND piece for the START WITH-first branch.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_1_7_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AND);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean inner_table_op_tail(final PsiBuilder b, final int l) {
    // Trailing ORDER BY / FOR UPDATE / OFFSET-FETCH part of a query expression. The _LEFT_INNER_
    // frame carries no element type, and the method returns true even when nothing matched, so
    // query_expression_inner always accepts its tail step.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_);
    inner_table_op_tail_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, true, false, null);
    return true;
  }

  /**
   * Choices: ORDER BY, limits, then FOR UPDATE; FOR UPDATE, then ORDER BY and limits; or limits
   * alone. row_limiting_clause is last and succeeds with both parts absent, so this choice does
   * not fail unless the recursion guard trips.
   */
  private static boolean inner_table_op_tail_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = inner_table_op_tail_0_0(b, l + 1);
    if (!r) r = inner_table_op_tail_0_1(b, l + 1);
    if (!r) r = row_limiting_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ORDER BY is required in this branch; without it the branch fails and the FOR UPDATE branch is
   * tried. ORDER BY a FETCH FIRST 1 ROW ONLY FOR UPDATE matches here completely.
   */
  private static boolean inner_table_op_tail_0_0(final PsiBuilder b, final int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = order_by_clause(b, l + 1);
    r = r && row_limiting_clause(b, l + 1);
    r = r && inner_table_op_tail_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean inner_table_op_tail_0_0_2(final PsiBuilder b, final int l) {
    // Optional FOR UPDATE after ORDER BY and limits.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_0_2")) return false;
    updatability_clause(b, l + 1);
    return true;
  }

  private static boolean inner_table_op_tail_0_1(final PsiBuilder b, final int l) {
    // FOR UPDATE first, then an optional ORDER BY and limits, so FOR UPDATE followed by ORDER BY a
    // is also accepted.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = updatability_clause(b, l + 1);
    r = r && inner_table_op_tail_0_1_1(b, l + 1);
    r = r && row_limiting_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean inner_table_op_tail_0_1_1(final PsiBuilder b, final int l) {
    // Optional ORDER BY after FOR UPDATE.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0_1_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  static boolean insert_into_clause(final PsiBuilder b, final int l) {
    // INTO target, pinned on INTO; shared by single-table and multi-table inserts, with no node
    // type of its own.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTO)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean insert_into_column_list_guard(final PsiBuilder b, final int l) {
    // Hands the '(' SELECT test to otherBranchGuard before a column list is read; that helper's
    // result decides whether the parenthesis after the target is read as a column list, which
    // keeps INSERT INTO t (SELECT ...) apart from INSERT INTO t (a, b).
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  private static boolean insert_into_column_list_guard_0_0(final PsiBuilder b, final int l) {
    // Matches '(' immediately followed by SELECT; any other pair fails and the section rolls it
    // back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SELECT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean insert_into_target(final PsiBuilder b, final int l) {
    // Table source, optional alias and optional column list, all under ORA_TABLE_COLUMN_LIST.
    // Unpinned, so if the table source fails nothing is kept.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r = false;
    r = dml_table_expression_clause(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean insert_into_target_1(final PsiBuilder b, final int l) {
    // Optional alias between the target and the column list.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  private static boolean insert_into_target_2(final PsiBuilder b, final int l) {
    // Optional column list; its failure leaves the target as read.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  private static boolean insert_into_target_2_0(final PsiBuilder b, final int l) {
    // The column list is read by OraGeneratedParser.column_list_as_long_ref_list only after
    // insert_into_column_list_guard succeeds.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = insert_into_column_list_guard(b, l + 1);
    r = r && OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT insert_statement_1
  public static boolean insert_statement(final PsiBuilder b, final int l) {
    // INSERT followed by the single-table form, tried first, or the multi-table form. The
    // ORA_INSERT_STATEMENT type is applied by the plain exit_section_, so if neither form matches,
    // INSERT is rolled back too.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INSERT)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSERT);
    r = r && insert_statement_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_INSERT_STATEMENT, r);
    return r;
  }

  private static boolean insert_statement_1(final PsiBuilder b, final int l) {
    // single_table_insert_dml_instruction needs INTO next, so INSERT ALL, INSERT FIRST and INSERT
    // WHEN fail it at once and reach multi_table_insert.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = single_table_insert_dml_instruction(b, l + 1);
    if (!r) r = multi_table_insert(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // intersect_op query_primary
  public static boolean intersect_expression(final PsiBuilder b, final int l) {
    // INTERSECT and the next query_primary in a _LEFT_ frame typed ORA_INTERSECT_EXPRESSION, so
    // the node attaches to the query completed before it; pinned on the operator. query_factor_1
    // repeats this for chains such as a INTERSECT b INTERSECT c.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "intersect_expression")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTERSECT)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_INTERSECT_EXPRESSION, null);
    r = intersect_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_primary(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean intersect_op(final PsiBuilder b, final int l) {
    // Single-token operator with no guard or marker; consumeToken alone decides and the level is
    // unused.
    return OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERSECT);
  }

  static boolean join0_op(final PsiBuilder b, final int l) {
    // Plain JOIN keyword, likewise without guard or marker.
    return OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JOIN);
  }

  static boolean join1_op(final PsiBuilder b, final int l) {
    // INNER JOIN as a unit; consumeTokens with pin 0 fails on INNER without JOIN and the section
    // marker undoes INNER.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join1_op")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INNER)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean join2_op(final PsiBuilder b, final int l) {
    // CROSS JOIN or NATURAL INNER JOIN, the joins that take no ON/USING tail in join_expression_0.
    // CROSS JOIN uses parseTokens with pin 1, so CROSS without JOIN is still accepted with an
    // error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join2_op")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_CROSS, OraTypes.ORA_NATURAL)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.parseTokens(b, 1, OraTypes.ORA_CROSS, OraTypes.ORA_JOIN);
    if (!r) r = join2_op_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join2_op_1(final PsiBuilder b, final int l) {
    // NATURAL followed by INNER JOIN. NATURAL followed by LEFT, RIGHT, FULL or JOIN fails here
    // because join2_op_1_1 needs INNER, rolls back, and is later picked up by join3_op in
    // join_expression_3.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join2_op_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NATURAL);
    r = r && join2_op_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join2_op_1_1(final PsiBuilder b, final int l) {
    // Pinned after INNER: NATURAL INNER with no JOIN is reported but kept.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join2_op_1_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    boolean p = r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join3_op(final PsiBuilder b, final int l) {
    // NATURAL then an outer or plain join keyword from join4_op, pinned on NATURAL, so NATURAL
    // followed by no join word is reported as an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join3_op")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_NATURAL)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NATURAL);
    p = r; // pin = 1
    r = r && join4_op(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join4_op(final PsiBuilder b, final int l) {
    // Each sequence is all-or-nothing (pin 0): for LEFT JOIN, the LEFT OUTER JOIN attempt fails at
    // JOIN and is rolled back, then LEFT JOIN matches. Plain JOIN is the final fallback.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join4_op")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FULL, OraTypes.ORA_OUTER, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_LEFT, OraTypes.ORA_OUTER, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_RIGHT, OraTypes.ORA_OUTER, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FULL, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_LEFT, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_RIGHT, OraTypes.ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON value_expression
  public static boolean join_condition_clause(final PsiBuilder b, final int l) {
    // ON condition, typed ORA_JOIN_CONDITION_CLAUSE and pinned on ON.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_JOIN_CONDITION_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    p = r; // pin = 1
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean join_expression(final PsiBuilder b, final int l) {
    // One join step in a _LEFT_ frame typed ORA_JOIN_EXPRESSION, taking the preceding FROM element
    // as its left side. Branches in order: CROSS / NATURAL INNER join with no condition; INNER
    // JOIN with ON/USING; JOIN with optional PARTITION BY before ON/USING; [PARTITION BY] NATURAL
    // join; [PARTITION BY] outer join with ON/USING. The first branch that matches or pins wins.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_JOIN_EXPRESSION, "<join>");
    boolean r = false;
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    if (!r) r = join_expression_2(b, l + 1);
    if (!r) r = join_expression_3(b, l + 1);
    if (!r) r = join_expression_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean join_expression_0(final PsiBuilder b, final int l) {
    // No join tail here, and only a table primary follows rather than a full from_table; later
    // joins are collected by the enclosing from_table loop.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join2_op(b, l + 1);
    p = r; // pin = 1
    r = r && table_primary(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean join_expression_1(final PsiBuilder b, final int l) {
    // INNER JOIN, a full from_table and a required ON/USING; pinned on the operator, so a missing
    // condition is reported while the node is kept.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join1_op(b, l + 1);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && join_tail(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean join_expression_2(final PsiBuilder b, final int l) {
    // Plain JOIN, pinned on the keyword, then a full from_table and a tail.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join0_op(b, l + 1);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && join_expression_2_2(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean join_expression_2_2(final PsiBuilder b, final int l) {
    // The tail is PARTITION BY ... ON/USING, tried first, or just ON/USING.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_2_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = join_expression_2_2_0(b, l + 1);
    if (!r) r = join_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join_expression_2_2_0(final PsiBuilder b, final int l) {
    // PARTITION BY on the right side followed by the join condition.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_2_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = query_partition_clause(b, l + 1);
    r = r && join_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean join_expression_3(final PsiBuilder b, final int l) {
    // Optional PARTITION BY, then a NATURAL join. Pin 2 means the branch commits only after
    // join3_op succeeds, so a lone PARTITION BY with no NATURAL after it rolls back and the next
    // branch is tried. No ON/USING is read.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_3")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = join_expression_3_0(b, l + 1);
    r = r && join3_op(b, l + 1);
    p = r; // pin = 2
    r = r && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && join_expression_3_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Lambda adapter for the SET items of merge_update_clause.
   */
  final static GeneratedParserUtilBase.Parser merge_update_clause_4_0_parser_ = (b, l) -> merge_update_clause_4_0(b, l + 1);

  /**
   * Lambda adapter passed to withOn for the MODEL body.
   */
  final static GeneratedParserUtilBase.Parser model_clause_1_1_parser_ = (b, l) -> model_clause_1_1(b, l + 1);

  /* ********************************************************** */
  // query_partition_clause?
  private static boolean join_expression_3_0(PsiBuilder b, int l) {
    // Optional left-side PARTITION BY before NATURAL.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_3_0"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_3_3(PsiBuilder b, int l) {
    // Optional right-side PARTITION BY after the table.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_3_3"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // query_partition_clause? join4_op from_table query_partition_clause? join_tail
  private static boolean join_expression_4(PsiBuilder b, int l) {
    // [PARTITION BY] outer or plain join keyword, table, [PARTITION BY], then a required ON/USING;
    // pinned after the operator. For a PARTITION BY x LEFT JOIN b ON ..., join_expression_2 fails
    // at PARTITION, join_expression_3 rolls back for lack of NATURAL, and this branch matches.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_4"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean _result_ = join_expression_4_0(b, l + 1);
    _result_ = _result_ && join4_op(b, l + 1);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, join_expression_4_3(b, l + 1)) && _result_;
    _result_ = _pin && join_tail(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // query_partition_clause?
  private static boolean join_expression_4_0(PsiBuilder b, int l) {
    // Optional left-side PARTITION BY.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_4_0"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_4_3(PsiBuilder b, int l) {
    // Optional right-side PARTITION BY.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_expression_4_3"))
      return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean join_tail(PsiBuilder b, int l) {
    // ON or USING, checked with nextTokenIs before any marker is opened; ON is tried first.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_tail"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraTypes.ORA_ON, OraTypes.ORA_USING}))
      return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    result = join_condition_clause(b, l + 1);
    if (!result)
      result = using_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // main_model_0 model_column_clauses (cell_reference_options)? model_rules_clause_part
  static boolean main_model(PsiBuilder b, int l) {
    // Main part of MODEL: optional MAIN name, the PARTITION/DIMENSION BY and MEASURES clauses,
    // optional cell options, then the rules. Pin 2 sits after model_column_clauses, so once those
    // are read the options and rules are attempted even after errors.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean _result_ = main_model_0(b, l + 1);
    _result_ = _result_ && model_column_clauses(b, l + 1);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, main_model_2(b, l + 1));
    _result_ = _pin && model_rules_clause_part(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // main_model_0_0?
  private static boolean main_model_0(PsiBuilder b, int l) {
    // Optional MAIN name.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0"))
      return false;
    main_model_0_0(b, l + 1);
    return true;
  }

  // ORA_MAIN ORA_JAVA_REFERENCE
  private static boolean main_model_0_0(PsiBuilder b, int l) {
    // MAIN followed by a name parsed as OracleElementTypes.Extra.ORA_JAVA_REFERENCE; pinned on
    // MAIN, so MAIN with no name is reported but kept.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAIN);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // (cell_reference_options)?
  private static boolean main_model_2(PsiBuilder b, int l) {
    // Optional cell reference options between the column clauses and the rules.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_2"))
      return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_INTO merge_into_clause merge_using_clause merge_on_clause (merge_update_clause)? (merge_insert_clause)? (error_logging_clause)?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    // Body of MERGE after the keyword: INTO target, USING source, ON (condition), optional WHEN
    // MATCHED and WHEN NOT MATCHED parts, optional LOG ERRORS; typed ORA_DML_INSTRUCTION and
    // pinned on INTO. Both WHEN parts start with WHEN: merge_update_clause needs WHEN MATCHED, so
    // WHEN NOT MATCHED fails it, rolls back, and reaches merge_insert_clause.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTO))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_DML_INSTRUCTION, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
    boolean _pin = _result_;
    // Each required part is wrapped in report_error_ so one missing piece is reported while the
    // following pieces are still parsed.
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, merge_into_clause(b, l + 1));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_using_clause(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_on_clause(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_dml_instruction_4(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_dml_instruction_5(b, l + 1)) && _result_;
    _result_ = _pin && merge_dml_instruction_6(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // (merge_update_clause)?
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    // Optional WHEN MATCHED part; it is looked for only before the insert part, in this order.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_4"))
      return false;
    merge_update_clause(b, l + 1);
    return true;
  }

  // (merge_insert_clause)?
  private static boolean merge_dml_instruction_5(PsiBuilder b, int l) {
    // Optional WHEN NOT MATCHED part.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_5"))
      return false;
    merge_insert_clause(b, l + 1);
    return true;
  }

  // (error_logging_clause)?
  private static boolean merge_dml_instruction_6(PsiBuilder b, int l) {
    // Optional LOG ERRORS at the end of MERGE.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_6"))
      return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED THEN INSERT column_list_as_long_ref_list? VALUES LEFT_PAREN (DEFAULT|comma_list(value_expression)) RIGHT_PAREN (dml_where_clause)?
  public static boolean merge_insert_clause(PsiBuilder b, int l) {
    // WHEN NOT MATCHED THEN INSERT [(cols)] VALUES (DEFAULT | values) [WHERE], typed
    // ORA_MERGE_INSERT_CLAUSE and pinned once WHEN NOT is matched. The three keywords after it are
    // consumed in one consumeTokens call, so a missing keyword is reported there while the column
    // list and VALUES are still attempted.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WHEN))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_MERGE_INSERT_CLAUSE, null);
    boolean _result_ = merge_insert_clause_0(b, l + 1);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{OraTypes.ORA_MATCHED, OraTypes.ORA_THEN, OraTypes.ORA_INSERT}));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_insert_clause_4(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_insert_clause_7(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && _result_;
    _result_ = _pin && merge_insert_clause_9(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // WHEN NOT
  private static boolean merge_insert_clause_0(PsiBuilder b, int l) {
    // WHEN NOT as an all-or-nothing pair (pin 0); WHEN MATCHED fails here and rolls back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_WHEN, OraTypes.ORA_NOT});
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // column_list_as_long_ref_list?
  private static boolean merge_insert_clause_4(PsiBuilder b, int l) {
    // Optional insert column list.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_4"))
      return false;
    OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    return true;
  }

  // DEFAULT | comma_list(value_expression)
  private static boolean merge_insert_clause_7(PsiBuilder b, int l) {
    // DEFAULT is tried before the list of value expressions; the list items are read through
    // OraDdl2Parsing.value_expression_parser_.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_7"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    if (!result)
      result = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // (dml_where_clause)?
  private static boolean merge_insert_clause_9(PsiBuilder b, int l) {
    // Optional WHERE after the VALUES list.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_9"))
      return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference index_from_alias_definition?
  public static boolean merge_into_clause(PsiBuilder b, int l) {
    // Target table with optional alias. Its node type is ORA_USING_CLAUSE with _COLLAPSE_, the
    // same type merge_using_clause produces, and the wrapper is dropped when the reference alone
    // fills the span.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_USING_CLAUSE, "<merge into clause>");
    boolean _result_ = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean _pin = _result_;
    _result_ = _result_ && merge_into_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // index_from_alias_definition?
  private static boolean merge_into_clause_1(PsiBuilder b, int l) {
    // Optional alias for the MERGE target.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_1"))
      return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_ON LEFT_PAREN value_expression RIGHT_PAREN
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    // ON ( condition ), typed ORA_MERGE_ON_CLAUSE and pinned on ON, so a missing '(' or ')' is
    // reported inside the node.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ON))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_MERGE_ON_CLAUSE, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  /* ********************************************************** */
  // ORA_MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    // MERGE then merge_dml_instruction; the ORA_MERGE_STATEMENT type comes from the plain exit, so
    // without INTO after MERGE the instruction fails its token check and MERGE itself is rolled
    // back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_statement"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_MERGE))
      return false;
    boolean result;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    result = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MERGE);
    result = result && merge_dml_instruction(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_MERGE_STATEMENT, result);
    return result;
  }

  /* ********************************************************** */
  // WHEN MATCHED THEN UPDATE SET comma_list (dml_where_clause)? (DELETE dml_where_clause)?
  public static boolean merge_update_clause(PsiBuilder b, int l) {
    // WHEN MATCHED THEN UPDATE SET col = expr, ... [WHERE] [DELETE WHERE], typed
    // ORA_MERGE_UPDATE_CLAUSE and pinned after WHEN MATCHED.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WHEN))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_MERGE_UPDATE_CLAUSE, null);
    boolean _result_ = merge_update_clause_0(b, l + 1);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1,
        new IElementType[]{OraTypes.ORA_THEN, OraTypes.ORA_UPDATE, OraTypes.ORA_SET}));
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, OraGeneratedParser.comma_list(b, l + 1, merge_update_clause_4_0_parser_)) && _result_;
    _result_ = _pin && OraGeneratedParserUtil.report_error_(b, merge_update_clause_5(b, l + 1)) && _result_;
    _result_ = _pin && merge_update_clause_6(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // WHEN MATCHED
  private static boolean merge_update_clause_0(PsiBuilder b, int l) {
    // WHEN MATCHED as an all-or-nothing pair; WHEN NOT fails here.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_WHEN, OraTypes.ORA_MATCHED});
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // column_reference OP_EQ value_expression
  private static boolean merge_update_clause_4_0(PsiBuilder b, int l) {
    // One SET item: a full column reference, '=' and an expression. There is no (a, b) = (...)
    // form here, unlike set_assignment in UPDATE.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_4_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    result = result && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    result = result && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // (dml_where_clause)?
  private static boolean merge_update_clause_5(PsiBuilder b, int l) {
    // Optional WHERE limiting the update.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_5"))
      return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // (DELETE dml_where_clause)?
  private static boolean merge_update_clause_6(PsiBuilder b, int l) {
    // Optional DELETE WHERE after the update.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_6"))
      return false;
    merge_update_clause_6_0(b, l + 1);
    return true;
  }

  // DELETE dml_where_clause
  private static boolean merge_update_clause_6_0(PsiBuilder b, int l) {
    // DELETE followed by a full dml_where_clause, which also accepts CURRENT OF; DELETE without
    // WHERE fails and rolls back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_6_0"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DELETE);
    result = result && dml_where_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_USING (query_expression | table_reference) index_from_alias_definition?
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    // USING source [alias], where the source is a query, tried first, or a table name; typed
    // ORA_USING_CLAUSE with _COLLAPSE_ and pinned on USING.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_USING))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_USING_CLAUSE, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.report_error_(b, merge_using_clause_1(b, l + 1));
    _result_ = _pin && merge_using_clause_2(b, l + 1) && _result_;
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // query_expression | table_reference
  private static boolean merge_using_clause_1(PsiBuilder b, int l) {
    // A query is tried before a plain table name, so USING (SELECT ...) and USING t are both
    // accepted.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause_1"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = query_expression(b, l + 1);
    if (!result)
      result = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // index_from_alias_definition?
  private static boolean merge_using_clause_2(PsiBuilder b, int l) {
    // Optional alias after the source.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause_2"))
      return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_AS? identifier
  public static boolean model_alias_definition(PsiBuilder b, int l) {
    // [AS] identifier in a _LEFT_ frame typed ORA_MODEL_ALIAS_DEFINITION, so it attaches to the
    // value completed just before it; model_column calls it for each value.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_alias_definition"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_MODEL_ALIAS_DEFINITION, "<model alias definition>");
    boolean _result_ = model_alias_definition_0(b, l + 1);
    _result_ = _result_ && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, false, null);
    return _result_;
  }

  // ORA_AS?
  private static boolean model_alias_definition_0(PsiBuilder b, int l) {
    // Optional AS before the alias.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_alias_definition_0"))
      return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // ORA_MODEL <<withOn "MODEL" model_clause_1_1>>
  public static boolean model_clause(PsiBuilder b, int l) {
    // MODEL keyword, then the body handed to withOn with the label "MODEL". Pinned on MODEL, so
    // MODEL followed by a malformed body keeps ORA_MODEL_CLAUSE with errors.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause"))
      return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_MODEL))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_MODEL_CLAUSE, null);
    boolean _result_ = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODEL);
    boolean _pin = _result_;
    _result_ = _result_ && OraGeneratedParserUtil.withOn(b, l + 1, "MODEL", model_clause_1_1_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, _result_, _pin, null);
    return _result_ || _pin;
  }

  // (cell_reference_options)? (return_rows_clause)? (reference_model)* main_model
  private static boolean model_clause_1_1(PsiBuilder b, int l) {
    // Body order: cell options, RETURN ... ROWS, any number of REFERENCE models, then the required
    // main model; an unexpected order fails at main_model.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = model_clause_1_1_0(b, l + 1);
    result = result && model_clause_1_1_1(b, l + 1);
    result = result && model_clause_1_1_2(b, l + 1);
    result = result && main_model(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }

  // (cell_reference_options)?
  private static boolean model_clause_1_1_0(PsiBuilder b, int l) {
    // Optional cell reference options at the head of the body.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1_0"))
      return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // (return_rows_clause)?
  private static boolean model_clause_1_1_1(PsiBuilder b, int l) {
    // Optional RETURN UPDATED/ALL ROWS.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1_1"))
      return false;
    return_rows_clause(b, l + 1);
    return true;
  }

  // (reference_model)*
  private static boolean model_clause_1_1_2(PsiBuilder b, int l) {
    // Zero or more REFERENCE models, guarded against empty iterations.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_clause_1_1_2"))
      return false;
    int position = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!reference_model(b, l + 1))
        break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "model_clause_1_1_2", position))
        break;
      position = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // value_expression model_column_1
  static boolean model_column(PsiBuilder b, int l) {
    // value with an optional alias, used for DIMENSION BY and MEASURES items.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "model_column"))
      return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean result = OraExpressionParsing.value_expression(b, l + 1);
    result = result && model_column_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, result);
    return result;
  }


  /**
   * Lambda adapter for model_column_list items.
   */
  static final Parser model_column_parser_ =
    (b, l) -> model_column(b, l + 1);
  /**
   * Lambda adapter for PARTITION BY items in MODEL.
   */
  static final Parser model_partition_column_parser_ =
    (b, l) -> model_partition_column(b, l + 1);

  // model_alias_definition?
  private static boolean model_column_1(final PsiBuilder b, final int l) {
    // Optional alias after a model column.
    if (!recursion_guard_(b, l, "model_column_1")) return false;
    model_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(<reserved keyword> | DIMENSION) identifier
  public static boolean model_column_alias_definition(PsiBuilder b, int l) {
    // Alias for PARTITION BY columns in MODEL, guarded by a negative lookahead that rejects
    // reserved keywords and DIMENSION; so in PARTITION BY region DIMENSION BY (...), DIMENSION is
    // not read as region's alias.
    if (!recursion_guard_(b, l, "model_column_alias_definition")) return false;
    Marker m = enter_section_(b, l, _LEFT_, ORA_MODEL_COLUMN_ALIAS_DEFINITION, "<model column alias definition>");
    boolean r = model_column_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(<reserved keyword> | DIMENSION)
  private static boolean model_column_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0")) return false;
    // _NOT_ frame: the inner check is always rolled back, and its result is inverted.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !model_column_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved keyword> | DIMENSION
  private static boolean model_column_alias_definition_0_0(PsiBuilder b, int l) {
    // Reserved keyword or DIMENSION; consumed only for the test.
    if (!recursion_guard_(b, l, "model_column_alias_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PARTITION BY <model partition column list>] DIMENSION BY (<model column list>) MEASURES (<model column list>)
  static boolean model_column_clauses(PsiBuilder b, int l) {
    // [PARTITION BY cols] DIMENSION BY (cols) MEASURES (cols). The quick check admits only
    // DIMENSION or PARTITION; the rule pins once DIMENSION is consumed, so the lists and MEASURES
    // are attempted even after errors.
    if (!recursion_guard_(b, l, "model_column_clauses")) return false;
    if (!nextTokenIs(b, "", ORA_DIMENSION, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = model_column_clauses_0(b, l + 1);
    // consumeTokens with pin 1 reports DIMENSION without BY as an error but still pins.
    r = r && consumeTokens(b, 1, ORA_DIMENSION, ORA_BY);
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, model_column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_MEASURES)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, model_column_list(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PARTITION BY <model partition column list>]
  private static boolean model_column_clauses_0(PsiBuilder b, int l) {
    // Optional PARTITION BY part.
    if (!recursion_guard_(b, l, "model_column_clauses_0")) return false;
    model_column_clauses_0_0(b, l + 1);
    return true;
  }

  // PARTITION BY <model partition column list>
  private static boolean model_column_clauses_0_0(PsiBuilder b, int l) {
    // PARTITION BY, pinned after PARTITION; items use model_partition_column_parser_.
    if (!recursion_guard_(b, l, "model_column_clauses_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, model_partition_column_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma-separated list of <model column>
  static boolean model_column_list(PsiBuilder b, int l) {
    // Comma list of model columns inside the DIMENSION BY and MEASURES parentheses.
    return comma_list(b, l + 1, model_column_parser_);
  }

  /* ********************************************************** */
  // ITERATE <length definition> [UNTIL (<value expression>)]
  static boolean model_iterate_clause(PsiBuilder b, int l) {
    // ITERATE count [UNTIL (condition)], with the count read by OraDdlParsing.length_definition;
    // pinned on ITERATE.
    if (!recursion_guard_(b, l, "model_iterate_clause")) return false;
    if (!nextTokenIs(b, ORA_ITERATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ITERATE);
    p = r; // pin = 1
    r = r && report_error_(b, length_definition(b, l + 1));
    r = p && model_iterate_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNTIL (<value expression>)]
  private static boolean model_iterate_clause_2(PsiBuilder b, int l) {
    // Optional UNTIL part.
    if (!recursion_guard_(b, l, "model_iterate_clause_2")) return false;
    model_iterate_clause_2_0(b, l + 1);
    return true;
  }

  // UNTIL (<value expression>)
  private static boolean model_iterate_clause_2_0(PsiBuilder b, int l) {
    // UNTIL ( condition ) unpinned, so UNTIL with no parenthesized condition rolls back.
    if (!recursion_guard_(b, l, "model_iterate_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNTIL);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <value expression> <model column alias definition> ?
  static boolean model_partition_column(PsiBuilder b, int l) {
    // Partition column: value with an optional alias guarded against DIMENSION.
    if (!recursion_guard_(b, l, "model_partition_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression(b, l + 1);
    r = r && model_partition_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <model column alias definition> ?
  private static boolean model_partition_column_1(PsiBuilder b, int l) {
    // Optional alias, see model_column_alias_definition.
    if (!recursion_guard_(b, l, "model_partition_column_1")) return false;
    model_column_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [RULES [<update upsert>] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [<iterate clause>]] <cell assignment list>
  static boolean model_rules_clause_part(PsiBuilder b, int l) {
    // Optional RULES header then the required rule list. The quick check admits only '(' or RULES,
    // the two tokens this part can begin with.
    if (!recursion_guard_(b, l, "model_rules_clause_part")) return false;
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_RULES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = model_rules_clause_part_0(b, l + 1);
    r = r && cell_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [RULES [<update upsert>] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [<iterate clause>]]
  private static boolean model_rules_clause_part_0(PsiBuilder b, int l) {
    // Optional RULES header; if absent the rule list must start right away with '('.
    if (!recursion_guard_(b, l, "model_rules_clause_part_0")) return false;
    model_rules_clause_part_0_0(b, l + 1);
    return true;
  }

  // RULES [<update upsert>] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [<iterate clause>]
  private static boolean model_rules_clause_part_0_0(PsiBuilder b, int l) {
    // RULES [UPDATE | UPSERT [ALL]] [AUTOMATIC ORDER | SEQUENTIAL ORDER] [ITERATE ...] in that
    // fixed order, for example RULES UPSERT ALL AUTOMATIC ORDER.
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RULES);
    r = r && model_rules_clause_part_0_0_1(b, l + 1);
    r = r && model_rules_clause_part_0_0_2(b, l + 1);
    r = r && model_rules_clause_part_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<update upsert>]
  private static boolean model_rules_clause_part_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_1")) return false;
    // Optional default update mode for all rules.
    update_upsert(b, l + 1);
    return true;
  }

  // [AUTOMATIC ORDER | SEQUENTIAL ORDER]
  private static boolean model_rules_clause_part_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2")) return false;
    // Optional ordering mode.
    model_rules_clause_part_0_0_2_0(b, l + 1);
    return true;
  }

  // AUTOMATIC ORDER | SEQUENTIAL ORDER
  private static boolean model_rules_clause_part_0_0_2_0(PsiBuilder b, int l) {
    // Both orderings are all-or-nothing pairs; AUTOMATIC without ORDER rolls back.
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_AUTOMATIC, ORA_ORDER);
    if (!r) r = parseTokens(b, 0, ORA_SEQUENTIAL, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<iterate clause>]
  private static boolean model_rules_clause_part_0_0_3(PsiBuilder b, int l) {
    // Optional ITERATE part.
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_3")) return false;
    model_iterate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR (<column list>)
  //   IN ( (<value paren expression>)+ | <query expression> )
  static boolean multi_column_for_loop(PsiBuilder b, int l) {
    // FOR (cols) IN ((v1, v2) (v3, v4) ... | subquery). Pin 2 means the rule commits only after
    // FOR '(' so FOR col ... rolls back for single_column_for_loop.
    if (!recursion_guard_(b, l, "multi_column_for_loop")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FOR);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, column_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, multi_column_for_loop_6(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<value paren expression>)+ | <query expression>
  private static boolean multi_column_for_loop_6(PsiBuilder b, int l) {
    // Value tuples are tried before a query.
    if (!recursion_guard_(b, l, "multi_column_for_loop_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_column_for_loop_6_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<value paren expression>)+
  private static boolean multi_column_for_loop_6_0(PsiBuilder b, int l) {
    // One or more parenthesized value tuples, stopping on the first non-tuple or empty iteration.
    if (!recursion_guard_(b, l, "multi_column_for_loop_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_paren_expression(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!value_paren_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_column_for_loop_6_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (<when clause> THEN <multi-table insert dml instruction>+)+ [ELSE <multi-table insert dml instruction>+]
  static boolean multi_table_conditional_tail(PsiBuilder b, int l) {
    // One or more WHEN cond THEN INTO ... groups, then an optional ELSE INTO ...; the WHEN check
    // rejects other text at once.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_conditional_tail_0(b, l + 1);
    r = r && multi_table_conditional_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<when clause> THEN <multi-table insert dml instruction>+)+
  private static boolean multi_table_conditional_tail_0(PsiBuilder b, int l) {
    // One-or-more loop over WHEN groups.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_conditional_tail_0_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!multi_table_conditional_tail_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // <when clause> THEN <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_0_0(PsiBuilder b, int l) {
    // when_clause comes from OraPlParsing; after THEN at least one INTO instruction is required,
    // and a group missing any part rolls back.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = when_clause(b, l + 1);
    r = r && consumeToken(b, ORA_THEN);
    r = r && multi_table_conditional_tail_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_0_0_2(PsiBuilder b, int l) {
    // One or more INTO instructions inside a WHEN group.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_dml_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!multi_table_insert_dml_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0_0_2", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (ELSE <multi-table insert dml instruction>+)?
  private static boolean multi_table_conditional_tail_1(PsiBuilder b, int l) {
    // Optional ELSE group.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_1")) return false;
    multi_table_conditional_tail_1_0(b, l + 1);
    return true;
  }

  // ELSE <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_1_0(PsiBuilder b, int l) {
    // ELSE followed by at least one INTO instruction.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ELSE);
    r = r && multi_table_conditional_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <multi-table insert dml instruction>+
  private static boolean multi_table_conditional_tail_1_0_1(PsiBuilder b, int l) {
    // One or more INTO instructions after ELSE.
    if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_dml_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!multi_table_insert_dml_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <multi-table insert target> <query expression>
  static boolean multi_table_insert(PsiBuilder b, int l) {
    // Multi-table INSERT: the target part (ALL ... or [FIRST] WHEN ...) then the source query, for
    // example INSERT ALL INTO a VALUES (x) INTO b VALUES (y) SELECT x, y FROM t.
    if (!recursion_guard_(b, l, "multi_table_insert")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_target(b, l + 1);
    r = r && query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <insert into clause> <values expression> ? <error logging clause> ?
  public static boolean multi_table_insert_dml_instruction(PsiBuilder b, int l) {
    // INTO target [VALUES ...] [LOG ERRORS], typed ORA_DML_INSTRUCTION and pinned on
    // insert_into_clause; the VALUES part is optional here.
    if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = insert_into_clause
    r = r && report_error_(b, multi_table_insert_dml_instruction_1(b, l + 1));
    r = p && multi_table_insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <values expression> ?
  private static boolean multi_table_insert_dml_instruction_1(PsiBuilder b, int l) {
    // Optional VALUES row.
    if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_1")) return false;
    values_expression(b, l + 1);
    return true;
  }

  // <error logging clause> ?
  private static boolean multi_table_insert_dml_instruction_2(PsiBuilder b, int l) {
    // Optional LOG ERRORS per INTO.
    if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_2")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL (<multi-table conditional tail> | ...) | <other target form>
  static boolean multi_table_insert_target(PsiBuilder b, int l) {
    // ALL form first, then [FIRST] conditional form; INSERT FIRST WHEN ... and INSERT WHEN ...
    // both go to the second since FIRST is optional.
    if (!recursion_guard_(b, l, "multi_table_insert_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_insert_target_0(b, l + 1);
    if (!r) r = multi_table_insert_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL (<multi-table conditional tail> | ...)
  private static boolean multi_table_insert_target_0(PsiBuilder b, int l) {
    // ALL followed either by WHEN groups or by plain INTO instructions.
    if (!recursion_guard_(b, l, "multi_table_insert_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && multi_table_insert_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <multi-table conditional tail> | ...
  private static boolean multi_table_insert_target_0_1(PsiBuilder b, int l) {
    // The conditional tail is tried first and fails at once unless WHEN is next; then the plain
    // INTO list is tried.
    if (!recursion_guard_(b, l, "multi_table_insert_target_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = multi_table_conditional_tail(b, l + 1);
    if (!r) r = multi_table_insert_target_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

	/**
	 * Recovery parser handed to exit_section_ by named_query_body, parenthesized_query_item and
	 * parenthesized_table_item; it delegates to OraGeneratedParser.paren_semicolon_recover, which
	 * decides which tokens are skipped after an error.
	 */
	static final Parser paren_semicolon_recover_parser_ = new Parser() {
		@Override
		public boolean parse(PsiBuilder b, int l) { return OraGeneratedParser.paren_semicolon_recover(b, l + 1); }
	};

	/**
	 * Query inside WITH name AS ( ... ), typed ORA_QUERY_EXPRESSION with _COLLAPSE_; its exit
	 * passes the recovery parser so that after a broken query the builder is moved on before
	 * named_query_definition looks for ')'.
	 */
	public static boolean named_query_body(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_body")) return false;
		Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<named query body>");
		boolean r = query_expression_inner(b, l + 1);
		exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
		return r;
	}

	/**
	 * name [(aliases)] AS ( query ) [SEARCH ...] [CYCLE ...], typed ORA_NAMED_QUERY_DEFINITION.
	 * Pin 5 sits after the query body, so a bad name or missing AS or '(' rolls the whole
	 * definition back, while errors after the body are reported in place.
	 */
	public static boolean named_query_definition(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition")) return false;
		Marker m = enter_section_(b, l, _NONE_, ORA_NAMED_QUERY_DEFINITION, "<named query definition>");
		boolean r, p;
		r = parseIdentifier(b, l + 1);
		r = r && named_query_definition_1(b, l + 1);
		r = r && consumeToken(b, ORA_AS);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		r = r && named_query_body(b, l + 1);
		p = r; // pin = 5
		r = r && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN));
		r = p && report_error_(b, named_query_definition_6(b, l + 1)) && r;
		r = p && named_query_definition_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Optional column alias list after the name.
	 */
	private static boolean named_query_definition_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
		column_alias_list(b, l + 1);
		return true;
	}

	/**
	 * Optional SEARCH clause after the closing parenthesis.
	 */
	private static boolean named_query_definition_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_6")) return false;
		search_clause(b, l + 1);
		return true;
	}

	/**
	 * Optional CYCLE clause, after SEARCH when both are present.
	 */
	private static boolean named_query_definition_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "named_query_definition_7")) return false;
		cycle_clause(b, l + 1);
		return true;
	}

	/**
	 * Adapter for named_query_definition_list items.
	 */
	static final Parser named_query_definition_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return named_query_definition(b, l + 1); }
	};
	/* ********************************************************** */
	// named_query_definition (',' named_query_definition)*
	static boolean named_query_definition_list(PsiBuilder b, int l) {
		// Comma list of WITH definitions, used by with_clause.
		return OraGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
	}

	/* ********************************************************** */
	// query_expression_inner
	public static boolean no_with_query_expression(PsiBuilder b, int l) {
		// Query without WITH, accepted only when the next token is '(' or SELECT; typed
		// ORA_QUERY_EXPRESSION with _COLLAPSE_.
		if (!recursion_guard_(b, l, "no_with_query_expression")) return false;
		if (!nextTokenIs(b, "<no with query expression>", ORA_LEFT_PAREN, ORA_SELECT)) return false;
		boolean r;
		Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<no with query expression>");
		r = query_expression_inner(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/* ********************************************************** */
	// OFFSET value_expression (ROW | ROWS)
	public static boolean offset_clause(PsiBuilder b, int l) {
		// OFFSET n ROW|ROWS, typed ORA_OFFSET_CLAUSE and pinned on OFFSET.
		if (!recursion_guard_(b, l, "offset_clause")) return false;
		if (!nextTokenIs(b, ORA_OFFSET)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, ORA_OFFSET_CLAUSE, null);
		r = consumeToken(b, ORA_OFFSET);
		p = r; // pin = 1
		r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
		r = p && offset_clause_2(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * ROW and ROWS are interchangeable; one is required.
	 */
	private static boolean offset_clause_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "offset_clause_2")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_ROW);
		if (!r) r = consumeToken(b, ORA_ROWS);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// '{' OJ from_table '}'
	public static boolean oj_join_expression(PsiBuilder b, int l) {
		// { OJ from_table } escape form, typed ORA_JOIN_EXPRESSION. The braces are matched by text
		// through consumeToken(b, String); pin 3 is after from_table, so without a valid table
		// inside the braces the whole form rolls back.
		if (!recursion_guard_(b, l, "oj_join_expression")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, ORA_JOIN_EXPRESSION, "<oj join expression>");
		r = consumeToken(b, "{");
		r = r && consumeToken(b, ORA_OJ);
		r = r && from_table(b, l + 1);
		p = r; // pin = 3
		r = r && consumeToken(b, "}");
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// ONLY LeftParenthesis query_table_expression RightParenthesis
	public static boolean only_table_expression(PsiBuilder b, int l) {
		// ONLY ( table expression ) in FROM, typed ORA_TABLE_REFERENCING_EXPRESSION and pinned on
		// ONLY.
		if (!recursion_guard_(b, l, "only_table_expression")) return false;
		if (!nextTokenIs(b, ORA_ONLY)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, ORA_TABLE_REFERENCING_EXPRESSION, null);
		r = consumeToken(b, ORA_ONLY);
		p = r; // pin = 1
		r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
		r = p && report_error_(b, query_table_expression(b, l + 1)) && r;
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// order_by_phrase order_by_expression_list
	public static boolean order_by_clause(PsiBuilder b, int l) {
		// ORDER [SIBLINGS] BY list, typed ORA_ORDER_BY_CLAUSE and pinned on the phrase.
		if (!recursion_guard_(b, l, "order_by_clause")) return false;
		if (!nextTokenIs(b, ORA_ORDER)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, ORA_ORDER_BY_CLAUSE, null);
		r = order_by_phrase(b, l + 1);
		p = r; // pin = 1
		r = r && order_by_expression_list(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// value_expression asc_desc? nulls_first_last?
	static boolean order_by_expression(PsiBuilder b, int l) {
		// expression [ASC|DESC] [NULLS FIRST|LAST]; both suffixes are optional.
		if (!recursion_guard_(b, l, "order_by_expression")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraExpressionParsing.value_expression(b, l + 1);
		r = r && order_by_expression_1(b, l + 1);
		r = r && order_by_expression_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// asc_desc?
	private static boolean order_by_expression_1(PsiBuilder b, int l) {
		// Optional sort direction.
		if (!recursion_guard_(b, l, "order_by_expression_1")) return false;
		order_by_expression_1_0(b, l + 1);
		return true;
	}

	// asc_desc
	private static boolean order_by_expression_1_0(PsiBuilder b, int l) {
		// ASC or DESC.
		if (!recursion_guard_(b, l, "order_by_expression_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_ASC);
		if (!r) r = consumeToken(b, ORA_DESC);
		exit_section_(b, m, null, r);
		return r;
	}

	// nulls_first_last?
	private static boolean order_by_expression_2(PsiBuilder b, int l) {
		// Optional null ordering.
		if (!recursion_guard_(b, l, "order_by_expression_2")) return false;
		order_by_expression_2_0(b, l + 1);
		return true;
	}

	// nulls_first_last
	private static boolean order_by_expression_2_0(PsiBuilder b, int l) {
		// NULLS FIRST or NULLS LAST as all-or-nothing pairs.
		if (!recursion_guard_(b, l, "order_by_expression_2_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, ORA_NULLS, ORA_FIRST);
		if (!r) r = parseTokens(b, 0, ORA_NULLS, ORA_LAST);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Adapter for order_by_expression_list items.
	 */
	static final Parser order_by_expression_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return order_by_expression(b, l + 1); }
	};
	// order_by_expression (',' order_by_expression)*
	static boolean order_by_expression_list(PsiBuilder b, int l) {
		// Comma list of sort items.
		return OraGeneratedParser.comma_list(b, l + 1, order_by_expression_parser_);
	}

	/* ********************************************************** */
	// (ORDER Siblings By) | (Order By) | order_by_phrase_incomplete
	static boolean order_by_phrase(PsiBuilder b, int l) {
		// ORDER SIBLINGS BY is tried before ORDER BY; both are all-or-nothing (pin 0), so ORDER BY
		// fails the first at BY, rolls back, and matches the second. ORDER with neither goes to
		// order_by_phrase_incomplete.
		if (!recursion_guard_(b, l, "order_by_phrase")) return false;
		if (!nextTokenIs(b, ORA_ORDER)) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, ORA_ORDER, ORA_SIBLINGS, ORA_BY);
		if (!r) r = parseTokens(b, 0, ORA_ORDER, ORA_BY);
		if (!r) r = order_by_phrase_incomplete(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// ORDER alone, reported as incomplete
	static boolean order_by_phrase_incomplete(PsiBuilder b, int l) {
		// The lone-ORDER check is wrapped in report_incomplete; what is reported is decided inside
		// that helper.
		return OraGeneratedParser.report_incomplete(b, l + 1, order_by_phrase_incomplete_0_0_parser_);
	}

	/**
	 * Adapter handing the lone ORDER check to report_incomplete.
	 */
	static final Parser order_by_phrase_incomplete_0_0_parser_ = new Parser() {
		public boolean parse(PsiBuilder b, int l) { return order_by_phrase_incomplete_0_0(b, l + 1); }
	};
	/**
	 * Matches ORDER alone through consumeTokenFast.
	 */
	private static boolean order_by_phrase_incomplete_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "order_by_phrase_incomplete_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokenFast(b, ORA_ORDER);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// LeftParenthesis parenthesized_query_item RightParenthesis
	public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
		// ( query ), typed ORA_PARENTHESIZED_QUERY_EXPRESSION and pinned on '('; query_primary
		// tries it after simple_query_expression.
		if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
		if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r; // pin = 1
		r = r && report_error_(b, parenthesized_query_item(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// query_expression, recovering at a parenthesis or semicolon
	static boolean parenthesized_query_item(PsiBuilder b, int l) {
		// The query in its own _NONE_ frame, so exit_section_ can run the recovery parser here
		// before the outer rule looks for ')'.
		if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
		boolean r;
		Marker m = enter_section_(b, l, _NONE_);
		r = query_expression(b, l + 1);
		exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
		return r;
	}

	/* ********************************************************** */
	// LeftParenthesis parenthesized_table_item RightParenthesis
	public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
		// ( ... ) in FROM, typed ORA_PARENTHESIZED_TABLE_EXPRESSION and pinned on '('; the inside
		// may be a subquery or a nested from_table.
		if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
		if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_TABLE_EXPRESSION, null);
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r; // pin = 1
		r = r && report_error_(b, parenthesized_table_item(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/* ********************************************************** */
	// query_expression subquery_constraint_definition?
	//                                 | from_table
	static boolean parenthesized_table_item(PsiBuilder b, int l) {
		// Subquery first, then from_table: (SELECT ...) takes the first path and (t1 JOIN t2 USING
		// (id)) the second. Both end with the recovery parser.
		if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
		boolean r;
		Marker m = enter_section_(b, l, _NONE_);
		r = parenthesized_table_item_0(b, l + 1);
		if (!r) r = from_table(b, l + 1);
		exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
		return r;
	}

	// query_expression subquery_constraint_definition?
	private static boolean parenthesized_table_item_0(PsiBuilder b, int l) {
		// Query with an optional WITH READ ONLY / CHECK OPTION.
		if (!recursion_guard_(b, l, "parenthesized_table_item_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = query_expression(b, l + 1);
		r = r && parenthesized_table_item_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// subquery_constraint_definition?
	private static boolean parenthesized_table_item_0_1(PsiBuilder b, int l) {
		// Optional subquery restriction.
		if (!recursion_guard_(b, l, "parenthesized_table_item_0_1")) return false;
		subquery_constraint_definition(b, l + 1);
		return true;
	}

	/* ********************************************************** */
	// (PARTITION (for_value_expression | (LeftParenthesis sql_partition_reference RightParenthesis))) |
	//                                 (SUBPARTITION ...)
	public static boolean partition_extension_clause(PsiBuilder b, int l) {
		// PARTITION (...), PARTITION FOR (...) or SUBPARTITION ..., in a _LEFT_ frame typed
		// ORA_TABLE_REFERENCING_EXPRESSION so it attaches to the table reference before it.
		if (!recursion_guard_(b, l, "partition_extension_clause")) return false;
		if (!nextTokenIs(b, "<partition extension clause>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
		boolean r;
		Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, "<partition extension clause>");
		r = partition_extension_clause_0(b, l + 1);
		if (!r) r = partition_extension_clause_1(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	// PARTITION (for_value_expression | (LeftParenthesis sql_partition_reference RightParenthesis))
	private static boolean partition_extension_clause_0(PsiBuilder b, int l) {
		// PARTITION followed by either form; unpinned, so PARTITION alone rolls back.
		if (!recursion_guard_(b, l, "partition_extension_clause_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_PARTITION);
		r = r && partition_extension_clause_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// for_value_expression | (LeftParenthesis sql_partition_reference RightParenthesis)
	private static boolean partition_extension_clause_0_1(PsiBuilder b, int l) {
		// FOR (values) is tried before (name).
		if (!recursion_guard_(b, l, "partition_extension_clause_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = partition_extension_clause_0_1_0(b, l + 1);
		if (!r) r = partition_extension_clause_0_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// for_value_expression
	private static boolean partition_extension_clause_0_1_0(PsiBuilder b, int l) {
		// FOR followed by a parenthesized value list read by
		// OraExpressionParsing.value_paren_expression.
		if (!recursion_guard_(b, l, "partition_extension_clause_0_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_FOR);
		r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// LeftParenthesis sql_partition_reference RightParenthesis
	private static boolean partition_extension_clause_0_1_1(PsiBuilder b, int l) {
		// ( name ) with the name as SQL_PARTITION_REFERENCE.
		if (!recursion_guard_(b, l, "partition_extension_clause_0_1_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_LEFT_PAREN);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	// SUBPARTITION ...
	private static boolean partition_extension_clause_1(PsiBuilder b, int l) {
		// SUBPARTITION followed by either form.
		if (!recursion_guard_(b, l, "partition_extension_clause_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SUBPARTITION);
		r = r && partition_extension_clause_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// multi_table_insert_dml_instruction+
	private static boolean multi_table_insert_target_0_1_1(PsiBuilder b, int l) {
		// One or more INTO instructions after ALL.
		if (!recursion_guard_(b, l, "multi_table_insert_target_0_1_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = multi_table_insert_dml_instruction(b, l + 1);
		int c = current_position_(b);
		while (r) {
			if (!multi_table_insert_dml_instruction(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "multi_table_insert_target_0_1_1", c)) break;
			c = current_position_(b);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// FIRST? multi_table_conditional_tail
	private static boolean multi_table_insert_target_1(PsiBuilder b, int l) {
		// [FIRST] then WHEN groups; with FIRST missing, text starting with WHEN still matches.
		if (!recursion_guard_(b, l, "multi_table_insert_target_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = multi_table_insert_target_1_0(b, l + 1);
		r = r && multi_table_conditional_tail(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// FIRST?
	private static boolean multi_table_insert_target_1_0(PsiBuilder b, int l) {
		// Optional FIRST.
		if (!recursion_guard_(b, l, "multi_table_insert_target_1_0")) return false;
		consumeToken(b, ORA_FIRST);
		return true;
	}


  /**
   * Adapter for pivot aggregate items.
   */
  static final GeneratedParserUtilBase.Parser pivot_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_element(b, l + 1);
    }
  };
  /**
   * Item parser for the ANY list in a pivot IN clause; it calls consumeToken directly and so adds
   * no level or guard.
   */
  static final GeneratedParserUtilBase.Parser pivot_in_clause_2_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, ORA_ANY);
    }
  };
  /**
   * Adapter for pivot IN values.
   */
  static final GeneratedParserUtilBase.Parser pivot_in_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_in_expression(b, l + 1);
    }
  };
  // FOR (values) | (subpartition)
  private static boolean partition_extension_clause_1_1(PsiBuilder b, int l) {
    // FOR (values) first, then ( subpartition ) read by OraGeneratedParser.subpartition_ref.
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extension_clause_1_1_0(b, l + 1);
    if (!r) r = partition_extension_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (values)
  private static boolean partition_extension_clause_1_1_0(PsiBuilder b, int l) {
    // FOR followed by a parenthesized value list.
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (subpartition)
  private static boolean partition_extension_clause_1_1_1(PsiBuilder b, int l) {
    // ( subpartition name ), all-or-nothing.
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && subpartition_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBLink in form '@db_link' OR partition extension clause
  static boolean partition_or_dblink_part(PsiBuilder b, int l) {
    // Partition extension first, then @link; only one of the two is read here.
    if (!recursion_guard_(b, l, "partition_or_dblink_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extension_clause(b, l + 1);
    if (!r) r = partition_or_dblink_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The '@' is matched by text, then the link name as ORA_DATABASE_LINK_REFERENCE, for example
   * emp@remote.
   */
  private static boolean partition_or_dblink_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_dblink_part_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "@");
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * _NOT_ frame: succeeds only when the next token is neither a reserved keyword nor FOR, and
   * leaves the builder where it was.
   */
  static boolean pivot_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !pivot_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * consumeTokenFast is enough since the enclosing _NOT_ frame rolls everything back.
   */
  private static boolean pivot_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PIVOT [XML] ( aggregates FOR cols IN (...) ), typed ORA_PIVOT_CLAUSE in a _LEFT_INNER_ frame.
   * The pin follows '(', so PIVOT without '(' rolls back entirely, while once inside the
   * parentheses every part is attempted.
   */
  public static boolean pivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    if (!nextTokenIs(b, ORA_PIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_, ORA_PIVOT_CLAUSE, null);
    r = consumeToken(b, ORA_PIVOT);
    r = r && pivot_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, comma_list(b, l + 1, pivot_element_parser_));
    r = p && report_error_(b, pivot_for_clause(b, l + 1)) && r;
    r = p && report_error_(b, pivot_in_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional XML keyword.
   */
  private static boolean pivot_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause_1")) return false;
    consumeToken(b, ORA_XML);
    return true;
  }

  /**
   * aggregate(expr) [alias], for example SUM(amount) AS total; the function name is parsed as
   * SQL_FUNCTION_REFERENCE and exactly one value expression is read as its argument.
   */
  static boolean pivot_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && pivot_element_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional alias after the aggregate.
   */
  private static boolean pivot_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element_4")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  /**
   * FOR col or FOR (cols), typed ORA_PIVOT_FOR_CLAUSE and pinned on FOR; shared by pivot_clause
   * and unpivot_clause.
   */
  public static boolean pivot_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PIVOT_FOR_CLAUSE, null);
    r = consumeToken(b, ORA_FOR);
    p = r;
    r = r && pivot_for_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A single column is tried before a parenthesized list.
   */
  private static boolean pivot_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = pivot_for_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ( column list ), all-or-nothing.
   */
  private static boolean pivot_for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * IN ( ... ), typed ORA_PIVOT_IN_CLAUSE and pinned on IN.
   */
  public static boolean pivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PIVOT_IN_CLAUSE, null);
    r = consumeToken(b, ORA_IN);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, pivot_in_clause_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Three forms in order: ANY, ANY, ...; a subquery; values with optional aliases. ANY comes first
   * so it is not read as an expression.
   */
  private static boolean pivot_in_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_list(b, l + 1, pivot_in_clause_2_0_0_parser_);
    if (!r) r = query_expression(b, l + 1);
    if (!r) r = comma_list(b, l + 1, pivot_in_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pivot_in_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One IN value: a parenthesized tuple, tried first, or a single expression, then an optional
   * alias, for example ('A', 1) AS a1.
   */
  static boolean pivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression_0(b, l + 1);
    r = r && pivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Tuple first, then single value.
   */
  private static boolean pivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_paren_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional alias after the IN value.
   */
  private static boolean pivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_1")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  // Optional Oracle join operator
  static boolean plus_join_op(PsiBuilder b, int l) {
    // Returns true whether or not the join operator is present; the token is consumed only when it
    // is there.
    if (!recursion_guard_(b, l, "plus_join_op")) return false;
    consumeToken(b, ORA_ORA_JOIN_OPERATOR);
    return true;
  }

  /* ********************************************************** */
  // with_query_expression | no_with_query_expression
  public static boolean query_expression(PsiBuilder b, int l) {
    // Any query: the WITH form first, then the plain form; typed ORA_QUERY_EXPRESSION with
    // _COLLAPSE_, which drops this wrapper when a single child, such as the node from
    // no_with_query_expression, fills it.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<query expression>");
    r = with_query_expression(b, l + 1);
    if (!r) r = no_with_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // query_factor ( union_expression )* inner_table_op_tail
  static boolean query_expression_inner(PsiBuilder b, int l) {
    // query_factor, then UNION/MINUS parts, then the ORDER BY / FOR UPDATE / row-limit tail.
    // INTERSECT is handled one level lower in query_factor, so in a UNION b INTERSECT c the
    // INTERSECT joins b and c before the UNION applies.
    if (!recursion_guard_(b, l, "query_expression_inner")) return false;
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_factor(b, l + 1);
    r = r && query_expression_inner_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( union_expression )*
  private static boolean query_expression_inner_1(PsiBuilder b, int l) {
    // Zero or more UNION/MINUS steps; c is taken fresh inside the loop before each attempt.
    if (!recursion_guard_(b, l, "query_expression_inner_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_inner_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary ( intersect_expression )*
  static boolean query_factor(PsiBuilder b, int l) {
    // query_primary followed by any INTERSECT steps; quick check on '(' or SELECT.
    if (!recursion_guard_(b, l, "query_factor")) return false;
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( intersect_expression )*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    // Zero or more INTERSECT steps, guarded against empty iterations.
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY grouping_expression_list
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    // PARTITION BY list used around join operators, typed ORA_PARTITION_BY_CLAUSE and pinned after
    // PARTITION.
    if (!recursion_guard_(b, l, "query_partition_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r;
    r = r && grouping_expression_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    // SELECT ... first, else ( query ).
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_table_expression | explicit_table_expression | the_query_expression | query_table_expression_3 | query_table_expression_4
  static boolean query_table_expression(PsiBuilder b, int l) {
    // FROM item source: parentheses, TABLE(...), THE(...), the XMLTABLE function form, or a table
    // name. The first three start with distinct tokens, the XMLTABLE branch is gated by a
    // lookahead, and the table name comes last.
    if (!recursion_guard_(b, l, "query_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = query_table_expression_3(b, l + 1);
    if (!r) r = query_table_expression_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_function plus_join_op
  private static boolean query_table_expression_3(PsiBuilder b, int l) {
    // Function-call source accepted only when an _AND_ lookahead sees XMLTABLE '('; then
    // parseDatabaseFunction reads the call and an optional join operator follows.
    if (!recursion_guard_(b, l, "query_table_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_table_expression_3_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean query_table_expression_3_0(PsiBuilder b, int l) {
    // _AND_ frame: XMLTABLE '(' is consumed only to test for it, then rolled back so the function
    // parser can read it.
    if (!recursion_guard_(b, l, "query_table_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = query_table_expression_3_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "XMLTABLE" "("
  private static boolean query_table_expression_3_0_0(PsiBuilder b, int l) {
    // XMLTABLE is matched by text through consumeToken(b, String).
    if (!recursion_guard_(b, l, "query_table_expression_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "XMLTABLE");
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_or_dblink_part? sample_clause?
  private static boolean query_table_expression_4(PsiBuilder b, int l) {
    // table [partition | @link] [SAMPLE ...].
    if (!recursion_guard_(b, l, "query_table_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && query_table_expression_4_1(b, l + 1);
    r = r && query_table_expression_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean query_table_expression_4_1(PsiBuilder b, int l) {
    // Optional partition or link suffix.
    if (!recursion_guard_(b, l, "query_table_expression_4_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean query_table_expression_4_2(PsiBuilder b, int l) {
    // Optional SAMPLE clause after the suffix.
    if (!recursion_guard_(b, l, "query_table_expression_4_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }


  /**
   * Adapter for SEARCH BY items.
   */
  static final Parser search_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return search_expression(b, l + 1);
    }
  };

  // ORA_SEARCH (ORA_DEPTH | ORA_BREADTH) ORA_FIRST ORA_BY search_expression (',' search_expression)* ORA_SET column_reference
  public static boolean search_clause(PsiBuilder b, int l) {
    // SEARCH DEPTH|BREADTH FIRST BY cols SET col, typed ORA_SEARCH_CLAUSE and pinned on SEARCH;
    // every later part is attempted after an error.
    if (!recursion_guard_(b, l, "search_clause")) return false;
    if (!nextTokenIs(b, ORA_SEARCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_SEARCH_CLAUSE, null);
    boolean r = consumeToken(b, ORA_SEARCH);
    boolean p = r;
    r = r && report_error_(b, search_clause_1(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FIRST, ORA_BY)) && r;
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, search_expression_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_DEPTH|BREADTH
  private static boolean search_clause_1(PsiBuilder b, int l) {
    // DEPTH or BREADTH; one is required.
    if (!recursion_guard_(b, l, "search_clause_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEPTH);
    if (!r) r = consumeToken(b, ORA_BREADTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_reference (ORA_ASC | ORA_DESC)? (ORA_NULLS (ORA_FIRST | ORA_LAST))?
  static boolean search_expression(PsiBuilder b, int l) {
    // column [ASC|DESC] [NULLS FIRST|LAST].
    if (!recursion_guard_(b, l, "search_expression")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && search_expression_1(b, l + 1);
    r = r && search_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_ASC | ORA_DESC)?
  private static boolean search_expression_1(PsiBuilder b, int l) {
    // Optional direction.
    if (!recursion_guard_(b, l, "search_expression_1")) return false;
    search_expression_1_0(b, l + 1);
    return true;
  }

  // ORA_ASC | ORA_DESC
  private static boolean search_expression_1_0(PsiBuilder b, int l) {
    // ASC or DESC.
    if (!recursion_guard_(b, l, "search_expression_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_NULLS (ORA_FIRST | ORA_LAST))?
  private static boolean search_expression_2(PsiBuilder b, int l) {
    // Optional null ordering.
    if (!recursion_guard_(b, l, "search_expression_2")) return false;
    search_expression_2_0(b, l + 1);
    return true;
  }

  // ORA_NULLS (ORA_FIRST | ORA_LAST)
  private static boolean search_expression_2_0(PsiBuilder b, int l) {
    // NULLS followed by FIRST or LAST; NULLS alone rolls back.
    if (!recursion_guard_(b, l, "search_expression_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NULLS);
    r = r && search_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FIRST | ORA_LAST
  private static boolean search_expression_2_0_1(PsiBuilder b, int l) {
    // FIRST or LAST.
    if (!recursion_guard_(b, l, "search_expression_2_0_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved keyword | ORA_BULK | ORA_FOR | ORA_FROM | ... | ORA_WITH)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // _NOT_ lookahead used before a select alias: it fails on reserved keywords and on the listed
    // words, consuming nothing. In SELECT a FROM t, FROM is in the list so no alias is read; in
    // SELECT a total FROM t, total passes and is read as the alias.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved keyword or a keyword that may follow a select item
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    // consumeTokenFast is enough because the enclosing _NOT_ frame rolls everything back.
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_BULK);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    if (!r) r = consumeTokenFast(b, ORA_FROM);
    if (!r) r = consumeTokenFast(b, ORA_INTERSECT);
    if (!r) r = consumeTokenFast(b, ORA_INTO);
    if (!r) r = consumeTokenFast(b, ORA_LOG);
    if (!r) r = consumeTokenFast(b, ORA_MINUS);
    if (!r) r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ORDER);
    if (!r) r = consumeTokenFast(b, ORA_SAVE);
    if (!r) r = consumeTokenFast(b, ORA_UNION);
    if (!r) r = consumeTokenFast(b, ORA_USING);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // [AS] alias in a _LEFT_ frame typed ORA_SELECT_ALIAS_DEFINITION. The lookahead is checked
    // after AS, so in SELECT a AS FROM the word FROM is still refused as an alias.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    Marker m = enter_section_(b, l, _LEFT_, ORA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    // Optional AS.
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  // ORA_SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT [DISTINCT|UNIQUE|ALL] targets, typed ORA_SELECT_CLAUSE and pinned on SELECT.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SELECT_CLAUSE, null);
    r = consumeToken(b, ORA_SELECT);
    boolean p = r;
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    // Optional select option; its failure is ignored.
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // ORA_REFERENCE reference ORA_ON ORA_LEFT_PAREN query_expression ORA_RIGHT_PAREN model_column_clauses cell_reference_options?
  static boolean reference_model(PsiBuilder b, int l) {
    // REFERENCE name ON ( query ) column clauses [options], pinned on REFERENCE and adding no node
    // type of its own.
    if (!recursion_guard_(b, l, "reference_model")) return false;
    if (!nextTokenIs(b, ORA_REFERENCE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REFERENCE);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_ON)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, query_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, model_column_clauses(b, l + 1)) && r;
    r = p && reference_model_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cell_reference_options?
  private static boolean reference_model_7(PsiBuilder b, int l) {
    // Optional cell options after a reference model.
    if (!recursion_guard_(b, l, "reference_model_7")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // ORA_RENAME generic_rename_clause
  public static boolean rename_statement(PsiBuilder b, int l) {
    // RENAME then old TO new; typed ORA_RENAME_STATEMENT by the plain exit.
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RENAME);
    r = r && generic_rename_clause(b, l + 1);
    exit_section_(b, m, ORA_RENAME_STATEMENT, r);
    return r;
  }

  // ORA_RETURN (ORA_UPDATED ORA_ROWS | ORA_ALL ORA_ROWS)
  static boolean return_rows_clause(PsiBuilder b, int l) {
    // RETURN UPDATED ROWS or RETURN ALL ROWS, pinned on RETURN.
    if (!recursion_guard_(b, l, "return_rows_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_RETURN);
    boolean p = r;
    r = r && return_rows_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UPDATED ORA_ROWS | ORA_ALL ORA_ROWS
  private static boolean return_rows_clause_1(PsiBuilder b, int l) {
    // Both forms are all-or-nothing pairs.
    if (!recursion_guard_(b, l, "return_rows_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, ORA_UPDATED, ORA_ROWS);
    if (!r) r = parseTokens(b, 0, ORA_ALL, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_RETURNING | ORA_RETURN) value_expression (',' value_expression)* ORA_INTO (ORA_LEFT_PAREN variable_ref_or_binding_list ORA_RIGHT_PAREN | variable_ref_or_binding_list)
  public static boolean returning_clause(PsiBuilder b, int l) {
    // RETURNING|RETURN exprs INTO targets, typed ORA_RETURNING_CLAUSE; the labelled check admits
    // either keyword, and the rule is pinned on it.
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    if (!nextTokenIs(b, "<returning clause>", ORA_RETURN, ORA_RETURNING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURNING_CLAUSE, "<returning clause>");
    r = returning_clause_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_));
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && returning_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RETURNING | ORA_RETURN
  private static boolean returning_clause_0(PsiBuilder b, int l) {
    // RETURNING is tried before RETURN.
    if (!recursion_guard_(b, l, "returning_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_RETURN);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause_3_0 | variable_ref_or_binding_list
  private static boolean returning_clause_3(PsiBuilder b, int l) {
    // A parenthesized target list is tried before a bare one.
    if (!recursion_guard_(b, l, "returning_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r = returning_clause_3_0(b, l + 1);
    if (!r) r = variable_ref_or_binding_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN variable_ref_or_binding_list ORA_RIGHT_PAREN
  private static boolean returning_clause_3_0(PsiBuilder b, int l) {
    // ( targets ), all-or-nothing.
    if (!recursion_guard_(b, l, "returning_clause_3_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && variable_ref_or_binding_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_ROLLUP|ORA_CUBE) '(' grouping_expression_list ')'
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    // ROLLUP|CUBE ( list ), pinned on the keyword, with no node of its own.
    if (!recursion_guard_(b, l, "rollup_cube_clause")) return false;
    if (!nextTokenIs(b, "", ORA_CUBE, ORA_ROLLUP)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = rollup_cube_clause_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, grouping_expression_list(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ROLLUP|ORA_CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    // ROLLUP or CUBE.
    if (!recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ROLLUP);
    if (!r) r = consumeToken(b, ORA_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression|value_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    // VALUES payload: a parenthesized tuple first, else a single expression.
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // offset_clause? fetch_n_clause?
  static boolean row_limiting_clause(PsiBuilder b, int l) {
    // Both parts optional, so this succeeds unless the recursion guard trips; OFFSET must come
    // before FETCH.
    if (!recursion_guard_(b, l, "row_limiting_clause")) return false;
    Marker m = enter_section_(b);
    boolean r = row_limiting_clause_0(b, l + 1);
    r = r && row_limiting_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // offset_clause?
  private static boolean row_limiting_clause_0(PsiBuilder b, int l) {
    // Optional OFFSET.
    if (!recursion_guard_(b, l, "row_limiting_clause_0")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // fetch_n_clause?
  private static boolean row_limiting_clause_1(PsiBuilder b, int l) {
    // Optional FETCH.
    if (!recursion_guard_(b, l, "row_limiting_clause_1")) return false;
    fetch_n_clause(b, l + 1);
    return true;
  }

  // ORA_SAMPLE ORA_BLOCK? length_definition (ORA_SEED length_definition)?
  public static boolean sample_clause(PsiBuilder b, int l) {
    // SAMPLE [BLOCK] size [SEED size] in a _LEFT_ frame typed ORA_TABLE_REFERENCING_EXPRESSION,
    // attached to the table before it; sizes are read by OraDdlParsing.length_definition.
    if (!recursion_guard_(b, l, "sample_clause")) return false;
    if (!nextTokenIs(b, ORA_SAMPLE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, null);
    r = consumeToken(b, ORA_SAMPLE);
    boolean p = r;
    r = r && report_error_(b, sample_clause_1(b, l + 1));
    r = p && report_error_(b, OraDdlParsing.length_definition(b, l + 1)) && r;
    r = p && sample_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_BLOCK?
  private static boolean sample_clause_1(PsiBuilder b, int l) {
    // Optional BLOCK.
    if (!recursion_guard_(b, l, "sample_clause_1")) return false;
    consumeToken(b, ORA_BLOCK);
    return true;
  }

  // (ORA_SEED length_definition)?
  private static boolean sample_clause_3(PsiBuilder b, int l) {
    // Optional SEED part.
    if (!recursion_guard_(b, l, "sample_clause_3")) return false;
    sample_clause_3_0(b, l + 1);
    return true;
  }

  // ORA_SEED length_definition
  private static boolean sample_clause_3_0(PsiBuilder b, int l) {
    // SEED followed by a size; SEED alone rolls back.
    if (!recursion_guard_(b, l, "sample_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SEED);
    r = r && OraDdlParsing.length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * [BULK COLLECT] INTO variables after the select list, typed ORA_SELECT_INTO_CLAUSE and pinned
   * after INTO. BULK without COLLECT is rolled back by parseTokens, then INTO is required.
   */
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, "<select into clause>", ORA_BULK, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_SELECT_INTO_CLAUSE, "<select into clause>");
    r = select_into_clause_0(b, l + 1);
    r = r && consumeToken(b, ORA_INTO);
    p = r;
    r = r && variable_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_BULK ORA_COLLECT)?
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    // Optional BULK COLLECT; parseTokens undoes a lone BULK.
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    parseTokens(b, 0, ORA_BULK, ORA_COLLECT);
    return true;
  }

  /* ********************************************************** */
  // ORA_DISTINCT | ORA_UNIQUE | ORA_ALL
  public static boolean select_option(PsiBuilder b, int l) {
    // DISTINCT, UNIQUE or ALL as ORA_SELECT_OPTION; with none present it returns false and rolls
    // back, which select_clause_1 ignores.
    if (!recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DISTINCT);
    if (!r) r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, ORA_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    // Wraps any query as ORA_SELECT_STATEMENT; it has no token check of its own and relies on the
    // quick checks inside query_expression's alternatives.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SELECT_STATEMENT, "<select statement>");
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_target_1 select_target_2
  static boolean select_target(PsiBuilder b, int l) {
    // Select item: expression, optional alias, then extra_value_expressions for any further
    // alias-expression text.
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    // Optional alias.
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    // Optional extra text after the alias.
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (ORA_COMMA select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    // First item, then comma steps; pinned on the first item.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    // Zero or more ', item' steps, with c taken before each attempt.
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // ORA_COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    // Pinned on the comma, so SELECT a, FROM t reports the missing item but keeps the comma;
    // clearVariants runs first as in comma_join_expression_1_0.
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_list_as_long_ref_list ORA_OP_EQ (subquery_expr | value_expression)
  //   | column_reference ORA_OP_EQ value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    // One SET item of UPDATE, typed ORA_SET_ASSIGNMENT: the column-list form (a, b) = (subquery)
    // is tried first, then col = expr.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SET_ASSIGNMENT, "<set assignment>");
    r = set_assignment_0(b, l + 1);
    if (!r) r = set_assignment_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_list_as_long_ref_list ORA_OP_EQ (subquery_expr | value_expression)
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    // Column list, '=' and a subquery or value; pinned on the column list.
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && set_assignment_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // subquery_expr | value_expression
  private static boolean set_assignment_0_2(PsiBuilder b, int l) {
    // A subquery is tried before a general expression.
    if (!recursion_guard_(b, l, "set_assignment_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_reference ORA_OP_EQ value_expression
  private static boolean set_assignment_1(PsiBuilder b, int l) {
    // Single column, '=' and a value; pinned on the column, so a missing '=' is reported while the
    // value is still read.
    if (!recursion_guard_(b, l, "set_assignment_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_identifier
  public static boolean simple_column_alias_definition(PsiBuilder b, int l) {
    // A single identifier as ORA_COLUMN_ALIAS_DEFINITION with _COLLAPSE_.
    if (!recursion_guard_(b, l, "simple_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<simple column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression model_clause?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // SELECT clause, [INTO ...], FROM table expression, [MODEL ...]; typed
    // ORA_SIMPLE_QUERY_EXPRESSION and pinned on the SELECT clause. table_expression requires FROM,
    // so SELECT 1 without FROM keeps the node but reports an error.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_SIMPLE_QUERY_EXPRESSION, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    r = p && report_error_(b, table_expression(b, l + 1)) && r;
    r = p && simple_query_expression_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    // Optional SELECT ... INTO part.
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // model_clause?
  private static boolean simple_query_expression_3(PsiBuilder b, int l) {
    // Optional MODEL clause after the table expression.
    if (!recursion_guard_(b, l, "simple_query_expression_3")) return false;
    model_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_FOR column_short_reference single_column_for_loop_tail
  static boolean single_column_for_loop(PsiBuilder b, int l) {
    // FOR col followed by IN (...) or [LIKE pattern] FROM a TO b INCREMENT|DECREMENT step; pin 2
    // after the column, for example FOR year FROM 2000 TO 2010 INCREMENT 1.
    if (!recursion_guard_(b, l, "single_column_for_loop")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r; // pin = 2
    r = r && single_column_for_loop_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORA_IN (subquery_expr | value_paren_expression)
  //   | (ORA_LIKE string)? ORA_FROM value_expression ORA_TO value_expression
  //     (ORA_INCREMENT | ORA_DECREMENT) value_expression
  static boolean single_column_for_loop_tail(PsiBuilder b, int l) {
    // IN form first, then the range form.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = single_column_for_loop_tail_0(b, l + 1);
    if (!r) r = single_column_for_loop_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_IN (subquery_expr | value_paren_expression)
  private static boolean single_column_for_loop_tail_0(PsiBuilder b, int l) {
    // IN followed by a subquery or value list.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IN);
    r = r && single_column_for_loop_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_expr | value_paren_expression
  private static boolean single_column_for_loop_tail_0_1(PsiBuilder b, int l) {
    // A subquery is tried before a value tuple.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_LIKE string)? ORA_FROM value_expression ORA_TO value_expression
  //       (ORA_INCREMENT | ORA_DECREMENT) value_expression
  private static boolean single_column_for_loop_tail_1(PsiBuilder b, int l) {
    // The range form: all parts required in order; missing any part rolls the tail back.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = single_column_for_loop_tail_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && single_column_for_loop_tail_1_5(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_LIKE string)?
  private static boolean single_column_for_loop_tail_1_0(PsiBuilder b, int l) {
    // Optional LIKE pattern.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0")) return false;
    single_column_for_loop_tail_1_0_0(b, l + 1);
    return true;
  }

  // ORA_LIKE string
  private static boolean single_column_for_loop_tail_1_0_0(PsiBuilder b, int l) {
    // LIKE followed by a string read by parseString.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIKE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INCREMENT | ORA_DECREMENT
  private static boolean single_column_for_loop_tail_1_5(PsiBuilder b, int l) {
    // INCREMENT or DECREMENT; one is required.
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCREMENT);
    if (!r) r = consumeToken(b, ORA_DECREMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_into_clause
  //   (values_expression returning_clause?
  //   | query_expression) error_logging_clause?
  public static boolean single_table_insert_dml_instruction(PsiBuilder b, int l) {
    // INTO target, then VALUES (...) [RETURNING ...] or a query, then [LOG ERRORS]; typed
    // ORA_DML_INSTRUCTION and pinned on INTO.
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, single_table_insert_dml_instruction_1(b, l + 1));
    r = p && single_table_insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // values_expression returning_clause? | query_expression
  private static boolean single_table_insert_dml_instruction_1(PsiBuilder b, int l) {
    // VALUES form first, else a query; RETURNING attaches only to the VALUES form.
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = single_table_insert_dml_instruction_1_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // values_expression returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0(PsiBuilder b, int l) {
    // VALUES row with an optional RETURNING.
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression(b, l + 1);
    r = r && single_table_insert_dml_instruction_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0_1(PsiBuilder b, int l) {
    // Optional RETURNING after VALUES.
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0_1")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean single_table_insert_dml_instruction_2(PsiBuilder b, int l) {
    // Optional LOG ERRORS.
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_2")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_WITH (ORA_READ ORA_ONLY | ORA_CHECK ORA_OPTION) constraint_name
  public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
    // WITH READ ONLY or WITH CHECK OPTION, then constraint_name from OraDdlParsing; pin 2 after
    // the keyword pair. WITH followed by anything else rolls back, leaving WITH for other rules.
    if (!recursion_guard_(b, l, "subquery_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_SUBQUERY_CONSTRAINT_DEFINITION, null);
    r = consumeToken(b, ORA_WITH);
    r = r && subquery_constraint_definition_1(b, l + 1);
    p = r; // pin = 2
    r = r && OraDdlParsing.constraint_name(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_READ ORA_ONLY | ORA_CHECK ORA_OPTION
  private static boolean subquery_constraint_definition_1(PsiBuilder b, int l) {
    // Both forms are all-or-nothing pairs.
    if (!recursion_guard_(b, l, "subquery_constraint_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_READ, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_CHECK, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause where_clause? hierarchical_query_clause? group_by_and_having
  public static boolean table_expression(PsiBuilder b, int l) {
    // FROM list, [WHERE], [CONNECT BY / START WITH], [GROUP BY / HAVING]; typed
    // ORA_TABLE_EXPRESSION by the plain exit and gated on FROM.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && group_by_and_having(b, l + 1);
    exit_section_(b, m, ORA_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    // Optional WHERE.
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // hierarchical_query_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    // Optional hierarchical query clause.
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    hierarchical_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (only_table_expression
  //     | query_table_expression (pivot_clause | unpivot_clause)?) table_primary_1 table_primary_2
  static boolean table_primary(PsiBuilder b, int l) {
    // Table source with optional PIVOT/UNPIVOT, then optional flashback clause and alias, for
    // example emp AS OF TIMESTAMP ts e.
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0(b, l + 1);
    r = r && table_primary_1(b, l + 1);
    r = r && table_primary_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // only_table_expression
  //     | query_table_expression (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0(PsiBuilder b, int l) {
    // ONLY (...) first, else a query table expression with optional PIVOT or UNPIVOT.
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = only_table_expression(b, l + 1);
    if (!r) r = table_primary_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_table_expression (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    // Source followed by the optional pivot part.
    if (!recursion_guard_(b, l, "table_primary_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_table_expression(b, l + 1);
    r = r && table_primary_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1_1(PsiBuilder b, int l) {
    // Optional PIVOT or UNPIVOT.
    if (!recursion_guard_(b, l, "table_primary_0_1_1")) return false;
    table_primary_0_1_1_0(b, l + 1);
    return true;
  }

  // pivot_clause | unpivot_clause
  private static boolean table_primary_0_1_1_0(PsiBuilder b, int l) {
    // PIVOT before UNPIVOT; each checks its own keyword first.
    if (!recursion_guard_(b, l, "table_primary_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_clause(b, l + 1);
    if (!r) r = unpivot_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter for unpivot IN items.
   */
  static final GeneratedParserUtilBase.Parser unpivot_in_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return unpivot_in_expression(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // flashback_query_clause
  private static boolean table_primary_1(PsiBuilder builder_, int level_) {
    // Optional flashback query clause.
    if (!recursion_guard_(builder_, level_, "table_primary_1")) return false;
    flashback_query_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // from_alias_definition
  private static boolean table_primary_2(PsiBuilder builder_, int level_) {
    // Optional alias.
    if (!recursion_guard_(builder_, level_, "table_primary_2")) return false;
    from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // reference to a table
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    // Table name as ORA_TABLE_REFERENCE over SQL_TABLE_REFERENCE, collapsed when the inner
    // reference fills it.
    if (!recursion_guard_(builder_, level_, "table_reference")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_TABLE_REFERENCE, "<table reference>");
    boolean result_ = parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // 'THE' "(" collection_expression ")" plus_join_op
  public static boolean the_query_expression(PsiBuilder builder_, int level_) {
    // THE ( collection ) [join operator], typed ORA_THE_QUERY_EXPRESSION and pinned on THE.
    if (!recursion_guard_(builder_, level_, "the_query_expression")) return false;
    if (!nextTokenIs(builder_, ORA_THE)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_THE_QUERY_EXPRESSION, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_THE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    result_ = pinned_ && report_error_(builder_, collection_expression(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && result_;
    result_ = pinned_ && plus_join_op(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'TRUNCATE' 'CLUSTER' cluster_reference (('DROP' | 'REUSE') 'STORAGE')?
  public static boolean truncate_cluster_statement(PsiBuilder builder_, int level_) {
    // TRUNCATE CLUSTER name [DROP | REUSE STORAGE]; consumeTokens with pin 2 commits only when
    // both keywords match, so TRUNCATE TABLE fails here cleanly.
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_TRUNCATE_CLUSTER_STATEMENT, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_CLUSTER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    result_ = pinned_ && truncate_cluster_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (('DROP' | 'REUSE') 'STORAGE')?
  private static boolean truncate_cluster_statement_3(PsiBuilder builder_, int level_) {
    // Optional storage option.
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3")) return false;
    truncate_cluster_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // ('DROP' | 'REUSE') 'STORAGE'
  private static boolean truncate_cluster_statement_3_0(PsiBuilder builder_, int level_) {
    // DROP or REUSE, then STORAGE; missing STORAGE rolls back.
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = truncate_cluster_statement_3_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'DROP' | 'REUSE'
  private static boolean truncate_cluster_statement_3_0_0(PsiBuilder builder_, int level_) {
    // DROP or REUSE.
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DROP);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'TRUNCATE' 'TABLE' table_reference (('PRESERVE' | 'PURGE') 'MATERIALIZED' 'VIEW' 'LOG')? (('DROP' 'ALL'? | 'REUSE') 'STORAGE')?
  public static boolean truncate_table_statement(PsiBuilder builder_, int level_) {
    // TRUNCATE TABLE name [PRESERVE | PURGE MATERIALIZED VIEW LOG] [DROP [ALL] | REUSE STORAGE],
    // pin 2 like the cluster form.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_TRUNCATE_TABLE_STATEMENT, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, truncate_table_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && truncate_table_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (('PRESERVE' | 'PURGE') 'MATERIALIZED' 'VIEW' 'LOG')?
  private static boolean truncate_table_statement_3(PsiBuilder builder_, int level_) {
    // Optional materialized-view-log option.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // ('PRESERVE' | 'PURGE') 'MATERIALIZED' 'VIEW' 'LOG'
  private static boolean truncate_table_statement_3_0(PsiBuilder builder_, int level_) {
    // PRESERVE or PURGE, then MATERIALIZED VIEW LOG as an all-or-nothing sequence.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = truncate_table_statement_3_0_0(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'PRESERVE' | 'PURGE'
  private static boolean truncate_table_statement_3_0_0(PsiBuilder builder_, int level_) {
    // PRESERVE or PURGE.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_PRESERVE);
    if (!result_) result_ = consumeToken(builder_, ORA_PURGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (('DROP' 'ALL'? | 'REUSE') 'STORAGE')?
  private static boolean truncate_table_statement_4(PsiBuilder builder_, int level_) {
    // Optional storage option.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4")) return false;
    truncate_table_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // ('DROP' 'ALL'? | 'REUSE') 'STORAGE'
  private static boolean truncate_table_statement_4_0(PsiBuilder builder_, int level_) {
    // DROP [ALL] or REUSE, then STORAGE.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = truncate_table_statement_4_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'DROP' 'ALL'? | 'REUSE'
  private static boolean truncate_table_statement_4_0_0(PsiBuilder builder_, int level_) {
    // DROP [ALL] first, else REUSE.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = truncate_table_statement_4_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'DROP' 'ALL'?
  private static boolean truncate_table_statement_4_0_0_0(PsiBuilder builder_, int level_) {
    // DROP then optional ALL.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DROP);
    result_ = result_ && truncate_table_statement_4_0_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'ALL'?
  private static boolean truncate_table_statement_4_0_0_0_1(PsiBuilder builder_, int level_) {
    // Optional ALL.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0_1")) return false;
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // union_op query_factor
  public static boolean union_expression(PsiBuilder builder_, int level_) {
    // UNION [ALL] or MINUS plus the next query_factor in a _LEFT_ frame typed
    // ORA_UNION_EXPRESSION; pinned on the operator.
    if (!recursion_guard_(builder_, level_, "union_expression")) return false;
    if (!nextTokenIs(builder_, "<union expression>", ORA_MINUS, ORA_UNION)) return false;

    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _LEFT_, ORA_UNION_EXPRESSION, "<union expression>");
    boolean result_ = false, pinned_ = false;
    result_ = union_op(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && query_factor(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'UNION' 'ALL'? | MINUS
  static boolean union_op(PsiBuilder builder_, int level_) {
    // UNION [ALL] first, else MINUS.
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    if (!nextTokenIs(builder_, "", ORA_MINUS, ORA_UNION)) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = union_op_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_MINUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'UNION' 'ALL'?
  private static boolean union_op_0(PsiBuilder builder_, int level_) {
    // UNION then optional ALL.
    if (!recursion_guard_(builder_, level_, "union_op_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_UNION);
    result_ = result_ && union_op_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'ALL'?
  private static boolean union_op_0_1(PsiBuilder builder_, int level_) {
    // Optional ALL.
    if (!recursion_guard_(builder_, level_, "union_op_0_1")) return false;
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // 'AS' (value_paren_expression | value_expression)
  static boolean unpivot_as_clause(PsiBuilder builder_, int level_) {
    // AS value or (values) after an UNPIVOT IN column, pinned on AS.
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause")) return false;
    if (!nextTokenIs(builder_, ORA_AS)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_AS);
    pinned_ = result_;
    result_ = result_ && unpivot_as_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // value_paren_expression | value_expression
  private static boolean unpivot_as_clause_1(PsiBuilder builder_, int level_) {
    // Parenthesized tuple first, else a single value.
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = OraExpressionParsing.value_paren_expression(builder_, level_ + 1);
    if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'UNPIVOT' (('INCLUDE' | 'EXCLUDE') 'NULLS')? '(' (column_short_reference | '(' column_list ')') pivot_for_clause unpivot_in_clause ')'
  public static boolean unpivot_clause(PsiBuilder builder_, int level_) {
    // UNPIVOT [INCLUDE | EXCLUDE NULLS] ( col | (cols) FOR ... IN (...) ), typed
    // ORA_UNPIVOT_CLAUSE in a _LEFT_INNER_ frame; pinned on UNPIVOT, whereas pivot_clause pins
    // after '('.
    if (!recursion_guard_(builder_, level_, "unpivot_clause")) return false;
    if (!nextTokenIs(builder_, ORA_UNPIVOT)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _LEFT_INNER_, ORA_UNPIVOT_CLAUSE, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_UNPIVOT);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, unpivot_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_clause_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, pivot_for_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_in_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (('INCLUDE' | 'EXCLUDE') 'NULLS')?
  private static boolean unpivot_clause_1(PsiBuilder builder_, int level_) {
    // Optional null handling.
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1")) return false;
    unpivot_clause_1_0(builder_, level_ + 1);
    return true;
  }

  // ('INCLUDE' | 'EXCLUDE') 'NULLS'
  private static boolean unpivot_clause_1_0(PsiBuilder builder_, int level_) {
    // INCLUDE or EXCLUDE, then NULLS.
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = unpivot_clause_1_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_NULLS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'INCLUDE' | 'EXCLUDE'
  private static boolean unpivot_clause_1_0_0(PsiBuilder builder_, int level_) {
    // INCLUDE or EXCLUDE.
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_INCLUDE);
    if (!result_) result_ = consumeToken(builder_, ORA_EXCLUDE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_clause_3(PsiBuilder builder_, int level_) {
    // Single column first, else a parenthesized list.
    if (!recursion_guard_(builder_, level_, "unpivot_clause_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = unpivot_clause_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '(' column_list ')'
  private static boolean unpivot_clause_3_1(PsiBuilder builder_, int level_) {
    // ( columns ), all-or-nothing.
    if (!recursion_guard_(builder_, level_, "unpivot_clause_3_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    result_ = result_ && OraGeneratedParser.column_list(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'IN' '(' comma_list[unpivot_in_expression] ')'
  public static boolean unpivot_in_clause(PsiBuilder builder_, int level_) {
    // IN ( items ), typed ORA_UNPIVOT_IN_CLAUSE and pinned on IN.
    if (!recursion_guard_(builder_, level_, "unpivot_in_clause")) return false;
    if (!nextTokenIs(builder_, ORA_IN)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_UNPIVOT_IN_CLAUSE, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_IN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    result_ = pinned_ && report_error_(builder_, OraGeneratedParser.comma_list(builder_, level_ + 1, unpivot_in_expression_parser_)) && result_;
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (column_short_reference | '(' column_list ')') unpivot_as_clause?
  static boolean unpivot_in_expression(PsiBuilder builder_, int level_) {
    // Column or (columns), then an optional AS value.
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = unpivot_in_expression_0(builder_, level_ + 1);
    result_ = result_ && unpivot_in_expression_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_in_expression_0(PsiBuilder builder_, int level_) {
    // Single column first, else a parenthesized list.
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = unpivot_in_expression_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '(' column_list ')'
  private static boolean unpivot_in_expression_0_1(PsiBuilder builder_, int level_) {
    // ( columns ), all-or-nothing.
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_0_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    result_ = result_ && OraGeneratedParser.column_list(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // unpivot_as_clause?
  private static boolean unpivot_in_expression_1(PsiBuilder builder_, int level_) {
    // Optional AS part.
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_1")) return false;
    unpivot_as_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'FOR' 'UPDATE' updatability_clause_2 updatability_clause_3
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    // FOR UPDATE [OF cols] [NOWAIT | WAIT n | SKIP LOCKED], typed ORA_UPDATABILITY_CLAUSE;
    // consumeTokens with pin 1 commits after FOR, so FOR without UPDATE is kept with an error.
    if (!recursion_guard_(builder_, level_, "updatability_clause")) return false;
    if (!nextTokenIs(builder_, ORA_FOR)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_UPDATABILITY_CLAUSE, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeTokens(builder_, 1, ORA_FOR, ORA_UPDATE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, updatability_clause_2(builder_, level_ + 1));
    result_ = pinned_ && updatability_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

    // [OF comma_list[column_long_ref]]
    private static boolean updatability_clause_2(PsiBuilder b, int l) {
        // Optional OF column list.
        if (!recursion_guard_(b, l, "updatability_clause_2")) return false;
        updatability_clause_2_0(b, l + 1);
        return true;
    }

    // OF comma_list[column_long_ref]
    private static boolean updatability_clause_2_0(PsiBuilder b, int l) {
        // OF followed by columns read through OraDdl2Parsing.column_long_ref_parser_.
        if (!recursion_guard_(b, l, "updatability_clause_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_OF);
        r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean updatability_clause_3(PsiBuilder b, int l) {
        // Optional lock option.
        if (!recursion_guard_(b, l, "updatability_clause_3")) return false;
        updatability_clause_3_0(b, l + 1);
        return true;
    }

    // NOWAIT | WAIT Int | SKIP LOCKED
    private static boolean updatability_clause_3_0(PsiBuilder b, int l) {
        // NOWAIT, WAIT n or SKIP LOCKED; the first match ends the choice.
        if (!recursion_guard_(b, l, "updatability_clause_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_NOWAIT);
        if (!r) r = updatability_clause_3_0_1(b, l + 1);
        if (!r) r = parseTokens(b, 0, ORA_SKIP, ORA_LOCKED);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean updatability_clause_3_0_1(PsiBuilder b, int l) {
        // WAIT followed by a number read by parseNumber.
        if (!recursion_guard_(b, l, "updatability_clause_3_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_WAIT);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <pre>
     * ORA::update_dml_instruction definition:
     * dml_instruction_target update_set_clause dml_where_clause? returning_clause? error_logging_clause?
     * </pre>
     */
    public static boolean update_dml_instruction(PsiBuilder b, int l) {
        // target SET ... [WHERE] [RETURNING] [LOG ERRORS], typed ORA_DML_INSTRUCTION and pinned on
        // the target.
        if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, "<update dml instruction>");
        r = dml_instruction_target(b, l + 1);
        pinned = r; // pin = 1
        r = r && report_error_(b, update_set_clause(b, l + 1));
        r = pinned && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
        r = pinned && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
        r = pinned && update_dml_instruction_4(b, l + 1) && r;
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    // dml_where_clause?
    private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
        // Optional WHERE.
        if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
        dml_where_clause(b, l + 1);
        return true;
    }

    // returning_clause?
    private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
        // Optional RETURNING.
        if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
        returning_clause(b, l + 1);
        return true;
    }

    // error_logging_clause?
    private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
        // Optional LOG ERRORS.
        if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
        error_logging_clause(b, l + 1);
        return true;
    }

    /**
     * <pre>
     * ORA::update_set_clause definition:
     * SET (ROW record_reference | VALUE '(' identifier ')' '=' value_expression | comma_list[set_assignment])
     * </pre>
     */
    public static boolean update_set_clause(PsiBuilder b, int l) {
        // SET then one of the three forms, typed ORA_SET_CLAUSE and pinned on SET.
        if (!recursion_guard_(b, l, "update_set_clause")) return false;
        if (!nextTokenIs(b, ORA_SET)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_SET_CLAUSE, null);
        r = consumeToken(b, ORA_SET);
        pinned = r; // pin = 1
        r = r && update_set_clause_1(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    // ROW record_reference | VALUE '(' identifier ')' '=' value_expression | comma_list[set_assignment]
    private static boolean update_set_clause_1(PsiBuilder b, int l) {
        // The ROW and VALUE forms are tried before the general assignment list.
        if (!recursion_guard_(b, l, "update_set_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = update_set_clause_1_0(b, l + 1);
        if (!r) r = update_set_clause_1_1(b, l + 1);
        if (!r) r = OraGeneratedParser.comma_list(b, l + 1, update_set_clause_1_2_0_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // ROW record_reference
    private static boolean update_set_clause_1_0(PsiBuilder b, int l) {
        // ROW followed by a record reference.
        if (!recursion_guard_(b, l, "update_set_clause_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ROW);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_RECORD_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // VALUE '(' identifier ')' '=' value_expression
    private static boolean update_set_clause_1_1(PsiBuilder b, int l) {
        // VALUE ( name ) = expression, all-or-nothing.
        if (!recursion_guard_(b, l, "update_set_clause_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_VALUE);
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        r = r && parseIdentifier(b, l + 1);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        r = r && consumeToken(b, ORA_OP_EQ);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <pre>
     * ORA::update_statement definition:
     * UPDATE update_dml_instruction
     * </pre>
     */
    public static boolean update_statement(PsiBuilder b, int l) {
        // UPDATE then the instruction; typed ORA_UPDATE_STATEMENT by the plain exit.
        if (!recursion_guard_(b, l, "update_statement")) return false;
        if (!nextTokenIs(b, ORA_UPDATE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_UPDATE);
        r = r && update_dml_instruction(b, l + 1);
        exit_section_(b, m, ORA_UPDATE_STATEMENT, r);
        return r;
    }

    // UPDATE | UPSERT [ALL]
    static boolean update_upsert(PsiBuilder b, int l) {
        // UPDATE or UPSERT [ALL] in model rules; quick check on both tokens.
        if (!recursion_guard_(b, l, "update_upsert")) return false;
        if (!nextTokenIs(b, "", ORA_UPDATE, ORA_UPSERT)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_UPDATE);
        if (!r) r = update_upsert_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UPSERT [ALL]
    private static boolean update_upsert_1(PsiBuilder b, int l) {
        // UPSERT then optional ALL.
        if (!recursion_guard_(b, l, "update_upsert_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_UPSERT);
        r = r && update_upsert_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [ALL]
    private static boolean update_upsert_1_1(PsiBuilder b, int l) {
        // Optional ALL.
        if (!recursion_guard_(b, l, "update_upsert_1_1")) return false;
        consumeToken(b, ORA_ALL);
        return true;
    }

    /**
     * <pre>
     * ORA::using_clause definition:
     * USING column_list_as_ref_list
     * </pre>
     */
    public static boolean using_clause(PsiBuilder b, int l) {
        // USING column list, typed ORA_USING_CLAUSE and pinned on USING.
        if (!recursion_guard_(b, l, "using_clause")) return false;
        if (!nextTokenIs(b, ORA_USING)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_USING_CLAUSE, null);
        r = consumeToken(b, ORA_USING);
        pinned = r; // pin = 1
        r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    /**
     * <pre>
     * ORA::values_expression definition:
     * VALUES row_constructor
     * </pre>
     */
    public static boolean values_expression(PsiBuilder b, int l) {
        // VALUES then one row_constructor, typed ORA_VALUES_EXPRESSION; unpinned, so VALUES with
        // nothing usable rolls back.
        if (!recursion_guard_(b, l, "values_expression")) return false;
        if (!nextTokenIs(b, ORA_VALUES)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_VALUES);
        r = r && row_constructor(b, l + 1);
        exit_section_(b, m, ORA_VALUES_EXPRESSION, r);
        return r;
    }

    /**
     * <pre>
     * ORA::variable_or_binding definition:
     * [':'] identifier | variable_reference
     * </pre>
     */
    static boolean variable_or_binding(PsiBuilder b, int l) {
        // [':'] identifier first, so :x and x are both read as identifiers; only if that fails is
        // a variable reference parsed.
        if (!recursion_guard_(b, l, "variable_or_binding")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = variable_or_binding_0(b, l + 1);
        if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // [':'] identifier
    private static boolean variable_or_binding_0(PsiBuilder b, int l) {
        // Optional colon then identifier.
        if (!recursion_guard_(b, l, "variable_or_binding_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = variable_or_binding_0_0(b, l + 1);
        r = r && consumeIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // [':']
    private static boolean variable_or_binding_0_0(PsiBuilder b, int l) {
        // Optional colon.
        if (!recursion_guard_(b, l, "variable_or_binding_0_0")) return false;
        consumeToken(b, ORA_COLON);
        return true;
    }

    /**
     * <pre>
     * ORA::variable_ref_list definition:
     * comma_list[variable_ref]
     * </pre>
     */
    static boolean variable_ref_list(PsiBuilder b, int l) {
        // Comma list of variable references.
        return OraGeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    }

    /**
     * <pre>
     * ORA::variable_ref_or_binding_list definition:
     * comma_list[variable_or_binding]
     * </pre>
     */
    static boolean variable_ref_or_binding_list(PsiBuilder b, int l) {
        // Comma list of variables or bindings.
        return OraGeneratedParser.comma_list(b, l + 1, variable_or_binding_parser_);
    }

    /**
     * <pre>
     * ORA::where_clause definition:
     * WHERE value_expression
     * </pre>
     */
    public static boolean where_clause(PsiBuilder b, int l) {
        // WHERE condition, typed ORA_WHERE_CLAUSE and pinned on WHERE.
        if (!recursion_guard_(b, l, "where_clause")) return false;
        if (!nextTokenIs(b, ORA_WHERE)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_WHERE_CLAUSE, null);
        r = consumeToken(b, ORA_WHERE);
        pinned = r; // pin = 1
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    /**
     * <pre>
     * ORA::with_clause definition:
     * WITH named_query_definition_list
     * </pre>
     */
    public static boolean with_clause(PsiBuilder b, int l) {
        // WITH definitions, typed ORA_WITH_CLAUSE and pinned on WITH.
        if (!recursion_guard_(b, l, "with_clause")) return false;
        if (!nextTokenIs(b, ORA_WITH)) return false;
        boolean r, pinned;
        Marker m = enter_section_(b, l, _NONE_, ORA_WITH_CLAUSE, null);
        r = consumeToken(b, ORA_WITH);
        pinned = r; // pin = 1
        r = r && named_query_definition_list(b, l + 1);
        exit_section_(b, l, m, r, pinned, null);
        return r || pinned;
    }

    /**
     * <pre>
     * ORA::with_query_expression definition:
     * with_clause query_expression_inner
     * </pre>
     */
    public static boolean with_query_expression(PsiBuilder b, int l) {
        // WITH definitions then the query body, typed ORA_WITH_QUERY_EXPRESSION; query_expression
        // tries this before no_with_query_expression.
        if (!recursion_guard_(b, l, "with_query_expression")) return false;
        if (!nextTokenIs(b, ORA_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ORA_WITH_QUERY_EXPRESSION, null);
        r = with_clause(b, l + 1);
        p = r; // pin = 1
        r = r && query_expression_inner(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Adapter for update SET items.
     */
    static final Parser update_set_clause_1_2_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return set_assignment(b, l + 1);
        }
    };
    /**
     * Adapter for variable_or_binding items.
     */
    static final Parser variable_or_binding_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return variable_or_binding(b, l + 1);
        }
    };
    /**
     * Adapter for variable references.
     */
    static final Parser variable_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
        }
    };
}
