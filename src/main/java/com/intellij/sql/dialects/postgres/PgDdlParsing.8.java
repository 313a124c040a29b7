package com.intellij.sql.dialects.postgres;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;

public class PgDdlParsing {

  // (COMMA attribute_option)*
  private static boolean alter_table_instruction_2_3_3_3(PsiBuilder b, int l) {
    // Fails without consuming input once the nesting depth l passes the recursion limit, which
    // keeps a deeply nested input from overflowing the stack.
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_3_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_table_instruction_2_3_3_3_0(b, l + 1)) break;
      // Stops the loop if an iteration returned true without advancing. Because a pinned COMMA can
      // succeed with a broken attribute_option, this guard is what keeps the loop from spinning in
      // place.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_2_3_3_3", c)) break;
    }
    return true;
  }

  // COMMA attribute_option
  private static boolean alter_table_instruction_2_3_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_3_3_3_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_COMMA);
    // Once the comma is consumed the section is committed. A missing attribute_option is then
    // reported as an error instead of rolling the comma back.
    boolean p = r; // pin = 1
    r = r && attribute_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALIDATE CONSTRAINT constraint_ref
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = enter_section_(b, l, 0);
    // With pin 1, VALIDATE alone commits this branch, so a missing CONSTRAINT becomes an error at
    // that spot rather than a reason to try other instructions.
    boolean r = consumeTokens(b, 1, new IElementType[]{PG_VALIDATE, PG_CONSTRAINT});
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_always (TRIGGER trigger_ref|RULE rule_ref)
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = enable_always(b, l + 1);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_ref|RULE rule_ref
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_table_instruction_4_1_0(b, l + 1);
    // Ordered choice: RULE is only tried when the TRIGGER branch did not match at all.
    if (!r) r = alter_table_instruction_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger_ref
  private static boolean alter_table_instruction_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_TRIGGER);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RULE rule_ref
  private static boolean alter_table_instruction_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_RULE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, Extra.PG_RULE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_disable [REPLICA] (TRIGGER [ALL|USER|trigger_ref]|RULE rule_ref)
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = enable_disable(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ lets a failure here be recorded while parsing carries on.
    r = r && report_error_(b, alter_table_instruction_5_1(b, l + 1));
    // p comes first and r last, so the trigger/rule part is still parsed after an earlier error.
    // This keeps recovery going inside the instruction.
    r = p && alter_table_instruction_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [REPLICA]
  private static boolean alter_table_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_1")) return false;
    // The result is ignored because REPLICA is optional.
    consumeToken(b, PG_REPLICA);
    return true;
  }

  // TRIGGER [ALL|USER|trigger_ref]|RULE rule_ref
  private static boolean alter_table_instruction_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_table_instruction_5_2_0(b, l + 1);
    if (!r) r = alter_table_instruction_5_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER [ALL|USER|trigger_ref]
  private static boolean alter_table_instruction_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_TRIGGER);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_5_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ALL|USER|trigger_ref]
  private static boolean alter_table_instruction_5_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_0_1")) return false;
    // Optional target: a bare TRIGGER with nothing after it is accepted.
    alter_table_instruction_5_2_0_1_0(b, l + 1);
    return true;
  }

  // ALL|USER|trigger_ref
  private static boolean alter_table_instruction_5_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    // The ALL and USER keywords are tried before trigger_ref, so a reference is parsed only when
    // neither keyword is present.
    boolean r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_USER);
    if (!r) r = parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RULE rule_ref
  private static boolean alter_table_instruction_5_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5_2_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_RULE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, Extra.PG_RULE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET (TABLESPACE tablespace_ref|SCHEMA schema_ref|WITHOUT (OIDS|CLUSTER)|WITH OIDS|alter_table_parameter_list)
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_SET);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_ref|SCHEMA schema_ref|WITHOUT (OIDS|CLUSTER)|WITH OIDS|alter_table_parameter_list
  private static boolean alter_table_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. The parenthesised parameter list is last and is only
    // reached when none of the keyword forms matched.
    boolean r = alter_table_instruction_6_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_6_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_6_1_2(b, l + 1);
    // Pin 1: WITH followed by anything other than OIDS still commits this alternative and reports
    // the missing OIDS.
    if (!r) r = parseTokens(b, 1, new IElementType[]{PG_WITH, PG_OIDS});
    if (!r) r = alter_table_parameter_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean alter_table_instruction_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_TABLESPACE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_ref
  private static boolean alter_table_instruction_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_SCHEMA);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITHOUT (OIDS|CLUSTER)
  private static boolean alter_table_instruction_6_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_2")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_WITHOUT);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_6_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OIDS|CLUSTER
  private static boolean alter_table_instruction_6_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OIDS);
    if (!r) r = consumeToken(b, PG_CLUSTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLUSTER ON index_ref
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, new IElementType[]{PG_CLUSTER, PG_ON});
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET alter_table_parameter_list
  private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_RESET);
    boolean p = r; // pin = 1
    r = r && alter_table_parameter_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INHERIT table_ref
  private static boolean alter_table_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_INHERIT);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO INHERIT table_ref
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, new IElementType[]{PG_NO, PG_INHERIT});
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OF type_ref
  private static boolean alter_table_instruction_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_OF);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_storage_parameter|index_storage_parameter)
  static boolean alter_table_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r = table_storage_parameter(b, l + 1);
    // Table storage parameters are tried before index storage parameters. A name accepted by both
    // is therefore parsed as a table parameter.
    if (!r) r = index_storage_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_parameter OP_EQ value_expression
  static boolean alter_table_parameter_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_assignment")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = alter_table_parameter(b, l + 1);
    r = r && consumeToken(b, PG_OP_EQ);
    // Pin 2: the assignment commits only after both the parameter name and '=' matched. A bare
    // name makes the whole assignment fail and roll back, not report a missing value.
    boolean p = r; // pin = 2
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN alter_table_parameter_assignment (COMMA alter_table_parameter_assignment)* RIGHT_PAREN
  static boolean alter_table_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_list")) return false;
    // Cheap check that returns false before any marker is opened when the list does not start with
    // '('.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_table_parameter_assignment(b, l + 1));
    // The tail is still parsed after a failed first assignment, so later assignments get their own
    // errors.
    r = p && report_error_(b, alter_table_parameter_list_2(b, l + 1)) && r;
    // The closing parenthesis is still consumed after errors inside the list, which keeps the
    // error from spilling past ')'.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA alter_table_parameter_assignment)*
  private static boolean alter_table_parameter_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Each iteration needs a leading comma; the loop ends at the first token that is not a
      // comma.
      if (!alter_table_parameter_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_parameter_list_2", c)) break;
    }
    return true;
  }

  // COMMA alter_table_parameter_assignment
  private static boolean alter_table_parameter_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_list_2_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PG_COMMA);
    boolean p = r; // pin = 1
    r = r && alter_table_parameter_assignment(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER TABLE [IF EXISTS] [ONLY] table_ref [ * ] alter_table_instruction ...
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Fast rejection for anything not starting with ALTER, before a marker is opened.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    // The marker is created with PG_ALTER_TABLE_STATEMENT, so a committed parse, even one with
    // errors, yields a node of that type.
    Marker m = enter_section_(b, l, 0, PG_ALTER_TABLE_STATEMENT, null);
    // Pin 2 means both ALTER and TABLE must match before the statement is committed. ALTER
    // followed by another keyword returns false and rolls back, leaving the tokens for other ALTER
    // rules.
    boolean r = consumeTokens(b, 2, new IElementType[]{PG_ALTER, PG_TABLE});
    boolean p = r; // pin = 2
    r = r && report_error_(b, alter_table_statement_2(b, l + 1));
    r = p && report_error_(b, alter_table_statement_3(b, l + 1)) && r;
    // The table reference is required. A missing one is reported, but the following parts are
    // still parsed.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, alter_table_statement_5(b, l + 1)) && r;
    // One instruction is required here. Its failure is reported without stopping the parse of the
    // remainder.
    r = p && report_error_(b, alter_table_instruction(b, l + 1)) && r;
    // This last part is not wrapped in report_error_, so its result feeds straight into r.
    r = p && alter_table_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned but failed keeps the partial statement node with its errors,
    // rather than letting the caller try alternatives.
    return r || p;
  }

  // [IF EXISTS]
  private static boolean alter_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2")) return false;
    // Optional clause; the result is ignored on purpose.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ONLY]
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // [ * ]
  private static boolean alter_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_5")) return false;
    // The optional '*' after the table reference is lexed as the multiplication operator token.
    consumeToken(b, PG_OP_MUL);
    return true;
  }

}
