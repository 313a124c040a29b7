package com.intellij.dbm.common;

/**
 * An object with a position among its siblings given by the database (e.g. a column).
 */
public interface NaturalPositioned {
  /**
   * A short, so positions above 32767 cannot be held.
   */
  short getPosition();

  void setPosition(short position);
}
