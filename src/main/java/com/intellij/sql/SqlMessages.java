/*
 * Fetches SQL support messages from a resource bundle loaded on first use, formatting them only
 * when parameters are given.
 */
package com.intellij.sql;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the SQL support, from messages/SqlBundle.properties.
 */
public class SqlMessages {
  private static final String BUNDLE = "messages.SqlBundle";
  private static ResourceBundle ourBundle;

  private SqlMessages() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    if (ourBundle == null) ourBundle = ResourceBundle.getBundle(BUNDLE);
    String pattern = ourBundle.getString(key);
    // Without params the pattern comes back raw, so doubled quotes stay doubled; with "it''s {0}"
    // and "x", the result is "it's x".
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
