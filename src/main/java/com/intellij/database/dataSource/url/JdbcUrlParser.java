package com.intellij.database.dataSource.url;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JDBC URL taken apart into the parameters of its template (host, port, database...): set the
 * URL text and read the parameters, or set parameters and read the URL text.
 */
public interface JdbcUrlParser {
  /**
   * Setting text that doesn't match clears the parameters read earlier.
   */
  void setUrlText(@NotNull String url);

  @NotNull
  String getUrlText();

  /** Whether the URL text set last matches the template. */
  boolean isValid();

  @NotNull
  List<String> getParameters();

  @Nullable
  String getParameter(@NotNull String name);

  /**
   * This changes what getUrlText renders, but not isValid.
   */
  void setParameter(@NotNull String name, @Nullable String value);

  @Nullable
  String getParameterDefValue(@NotNull String name);
}
