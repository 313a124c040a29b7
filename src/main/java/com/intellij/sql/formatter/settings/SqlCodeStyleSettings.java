/*
 * Holds the SQL formatter options as public fields, which CustomCodeStyleSettings stores and reads
 * back by field name under the tag given to its constructor. Renaming a field therefore loses the
 * value users saved for it. The values here are the defaults a new settings object formats with.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/**
 * The code style settings of SQL: line breaks, wraps, alignment and spaces. Wraps take the values of
 * CommonCodeStyleSettings (DO_NOT_WRAP, WRAP_AS_NEEDED, WRAP_ALWAYS, WRAP_ON_EVERY_ITEM).
 */
public class SqlCodeStyleSettings extends CustomCodeStyleSettings {
  /** Items after SELECT: 0 on a new line, 1 on the line when alone, 2 on the line. */
  public int NEW_LINE_AFTER_SELECT_2 = 1;
  public boolean NEW_LINE_AROUND_SEMICOLON = false;
  /**
   * Read by SqlFormattingModelBuilder.Context: true puts a line break before the FROM clause and
   * false forces a single space. The WHERE, GROUP BY, HAVING, ORDER BY and join-condition flags
   * below work the same way.
   */
  public boolean NEW_LINE_BEFORE_FROM = true;
  public boolean NEW_LINE_BEFORE_WHERE = true;
  public boolean NEW_LINE_BEFORE_GROUP_BY = true;
  public boolean NEW_LINE_BEFORE_HAVING = true;
  public boolean NEW_LINE_BEFORE_ORDER_BY = true;
  /**
   * Off by default, so a join condition such as ON a.id = b.id stays on the line of its join.
   */
  public boolean NEW_LINE_BEFORE_JOIN_CONDITION = false;
  public boolean NEW_LINE_BEFORE_OTHER_CLAUSES = false;
  public boolean NEW_LINE_BEFORE_QUERY_INSIDE_DML = false;
  public boolean SPACES_AROUND_OPERATORS = true;

  public boolean ALIGN_AS_IN_SELECT_STATEMENT = true;
  public boolean ALIGN_TYPE_IN_CREATE_STATEMENT = true;
  public boolean ALIGN_TYPE_IN_BLOCK_STATEMENT = true;
  public boolean ALIGN_TYPE_IN_ARGUMENT_DEFINITION = true;
  public boolean ALIGN_EQ_INSIDE_SET_CLAUSE = false;
  public boolean ALIGN_INSIDE_BINARY_EXPRESSION = false;
  public boolean ALIGN_INSIDE_QUERY_EXPRESSION = false;

  /**
   * Each WRAP_ value must be one of the CommonCodeStyleSettings wrap constants. By default CREATE
   * TABLE always wraps, while the join expression and the VALUES expression do not wrap.
   */
  public int WRAP_INSIDE_CREATE_TABLE = CommonCodeStyleSettings.WRAP_ALWAYS;
  public int WRAP_INSIDE_SELECT = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_JOIN_EXPRESSION = CommonCodeStyleSettings.DO_NOT_WRAP;
  public int WRAP_INSIDE_WHERE = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_GROUP_BY = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_ORDER_BY = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_SET = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_BINARY_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_CALL_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_ARGUMENT_DEFINITION = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_VALUES_EXPRESSION = CommonCodeStyleSettings.DO_NOT_WRAP;
  public int WRAP_PARENTHESIZED_EXPRESSION_INSIDE_VALUES = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  public int WRAP_INSIDE_VALUES_EXPRESSION = CommonCodeStyleSettings.WRAP_AS_NEEDED;

  public SqlCodeStyleSettings(CodeStyleSettings container) {
    // The tag name under which these fields are stored; changing it leaves saved settings unread.
    super("SqlCodeStyleSettings", container);
  }
}
