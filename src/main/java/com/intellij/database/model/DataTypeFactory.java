package com.intellij.database.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes data types from their text, e.g. "varchar(255)", "int(11) unsigned", "decimal(10,2)",
 * "enum('a','b')", "double precision" or "myschema.mytype".
 */
public final class DataTypeFactory {
  /**
   * Group 1 is the schema and group 2 the type name. Group 2 is lazy, so trailing blanks and
   * suffix words stay out of it. Group 3 is the text inside the parentheses, taken greedily up to
   * the last ')'. Group 4 is any run of unsigned, signed or zerofill.
   */
  private static final Pattern TYPE = Pattern.compile(
    "(?:([A-Za-z_$][\\w$]*)\\.)?(.*?)\\s*(?:\\((.*)\\))?((?:\\s*\\b(?:unsigned|signed|zerofill)\\b)*)\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  /**
   * Only "n" or "n,m" counts as size and scale, with blanks allowed; anything else stays a vague
   * argument.
   */
  private static final Pattern SIZE = Pattern.compile("\\s*(\\d+)\\s*(?:,\\s*(\\d+)\\s*)?");

  private DataTypeFactory() {
  }

  /**
   * From the parts the dictionary gives: a size below zero means none, a scale is shown when above
   * zero, and the unit is written after the size when it is explicit, e.g. "varchar2(10 char)". A
   * user-defined type keeps its schema name. No type name gives {@link DataType#UNKNOWN}.
   */
  @NotNull
  public static DataType of(@Nullable String schemaName, @Nullable String typeName, int size, int scale, @Nullable LengthUnit unit,
                            @Nullable String suffix, boolean explicitUnit, boolean userDefined) {
    if (typeName == null) return DataType.UNKNOWN;
    // A scale of 0 is dropped, and so is any scale without a size: size 10 with scale 0 gives
    // "(10)".
    int theScale = size >= 0 && scale > 0 ? scale : -1;
    // E.g. size 10 with CHAR, made explicit, gives the argument "10 char", which is written in
    // place of the size. Units whose word is empty never add one.
    String unitArg = explicitUnit && size >= 0 && unit != null && !unit.word.isEmpty() ? size + " " + unit.word : null;
    return new DataType(schemaName, typeName, size, theScale, unitArg, suffix);
  }

  /** Null or blank text gives {@link DataType#UNKNOWN}. */
  @NotNull
  public static DataType of(@Nullable String text) {
    if (text == null || text.trim().isEmpty()) return DataType.UNKNOWN;
    Matcher m = TYPE.matcher(text.trim());
    // Where the pattern doesn't match, the whole trimmed text becomes the type name.
    if (!m.matches()) return new DataType(null, text.trim(), -1, -1, null, null);
    String args = m.group(3), suffix = m.group(4).trim();
    int size = -1, scale = -1;
    Matcher s = SIZE.matcher(args == null ? "" : args);
    if (args != null && s.matches()) {
      // Digits beyond the int range make parseInt throw NumberFormatException.
      size = Integer.parseInt(s.group(1));
      if (s.group(2) != null) scale = Integer.parseInt(s.group(2));
      // The numbers now live in size and scale, so they are not kept as a vague argument as well.
      args = null;
    }
    // Blanks in the suffix fold to one: "int(11)  unsigned   zerofill" gives the suffix "unsigned
    // zerofill".
    return new DataType(m.group(1), m.group(2), size, scale, args, suffix.isEmpty() ? null : suffix.replaceAll("\\s+", " "));
  }
}
