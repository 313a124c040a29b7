package com.intellij.database.model;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data type as the database spells it: an optional schema, a type name, a size and a scale (or
 * other arguments in parentheses) and a suffix such as "unsigned". Size and scale are -1 when absent.
 */
public final class DataType {
  /**
   * A shared value for a type that isn't known: it reads "unknown", and both size and scale are
   * -1.
   */
  public static final DataType UNKNOWN = new DataType(null, "unknown", -1, -1, null, null);

  @Nullable public final String schemaName;
  @NotNull public final String typeName;
  public final int size;
  public final int scale;
  /** Arguments that are not numbers, e.g. the values of an enum. */
  @Nullable public final String vagueArg;
  @Nullable public final String suffix;
  /** The type's java.sql.Types code, OTHER where it isn't known. */
  public final int jdbcType;

  public DataType(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable String vagueArg, @Nullable String suffix) {
    this(schemaName, typeName, size, scale, vagueArg, suffix, java.sql.Types.OTHER);
  }

  public DataType(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable String vagueArg, @Nullable String suffix,
                  int jdbcType) {
    this.jdbcType = jdbcType;
    this.schemaName = schemaName;
    this.typeName = typeName;
    this.size = size;
    this.scale = scale;
    this.vagueArg = vagueArg;
    this.suffix = suffix;
  }

  /** The type as text, e.g. "decimal(10,2) unsigned". */
  @NotNull
  public String getSpecification() {
    StringBuilder b = new StringBuilder();
    // E.g. schema "s" and type "t" give "s.t".
    if (schemaName != null) b.append(schemaName).append('.');
    b.append(typeName);
    if (vagueArg != null) b.append('(').append(vagueArg).append(')');
    else if (size >= 0) b.append('(').append(size).append(scale >= 0 ? "," + scale : "").append(')');
    if (suffix != null) b.append(' ').append(suffix);
    return b.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DataType)) return false;
    DataType t = (DataType)o;
    // jdbcType is left out of both equals and hashCode, so types that differ only in it are equal.
    return size == t.size && scale == t.scale && typeName.equals(t.typeName) && Objects.equals(schemaName, t.schemaName)
           && Objects.equals(vagueArg, t.vagueArg) && Objects.equals(suffix, t.suffix);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schemaName, typeName, size, scale, vagueArg, suffix);
  }

  @Override
  public String toString() {
    return getSpecification();
  }
}
