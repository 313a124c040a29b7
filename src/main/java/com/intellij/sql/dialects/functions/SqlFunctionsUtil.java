/*
 * Reads a dialect's definition file line by line and turns each line into a SqlFunctionDefinition
 * by a small recursive pass. splitTop cuts text at separators outside brackets, tokenize pads
 * punctuation with spaces, matching finds a closing bracket by depth, and parseSequence builds the
 * parameter tree, recursing into [ ] and { } blocks. A line with no colon, unbalanced brackets or
 * an unknown <type> throws out of loadFunctionDefinition rather than being skipped.
 * getReferenceType maps a reference parameter's object kind to the matching reference element
 * type.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the function definitions of a dialect from the resource &lt;dialect id&gt;.txt of this
 * package. A line reads {@code NAME [attr=value ...]: prototype | prototype}; a prototype is
 * {@code ( params ) [tail]} where a parameter is {@code <expr>}, {@code <bool>}, {@code <type>},
 * {@code <query>}, {@code <token>}, {@code <ref:kind>} (a trailing {@code ...} repeats it with
 * commas), a comma, an upper case keyword, other punctuation, {@code [ optional ]} or
 * {@code { choice | choice }}. Lines starting with '#' are comments.
 */
public class SqlFunctionsUtil {
  private SqlFunctionsUtil() {
  }

