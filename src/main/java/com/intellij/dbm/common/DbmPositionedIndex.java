package com.intellij.dbm.common;

import com.intellij.util.Numbers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index that the database numbers within its table; keys find their index by that number.
 */
public class DbmPositionedIndex extends DbmIndex implements NaturalPositioned {
  private short myPosition;

  public DbmPositionedIndex(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    // No modifying() call when the position does not change.
    if (myPosition == position) return;
    modifying();
    myPosition = position;
  }

  @NotNull
  @Override
  public String getDisplayOrder() {
    // A fixed length of 3 keeps string order equal to position order, e.g. 2 before 10.
    return Numbers.toFixLengthNumber(myPosition, 3);
  }
}
