// Stand-in for the host IDE platform: database access library: named queries read from a resource.
package org.jetbrains.dekaf.sql;

import org.jetbrains.dekaf.core.QueryResultLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the resource "ClassName.sql" beside the given class. Each query in it starts with a line
 * "---- QueryName"; its text runs up to the next such line.
 */
public final class Scriptum {
  private final Map<String, String> myTexts = new HashMap<>();

  private Scriptum(Class<?> clazz) {
    String resource = clazz.getSimpleName() + ".sql";
    try (InputStream stream = clazz.getResourceAsStream(resource)) {
      if (stream == null) throw new IllegalStateException("No resource " + resource + " beside " + clazz.getName());
      String name = null;
      StringBuilder text = new StringBuilder();
      for (String line : new String(stream.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
        if (line.startsWith("----")) {
          if (name != null) myTexts.put(name, text.toString().trim());
          name = line.substring(4).trim();
          text.setLength(0);
        }
        else {
          text.append(line).append('\n');
        }
      }
      if (name != null) myTexts.put(name, text.toString().trim());
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot read " + resource + ": " + e.getMessage(), e);
    }
  }

  public static Scriptum of(Class<?> clazz) {
    return new Scriptum(clazz);
  }

  public <T> SqlQuery<T> query(String name, QueryResultLayout<T> layout) {
    String text = myTexts.get(name);
    if (text == null) throw new IllegalArgumentException("No query named " + name);
    return new SqlQuery<>(text, layout);
  }
}
