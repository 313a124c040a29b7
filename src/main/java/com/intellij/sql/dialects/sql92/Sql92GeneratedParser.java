/*
 * Parses a table reference, optionally followed by a parenthesized column list as in t(a, b), into
 * one SQL_TABLE_COLUMNS_LIST node.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Rules of the SQL-92 grammar shared by the dialects.
 */
public class Sql92GeneratedParser implements SqlElementTypes {
  // table reference [ '(' column, ... ')' ]
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_TABLE_COLUMNS_LIST, "<table reference>");
    boolean r, p;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The rule is pinned on the reference: once the reference parses, the node is kept and the
    // rule returns true.
    p = r;
    // The column list is parsed only when a left parenthesis follows. If the list then fails, r
    // turns false and the error stays inside the node.
    if (r && nextTokenIs(b, SQL_LEFT_PAREN)) {
      r = SqlGeneratedParser.column_list(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
