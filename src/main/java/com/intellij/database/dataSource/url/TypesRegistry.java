package com.intellij.database.dataSource.url;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The kinds of URL template parameters by name, each with the text it matches: a host stops at
 * ':', '/', '?' and ';', a port is digits, a file or path runs to the end or to '?' or ';', properties run to the end.
 */
public class TypesRegistry {
  public static final TypesRegistry INSTANCE = new TypesRegistry();

  private final Map<String, String> myPatterns = new LinkedHashMap<String, String>();

  private TypesRegistry() {
    // A host is either a plain name or a bracketed form such as an IPv6 address.
    myPatterns.put("host", "[^:/?;,\\[\\]]+|\\[[^\\]]+\\]");
    // None of these patterns may hold a capturing group. StatelessTextDecomposition numbers one
    // group per parameter.
    myPatterns.put("port", "\\d+");
    myPatterns.put("database", "[^?;:]+");
    myPatterns.put("file", "[^?;]+");
    myPatterns.put("path", "[^?;]+");
    myPatterns.put("user", "[^:@/?;]+");
    // A password may be empty; it is the only type that matches zero characters.
    myPatterns.put("password", "[^@/?;]*");
    myPatterns.put("properties", ".*");
  }

  /** The regular expression of a parameter; an unknown parameter matches up to the next separator. */
  @NotNull
  public String getPattern(@NotNull String parameter) {
    String pattern = myPatterns.get(parameter);
    // The fallback also stops at '&' and '=', so a name=value pair is split.
    return pattern != null ? pattern : "[^:/?;&=]+";
  }
}
