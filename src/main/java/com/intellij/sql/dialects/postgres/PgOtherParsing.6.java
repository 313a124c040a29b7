package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;

/**
 * The repeated if (!result) result = ... chains are kept in this form so that every alternative
 * follows the same pattern.
 */
@SuppressWarnings({"SimplifiableIfStatement"})
public class PgOtherParsing {

  // ( TABLE )?
  private static boolean lock_statement_1(PsiBuilder builder, int level) {
    // Every rule first checks the nesting level and fails without consuming input when the guard
    // rejects it; callees always receive level + 1.
    if (!recursion_guard_(builder, level, "lock_statement_1")) return false;
    // Optional keyword; the rule returns true whether or not TABLE is present.
    consumeToken(builder, PgTypes.PG_TABLE);
    return true;
  }

  // ( ONLY )?
  private static boolean lock_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_statement_2")) return false;
    // Optional keyword; the rule returns true whether or not ONLY is present.
    consumeToken(builder, PgTypes.PG_ONLY);
    return true;
  }

  // ( IN lock_mode MODE )?
  private static boolean lock_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_statement_4")) return false;
    // The result is ignored, so the clause is optional. A partial match such as IN without a valid
    // lock_mode is rolled back by lock_statement_4_0 rather than leaving IN consumed.
    lock_statement_4_0(builder, level + 1);
    return true;
  }

  // IN lock_mode MODE
  private static boolean lock_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_statement_4_0")) return false;
    boolean result = false;
    // If IN matches but lock_mode or MODE does not, exiting with false rewinds to this marker,
    // undoing the consumed IN.
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_IN);
    result = result && lock_mode(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_MODE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ( NOWAIT )?
  private static boolean lock_statement_5(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "lock_statement_5"))
      return false;
    // Optional keyword; the rule returns true whether or not NOWAIT is present.
    consumeToken(builder, PgTypes.PG_NOWAIT);
    return true;
  }

  /* ********************************************************** */
  // MOVE ( cursor_direction ( FROM | IN )? )? PgCursorReference
  public static boolean move_statement(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "move_statement"))
      return false;
    // Checks the first token before opening a section, so a non-MOVE statement returns false
    // without creating a marker.
    if(!nextTokenIs(builder, PgTypes.PG_MOVE))
      return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, PgTypes.PG_MOVE_STATEMENT, null);
    boolean result = consumeToken(builder, PgTypes.PG_MOVE);
    result = result && move_statement_1(builder, level + 1);
    // move_statement_1 always returns true, so pinned is true as soon as MOVE is consumed. A
    // missing cursor reference then still yields a MOVE_STATEMENT node and a true return, with the
    // error reported inside it instead of rolling back.
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( cursor_direction ( FROM | IN )? )?
  private static boolean move_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "move_statement_1")) return false;
    // Optional clause; a failed cursor_direction leaves the builder untouched and MOVE goes
    // straight on to the cursor reference.
    move_statement_1_0(builder, level + 1);
    return true;
  }

  // cursor_direction ( FROM | IN )?
  private static boolean move_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "move_statement_1_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = cursor_direction(builder, level + 1);
    // move_statement_1_0_1 always returns true, so this sequence succeeds exactly when
    // cursor_direction does.
    result = result && move_statement_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ( FROM | IN )?
  private static boolean move_statement_1_0_1(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "move_statement_1_0_1"))
      return false;
    move_statement_1_0_1_0(builder, level + 1);
    return true;
  }

  // FROM | IN
  private static boolean move_statement_1_0_1_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "move_statement_1_0_1_0"))
      return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // FROM is tried first and IN only when FROM is absent; at most one of them is consumed.
    boolean result = consumeToken(builder, PgTypes.PG_FROM);
    if(!result)
      result = consumeToken(builder, PgTypes.PG_IN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOTIFY Identifier ( ',' StringLiteral )?
  public static boolean notify_statement(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "notify_statement"))
      return false;
    // Checks the first token before opening a section, so a non-NOTIFY statement returns false
    // without creating a marker.
    if(!nextTokenIs(builder, PgTypes.PG_NOTIFY))
      return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, PgTypes.PG_NOTIFY_STATEMENT, null);
    boolean result = consumeToken(builder, PgTypes.PG_NOTIFY);
    result = result && consumeIdentifier(builder, level + 1);
    // Pinned after the identifier, so NOTIFY followed by an identifier is kept as a
    // NOTIFY_STATEMENT even if what follows is malformed. Since notify_statement_2 never fails,
    // result equals pinned from here on.
    boolean pinned = result;
    result = result && notify_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( ',' StringLiteral )?
  private static boolean notify_statement_2(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "notify_statement_2"))
      return false;
    // Optional clause; a comma not followed by a string literal is rolled back by
    // notify_statement_2_0, leaving the comma unconsumed.
    notify_statement_2_0(builder, level + 1);
    return true;
  }

  // ',' StringLiteral
  private static boolean notify_statement_2_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "notify_statement_2_0"))
      return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The payload must be a string literal after the comma; anything else fails the clause as a
    // whole.
    boolean result = consumeToken(builder, PgTypes.PG_COMMA);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // Alternatives object_ref_0 .. object_ref_31, the first one that matches wins
  static boolean object_ref(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref")) return false;
    // The outer marker is exited with the final result, so when no alternative matches, object_ref
    // consumes nothing and the caller can try something else.
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = false;
    // Because each alternative's section is exited with a false result on failure, the builder is
    // back at the same token before the next alternative is tried. The first alternative that
    // succeeds stops the chain, so order decides which form wins when two could match.
    if (!result) result = object_ref_0(builder, level + 1);
    if (!result) result = object_ref_1(builder, level + 1);
    if (!result) result = object_ref_2(builder, level + 1);
    if (!result) result = object_ref_3(builder, level + 1);
    if (!result) result = object_ref_4(builder, level + 1);
    if (!result) result = object_ref_5(builder, level + 1);
    if (!result) result = object_ref_6(builder, level + 1);
    if (!result) result = object_ref_7(builder, level + 1);
    if (!result) result = object_ref_8(builder, level + 1);
    if (!result) result = object_ref_9(builder, level + 1);
    if (!result) result = object_ref_10(builder, level + 1);
    if (!result) result = object_ref_11(builder, level + 1);
    if (!result) result = object_ref_12(builder, level + 1);
    if (!result) result = object_ref_13(builder, level + 1);
    if (!result) result = object_ref_14(builder, level + 1);
    if (!result) result = object_ref_15(builder, level + 1);
    if (!result) result = object_ref_16(builder, level + 1);
    if (!result) result = object_ref_17(builder, level + 1);
    if (!result) result = object_ref_18(builder, level + 1);
    if (!result) result = object_ref_19(builder, level + 1);
    if (!result) result = object_ref_20(builder, level + 1);
    if (!result) result = object_ref_21(builder, level + 1);
    if (!result) result = object_ref_22(builder, level + 1);
    if (!result) result = object_ref_23(builder, level + 1);
    if (!result) result = object_ref_24(builder, level + 1);
    if (!result) result = object_ref_25(builder, level + 1);
    if (!result) result = object_ref_26(builder, level + 1);
    if (!result) result = object_ref_27(builder, level + 1);
    if (!result) result = object_ref_28(builder, level + 1);
    if (!result) result = object_ref_29(builder, level + 1);
    if (!result) result = object_ref_30(builder, level + 1);
    // This alternative is tried before object_ref_16, so input starting OPERATOR CLASS reaches the
    // operator class form only when operator_ref and the parenthesised pair fail here. Keep the
    // more general OPERATOR form after any longer form it could swallow if alternatives are
    // reordered.
    if (!result) result = object_ref_31(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLESPACE PgTablespaceReference
  private static boolean object_ref_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_TABLESPACE);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // COLUMN PgColumnReference
  private static boolean object_ref_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_COLUMN);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // AGGREGATE aggregate_ref paren_type_element_list
  private static boolean object_ref_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_2")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_AGGREGATE);
    result = result && PgGeneratedParser.aggregate_ref(builder, level + 1);
    result = result && PgDdlParsing.paren_type_element_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CAST '(' type_element AS type_element ')'
  private static boolean object_ref_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_3")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_CAST);
    // The two type elements are separated by AS and enclosed in parentheses; any missing piece
    // rewinds the whole CAST alternative.
    result = result && consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_AS);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // COLLATION collation_ref
  private static boolean object_ref_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_4")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_COLLATION);
    result = result && PgGeneratedParser.collation_ref(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CONSTRAINT PgConstraintReference ON PgTableReference
  private static boolean object_ref_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_5")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_CONSTRAINT);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    // The constraint name must be followed by ON and a table reference; without them this
    // alternative fails and is rolled back.
    result = result && consumeToken(builder, PgTypes.PG_ON);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CONVERSION PgConversionReference
  private static boolean object_ref_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_6")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_CONVERSION);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DATABASE PgCatalogReference
  private static boolean object_ref_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_7")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_DATABASE);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DOMAIN PgDomainReference
  private static boolean object_ref_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_8")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_DOMAIN);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // EXTENSION PgExtensionReference
  private static boolean object_ref_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_9")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_EXTENSION);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // FOREIGN DATA WRAPPER PgForeignDataWrapperReference
  private static boolean object_ref_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_10")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // All three keywords must appear in order; a FOREIGN followed by anything other than DATA
    // WRAPPER fails here and lets object_ref_11 try FOREIGN TABLE from the same token.
    result = consumeTokens(builder, 0, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // FOREIGN TABLE PgTableReference
  private static boolean object_ref_11(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_11")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Both keywords are required, so a plain TABLE is not accepted by this alternative.
    result = consumeTokens(builder, 0, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // FUNCTION PgFunctionReference parameter_list
  private static boolean object_ref_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_12")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_FUNCTION);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // A function is identified by its name together with its parameter list, which is required
    // here.
    result = result && PgPlParsing.parameter_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // INDEX PgIndexReference
  private static boolean object_ref_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_13")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_INDEX);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // LARGE OBJECT number
  private static boolean object_ref_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_14")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Both LARGE and OBJECT are required, followed by a numeric literal rather than a name
    // reference.
    result = consumeTokens(builder, 0, PgTypes.PG_LARGE, PgTypes.PG_OBJECT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OPERATOR operator_ref '(' type_element ',' type_element ')'
  private static boolean object_ref_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_15")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_OPERATOR);
    result = result && PgGeneratedParser.operator_ref(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    // Unlike CAST, the two operand types here are separated by a comma.
    result = result && consumeToken(builder, PgTypes.PG_COMMA);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OPERATOR CLASS PgOperatorClassReference USING index_method
  private static boolean object_ref_16(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_16")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Needs both OPERATOR and CLASS; see the ordering note in object_ref.
    result = consumeTokens(builder, 0, PgTypes.PG_OPERATOR, PgTypes.PG_CLASS);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    result = result && consumeToken(builder, PgTypes.PG_USING);
    result = result && PgDdlParsing.index_method(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
