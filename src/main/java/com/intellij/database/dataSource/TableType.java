package com.intellij.database.dataSource;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The TABLE_TYPE names that JDBC metadata reports, and the kind of object each stands for.
 */
public enum TableType {
  TABLE("TABLE", ObjectKind.TABLE),
  SYSTEM_TABLE("SYSTEM TABLE", ObjectKind.TABLE),
  VIEW("VIEW", ObjectKind.VIEW),
  SYSTEM_VIEW("SYSTEM VIEW", ObjectKind.VIEW),
  MATERIALIZED_VIEW("MATERIALIZED VIEW", ObjectKind.MAT_VIEW),
  SEQUENCE("SEQUENCE", ObjectKind.SEQUENCE),
  SYNONYM("SYNONYM", ObjectKind.SYNONYM),
  ALIAS("ALIAS", ObjectKind.SYNONYM);

  private final String myName;
  private final ObjectKind myKind;

  TableType(String name, ObjectKind kind) {
    myName = name;
    myKind = kind;
  }

  @NotNull
  public ObjectKind getKind() {
    return myKind;
  }

  /** By its name, ignoring case; an unknown or missing name (BASE TABLE, partitioned table...) is a table. */
  @NotNull
  public static TableType findByName(@Nullable String name) {
    for (TableType type : values()) {
      if (type.myName.equalsIgnoreCase(StringUtil.notNullize(name).trim())) return type;
    }
    return StringUtil.containsIgnoreCase(StringUtil.notNullize(name), "VIEW") ? VIEW : TABLE;
  }
}
