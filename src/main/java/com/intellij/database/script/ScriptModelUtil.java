/*
 * Holds a shared function that maps a script model statement to its text, calling text with a null
 * first argument and an always-false condition.
 */
package com.intellij.database.script;

import com.intellij.openapi.util.Conditions;
import com.intellij.util.Function;

/**
 * Helpers of script models.
 */
public class ScriptModelUtil {
  /** A statement's text, as written. */
  public static final Function<ScriptModel.StatementIt<?>, String> TO_TEXT = new Function<ScriptModel.StatementIt<?>, String>() {
    @Override
    public String fun(ScriptModel.StatementIt<?> it) {
      return it.text(null, Conditions.alwaysFalse());
    }
  };

  private ScriptModelUtil() {
  }
}
