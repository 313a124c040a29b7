package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;

/**
 * Parser rules for HSQLDB DDL statements.
 */
public class HsqlDdlParsing {
  /* ********************************************************** */
  // ON (UPDATE | DELETE) (CASCADE | SET NULL | SET DEFAULT | RESTRICT | NO ACTION)
  public static boolean action_rule_option(PsiBuilder builder_, int level_) {
    // Every rule first checks nesting depth through recursion_guard_ and fails when the limit is
    // passed, which bounds deeply nested or self-referencing input.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "action_rule_option")) return false;
    // A cheap first-token check that lets the caller skip this rule before a section marker is
    // created.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ON)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_ON);
    result_ = result_ && action_rule_option_1(builder_, level_ + 1);
    result_ = result_ && action_rule_option_2(builder_, level_ + 1);
    // The whole ON ... action sequence becomes one HSQL_ACTION_RULE_OPTION element only when every
    // part matched; otherwise the marker is rolled back.
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, HsqlTypes.HSQL_ACTION_RULE_OPTION, result_);
    return result_;
  }

  private static boolean action_rule_option_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "action_rule_option_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_UPDATE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_DELETE);
    // Passing null for the type means no tree node is made for this choice; the marker only
    // restores the position if neither keyword matched.
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean action_rule_option_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "action_rule_option_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_CASCADE);
    // SET NULL and SET DEFAULT share the SET prefix; each parseTokens attempt rolls back on
    // failure so the second can start again from SET.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_SET, HSQL_NULL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_SET, HSQL_DEFAULT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_RESTRICT);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_NO, HSQL_ACTION);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER CATALOG catalog_reference rename_to_clause
  public static boolean alter_catalog_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_catalog_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, HSQL_ALTER_CATALOG_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, HSQL_ALTER, HSQL_CATALOG);
    // Once ALTER and CATALOG are both consumed the rule is committed: later failures are reported
    // as errors inside this element instead of letting callers try another ALTER statement rule.
    pinned_ = result_; // pin = 2
    // report_error_ flags a missing catalog reference but the chain still reaches rename_to_clause
    // because pinned_ is checked there, so one error does not hide the rest of the statement.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // Order matters: pinned_ is tested first and result_ last, so rename_to_clause is attempted
    // even after a bad reference, while result_ still ends false in that case.
    result_ = pinned_ && rename_to_clause(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule reports success even when the reference or rename clause failed, so the caller
    // stops trying alternatives and the partial statement keeps its element type.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ALTER COLUMN column_short_reference alter_column_instruction
  public static boolean alter_column_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, HSQL_ALTER_COLUMN_CLAUSE, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, HSQL_ALTER, HSQL_COLUMN);
    // Pinning after the first token means a bare ALTER already commits to a column clause; ALTER
    // followed by anything but COLUMN still fails the token match and leaves pinned_ false, so
    // other ALTER rules can be tried.
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // The instruction is parsed whenever the rule is pinned, even if the column reference was
    // missing, so recovery can continue past a bad name.
    result_ = pinned_ && alter_column_instruction(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // rename_to_clause |
  //   ((RESTART WITH NUMBER) | (SET INCREMENT BY NUMBER))+ |
  //   generated_clause |
  //   DROP GENERATED |
  //   SET ((DEFAULT value_expression) | (NOT? NULL) | (DATA TYPE type_element)) |
  //   column_definition
  static boolean alter_column_instruction(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order and the first match wins; column_definition is last so that
    // the keyword-led forms are preferred over a general column definition.
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_column_instruction_1(builder_, level_ + 1);
    if (!result_) result_ = generated_clause(builder_, level_ + 1);
    // DROP GENERATED is matched as a token pair before the SET forms because both are fixed
    // keyword sequences with no overlap.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_DROP, HSQL_GENERATED);
    // Tried after the sequence alternatives, so SET INCREMENT BY is claimed by
    // alter_column_instruction_1; if that fails the enclosing section rolls back before SET is
    // tried here.
    if (!result_) result_ = alter_column_instruction_4(builder_, level_ + 1);
    if (!result_) result_ = column_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ((RESTART WITH NUMBER) | (SET INCREMENT BY NUMBER))+
  private static boolean alter_column_instruction_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // At least one RESTART WITH or SET INCREMENT BY step is required; after that any number may
    // follow in any mix, such as RESTART WITH 5 SET INCREMENT BY 2.
    result_ = alter_column_instruction_1_0(builder_, level_ + 1);
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (result_) {
      if (!alter_column_instruction_1_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without advancing the position, which would
      // otherwise repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_column_instruction_1", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (RESTART WITH NUMBER) | (SET INCREMENT BY NUMBER)
  private static boolean alter_column_instruction_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_column_instruction_1_0_0(builder_, level_ + 1);
    if (!result_) result_ = alter_column_instruction_1_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // RESTART WITH NUMBER
  private static boolean alter_column_instruction_1_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_1_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, HSQL_RESTART, HSQL_WITH);
    result_ = result_ && SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SET INCREMENT BY NUMBER
  private static boolean alter_column_instruction_1_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_1_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, HSQL_SET, HSQL_INCREMENT, HSQL_BY);
    result_ = result_ && SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SET ((DEFAULT value_expression) | (NOT? NULL) | (DATA TYPE type_element))
  private static boolean alter_column_instruction_4(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_SET);
    result_ = result_ && alter_column_instruction_4_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (DEFAULT value_expression) | (NOT? NULL) | (DATA TYPE type_element)
  private static boolean alter_column_instruction_4_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_column_instruction_4_1_0(builder_, level_ + 1);
    // DEFAULT, NULL-ness and DATA TYPE begin with different tokens, so the order of these
    // alternatives does not change which one matches.
    if (!result_) result_ = alter_column_instruction_4_1_1(builder_, level_ + 1);
    if (!result_) result_ = alter_column_instruction_4_1_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DEFAULT value_expression
  private static boolean alter_column_instruction_4_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_DEFAULT);
    result_ = result_ && HsqlExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT? NULL
  private static boolean alter_column_instruction_4_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_column_instruction_4_1_1_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, HSQL_NULL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT?
  private static boolean alter_column_instruction_4_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_1_0")) return false;
    // The optional NOT is consumed when present and the rule always succeeds, so both NULL and NOT
    // NULL reach the NULL token check.
    SqlGeneratedParserUtil.consumeToken(builder_, HSQL_NOT);
    return true;
  }

  // DATA TYPE type_element
  private static boolean alter_column_instruction_4_1_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, HSQL_DATA, HSQL_TYPE);
    result_ = result_ && type_element(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER CONSTRAINT constraint_reference rename_to_clause
  public static boolean alter_constraint_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_constraint_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, HSQL_ALTER_CONSTRAINT_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, HSQL_ALTER, HSQL_CONSTRAINT);
    pinned_ = result_; // pin = 2
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    result_ = pinned_ && rename_to_clause(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (SET DEFAULT value_expression) | (DROP DEFAULT) | (ADD domain_constraint_definition) | (DROP CONSTRAINT constraint_reference)
  static boolean alter_domain_action(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_action")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_domain_action_0(builder_, level_ + 1);
    // DROP DEFAULT is tried before DROP CONSTRAINT; both start with DROP, and a failed attempt
    // rewinds so the next alternative sees DROP again.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_DROP, HSQL_DEFAULT);
    if (!result_) result_ = alter_domain_action_2(builder_, level_ + 1);
    if (!result_) result_ = alter_domain_action_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SET DEFAULT value_expression
  private static boolean alter_domain_action_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_action_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, HSQL_SET, HSQL_DEFAULT);
    result_ = result_ && HsqlExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ADD domain_constraint_definition
  private static boolean alter_domain_action_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_action_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_ADD);
    result_ = result_ && domain_constraint_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP CONSTRAINT constraint_reference
  private static boolean alter_domain_action_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_action_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, HSQL_DROP, HSQL_CONSTRAINT);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER DOMAIN domain_reference (rename_to_clause |  alter_domain_action)
  public static boolean alter_domain_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, HSQL_ALTER_DOMAIN_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, HSQL_ALTER, HSQL_DOMAIN);
    // Pinned only after ALTER DOMAIN, so other statements that begin with ALTER remain possible
    // when the second keyword differs.
    pinned_ = result_; // pin = 2
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    // Either a rename or a domain action must follow the domain reference; rename_to_clause is
    // tried first.
    result_ = pinned_ && alter_domain_statement_3(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // rename_to_clause |  alter_domain_action
  private static boolean alter_domain_statement_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_statement_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Rename is checked before the domain actions; the section rolls the position back if neither
    // matches.
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_domain_action(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP (PRIMARY KEY | (CONSTRAINT constraint_reference) | (COLUMN? column_short_reference))
  public static boolean alter_drop_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_DROP)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, HSQL_ALTER_DROP_CLAUSE, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_DROP);
    // Pinned on DROP alone, so any DROP reaching this rule is treated as a drop clause and a bad
    // target is reported here rather than passed on.
    pinned_ = result_; // pin = 1
    result_ = result_ && alter_drop_clause_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PRIMARY KEY | (CONSTRAINT constraint_reference) | (COLUMN? column_short_reference)
  private static boolean alter_drop_clause_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // PRIMARY KEY is tried before the column form so that PRIMARY is not taken as a column name.
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_PRIMARY, HSQL_KEY);
    // CONSTRAINT is tried before the optional COLUMN form; otherwise the word CONSTRAINT could be
    // read as a column reference.
    if (!result_) result_ = alter_drop_clause_1_1(builder_, level_ + 1);
    if (!result_) result_ = alter_drop_clause_1_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CONSTRAINT constraint_reference
  private static boolean alter_drop_clause_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause_1_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_CONSTRAINT);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COLUMN? column_short_reference
  private static boolean alter_drop_clause_1_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause_1_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_drop_clause_1_2_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COLUMN?
  private static boolean alter_drop_clause_1_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause_1_2_0")) return false;
    // COLUMN is optional: DROP COLUMN x and DROP x both yield a column short reference.
    SqlGeneratedParserUtil.consumeToken(builder_, HSQL_COLUMN);
    return true;
  }
}
