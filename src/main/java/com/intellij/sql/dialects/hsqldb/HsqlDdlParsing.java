/*
 * Parses HSQLDB DDL: CREATE, DROP, ALTER, GRANT and REVOKE statements, column and table
 * constraints, and data type syntax. Each rule is a static method that reads tokens from a shared
 * PsiBuilder and returns whether it matched. ddl_statement is the entry point; it dispatches on
 * the leading keyword to create_statement, drop_statement, alter_statement, grant_statement or
 * revoke_statement, and each of those tries its variants in a fixed order. Most rules wrap their
 * work in enter_section_ and exit_section_, so a failed attempt rolls the builder back and the
 * next alternative sees the same tokens, while a rule whose pin flag is set keeps its partial node
 * and reports the gaps as errors. The level argument grows by one per nested call, and
 * recursion_guard_ stops runaway depth; expressions, queries, column lists and procedural bodies
 * are handed to HsqlExpressionParsing, HsqlDmlParsing, HsqlGeneratedParser and HsqlPlParsing.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import com.intellij.lang.PsiBuilder.Marker;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Parser rules for HSQLDB DDL statements.
 */
public class HsqlDdlParsing {
  /* ********************************************************** */
  // ON (UPDATE | DELETE) (CASCADE | SET NULL | SET DEFAULT | RESTRICT | NO ACTION)
  public static boolean action_rule_option(PsiBuilder builder_, int level_) {
    // Returns false at once, consuming nothing, unless the next token is ON. The section has no
    // pin, so ON followed by an unknown event or action rolls back entirely. The ON stays in
    // place, and the optional wrappers in foreign_key_definition_8_0 and
    // foreign_key_definition_8_0_1 simply see no clause. Example: ON DELETE CASCADE yields one
    // HSQL_ACTION_RULE_OPTION node spanning three tokens.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "action_rule_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ON)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_ON);
    // Each sub-rule is called with level_ + 1. That running depth is what recursion_guard_ checks,
    // so nesting stays bounded across every rule in the parser.
    result_ = result_ && action_rule_option_1(builder_, level_ + 1);
    result_ = result_ && action_rule_option_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, HsqlTypes.HSQL_ACTION_RULE_OPTION, result_);
    return result_;
  }

  /**
   * Either event keyword satisfies this step. The section carries no element type, so on success
   * its marker is dropped and the keyword becomes a plain child of the action rule node.
   */
  private static boolean action_rule_option_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "action_rule_option_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_UPDATE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_DELETE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The two-word actions go through parseTokens, which rolls back its own partial match. Without
   * that, the SET consumed by a failed SET NULL would be gone when SET DEFAULT is tried. Example:
   * for ON DELETE SET DEFAULT, CASCADE fails; SET NULL matches SET, fails on DEFAULT and is
   * undone; SET DEFAULT then matches both tokens.
   */
  private static boolean action_rule_option_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "action_rule_option_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_CASCADE);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_SET, HSQL_NULL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_SET, HSQL_DEFAULT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_RESTRICT);
    // CASCADE and RESTRICT are single tokens, so plain consumeToken needs no extra rollback. NO
    // ACTION, like the SET forms, is protected by parseTokens.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_NO, HSQL_ACTION);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER CATALOG catalog_reference rename_to_clause
  public static boolean alter_catalog_statement(PsiBuilder builder_, int level_) {
    // Both ALTER and CATALOG must match before anything is kept. With two tokens and pin 2,
    // consumeTokens never reaches the pin index. A different second keyword therefore fails the
    // call, and the section rewinds so alter_statement can try its next variant on the same ALTER.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_catalog_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HSQL_ALTER_CATALOG_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, HSQL_ALTER, HSQL_CATALOG);
    pinned_ = result_; // pin = 2
    // report_error_ passes the parse result through unchanged. When that result is false, it
    // records an error right at the missing catalog name instead of leaving the message to the
    // enclosing frame.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // pinned_ comes first in the conjunction, so rename_to_clause still runs after a missing
    // catalog name and the parser resynchronises on RENAME TO rather than abandoning the
    // statement. result_ comes last so an earlier failure is still remembered.
    result_ = pinned_ && rename_to_clause(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning result_ || pinned_ tells alter_statement that the input belonged to this variant
    // even when later parts were missing, so no other ALTER form is tried on it. Example: ALTER
    // CATALOG c with no RENAME gives an ALTER CATALOG node with an error, not a fall-through.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ALTER COLUMN column_short_reference alter_column_instruction
  public static boolean alter_column_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HSQL_ALTER_COLUMN_CLAUSE, null);
    // With pin 1, consumeTokens commits as soon as ALTER matches: a missing COLUMN is reported as
    // an error and the call still returns true. Committing this early costs nothing here, because
    // inside alter_table_instruction no other alternative begins with ALTER.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, HSQL_ALTER, HSQL_COLUMN);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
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
    // Alternatives are tried in order, and each one rolls back on failure. The SET INCREMENT BY
    // form in alternative 1 is tried before the general SET forms in alternative 4; this works
    // because a failed attempt gives SET back. Example: ALTER COLUMN c RENAME TO d takes the first
    // branch, and ALTER COLUMN c SET NOT NULL takes the fifth.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_column_instruction_1(builder_, level_ + 1);
    if (!result_) result_ = generated_clause(builder_, level_ + 1);
    // parseTokens rather than consumeTokens, so a DROP that is not followed by GENERATED is fully
    // undone before alternative 4 and column_definition are tried.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_DROP, HSQL_GENERATED);
    if (!result_) result_ = alter_column_instruction_4(builder_, level_ + 1);
    // column_definition goes last because it commits on a leading identifier. Every keyword form
    // therefore gets its chance first.
    if (!result_) result_ = column_definition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ((RESTART WITH NUMBER) | (SET INCREMENT BY NUMBER))+
  private static boolean alter_column_instruction_1(PsiBuilder builder_, int level_) {
    // Reads one or more restart or increment items. The first must match; after that the loop
    // repeats until an item fails. Example: RESTART WITH 100 SET INCREMENT BY 5 is two items and
    // leaves the builder after 5.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_column_instruction_1_0(builder_, level_ + 1);
    // pos_ is taken after the first item, so the guard compares each later iteration against the
    // position where that iteration began.
    int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (result_) {
      if (!alter_column_instruction_1_0(builder_, level_ + 1)) break;
      // empty_element_parsed_guard_ returns false when the builder has not moved since pos_. The
      // loop then ends instead of spinning on an item that matched zero tokens.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_column_instruction_1", pos_)) break;
      pos_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (RESTART WITH NUMBER) | (SET INCREMENT BY NUMBER)
  private static boolean alter_column_instruction_1_0(PsiBuilder builder_, int level_) {
    // RESTART WITH is tried before SET INCREMENT BY. Each is its own section, so a failed partial
    // match leaves no consumed token behind for the other.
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
    // With pin 0, consumeTokens never commits. RESTART without WITH returns false, and this
    // section's rollback gives back the RESTART already consumed.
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
    // SET, INCREMENT and BY must all match. A plain SET is returned by this section's rollback, so
    // alter_column_instruction_4 can still read SET NOT NULL or SET DEFAULT.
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
    // SET must be followed by one of the three forms. Otherwise the section undoes SET, and
    // column_definition gets the original input.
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
    // Each branch begins with its own keyword (DEFAULT, NOT or NULL, DATA), so at most one can
    // match a given next token.
    result_ = alter_column_instruction_4_1_0(builder_, level_ + 1);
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
    // The default value is any value_expression from HsqlExpressionParsing. Example: SET DEFAULT
    // 0.
    result_ = result_ && HsqlExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT? NULL
  private static boolean alter_column_instruction_4_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The optional NOT helper always returns true, so both SET NULL and SET NOT NULL come down to
    // the NULL check.
    result_ = alter_column_instruction_4_1_1_0(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, HSQL_NULL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT?
  private static boolean alter_column_instruction_4_1_1_0(PsiBuilder builder_, int level_) {
    // This is the pattern for an optional token: the consumeToken result is ignored and true is
    // returned whether or not NOT was present. The same shape recurs for every optional part in
    // this file.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(builder_, HSQL_NOT);
    return true;
  }

  // DATA TYPE type_element
  private static boolean alter_column_instruction_4_1_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_column_instruction_4_1_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, HSQL_DATA, HSQL_TYPE);
    // DATA TYPE is followed by a full type_element, which may carry an ARRAY suffix.
    result_ = result_ && type_element(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ALTER CONSTRAINT constraint_reference rename_to_clause
  public static boolean alter_constraint_statement(PsiBuilder builder_, int level_) {
    // Same shape as alter_catalog_statement. Both keywords are required before the pin, and then a
    // constraint reference and a RENAME TO clause follow.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_constraint_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HSQL_ALTER_CONSTRAINT_STATEMENT, null);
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
    // SET DEFAULT precedes DROP DEFAULT, and ADD precedes DROP CONSTRAINT. The two DROP forms
    // differ only in their second token, so the first of them must give DROP back when it fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_action")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = alter_domain_action_0(builder_, level_ + 1);
    // parseTokens undoes a DROP that is not followed by DEFAULT, so alter_domain_action_3 can read
    // DROP CONSTRAINT from the start.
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
    // ADD accepts only what domain_constraint_definition accepts, which is a check constraint with
    // an optional CONSTRAINT name.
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
    // DROP and CONSTRAINT are consumed with pin 0. If the constraint name is then missing, this
    // section rolls both tokens back.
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
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HSQL_ALTER_DOMAIN_STATEMENT, null);
    // Both ALTER and DOMAIN are required before the pin, so ALTER TABLE and similar inputs fail
    // here cleanly.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, HSQL_ALTER, HSQL_DOMAIN);
    pinned_ = result_; // pin = 2
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE));
    // The tail is required: either a rename_to_clause or one of the four domain actions. If
    // neither matches, the pinned node is kept and the gap is reported.
    result_ = pinned_ && alter_domain_statement_3(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // rename_to_clause |  alter_domain_action
  private static boolean alter_domain_statement_3(PsiBuilder builder_, int level_) {
    // rename_to_clause is tried first. It fails immediately unless the next token is RENAME, so
    // the action forms see untouched input.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_domain_statement_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_domain_action(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP (PRIMARY KEY | (CONSTRAINT constraint_reference) | (COLUMN? column_short_reference))
  public static boolean alter_drop_clause(PsiBuilder builder_, int level_) {
    // The rule is pinned on DROP alone. Inside alter_table_instruction nothing else starts with
    // DROP, so committing early loses no alternative and places the error at the token that
    // actually follows.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, HSQL_DROP)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, HSQL_ALTER_DROP_CLAUSE, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, HSQL_DROP);
    pinned_ = result_; // pin = 1
    result_ = result_ && alter_drop_clause_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PRIMARY KEY | (CONSTRAINT constraint_reference) | (COLUMN? column_short_reference)
  private static boolean alter_drop_clause_1(PsiBuilder builder_, int level_) {
    // PRIMARY KEY is tried first, then CONSTRAINT with a name, and last the column form. With its
    // COLUMN keyword optional, the column form can start with a bare name, the least specific
    // case, so it runs only after the keyword forms fail.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_drop_clause_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, HSQL_PRIMARY, HSQL_KEY);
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
    // The optional COLUMN helper always succeeds, so only the reference decides. Example: DROP
    // COLUMN c and DROP c both parse here.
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
    SqlGeneratedParserUtil.consumeToken(builder_, HSQL_COLUMN);
    return true;
  }


  // HSQL_ALTER HSQL_INDEX sql_index_referenceimpl rename_to_clause
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    // Same pattern with short names: p is the pin flag and r the running result. Both ALTER and
    // INDEX are required before p is set.
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_INDEX_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_INDEX);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER (HSQL_SPECIFIC)? HSQL_ROUTINE sql_any_callable_referenceimpl rename_to_clause
  public static boolean alter_routine_statement(PsiBuilder b, int l) {
    // Unlike the two-keyword forms, ALTER is consumed alone here, and the pin is taken only after
    // [SPECIFIC] ROUTINE matches. ALTER TABLE and the other forms therefore still fail through
    // this rule, with ALTER restored by the rollback.
    if (!recursion_guard_(b, l, "alter_routine_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_ROUTINE_STATEMENT, null);
    boolean p, r;
    r = consumeToken(b, HSQL_ALTER);
    r = r && alter_routine_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HSQL_SPECIFIC)? HSQL_ROUTINE
  private static boolean alter_routine_statement_1(PsiBuilder b, int l) {
    // The optional SPECIFIC helper always succeeds, so this sub-rule succeeds exactly when ROUTINE
    // follows, with or without SPECIFIC. If ROUTINE is missing, the section gives back a consumed
    // SPECIFIC.
    if (!recursion_guard_(b, l, "alter_routine_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_routine_statement_1_0(b, l + 1);
    r = r && consumeToken(b, HSQL_ROUTINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HSQL_SPECIFIC)?
  private static boolean alter_routine_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_routine_statement_1_0")) return false;
    consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

  // HSQL_ALTER HSQL_SCHEMA sql_schema_referenceimpl rename_to_clause
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    // Same two-keyword pin as alter_catalog_statement, followed by a schema reference and RENAME
    // TO.
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_SCHEMA_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER HSQL_SEQUENCE sql_sequence_referenceimpl HSQL_RESTART HSQL_WITH parseNumber
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    // After ALTER SEQUENCE and the sequence name, the statement requires RESTART WITH and a
    // number. Example: ALTER SEQUENCE s RESTART WITH 10.
    if (!recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_SEQUENCE_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_SEQUENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // Pin -1 never commits, so a missing WITH fails consumeTokens. report_error_ records the
    // error, and because p leads the conjunction, parseNumber on the next line still runs.
    r = p && report_error_(b, consumeTokens(b, -1, HSQL_RESTART, HSQL_WITH)) && r;
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
    ALTER
    {
        alter_sequence_statement
        | alter_catalog_statement
        | alter_schema_statement
        | alter_domain_statement
        | alter_type_statement
        | alter_constraint_statement
        | alter_routine_statement
        | alter_table_statement
        | alter_user_statement
        | alter_index_statement
    }
  */
  // alter_sequence_statement | alter_catalog_statement | alter_schema_statement | alter_domain_statement | alter_type_statement | alter_constraint_statement | alter_routine_statement | alter_table_statement | alter_user_statement | alter_index_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    // Dispatches among the ALTER variants in order. Each variant checks its second keyword before
    // pinning, so a wrong guess rolls back and the next variant is tried. The first variant that
    // returns true wins, including one that pinned and then hit an error.
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    boolean r;
    // With _COLLAPSE_, exit_section_ may merge this wrapper into the matched variant's node, when
    // that node spans the same tokens and its type extends HSQL_ALTER_STATEMENT. This avoids an
    // extra tree level.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_ALTER_STATEMENT, null);
    r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_catalog_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_domain_statement(b, l + 1);
    if (!r) r = alter_type_statement(b, l + 1);
    if (!r) r = alter_constraint_statement(b, l + 1);
    if (!r) r = alter_routine_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (HSQL_ADD (table_constraint | (HSQL_COLUMN? column_definition before_column_clause? ))) | alter_column_clause | alter_drop_clause | rename_to_clause
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    // The label "<alter table instruction>" is what error messages name when none of the four
    // forms matches. ADD is tried first; the ALTER, DROP and RENAME forms each fail fast on their
    // first token.
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    boolean r;
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_column_clause(b, l + 1);
    if (!r) r = alter_drop_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HSQL_ADD (table_constraint | (HSQL_COLUMN? column_definition before_column_clause? ))
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    // ADD must be followed by either a table constraint or a column definition. Without one of
    // them, the section gives ADD back.
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ADD);
    r = r && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | (HSQL_COLUMN? column_definition before_column_clause? )
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    // table_constraint comes first because every constraint form starts with CONSTRAINT or its own
    // keyword, while column_definition commits on any identifier. Example: ADD CONSTRAINT u UNIQUE
    // (a) is a constraint; ADD COLUMN b INT and ADD b INT are columns.
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_constraint(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_COLUMN? column_definition before_column_clause?
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction_0_1_1_0(b, l + 1);
    r = r && column_definition(b, l + 1);
    // A BEFORE clause may follow the definition and is optional. Example: ADD x INT BEFORE y
    // places the new column by naming an existing one.
    r = r && alter_table_instruction_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_COLUMN?
  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1_0")) return false;
    consumeToken(b, HSQL_COLUMN);
    return true;
  }

  // before_column_clause?
  private static boolean alter_table_instruction_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1_2")) return false;
    before_column_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HSQL_ALTER HSQL_TABLE sql_table_referenceimpl alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    // Pinned after ALTER TABLE; the table reference and one instruction follow.
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_TABLE_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction is mandatory. Because p leads the conjunction, it is still attempted after a
    // missing table name.
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER HSQL_TYPE sql_type_referenceimpl rename_to_clause
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    // Same two-keyword pin as the other rename statements, here with a type reference.
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_TYPE_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_TYPE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ALTER HSQL_USER sql_role_referenceimpl HSQL_SET (password_clause|initial_schema_clause)
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    // After ALTER USER and a role reference, the statement requires SET and then either a PASSWORD
    // clause or an INITIAL SCHEMA clause. Example: ALTER USER u SET INITIAL SCHEMA s.
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, HSQL_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ALTER_USER_STATEMENT, null);
    boolean p, r;
    r = consumeTokens(b, 2, HSQL_ALTER, HSQL_USER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    // SET is wrapped in report_error_. A missing SET is reported, but the clause after it is still
    // attempted.
    r = p && report_error_(b, consumeToken(b, HSQL_SET)) && r;
    r = p && alter_user_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // password_clause|initial_schema_clause
  private static boolean alter_user_statement_4(PsiBuilder b, int l) {
    // password_clause fails fast unless PASSWORD is next, so initial_schema_clause sees untouched
    // input.
    if (!recursion_guard_(b, l, "alter_user_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = password_clause(b, l + 1);
    if (!r) r = initial_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( "[" parseNumber "]" )
  static boolean array_cardinality(PsiBuilder b, int l) {
    // Parses a bracketed number, e.g. ARRAY[10]. The rule is unpinned, so a bracket without a
    // number and closing bracket is undone, and array_type_element still succeeds without it.
    if (!recursion_guard_(b, l, "array_cardinality")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_BRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_BRACKET);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ARRAY ( array_cardinality)?
  public static boolean array_type_element(PsiBuilder b, int l) {
    // _LEFT_ makes the new HSQL_TYPE_ELEMENT start before the previously completed element. ARRAY
    // therefore wraps the base type already parsed by type_element_general: INTEGER ARRAY[5]
    // becomes one type node containing the INTEGER node, ARRAY and the cardinality.
    if (!recursion_guard_(b, l, "array_type_element")) return false;
    if (!nextTokenIs(b, HSQL_ARRAY)) return false;
    Marker m = enter_section_(b, l, _LEFT_, HSQL_TYPE_ELEMENT, null);
    boolean r;
    r = consumeToken(b, HSQL_ARRAY);
    // The cardinality is optional, so ARRAY alone is a complete suffix.
    r = r && array_type_element_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( array_cardinality)?
  private static boolean array_type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_type_element_1")) return false;
    array_cardinality(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HSQL_AUTHORIZATION sql_role_referenceimpl
  public static boolean authorization_clause(PsiBuilder b, int l) {
    // Pinned on AUTHORIZATION, so a missing role name is reported. create_schema_statement_3
    // ignores the result, which makes the clause optional there.
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, HSQL_AUTHORIZATION)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_AUTHORIZATION_CLAUSE, null);
    boolean p, r;
    r = consumeToken(b, HSQL_AUTHORIZATION);
    p = r;
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HSQL_BEFORE sql_column_short_referenceimpl
  public static boolean before_column_clause(PsiBuilder b, int l) {
    // Pinned on BEFORE, so BEFORE without a column name is kept and reported.
    if (!recursion_guard_(b, l, "before_column_clause")) return false;
    if (!nextTokenIs(b, HSQL_BEFORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_BEFORE_COLUMN_CLAUSE, null);
    boolean p, r;
    r = consumeToken(b, HSQL_BEFORE);
    p = r;
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "(" parseNumber ( HSQL_CHARACTERS| HSQL_OCTETS)? ")"
  static boolean char_length_definition(PsiBuilder b, int l) {
    // The section has no element type, so the parentheses add no node of their own. It is pinned
    // on the opening parenthesis. Example: VARCHAR(100 CHARACTERS) consumes all four tokens.
    if (!recursion_guard_(b, l, "char_length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // CHARACTERS or OCTETS is optional. The helper always returns true, so this report_error_
    // never fires; only the number and the closing parenthesis can produce errors.
    r = p && report_error_(b, char_length_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( HSQL_CHARACTERS| HSQL_OCTETS)?
  private static boolean char_length_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2")) return false;
    char_length_definition_2_0(b, l + 1);
    return true;
  }

  // HSQL_CHARACTERS| HSQL_OCTETS
  private static boolean char_length_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_definition_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_CHARACTERS);
    if (!r) r = consumeToken(b, HSQL_OCTETS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parseString
  static boolean character_set_specification(PsiBuilder b, int l) {
    // A character set is given as a string literal, not a reference. parseString does all the
    // work, and no node is added.
    return parseString(b, l + 1);
  }

  // check_clause
  //   ::= HSQL_CHECK HSQL_LEFT_PAREN value_expression HSQL_RIGHT_PAREN
  static boolean check_clause(PsiBuilder b, int l) {
    // Pinned on CHECK. The opening parenthesis, the expression and the closing parenthesis are
    // each reported if missing. Because every conjunction after the pin starts with p, the
    // expression is still parsed after a missing opening parenthesis.
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, HSQL_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_CHECK);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r = p && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // check_constraint_definition
  //   ::= <constraint> check_clause constraint_characteristic_clause
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // The fast test admits CHECK or CONSTRAINT, and constraint_name absorbs an optional CONSTRAINT
    // name. The pin is set only after check_clause succeeds. So CONSTRAINT c UNIQUE (a) fails
    // here, rolls back to CONSTRAINT, and lets table_constraint try unique_constraint_definition.
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CHECK, HSQL_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    p = r; // pin = 2
    r = r && constraint_characteristic_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // collate_clause
  //   ::= HSQL_COLLATE collation_reference
  public static boolean collate_clause(PsiBuilder b, int l) {
    // Pinned on COLLATE; the collation is a SQL_COLLATION_REFERENCE, and its absence is reported.
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, HSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLLATE_CLAUSE, null);
    r = consumeToken(b, HSQL_COLLATE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_alias_definition
  //   ::= identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    // _COLLAPSE_ lets exit_section_ fold this node into a compatible child spanning the same
    // tokens. The label "<column alias definition>" appears in errors when no identifier is found.
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column_alias_list
  //   ::= HSQL_LEFT_PAREN column_alias_definition column_alias_list_item* HSQL_RIGHT_PAREN
  static boolean column_alias_list(PsiBuilder b, int l) {
    // Pinned on the opening parenthesis. After that, the first alias, any further comma-separated
    // aliases and the closing parenthesis are each attempted even if an earlier part failed.
    // Example: (a, b) yields two HSQL_COLUMN_ALIAS_DEFINITION nodes.
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list_item*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    // Reads zero or more further aliases. The loop ends when no comma follows, or through the
    // guard if an item consumed nothing.
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_alias_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // HSQL_COMMA column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    // Pinned on the comma, so a trailing comma without an alias still counts as an item. The comma
    // was consumed, the guard sees progress, and the next pass stops at the closing parenthesis.
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    p = r; // pin = 1
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_check_constraint_definition
  //   ::= <constraint> check_clause
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    // Unlike check_constraint_definition, this rule has no pin and no characteristic clause. A
    // failure anywhere rolls back to the start, and column_constraint moves on to the next form.
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CHECK, HSQL_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_constraint
  //   ::= column_nullable_constraint_definition|column_not_null_constraint_definition|column_check_constraint_definition|column_primary_key_definition|column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    // The five forms are told apart by the token after the optional CONSTRAINT name, and each fast
    // test rejects a wrong first token cheaply. Example: CONSTRAINT c NOT NULL is first tried as a
    // nullable constraint. That attempt consumes CONSTRAINT c, fails on NOT and rolls back; the
    // input then matches as a not-null constraint.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_definition
  //   ::= identifier type_element? column_definition_2
  public static boolean column_definition(PsiBuilder b, int l) {
    // Pinned on the leading identifier. From there the optional type and the trailing options are
    // always attempted, and the rule returns true, which is why callers place it last among their
    // alternatives. Example: a INT DEFAULT 0 NOT NULL gives identifier a and type INT, and then
    // the option loop reads DEFAULT 0 and NOT NULL.
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_1(b, l + 1));
    r = p && column_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean column_definition_1(PsiBuilder b, int l) {
    // type_element is optional and its result is ignored, so a column may be declared by name and
    // options alone.
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    type_element(b, l + 1);
    return true;
  }

  // column_definition_2_0*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    // Zero or more options follow the type. The loop ends at the first token that none of them
    // accepts, and the guard stops it if an option consumed nothing.
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_definition_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // default_clause|HSQL_IDENTITY|generated_clause|(&(HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY) column_constraint* collate_clause?)
  private static boolean column_definition_2_0(PsiBuilder b, int l) {
    // DEFAULT, IDENTITY and GENERATED each start with a distinct keyword. The fourth branch
    // collects constraints and an optional COLLATE clause.
    if (!recursion_guard_(b, l, "column_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    // IDENTITY is a single keyword and is consumed inline; GENERATED starts the longer
    // generated_clause.
    if (!r) r = consumeToken(b, HSQL_IDENTITY);
    if (!r) r = generated_clause(b, l + 1);
    if (!r) r = column_definition_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY) column_constraint* collate_clause?
  private static boolean column_definition_2_0_3(PsiBuilder b, int l) {
    // The positive lookahead keeps this branch from matching zero tokens. column_constraint* and
    // COLLATE? can both be empty; without the check, the branch would succeed without progress and
    // column_definition_2 would end only through its empty-element guard.
    if (!recursion_guard_(b, l, "column_definition_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_definition_2_0_3_0(b, l + 1);
    r = r && column_definition_2_0_3_1(b, l + 1);
    r = r && column_definition_2_0_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY)
  private static boolean column_definition_2_0_3_0(PsiBuilder b, int l) {
    // _AND_ makes this a lookahead: exit_section_ rewinds to the start whatever happens, so the
    // keyword is only tested and is left for column_constraint to consume.
    if (!recursion_guard_(b, l, "column_definition_2_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = column_definition_2_0_3_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HSQL_CHECK|HSQL_CONSTRAINT|HSQL_FOREIGN|HSQL_NOT|HSQL_NULL|HSQL_PRIMARY
  private static boolean column_definition_2_0_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_CHECK);
    if (!r) r = consumeToken(b, HSQL_CONSTRAINT);
    if (!r) r = consumeToken(b, HSQL_FOREIGN);
    if (!r) r = consumeToken(b, HSQL_NOT);
    if (!r) r = consumeToken(b, HSQL_NULL);
    if (!r) r = consumeToken(b, HSQL_PRIMARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint*
  private static boolean column_definition_2_0_3_1(PsiBuilder b, int l) {
    // Several constraints may follow in sequence, e.g. NOT NULL PRIMARY KEY. The loop stops at the
    // first token that starts none of them.
    if (!recursion_guard_(b, l, "column_definition_2_0_3_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2_0_3_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // collate_clause?
  private static boolean column_definition_2_0_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0_3_2")) return false;
    // COLLATE may follow the constraints of this branch, e.g. NOT NULL COLLATE c.
    collate_clause(b, l + 1);
    return true;
  }

  // column_foreign_key_definition
  //   ::= <constraint> HSQL_FOREIGN HSQL_KEY foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits once FOREIGN is read and reports a missing KEY instead of
    // failing. The rule pin follows, so a missing REFERENCES clause is reported rather than
    // backtracked.
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_FOREIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_FOREIGN, HSQL_KEY);
    p = r; // pin = 2
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_not_null_constraint_definition
  //   ::= <constraint> HSQL_NOT HSQL_NULL
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits after NOT. NOT followed by anything but NULL still yields
    // this node, with NULL reported missing. CONSTRAINT c without NOT fails and rolls back.
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_NOT, HSQL_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_nullable_constraint_definition
  //   ::= <constraint> HSQL_NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    // No pin: CONSTRAINT c without a following NULL rolls back entirely, so column_constraint can
    // go on to try the not-null form.
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HSQL_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_primary_key_definition
  //   ::= <constraint> HSQL_PRIMARY HSQL_KEY
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    // Same structure as the foreign key column form. Once PRIMARY is read, KEY is required and
    // reported if missing; there is no column list at column level.
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, HSQL_PRIMARY, HSQL_KEY);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // common_sequence_generator_option
  //   ::= (HSQL_START HSQL_WITH number_literal)|(HSQL_INCREMENT HSQL_BY number_literal)|(HSQL_MAXVALUE number_literal|(HSQL_NO HSQL_MAXVALUE))|(common_sequence_generator_option_3_0|(HSQL_NO HSQL_MINVALUE))|common_sequence_generator_option_4
  public static boolean common_sequence_generator_option(PsiBuilder b, int l) {
    // Five alternatives, each in its own section; the label names this node in errors when none
    // matches. Example: INCREMENT BY 2 fails START WITH on its first token and matches alternative
    // 1.
    if (!recursion_guard_(b, l, "common_sequence_generator_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COMMON_SEQUENCE_GENERATOR_OPTION, "<common sequence generator option>");
    r = common_sequence_generator_option_0(b, l + 1);
    if (!r) r = common_sequence_generator_option_1(b, l + 1);
    if (!r) r = common_sequence_generator_option_2(b, l + 1);
    if (!r) r = common_sequence_generator_option_3(b, l + 1);
    if (!r) r = common_sequence_generator_option_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // HSQL_START HSQL_WITH number_literal
  private static boolean common_sequence_generator_option_0(PsiBuilder b, int l) {
    // START and WITH are both required, since pin 0 never commits, and a number must follow.
    // Otherwise the section gives everything back.
    if (!recursion_guard_(b, l, "common_sequence_generator_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HSQL_START, HSQL_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_INCREMENT HSQL_BY number_literal
  private static boolean common_sequence_generator_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, HSQL_INCREMENT, HSQL_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_MAXVALUE number_literal|(HSQL_NO HSQL_MAXVALUE)
  private static boolean common_sequence_generator_option_2(PsiBuilder b, int l) {
    // MAXVALUE with a number is tried first, then NO MAXVALUE. parseTokens rolls back a NO that is
    // not followed by MAXVALUE, so NO MINVALUE and NO CYCLE reach their own alternatives intact.
    if (!recursion_guard_(b, l, "common_sequence_generator_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = common_sequence_generator_option_2_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, HSQL_NO, HSQL_MAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_MAXVALUE number_literal
  private static boolean common_sequence_generator_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_sequence_generator_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // common_sequence_generator_option_3_0|(HSQL_NO HSQL_MINVALUE)
  private static boolean common_sequence_generator_option_3(PsiBuilder b, int l) {
    // Mirrors the MAXVALUE alternative: MINVALUE with a number, or NO MINVALUE. parseTokens again
    // protects a NO that belongs to NO CYCLE.
    if (!recursion_guard_(b, l, "common_sequence_generator_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = common_sequence_generator_option_3_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, HSQL_NO, HSQL_MINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

	/* ********************************************************** */
	// MINVALUE <numeric literal>
	private static boolean common_sequence_generator_option_3_0(PsiBuilder b, int l)
	{
		// MINVALUE alone is undone by this section when no number follows.
		if(!recursion_guard_(b, l, "common_sequence_generator_option_3_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_MINVALUE);
		r = r && parseNumber(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CYCLE | NO CYCLE
	private static boolean common_sequence_generator_option_4(PsiBuilder b, int l)
	{
		// Accepts CYCLE alone or NO CYCLE. The NO form uses parseTokens, so a stray NO is left
		// unconsumed for the caller.
		if(!recursion_guard_(b, l, "common_sequence_generator_option_4")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_CYCLE);
		if(!r) r = parseTokens(b, 0, HSQL_NO, HSQL_CYCLE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// [constraint_check_time [NOT] DEFERRABLE [constraint_check_time]]
	static boolean constraint_characteristic_clause(PsiBuilder b, int l)
	{
		// Always returns true, so every caller treats the characteristic as optional whether or
		// not it matched. When present, it must start with INITIALLY. Example: INITIALLY DEFERRED
		// NOT DEFERRABLE INITIALLY IMMEDIATE uses every part.
		if(!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
		constraint_characteristic_clause_0(b, l + 1);
		return true;
	}
	/**
	 * The full sequence runs in one section. If DEFERRABLE is missing after the check time, the
	 * INITIALLY part is undone too and nothing is consumed.
	 */
	private static boolean constraint_characteristic_clause_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = constraint_check_time(b, l + 1);
		r = r && constraint_characteristic_clause_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	/**
	 * NOT is optional, DEFERRABLE is required, and a second check time is optional.
	 */
	private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = constraint_characteristic_clause_0_1_0(b, l + 1);
		r = r && consumeToken(b, HSQL_DEFERRABLE);
		r = r && constraint_characteristic_clause_0_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	/**
	 * Because NOT is optional, both DEFERRABLE and NOT DEFERRABLE are accepted.
	 */
	private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
		consumeToken(b, HSQL_NOT);
		return true;
	}
	/**
	 * The trailing check time is optional, and its result is ignored.
	 */
	private static boolean constraint_characteristic_clause_0_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_2")) return false;
		constraint_check_time(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// INITIALLY (DEFERRED | IMMEDIATE)
	static boolean constraint_check_time(PsiBuilder b, int l)
	{
		// INITIALLY must be followed by DEFERRED or IMMEDIATE. Otherwise the section rolls
		// INITIALLY back.
		if(!recursion_guard_(b, l, "constraint_check_time")) return false;
		if(!nextTokenIs(b, HSQL_INITIALLY)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_INITIALLY);
		r = r && constraint_check_time_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}
	/**
	 * DEFERRED is tried before IMMEDIATE, and exactly one of them is required.
	 */
	private static boolean constraint_check_time_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_check_time_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, HSQL_DEFERRED);
		if(!r) r = consumeToken(b, HSQL_IMMEDIATE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// [CONSTRAINT constraint_name_condition constraint_reference]
	static boolean constraint_name(PsiBuilder b, int l)
	{
		// Always returns true, so the name prefix is optional for every constraint rule that calls
		// it.
		if(!recursion_guard_(b, l, "constraint_name")) return false;
		constraint_name_0(b, l + 1);
		return true;
	}
	/**
	 * Pinned on CONSTRAINT. If the name is then missing or blocked by the lookahead, the prefix
	 * still counts as present, errors are reported, and the calling rule goes on to its keyword.
	 * Example: CONSTRAINT pk PRIMARY KEY (id) consumes CONSTRAINT and pk here.
	 */
	private static boolean constraint_name_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_name_0")) return false;
		Marker m = enter_section_(b, l, _NONE_);
		boolean r, p;
		r = consumeToken(b, HSQL_CONSTRAINT);
		p = r;
		// The lookahead runs before the reference, so a body keyword right after CONSTRAINT is
		// never consumed as a name. r turns false in that case, but the pinned prefix is still
		// kept.
		r = r && constraint_name_condition(b, l + 1);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	/* ********************************************************** */
	// !(constraint_name_condition_0)
	static boolean constraint_name_condition(PsiBuilder b, int l)
	{
		// A negative lookahead via _NOT_: it succeeds only when the next token is none of the
		// constraint-body keywords, and it never consumes anything. This keeps CHECK in CONSTRAINT
		// CHECK (...) from being read as the constraint's name.
		if(!recursion_guard_(b, l, "constraint_name_condition")) return false;
		Marker m = enter_section_(b, l, _NOT_);
		boolean r;
		r = !constraint_name_condition_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}
	/**
	 * consumeTokenFast skips the expected-token bookkeeping that consumeToken records. Any token
	 * it consumes is given back when the enclosing lookahead rewinds.
	 */
	private static boolean constraint_name_condition_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokenFast(b, HSQL_CHECK);
		if(!r) r = consumeTokenFast(b, HSQL_FOREIGN);
		if(!r) r = consumeTokenFast(b, HSQL_NOT);
		if(!r) r = consumeTokenFast(b, HSQL_NULL);
		if(!r) r = consumeTokenFast(b, HSQL_PRIMARY);
		if(!r) r = consumeTokenFast(b, HSQL_UNIQUE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CREATE ALIAS function_reference FOR string
	public static boolean create_alias_statement(PsiBuilder b, int l)
	{
		// The pin comes after the function reference. CREATE ALIAS alone fails and rolls back,
		// while CREATE ALIAS f commits and reports a missing FOR or string.
		if(!recursion_guard_(b, l, "create_alias_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_ALIAS_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_ALIAS);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_FOR));
		r = p && parseString(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	/* ********************************************************** */
	// CREATE ASSERTION assertion_reference check_clause constraint_characteristic_clause?
	public static boolean create_assertion_statement(PsiBuilder b, int l)
	{
		// CREATE ASSERTION plus a name is the commit point. check_clause follows, and the
		// characteristic clause is optional.
		if(!recursion_guard_(b, l, "create_assertion_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_ASSERTION_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_ASSERTION);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ASSERTION_REFERENCE);
		p = r;
		r = r && report_error_(b, check_clause(b, l + 1));
		r = p && create_assertion_statement_4(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// constraint_characteristic_clause?
	private static boolean create_assertion_statement_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_assertion_statement_4")) return false;
		constraint_characteristic_clause(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// CREATE CAST '(' type AS type ')' WITH specific_ref_clause [ AS ASSIGNMENT]
	public static boolean create_cast_statement(PsiBuilder b, int l)
	{
		// This rule uses the simple section form and no pin. Every part from CREATE CAST to the
		// specific routine clause must match, or the builder returns to CREATE and
		// create_statement tries the remaining variants. The node type is assigned only on
		// success.
		if(!recursion_guard_(b, l, "create_cast_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_CAST);
		r = r && consumeToken(b, HSQL_LEFT_PAREN);
		r = r && type_element(b, l + 1);
		r = r && consumeToken(b, HSQL_AS);
		r = r && type_element(b, l + 1);
		r = r && consumeToken(b, HSQL_RIGHT_PAREN);
		r = r && consumeToken(b, HSQL_WITH);
		r = r && specific_ref_clause(b, l + 1);
		// An optional AS ASSIGNMENT ends the statement, and its result is ignored.
		r = r && create_cast_statement_9(b, l + 1);
		exit_section_(b, m, HSQL_CREATE_CAST_STATEMENT, r);
		return r;
	}
	// [ AS ASSIGNMENT]
	private static boolean create_cast_statement_9(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_cast_statement_9")) return false;
		create_cast_statement_9_0(b, l + 1);
		return true;
	}
	private static boolean create_cast_statement_9_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_cast_statement_9_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, HSQL_AS, HSQL_ASSIGNMENT);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CREATE CHARACTER SET charset_reference [ AS ] GET character_set_specification collate_clause?
	public static boolean create_charset_statement(PsiBuilder b, int l)
	{
		// Pinned after CREATE CHARACTER SET and the name. The optional AS, then GET, a string
		// specification and an optional COLLATE clause follow, each reported if missing.
		if(!recursion_guard_(b, l, "create_charset_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_CHARSET_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_CHARACTER, HSQL_SET);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
		p = r;
		r = r && report_error_(b, create_charset_statement_4(b, l + 1));
		r = p && report_error_(b, consumeToken(b, HSQL_GET)) && r;
		r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
		r = p && create_charset_statement_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [ AS ]
	private static boolean create_charset_statement_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_charset_statement_4")) return false;
		consumeToken(b, HSQL_AS);
		return true;
	}
	// collate_clause?
	private static boolean create_charset_statement_7(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_charset_statement_7")) return false;
		collate_clause(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// CREATE COLLATION collation_reference FOR character_set_specification FROM collation_reference [NO PAD | PAD SPACE]
	public static boolean create_collation_statement(PsiBuilder b, int l)
	{
		// The new collation and its source are both SQL_COLLATION_REFERENCE, while the character
		// set is a string given through character_set_specification. The pad option at the end is
		// optional.
		if(!recursion_guard_(b, l, "create_collation_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_COLLATION_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_COLLATION);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_FOR));
		r = p && report_error_(b, character_set_specification(b, l + 1)) && r;
		r = p && report_error_(b, consumeToken(b, HSQL_FROM)) && r;
		r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE)) && r;
		r = p && create_collation_statement_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [NO PAD | PAD SPACE]
	private static boolean create_collation_statement_7(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_collation_statement_7")) return false;
		create_collation_statement_7_0(b, l + 1);
		return true;
	}
	private static boolean create_collation_statement_7_0(PsiBuilder b, int l)
	{
		// NO PAD and PAD SPACE both use parseTokens, so a partial NO or PAD is undone and the
		// statement ends before it.
		if(!recursion_guard_(b, l, "create_collation_statement_7_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = parseTokens(b, 0, HSQL_NO, HSQL_PAD);
		if(!r) r = parseTokens(b, 0, HSQL_PAD, HSQL_SPACE);
		exit_section_(b, m, null, r);
		return r;
	}
	/* ********************************************************** */
	// CREATE DOMAIN domain_reference [ AS ] type default_clause? domain_constraint_definition
	public static boolean create_domain_statement(PsiBuilder b, int l)
	{
		// After the name come an optional AS, a type, an optional DEFAULT, and then a constraint.
		// The constraint is the last conjunction and has no report_error_ wrapper, so a missing
		// CHECK shows up through exit_section_ on the pinned node.
		if(!recursion_guard_(b, l, "create_domain_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_DOMAIN_STATEMENT, null);
		boolean r, p;
		r = consumeTokens(b, 0, HSQL_CREATE, HSQL_DOMAIN);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
		p = r;
		r = r && report_error_(b, create_domain_statement_3(b, l + 1));
		r = p && report_error_(b, type_element(b, l + 1)) && r;
		r = p && report_error_(b, create_domain_statement_5(b, l + 1)) && r;
		r = p && domain_constraint_definition(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [ AS ]
	private static boolean create_domain_statement_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_domain_statement_3")) return false;
		consumeToken(b, HSQL_AS);
		return true;
	}
	// default_clause?
	private static boolean create_domain_statement_5(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_domain_statement_5")) return false;
		default_clause(b, l + 1);
		return true;
	}
	/* ********************************************************** */
	// CREATE [UNIQUE] INDEX index_reference ON table_index_column_list
	public static boolean create_index_statement(PsiBuilder b, int l)
	{
		// CREATE, the optional UNIQUE and INDEX are consumed one by one before the pin. CREATE
		// TABLE therefore fails here at INDEX and is rolled back for later variants.
		if(!recursion_guard_(b, l, "create_index_statement")) return false;
		if(!nextTokenIs(b, HSQL_CREATE)) return false;
		Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_INDEX_STATEMENT, null);
		boolean r, p;
		r = consumeToken(b, HSQL_CREATE);
		r = r && create_index_statement_1(b, l + 1);
		r = r && consumeToken(b, HSQL_INDEX);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_ON));
		// The part after ON is parsed by table_index_column_list in HsqlGeneratedParser.
		r = p && HsqlGeneratedParser.table_index_column_list(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}
	// [UNIQUE]
	private static boolean create_index_statement_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "create_index_statement_1")) return false;
		consumeToken(b, HSQL_UNIQUE);
		return true;
	}


  // HSQL-CREATE-ROLE-STATEMENT
  public static boolean create_role_statement(PsiBuilder b, int l) {
    /* CREATE ROLE role reference */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_role_statement")) return false;
    // All-or-nothing, like create_cast_statement: there is no pin, the node type is given to
    // exit_section_, and CREATE ROLE without a reference is undone.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    // The pin is set after the schema name. CREATE SCHEMA s commits, and the optional
    // AUTHORIZATION clause and schema body follow.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_SCHEMA_STATEMENT,
        null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_SCHEMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    boolean p = r; // pin = 3
    // Both tails are optional wrappers that return true, so the statement succeeds after the
    // schema name alone. report_error_ on a true value adds nothing.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_schema_statement_3(b, l + 1));
    r = p && create_schema_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTHORIZATION user
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_body
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_4")) return false;
    // Lets a schema definition carry CREATE and GRANT statements inline, e.g. CREATE SCHEMA s
    // AUTHORIZATION u CREATE TABLE t (a INT). The result is ignored, so the body is optional.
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
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_SEQUENCE_STATEMENT,
        null);
    // With pin 0, both CREATE and SEQUENCE are needed before the name is read, so other CREATE
    // forms roll back here.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_SEQUENCE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    boolean p = r; // pin = 3
    // create_sequence_statement_3 always returns true, so CREATE SEQUENCE s alone is complete.
    r = r && create_sequence_statement_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (sequence-generator-option-clause)*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    // Reads any number of options in any order, e.g. AS INTEGER START WITH 1 INCREMENT BY 1. The
    // loop stops at the first token that no option accepts.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!sequence_generator_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // HSQL-CREATE-STATEMENT
  public static boolean create_statement(PsiBuilder b, int l) {
    /* CREATE type_of_create */
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    // Variants are tried in order. Each one checks its keywords before pinning, so only the
    // variant that matches keeps tokens. create_index_statement allows UNIQUE between CREATE and
    // INDEX, and create_table_statement accepts several modifier keywords before TABLE; both still
    // fail cleanly on other inputs.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HsqlTypes.HSQL_CREATE_STATEMENT, null);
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
    // Procedures and functions come last and are parsed by HsqlPlParsing.
    if (!r) r = HsqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.create_function_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ ( column_alias_list ) ]
  //  AS subquery_expression
  //  [ WITH [ NO ] DATA ]
  static boolean create_table_as_subquery(PsiBuilder b, int l) {
    // The fast test admits an opening parenthesis or AS, because the alias list is optional. There
    // is no pin: if no AS follows the parenthesis, as in (a INT, b INT), the whole attempt is
    // undone and create_table_statement_2 retries the input as table_element_list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_LEFT_PAREN, HsqlTypes.HSQL_AS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = create_table_as_subquery_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    // The query after AS is parsed by HsqlDmlParsing.query_expression.
    r = r && HsqlDmlParsing.query_expression(b, l + 1);
    r = r && create_table_as_subquery_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ( column_alias_list ) ]
  private static boolean create_table_as_subquery_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_0")) return false;
    // The alias list is optional; when it is absent, the rule starts directly at AS.
    column_alias_list(b, l + 1);
    return true;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean create_table_as_subquery_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_3")) return false;
    create_table_as_subquery_3_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean create_table_as_subquery_3_0(PsiBuilder b, int l) {
    // WITH [NO] DATA must be complete. WITH without DATA rolls back here, and the optional wrapper
    // ignores the failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_subquery_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_WITH);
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
    // Pinned on LIKE. A table reference follows, then any number of INCLUDING or EXCLUDING
    // options, e.g. LIKE t INCLUDING DEFAULTS EXCLUDING IDENTITY.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LIKE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
        HsqlTypes.HSQL_CREATE_TABLE_LIKE_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LIKE);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b,
        SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The option list may be empty, so LIKE t alone is a complete clause.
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
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_table_like_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ( INCLUDING | EXCLUDING ) ( IDENTITY | DEFAULTS | GENERATED )
  private static boolean create_table_like_clause_2_0(PsiBuilder b, int l) {
    // Both words of an option are required. A lone INCLUDING is undone, and the loop in
    // create_table_like_clause_2 stops there.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_CREATE_TABLE_STATEMENT,
        null);
    // The leading keywords come from create_table_statement_0. The pin is set after the table
    // name, so CREATE VIEW or CREATE INDEX fail before it and are left for other variants.
    boolean r = create_table_statement_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean p = r; // pin = 2
    // The body tries the subquery form first and then the column list. The ON COMMIT option that
    // follows is optional.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_table_statement_2(b, l + 1));
    r = p && create_table_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE
  //  | CREATE [ MEMORY | CACHED | ( GLOBAL | LOCAL ) TEMPORARY ] [ TEXT ] TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    // parseTokens handles plain CREATE TABLE and undoes itself on failure, leaving CREATE for the
    // longer form. Example: CREATE GLOBAL TEMPORARY TABLE fails the first try at GLOBAL and then
    // matches the second form with the modifiers GLOBAL TEMPORARY.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    r = r && create_table_statement_0_1_1(b, l + 1);
    r = r && create_table_statement_0_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ MEMORY | CACHED | ( GLOBAL | LOCAL ) TEMPORARY ]
  private static boolean create_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1")) return false;
    // The storage modifier is optional, and at most one of MEMORY, CACHED or GLOBAL/LOCAL
    // TEMPORARY appears.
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
    // TEMPORARY is required after GLOBAL or LOCAL. A lone GLOBAL is undone, and TABLE is then
    // expected at that position.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    // TEXT is optional and may follow a storage modifier, e.g. CREATE CACHED TEXT TABLE.
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TEXT);
    return true;
  }

  // create_table_as_subquery | table_element_list
  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    // create_table_as_subquery goes first. It rolls back completely on failure, so the table
    // element list sees the same opening parenthesis.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = create_table_as_subquery(b, l + 1);
    if (!r) r = table_element_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_option_clause
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    // The ON COMMIT option is optional; table_option_clause fails fast unless ON follows.
    table_option_clause(b, l + 1);
    return true;
  }

  // HSQL-CREATE-TRANSLATION-STATEMENT
  public static boolean create_translation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_translation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CREATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_,
        HsqlTypes.HSQL_CREATE_TRANSLATION_STATEMENT, null);
    // Pinned after CREATE TRANSLATION and the name. Then come FOR with a string, TO with a string,
    // FROM, and either a SPECIFIC routine clause or another translation reference.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_TRANSLATION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    boolean p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FOR));
    r = p && SqlGeneratedParserUtil.report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, character_set_specification(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FROM)) && r;
    r = p && create_translation_statement_8(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // specific_ref_clause | translation_reference
  private static boolean create_translation_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_translation_statement_8")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // specific_ref_clause fails fast unless SPECIFIC is next, so the reference alternative gets
    // untouched input.
    boolean r = specific_ref_clause(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // create_trigger_statement
  //   : HSQL_CREATE HSQL_TRIGGER trigger_reference ( HSQL_BEFORE | HSQL_AFTER | HSQL_INSTEAD HSQL_OF ) ( HSQL_INSERT | HSQL_DELETE | HSQL_UPDATE (
  //   HSQL_OF column_list )? ) trigger_on_clause trigger_before_clause? trigger_referencing_clause? ( HSQL_FOR HSQL_EACH ( HSQL_ROW | HSQL_STATEMENT_TOKEN
  //   ) )? triggered_when_clause? trigger_body_statement
  //   ;
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    // Pinned after the trigger name. Example: CREATE TRIGGER t AFTER INSERT ON tab FOR EACH ROW
    // CALL 'x' reads the timing, the event and the ON clause; skips the optional BEFORE,
    // REFERENCING and WHEN parts; and reads FOR EACH ROW and the body.
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    p = r; // pin = 3
    // report_error_ wraps each middle part, so a gap is reported where it occurs. The following
    // parts still run because p leads each conjunction.
    r = r && report_error_(b, create_trigger_statement_3(b, l + 1));
    r = p && report_error_(b, create_trigger_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, trigger_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && trigger_body_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * BEFORE and AFTER are single tokens. INSTEAD OF uses parseTokens, so an INSTEAD without OF is
   * given back.
   */
  private static boolean create_trigger_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_BEFORE);
    if (!r) r = consumeToken(b, HSQL_AFTER);
    if (!r) r = parseTokens(b, 0, HSQL_INSTEAD, HSQL_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INSERT or DELETE are single tokens; UPDATE may carry a column list.
   */
  private static boolean create_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    if (!r) r = create_trigger_statement_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * UPDATE may be followed by OF and a column list; the optional wrapper makes plain UPDATE valid.
   */
  private static boolean create_trigger_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_UPDATE);
    r = r && create_trigger_statement_4_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_2_1")) return false;
    create_trigger_statement_4_2_1_0(b, l + 1);
    return true;
  }

  // HSQL_OF column_list
  private static boolean create_trigger_statement_4_2_1_0(PsiBuilder b, int l) {
    // OF is followed by column_list from HsqlGeneratedParser. An OF without a list is undone, and
    // UPDATE alone still counts.
    if (!recursion_guard_(b, l, "create_trigger_statement_4_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_OF);
    r = r && HsqlGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_before_clause?
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    trigger_before_clause(b, l + 1);
    return true;
  }

  // trigger_referencing_clause?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    trigger_referencing_clause(b, l + 1);
    return true;
  }

  // ( HSQL_FOR HSQL_EACH ( HSQL_ROW | HSQL_STATEMENT_TOKEN ) )?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    // FOR EACH is optional, and its result is ignored.
    if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // HSQL_FOR HSQL_EACH ( HSQL_ROW | HSQL_STATEMENT_TOKEN )
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    // FOR EACH must be followed by ROW or HSQL_STATEMENT_TOKEN. Otherwise the section gives back
    // all three tokens.
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, HSQL_FOR, HSQL_EACH);
    r = r && create_trigger_statement_8_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_ROW | HSQL_STATEMENT_TOKEN
  private static boolean create_trigger_statement_8_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ROW);
    if (!r) r = consumeToken(b, HSQL_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // triggered_when_clause?
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    // The WHEN condition is optional and comes after FOR EACH.
    triggered_when_clause(b, l + 1);
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // DDL statements

  // create_type_statement
  //   : HSQL_CREATE HSQL_TYPE type_reference HSQL_AS type_element
  //   ;
  public static boolean create_type_statement(PsiBuilder b, int l) {
    // Pinned after CREATE TYPE and the name. AS and a full type_element follow, e.g. CREATE TYPE
    // money AS DECIMAL(10, 2).
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_TYPE_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, HSQL_AS));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_user_statement
  //   : HSQL_CREATE HSQL_USER user_reference HSQL_PASSWORD string HSQL_ADMIN?
  //   ;
  public static boolean create_user_statement(PsiBuilder b, int l) {
    // Pinned after CREATE USER and the name, which is parsed as SQL_USER_REFERENCE. PASSWORD and a
    // string follow, and ADMIN is optional.
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_USER_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, HSQL_PASSWORD));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ADMIN?
  private static boolean create_user_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
    consumeToken(b, HSQL_ADMIN);
    return true;
  }

  // create_view_statement
  //   : HSQL_CREATE HSQL_VIEW table_reference column_alias_list? HSQL_AS query_expression
  //   ;
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // Pinned after CREATE VIEW and the name. An optional column alias list comes next, then AS and
    // the query.
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_VIEW_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_VIEW);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 3
    r = r && report_error_(b, create_view_statement_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_AS)) && r;
    // The query after AS is parsed by HsqlDmlParsing.query_expression.
    r = p && HsqlDmlParsing.query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  /**
   * The entry point for DDL. Each branch fails at once on a wrong first keyword. The label "<ddl
   * statement>" is reported when none matches, and _COLLAPSE_ may merge this node with the single
   * statement node beneath it.
   */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*--------------------------------------------------define---------------------------------------------------------*/

  // default_clause
  //   : HSQL_DEFAULT value_expression
  //   ;
  public static boolean default_clause(PsiBuilder b, int l) {
    // Produces an HSQL_DEFAULT_CONSTRAINT_DEFINITION node. It is pinned on DEFAULT, so a missing
    // expression is reported rather than backtracked.
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, HSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = consumeToken(b, HSQL_DEFAULT);
    p = r; // pin = 1
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // domain_constraint_definition
  //   : check_constraint_definition
  //   ;
  static boolean domain_constraint_definition(PsiBuilder b, int l) {
    // Only check constraints are allowed for domains, and no node of its own is added.
    return check_constraint_definition(b, l + 1);
  }

  /*--------------------------------------------------drop---------------------------------------------------------*/

  // drop_assertion_statement
  //   : HSQL_DROP HSQL_ASSERTION assertion_reference drop_behavior
  //   ;
  public static boolean drop_assertion_statement(PsiBuilder b, int l) {
    // Pinned after DROP ASSERTION. The name is reported if missing, and RESTRICT or CASCADE is
    // optional.
    if (!recursion_guard_(b, l, "drop_assertion_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_ASSERTION_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_ASSERTION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ASSERTION_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_behavior
  //   : ( HSQL_RESTRICT | HSQL_CASCADE )?
  //   ;
  static boolean drop_behavior(PsiBuilder b, int l) {
    // Always returns true, so RESTRICT or CASCADE is optional for every DROP form that calls it.
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    drop_behavior_0(b, l + 1);
    return true;
  }

  // HSQL_RESTRICT | HSQL_CASCADE
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_RESTRICT);
    if (!r) r = consumeToken(b, HSQL_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // drop_cast_statement
  //   : HSQL_DROP HSQL_CAST HSQL_LEFT_PAREN type_element HSQL_AS type_element HSQL_RIGHT_PAREN drop_behavior
  //   ;
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    // Pinned after DROP CAST, unlike create_cast_statement. Each part of (type AS type) is
    // reported if missing, and parsing continues to the drop behavior.
    if (!recursion_guard_(b, l, "drop_cast_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_CAST_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_CAST);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN)) && r;
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_character_set_statement
  //   : HSQL_DROP HSQL_CHARACTER HSQL_SET character_set_reference
  //   ;
  public static boolean drop_character_set_statement(PsiBuilder b, int l) {
    // With three tokens and pin 2, consumeTokens commits once DROP CHARACTER has matched: a
    // missing SET is reported and the call returns true. The rule's own pin then keeps the node.
    if (!recursion_guard_(b, l, "drop_character_set_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_CHARACTER_SET_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_CHARACTER, HSQL_SET);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_collation_statement
  //   : HSQL_DROP HSQL_COLLATION collation_reference drop_behavior
  //   ;
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    // Pinned after DROP COLLATION; the collation name and an optional drop behavior follow.
    if (!recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_COLLATION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLLATION_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_domain_statement
  //   : HSQL_DROP HSQL_DOMAIN domain_reference drop_behavior
  //   ;
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    // Pinned after DROP DOMAIN; the domain name and an optional drop behavior follow.
    if (!recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_DOMAIN);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_DOMAIN_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These Parser objects pass the reference kind into if_exists_with_ref, so one helper serves
   * indexes, schemas, sequences, tables and views. Each one adds one to the level it receives.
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
   * Views reuse the table reference parser, so a dropped view name is a SQL_TABLE_REFERENCE, the
   * same kind create_view_statement uses for the view name.
   */
  final static GeneratedParserUtilBase.Parser view_ref_parser_ = table_ref_parser_;
  /* ********************************************************** */
  // <drop index statement>
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    // Pinned after DROP INDEX. The name may be preceded or followed by IF EXISTS, and no drop
    // behavior is read.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_INDEX_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_INDEX);
    p_ = r_;
    // if_exists_with_ref is not wrapped in report_error_ and is the last part, so a missing name
    // surfaces through exit_section_ on the pinned node.
    r_ = r_ && if_exists_with_ref(b, l + 1, index_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP ROLE <role reference>
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    // Pinned after DROP ROLE; the role name is the last part.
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
    // DROP is consumed alone, and the pin comes only after [SPECIFIC] ROUTINE, so the other DROP
    // variants roll back cleanly.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_ROUTINE_STATEMENT, null);
    boolean r_, p_;
    r_ = consumeToken(b, HSQL_DROP);
    r_ = r_ && drop_routine_statement_1(b, l + 1);
    p_ = r_;
    r_ = r_ && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE));
    r_ = p_ && drop_behavior(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // SPECIFIC? ROUTINE
  private static boolean drop_routine_statement_1(PsiBuilder b, int l) {
    // Accepts SPECIFIC ROUTINE or ROUTINE. A lone SPECIFIC is undone by this section.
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
    consumeToken(b, HSQL_SPECIFIC);
    return true;
  }

  /* ********************************************************** */
  // SQL_DROP SCHEMA <if exists> <schema reference> <drop behavior>
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    // Example: DROP SCHEMA IF EXISTS s CASCADE; the IF EXISTS may also follow the name.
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
    // Same shape as the schema form: IF EXISTS before or after the sequence name, then an optional
    // drop behavior.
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
    // Variants are tried in order, and each one checks its second keyword before pinning. DROP
    // ROUTINE and DROP SPECIFIC ROUTINE reach drop_routine_statement only after the earlier forms
    // have rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HSQL_DROP_STATEMENT, null);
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
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // SQL_DROP SQL_TABLE <if exists opt> <table reference> <drop behavior>
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // Example: DROP TABLE IF EXISTS t CASCADE and DROP TABLE t IF EXISTS RESTRICT are both
    // accepted.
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
  // SQL_DROP SQL_TRANSLATION <translation reference>
  public static boolean drop_translation_statement(PsiBuilder b, int l) {
    // No IF EXISTS and no drop behavior; the reference is the last part.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_translation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_DROP_TRANSLATION_STATEMENT, null);
    boolean r_;
    boolean p_;
    r_ = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TRANSLATION);
    p_ = r_;
    r_ = r_ && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // SQL_DROP SQL_TRIGGER <trigger reference>
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    // Pinned after DROP TRIGGER; only the trigger name follows.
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
    // Pinned after DROP USER; the name is parsed as a role reference.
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
    // Pinned after DROP VIEW. The name goes through view_ref_parser_ with an optional IF EXISTS,
    // then an optional drop behavior.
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
    // The fast test admits CONSTRAINT or FOREIGN, and the pin is set after FOREIGN KEY. Example:
    // FOREIGN KEY (a) REFERENCES p (id) MATCH FULL ON DELETE CASCADE ON UPDATE NO ACTION fills
    // every part.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_FOREIGN)) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HSQL_FOREIGN_KEY_DEFINITION, "<constraint>");
    r_ = constraint_name(b, l + 1);
    r_ = r_ && SqlGeneratedParserUtil.consumeTokens(b, 1, HSQL_FOREIGN, HSQL_KEY);
    p_ = r_;
    // From the pin onward, each part is reported if missing and the next still runs, down to the
    // optional MATCH, ON and characteristic clauses.
    r_ = r_ && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r_ = p_ && report_error_(b, HsqlGeneratedParser.column_list(b, l + 1)) && r_;
    r_ = p_ && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN)) && r_;
    r_ = p_ && report_error_(b, foreign_key_references_clause(b, l + 1)) && r_;
    r_ = p_ && report_error_(b, foreign_key_definition_7(b, l + 1)) && r_;
    r_ = p_ && report_error_(b, foreign_key_definition_8(b, l + 1)) && r_;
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
    // The pair of ON clauses is optional as a whole: the inner sequence needs at least one, and
    // this wrapper ignores its result.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_8")) return false;
    foreign_key_definition_8_0(b, l + 1);
    return true;
  }

  // action_rule_option?action_rule_option?
  private static boolean foreign_key_definition_8_0(PsiBuilder b, int l) {
    // Within this sequence the first action rule is required and the second optional, so zero, one
    // or two ON clauses are accepted, with UPDATE and DELETE in either order.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_8_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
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
    // Pinned on REFERENCES. The referenced table and its optional columns are parsed by
    // HsqlGeneratedParser.table_opt_column_list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_REFERENCES)) return false;
    boolean r_;
    boolean p_;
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
    // Pinned on GENERATED, after which ALWAYS or BY DEFAULT, AS and one of three sources are each
    // reported if missing. Example: GENERATED BY DEFAULT AS IDENTITY (START WITH 1) takes the
    // identity branch with one option.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generated_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_GENERATED)) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r_ = consumeToken(b, HSQL_GENERATED);
    p_ = r_;
    r_ = r_ && report_error_(b, generated_clause_1(b, l + 1));
    r_ = p_ && report_error_(b, consumeToken(b, HSQL_AS)) && r_;
    r_ = p_ && generated_clause_3(b, l + 1) && r_;
    SqlGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // SQL_ALWAYS | SQL_BY SQL_DEFAULT
  private static boolean generated_clause_1(PsiBuilder b, int l) {
    // BY DEFAULT uses parseTokens, so a BY without DEFAULT is undone.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generated_clause_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
    r_ = consumeToken(b, HSQL_ALWAYS);
    if (!r_) r_ = parseTokens(b, 0, HSQL_BY, HSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // one of the three alternatives that may follow SQL_AS
  private static boolean generated_clause_3(PsiBuilder b, int l) {
    // The three sources are IDENTITY, SEQUENCE with a name, or a parenthesised expression. Each
    // starts with a different token, so at most one applies.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "generated_clause_3")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = SqlGeneratedParserUtil.enter_section_(b);
    r_ = generated_clause_3_0(b, l + 1);
    if (!r_) r_ = generated_clause_3_1(b, l + 1);
    if (!r_) r_ = generated_clause_3_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }


  // IDENTITY [( common_sequence_generator_option* )]
  private static boolean generated_clause_3_0(final PsiBuilder b, final int l) {
    // IDENTITY, optionally followed by a parenthesised option list.
    if (!recursion_guard_(b, l, "generated_clause_3_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_IDENTITY);
    r = r && generated_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean generated_clause_3_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0_1")) return false;
    generated_clause_3_0_1_0(b, l + 1);
    return true;
  }

  /**
   * Parentheses around zero or more options. If the closing parenthesis is missing, the whole
   * parenthesis is undone and IDENTITY stands alone.
   */
  private static boolean generated_clause_3_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0_1_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && generated_clause_3_0_1_0_1(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Here the position is read at the top of each pass, before the option is parsed, which gives
   * the guard the same comparison the other loops make.
   */
  private static boolean generated_clause_3_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "generated_clause_3_0_1_0_1")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!common_sequence_generator_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "generated_clause_3_0_1_0_1", p)) break;
    }
    return true;
  }

  // SEQUENCE sequence_reference
  private static boolean generated_clause_3_1(final PsiBuilder b, final int l) {
    // SEQUENCE followed by the sequence name. Without the name, the section gives SEQUENCE back.
    if (!recursion_guard_(b, l, "generated_clause_3_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_SEQUENCE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( value_expression )
  private static boolean generated_clause_3_2(final PsiBuilder b, final int l) {
    // The parentheses around the expression are required; a missing closing parenthesis undoes the
    // branch.
    if (!recursion_guard_(b, l, "generated_clause_3_2")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference (, role_reference)*
  static boolean grant_role_list(final PsiBuilder b, final int l) {
    // Pinned on the first role, so a list that starts correctly is kept even if a later item is
    // broken.
    if (!recursion_guard_(b, l, "grant_role_list")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    final boolean p = r;
    r = r && grant_role_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Zero or more further roles; the guard ends the loop if an item consumed nothing.
   */
  private static boolean grant_role_list_1(final PsiBuilder b, final int g) {
    if (!recursion_guard_(b, g, "grant_role_list_1")) return false;
    int p;
    while (true) {
      p = current_position_(b);
      if (!grant_role_list_1_0(b, g + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_role_list_1", p)) break;
    }
    return true;
  }

  /**
   * Pinned on the comma, so a trailing comma still counts as an item and the missing role is
   * reported.
   */
  private static boolean grant_role_list_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_role_list_1_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_COMMA);
    final boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Two forms share the GRANT keyword, and each is unpinned, so a failed privilege form is undone
   * completely before the role form is tried. Example: GRANT r1, r2 TO u fails privilege_list at
   * r1 and then matches grant_statement_1. The node type is attached only on success.
   */
  public static boolean grant_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, HSQL_GRANT)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = grant_statement_0(b, l + 1);
    if (!r) r = grant_statement_1(b, l + 1);
    exit_section_(b, m, HSQL_GRANT_STATEMENT, r);
    return r;
  }

  // grant privilege_list grant_target_clause to role
  private static boolean grant_statement_0(final PsiBuilder b, final int l) {
    // GRANT, privileges, an ON target, TO and a role must all match in order, or the form is
    // undone.
    if (!recursion_guard_(b, l, "grant_statement_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_GRANT);
    r = r && privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    r = r && consumeToken(b, HSQL_TO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant role_list to role
  private static boolean grant_statement_1(final PsiBuilder b, final int l) {
    // Same GRANT prefix, but a role list instead of privileges and no ON clause.
    if (!recursion_guard_(b, l, "grant_statement_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_GRANT);
    r = r && grant_role_list(b, l + 1);
    r = r && consumeToken(b, HSQL_TO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * on table_reference
   * on class string
   */
  public static boolean grant_target_clause(final PsiBuilder b, final int l) {
    // Pinned on ON. The target is either a table or CLASS with a string, and its absence is
    // reported.
    if (!recursion_guard_(b, l, "grant_target_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_GRANT_TARGET_CLAUSE, null);
    r = consumeToken(b, HSQL_ON);
    final boolean p = r;
    r = r && grant_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_reference | class string
  private static boolean grant_target_clause_1(final PsiBuilder b, final int l) {
    // The table reference is tried first, and CLASS with a string is the fallback.
    if (!recursion_guard_(b, l, "grant_target_clause_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = grant_target_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // class string
  private static boolean grant_target_clause_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_CLASS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IF EXISTS
  public static boolean if_exists_clause(final PsiBuilder b, final int l) {
    // consumeTokens with pin 1 commits on IF. A following token other than EXISTS is reported, and
    // the clause still counts.
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, HSQL_IF)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_IF_EXISTS_CLAUSE, null);
    r = consumeTokens(b, 1, HSQL_IF, HSQL_EXISTS);
    final boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Accepts IF EXISTS before the name or after it, e.g. IF EXISTS t or t IF EXISTS. The first
   * alternative fails fast unless IF comes next, leaving the name for the second.
   */
  static boolean if_exists_with_ref(final PsiBuilder b, final int l, final GeneratedParserUtilBase.Parser parser) {
    if (!recursion_guard_(b, l, "if_exists_with_ref")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = if_exists_with_ref_0(b, l + 1, parser);
    if (!r) r = if_exists_with_ref_1(b, l + 1, parser);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * IF EXISTS first, then the name. if_exists_clause fails at once unless IF is next.
   */
  private static boolean if_exists_with_ref_0(final PsiBuilder b, final int l, final GeneratedParserUtilBase.Parser s) {
    if (!recursion_guard_(b, l, "if_exists_with_ref_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = if_exists_clause(b, l + 1);
    // s.parse receives l rather than l + 1 because each parser object adds one itself.
    r = r && s.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The name is required; the trailing IF EXISTS is optional.
   */
  private static boolean if_exists_with_ref_1(final PsiBuilder b, final int l, final GeneratedParserUtilBase.Parser s) {
    if (!recursion_guard_(b, l, "if_exists_with_ref_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = s.parse(b, l);
    r = r && if_exists_with_ref_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [if_exists]
  private static boolean if_exists_with_ref_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "if_exists_with_ref_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * initial schema schema_reference
   */
  public static boolean initial_schema_clause(final PsiBuilder b, final int l) {
    // consumeTokens with pin 1 commits on INITIAL and reports a missing SCHEMA; the schema
    // reference follows.
    if (!recursion_guard_(b, l, "initial_schema_clause")) return false;
    if (!nextTokenIs(b, HSQL_INITIAL)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HSQL_INITIAL_SCHEMA_CLAUSE, null);
    r = consumeTokens(b, 1, HSQL_INITIAL, HSQL_SCHEMA);
    final boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The SECOND(p[, s]) form is tried first, then the field form. time_field does not list SECOND,
   * so in the field form SECOND appears only after TO.
   */
  static boolean interval_qualifier(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = interval_qualifier_0(b, l + 1);
    if (!r) r = interval_qualifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SECOND(4,9)
  private static boolean interval_qualifier_0(final PsiBuilder b, final int l) {
    // Example: SECOND(4, 9) reads both numbers; SECOND(4) reads one, since the comma part is
    // optional.
    if (!recursion_guard_(b, l, "interval_qualifier_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_SECOND);
    r = r && consumeToken(b, HSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && interval_qualifier_0_3(b, l + 1);
    r = r && consumeToken(b, HSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The second number and its comma are optional, and the result is ignored.
   */
  private static boolean interval_qualifier_0_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_0_3")) return false;
    interval_qualifier_0_3_0(b, l + 1);
    return true;
  }

  private static boolean interval_qualifier_0_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_0_3_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR(4) [TO MONTH]
  private static boolean interval_qualifier_1(final PsiBuilder b, final int l) {
    // Example: YEAR(4) TO MONTH reads a field, a length and an end field; DAY TO SECOND(6) ends
    // with SECOND and its own length.
    if (!recursion_guard_(b, l, "interval_qualifier_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = time_field(b, l + 1);
    r = r && interval_qualifier_1_1(b, l + 1);
    r = r && interval_qualifier_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [length_definition]
  private static boolean interval_qualifier_1_1(final PsiBuilder b, final int l) {
    // A length may follow the leading field, e.g. YEAR(4).
    if (!recursion_guard_(b, l, "interval_qualifier_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // [TO (time_field|SECOND) [length_definition]]
  private static boolean interval_qualifier_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2")) return false;
    interval_qualifier_1_2_0(b, l + 1);
    return true;
  }

  // TO (time_field|SECOND) [length_definition]
  private static boolean interval_qualifier_1_2_0(final PsiBuilder b, final int l) {
    // TO without a following field is undone, and the qualifier ends before TO.
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HSQL_TO);
    r = r && interval_qualifier_1_2_0_1(b, l + 1);
    r = r && interval_qualifier_1_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // time_field|SECOND
  private static boolean interval_qualifier_1_2_0_1(final PsiBuilder b, final int l) {
    // SECOND is allowed as the end field even though time_field does not list it.
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_1")) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b);
    r = time_field(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // [length_definition]
  private static boolean interval_qualifier_1_2_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /**
   * A parenthesised number, pinned on the opening parenthesis; a missing number or closing
   * parenthesis is reported.
   */
  static boolean length_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    final boolean p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A parenthesised number with an optional suffix, pinned on the opening parenthesis. The suffix
   * is one of the letters K, M or G, in upper or lower case.
   */
  static boolean lob_length_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "lob_length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r = false;
    final PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_LEFT_PAREN);
    final boolean p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, lob_length_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional lob_length_definition_2_0
  private static boolean lob_length_definition_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "lob_length_definition_2")) return false;
    lob_length_definition_2_0(b, l + 1);
    return true;
  }

  /**
   * The recovery predicate for table_element, handed to exit_section_; it delegates to
   * comma_paren_semicolon_recover in HsqlGeneratedParser.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ =
    (b, l) -> HsqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  /**
   * Wraps schema_element so that schema_body can hand it to parseAsTree.
   */
  static final GeneratedParserUtilBase.Parser schema_element_parser_ =
    (b, l) -> HsqlDdlParsing.schema_element(b, l + 1);

  /**
   * consumeToken with a String argument compares token text rather than element type, which is how
   * these single letters are recognised.
   */
  private static boolean lob_length_definition_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_length_definition_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    // Pinned on MATCH, after which FULL, PARTIAL or SIMPLE is required and reported if absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_type_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_MATCH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_MATCH_TYPE_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_MATCH);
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
    // Pinned on PASSWORD, so a missing string is reported rather than backtracked.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_PASSWORD)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_PASSWORD_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_PASSWORD);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <constraint> PRIMARY KEY <left paren> column_list <right paren> constraint_characteristic_clause
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    // The fast test admits CONSTRAINT or PRIMARY, and the pin is set after PRIMARY KEY. The
    // parenthesised column list is parsed by HsqlGeneratedParser.column_list, and the
    // characteristic clause is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", HsqlTypes.HSQL_CONSTRAINT, HsqlTypes.HSQL_PRIMARY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_PRIMARY, HsqlTypes.HSQL_KEY);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, HsqlGeneratedParser.column_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN)) && r;
    r = p && constraint_characteristic_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (SELECT | DELETE | INSERT | UPDATE | ALL)
  static boolean privilege(PsiBuilder b, int l) {
    // No element type, but the label "<privilege>" is what errors name when none of the five
    // keywords appears.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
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
    // Pinned on the first privilege. Example: SELECT, INSERT reads two privileges, and a trailing
    // comma is reported by the pinned item rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = privilege(b, l + 1);
    p = r; // pin = 1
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
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "privilege_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // <comma> privilege
  private static boolean privilege_list_1_0(PsiBuilder b, int l) {
    // Pinned on the comma, so a missing privilege after it is reported and the loop moves on.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r; // pin = 1
    r = r && privilege(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits on RENAME and reports a missing TO; the identifier that
    // follows is the new name.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_RENAME)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_RENAME_TO_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_RENAME, HsqlTypes.HSQL_TO);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REVOKE privilege_list grant_target_clause FROM role_reference
  public static boolean revoke_statement(PsiBuilder b, int l) {
    // Pinned after REVOKE and the privilege list. The target, FROM and the role are each reported
    // if missing. Unlike GRANT, only the privilege form exists here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_REVOKE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_REVOKE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_REVOKE);
    r = r && privilege_list(b, l + 1);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, grant_target_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FROM)) && r;
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<left paren> <unsigned integer> (<comma> <unsigned integer>)? <right paren>)?
  static boolean scale_and_precision(PsiBuilder b, int l) {
    // Always returns true. DECIMAL alone is accepted, DECIMAL(10, 2) reads both numbers, and
    // DECIMAL(10) reads one.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // <left paren> <unsigned integer> (<comma> <unsigned integer>)? <right paren>
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0")) return false;
    boolean r, p;
    // Pinned on the opening parenthesis, so a malformed list is kept with errors rather than
    // undone.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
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
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // schema_element parsed as a tree
  static boolean schema_body(PsiBuilder b, int l) {
    // Applies schema_element_parser_ through parseAsTree. Each element must be a CREATE or GRANT
    // statement.
    return SqlGeneratedParserUtil.parseAsTree(b, l + 1, schema_element_parser_);
  }

  /* ********************************************************** */
  // create_statement | grant_statement
  static boolean schema_element(PsiBuilder b, int l) {
    // The fast test admits only CREATE or GRANT. A nested CREATE runs the full create_statement
    // dispatch again, bounded by recursion_guard_ through the growing level.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_element")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_CREATE, HsqlTypes.HSQL_GRANT)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS type_element
  //   | common_sequence_generator_option
  public static boolean sequence_generator_option(PsiBuilder b, int l) {
    // AS with a type is tried first, then the shared options. When a common option matches, this
    // HSQL_SEQUENCE_GENERATOR_OPTION node wraps an HSQL_COMMON_SEQUENCE_GENERATOR_OPTION node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_generator_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_SEQUENCE_GENERATOR_OPTION, "<sequence generator option>");
    r = sequence_generator_option_0(b, l + 1);
    if (!r) r = common_sequence_generator_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS type_element
  private static boolean sequence_generator_option_0(PsiBuilder b, int l) {
    // AS followed by a type, e.g. AS BIGINT. AS alone is undone so the common options still get a
    // chance.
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
    // Pinned on SPECIFIC. The routine kind and the identifier are each reported if missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "specific_ref_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_SPECIFIC)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, HsqlTypes.HSQL_SPECIFIC_REF_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SPECIFIC);
    p = r; // pin = 1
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
    // Each form needs CONSTRAINT or its own keyword first. Example: CONSTRAINT pk PRIMARY KEY (a)
    // fails the check form at CHECK and the unique form at UNIQUE, each rolling back to
    // CONSTRAINT, and then matches primary_key_definition.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    // Constraints come first, then LIKE, then column_definition, which commits on any identifier.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    if (!r) r = create_table_like_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // When no element matches, exit_section_ uses comma_paren_semicolon_recover_parser_ to skip
    // input. A broken element therefore does not derail the elements after it.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <left paren> table_element (<comma> table_element)* <right paren>
  static boolean table_element_list(PsiBuilder b, int l) {
    // Pinned on the opening parenthesis. The first element, any comma-separated further elements
    // and the closing parenthesis are each attempted even after an earlier error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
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
    // Reads zero or more further elements; the guard ends the loop if an item consumed nothing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // <comma> table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    // Pinned on the comma, so a trailing comma still counts as an item and the missing element is
    // reported.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON COMMIT table_option_clause_2 ROWS
  static boolean table_option_clause(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits on ON and reports a missing COMMIT. DELETE or PRESERVE, and
    // then ROWS, are each reported if absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_ON, HsqlTypes.HSQL_COMMIT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, table_option_clause_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ROWS) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

	/**
	 * A base type from type_element_general, followed by an optional ARRAY suffix. The rule is
	 * pinned once the base matches, so the "<type>" label shows in errors only when no base type
	 * is found.
	 */
	static boolean type_element(PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "type_element")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_, null, "<type>");
		boolean r, p;
		r = type_element_general(b, l + 1);
		p = r;
		r = r && type_element_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// optional array suffix
	private static boolean type_element_1(PsiBuilder b, int l) {
		// The ARRAY suffix is optional and its result ignored, so type_element's outcome depends
		// only on the base type.
		if(!recursion_guard_(b, l, "type_element_1")) {
			return false;
		}
		array_type_element(b, l + 1);
		return true;
	}

	/**
	 * Nineteen alternatives are tried in order, and the first that returns true wins. The
	 * HSQL_TYPE_ELEMENT node is completed only when one of them matches; keyword-only types such
	 * as REAL or BOOLEAN are consumed inline.
	 */
	public static boolean type_element_general(PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "type_element_general")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_, HSQL_TYPE_ELEMENT, "<type>");
		boolean r;

		r = type_element_general_0(b, l + 1);
		if(!r){
			r = type_element_general_1(b, l + 1);
		}
		if(!r){
			r = type_element_general_2(b, l + 1);
		}
		if(!r){
			r = consumeToken(b, HSQL_REAL);
		}

		if(!r){
			r = type_element_general_4(b, l + 1);
		}
		if(!r){
			r = consumeToken(b, HSQL_BOOLEAN);
		}
		if(!r){
			r = type_element_general_6(b, l + 1);
		}
		if(!r){
			r = type_element_general_7(b, l + 1);
		}
		if(!r){
			r = type_element_general_8(b, l + 1);
		}
		if(!r){
			r = type_element_general_9(b, l + 1);
		}
		if(!r){
			r = type_element_general_10(b, l + 1);
		}
		if(!r){
			r = type_element_general_11(b, l + 1);
		}
		if(!r){
			r = type_element_general_12(b, l + 1);
		}
		if(!r){
			r = type_element_general_13(b, l + 1);
		}
		if(!r){
			r = type_element_general_14(b, l + 1);
		}
		if(!r){
			r = consumeToken(b, HSQL_OTHER);
		}
		if(!r){
			r = consumeToken(b, HSQL_DATE);
		}
		if(!r){
			r = type_element_general_17(b, l + 1);
		}
		if(!r){
			r = type_element_general_18(b, l + 1);
		}
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * Either DELETE or PRESERVE; ROWS is checked by the caller.
	 */
	private static boolean table_option_clause_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "table_option_clause_2")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_DELETE);
		if(!r){
			r = consumeToken(b, HSQL_PRESERVE);
		}

		exit_section_(b, m, null, r);
		return r;
	}



	/**
	 * NUMERIC, DECIMAL or DEC, pinned on the keyword. scale_and_precision always succeeds, so the
	 * rule returns true once the keyword is read.
	 */
	private static boolean type_element_general_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_0")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_);
		boolean r, p;
		r = type_element_general_0_0(b, l + 1);
		p = r;
		r = r && scale_and_precision(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean type_element_general_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_0_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_NUMERIC);
		if(!r){
			r = consumeToken(b, HSQL_DECIMAL);
		}
		if(!r){
			r = consumeToken(b, HSQL_DEC);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Integer types and OBJECT, plus a final branch that consumes nothing.
	 */
	private static boolean type_element_general_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_1")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_TINYINT);
		if(!r){
			r = consumeToken(b, HSQL_SMALLINT);
		}

		if(!r){
			r = consumeToken(b, HSQL_INTEGER);
		}
		if(!r){
			r = consumeToken(b, HSQL_INT);
		}

		if(!r){
			r = consumeToken(b, HSQL_BIGINT);
		}
		if(!r){
			r = consumeToken(b, HSQL_OTHER);
		}

		if(!r){
			r = consumeToken(b, HSQL_OBJECT);
		}
		if(!r){
			// This last branch succeeds without consuming anything; see type_element_general_1_7.
			r = type_element_general_1_7(b, l + 1);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * A positive lookahead: it succeeds, consuming nothing, when the next token is IDENTITY or
	 * GENERATED. type_element_general then completes an empty type node, and a column written as
	 * id IDENTITY passes type_element before column_definition_2 reads IDENTITY.
	 */
	private static boolean type_element_general_1_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_1_7")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b, l, _AND_);
		r = type_element_general_1_7_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * This runs inside the _AND_ frame, so whatever consumeToken takes here is given back on exit.
	 */
	private static boolean type_element_general_1_7_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_1_7_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_IDENTITY);
		if(!r){
			r = consumeToken(b, HSQL_GENERATED);
		}
		exit_section_(b, m, null, r);

		return r;
	}

	/**
	 * FLOAT, pinned on the keyword, with an optional precision list.
	 */
	private static boolean type_element_general_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_2")) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_);
		boolean r, p;
		r = consumeToken(b, HSQL_FLOAT);
		p = r;
		r = r && scale_and_precision(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * DOUBLE, pinned on the keyword, with an optional PRECISION.
	 */
	private static boolean type_element_general_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_4")) {
			return false;
		}
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, HSQL_DOUBLE);
		p = r;
		r = r && type_element_general_4_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * PRECISION is optional, so both DOUBLE and DOUBLE PRECISION are accepted.
	 */
	private static boolean type_element_general_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_4_1")) {
			return false;
		}
		consumeToken(b, HSQL_PRECISION);
		return true;
	}
	/**
	 * CHARACTER or CHAR, pinned on the keyword; the tail comes from type_element_general_6_1.
	 */
	private static boolean type_element_general_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_6")) {
			return false;
		}
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = type_element_general_6_0(b, l + 1);
		p = r;
		r = r && type_element_general_6_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean type_element_general_6_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "type_element_general_6_0")) {
			return false;
		}
		boolean r;

		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_CHARACTER);
		if(!r){
			r = consumeToken(b, HSQL_CHAR);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * The fields usable in an interval qualifier, excluding SECOND, which interval_qualifier
	 * handles separately.
	 */
	static boolean time_field(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "time_field")){
			return false;
		}
		Marker m = enter_section_(b);
		boolean r;

		r = consumeToken(b, HSQL_YEAR);
		if(!r)
			r = consumeToken(b, HSQL_MONTH);
		if(!r)
			r = consumeToken(b, HSQL_DAY);
		if(!r)
			r = consumeToken(b, HSQL_HOUR);
		if(!r)
			r = consumeToken(b, HSQL_MINUTE);

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * BEFORE followed by another trigger's name, pinned on BEFORE. In create_trigger_statement it
	 * is read after the ON clause, where the timing keyword has already been consumed.
	 */
	public static boolean trigger_before_clause(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "trigger_before_clause")){
			return false;
		}
		if(!nextTokenIs(b, HSQL_BEFORE)){
			return false;
		}

		Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_BEFORE_CLAUSE, null);

		boolean r, p;
		r = consumeToken(b, HSQL_BEFORE);
		p = r;

		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * The CALL form is tried first. When CALL is missing it rolls back completely, optional QUEUE
	 * and NOWAIT included, and the body is then parsed as a procedural statement by HsqlPlParsing.
	 */
	static boolean trigger_body_statement(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "trigger_body_statement")){
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_body_statement_0(b, l + 1);

		if(!r) {
			r = HsqlPlParsing.pl_statement(b, l + 1);
		}

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Example: QUEUE 10 NOWAIT CALL 'x' uses all parts; CALL 'x' alone skips both options.
	 */
	private static boolean trigger_body_statement_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_body_statement_0_0(b, l + 1);

		r = r && trigger_body_statement_0_1(b, l + 1);
		r = r && consumeToken(b, HSQL_CALL);
		r = r && parseString(b, l + 1);

		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean trigger_body_statement_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0_0")) {
			return false;
		}
		trigger_body_statement_0_0_0(b, l + 1);

		return true;
	}

	/**
	 * QUEUE requires a number; a QUEUE without one is undone by this section.
	 */
	private static boolean trigger_body_statement_0_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0_0_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_QUEUE);
		r = r && parseNumber(b, l + 1);

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * NOWAIT is optional and independent of QUEUE.
	 */
	private static boolean trigger_body_statement_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_body_statement_0_1")) {
			return false;
		}
		consumeToken(b, HSQL_NOWAIT);

		return true;
	}

	/**
	 * Pinned on ON, followed by the table reference. No node of its own is added.
	 */
	static boolean trigger_on_clause(PsiBuilder b, int l){
		if(!recursion_guard_(b, l, "trigger_on_clause")){
			return false;
		}
		if(!nextTokenIs(b, HSQL_ON)){
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_);

		boolean r, p;
		r = consumeToken(b, HSQL_ON);
		p = r;

		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Pinned on REFERENCING, so a clause without any definition is kept and reported.
	 */
	public static boolean trigger_referencing_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_referencing_clause")) {
			return false;
		}
		if (!nextTokenIs(b, HSQL_REFERENCING)) {
			return false;
		}

		Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_REFERENCING_CLAUSE, null);
		boolean r, p;
		r = consumeToken(b, HSQL_REFERENCING);
		p = r;
		r = r && trigger_referencing_clause_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * At least one variable definition must follow REFERENCING. Example: REFERENCING OLD ROW AS o
	 * NEW ROW AS n reads two.
	 */
	private static boolean trigger_referencing_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_referencing_clause_1")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = trigger_variable_definition(b, l + 1);

		int c = current_position_(b);
		// Parsing happens in the loop condition, and the body only refreshes the position. The
		// condition short-circuits on r, so nothing more is read after a failed first definition.
		while (r && trigger_variable_definition(b, l + 1)
				&& empty_element_parsed_guard_(b, "trigger_referencing_clause_1", c)) {
			c = current_position_(b);
		}

		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * OLD or NEW, an optional ROW or TABLE, an optional AS, then the alias identifier. There is no
	 * pin, so a partial definition is undone.
	 */
	public static boolean trigger_variable_definition(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition")) {
			return false;
		}
		if (!nextTokenIs(b, "<trigger variable definition>",
				HSQL_NEW, HSQL_OLD)) {
			return false;
		}
		Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_VARIABLE_DEFINITION,
				"<trigger variable definition>");
		boolean r;
		r = trigger_variable_definition_0(b, l + 1);
		r = r && trigger_variable_definition_1(b, l + 1);
		r = r && trigger_variable_definition_2(b, l + 1);
		r = r && parseIdentifier(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * OLD is tried before NEW, and exactly one must start the definition.
	 */
	private static boolean trigger_variable_definition_0(PsiBuilder b,
														int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_OLD);
		if(!r){
			r = consumeToken(b, HSQL_NEW);
		}

		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean trigger_variable_definition_1(PsiBuilder b,
														int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition_1")) {
			return false;
		}
		// Result ignored: the ROW/TABLE keyword is optional.
		trigger_variable_definition_1_0(b, l + 1);
		return true;
	}

	private static boolean trigger_variable_definition_1_0(PsiBuilder b,
														int l) {
		if (!recursion_guard_(b, l, "trigger_variable_definition_1_0")) {
			return false;
		}
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, HSQL_ROW);
		if(!r){
			r = consumeToken(b, HSQL_TABLE);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * AS is optional, so both OLD ROW o and OLD ROW AS o are accepted.
	 */
	private static boolean trigger_variable_definition_2(PsiBuilder b,
														int l){
		if(!recursion_guard_(b, l, "trigger_variable_definition_2")){
			return false;
		}
		consumeToken(b, HSQL_AS);
		return true;
	}

	/**
	 * Pinned on WHEN. The parentheses and the condition are each reported if missing, and the
	 * condition is still parsed after a missing opening parenthesis.
	 */
	public static boolean triggered_when_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "triggered_when_clause")) {
			return false;
		}
		if (!nextTokenIs(b, HSQL_WHEN)) {
			return false;
		}
		Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGERED_WHEN_CLAUSE, null);
		boolean r, p;
		r = consumeToken(b, HSQL_WHEN);
		p = r;
		r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
		r = p && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1)) && r;
		r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

  // 6.1
  private static boolean type_element_general_6_1(PsiBuilder b, int l) {
    // Order matters: VARYING and LARGE OBJECT are tried before the bare optional length, whose
    // branch always succeeds and so must come last. Example: CHAR VARYING(20), CHARACTER LARGE
    // OBJECT and CHAR(10) take the three branches in turn, and plain CHAR also passes through the
    // last one.
    if (!recursion_guard_(b, l, "type_element_general_6_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_general_6_1_0(b, l + 1);
    if (!r) r = type_element_general_6_1_1(b, l + 1);
    if (!r) r = type_element_general_6_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_VARYING char_length_definition
  private static boolean type_element_general_6_1_0(PsiBuilder b, int l) {
    // Pinned on VARYING, so CHAR VARYING without a length is kept with the length reported.
    if (!recursion_guard_(b, l, "type_element_general_6_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, HSQL_VARYING);
    boolean p = r; // pin = 1
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_LARGE HSQL_OBJECT lob_length_definition?
  private static boolean type_element_general_6_1_1(PsiBuilder b, int l) {
    // consumeTokens with pin 1 commits on LARGE and reports a missing OBJECT; the LOB length is
    // optional.
    if (!recursion_guard_(b, l, "type_element_general_6_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeTokens(b, 1, HSQL_LARGE, HSQL_OBJECT);
    boolean p = r; // pin = 1
    r = r && type_element_general_6_1_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lob_length_definition?
  private static boolean type_element_general_6_1_1_2(PsiBuilder b, int l) {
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
    // Pinned on VARCHAR or VARCHAR_IGNORECASE. The length in parentheses is required and reported
    // when missing.
    if (!recursion_guard_(b, l, "type_element_general_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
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
    // Pinned on LONGVARCHAR, with an optional plain length.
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
    // Pinned on CLOB, with an optional LOB length that may carry a size letter.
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
    // Pinned on BINARY; the tail is always accepted because its last branch is optional.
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
    // Same order as the character tail: VARYING, then LARGE OBJECT, then a bare optional length
    // that always succeeds.
    if (!recursion_guard_(b, l, "type_element_general_10_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_general_10_1_0(b, l + 1);
    if (!r) r = type_element_general_10_1_1(b, l + 1);
    if (!r) r = type_element_general_10_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_VARYING length_definition
  private static boolean type_element_general_10_1_0(PsiBuilder b, int l) {
    // BINARY VARYING needs a plain length, and VARYING is the pin.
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
    // Pinned on VARBINARY. The length is required and reported when missing.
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
    // Pinned on LONGVARBINARY, with an optional plain length.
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
    // Pinned on BLOB, with an optional LOB length.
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
    // Pinned on BIT; the tail always succeeds.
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
    // VARYING is tried first. The bare optional length always succeeds, so both BIT and BIT(8)
    // pass.
    if (!recursion_guard_(b, l, "type_element_general_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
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
    // Example: TIMESTAMP(6) WITH TIME ZONE reads the keyword, the length and the zone suffix. TIME
    // alone also passes, since both later parts are optional.
    if (!recursion_guard_(b, l, "type_element_general_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = type_element_general_17_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, type_element_general_17_1(b, l + 1));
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
    // Pinned on WITH or WITHOUT, after which TIME ZONE is expected. Pin -1 means neither word
    // commits on its own, and a gap is reported rather than backtracked.
    if (!recursion_guard_(b, l, "type_element_general_17_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = type_element_general_17_2_0_0(b, l + 1);
    boolean p = r; // pin = 1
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
    // Pinned on INTERVAL, so a missing or malformed qualifier is reported.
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
    // The fast test admits CONSTRAINT or UNIQUE, and the pin is set after UNIQUE. The
    // parenthesised column list is parsed by HsqlGeneratedParser.column_list, and the
    // characteristic clause is optional.
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, HSQL_UNIQUE);
    boolean p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r = p && report_error_(b, HsqlGeneratedParser.column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN)) && r;
    r = p && constraint_characteristic_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
