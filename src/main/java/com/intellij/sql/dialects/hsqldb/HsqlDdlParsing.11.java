package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "Duplicates"})
public class HsqlDdlParsing {
  // 6.1
  private static boolean type_element_general_6_1(PsiBuilder b, int l) {
    // Alternatives for the part that follows the type keyword; every branch is tried at the same
    // input position because a failed section is rolled back on exit.
    if (!recursion_guard_(b, l, "type_element_general_6_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters: the first two branches start with a keyword and the third always succeeds
    // because its length is optional, so it has to be tried last or it would hide the others.
    r = type_element_general_6_1_0(b, l + 1);
    if (!r) r = type_element_general_6_1_1(b, l + 1);
    if (!r) r = type_element_general_6_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_VARYING char_length_definition
  private static boolean type_element_general_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_VARYING);
    // Pinned on the first token: after VARYING is consumed the branch counts as matched even if
    // the length is missing, so the caller stops trying the LARGE OBJECT and bare-length branches.
    boolean p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_LARGE HSQL_OBJECT lob_length_definition?
  private static boolean type_element_general_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // The 1 passed here is the pin position inside the token list, so after LARGE the parser is
    // committed to expecting OBJECT.
    r = consumeTokens(b, 1, HSQL_LARGE, HSQL_OBJECT);
    boolean p = r; // pin = 1
    r = r && type_element_general_6_1_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_6_1_1_2(PsiBuilder b, int l) {
    // Optional part, so it returns true whether or not a LOB length follows; the enclosing
    // sequence never fails on it.
    if (!recursion_guard_(b, l, "type_element_general_6_1_1_2")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  // char_length_definition?
  private static boolean type_element_general_6_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // 7
  // (HSQL_VARCHAR | HSQL_VARCHAR_IGNORECASE) char_length_definition
  private static boolean type_element_general_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Either VARCHAR spelling starts the type; the pin then requires a char length definition
    // after it.
    r = type_element_general_7_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_VARCHAR | HSQL_VARCHAR_IGNORECASE
  private static boolean type_element_general_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_VARCHAR);
    if (!r) r = consumeToken(b, HSQL_VARCHAR_IGNORECASE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 8
  // HSQL_LONGVARCHAR length_definition?
  private static boolean type_element_general_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_LONGVARCHAR);
    boolean p = r; // pin = 1
    r = r && type_element_general_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_general_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_8_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // 9
  // HSQL_CLOB lob_length_definition?
  private static boolean type_element_general_9(PsiBuilder b, int l) {
    // CLOB with an optional LOB length; the pin on CLOB means a malformed length is reported
    // instead of the type being rejected.
    if (!recursion_guard_(b, l, "type_element_general_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_CLOB);
    boolean p = r; // pin = 1
    r = r && type_element_general_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_9_1")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  // 10
  // HSQL_BINARY type_element_general_10_1
  private static boolean type_element_general_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_BINARY);
    boolean p = r; // pin = 1
    r = r && type_element_general_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_VARYING length_definition |
  // HSQL_LARGE HSQL_OBJECT lob_length_definition? |
  // length_definition?
  private static boolean type_element_general_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same ordering as in 6.1: VARYING and LARGE OBJECT first, then the optional bare length,
    // which matches even empty input and so must come last.
    r = type_element_general_10_1_0(b, l + 1);
    if (!r) r = type_element_general_10_1_1(b, l + 1);
    if (!r) r = type_element_general_10_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_VARYING length_definition
  private static boolean type_element_general_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_VARYING);
    boolean p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_LARGE HSQL_OBJECT lob_length_definition?
  private static boolean type_element_general_10_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Same LARGE OBJECT form as in 6.1, with the pin inside the token list on the first keyword.
    r = consumeTokens(b, 1, HSQL_LARGE, HSQL_OBJECT);
    boolean p = r; // pin = 1
    r = r && type_element_general_10_1_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_10_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_1_2")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  // length_definition?
  private static boolean type_element_general_10_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // 11
  // HSQL_VARBINARY length_definition
  private static boolean type_element_general_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_VARBINARY);
    boolean p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 12
  // HSQL_LONGVARBINARY length_definition?
  private static boolean type_element_general_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_LONGVARBINARY);
    boolean p = r; // pin = 1
    r = r && type_element_general_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_general_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_12_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // 13
  // HSQL_BLOB lob_length_definition?
  private static boolean type_element_general_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_BLOB);
    boolean p = r; // pin = 1
    r = r && type_element_general_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_13_1")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  // 14
  // HSQL_BIT ( HSQL_VARYING length_definition | length_definition? )
  private static boolean type_element_general_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_BIT);
    boolean p = r; // pin = 1
    r = r && type_element_general_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_VARYING length_definition | length_definition?
  private static boolean type_element_general_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The second alternative is optional and never fails, so this choice always succeeds after
    // BIT; VARYING is tried first so it is not read as a missing length.
    r = type_element_general_14_1_0(b, l + 1);
    if (!r) r = type_element_general_14_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_VARYING length_definition
  private static boolean type_element_general_14_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_VARYING);
    boolean p = r; // pin = 1
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_general_14_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_14_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // 17
  // (HSQL_TIMESTAMP | HSQL_DATETIME | HSQL_TIME) length_definition? type_element_general_17_2_0?
  private static boolean type_element_general_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = type_element_general_17_0(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ records a failure of the optional length without stopping the sequence, since
    // the pinned keyword already commits this type.
    r = r && report_error_(b, type_element_general_17_1(b, l + 1));
    // Runs even if the optional length failed to report: the pin on the type keyword makes the
    // WITH/WITHOUT TIME ZONE suffix always attempted, and the earlier result is folded in
    // afterwards so a reported error is not lost.
    r = p && type_element_general_17_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_TIMESTAMP | HSQL_DATETIME | HSQL_TIME
  private static boolean type_element_general_17_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_17_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TIMESTAMP);
    if (!r) r = consumeToken(b, HSQL_DATETIME);
    if (!r) r = consumeToken(b, HSQL_TIME);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean type_element_general_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_17_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_element_general_17_2_0?
  private static boolean type_element_general_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_17_2")) return false;
    type_element_general_17_2_0(b, l + 1);
    return true;
  }

  // (HSQL_WITHOUT | HSQL_WITH) HSQL_TIME HSQL_ZONE
  private static boolean type_element_general_17_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_17_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = type_element_general_17_2_0_0(b, l + 1);
    boolean p = r; // pin = 1
    // Once WITH or WITHOUT is consumed the clause is pinned, so a missing TIME ZONE is reported as
    // an error here instead of rolling the suffix back.
    r = r && report_error_(b, consumeTokens(b, -1, HSQL_TIME, HSQL_ZONE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_WITHOUT | HSQL_WITH
  private static boolean type_element_general_17_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_17_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_WITHOUT);
    if (!r) r = consumeToken(b, HSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // 18
  // HSQL_INTERVAL interval_qualifier
  private static boolean type_element_general_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_INTERVAL);
    boolean p = r; // pin = 1
    r = r && interval_qualifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name HSQL_UNIQUE HSQL_LEFT_PAREN column_list HSQL_RIGHT_PAREN constraint_characteristic_clause
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Quick check on the lookahead: the rule can only start with CONSTRAINT (a named constraint)
    // or UNIQUE itself, so other tokens are rejected before a marker is opened.
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HSQL_UNIQUE);
    // Pinned at the second item: once UNIQUE is consumed the definition is committed, and later
    // missing parts are reported as errors instead of failing the whole rule.
    boolean p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r = p && report_error_(b, HsqlGeneratedParser.column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN)) && r;
    // Each later step runs as long as the pin holds, so one missing parenthesis or column list
    // still lets the rest be parsed; r collects whether everything matched.
    r = p && constraint_characteristic_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Shared parser objects passed to the generic helpers; each adds one to the recursion level
  // before delegating.
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> HsqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  static final Parser index_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_INDEX_REFERENCE);
  static final Parser schema_element_parser_ = (b, l) -> schema_element(b, l + 1);
  static final Parser schema_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
  static final Parser sequence_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
  static final Parser table_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  // View references are parsed as table references, so both share one parser instance.
  static final Parser view_ref_parser_ = table_ref_parser_;
}
