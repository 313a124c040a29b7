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

  public static Icon getIcon(DasObject o) {
    ObjectKind kind = o.getKind();
    return kind == ObjectKind.COLUMN ? DatabaseIcons.Col : kind == ObjectKind.TABLE ? DatabaseIcons.Table : DatabaseIcons.Object;
  }
}
