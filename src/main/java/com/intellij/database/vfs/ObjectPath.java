package com.intellij.database.vfs;

import com.intellij.database.model.ObjectKind;

/**
 * The path of an object in a data source: its kind, its name and its parent's path.
 */
public class ObjectPath {
  public final ObjectKind kind;
  public final String name;
  public final ObjectPath parent;

  public ObjectPath(ObjectKind kind, String name, ObjectPath parent) {
    this.kind = kind;
    this.name = name;
    this.parent = parent;
  }

  @Override
  public String toString() {
    return parent == null ? name : parent + "." + name;
  }
}
