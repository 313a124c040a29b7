package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.diagram.DiagramElementManager;

/**
 * Which database elements a diagram shows as nodes: tables that hold data (tables and views, not
 * sequences or synonyms).
 */
public class DbDiagramElementManager implements DiagramElementManager<DbElement> {
  /**
   * Anything but a DbTable is refused, and so is a DbTable whose kind isn't one that holds data.
   */
  public static boolean isAcceptedAsNodeImpl(Object element) {
    return element instanceof DbTable && DbImplUtil.isDataTable(((DbTable)element).getKind());
  }
}
