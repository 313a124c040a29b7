package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Generated parser rules for PostgreSQL DDL statements.
 */
public class PgDdlParsing {

  // create_tablespace_statement ::= create TABLESPACE tablespace_reference owner_clause? LOCATION string
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    // The depth l grows by one for each nested rule call. If the guard refuses, the rule fails
    // without consuming anything.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement")) return false;
    // This cheap first-token check lets statements that do not start with CREATE fail before a
    // section marker is opened.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    // The section is closed in exit_section_ and becomes a PG_CREATE_TABLESPACE_STATEMENT node. It
    // covers everything consumed between these two calls.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CREATE_TABLESPACE_STATEMENT, null);
    boolean r, p;
    // Before the pin, any failure makes the whole rule fail, so another statement rule can try the
    // same input.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TABLESPACE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // From here the rule is pinned: once the tablespace reference has parsed, the input is treated
    // as this statement even if the rest is wrong.
    p = r; // pin = 3
    // p equals r at this point, so starting with r is the same as starting with p for the first
    // element after the pin.
    r = r && PgGeneratedParserUtil.report_error_(b, create_tablespace_statement_3(b, l + 1));
    // The parse call comes before "&& r" so each later element is still tried after an earlier one
    // failed. Moving "&& r" to the front would stop parsing at the first error.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LOCATION)) && r;
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success to its caller even when later elements failed. The errors stay
    // inside the node, and alternatives are not tried.
    return r || p;
  }

  // owner_clause?
  private static boolean create_tablespace_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_3")) return false;
    // The clause is optional, so its result is ignored and this step always succeeds.
    owner_clause(b, l + 1);
    return true;
  }

  // create text SEARCH CONFIGURATION text_search_configuration_reference '(' ( (PARSER '=' text_search_parser_reference) | (copy '=' text_search_configuration_reference) ) ')'
  public static boolean create_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    boolean r, p;
    // All four keywords must appear in this order. A text search statement of another kind fails
    // here, before the pin.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    // The pin sits after the configuration name, matching the other text search statements.
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, create_text_search_configuration_statement_6(b, l + 1)) && r;
    // The closing parenthesis decides r for the whole statement but is not wrapped in
    // report_error_, unlike the elements before it.
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PARSER '=' text_search_parser_reference) | (copy '=' text_search_configuration_reference)
  private static boolean create_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement_6")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The PARSER form is tried first. The COPY form is tried only if the PARSER form failed.
    r = create_text_search_configuration_statement_6_0(b, l + 1);
    if (!r) r = create_text_search_configuration_statement_6_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARSER '=' text_search_parser_reference
  private static boolean create_text_search_configuration_statement_6_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement_6_0")) return false;
    boolean r;
    // This own section lets a partial match, for example PARSER without '=', be dropped before the
    // COPY form is tried.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PARSER);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // copy '=' text_search_configuration_reference
  private static boolean create_text_search_configuration_statement_6_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_configuration_statement_6_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COPY);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create text SEARCH DICTIONARY text_search_dictionary_reference '(' TEMPLATE '=' text_search_template_reference ',' search_option_list ')'
  public static boolean create_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_dictionary_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_DICTIONARY);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TEMPLATE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, search_option_list(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create text SEARCH PARSER text_search_parser_reference
  //                               '(' START '=' function_reference ',' GETTOKEN '=' function_reference ',' END '=' function_reference ',' LEXTYPES '=' function_reference
  //                               (',' HEADLINE '=' function_reference)?
  //                               ')'
  public static boolean create_text_search_parser_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_parser_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_PARSER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    // The pin after the parser name means that a wrong or missing START, GETTOKEN, END or LEXTYPES
    // entry still yields a text search parser node. These four entries are required and must come
    // in this order.
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_START)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_GETTOKEN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_END)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEXTYPES)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    // HEADLINE is the only optional entry, and it may appear only after LEXTYPES.
    r = p && PgGeneratedParserUtil.report_error_(b, create_text_search_parser_statement_21(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' HEADLINE '=' function_reference)?
  private static boolean create_text_search_parser_statement_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_parser_statement_21")) return false;
    // The result is ignored. A comma without a valid HEADLINE entry after it makes the inner group
    // fail, and ')' is then expected at that point.
    create_text_search_parser_statement_21_0(b, l + 1);
    return true;
  }

  // ',' HEADLINE '=' function_reference
  private static boolean create_text_search_parser_statement_21_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_parser_statement_21_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The comma belongs to the optional group, so "LEXTYPES = f )" parses with no trailing comma.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_HEADLINE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create text SEARCH TEMPLATE text_search_template_reference '(' (INIT '=' function_reference ',')? LEXIZE '=' function_reference ')'
  public static boolean create_text_search_template_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_template_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_CREATE, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_TEMPLATE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    p = r; // pin = 5
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN));
    // The INIT entry is optional, but LEXIZE is always required after it.
    r = p && PgGeneratedParserUtil.report_error_(b, create_text_search_template_statement_6(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEXIZE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INIT '=' function_reference ',')?
  private static boolean create_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_template_statement_6")) return false;
    create_text_search_template_statement_6_0(b, l + 1);
    return true;
  }

  // INIT '=' function_reference ','
  private static boolean create_text_search_template_statement_6_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_text_search_template_statement_6_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INIT);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_EQ);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The comma that separates INIT from LEXIZE is part of the optional group. "(LEXIZE = f)"
    // therefore needs no comma, while "(INIT = f, LEXIZE = g)" does.
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create [ constraint ] TRIGGER trigger_reference (before | after | instead OF) trigger_event_list
  //   ON table_reference (from table_reference)?
  //   followed by the optional deferrability and further trigger clauses, then execute_procedure
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CREATE);
    // CONSTRAINT is optional, so this step never fails. TRIGGER is still required before the pin.
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TRIGGER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // pin = 4 counts the grammar elements create, [constraint], TRIGGER and the trigger reference.
    // The pin applies even when CONSTRAINT is absent.
    p = r; // pin = 4
    // A missing timing keyword is reported, but the event list, ON and the table reference are
    // still parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, trigger_event_list(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    // The deferrability clause, the two clauses after it and the FROM table are all optional. They
    // are parsed in this fixed order between the table reference and execute_procedure.
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, create_trigger_statement_11(b, l + 1)) && r;
    // execute_procedure is the last element, and its result decides r together with every earlier
    // element.
    r = p && execute_procedure(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint ]
  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    // The keyword is consumed when present, and this step always succeeds.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CONSTRAINT);
    return true;
  }

  // before | after | instead OF
  private static boolean create_trigger_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_4")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order: BEFORE, then AFTER, then INSTEAD OF.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BEFORE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AFTER);
    // INSTEAD must be followed by OF for this alternative to match.
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PgTypes.PG_INSTEAD, PgTypes.PG_OF);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (from table_reference)?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // from table_reference
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FROM);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional deferrability clause
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    // The result is ignored, so the trigger statement parses with or without this clause.
    create_trigger_statement_9_0(b, l + 1);
    return true;
  }

  // not deferrable | deferrable-prefixed alternative
  private static boolean create_trigger_statement_9_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // NOT DEFERRABLE is tried first as a two-token sequence. A lone NOT does not match it and
    // falls through to the second alternative.
    r = PgGeneratedParserUtil.parseTokens(b, 0, PgTypes.PG_NOT, PgTypes.PG_DEFERRABLE);
    if (!r) r = create_trigger_statement_9_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // deferrable? followed by the remaining part of the clause
  private static boolean create_trigger_statement_9_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = create_trigger_statement_9_0_1_0(b, l + 1);
    // The optional DEFERRABLE step always succeeds, so this alternative succeeds exactly when the
    // part that follows it succeeds.
    r = r && create_trigger_statement_9_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // deferrable?
  private static boolean create_trigger_statement_9_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9_0_1_0")) return false;
    // The keyword is consumed when present, and this step always succeeds, even on input that does
    // not start with DEFERRABLE.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DEFERRABLE);
    return true;
  }

}
