package com.intellij.database.model;

import java.util.Locale;

/**
 * Kinds of database objects. NONE stands for "no kind" (e.g. the root of a model). Kinds are
 * compared by identity; the SQL code adds kinds of its own (SqlDbElementType), so this is a class
 * with constants rather than an enum.
 */
public class ObjectKind {
  /**
   * NONE also means "any kind" to getDbChildren, and it marks the top of a MetaModel.
   */
  public static final ObjectKind NONE = new ObjectKind("NONE");
  public static final ObjectKind DATABASE = new ObjectKind("DATABASE");
  public static final ObjectKind SCHEMA = new ObjectKind("SCHEMA");
  public static final ObjectKind TABLE = new ObjectKind("TABLE");
  public static final ObjectKind VIEW = new ObjectKind("VIEW");
  public static final ObjectKind MAT_VIEW = new ObjectKind("MAT_VIEW");
  public static final ObjectKind COLUMN = new ObjectKind("COLUMN");
  public static final ObjectKind INDEX = new ObjectKind("INDEX");
  public static final ObjectKind KEY = new ObjectKind("KEY");
  public static final ObjectKind FOREIGN_KEY = new ObjectKind("FOREIGN_KEY");
  public static final ObjectKind CHECK = new ObjectKind("CHECK");
  public static final ObjectKind TRIGGER = new ObjectKind("TRIGGER");
  public static final ObjectKind ROUTINE = new ObjectKind("ROUTINE");
  public static final ObjectKind ARGUMENT = new ObjectKind("ARGUMENT");
  public static final ObjectKind VARIABLE = new ObjectKind("VARIABLE");
  public static final ObjectKind SYNONYM = new ObjectKind("SYNONYM");
  public static final ObjectKind SEQUENCE = new ObjectKind("SEQUENCE");
  public static final ObjectKind PACKAGE = new ObjectKind("PACKAGE");
  public static final ObjectKind BODY = new ObjectKind("BODY");
  public static final ObjectKind OBJECT_TYPE = new ObjectKind("OBJECT_TYPE");
  public static final ObjectKind OBJECT_ATTRIBUTE = new ObjectKind("OBJECT_ATTRIBUTE");
  public static final ObjectKind COLLECTION_TYPE = new ObjectKind("COLLECTION_TYPE");

  private final String myName;

  /**
   * Public, so other code can add kinds. There is no equals, so two kinds with the same name are
   * still different.
   */
  public ObjectKind(String name) {
    myName = name;
  }

  /** The constant's name, e.g. "FOREIGN_KEY". */
  public String name() {
    return myName;
  }

  /** Lower case with blanks, e.g. "foreign key". */
  public String code() {
    // Locale.ROOT keeps the lower-casing the same in every default locale, e.g. "MAT_VIEW" always
    // gives "mat view".
    return myName.toLowerCase(Locale.ROOT).replace('_', ' ');
  }

  @Override
  public String toString() {
    // Gives the code, not the name: "foreign key", not "FOREIGN_KEY".
    return code();
  }
}
