package com.intellij.database.vfs;

import com.intellij.database.model.DasObject;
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

  /** The path of the object: its kind and name under the path of its parent. */
  public static ObjectPath of(DasObject object) {
    // Recurses up to the root, whose parent path is null; a null object gives a null path.
    return object == null ? null : new ObjectPath(object.getKind(), object.getName(), of(object.getDbParent()));
  }

  @Override
  public String toString() {
    // Names are joined without encoding, so a dot inside a name looks like a separator, and a null
    // name prints "null".
    return parent == null ? name : parent + "." + name;
  }
}
