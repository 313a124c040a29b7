package com.intellij.dbm.common;

/**
 * What a foreign key does with the referring rows when the referred row goes: refuse (restrict),
 * delete them too, or set their columns to null or to the default.
 */
public enum CascadeRule {
  /**
   * Constant names differ from the SQL: delete is written as "cascade".
   */
  restrict("restrict"), delete("cascade"), set_null("set null"), set_default("set default");

  /** As the rule is written after ON DELETE. */
  public final String sql;

  CascadeRule(String sql) {
    this.sql = sql;
  }
}
