package com.intellij.database.dataSource.url;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

/**
 * A kind of JDBC URL of a driver (one URL template): tells whether a URL is of this kind and makes
 * parsers that take URLs apart into parameters and put them together again.
 */
public interface StatelessJdbcUrlParser {
  /** Where the database of a URL is: on a server, in a file, in a directory or in memory. */
  enum LocationType {
    REMOTE, FILE, DIRECTORY, IN_MEMORY
  }

  @NotNull
  String getName();

  /** Whether the URL is of this kind. */
  boolean matches(@NotNull String url);

  /**
   * Each call gives a parser with its own values.
   */
  @NotNull
  JdbcUrlParser createStatefull();

  /**
   * A template with several location parameters gives several locations.
   */
  @NotNull
  EnumSet<LocationType> getPossibleLocations();
}
