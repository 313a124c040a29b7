package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * An error the database reports for an object's source (e.g. a compilation error), at a line and
 * a position of the source (0 where unknown).
 */
public final class DbmError {
  public final int line;
  public final int position;
  @NotNull public final String message;

  public DbmError(@NotNull String message) {
    // Line and position 0 mean the place is unknown.
    this(0, 0, message);
  }

  private DbmError(int line, int position, @NotNull String message) {
    this.line = line;
    this.position = position;
    this.message = message;
  }

  @NotNull
  public static DbmError of(int line, int position, @NotNull String message) {
    return new DbmError(line, position, message);
  }

  /** E.g. "3:14: PLS-00103: ..." or the message alone where the place is unknown. */
  @Override
  public String toString() {
    // The position prints only with a positive line.
    return line > 0 ? line + ":" + position + ": " + message : message;
  }
}