  /** The functions by name; function names are case-insensitive, so the map answers in any case. */
  @NotNull
  public static Map<String, SqlFunctionDefinition> loadFunctionDefinition(@NotNull SqlLanguageDialect dialect) {
    // A later line whose name matches an earlier one in any case replaces that definition.
    Map<String, SqlFunctionDefinition> result = new TreeMap<String, SqlFunctionDefinition>(String.CASE_INSENSITIVE_ORDER);
    InputStream stream = SqlFunctionsUtil.class.getResourceAsStream(dialect.getID() + ".txt");
    // A dialect without a file gets an empty map and no error.
    if (stream == null) return result;
    // try-with-resources closes the reader, and with it the stream, on every path.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        // Only a leading '#' marks a comment; since the check follows trim, indented comments are
        // skipped too.
        if (line.isEmpty() || line.startsWith("#")) continue;
        SqlFunctionDefinition definition = parseDefinition(line);
        result.put(definition.getName(), definition);
      }
    }
    catch (IOException e) {
      // Read failures surface unchecked, and the partly filled map is dropped.
      throw new RuntimeException(e);
    }
    return result;
  }

  @NotNull
  public static SqlReferenceElementType getReferenceType(@NotNull SqlFunctionDefinition.ReferenceParameter parameter) {
    ObjectKind kind = parameter.getKind();
    if (kind == ObjectKind.TABLE) return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
    if (kind == ObjectKind.COLUMN) return SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
    if (kind == ObjectKind.SCHEMA) return SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
    if (kind == ObjectKind.SEQUENCE) return SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
    if (kind == ObjectKind.ROUTINE) return SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
    // Any other kind, including the NONE that kind returns for an unknown name, gets the generic
    // SQL_REFERENCE.
    return SqlCompositeElementTypes.SQL_REFERENCE;
  }

  static SqlFunctionDefinition parseDefinition(String line) {
    // The first colon splits the head from the prototypes, so the head may hold no colon, while
    // later ones such as <ref:table> stay in the prototype text; with no colon at all substring
    // throws.
    int colon = line.indexOf(':');
    String[] head = line.substring(0, colon).trim().split("\\s+");
    Map<String, String> attributes = new HashMap<String, String>();
    // The words after the name are attributes split at their first '='; head F a=1 b=x=y gives
    // {a=1, b=x=y}. A word without '=' makes substring(0, -1) throw.
    for (int i = 1; i < head.length; i++) {
      int eq = head[i].indexOf('=');
      attributes.put(head[i].substring(0, eq), head[i].substring(eq + 1));
    }
    List<SqlFunctionDefinition.Prototype> prototypes = new ArrayList<SqlFunctionDefinition.Prototype>();
    // Bars inside brackets stay with their prototype, so a { A | B } choice is not split here.
    for (String text : splitTop(line.substring(colon + 1), '|')) {
      List<String> tokens = tokenize(text);
      // The first token must be the opening parenthesis: (<expr> , <expr>) <token> tokenizes into
      // six tokens, close is 4, leaving three parameters and a one-item tail.
      int close = matching(tokens, 0);
      SqlFunctionDefinition.Parameter[] params = parseSequence(tokens.subList(1, close));
      SqlFunctionDefinition.Parameter[] tail = parseSequence(tokens.subList(close + 1, tokens.size()));
      prototypes.add(new SqlFunctionDefinition.Prototype(
        params, tail.length == 0 ? null : new SqlFunctionDefinition.ParameterBlock(SqlFunctionDefinition.ParameterBlockType.SEQUENCE, tail)));
    }
    return new SqlFunctionDefinition(head[0], attributes, prototypes.toArray(SqlFunctionDefinition.Prototype.EMPTY_ARRAY));
  }

  private static List<String> splitTop(String text, char separator) {
    List<String> result = new ArrayList<String>();
    // depth rises and falls for all three bracket kinds alike, without checking that they pair up.
    int depth = 0, start = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '(' || c == '[' || c == '{') depth++;
      else if (c == ')' || c == ']' || c == '}') depth--;
      else if (c == separator && depth == 0) {
        result.add(text.substring(start, i));
        start = i + 1;
      }
    }
    // The text after the last separator is always added, so a trailing bar yields an empty piece,
    // which later throws in matching.
    result.add(text.substring(start));
    return result;
  }

  private static List<String> tokenize(String text) {
    List<String> tokens = new ArrayList<String>();
    // Pads brackets, bars and commas with spaces so they split off; <, > and ... are not padded,
    // so <expr>... stays one token.
    String spaced = text.replaceAll("([()\\[\\]{}|,])", " $1 ");
    for (String t : spaced.trim().split("\\s+")) if (!t.isEmpty()) tokens.add(t);
    return tokens;
  }

  /**
   * Counts depth from open and returns the index where that bracket closes, whatever the kind of
   * the closing bracket; throws if it never closes.
   */
  private static int matching(List<String> tokens, int open) {
    int depth = 0;
    for (int i = open; i < tokens.size(); i++) {
      String t = tokens.get(i);
      if (t.equals("(") || t.equals("[") || t.equals("{")) depth++;
      else if ((t.equals(")") || t.equals("]") || t.equals("}")) && --depth == 0) return i;
    }
    throw new IllegalArgumentException("unbalanced: " + tokens);
  }

  private static SqlFunctionDefinition.Parameter[] parseSequence(List<String> tokens) {
    List<SqlFunctionDefinition.Parameter> result = new ArrayList<SqlFunctionDefinition.Parameter>();
    for (int i = 0; i < tokens.size(); i++) {
      String t = tokens.get(i);
      SqlFunctionDefinition.Parameter p;
      if (t.equals("[")) {
        // [ ... ] becomes an OPTIONAL_SEQUENCE of its inside, parsed recursively; i jumps to the
        // closing bracket so the loop resumes after it.
        int close = matching(tokens, i);
        p = new SqlFunctionDefinition.ParameterBlock(SqlFunctionDefinition.ParameterBlockType.OPTIONAL_SEQUENCE, parseSequence(tokens.subList(i + 1, close)));
        i = close;
      }
      else if (t.equals("{")) {
        int close = matching(tokens, i);
        List<SqlFunctionDefinition.Parameter> choices = new ArrayList<SqlFunctionDefinition.Parameter>();
        // The inside is joined back into text, split at top-level bars, and each alternative is
        // retokenized into its own SEQUENCE block; { LEADING | TRAILING } gives two one-keyword
        // blocks.
        for (String alt : splitTop(String.join(" ", tokens.subList(i + 1, close)), '|')) {
          choices.add(new SqlFunctionDefinition.ParameterBlock(SqlFunctionDefinition.ParameterBlockType.SEQUENCE, parseSequence(tokenize(alt))));
        }
        p = new SqlFunctionDefinition.ParameterBlock(SqlFunctionDefinition.ParameterBlockType.CHOICE, choices.toArray(new SqlFunctionDefinition.Parameter[0]));
        i = close;
      }
      else if (t.equals(",")) {
        p = SqlFunctionDefinition.COMMA;
      }
      else if (t.startsWith("<")) {
        boolean many = t.endsWith("...");
        // The name runs from after '<' to the first '>'; <ref:table>... gives a repeated
        // ReferenceParameter of kind TABLE.
        String name = t.substring(1, t.indexOf('>'));
        p = name.startsWith("ref:") ? new SqlFunctionDefinition.ReferenceParameter(kind(name.substring(4))) : new SqlFunctionDefinition.SimpleParameter(type(name));
        p.setMany(many);
      }
      else if (Character.isLetter(t.charAt(0))) {
        // Any token that starts with a letter, in either case, becomes a keyword.
        p = new SqlFunctionDefinition.Keyword(t);
      }
      else {
        // Everything else, such as = or *, is punctuation matched by its text.
        p = new SqlFunctionDefinition.SyntaxParameter(t);
      }
      result.add(p);
    }
    return result.toArray(new SqlFunctionDefinition.Parameter[0]);
  }

  private static SqlFunctionDefinition.Type type(String name) {
    // Matches the five built-in tags by text; ref is not among them, so a bare <ref> throws, and
    // references come only through the ref: prefix.
    for (SqlFunctionDefinition.Type type : Arrays.asList(SqlFunctionDefinition.ANY, SqlFunctionDefinition.B, SqlFunctionDefinition.DATATYPE,
                                                          SqlFunctionDefinition.TABLE, SqlFunctionDefinition.TOKEN)) {
      if (type.toString().equals(name)) return type;
    }
    throw new IllegalArgumentException("unknown parameter type: " + name);
  }

  private static ObjectKind kind(String name) {
    if (name.equals("table")) return ObjectKind.TABLE;
    if (name.equals("column")) return ObjectKind.COLUMN;
    if (name.equals("schema")) return ObjectKind.SCHEMA;
    if (name.equals("sequence")) return ObjectKind.SEQUENCE;
    if (name.equals("routine")) return ObjectKind.ROUTINE;
    // An unknown kind name is not an error; it maps to NONE.
    return ObjectKind.NONE;
  }
}
