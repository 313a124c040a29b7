/*
 * Adapts a StatelessTextDecomposition to the parser interfaces: a URL matches when the
 * decomposition matches the whole text, and the locations follow from which parameter names the
 * template uses. createStatefull returns a parser that keeps one map of values. Setting URL text
 * replaces that map with the matched values, setting a parameter edits it, and reading the URL
 * text renders the map through the template.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parser of the URLs of one template. Its locations follow from the template's parameters: a
 * host means a server, a file a file, a path a directory; with none of them the database is in
 * memory.
 */
public class StatelessTemplateJdbcUrlParser implements StatelessJdbcUrlParser {
  private final String myName;
  private final StatelessTextDecomposition myDecomposition;

  public StatelessTemplateJdbcUrlParser(@NotNull String name, @NotNull StatelessTextDecomposition decomposition) {
    myName = name;
    myDecomposition = decomposition;
  }

  @NotNull
  public StatelessTextDecomposition getDecomposition() {
    return myDecomposition;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public boolean matches(@NotNull String url) {
    return myDecomposition.match(url) != null;
  }

  @NotNull
  @Override
  public EnumSet<LocationType> getPossibleLocations() {
    // Example: a template using host and file gives {REMOTE, FILE}; IN_MEMORY is added only when
    // none of the three names occur.
    EnumSet<LocationType> result = EnumSet.noneOf(LocationType.class);
    if (myDecomposition.hasParameter("host")) result.add(LocationType.REMOTE);
    if (myDecomposition.hasParameter("file")) result.add(LocationType.FILE);
    if (myDecomposition.hasParameter("path")) result.add(LocationType.DIRECTORY);
    if (result.isEmpty()) result.add(LocationType.IN_MEMORY);
    return result;
  }

  @NotNull
  @Override
  public JdbcUrlParser createStatefull() {
    return new JdbcUrlParser() {
      private final Map<String, String> myValues = new LinkedHashMap<String, String>();
      private boolean myValid;

      @Override
      public void setUrlText(@NotNull String url) {
        Map<String, String> values = myDecomposition.match(url);
        myValid = values != null;
        // Clearing first means a URL that doesn't match leaves no values from an earlier URL, so
        // getUrlText then renders with every parameter empty and every optional part dropped.
        myValues.clear();
        if (values != null) myValues.putAll(values);
      }

      @NotNull
      @Override
      public String getUrlText() {
        // The text is rebuilt from the values, so it can differ from the text last set: an
        // optional part that matched but holds no parameter value is left out.
        return myDecomposition.render(myValues);
      }

      @Override
      public boolean isValid() {
        return myValid;
      }

      @NotNull
      @Override
      public List<String> getParameters() {
        return myDecomposition.getParameters();
      }

      @Nullable
      @Override
      public String getParameter(@NotNull String name) {
        return myValues.get(name);
      }

      @Override
      public void setParameter(@NotNull String name, @Nullable String value) {
        // The name is not checked against the template; an unknown name is stored, but render
        // never looks it up.
        myValues.put(name, value);
      }

      @Nullable
      @Override
      public String getParameterDefValue(@NotNull String name) {
        return myDecomposition.getDefaultValue(name);
      }
    };
  }
}
