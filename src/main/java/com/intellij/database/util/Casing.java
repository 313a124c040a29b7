package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * The case rules of a kind of names: for plain (unquoted) names and for quoted ones.
 */
public final class Casing {
  /**
   * Plain names ignore case, and quoted names must match exactly.
   */
  public static final Casing MIXED_EXACT = new Casing(Case.MIXED, Case.EXACT);

  @NotNull public final Case plain;
  @NotNull public final Case quoted;

  public Casing(@NotNull Case plain, @NotNull Case quoted) {
    this.plain = plain;
    this.quoted = quoted;
  }

  /**
   * Plain and quoted names both must match exactly.
   */
  public static final Casing EXACT = new Casing(Case.EXACT, Case.EXACT);

  /** The case rule of a name written plain or quoted. */
  @NotNull
  public Case choose(boolean isPlain) {
    return isPlain ? plain : quoted;
  }
}
