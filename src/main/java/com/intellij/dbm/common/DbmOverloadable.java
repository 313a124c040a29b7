package com.intellij.dbm.common;

/**
 * An object that shares its name with siblings and is told apart from them by its spec items
 * (e.g. the types of a routine's IN arguments).
 */
public interface DbmOverloadable {
  String[] getSpecItems();

  void setSpecItems(String[] specItems);

  /**
   * The spec items may be null: BaseFamily.getOrCreate(name) passes null.
   */
  boolean isApplicableTo(String[] specItems);
}
