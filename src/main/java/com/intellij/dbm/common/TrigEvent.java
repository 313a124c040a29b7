package com.intellij.dbm.common;

/**
 * The statement that fires a trigger; each has a one-letter code for the stored state.
 */
public enum TrigEvent {
  INSERT('I'), UPDATE('U'), DELETE('D'), TRUNCATE('T');

  public final char code;

  TrigEvent(char code) {
    this.code = code;
  }
}
