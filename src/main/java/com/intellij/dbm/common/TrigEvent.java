package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

/**
 * The statement that fires a trigger; each has a one-letter code for the stored state.
 */
public enum TrigEvent {
  INSERT('I'), UPDATE('U'), DELETE('D'), TRUNCATE('T');

  public final char code;

  TrigEvent(char code) {
    this.code = code;
  }

  /** The event of the code, or null for an unknown one. */
  @Nullable
  public static TrigEvent of(char code) {
    for (TrigEvent event : values()) {
      // The code is upper-cased first, so 'u' gives UPDATE just as 'U' does.
      if (event.code == Character.toUpperCase(code)) return event;
    }
    return null;
  }
}
