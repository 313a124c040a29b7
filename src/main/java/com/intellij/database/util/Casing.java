package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * How names fold: one case for plain identifiers, one for quoted ones.
 */
public class Casing {
  public static final Casing EXACT = new Casing(Case.EXACT, Case.EXACT);
  public static final Casing UPPER = new Casing(Case.UPPER, Case.EXACT);
  public static final Casing LOWER = new Casing(Case.LOWER, Case.EXACT);

  public final Case plain;
  public final Case quoted;

  public Casing(@NotNull Case plain, @NotNull Case quoted) {
    this.plain = plain;
    this.quoted = quoted;
  }

  @NotNull
  public Case choose(boolean isPlain) {
    return isPlain ? plain : quoted;
  }
}
