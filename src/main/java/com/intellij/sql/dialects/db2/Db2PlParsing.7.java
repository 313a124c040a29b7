package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;

public class Db2PlParsing {
  /**
   * index exploitation
   *  : DB2_SEARCH DB2_BY [ DB2_EXACT ]
   *   DB2_INDEX DB2_EXTENSION DB2_INDEX_EXTENSION_REFERENCE exploitation_rule exploitation_rule*
   */
  static boolean index_exploitation(PsiBuilder b, int l) {
    // recursion_guard_ returns false once nesting depth l gets too deep, so deeply nested input
    // fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "index_exploitation")) return false;
    // Cheap first-token check so no section marker is created when the input cannot start this
    // rule.
    if (!nextTokenIs(b, DB2_SEARCH)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_SEARCH, DB2_BY);
    r = r && index_exploitation_2(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE);
    // One exploitation_rule is required here; index_exploitation_7 then accepts zero or more, so
    // the rule list is never empty.
    r = r && exploitation_rule(b, l + 1);
    r = r && index_exploitation_7(b, l + 1);
    // Without a pin, a false result rolls the builder back to marker m, so a partial SEARCH BY
    // clause leaves no tokens consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_EXACT ]
  private static boolean index_exploitation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_2")) return false;
    consumeToken(b, DB2_EXACT);
    // DB2_EXACT is optional: the consume result is ignored and the rule always succeeds.
    return true;
  }

