package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  // TO | '='
  static boolean to_or_eq(PsiBuilder builder, int level) {
    // Every rule first checks the nesting depth and fails when the limit is exceeded, which bounds
    // recursion on deeply nested input.
    if (!recursion_guard_(builder, level, "to_or_eq")) return false;
    // The token check fails before any marker is created when neither TO nor '=' comes next.
    if (!nextTokenIs(builder, "", PG_OP_EQ, PG_TO)) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_TO);
    if (!r) r = consumeToken(builder, PG_OP_EQ);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ TOAST . ]
  static boolean toast_opt_prefix(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "toast_opt_prefix")) return false;
    // The result is ignored because the prefix is optional; a TOAST without a following '.' is
    // rolled back and consumes nothing.
    toast_opt_prefix_0(builder, level + 1);
    return true;
  }

  // TOAST .
  private static boolean toast_opt_prefix_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "toast_opt_prefix_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_TOAST);
    r = r && consumeToken(builder, PG_DOT);
    // With no pin, a failed DOT undoes the consumed TOAST token.
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT
  //   | UPDATE [ OF column_list ]
  //   | DELETE
  //   | TRUNCATE
  static boolean trigger_event(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_INSERT);
    // UPDATE is tried after INSERT, and its optional OF part never makes this branch fail once
    // UPDATE is read.
    if (!r) r = trigger_event_1(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_DELETE);
    if (!r) r = consumeToken(builder, PG_TRUNCATE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // UPDATE [ OF column_list ]
  private static boolean trigger_event_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_UPDATE);
    r = r && trigger_event_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [ OF column_list ]
  private static boolean trigger_event_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_1_1")) return false;
    // The result is ignored because the OF part is optional. OF without a valid column list is
    // rolled back, leaving OF unconsumed.
    trigger_event_1_1_0(builder, level + 1);
    return true;
  }

  // OF column_list
  private static boolean trigger_event_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_1_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_OF);
    r = r && PgGeneratedParser.column_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // trigger_event ( OR trigger_event )*
  static boolean trigger_event_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_list")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = trigger_event(builder, level + 1);
    p = r; // pin = 1
    r = r && trigger_event_list_1(builder, level + 1);
    // With pin 1, once the first event matches, a broken tail is reported as an error and the
    // method still returns true, so callers do not backtrack over the events already read.
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // ( OR trigger_event )*
  private static boolean trigger_event_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_list_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!trigger_event_list_1_0(builder, level + 1)) break;
      // This stops the loop when an iteration consumed nothing, so an element that matches empty
      // input cannot spin forever.
      if (!empty_element_parsed_guard_(builder, "trigger_event_list_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  // OR trigger_event
  private static boolean trigger_event_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_event_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_OR);
    // A dangling OR pins this section, so "INSERT OR" reports a missing event instead of leaving
    // OR for the caller.
    p = r; // pin = 1
    r = r && trigger_event(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN '(' value_expression ')'
  static boolean trigger_when_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "trigger_when_clause")) return false;
    if (!nextTokenIs(builder, PG_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_WHEN);
    p = r; // pin = 1
    // A missing '(' is recorded as an error without stopping the parse, so the expression and ')'
    // are still tried.
    r = r && report_error_(builder, consumeToken(builder, PG_LEFT_PAREN));
    // This runs even when '(' was missing because `r` comes last, so a bad or absent expression
    // still gets its own error once WHEN has pinned the clause.
    r = p && report_error_(builder, PgExpressionParsing.value_expression(builder, level + 1)) && r;
    // The clause still returns true when ')' is missing, because `p` is returned alongside `r`.
    r = p && consumeToken(builder, PG_RIGHT_PAREN) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON ( UPDATE | DELETE )
  //   ( CASCADE | RESTRICT | SET NULL | SET DEFAULT | NO ACTION )
  static boolean triggered_action(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "triggered_action")) return false;
    // A leading ON check avoids entering a section for input that cannot match.
    if (!nextTokenIs(builder, PG_ON)) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_ON);
    r = r && triggered_action_1(builder, level + 1);
    r = r && triggered_action_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    // With no pin, "ON UPDATE" without a following action rolls back entirely and returns false.
    return r;
  }

  // UPDATE | DELETE
  private static boolean triggered_action_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "triggered_action_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_UPDATE);
    if (!r) r = consumeToken(builder, PG_DELETE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | SET NULL | SET DEFAULT | NO ACTION
  private static boolean triggered_action_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "triggered_action_2")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, PG_CASCADE);
    if (!r) r = consumeToken(builder, PG_RESTRICT);
    // parseTokens with pin 0 takes the pair whole or not at all, so "SET DEFAULT" is still tried
    // after "SET NULL" fails on its second token.
    if (!r) r = parseTokens(builder, 0, PG_SET, PG_NULL);
    if (!r) r = parseTokens(builder, 0, PG_SET, PG_DEFAULT);
    if (!r) r = parseTokens(builder, 0, PG_NO, PG_ACTION);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier WITH OPTIONS column_constraint*
  public static boolean type_column_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_column_definition")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, PG_COLUMN_DEFINITION, "<type column definition>");
    r = parseIdentifier(builder, level + 1);
    r = r && consumeTokens(builder, 0, PG_WITH, PG_OPTIONS);
    // Zero constraints is accepted, because the loop helper always returns true.
    r = r && type_column_definition_3(builder, level + 1);
    // Without a pin, any missing part rolls the section back and returns false, so no partial
    // column definition node is left behind.
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // column_constraint*
  private static boolean type_column_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_column_definition_3")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!column_constraint(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "type_column_definition_3", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // type_element_inner (type_element_array)*
  static boolean type_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null, "<type>");
    r = type_element_inner(builder, level + 1);
    // A recognised base type pins the element, so bad array suffixes are reported rather than
    // discarding the whole type.
    p = r; // pin = 1
    r = r && type_element_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (type_element_array)*
  private static boolean type_element_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!type_element_array(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "type_element_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // array_cardinality
  //   | ARRAY (array_cardinality)?
  public static boolean type_element_array(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_array")) return false;
    // This quick check fails on anything other than '[' or ARRAY before a marker is created.
    if (!nextTokenIs(builder, "<type>", PG_LEFT_BRACKET, PG_ARRAY)) return false;
    boolean r;
    // Each array suffix produces its own PG_TYPE_ELEMENT node.
    Marker m = enter_section_(builder, level, 2, PG_TYPE_ELEMENT, "<type>");
    r = array_cardinality(builder, level + 1);
    if (!r) r = type_element_array_1(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // ARRAY (array_cardinality)?
  private static boolean type_element_array_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_array_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_ARRAY);
    // ARRAY alone is a complete suffix, since the cardinality after it is optional.
    p = r; // pin = 1
    r = r && type_element_array_1_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (array_cardinality)?
  private static boolean type_element_array_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_array_1_1")) return false;
    array_cardinality(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // One of the built-in PostgreSQL type names; alternatives that take extra parts
  // are parsed by the numbered helper rules.
  public static boolean type_element_general(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_general")) return false;
    boolean r;
    // The alternatives are tried in order, and the first one that matches wins. Multi-part names
    // are delegated to the numbered helpers.
    Marker m = enter_section_(builder, level, _NONE_, PG_TYPE_ELEMENT, "<type>");
    r = consumeToken(builder, PG_BIGINT);
    if (!r) r = consumeToken(builder, PG_INT8);
    if (!r) r = consumeToken(builder, PG_BIGSERIAL);
    if (!r) r = consumeToken(builder, PG_SERIAL8);
    if (!r) r = type_element_general_4(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_VARBIT);
    if (!r) r = consumeToken(builder, PG_BOOLEAN);
    if (!r) r = consumeToken(builder, PG_BOOL);
    if (!r) r = consumeToken(builder, PG_BOX);
    if (!r) r = consumeToken(builder, PG_BYTEA);
    if (!r) r = type_element_general_10(builder, level + 1);
    if (!r) r = type_element_general_11(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_CIDR);
    if (!r) r = consumeToken(builder, PG_CIRCLE);
    if (!r) r = consumeToken(builder, PG_DATE);
    // Pin 1 means DOUBLE alone still counts as a match, with a missing PRECISION reported as an
    // error.
    if (!r) r = parseTokens(builder, 1, PG_DOUBLE, PG_PRECISION);
    if (!r) r = consumeToken(builder, PG_FLOAT8);
    if (!r) r = consumeToken(builder, PG_INET);
    if (!r) r = consumeToken(builder, PG_INTEGER);
    if (!r) r = consumeToken(builder, PG_INT2);
    if (!r) r = consumeToken(builder, PG_INT4);
    if (!r) r = consumeToken(builder, PG_INT2VECTOR);
    if (!r) r = consumeToken(builder, PG_OIDVECTOR);
    if (!r) r = consumeToken(builder, PG_PG_NODE_TREE);
    if (!r) r = type_element_general_24(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_LINE);
    if (!r) r = consumeToken(builder, PG_LSEG);
    if (!r) r = consumeToken(builder, PG_MACADDR);
    if (!r) r = consumeToken(builder, PG_MONEY);
    if (!r) r = type_element_general_29(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_PATH);
    if (!r) r = consumeToken(builder, PG_POINT);
    if (!r) r = consumeToken(builder, PG_POLYGON);
    if (!r) r = consumeToken(builder, PG_REAL);
    if (!r) r = consumeToken(builder, PG_FLOAT4);
    if (!r) r = type_element_general_35(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_SMALLINT);
    if (!r) r = consumeToken(builder, PG_INT);
    if (!r) r = consumeToken(builder, PG_SERIAL4);
    if (!r) r = consumeToken(builder, PG_SERIAL);
    if (!r) r = consumeToken(builder, PG_SMALLSERIAL);
    if (!r) r = consumeToken(builder, PG_TEXT);
    if (!r) r = type_element_general_42(builder, level + 1);
    if (!r) r = type_element_general_43(builder, level + 1);
    if (!r) r = type_element_general_44(builder, level + 1);
    if (!r) r = type_element_general_45(builder, level + 1);
    if (!r) r = consumeToken(builder, PG_TSQUERY);
    if (!r) r = consumeToken(builder, PG_TSVECTOR);
    if (!r) r = consumeToken(builder, PG_TXID_SNAPSHOT);
    if (!r) r = consumeToken(builder, PG_UUID);
    if (!r) r = consumeToken(builder, PG_XML);
    if (!r) r = consumeToken(builder, PG_ABSTIME);
    if (!r) r = consumeToken(builder, PG_RELTIME);
    if (!r) r = consumeToken(builder, PG_NAME);
    if (!r) r = consumeToken(builder, PG_INT4RANGE);
    if (!r) r = consumeToken(builder, PG_INT8RANGE);
    if (!r) r = consumeToken(builder, PG_NUMRANGE);
    if (!r) r = consumeToken(builder, PG_TSRANGE);
    if (!r) r = consumeToken(builder, PG_TSTZRANGE);
    if (!r) r = consumeToken(builder, PG_DATERANGE);
    if (!r) r = consumeToken(builder, PG_JSON);
    if (!r) r = consumeToken(builder, PG_JSONB);
    if (!r) r = consumeToken(builder, PG_OID);
    if (!r) r = consumeToken(builder, PG_REGPROC);
    if (!r) r = consumeToken(builder, PG_REGPROCEDURE);
    if (!r) r = consumeToken(builder, PG_REGOPER);
    if (!r) r = consumeToken(builder, PG_REGOPERATOR);
    if (!r) r = consumeToken(builder, PG_REGCLASS);
    if (!r) r = consumeToken(builder, PG_REGTYPE);
    if (!r) r = consumeToken(builder, PG_REGCONFIG);
    if (!r) r = consumeToken(builder, PG_REGDICTIONARY);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // BIT type_element_general_4_1 length_definition_opt
  private static boolean type_element_general_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_general_4")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_BIT);
    p = r; // pin = 1
    // After BIT is pinned, a failure here is reported but does not stop length_definition_opt from
    // being tried.
    r = r && report_error_(builder, type_element_general_4_1(builder, level + 1));
    r = p && length_definition_opt(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    // BIT commits this alternative, so type_element_general stops trying the later type names even
    // if the rest is malformed.
    return r || p;
  }

}
