package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * An error the database reports for an object's source (e.g. a compilation error).
 */
public final class DbmError {
  @NotNull public final String message;

  public DbmError(@NotNull String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return message;
  }
}