  // exploitation_rule*
  private static boolean index_exploitation_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_exploitation_7_0(b, l + 1)) break;
      // Stops the loop if an exploitation_rule succeeded without consuming tokens, which would
      // otherwise repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "index_exploitation_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // exploitation_rule
  private static boolean index_exploitation_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = exploitation_rule(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * iterate_statement: DB2_ITERATE SQL_LABEL_REFERENCE
   */
  public static boolean iterate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterate_statement")) return false;
    if (!nextTokenIs(b, DB2_ITERATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_ITERATE_STATEMENT, null);
    boolean r = consumeToken(b, DB2_ITERATE);
    // Pin = 1: after DB2_ITERATE the statement is committed even if the label reference is
    // missing.
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // True whenever DB2_ITERATE was consumed, so a missing label gives an error inside the node
    // and not a failed match.
    return r || p;
  }

  /**
   * label_definition: DB2_IDENTIFIER DB2_COLON
   */
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    // No first-token check here, because parseIdentifier decides what counts as an identifier.
    // Without the colon the whole section rolls back, so a plain identifier is not taken as a
    // label.
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_LABEL_DEFINITION, "<label definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * leave_statement: DB2_LEAVE SQL_LABEL_REFERENCE
   */
  public static boolean leave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "leave_statement")) return false;
    if (!nextTokenIs(b, DB2_LEAVE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_LEAVE_STATEMENT, null);
    boolean r = consumeToken(b, DB2_LEAVE);
    // Same pin rule as ITERATE: DB2_LEAVE alone commits the statement.
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * loop_statement: DB2_LOOP block_statement_list DB2_END DB2_LOOP (SQL_LABEL_REFERENCE)?
   */
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, DB2_LOOP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_LOOP_STATEMENT, null);
    boolean r = consumeToken(b, DB2_LOOP);
    // Pin = 1: once DB2_LOOP is consumed the rule counts as matched, and later failures become
    // errors instead of backtracking.
    boolean p = r; // pin = 1
    // report_error_ records an error for a missing statement list but lets parsing go on, since
    // DB2_LOOP has already pinned the rule.
    r = r && report_error_(b, block_statement_list(b, l + 1));
    // This runs even when the statement list failed (r is false) because p is still true; the pin
    // keeps parsing toward END LOOP so the errors stay inside the loop node.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_LOOP)) && r;
    r = p && loop_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means "LOOP" alone still yields a DB2_LOOP_STATEMENT node, and callers do
    // not try other alternatives.
    return r || p;
  }

  /**
   * (SQL_LABEL_REFERENCE)?
   */
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_4")) return false;
    // The label after END LOOP is optional, so its result is ignored.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /**
   * method_definition
   *  : [DB2_OVERRIDING] DB2_METHOD DB2_METHOD_REFERENCE method_parameter_list returns_clause method_option*
   *
   */
  public static boolean method_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition")) return false;
    // DB2_OVERRIDING is optional, so either it or DB2_METHOD may start the rule; the label names
    // the rule in "expected" error messages.
    if (!nextTokenIs(b, "<method definition>", DB2_METHOD, DB2_OVERRIDING)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_METHOD_DEFINITION, "<method definition>");
    boolean r = method_definition_0(b, l + 1);
    r = r && consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    r = r && Db2DdlParsing.method_parameter_list(b, l + 1);
    r = r && Db2DdlParsing.returns_clause(b, l + 1);
    r = r && method_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [DB2_OVERRIDING]
  private static boolean method_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_0")) return false;
    consumeToken(b, DB2_OVERRIDING);
    return true;
  }

  // method_option*
  private static boolean method_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!method_option(b, l + 1)) break;
      // Breaks out if method_option matched without advancing, so an empty match cannot loop
      // forever.
      if (!empty_element_parsed_guard_(b, "method_definition_5", c)) break;
      c = current_position_(b);
    }
    // Zero options is valid, so this always succeeds.
    return true;
  }

  /**
   * method_option
   *  : specific_synonym_definition
   *  | DB2_SELF DB2_AS DB2_RESULT
   *  | DB2_LANGUAGE (DB2_C|DB2_JAVA|DB2_OLE|DB2_SQL)
   *  | DB2_PARAMETER (DB2_STYLE (DB2_DB2GENERAL|DB2_SQL) | ccsid_table_option)
   *  | DB2_DETERMINISTIC
   *  | DB2_EXTERNAL DB2_ACTION
   *  | DB2_NO (DB2_EXTERNAL DB2_ACTION|DB2_SQL|DB2_SCRATCHPAD|DB2_FINAL DB2_CALL|DB2_DBINFO)
   *  | DB2_NOT (DB2_DETERMINISTIC | DB2_FENCED DB2_THREADSAFE?)
   *  | DB2_SQL
   *  | DB2_CONTAINS DB2_SQL
   *  | (DB2_MODIFIES|DB2_READS) DB2_SQL DB2_DATA
   *  | DB2_CALLED DB2_ON DB2_NULL DB2_INPUT
   *  | DB2_RETURNS DB2_NULL DB2_ON DB2_NULL DB2_INPUT
   *  | DB2_INHERIT DB2_SPECIAL DB2_REGISTERS
   *  | DB2_FENCED method_option_13_1_0?
   *  | method_option_14
   *  | DB2_FINAL DB2_CALL
   *  | DB2_ALLOW DB2_PARALLEL
   *  | DB2_DISALLOW DB2_PARALLEL
   *  | DB2_DBINFO
   */
  static boolean method_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option")) return false;
    // Alternatives are tried in order and each failed one is rolled back, so every alternative
    // starts at the same token. Reordering matters only where one alternative is a prefix of
    // another.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = specific_synonym_definition(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_SELF, DB2_AS, DB2_RESULT);
    if (!r) r = method_option_2(b, l + 1);
    if (!r) r = method_option_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = method_option_6(b, l + 1);
    if (!r) r = method_option_7(b, l + 1);
    // Bare SQL is safe to try here because the NO SQL, LANGUAGE SQL and CONTAINS SQL forms all
    // begin with another keyword and are matched by their own alternatives.
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = method_option_10(b, l + 1);
    if (!r) r = method_option_11(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_INHERIT, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = method_option_13(b, l + 1);
    if (!r) r = method_option_14(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = parseTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    if (!r) r = parseTokens(b, 0, DB2_DISALLOW, DB2_PARALLEL);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LANGUAGE (DB2_C|DB2_JAVA|DB2_OLE|DB2_SQL)
  private static boolean method_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LANGUAGE);
    r = r && method_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_C|DB2_JAVA|DB2_OLE|DB2_SQL
  private static boolean method_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_2_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_OLE);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PARAMETER (DB2_STYLE (DB2_DB2GENERAL|DB2_SQL) | ccsid_table_option)
  private static boolean method_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_PARAMETER);
    r = r && method_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_STYLE (DB2_DB2GENERAL|DB2_SQL) | ccsid_table_option
  private static boolean method_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = method_option_3_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_STYLE (DB2_DB2GENERAL|DB2_SQL))
  private static boolean method_option_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_STYLE);
    r = r && method_option_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_DB2GENERAL|DB2_SQL)
  private static boolean method_option_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3_1_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NO (DB2_EXTERNAL DB2_ACTION|DB2_SQL|DB2_SCRATCHPAD|DB2_FINAL DB2_CALL|DB2_DBINFO)
  private static boolean method_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_NO);
    r = r && method_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXTERNAL DB2_ACTION|DB2_SQL|DB2_SCRATCHPAD|DB2_FINAL DB2_CALL|DB2_DBINFO
  private static boolean method_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_6_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_SCRATCHPAD);
    if (!r) r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NOT (DB2_DETERMINISTIC | DB2_FENCED DB2_THREADSAFE?)
  private static boolean method_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_NOT);
    r = r && method_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DETERMINISTIC | DB2_FENCED DB2_THREADSAFE?
  private static boolean method_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = method_option_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FENCED DB2_THREADSAFE?
  private static boolean method_option_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_FENCED);
    // DB2_THREADSAFE is optional, so "NOT FENCED" alone matches.
    r = r && method_option_7_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_THREADSAFE?
  private static boolean method_option_7_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7_1_1_1")) return false;
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // DB2_MODIFIES DB2_SQL DB2_DATA|DB2_READS DB2_SQL DB2_DATA
  private static boolean method_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_10")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = method_option_10_0(b, l + 1);
    // Both MODIFIES and READS share the trailing SQL DATA, so that suffix is consumed once after
    // the choice.
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MODIFIES|DB2_READS
  private static boolean method_option_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_10_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CALLED DB2_ON DB2_NULL DB2_INPUT | DB2_RETURNS DB2_NULL DB2_ON DB2_NULL DB2_INPUT
  private static boolean method_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = method_option_11_0(b, l + 1);
    // ON NULL INPUT is the shared suffix of "CALLED ON NULL INPUT" and "RETURNS NULL ON NULL
    // INPUT"; method_option_11_0 parses only the differing head.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_NULL, DB2_INPUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CALLED|DB2_RETURNS DB2_NULL
  private static boolean method_option_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_11_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_CALLED);
    if (!r) r = parseTokens(b, 0, DB2_RETURNS, DB2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FENCED method_option_13_1_0?
  private static boolean method_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_13")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_FENCED);
    r = r && method_option_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // method_option_13_1_0?
  private static boolean method_option_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_13_1")) return false;
    // The inner element is optional: its result is ignored and this rule always succeeds.
    method_option_13_1_0(b, l + 1);
    return true;
  }

}
