package com.intellij.database.model;

/**
 * Kind of a database object. Kinds are compared by identity; the name is what the user sees.
 */
public class ObjectKind implements Comparable<ObjectKind> {
  public static final ObjectKind NONE = new ObjectKind("none");
  public static final ObjectKind DATABASE = new ObjectKind("database");
  public static final ObjectKind SCHEMA = new ObjectKind("schema");
  public static final ObjectKind SEQUENCE = new ObjectKind("sequence");
  public static final ObjectKind TABLE = new ObjectKind("table");
  public static final ObjectKind VIEW = new ObjectKind("view");
  public static final ObjectKind MAT_VIEW = new ObjectKind("materialized view");
  public static final ObjectKind COLUMN = new ObjectKind("column");
  public static final ObjectKind INDEX = new ObjectKind("index");
  public static final ObjectKind KEY = new ObjectKind("key");
  public static final ObjectKind FOREIGN_KEY = new ObjectKind("foreign key");
  public static final ObjectKind CHECK = new ObjectKind("check");
  public static final ObjectKind TRIGGER = new ObjectKind("trigger");
  public static final ObjectKind ROUTINE = new ObjectKind("routine");
  public static final ObjectKind ARGUMENT = new ObjectKind("argument");
  public static final ObjectKind VARIABLE = new ObjectKind("variable");
  public static final ObjectKind PACKAGE = new ObjectKind("package");
  public static final ObjectKind BODY = new ObjectKind("body");
  public static final ObjectKind OBJECT_TYPE = new ObjectKind("object type");
  public static final ObjectKind OBJECT_ATTRIBUTE = new ObjectKind("object attribute");
  public static final ObjectKind COLLECTION_TYPE = new ObjectKind("collection type");
  public static final ObjectKind SYNONYM = new ObjectKind("synonym");

  private static int ourCount;
  private final String myName;
  private final int myOrder;

  public ObjectKind(String name) {
    myName = name;
    synchronized (ObjectKind.class) {
      myOrder = ourCount++;
    }
  }

  public String name() {
    return myName;
  }

  public String getName() {
    return myName;
  }

  @Override
  public int compareTo(ObjectKind o) {
    return Integer.compare(myOrder, o.myOrder);
  }

  @Override
  public String toString() {
    return myName;
  }
}
