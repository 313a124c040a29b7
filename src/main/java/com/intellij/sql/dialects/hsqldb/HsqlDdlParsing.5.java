package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HsqlDdlParsing {

  // HSQL-CREATE-ROLE-STATEMENT
  public static boolean create_role_statement(PsiBuilder b, int l) {
    /* CREATE ROLE role reference */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // No pin here: if ROLE or the role name is missing, the whole attempt rolls back and
    // create_statement moves on to later alternatives.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_ROLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_CREATE_ROLE_STATEMENT, r);
    return r;
  }

  // HSQL-CREATE-SCHEMA-STATEMENT
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    /* CREATE SCHEMA schema_name [AUTHORIZATION user]
     *     [schema_body]
     */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_CREATE_SCHEMA_STATEMENT,
        null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_SCHEMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // The pin is the third element, the schema reference; before it matches, failure rolls back
    // and lets the next CREATE alternative try.
    boolean p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, create_schema_statement_3(b, l + 1));
    // Once CREATE SCHEMA and the name have matched, p stays true, so a bad AUTHORIZATION clause or
    // schema body is reported as an error inside this node instead of rejecting the whole
    // statement.
    r = p && create_schema_statement_4(b, l + 1) && r;
    // With p true, exit_section_ keeps the partly parsed node and the method returns true even
    // when r is false, so create_statement stops trying other alternatives.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTHORIZATION user
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3")) return false;
    // The result is ignored so that an absent AUTHORIZATION clause still counts as success.
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_body
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_4")) return false;
    // An optional body; a missing or unmatched body does not fail the statement.
    schema_body(b, l + 1);
    return true;
  }

  // HSQL-CREATE-SEQUENCE-STATEMENT
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    /* CREATE SEQUENCE sequence_name
     * [sequence_generator_option ...]
     */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_CREATE_SEQUENCE_STATEMENT,
        null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_SEQUENCE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    boolean p = r; // pin = 3
    // The option list always succeeds, even with zero options, so a bare CREATE SEQUENCE name is
    // complete.
    r = r && create_sequence_statement_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (sequence-generator-option-clause)*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    // Remembers the position before each iteration so the empty-match guard can compare against
    // it.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!sequence_generator_option(b, l + 1)) break;
      // Stops the loop if an option matched without consuming tokens, which would otherwise loop
      // forever at the same position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // HSQL-CREATE-STATEMENT
  public static boolean create_statement(PsiBuilder b, int l) {
    /* CREATE type_of_create */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    // Unlike the sub-statements, this section opens with a nonzero modifier and never pins, so a
    // failed match leaves nothing and returns false.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, HsqlTypes.HSQL_CREATE_STATEMENT, null);
    // Order matters: each alternative rolls back on a mismatch, but one that pins after its
    // keywords (schema, sequence, table, translation) claims the input even if its tail is
    // malformed, so later alternatives never see it.
    boolean r = create_alias_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_cast_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_charset_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_translation_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_function_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ ( column_alias_list ) ]
  //  AS subquery_expression
  //  [ WITH [ NO ] DATA ]
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery")) return false;
    // Accepts either "(" for the column aliases or AS directly, because the alias list is
    // optional.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_LEFT_PAREN, HsqlTypes.HSQL_AS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = create_table_as_subquery_0(b, l + 1);
    // AS is required after the optional alias list; without it the section rolls back so
    // table_element_list can try the same "(" instead.
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    r = r && HsqlDmlParsing.query_expression(b, l + 1);
    r = r && create_table_as_subquery_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ( column_alias_list ) ]
  private static boolean create_table_as_subquery_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_0")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean create_table_as_subquery_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_3")) return false;
    // A missing WITH [NO] DATA suffix is allowed and still counts as success.
    create_table_as_subquery_3_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean create_table_as_subquery_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_WITH);
    // NO is optional, so both WITH DATA and WITH NO DATA match here.
    r = r && create_table_as_subquery_3_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ NO ]
  private static boolean create_table_as_subquery_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_3_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_NO);
    return true;
  }

  // LIKE table_name [ ( INCLUDING | EXCLUDING ) ( IDENTITY | DEFAULTS | GENERATED ) ]*
  public static boolean create_table_like_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LIKE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0,
        HsqlTypes.HSQL_CREATE_TABLE_LIKE_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LIKE);
    boolean p = r; // pin = 1
    // After LIKE the clause is pinned; a missing table name is reported but the
    // INCLUDING/EXCLUDING options are still parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b,
        SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Options repeat any number of times, zero included, so the clause holds with just LIKE and a
    // name.
    r = p && create_table_like_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ create_table_like_clause_2_0 ]*
  private static boolean create_table_like_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_table_like_clause_2_0(b, l + 1)) break;
      // Same zero-progress guard as the sequence options: a match that does not advance ends the
      // repetition.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_table_like_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ( INCLUDING | EXCLUDING ) ( IDENTITY | DEFAULTS | GENERATED )
  private static boolean create_table_like_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both parts are required: a lone INCLUDING without IDENTITY, DEFAULTS or GENERATED fails and
    // rolls back, ending the repetition.
    boolean r = create_table_like_clause_2_0_0(b, l + 1);
    r = r && create_table_like_clause_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean create_table_like_clause_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_2_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INCLUDING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_EXCLUDING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY | DEFAULTS | GENERATED
  private static boolean create_table_like_clause_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_2_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_IDENTITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DEFAULTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_GENERATED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HSQL-CREATE-TABLE-STATEMENT
  public static boolean create_table_statement(PsiBuilder b, int l) {
    /* CREATE [...] TABLE table_name
     * ( AS subquery [WITH [NO] DATA] | table_element_list )
     * [table_option_clause]
     */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_CREATE_TABLE_STATEMENT,
        null);
    boolean r = create_table_statement_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean p = r; // pin = 2
    // The table name is the pin: "CREATE TABLE t" followed by neither AS nor a column list still
    // yields a table statement with an error, not a fallback to other CREATE forms.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_table_statement_2(b, l + 1));
    // p is tested first so the optional table options are still tried after a failed body, keeping
    // recovery going; r is kept last so an earlier error is not masked.
    r = p && create_table_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE
  //  | CREATE [ MEMORY | CACHED | ( GLOBAL | LOCAL ) TEMPORARY ] [ TEXT ] TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The plain "CREATE TABLE" form is tried before the modifier form; both start with CREATE, so
    // the section marker rolls back the consumed CREATE when the short form fails.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [ MEMORY | CACHED | ( GLOBAL | LOCAL ) TEMPORARY ] [ TEXT ] TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CREATE);
    // The storage modifier and TEXT are each optional, so "CREATE TEXT TABLE" and "CREATE GLOBAL
    // TEMPORARY TABLE" both match.
    r = r && create_table_statement_0_1_1(b, l + 1);
    r = r && create_table_statement_0_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ MEMORY | CACHED | ( GLOBAL | LOCAL ) TEMPORARY ]
  private static boolean create_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1")) return false;
    create_table_statement_0_1_1_0(b, l + 1);
    return true;
  }

  // MEMORY | CACHED | ( GLOBAL | LOCAL ) TEMPORARY
  private static boolean create_table_statement_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = create_table_statement_0_1_1_0_0(b, l + 1);
    if (!r) r = create_table_statement_0_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEMORY | CACHED
  private static boolean create_table_statement_0_1_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_MEMORY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CACHED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( GLOBAL | LOCAL ) TEMPORARY
  private static boolean create_table_statement_0_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GLOBAL or LOCAL alone is not enough; TEMPORARY must follow or this alternative rolls back.
    boolean r = create_table_statement_0_1_1_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TEMPORARY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL | LOCAL
  private static boolean create_table_statement_0_1_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ TEXT ]
  private static boolean create_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TEXT);
    return true;
  }

  // create_table_as_subquery | table_element_list
  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = create_table_as_subquery(b, l + 1);
    // table_element_list is tried only after the AS-subquery form fails, and the subquery form has
    // rolled back by then, including any "(" it consumed.
    if (!r) r = table_element_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_option_clause
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    // Optional trailing table options; absence does not fail the statement.
    table_option_clause(b, l + 1);
    return true;
  }

  // HSQL-CREATE-TRANSLATION-STATEMENT
  public static boolean create_translation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_translation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0,
        HsqlTypes.HSQL_CREATE_TRANSLATION_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_TRANSLATION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    boolean p = r; // pin = 3
    // Everything after the translation name is pinned, so each missing keyword or charset is
    // reported in turn while parsing goes on with the rest.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FOR));
    // p && ... && r keeps running the later steps for error recovery after an earlier failure
    // while still carrying the failure into the result.
    r = p && SqlGeneratedParserUtil.report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FROM)) && r;
    // The source is a specific routine clause or, failing that, another translation reference.
    r = p && create_translation_statement_8(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // specific_ref_clause | translation_reference
  private static boolean create_translation_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_translation_statement_8")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = specific_ref_clause(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
