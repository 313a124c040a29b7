package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.diagram.DiagramProvider;

/**
 * The diagram of database tables and their foreign keys.
 */
public class DbDiagramProvider extends DiagramProvider<DbElement> {
  @Override
  public String getID() {
    return "Database";
  }
}
