package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HsqlDdlParsing {
  /**
   * These are shared parser instances passed as callbacks. The level is raised by one so the
   * recursion guard counts the call as a nesting step.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ =
    (b, l) -> HsqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  static final GeneratedParserUtilBase.Parser schema_element_parser_ =
    (b, l) -> HsqlDdlParsing.schema_element(b, l + 1);

  private static boolean lob_length_definition_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_length_definition_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each unit letter is matched as a literal token text in both cases, since the lexer may not
    // give them keyword types. The order only matters for which single token is tried first;
    // exactly one is consumed.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, "K");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "k");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "M");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "m");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "G");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "g");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MATCH match_type?
  public static boolean match_type_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_type_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_MATCH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_MATCH_TYPE_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_MATCH);
    // Once MATCH is consumed the clause is committed, so a missing FULL, PARTIAL or SIMPLE is
    // reported as an error inside this node.
    p = r; // pin = 1
    r = r && match_type_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_type_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FULL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_PARTIAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SIMPLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PASSWORD string
  public static boolean password_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_PASSWORD)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_PASSWORD_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_PASSWORD);
    // After PASSWORD the node is always kept. A missing string becomes an error rather than a
    // rollback.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <constraint> PRIMARY KEY <left paren> column_list <right paren> constraint_characteristic_clause
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    // This quick check accepts CONSTRAINT or PRIMARY as the first token. The "<constraint>" text
    // is the name used in the expected-token message when neither matches.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_PRIMARY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_PRIMARY, HsqlTypes.HSQL_KEY);
    // Pinning after the second element means a bare constraint name with no PRIMARY KEY fails and
    // rolls back. That lets table_constraint try foreign_key_definition and the others next.
    p = r; // pin = 2
    // From here on, `r` becomes false once any piece fails. `p` stays true, so the node is still
    // completed rather than rolled back.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN));
    // Evaluation order matters here. The part after the pin is parsed even if an earlier part
    // failed, because `p` is tested first and `r` is and-ed on last, so "PRIMARY KEY col)" still
    // builds a column list.
    r = p && SqlGeneratedParserUtil.report_error_(b, HsqlGeneratedParser.column_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN)) && r;
    // The characteristic clause is and-ed without report_error_, so a failure here only clears `r`
    // and adds no error message of its own.
    r = p && constraint_characteristic_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (SELECT | DELETE | INSERT | UPDATE | ALL)
  static boolean privilege(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null, "<privilege>");
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INSERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ALL);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // privilege (<comma> privilege)*
  static boolean privilege_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = privilege(b, l + 1);
    p = r; // pin = 1
    // The pin on the first privilege means that once one privilege is read, a broken tail such as
    // "SELECT ," is reported in place rather than failing the whole list.
    r = r && privilege_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<comma> privilege)*
  private static boolean privilege_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!privilege_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without moving the position, which would
      // otherwise spin forever on a zero-length match.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "privilege_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions is a valid match, so this always returns true. Failure of an inner element
    // is signalled through the pinned section, not through this result.
    return true;
  }

  // <comma> privilege
  private static boolean privilege_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r; // pin = 1
    r = r && privilege(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_RENAME)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_RENAME_TO_CLAUSE, null);
    // Both RENAME and TO must be present for the clause to be pinned. The 1 passed to
    // consumeTokens is the pin index within the token sequence.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_RENAME, HsqlTypes.HSQL_TO);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REVOKE privilege_list grant_target_clause FROM role_reference
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_REVOKE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_REVOKE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_REVOKE);
    // The pin is at 2, after the privilege list. "REVOKE" alone is therefore not committed as a
    // revoke statement, and another rule may claim it.
    r = r && privilege_list(b, l + 1);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, grant_target_clause(b, l + 1));
    // The FROM keyword and the role are still attempted after a bad target clause, so the tree
    // keeps the role reference for highlighting and completion.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FROM)) && r;
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<left paren> <unsigned integer> (<comma> <unsigned integer>)? <right paren>)?
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    // The whole group is optional. A type with no parentheses is valid, so the inner result is
    // ignored.
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // <left paren> <unsigned integer> (<comma> <unsigned integer>)? <right paren>
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // The second number is optional, so both "(10)" and "(10, 2)" are accepted here.
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    // The closing paren is consumed without report_error_. A missing ")" clears `r` but the pinned
    // section is still kept.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<comma> <unsigned integer>)?
  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  // <comma> <unsigned integer>
  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // schema_element parsed as a tree
  static boolean schema_body(PsiBuilder b, int l) {
    // Each schema element is parsed as its own subtree. A long CREATE SCHEMA body therefore does
    // not nest into one deep chain.
    return SqlGeneratedParserUtil.parseAsTree(b, l + 1, schema_element_parser_);
  }

  /* ********************************************************** */
  // create_statement | grant_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_element")) return false;
    // The empty expected-name means no combined label is shown when neither CREATE nor GRANT
    // starts here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_GRANT)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // create_statement is tried first. grant_statement only runs if no create statement was
    // recognised at this position.
    r = create_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS type_element
  //   | common_sequence_generator_option
  public static boolean sequence_generator_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_generator_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_SEQUENCE_GENERATOR_OPTION, "<sequence generator option>");
    // "AS type" is tried before the shared options because AS is specific to this rule. The label
    // "<sequence generator option>" appears in the error when neither branch matches.
    r = sequence_generator_option_0(b, l + 1);
    if (!r) r = common_sequence_generator_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS type_element
  private static boolean sequence_generator_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_generator_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    r = r && type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SPECIFIC (ROUTINE | FUNCTION | PROCEDURE) identifier
  public static boolean specific_ref_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "specific_ref_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_SPECIFIC)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, HsqlTypes.HSQL_SPECIFIC_REF_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SPECIFIC);
    p = r; // pin = 1
    // After SPECIFIC, a missing routine kind is reported, but the identifier is still parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, specific_ref_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROUTINE | FUNCTION | PROCEDURE
  private static boolean specific_ref_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "specific_ref_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ROUTINE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FUNCTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_PROCEDURE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition
  //   | unique_constraint_definition
  //   | primary_key_definition
  //   | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in this order, and the first one that matches wins.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint
  //   | create_table_like_clause
  //   | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Constraints are tried before column definitions so a leading keyword such as PRIMARY or
    // CHECK is not taken as a column name.
    r = table_constraint(b, l + 1);
    if (!r) r = create_table_like_clause(b, l + 1);
    // column_definition comes last as the fallback.
    if (!r) r = column_definition(b, l + 1);
    // After a failed element, the recover parser skips tokens up to a comma, paren or semicolon.
    // That way one bad column does not swallow the rest of the CREATE TABLE.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <left paren> table_element (<comma> table_element)* <right paren>
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, table_element_list_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<comma> table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      // This is the same no-progress guard as in privilege_list_1. It keeps a comma-pinned element
      // that consumed nothing from looping.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // <comma> table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON COMMIT table_option_clause_2 ROWS
  static boolean table_option_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // ON alone does not commit this clause, because consumeTokens pins at COMMIT. A bare ON is
    // left for other rules such as ON DELETE.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_ON, HsqlTypes.HSQL_COMMIT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, table_option_clause_2(b, l + 1));
    // ROWS closes the clause. If it is missing, `r` is cleared while the pinned node is kept.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ROWS) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
