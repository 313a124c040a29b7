/*
 * A diagram node that wraps one database element, fixed at construction, which identifies the node
 * to the diagram and supplies the node's icon.
 */
package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A node of a database diagram: a table.
 */
public class DbDiagramNode extends DiagramNodeBase<DbElement> {
  private final DbElement myElement;

  public DbDiagramNode(@NotNull DbElement element, DiagramProvider<DbElement> provider) {
    super(provider);
    myElement = element;
  }

  @NotNull
  @Override
  public DbElement getIdentifyingElement() {
    return myElement;
  }

  @Override
  public Icon getIcon() {
    return myElement.getIcon();
  }
}
