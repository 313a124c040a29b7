package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import icons.DatabaseIcons;

import javax.swing.Icon;

/**
 * How objects are shown: kind names and icons.
 */
public class DbPresentation {
  private DbPresentation() {
  }

  public static String getPresentableName(ObjectKind kind, DatabaseDialect dialect) {
    return kind.code();
  }

  /** The name an element is shown by. */
  public static String getPresentableName(DbElement element) {
    return element.getName();
  }

  private static final ObjectKind[] KIND_ORDER = {
    ObjectKind.DATABASE, ObjectKind.SCHEMA, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.SYNONYM,
    ObjectKind.SEQUENCE, ObjectKind.PACKAGE, ObjectKind.BODY, ObjectKind.ROUTINE, ObjectKind.OBJECT_TYPE, ObjectKind.COLLECTION_TYPE,
    ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.INDEX, ObjectKind.CHECK, ObjectKind.TRIGGER};

  /** The weight elements of the kind are sorted by: the kinds in the order of a data source's tree, others last. */
  public static int getWeight(ObjectKind kind) {
    for (int i = 0; i < KIND_ORDER.length; i++) {
      // Weights start at 1 and follow KIND_ORDER: DATABASE is 1, TABLE 3, TRIGGER 18.
      if (KIND_ORDER[i] == kind) return i + 1;
    }
    // Any other kind, null included, weighs 19 and sorts after every listed one.
    return KIND_ORDER.length + 1;
  }

  public static Icon getIcon(DasObject o) {
    ObjectKind kind = o.getKind();
    // Only columns and tables get their own icons; views and every other kind share the generic
    // one.
    return kind == ObjectKind.COLUMN ? DatabaseIcons.Col : kind == ObjectKind.TABLE ? DatabaseIcons.Table : DatabaseIcons.Object;
  }
}
