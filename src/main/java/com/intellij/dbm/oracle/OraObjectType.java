/*
 * Models an Oracle object type as a module whose optional supertype is stored as a reference by
 * name path. That path is resolved against this model's schemas, and the description shows the
 * dotted path when one is set.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmRef;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object type: attributes, methods and a body, maybe under a supertype.
 */
public class OraObjectType extends OraModule implements DbmUserDefinedType {
  /** The supertype, by ([schema,] name). */
  @StateProperty @NotNull public final DbmRef<OraObjectType> superObject = new DbmRef<OraObjectType>(this) {
    @Nullable
    @Override
    protected OraObjectType resolve(@NotNull String[] path, @Nullable String[] args) {
      // A one-part path means this type's own schema, and a two-part path names the schema first.
      // Any other length gives no schema, so the supertype resolves to null. For example,
      // ["HR","PERSON_T"] looks up schema HR, then PERSON_T among its object types.
      OraSchema schema = path.length == 1 ? (OraSchema)schema() : path.length == 2 ? (OraSchema)model.schemas().get(path[0]) : null;
      return schema != null ? schema.objectTypes().get(path[path.length - 1]) : null;
    }
  };

  public OraObjectType(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.OBJECT_TYPE;
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    String[] path = superObject.getPath();
    return path != null ? "object type under " + String.join(".", path) : "object type";
  }
}
