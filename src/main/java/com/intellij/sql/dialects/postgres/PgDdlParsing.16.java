package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.postgres.PgGeneratedParser.operator_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_RULE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_SERVER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {
  // Shared by create_operator_statement so p_list can parse each option one nesting level deeper
  // than the list itself.
  static final GeneratedParserUtilBase.Parser operator_option_parser_ = (b, l) -> operator_option(b, l + 1);

  // create_operator_class_statement
  public static boolean create_operator_class_statement(PsiBuilder b, int l) {
    // Returns false without consuming input once the nesting depth l passes the guard's limit.
    // This stops runaway recursion on malformed input.
    if (!recursion_guard_(b, l, "create_operator_class_statement")) return false;
    // Cheap rejection before any marker is opened, so a non-CREATE statement costs no section
    // work.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_OPERATOR_CLASS_STATEMENT, null);
    boolean r, p;
    // Until these keywords and the class name match, a failure rolls back the whole section and
    // lets another CREATE rule try.
    r = consumeTokens(b, 0, PG_CREATE, PG_OPERATOR, PG_CLASS);
    r = r && parseReference(b, l + 1, PG_OPERATOR_CLASS_REFERENCE);
    // Pin point: after the class name, the statement is committed. Later parts that fail are
    // reported as errors but parsing continues, so the rest of the text still forms a tree.
    p = r;
    r = r && report_error_(b, create_operator_class_statement_4(b, l + 1));
    // After pinning, each step runs while p holds even if an earlier step failed. Errors are
    // reported per step and r only records overall success.
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOR, PG_TYPE)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    r = p && report_error_(b, create_operator_class_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    // The last element is not wrapped in report_error_, because exit_section_ reports a failure at
    // the end of the pinned section.
    r = p && operator_class_as_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as parsed even with errors, so callers never backtrack over it.
    return r || p;
  }

  // [DEFAULT]
  private static boolean create_operator_class_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_class_statement_4")) return false;
    // Optional keyword: the result is ignored and the rule always succeeds, consuming nothing when
    // DEFAULT is absent.
    consumeToken(b, PG_DEFAULT);
    return true;
  }

  // [FAMILY operator_family_reference]
  private static boolean create_operator_class_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_class_statement_10")) return false;
    // If FAMILY is present but no reference follows, the inner section rolls back FAMILY and this
    // still succeeds.
    create_operator_class_statement_10_0(b, l + 1);
    return true;
  }

  // FAMILY operator_family_reference
  private static boolean create_operator_class_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_class_statement_10_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FAMILY);
    r = r && parseReference(b, l + 1, PG_OPERATOR_FAMILY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_operator_family_statement
  public static boolean create_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_family_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_OPERATOR_FAMILY_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_OPERATOR, PG_FAMILY);
    r = r && parseReference(b, l + 1, PG_OPERATOR_FAMILY_REFERENCE);
    // Pinned on the family name. A missing USING or index method gives an error inside this
    // statement instead of a rejection.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_USING));
    r = p && index_method(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_operator_statement
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_OPERATOR_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_OPERATOR);
    r = r && operator_ref(b, l + 1);
    // Pinned once the operator name parses. A failing option list still yields a create-operator
    // node with an error.
    p = r;
    r = r && p_list(b, l + 1, operator_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_role_statement
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_ROLE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    // Role options are fully optional, so after the pin this statement fails only through the
    // pinned error path.
    p = r;
    r = r && create_role_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [[WITH] role_option*]
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // [WITH] role_option*
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = create_role_statement_3_0_0(b, l + 1);
    r = r && create_role_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH]
  private static boolean create_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // role_option*
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!role_option(b, l + 1)) break;
      // Stops the loop if role_option succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "create_role_statement_3_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_rule_statement
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_RULE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, PG_CREATE);
    r = r && create_rule_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, PG_RULE_REFERENCE);
    // The pin comes only after CREATE [OR REPLACE] RULE name. Before that, a mismatch lets other
    // CREATE rules be tried.
    p = r;
    r = r && report_error_(b, consumeTokens(b, -1, PG_AS, PG_ON));
    r = p && report_error_(b, rule_event(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_rule_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_DO)) && r;
    r = p && report_error_(b, create_rule_statement_10(b, l + 1)) && r;
    // Ordered choice: NOTHING first, then a command list, then a single command; the first that
    // matches wins.
    r = p && create_rule_statement_11(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [OR REPLACE] RULE
  private static boolean create_rule_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = create_rule_statement_1_0(b, l + 1);
    r = r && consumeToken(b, PG_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OR REPLACE]
  private static boolean create_rule_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1_0")) return false;
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // [where_clause]
  private static boolean create_rule_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_8")) return false;
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [ALSO | INSTEAD]
  private static boolean create_rule_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_10")) return false;
    create_rule_statement_10_0(b, l + 1);
    return true;
  }

  // ALSO | INSTEAD
  private static boolean create_rule_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_10_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ALSO);
    // Exactly one of ALSO or INSTEAD. The enclosing [..] rule turns failure here into success with
    // nothing consumed.
    if (!r) r = consumeToken(b, PG_INSTEAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTHING | rule_command_list | rule_command
  private static boolean create_rule_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_NOTHING);
    if (!r) r = rule_command_list(b, l + 1);
    if (!r) r = rule_command(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_schema_statement
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    // Unlike the other statements, this one has no pin. Any failure rolls back the whole
    // statement, and the node type is applied only on success.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_CREATE, PG_SCHEMA);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && create_schema_statement_3(b, l + 1);
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, m, PG_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  // [if_not_exists]
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // authorization_clause | schema_reference authorization_clause?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Tried first: a schema given only through its authorization clause. On failure, the marker
    // rewinds before a schema name is tried.
    r = authorization_clause(b, l + 1);
    if (!r) r = create_schema_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference authorization_clause?
  private static boolean create_schema_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && create_schema_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause?
  private static boolean create_schema_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_element*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      // Guard against an element that matches empty input; c is refreshed after each element so
      // progress is measured per iteration.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_sequence_statement
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SEQUENCE_STATEMENT, null);
    boolean r, p;
    r = create_sequence_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    p = r;
    r = r && create_sequence_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE SEQUENCE | CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The plain form is tried first. If SEQUENCE does not follow CREATE, the section rewinds to
    // CREATE for the temporary form.
    r = parseTokens(b, 0, PG_CREATE, PG_SEQUENCE);
    if (!r) r = create_sequence_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CREATE);
    r = r && temporary_or_temp(b, l + 1);
    r = r && consumeToken(b, PG_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence_option*
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // create_server_statement
  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SERVER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_SERVER);
    r = r && parseReference(b, l + 1, PG_SERVER_REFERENCE);
    // Pinned on the server name. The optional TYPE and VERSION clauses must appear in that order
    // before FOREIGN DATA WRAPPER.
    p = r;
    r = r && report_error_(b, create_server_statement_3(b, l + 1));
    r = p && report_error_(b, create_server_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOREIGN, PG_DATA, PG_WRAPPER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && create_server_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TYPE string]
  private static boolean create_server_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3")) return false;
    // A TYPE keyword without a following string is rolled back by the inner section, and this
    // optional part still succeeds.
    create_server_statement_3_0(b, l + 1);
    return true;
  }

  // TYPE string
  private static boolean create_server_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_TYPE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION string]
  private static boolean create_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4")) return false;
    create_server_statement_4_0(b, l + 1);
    return true;
  }

  // VERSION string
  private static boolean create_server_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
