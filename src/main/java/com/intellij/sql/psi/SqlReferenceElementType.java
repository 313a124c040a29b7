/*
 * Reference node types carry the kind of object a reference targets and whether a qualifier may
 * precede the name. The factory lets one kind and qualification pair produce a type for each debug
 * name.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.util.Function;

/**
 * Type of a reference node: the kind of object it names and whether it may be qualified
 * (schema.table.column).
 */
public class SqlReferenceElementType extends SqlCompositeElementType {
  private final ObjectKind myTargetKind;
  private final boolean myQualified;

  public SqlReferenceElementType(String debugName, ObjectKind targetKind, boolean qualified) {
    super(debugName);
    myTargetKind = targetKind;
    myQualified = qualified;
  }

  /**
   * Each call of the returned function creates a new type, using its argument as the debug name
   * and the captured kind and flag.
   */
  public static Function<String, SqlReferenceElementType> factory(final ObjectKind kind, final boolean qualified) {
    return new Function<String, SqlReferenceElementType>() {
      @Override
      public SqlReferenceElementType fun(String s) {
        return new SqlReferenceElementType(s, kind, qualified);
      }
    };
  }

  public ObjectKind getTargetKind() {
    return myTargetKind;
  }

  public boolean isQualified() {
    return myQualified;
  }
}
