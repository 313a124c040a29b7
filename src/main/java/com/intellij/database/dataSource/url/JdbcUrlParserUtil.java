package com.intellij.database.dataSource.url;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks the parser of a URL among a driver's.
 */
public class JdbcUrlParserUtil {
  private JdbcUrlParserUtil() {
  }

  /** The first parser that the URL matches; null if none. */
  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull Collection<? extends StatelessJdbcUrlParser> parsers, @NotNull String url) {
    // The collection's order decides when several parsers match the same URL.
    for (StatelessJdbcUrlParser parser : parsers) {
      if (parser.matches(url)) return parser;
    }
    return null;
  }

  /** The first parser that the URL matches and that can tell the given location. */
  @Nullable
  public static StatelessJdbcUrlParser select(@NotNull Collection<? extends StatelessJdbcUrlParser> parsers,
                                              @NotNull String url,
                                              @NotNull StatelessJdbcUrlParser.LocationType location) {
    for (StatelessJdbcUrlParser parser : parsers) {
      // The location is checked first, so matches is never run for parsers that can't tell it.
      if (parser.getPossibleLocations().contains(location) && parser.matches(url)) return parser;
    }
    return null;
  }

  /**
   * Gives null for a null parser, so it chains directly with select.
   */
  @Nullable
  public static JdbcUrlParser statefull(@Nullable StatelessJdbcUrlParser parser) {
    return parser == null ? null : parser.createStatefull();
  }
}
