package com.intellij.database.model;

import java.util.List;

/**
 * A reference to several objects by their names.
 */
public interface MultiRef<T> {
  List<String> names();

  int size();
}
