package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class PgDdlParsing {

  // (constraint_attribute constraint_attribute?)?
  static boolean constraint_attributes(PsiBuilder builder, int level) {
    // Every rule first checks nesting depth through recursion_guard_ and fails without consuming
    // input when the check does not pass.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attributes")) return false;
    // The result is ignored, so having no attributes is accepted and this always returns true.
    constraint_attributes_0(builder, level + 1);
    return true;
  }

  // constraint_attribute constraint_attribute?
  private static boolean constraint_attributes_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attributes_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = constraint_attribute(builder, level + 1);
    // At most two attributes are taken, for example "DEFERRABLE INITIALLY DEFERRED". A third is
    // left for the caller.
    result = result && constraint_attributes_0_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // constraint_attribute?
  private static boolean constraint_attributes_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attributes_0_1")) return false;
    constraint_attribute(builder, level + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_definition_3(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_definition_3")) return false;
    while (true) {
      int position = PgGeneratedParserUtil.current_position_(builder);
      if (!column_constraint(builder, level + 1)) break;
      // This stops the loop when an iteration succeeds without consuming anything, which would
      // otherwise repeat forever. Zero matches still return true.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder, "column_definition_3", position)) break;
    }
    return true;
  }

  // !(PG_CHECK | PG_UNIQUE | PG_PRIMARY | PG_NOT | PG_NULL | PG_REFERENCES | PG_EXCLUDE | PG_FOREIGN)
  static boolean constraint_name_condition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 16);
    // The result is inverted: a listed keyword at this point makes the check fail. The section
    // opened just above is what must leave the matched token unconsumed; the inner alternatives do
    // consume it.
    boolean result = !constraint_name_condition_0(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // PG_CHECK | PG_UNIQUE | PG_PRIMARY | PG_NOT | PG_NULL | PG_REFERENCES | PG_EXCLUDE | PG_FOREIGN
  private static boolean constraint_name_condition_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_CHECK);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_UNIQUE);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_PRIMARY);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_NOT);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_NULL);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_REFERENCES);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_EXCLUDE);
    if (!result) result = PgGeneratedParserUtil.consumeTokenFast(builder, PgTypes.PG_FOREIGN);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // constraint_name PG_UNIQUE constraint_attributes
  public static boolean column_unique_constraint_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_unique_constraint_definition")) return false;
    // This is a cheap pre-check: either a named constraint or the bare keyword may come first.
    // With CONSTRAINT next, all five column_*_definition rules pass it, and the real choice
    // happens after the name.
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_UNIQUE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_UNIQUE);
    // From here on, a failure in constraint_attributes still returns true with an error marked.
    // Before the UNIQUE keyword, a miss rolls back so another constraint kind can be tried.
    pinned = result; // pin = 2
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name PG_NOT PG_NULL constraint_attributes
  public static boolean column_not_null_constraint_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_not_null_constraint_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_NOT)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    // pinned is set only when this token sequence succeeds, so NOT without NULL rolls the whole
    // definition back.
    result = result && PgGeneratedParserUtil.consumeTokens(builder, 1, PgTypes.PG_NOT, PgTypes.PG_NULL);
    pinned = result;
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name PG_NULL constraint_attributes
  public static boolean column_nullable_constraint_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_nullable_constraint_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_NULL)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_NULL);
    pinned = result; // pin = 2
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name PG_PRIMARY PG_KEY constraint_attributes
  public static boolean column_primary_key_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_primary_key_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_PRIMARY)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeTokens(builder, 1, PgTypes.PG_PRIMARY, PgTypes.PG_KEY);
    pinned = result;
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // constraint_name foreign_key_references_clause constraint_attributes
  public static boolean column_foreign_key_definition(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_foreign_key_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, "<constraint>", PgTypes.PG_CONSTRAINT, PgTypes.PG_REFERENCES)) return false;
    // There is no pin here, so any failure, even after the REFERENCES clause starts, rolls back
    // the whole definition and returns false.
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && foreign_key_references_clause(builder, level + 1);
    result = result && constraint_attributes(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // '(' opt_typed_column_alias_body_list ')'
  static boolean column_typed_alias_list(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_typed_alias_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_LEFT_PAREN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    pinned = result; // pin = 1
    // Pinned at '(': an error in the body is reported but does not stop the ')' attempt on the
    // next line.
    result = result && PgGeneratedParserUtil.report_error_(builder, opt_typed_column_alias_body_list(builder, level + 1));
    result = pinned && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_RIGHT_PAREN) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // all_privileges column_list_as_ref_list | privileges_wc
  static boolean column_privileges(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_privileges")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    // The ALL form with a column list is tried first. If it fails, its section rolls back, so
    // privileges_wc starts from the same token.
    result = column_privileges_0(builder, level + 1);
    if (!result) result = privileges_wc(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // all_privileges column_list_as_ref_list
  private static boolean column_privileges_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "column_privileges_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = all_privileges(builder, level + 1);
    result = result && PgGeneratedParser.column_list_as_ref_list(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_INITIALLY (PG_DEFERRED | PG_IMMEDIATE) | PG_NOT? PG_DEFERRABLE
  static boolean constraint_attribute(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = constraint_attribute_0(builder, level + 1);
    if (!result) result = constraint_attribute_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_INITIALLY (PG_DEFERRED | PG_IMMEDIATE)
  private static boolean constraint_attribute_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_INITIALLY);
    // INITIALLY must be followed by DEFERRED or IMMEDIATE. Otherwise this section rolls back and
    // the DEFERRABLE form is tried from INITIALLY.
    result = result && constraint_attribute_0_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_DEFERRED | PG_IMMEDIATE
  private static boolean constraint_attribute_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_0_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DEFERRED);
    if (!result) result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_IMMEDIATE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_NOT? PG_DEFERRABLE
  private static boolean constraint_attribute_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    // If NOT is consumed but DEFERRABLE does not follow, the section rolls back and NOT is left
    // unread. So after "UNIQUE", a following "NOT NULL" stays available as the next column
    // constraint.
    result = constraint_attribute_1_0(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DEFERRABLE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_NOT?
  private static boolean constraint_attribute_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_attribute_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_NOT);
    return true;
  }

  // PG_CONSTRAINT constraint_name_condition constraint_reference
  private static boolean constraint_name_0(PsiBuilder builder, int level) {
    // CONSTRAINT is the pin, so once it is consumed this returns true even if the name is bad or
    // missing. Errors are then reported in place instead of backtracking, and the caller never
    // retries the input as an unnamed constraint.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_CONSTRAINT);
    pinned = result; // pin = 1
    // This keeps a constraint keyword from being read as the constraint's name. For example, in
    // "CONSTRAINT UNIQUE", UNIQUE is not taken as the name.
    result = result && constraint_name_condition(builder, level + 1);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (PG_CONSTRAINT constraint_name_condition constraint_reference)?
  static boolean constraint_name(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name")) return false;
    // The result is ignored, so constraint_name always succeeds. Each column_*_definition
    // therefore decides only on the tokens after it.
    constraint_name_0(builder, level + 1);
    return true;
  }

  // PG_INSERT | PG_UPDATE (PG_OF column_list)? | PG_DELETE | PG_TRUNCATE
  static boolean constraint_trigger_event(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_INSERT);
    // INSERT, UPDATE, DELETE and TRUNCATE are distinct leading keywords, so the order of these
    // alternatives does not change what matches.
    if (!result) result = constraint_trigger_event_1(builder, level + 1);
    if (!result) result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DELETE);
    if (!result) result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TRUNCATE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_UPDATE (PG_OF column_list)?
  private static boolean constraint_trigger_event_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_UPDATE);
    // This part is optional, so "UPDATE" alone succeeds. If OF is not followed by a column list,
    // the OF is rolled back and only UPDATE is consumed.
    result = result && constraint_trigger_event_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (PG_OF column_list)?
  private static boolean constraint_trigger_event_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event_1_1")) return false;
    constraint_trigger_event_1_1_0(builder, level + 1);
    return true;
  }

  // PG_OF column_list
  private static boolean constraint_trigger_event_1_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "constraint_trigger_event_1_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_OF);
    result = result && PgGeneratedParser.column_list(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_CREATE PG_AGGREGATE aggregate_ref '(' create_aggregate_statement_4 (',' aggregate_option)* ')'
  public static boolean create_aggregate_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_CREATE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_CREATE_AGGREGATE_STATEMENT, null);
    result = PgGeneratedParserUtil.consumeTokens(builder, 0, PgTypes.PG_CREATE, PgTypes.PG_AGGREGATE);
    result = result && PgGeneratedParser.aggregate_ref(builder, level + 1);
    // Pinning on aggregate_ref means that after "CREATE AGGREGATE name" the statement node is
    // always kept, and later errors are reported inside it.
    pinned = result; // pin = aggregate_ref
    result = result && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN));
    // pinned is checked before the call and result after it. Each part is therefore still parsed
    // after an earlier part failed, which lets one statement report several errors.
    result = pinned && PgGeneratedParserUtil.report_error_(builder, create_aggregate_statement_4(builder, level + 1)) && result;
    result = pinned && PgGeneratedParserUtil.report_error_(builder, create_aggregate_statement_5(builder, level + 1)) && result;
    // The closing paren is still attempted when an earlier part failed, so recovery can resume
    // after it.
    result = pinned && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_RIGHT_PAREN) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_BASETYPE '=' (PG_ANY | type_element) | type_element_list ')' '(' aggregate_option
  private static boolean create_aggregate_statement_4(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = create_aggregate_statement_4_0(builder, level + 1);
    // The BASETYPE form is tried first. If it fails, its section rolls back, so the argument-list
    // form starts from the same token.
    if (!result) result = create_aggregate_statement_4_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_BASETYPE '=' (PG_ANY | type_element)
  private static boolean create_aggregate_statement_4_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_BASETYPE);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_OP_EQ);
    result = result && create_aggregate_statement_4_0_2(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_ANY | type_element
  private static boolean create_aggregate_statement_4_0_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4_0_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_ANY);
    if (!result) result = type_element(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // type_element_list PG_RIGHT_PAREN PG_LEFT_PAREN aggregate_option
  private static boolean create_aggregate_statement_4_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_4_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = type_element_list(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_RIGHT_PAREN);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    result = result && aggregate_option(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (',' aggregate_option)*
  private static boolean create_aggregate_statement_5(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_5")) return false;
    while (true) {
      int position = PgGeneratedParserUtil.current_position_(builder);
      if (!create_aggregate_statement_5_0(builder, level + 1)) break;
      // As above, an iteration that consumes nothing ends the loop, and an empty option tail is
      // accepted.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_aggregate_statement_5", position)) break;
    }
    return true;
  }

  // ',' aggregate_option
  private static boolean create_aggregate_statement_5_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "create_aggregate_statement_5_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_COMMA);
    // A comma without a valid option fails this section and rolls back the comma, so the loop ends
    // and the statement's ')' check reports it.
    result = result && aggregate_option(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

}
