/*
 * Adds SQL-only object kinds as constants of an ObjectKind subclass. Each constant is built from
 * its name and an optional holding kind. CONSTRAINT, PARTITION and RULE name ObjectKind.TABLE as
 * parentType; every other constant here has none.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;

/**
 * Object kinds known only to SQL code (labels, variables, cursors, ...). The database kinds are
 * inherited from ObjectKind, so SqlDbElementType.TABLE and ObjectKind.TABLE are the same object.
 */
public class SqlDbElementType extends ObjectKind {
  public static final SqlDbElementType ANY = new SqlDbElementType("ANY");
  public static final SqlDbElementType STATEMENT = new SqlDbElementType("STATEMENT");
  public static final SqlDbElementType PARAMETER = new SqlDbElementType("PARAMETER");
  /**
   * CONSTRAINT, and below PARTITION and RULE, give ObjectKind.TABLE as parentType, so their
   * holding kind is the table.
   */
  public static final SqlDbElementType CONSTRAINT = new SqlDbElementType("CONSTRAINT", ObjectKind.TABLE);
  public static final SqlDbElementType CHARSET = new SqlDbElementType("CHARSET");
  public static final SqlDbElementType COLLATION = new SqlDbElementType("COLLATION");
  public static final SqlDbElementType TRANSLATION = new SqlDbElementType("TRANSLATION");
  public static final SqlDbElementType ASSERTION = new SqlDbElementType("ASSERTION");
  public static final SqlDbElementType DOMAIN = new SqlDbElementType("DOMAIN");
  public static final SqlDbElementType PARTITION = new SqlDbElementType("PARTITION", ObjectKind.TABLE);
  public static final SqlDbElementType TABLESPACE = new SqlDbElementType("TABLESPACE");
  public static final SqlDbElementType USER = new SqlDbElementType("USER");
  public static final SqlDbElementType ROLE = new SqlDbElementType("ROLE");
  public static final SqlDbElementType RULE = new SqlDbElementType("RULE", ObjectKind.TABLE);
  public static final SqlDbElementType GENERIC_AT_LINK = new SqlDbElementType("GENERIC_AT_LINK");
  public static final SqlDbElementType LABEL = new SqlDbElementType("LABEL");
  public static final SqlDbElementType CURSOR = new SqlDbElementType("CURSOR");
  public static final SqlDbElementType SAVEPOINT = new SqlDbElementType("SAVEPOINT");
  public static final SqlDbElementType LOCAL_ALIAS = new SqlDbElementType("LOCAL_ALIAS");

  /** The kind that holds objects of this kind, when there is one. */
  public final ObjectKind parentType;

  /**
   * A kind with no holding kind: parentType is null, as for ANY, LABEL or CURSOR.
   */
  public SqlDbElementType(String name) {
    this(name, null);
  }

  /**
   * The name goes to ObjectKind. parentType is set once here and, being final, never changes
   * afterwards.
   */
  public SqlDbElementType(String name, ObjectKind parentType) {
    super(name);
    this.parentType = parentType;
  }
}
