package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * What a JDBC connection is made from: the URL and the driver class.
 */
public interface RawConnectionConfig {
  /**
   * Either value may be null.
   */
  @Nullable
  String getUrl();

  @Nullable
  String getDriverClass();
}
