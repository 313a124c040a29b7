package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "ConstantAssertCondition"})
public class PgDdlParsing {
  // Grammar-Kit style rule for CREATE FOREIGN DATA WRAPPER. Each child call passes l + 1 so that
  // recursion_guard_ can stop runaway nesting by returning false.
  public static boolean create_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement")) {
      return false;
    }
    // Cheap lookahead so that no marker is opened when the statement cannot start here.
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // The 3 is the pin argument to consumeTokens. p takes its value from this header match, and
    // once p is true the statement is kept even if later parts fail.
    boolean r = consumeTokens(b, 3, new IElementType[]{PG_CREATE, PG_FOREIGN, PG_DATA, PG_WRAPPER});
    boolean p = r;
    // Until the pin, r gates each step. After this point the pattern changes to "p && ... && r".
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE));
    // r is placed last on purpose. If an earlier part failed, this part is still attempted instead
    // of being short-circuited, so parsing recovers and reports several errors in one statement.
    // Writing "r && p && ..." would skip it.
    r = p && report_error_(b, create_foreign_data_wrapper_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_foreign_data_wrapper_statement_6(b, l + 1)) && r;
    // No report_error_ is needed here, because the optional wrapper only returns false when the
    // recursion guard trips.
    r = p && create_foreign_data_wrapper_statement_7(b, l + 1) && r;
    // exit_section_ with p true keeps the node and its error marks. With p false it rolls back to
    // the statement start.
    exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success to the caller even when r is false, so no other
    // alternative is tried for the same text.
    return r || p;
  }

  // Optional part: it always returns true, whether or not a handler clause is present.
  private static boolean create_foreign_data_wrapper_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_5")) {
      return false;
    }
    handler_no_handler(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_6")) {
      return false;
    }
    validator_no_validator(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_7")) {
      return false;
    }
    simple_options_clause(b, l + 1);
    return true;
  }

  public static boolean create_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    // Uses the same element type as a plain CREATE TABLE, so tree consumers see no separate
    // foreign-table type.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    boolean r = consumeTokens(b, 3, new IElementType[]{PG_CREATE, PG_FOREIGN, PG_TABLE});
    boolean p = r;
    r = r && report_error_(b, create_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, PgGeneratedParser.p_opt_list(b, l + 1, fk_column_definition_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && create_foreign_table_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_3")) {
      return false;
    }
    if_not_exists(b, l + 1);
    return true;
  }

  // Wraps fk_column_definition as a Parser value for p_opt_list. The lambda adds one depth level
  // itself.
  static final GeneratedParserUtilBase.Parser fk_column_definition_parser_ = (b, l) -> fk_column_definition(b, l + 1);
  private static boolean create_foreign_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_8")) {
      return false;
    }
    options_clause(b, l + 1);
    return true;
  }

  public static boolean create_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_GROUP_STATEMENT, null);
    // Pin 0 means nothing pins here. The pin comes only after the group name, so "CREATE GROUP"
    // without a name returns false and is rolled back.
    boolean r = consumeTokens(b, 0, new IElementType[]{PG_CREATE, PG_GROUP});
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    boolean p = r;
    r = r && create_group_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_group_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3")) {
      return false;
    }
    create_group_statement_3_0(b, l + 1);
    return true;
  }

  // WITH and the option list are both optional, so this section succeeds even when it consumes
  // nothing.
  private static boolean create_group_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = create_group_statement_3_0_0(b, l + 1);
    r = r && create_group_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_group_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_0")) {
      return false;
    }
    consumeToken(b, PG_WITH);
    return true;
  }

  private static boolean create_group_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_1")) {
      return false;
    }
    // Zero or more group_option entries. c records the position before each attempt.
    while (true) {
      int c = current_position_(b);
      if (!group_option(b, l + 1)) {
        break;
      }
      // This stops the loop when group_option succeeds without advancing, which would otherwise
      // loop forever.
      if (!empty_element_parsed_guard_(b, "create_group_statement_3_0_1", c)) {
        break;
      }
    }
    return true;
  }

  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_INDEX_STATEMENT, null);
    boolean r = create_index_statement_0(b, l + 1);
    r = r && create_index_statement_1(b, l + 1);
    r = r && create_index_statement_2(b, l + 1);
    // Pins only after the header up to ON. "CREATE INDEX name" without ON is therefore not claimed
    // as an index statement.
    boolean p = r;
    r = r && report_error_(b, table_index_column_list(b, l + 1));
    r = p && report_error_(b, create_index_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && create_index_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) {
      return false;
    }
    // Tries the longer "CREATE UNIQUE INDEX" first, then "CREATE INDEX". The section marker undoes
    // partial consumption if neither matches.
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, new IElementType[]{PG_CREATE, PG_UNIQUE, PG_INDEX});
    if (!r) r = parseTokens(b, 0, new IElementType[]{PG_CREATE, PG_INDEX});
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) {
      return false;
    }
    consumeToken(b, PG_CONCURRENTLY);
    return true;
  }

  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) {
      return false;
    }
    // Either a bare ON, which gives an unnamed index, or an index name followed by ON.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ON);
    if (!r) r = create_index_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2_1")) {
      return false;
    }
    // The name is only kept when ON follows. Otherwise the section rolls back to before the name.
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, PG_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) {
      return false;
    }
    index_with_options_clause(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) {
      return false;
    }
    create_index_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0")) {
      return false;
    }
    // TABLESPACE without a following name fails the section and is rolled back, leaving the outer
    // optional wrapper true.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6")) {
      return false;
    }
    // The optional WHERE clause of a partial index, parsed by the DML where_clause rule.
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  public static boolean create_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_LANGUAGE_STATEMENT, null);
    boolean r = consumeToken(b, PG_CREATE);
    r = r && create_language_statement_1(b, l + 1);
    r = r && create_language_statement_2(b, l + 1);
    r = r && create_language_statement_3(b, l + 1);
    r = r && consumeToken(b, PG_LANGUAGE);
    // Pins only after the LANGUAGE keyword, so a CREATE [OR REPLACE] [TRUSTED] [PROCEDURAL] prefix
    // not followed by LANGUAGE returns false.
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    r = p && create_language_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OR REPLACE
  private static boolean create_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_1")) {
      return false;
    }
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // TRUSTED
  private static boolean create_language_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_2")) {
      return false;
    }
    consumeToken(b, PG_TRUSTED);
    return true;
  }

  // [ PROCEDURAL ]
  private static boolean create_language_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_3")) {
      return false;
    }
    consumeToken(b, PG_PROCEDURAL);
    return true;
  }

  // [ HANDLER call_handler [ INLINE inline_handler ] [ VALIDATOR valfunction ] ]
  private static boolean create_language_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6")) {
      return false;
    }
    create_language_statement_6_0(b, l + 1);
    return true;
  }

  // HANDLER call_handler [ INLINE inline_handler ] [ VALIDATOR valfunction ]
  private static boolean create_language_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0")) {
      return false;
    }
    // If HANDLER is present but the function reference is missing, the whole clause rolls back.
    // The statement then ends without an error mark for it.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_HANDLER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && create_language_statement_6_0_2(b, l + 1);
    r = r && create_language_statement_6_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ INLINE inline_handler ]
  private static boolean create_language_statement_6_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_2")) {
      return false;
    }
    create_language_statement_6_0_2_0(b, l + 1);
    return true;
  }

  // INLINE inline_handler
  private static boolean create_language_statement_6_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_2_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_INLINE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ VALIDATOR valfunction ]
  private static boolean create_language_statement_6_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_3")) {
      return false;
    }
    create_language_statement_6_0_3_0(b, l + 1);
    return true;
  }

  // VALIDATOR valfunction
  private static boolean create_language_statement_6_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_6_0_3_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_VALIDATOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PG_CREATE)) {
      return false;
    }
    // Shares the element type with ordinary CREATE VIEW.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_VIEW_STATEMENT, null);
    boolean r = consumeTokens(b, 0, new IElementType[]{PG_CREATE, PG_MATERIALIZED, PG_VIEW});
    // The pin comes after the view name. Without a name the statement returns false and is rolled
    // back.
    r = r && PgGeneratedParser.view_ref(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, create_materialized_view_statement_4(b, l + 1));
    r = p && report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    // AS and the query are required after the pin. If they are missing, an error is reported, but
    // the node is kept.
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, PgDmlParsing.query_expression(b, l + 1)) && r;
    r = p && create_materialized_view_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_4")) {
      return false;
    }
    column_alias_list(b, l + 1);
    return true;
  }

  // with_view_options
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_5")) {
      return false;
    }
    with_view_options(b, l + 1);
    return true;
  }

  // [ TABLESPACE tablespace_name ]
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_6")) {
      return false;
    }
    create_materialized_view_statement_6_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_name
  private static boolean create_materialized_view_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_6_0")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean create_materialized_view_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_9")) {
      return false;
    }
    create_materialized_view_statement_9_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean create_materialized_view_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_9_0")) {
      return false;
    }
    // WITH must be followed by DATA, optionally with NO between them. Otherwise the section rolls
    // back and the trailing clause counts as absent.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_WITH);
    r = r && create_materialized_view_statement_9_0_1(b, l + 1);
    r = r && consumeToken(b, PG_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NO ]
  private static boolean create_materialized_view_statement_9_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_9_0_1")) {
      return false;
    }
    consumeToken(b, PG_NO);
    return true;
  }

}
