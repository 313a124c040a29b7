/*
 * Formats the database messages. The bundle is loaded once, on first use, and a message's
 * parameters are filled in with MessageFormat.
 */
package com.intellij.database;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the database support, from messages/DatabaseBundle.properties.
 */
public class DatabaseMessages {
  private static final String BUNDLE = "messages.DatabaseBundle";
  private static ResourceBundle ourBundle;

  private DatabaseMessages() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    if (ourBundle == null) ourBundle = ResourceBundle.getBundle(BUNDLE);
    String pattern = ourBundle.getString(key);
    // A call without parameters returns the pattern untouched, so quotes and braces in it are not
    // treated as MessageFormat syntax.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
