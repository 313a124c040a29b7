package com.intellij.database.util;

import com.intellij.database.settings.DatabaseSettings;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * The compiled user parameter patterns of one settings instance, built on first use and dropped
 * by clear() whenever the patterns change.
 */
public class TokenPatternCache {
  private final DatabaseSettings mySettings;
  /**
   * volatile so that clear() on one thread is seen by readers on other threads without locking.
   */
  private volatile List<Pattern> myPatterns;

  public TokenPatternCache(@NotNull DatabaseSettings settings) {
    mySettings = settings;
  }

  public void clear() {
    myPatterns = null;
  }
}
