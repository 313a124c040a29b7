/*
 * Exposes one URL parser's name, parameter names, defaults and possible locations. Parameter data
 * comes from a fresh stateful parser made on each call, so nothing parsed from any URL is held
 * here and results depend only on the parser's template.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A group of URL parameters: those of one URL template (parser) of a driver.
 */
public class StatelessParametersHolder {
  private final StatelessJdbcUrlParser myParser;

  public StatelessParametersHolder(@NotNull StatelessJdbcUrlParser parser) {
    myParser = parser;
  }

  @NotNull
  public String getName() {
    return myParser.getName();
  }

  @NotNull
  public List<String> getParameters() {
    return myParser.createStatefull().getParameters();
  }

  @Nullable
  public String getDefaultValue(@NotNull String parameter) {
    // With a template parser, null means either that the template gives no default or that the
    // name is not one of its parameters.
    return myParser.createStatefull().getParameterDefValue(parameter);
  }

  @NotNull
  public EnumSet<StatelessJdbcUrlParser.LocationType> getPossibleLocations() {
    return myParser.getPossibleLocations();
  }
}
