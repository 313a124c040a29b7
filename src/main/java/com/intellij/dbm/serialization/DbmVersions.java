/*
 * Holds the serializer name "dbm" and its version bounds: current and minimum 2.4, maximum 3.
 */
package com.intellij.dbm.serialization;

import org.jetbrains.dekaf.util.Version;

class DbmVersions {
  static final String SERIALIZER_NAME = "dbm";

  private DbmVersions() {
  }

  static final Version CURRENT_VERSION = Version.of(2, 4);
  static final Version MIN_VERSION = Version.of(2, 4);
  static final Version MAX_VERSION = Version.of(3);
}
