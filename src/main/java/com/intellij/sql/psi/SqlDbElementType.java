package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;

/**
 * Object kinds known only to SQL code (labels, variables, cursors, ...). The database kinds are
 * inherited from ObjectKind, so SqlDbElementType.TABLE and ObjectKind.TABLE are the same object.
 */
public class SqlDbElementType extends ObjectKind {
  public static final SqlDbElementType ANY = new SqlDbElementType("any");
  public static final SqlDbElementType STATEMENT = new SqlDbElementType("statement");
  public static final SqlDbElementType PARAMETER = new SqlDbElementType("parameter");
  public static final SqlDbElementType CONSTRAINT = new SqlDbElementType("constraint", ObjectKind.TABLE);
  public static final SqlDbElementType CHARSET = new SqlDbElementType("character set");
  public static final SqlDbElementType COLLATION = new SqlDbElementType("collation");
  public static final SqlDbElementType TRANSLATION = new SqlDbElementType("translation");
  public static final SqlDbElementType ASSERTION = new SqlDbElementType("assertion");
  public static final SqlDbElementType DOMAIN = new SqlDbElementType("domain");
  public static final SqlDbElementType PARTITION = new SqlDbElementType("partition", ObjectKind.TABLE);
  public static final SqlDbElementType TABLESPACE = new SqlDbElementType("tablespace");
  public static final SqlDbElementType USER = new SqlDbElementType("user");
  public static final SqlDbElementType ROLE = new SqlDbElementType("role");
  public static final SqlDbElementType RULE = new SqlDbElementType("rule", ObjectKind.TABLE);
  public static final SqlDbElementType GENERIC_AT_LINK = new SqlDbElementType("link");
  public static final SqlDbElementType LABEL = new SqlDbElementType("label");
  public static final SqlDbElementType CURSOR = new SqlDbElementType("cursor");
  public static final SqlDbElementType SAVEPOINT = new SqlDbElementType("savepoint");
  public static final SqlDbElementType LOCAL_ALIAS = new SqlDbElementType("alias");

  /** The kind that holds objects of this kind, when there is one. */
  public final ObjectKind parentType;

  public SqlDbElementType(String name) {
    this(name, null);
  }

  public SqlDbElementType(String name, ObjectKind parentType) {
    super(name);
    this.parentType = parentType;
  }
}
