package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the length of a data type counts: bytes, characters or digits (or nothing, for types
 * without a length).
 */
public enum LengthUnit {
  /**
   * DIGIT has an empty word, like NONE, so it is never written after a length, even when the unit
   * is explicit.
   */
  NONE(""), BYTE("byte"), CHAR("char"), DIGIT("");

  /** The word written after the length when the unit is given explicitly, e.g. "varchar2(10 char)". */
  @NotNull public final String word;

  LengthUnit(@NotNull String word) {
    this.word = word;
  }

  /** From the dictionary's code: "B" or "BYTE", "C" or "CHAR", "D" or "DIGIT"; anything else NONE. */
  @NotNull
  public static LengthUnit of(@Nullable String code) {
    if (code == null || code.isEmpty()) return NONE;
    // Only the first letter counts: "b", "BYTES" and any other code starting with B all give BYTE.
    switch (Character.toUpperCase(code.charAt(0))) {
      case 'B': return BYTE;
      case 'C': return CHAR;
      case 'D': return DIGIT;
      default: return NONE;
    }
  }
}
