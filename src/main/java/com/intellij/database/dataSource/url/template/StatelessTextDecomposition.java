/*
 * Parses a template once into a tree of literal, parameter and optional parts, and compiles the
 * same tree into one regex with one capturing group per parameter occurrence, in tree order. match
 * and matchRanges walk the tree in that order, counting groups, to pick values or offsets; render
 * walks it to write text. The defaults map filled during parsing doubles as the parameter list,
 * and build copies it in after construction.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.TypesRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A URL template taken apart: literal text, parameters ({name} or {name::default}) and optional
 * parts in square brackets. It matches URL texts (giving the parameters' values) and renders them
 * again from values; an optional part is rendered only when one of its parameters has a value.
 * A literal '[', ']', '{' or '}' is written with a backslash before it.
 */
public class StatelessTextDecomposition {
  private final List<Part> myParts;
  /**
   * Keys are the parameter names in order of first appearance; each value is the default, or null
   * when none is given. A later {name::x} overrides an earlier default, while a later plain {name}
   * keeps it.
   */
  private final Map<String, String> myDefaults = new LinkedHashMap<String, String>();
  /**
   * Group numbering relies on regex emitting exactly one capturing group per Parameter and only
   * non-capturing groups for optional parts, so the type patterns must not capture either.
   */
  private final Pattern myPattern;

  public static class InvalidTemplateException extends Exception {
    public InvalidTemplateException(String message) {
      super(message);
    }
  }

  private interface Part {
  }

  private static class Literal implements Part {
    final String text;

    Literal(String text) {
      this.text = text;
    }
  }

  private static class Parameter implements Part {
    final String name;

    Parameter(String name) {
      this.name = name;
    }
  }

  private static class Optional implements Part {
    final List<Part> parts;

    Optional(List<Part> parts) {
      this.parts = parts;
    }
  }

  private StatelessTextDecomposition(List<Part> parts, TypesRegistry types) {
    myParts = parts;
    myPattern = Pattern.compile(regex(parts, types));
  }

  @NotNull
  public static StatelessTextDecomposition build(@NotNull String template, @NotNull TypesRegistry types) throws InvalidTemplateException {
    Map<String, String> defaults = new LinkedHashMap<String, String>();
    // A one-element array so the recursive parse calls share and advance a single cursor.
    int[] pos = {0};
    List<Part> parts = parse(template, pos, defaults, false);
    if (pos[0] < template.length()) throw new InvalidTemplateException("Unexpected ']' at " + pos[0] + " in " + template);
    StatelessTextDecomposition result = new StatelessTextDecomposition(parts, types);
    result.myDefaults.putAll(defaults);
    return result;
  }

  private static List<Part> parse(String t, int[] pos, Map<String, String> defaults, boolean inOptional) throws InvalidTemplateException {
    List<Part> parts = new ArrayList<Part>();
    StringBuilder literal = new StringBuilder();
    while (pos[0] < t.length()) {
      char c = t.charAt(pos[0]);
      // A trailing backslash with no character after it falls through to the last branch and stays
      // in the literal.
      if (c == '\\' && pos[0] + 1 < t.length()) {
        literal.append(t.charAt(pos[0] + 1));
        pos[0] += 2;
      }
      else if (c == '{') {
        // The first '}' ends the spec, so a default cannot contain '}'. Example: "{port::5432}"
        // gives name "port" and default "5432".
        int end = t.indexOf('}', pos[0]);
        if (end < 0) throw new InvalidTemplateException("Unclosed '{' at " + pos[0] + " in " + t);
        flush(literal, parts);
        String spec = t.substring(pos[0] + 1, end);
        int sep = spec.indexOf("::");
        String name = sep < 0 ? spec : spec.substring(0, sep);
        if (name.isEmpty() || !name.matches("[\\w.-]+")) throw new InvalidTemplateException("Bad parameter name '" + name + "' in " + t);
        if (sep >= 0) defaults.put(name, spec.substring(sep + 2));
        else if (!defaults.containsKey(name)) defaults.put(name, null);
        parts.add(new Parameter(name));
        pos[0] = end + 1;
      }
      else if (c == '[') {
        flush(literal, parts);
        pos[0]++;
        // The recursive call stops at the matching ']' without consuming it; this level checks for
        // it and skips it. Example: "a[:{port}]" gives Literal "a", then Optional(Literal ":",
        // Parameter port).
        List<Part> inner = parse(t, pos, defaults, true);
        if (pos[0] >= t.length() || t.charAt(pos[0]) != ']') throw new InvalidTemplateException("Unclosed '[' in " + t);
        pos[0]++;
        parts.add(new Optional(inner));
      }
      else if (c == ']') {
        if (!inOptional) throw new InvalidTemplateException("Unexpected ']' at " + pos[0] + " in " + t);
        break;
      }
      else {
        literal.append(c);
        pos[0]++;
      }
    }
    flush(literal, parts);
    return parts;
  }

