package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"ALL"})
public class OraDmlParsing {
  // Shared parser object, so comma_list can parse each list item with unpivot_in_expression. It
  // runs the item one nesting level deeper than the caller.
  static final GeneratedParserUtilBase.Parser unpivot_in_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return unpivot_in_expression(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // flashback_query_clause
  private static boolean table_primary_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_1")) return false;
    // flashback_query_clause is optional, so its result is ignored. This rule therefore succeeds
    // whenever the recursion guard passes.
    flashback_query_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // from_alias_definition
  private static boolean table_primary_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_2")) return false;
    // from_alias_definition is optional, so its result is ignored and the rule only fails on the
    // recursion guard.
    from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // reference to a table
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    // Each rule checks the nesting depth first and gives up with false when it is too deep. This
    // is why every nested call passes level_ + 1.
    if (!recursion_guard_(builder_, level_, "table_reference")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 1, ORA_TABLE_REFERENCE, "<table reference>");
    boolean result_ = parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // 'THE' "(" collection_expression ")" plus_join_op
  public static boolean the_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "the_query_expression")) return false;
    // Cheap look-ahead on the first token. Without THE the rule returns false before any marker is
    // opened, so nothing is consumed.
    if (!nextTokenIs(builder_, ORA_THE)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, ORA_THE_QUERY_EXPRESSION, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_THE);
    // Once THE is consumed the section is pinned. Later parts that fail are reported as errors
    // instead of undoing the match.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    // pinned_ and the call come before result_, so the call still runs after an earlier part
    // failed. Parsing goes on through the remaining parts of the statement.
    result_ = pinned_ && report_error_(builder_, collection_expression(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && result_;
    result_ = pinned_ && plus_join_op(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever the keyword was consumed, even with errors inside. The caller then
    // keeps this node and does not try other alternatives.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'TRUNCATE' 'CLUSTER' cluster_reference (('DROP' | 'REUSE') 'STORAGE')?
  public static boolean truncate_cluster_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, ORA_TRUNCATE_CLUSTER_STATEMENT, null);
    boolean result_ = false, pinned_ = false;
    // The section pins only when both TRUNCATE and CLUSTER are consumed. truncate_table_statement
    // also starts with TRUNCATE, so TRUNCATE TABLE fails here unpinned and stays available for
    // that rule.
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_CLUSTER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    result_ = pinned_ && truncate_cluster_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (('DROP' | 'REUSE') 'STORAGE')?
  private static boolean truncate_cluster_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3")) return false;
    // The storage clause is optional. A partial match is rolled back by its own section, and this
    // wrapper still returns true.
    truncate_cluster_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // ('DROP' | 'REUSE') 'STORAGE'
  private static boolean truncate_cluster_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = truncate_cluster_statement_3_0_0(builder_, level_ + 1);
    // STORAGE is required after DROP or REUSE. For "DROP" with no STORAGE, the section exits with
    // false, so DROP is left unconsumed.
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'DROP' | 'REUSE'
  private static boolean truncate_cluster_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DROP);
    // REUSE is tried only after DROP failed. A failed consumeToken takes no input.
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'TRUNCATE' 'TABLE' table_reference (('PRESERVE' | 'PURGE') 'MATERIALIZED' 'VIEW' 'LOG')? (('DROP' 'ALL'? | 'REUSE') 'STORAGE')?
  public static boolean truncate_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, ORA_TRUNCATE_TABLE_STATEMENT, null);
    boolean result_ = false, pinned_ = false;
    // TRUNCATE TABLE must both be present before pinning, for the same reason as in
    // truncate_cluster_statement.
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    // The optional MATERIALIZED VIEW LOG part always returns true unless the recursion guard
    // fails. So report_error_ here only matters in that case.
    result_ = pinned_ && report_error_(builder_, truncate_table_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && truncate_table_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (('PRESERVE' | 'PURGE') 'MATERIALIZED' 'VIEW' 'LOG')?
  private static boolean truncate_table_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // ('PRESERVE' | 'PURGE') 'MATERIALIZED' 'VIEW' 'LOG'
  private static boolean truncate_table_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = truncate_table_statement_3_0_0(builder_, level_ + 1);
    // All three words must follow PRESERVE or PURGE. Otherwise the enclosing section rolls back
    // and the optional part matches nothing.
    result_ = result_ && consumeTokens(builder_, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'PRESERVE' | 'PURGE'
  private static boolean truncate_table_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_PRESERVE);
    if (!result_) result_ = consumeToken(builder_, ORA_PURGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (('DROP' 'ALL'? | 'REUSE') 'STORAGE')?
  private static boolean truncate_table_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4")) return false;
    truncate_table_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // ('DROP' 'ALL'? | 'REUSE') 'STORAGE'
  private static boolean truncate_table_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Accepts "DROP STORAGE", "DROP ALL STORAGE" and "REUSE STORAGE". A bare "DROP ALL" without
    // STORAGE is rolled back as a whole.
    boolean result_ = truncate_table_statement_4_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'DROP' 'ALL'? | 'REUSE'
  private static boolean truncate_table_statement_4_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The DROP form is tried first. When it fails, its section has already restored the input, so
    // REUSE starts from the same token.
    boolean result_ = truncate_table_statement_4_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'DROP' 'ALL'?
  private static boolean truncate_table_statement_4_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DROP);
    // ALL is optional, so DROP alone satisfies this branch.
    result_ = result_ && truncate_table_statement_4_0_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'ALL'?
  private static boolean truncate_table_statement_4_0_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0_1")) return false;
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // union_op query_factor
  public static boolean union_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_expression")) return false;
    // UNION and MINUS are the only tokens that can start union_op. The description names the rule
    // in the error shown when neither is present.
    if (!nextTokenIs(builder_, "<union expression>", ORA_MINUS, ORA_UNION)) return false;

    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 2, ORA_UNION_EXPRESSION, "<union expression>");
    boolean result_ = false, pinned_ = false;
    // Pinned right after the operator. A missing query_factor is then reported as an error and the
    // operator stays in the tree.
    result_ = union_op(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && query_factor(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // 'UNION' 'ALL'? | MINUS
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    if (!nextTokenIs(builder_, "", ORA_MINUS, ORA_UNION)) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // UNION [ALL] is tried before MINUS. Either way the rule consumes at most the operator tokens.
    boolean result_ = union_op_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_MINUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'UNION' 'ALL'?
  private static boolean union_op_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_UNION);
    // ALL is optional, so UNION alone is accepted.
    result_ = result_ && union_op_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'ALL'?
  private static boolean union_op_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0_1")) return false;
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // 'AS' (value_paren_expression | value_expression)
  static boolean unpivot_as_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause")) return false;
    if (!nextTokenIs(builder_, ORA_AS)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_AS);
    // Pinned once AS is consumed. A missing or broken expression after it is an error rather than
    // a reason to drop the AS.
    pinned_ = result_;
    result_ = result_ && unpivot_as_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // value_paren_expression | value_expression
  private static boolean unpivot_as_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The parenthesized form is tried first. value_expression is used only when
    // value_paren_expression does not match.
    boolean result_ = OraExpressionParsing.value_paren_expression(builder_, level_ + 1);
    if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'UNPIVOT' (('INCLUDE' | 'EXCLUDE') 'NULLS')? '(' (column_short_reference | '(' column_list ')') pivot_for_clause unpivot_in_clause ')'
  public static boolean unpivot_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause")) return false;
    if (!nextTokenIs(builder_, ORA_UNPIVOT)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 4, ORA_UNPIVOT_CLAUSE, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_UNPIVOT);
    pinned_ = result_;
    // The INCLUDE/EXCLUDE NULLS part always returns true unless the recursion guard fails. The '('
    // check that follows therefore always runs.
    result_ = result_ && report_error_(builder_, unpivot_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_clause_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, pivot_for_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_in_clause(builder_, level_ + 1)) && result_;
    // The closing parenthesis is the last part of the clause. A missing one leaves result_ false
    // while the clause stays pinned.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (('INCLUDE' | 'EXCLUDE') 'NULLS')?
  private static boolean unpivot_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1")) return false;
    unpivot_clause_1_0(builder_, level_ + 1);
    return true;
  }

  // ('INCLUDE' | 'EXCLUDE') 'NULLS'
  private static boolean unpivot_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = unpivot_clause_1_0_0(builder_, level_ + 1);
    // NULLS must follow INCLUDE or EXCLUDE. Otherwise the keyword is rolled back and the optional
    // part matches nothing.
    result_ = result_ && consumeToken(builder_, ORA_NULLS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'INCLUDE' | 'EXCLUDE'
  private static boolean unpivot_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_INCLUDE);
    if (!result_) result_ = consumeToken(builder_, ORA_EXCLUDE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // A single column reference is tried first. Only when it fails is a parenthesized column list
    // expected.
    boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = unpivot_clause_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '(' column_list ')'
  private static boolean unpivot_clause_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_3_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    // column_list and the closing parenthesis must both follow the '('. Otherwise the whole
    // alternative is rolled back.
    result_ = result_ && OraGeneratedParser.column_list(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'IN' '(' comma_list[unpivot_in_expression] ')'
  public static boolean unpivot_in_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_clause")) return false;
    if (!nextTokenIs(builder_, ORA_IN)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, ORA_UNPIVOT_IN_CLAUSE, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeToken(builder_, ORA_IN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    // Items are separated by commas and each one is parsed by unpivot_in_expression_parser_.
    result_ = pinned_ && report_error_(builder_, OraGeneratedParser.comma_list(builder_, level_ + 1, unpivot_in_expression_parser_)) && result_;
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (column_short_reference | '(' column_list ')') unpivot_as_clause?
  static boolean unpivot_in_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = unpivot_in_expression_0(builder_, level_ + 1);
    // The AS part is optional, so the item's result depends only on its column part.
    result_ = result_ && unpivot_in_expression_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_in_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Same column alternatives as in unpivot_clause: a single reference first, then a
    // parenthesized list.
    boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = unpivot_in_expression_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '(' column_list ')'
  private static boolean unpivot_in_expression_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_0_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    result_ = result_ && OraGeneratedParser.column_list(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // unpivot_as_clause?
  private static boolean unpivot_in_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_1")) return false;
    // unpivot_as_clause returns false without consuming when no AS follows. That result is ignored
    // here.
    unpivot_as_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'FOR' 'UPDATE' updatability_clause_2 updatability_clause_3
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause")) return false;
    // Cheap look-ahead on FOR. The rule returns false before opening a marker when FOR is absent.
    if (!nextTokenIs(builder_, ORA_FOR)) return false;
    
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, ORA_UPDATABILITY_CLAUSE, null);
    boolean result_ = false, pinned_ = false;
    result_ = consumeTokens(builder_, 1, ORA_FOR, ORA_UPDATE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, updatability_clause_2(builder_, level_ + 1));
    // updatability_clause_3 is the last part and is not wrapped in report_error_. A failure there
    // still leaves result_ false while the clause stays pinned.
    result_ = pinned_ && updatability_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
