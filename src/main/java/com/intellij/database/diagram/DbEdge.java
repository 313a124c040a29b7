package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;

import org.jetbrains.annotations.NotNull;

/**
 * An edge of a database diagram: a foreign key from the referencing table to the referenced one,
 * named after the key.
 */
public class DbEdge extends DiagramEdgeBase<DbElement> {
  private final String myName;

  /**
   * The source is the referencing table's node, the target the referenced one, and the name is the
   * foreign key's.
   */
  public DbEdge(DiagramNode<DbElement> source, DiagramNode<DbElement> target, @NotNull String name, DiagramRelationshipInfo relationship) {
    super(source, target, relationship);
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
