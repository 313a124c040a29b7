package com.intellij.database.psi;

import com.intellij.database.model.PsiObject;

import javax.swing.Icon;

/**
 * An object of a data source's model as a PSI element.
 */
public interface DbElement extends PsiObject {
  DbDataSource getDataSource();

  /**
   * Narrowed: the parent of an element is itself an element.
   */
  @Override
  DbElement getDbParent();

  /** The element this one stands for, such as a definition in an SQL file, or this itself. */
  Object getDelegate();

  /** The icon of the element (closed). */
  Icon getIcon(boolean open);

  /**
   * The closed icon, the same as getIcon(false).
   */
  default Icon getIcon() {
    return getIcon(false);
  }

  /** Whether the element's database may be changed through it (its data source is not read-only). */
  boolean isWritable();

  /** The name of its kind as shown, e.g. "table". */
  String getTypeName();

  /** Elements of smaller weight are shown first. */
  int getWeight();
}
