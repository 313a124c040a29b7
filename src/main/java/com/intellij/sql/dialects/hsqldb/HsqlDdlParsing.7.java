package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HsqlDdlParsing {
  /**
   * Shared callbacks handed to if_exists_with_ref so one IF EXISTS handler can parse any kind of
   * object reference; each one nests one level deeper for the recursion guard.
   */
  final static GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return SqlGeneratedParserUtil.parseReference(b_, l_+1, SQL_INDEX_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return SqlGeneratedParserUtil.parseReference(b_, l_+1, SQL_SCHEMA_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser sequence_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return SqlGeneratedParserUtil.parseReference(b_, l_+1, SQL_SEQUENCE_REFERENCE);
    }
  };
  final static GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return SqlGeneratedParserUtil.parseReference(b_, l_+1, SQL_TABLE_REFERENCE);
    }
  };

  /**
   * View references are parsed with the table reference element type, so DROP VIEW resolves names
   * the same way as DROP TABLE.
   */
  final static GeneratedParserUtilBase.Parser view_ref_parser_ = table_ref_parser_;
  /* ********************************************************** */
  // <drop index statement>
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    // Depth l grows by one per nested call; the guard stops parsing when nesting gets too deep
    // instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    // Cheap check of the first token before a marker is created, so non-DROP input fails without
    // allocating anything.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_INDEX_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_INDEX);
    // The pin point is DROP INDEX together: from here the statement is committed, and later
    // failures are reported as errors instead of backtracking.
    p_ = r_;
    r_ = r_ && if_exists_with_ref(b, l + 1, index_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    // Returns true once the pin point is passed even if the reference failed, so drop_statement
    // stops trying other alternatives and the error stays inside this node.
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP ROLE <role reference>
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_ROLE_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_ROLE);
    p_ = r_;
    r_ = r_ && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP SPECIFIC? ROUTINE <any callable reference> <drop behavior>
  public static boolean drop_routine_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_ROUTINE_STATEMENT, null);
    boolean r_, p_;
    r_ = consumeToken(b, HSQL_DROP);
    r_ = r_ && drop_routine_statement_1(b, l + 1);
    // Pinning happens only after both DROP and the optional SPECIFIC followed by ROUTINE matched;
    // a DROP followed by some other keyword returns false here so drop_statement can try the next
    // alternative.
    p_ = r_;
    // report_error_ records a missing callable reference at this position, so the statement still
    // counts as consumed once DROP and the routine keyword matched.
    r_ = r_ && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE));
    // Uses p_ rather than r_ so drop behavior is still attempted after a bad or missing reference;
    // the earlier failure survives through the trailing "&& r_", letting recovery continue past
    // one error.
    r_ = p_ && drop_behavior(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // SPECIFIC? ROUTINE
  private static boolean drop_routine_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
    r_ = drop_routine_statement_1_0(b, l + 1);
    r_ = r_ && consumeToken(b, HSQL_ROUTINE);
    SqlGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // SPECIFIC?
  private static boolean drop_routine_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1_0")) return false;
    // SPECIFIC is optional, so its result is ignored and this always succeeds.
    consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

  /* ********************************************************** */
  // SQL_DROP SCHEMA <if exists> <schema reference> <drop behavior>
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_SCHEMA_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SCHEMA);
    p_ = r_;
    r_ = r_ && report_error_(b, if_exists_with_ref(b, l + 1, schema_ref_parser_));
    r_ = p_ && drop_behavior(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP SEQUENCE <if exists> <sequence reference> <drop behavior>
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_SEQUENCE_STATEMENT, null);
    boolean r_, p_;
    r_ = consumeTokens(b, 2, HSQL_DROP, HSQL_SEQUENCE);
    p_ = r_;
    r_ = r_ && report_error_(b, if_exists_with_ref(b, l + 1, sequence_ref_parser_));
    r_ = p_ && drop_behavior(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // drop_index_statement
  //                     |drop_role_statement
  //                     |drop_sequence_statement
  //                     |drop_schema_statement
  //                     |drop_domain_statement
  //                     |drop_cast_statement
  //                     |drop_character_set_statement
  //                     |drop_collation_statement
  //                     |drop_routine_statement
  //                     |drop_translation_statement
  //                     |drop_assertion_statement
  //                     |drop_table_statement
  //                     |drop_trigger_statement
  //                     |drop_view_statement
  //                     |drop_user_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r_;
    // _COLLAPSE_ keeps a wrapper node only when it adds something over the single child statement
    // node; the alternatives are tried in order and the first success wins.
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HSQL_DROP_STATEMENT, null);
    // Order matters only for alternatives that could share a prefix; each sub-statement returns
    // false without pinning when its second keyword differs, so trying them in sequence is cheap.
    r_ = drop_index_statement(b, l + 1);
    if (!r_) r_ = drop_role_statement(b, l + 1);
    if (!r_) r_ = drop_sequence_statement(b, l + 1);
    if (!r_) r_ = drop_schema_statement(b, l + 1);
    if (!r_) r_ = drop_domain_statement(b, l + 1);
    if (!r_) r_ = drop_cast_statement(b, l + 1);
    if (!r_) r_ = drop_character_set_statement(b, l + 1);
    if (!r_) r_ = drop_collation_statement(b, l + 1);
    if (!r_) r_ = drop_routine_statement(b, l + 1);
    if (!r_) r_ = drop_translation_statement(b, l + 1);
    if (!r_) r_ = drop_assertion_statement(b, l + 1);
    if (!r_) r_ = drop_table_statement(b, l + 1);
    if (!r_) r_ = drop_trigger_statement(b, l + 1);
    if (!r_) r_ = drop_view_statement(b, l + 1);
    if (!r_) r_ = drop_user_statement(b, l + 1);
    // Passes false for the pin flag because this rule has no pin point of its own; an unmatched
    // DROP makes the whole rule fail.
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // SQL_DROP SQL_TABLE <if exists opt> <table reference> <drop behavior>
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_TABLE_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TABLE);
    p_ = r_;
    r_ = r_ && report_error_(b, if_exists_with_ref(b, l + 1, table_ref_parser_));
    r_ = p_ && drop_behavior(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP SQL_COLLATION <translation reference>
  public static boolean drop_translation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_translation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_TRANSLATION_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_COLLATION);
    p_ = r_;
    r_ = r_ && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP SQL_TRIGGER <trigger reference>
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_TRIGGER_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TRIGGER);
    p_ = r_;
    r_ = r_ && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP USER <role reference>
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_USER_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_USER);
    p_ = r_;
    r_ = r_ && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP VIEW <if exists> <view_name> <drop behavior>
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_VIEW_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_VIEW);
    p_ = r_;
    r_ = r_ && report_error_(b, if_exists_with_ref(b, l + 1, view_ref_parser_));
    r_ = p_ && drop_behavior(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // [<constraint name>] SQL_FOREIGN KEY '('<column list>')' <foreign key references clause>
  //     match_type_clause?
  //                                        action_rule_option?action_rule_option?
  //                                        constraint_characteristic_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_FOREIGN)) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_DEFINITION, "<constraint>");
    // Must succeed even with no CONSTRAINT clause, since the guard above also admits a bare
    // FOREIGN; the pin count of 1 makes FOREIGN alone the commit point, so KEY missing after
    // FOREIGN is reported rather than backtracked.
    r_ = constraint_name(b, l + 1);
    r_ = r_ && SqlGeneratedParserUtil.consumeTokens(b, 1, HSQL_FOREIGN, HSQL_KEY);
    p_ = r_;
    r_ = r_ && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    // Each step after the pin is still run while p_ is true, so one missing parenthesis or column
    // list does not stop parsing of the references clause and options that follow.
    r_ = p_ && report_error_(b, HsqlGeneratedParser.column_list(b, l + 1)) && r_;
    r_ = p_ && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN)) && r_;
    r_ = p_ && report_error_(b, foreign_key_references_clause(b, l + 1)) && r_;
    r_ = p_ && report_error_(b, foreign_key_definition_7(b, l + 1)) && r_;
    r_ = p_ && report_error_(b, foreign_key_definition_8(b, l + 1)) && r_;
    // The characteristic clause is not wrapped in report_error_, so its failure makes r_ false
    // without adding an extra error marker here.
    r_ = p_ && constraint_characteristic_clause(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // match_type_clause?
  private static boolean foreign_key_definition_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_7")) return false;
    match_type_clause(b, l + 1);
    return true;
  }

  //                                        action_rule_option?action_rule_option?
  private static boolean foreign_key_definition_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_8")) return false;
    // The result is ignored because both action rules are optional; a failed inner attempt is
    // rolled back by its own section.
    foreign_key_definition_8_0(b, l + 1);
    return true;
  }

  // action_rule_option?action_rule_option?
  private static boolean foreign_key_definition_8_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_8_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
    // The first action rule must match before the second is tried; when it fails the whole group
    // is rolled back and treated as absent by the caller.
    r_ = action_rule_option(b, l + 1);
    r_ = r_ && foreign_key_definition_8_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // action_rule_option?
  private static boolean foreign_key_definition_8_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_8_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SQL_REFERENCES <table opt column list>
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_REFERENCES)) return false;
    boolean r_;
    boolean p_;
    // Pins on REFERENCES: once it is consumed the clause counts as present even if the table
    // reference fails.
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r_ = consumeToken(b, HSQL_REFERENCES);
    p_ = r_;
    r_ = r_ && HsqlGeneratedParser.table_opt_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_GENERATED (SQL_ALWAYS | SQL_BY SQL_DEFAULT) SQL_AS generated_clause_3
  static boolean generated_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generated_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_GENERATED)) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r_ = consumeToken(b, HSQL_GENERATED);
    // GENERATED alone commits the clause; errors in what follows are reported but do not undo it.
    p_ = r_;
    r_ = r_ && report_error_(b, generated_clause_1(b, l + 1));
    r_ = p_ && report_error_(b, consumeToken(b, HSQL_AS)) && r_;
    // Not wrapped in report_error_, so a failed expression leaves r_ false without adding another
    // error marker at this spot.
    r_ = p_ && generated_clause_3(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // SQL_ALWAYS | SQL_BY SQL_DEFAULT
  private static boolean generated_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generated_clause_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
    r_ = consumeToken(b, HSQL_ALWAYS);
    // parseTokens with pin 0 needs both BY and DEFAULT to match, or nothing is consumed.
    if (!r_) r_ = parseTokens(b, 0, HSQL_BY, HSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // one of the three alternatives that may follow SQL_AS
  private static boolean generated_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generated_clause_3")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
    // The three alternatives are tried in order and the first match wins, so a shorter alternative
    // placed earlier would hide a longer one that shares its start.
    r_ = generated_clause_3_0(b, l + 1);
    if (!r_) r_ = generated_clause_3_1(b, l + 1);
    if (!r_) r_ = generated_clause_3_2(b, l + 1);
    // On failure the section is rolled back, so no tokens are consumed when none of the
    // alternatives match.
    SqlGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

}