  private static void flush(StringBuilder literal, List<Part> parts) {
    // Skipping an empty buffer keeps adjacent parameters or brackets from producing empty Literal
    // parts.
    if (literal.length() == 0) return;
    parts.add(new Literal(literal.toString()));
    literal.setLength(0);
  }

  private String regex(List<Part> parts, TypesRegistry types) {
    StringBuilder sb = new StringBuilder();
    for (Part part : parts) {
      // Example: "a[:{port}]" compiles to \Qa\E(?:\Q:\E(\d+))?, with the port pattern from the
      // registry inside the group.
      if (part instanceof Literal) sb.append(Pattern.quote(((Literal)part).text));
      else if (part instanceof Parameter) sb.append("(").append(types.getPattern(((Parameter)part).name)).append(")");
      else sb.append("(?:").append(regex(((Optional)part).parts, types)).append(")?");
    }
    return sb.toString();
  }

  /** The parameter names in template order, each once. */
  @NotNull
  public List<String> getParameters() {
    return Collections.unmodifiableList(new ArrayList<String>(myDefaults.keySet()));
  }

  @Nullable
  public String getDefaultValue(@NotNull String parameter) {
    return myDefaults.get(parameter);
  }

  /** Whether the template names this kind of parameter. */
  public boolean hasParameter(@NotNull String parameter) {
    // True even when the default is null, since the name is a key all the same.
    return myDefaults.containsKey(parameter);
  }

  /** The values of the parameters in the URL text (absent optional ones left out); null when the text doesn't match. */
  @Nullable
  public Map<String, String> match(@NotNull String text) {
    Matcher m = myPattern.matcher(text);
    if (!m.matches()) return null;
    Map<String, String> values = new LinkedHashMap<String, String>();
    // Starts at 1 because group 0 is the whole match; the counter is shared by the recursive
    // collect calls.
    int[] group = {1};
    collect(myParts, m, group, values);
    return values;
  }

  /** Whether the text can be the start of a URL of this template. */
  public boolean matchesPrefix(@NotNull String text) {
    Matcher m = myPattern.matcher(text);
    // hitEnd is true when more input could have changed the outcome, so text that stops partway
    // through a possible URL counts as a prefix.
    return m.matches() || m.hitEnd();
  }

  /** Where the values of the parameters stand in the URL text (start and end offsets); null when the text doesn't match. */
  @Nullable
  public Map<String, int[]> matchRanges(@NotNull String text) {
    Matcher m = myPattern.matcher(text);
    if (!m.matches()) return null;
    Map<String, int[]> ranges = new LinkedHashMap<String, int[]>();
    int[] group = {1};
    collectRanges(myParts, m, group, ranges);
    return ranges;
  }

  private static void collectRanges(List<Part> parts, Matcher m, int[] group, Map<String, int[]> ranges) {
    for (Part part : parts) {
      if (part instanceof Parameter) {
        // The counter advances for every Parameter, even inside an optional part that didn't
        // match, so later group numbers stay aligned; for a repeated name, the first occurrence
        // with a value wins.
        int g = group[0]++;
        if (m.group(g) != null && !ranges.containsKey(((Parameter)part).name)) ranges.put(((Parameter)part).name, new int[]{m.start(g), m.end(g)});
      }
      else if (part instanceof Optional) {
        collectRanges(((Optional)part).parts, m, group, ranges);
      }
    }
  }

  private static void collect(List<Part> parts, Matcher m, int[] group, Map<String, String> values) {
    for (Part part : parts) {
      if (part instanceof Parameter) {
        // Null for a group inside an optional part that didn't take part in the match.
        String value = m.group(group[0]++);
        if (value != null && !values.containsKey(((Parameter)part).name)) values.put(((Parameter)part).name, value);
      }
      else if (part instanceof Optional) {
        collect(((Optional)part).parts, m, group, values);
      }
    }
  }

  /** The URL text of the values: absent parameters are empty, optional parts without any value are left out. */
  @NotNull
  public String render(@NotNull Map<String, String> values) {
    StringBuilder sb = new StringBuilder();
    render(myParts, values, sb);
    return sb.toString();
  }

  private static boolean render(List<Part> parts, Map<String, String> values, StringBuilder sb) {
    boolean any = false;
    for (Part part : parts) {
      if (part instanceof Literal) {
        sb.append(((Literal)part).text);
      }
      else if (part instanceof Parameter) {
        String value = values.get(((Parameter)part).name);
        // An empty value is treated as absent: it writes nothing and doesn't make its optional
        // part appear.
        if (value != null && !value.isEmpty()) {
          sb.append(value);
          any = true;
        }
      }
      else {
        StringBuilder inner = new StringBuilder();
        // Rendered into its own buffer so it can be discarded. Example: "[:{port}]" gives ":5432"
        // when port is "5432" and nothing when port is absent; an optional part holding only
        // literals never appears.
        if (render(((Optional)part).parts, values, inner)) {
          sb.append(inner);
          any = true;
        }
      }
    }
    return any;
  }
}
