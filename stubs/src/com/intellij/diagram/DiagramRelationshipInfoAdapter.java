// Stand-in for the host IDE platform: a relationship with a name and a label, and no arrow unless
// overridden; DELTA is a triangle arrow head.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;

import java.awt.Polygon;
import java.awt.Shape;

public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  public static final Shape NONE = null;
  public static final Shape DELTA = new Polygon(new int[]{0, -10, -10}, new int[]{0, -5, 5}, 3);

  private final String myName;
  private final String myLabel;

  /**
   * The line type is ignored here; the platform's adapter keeps it.
   */
  public DiagramRelationshipInfoAdapter(String name, DiagramLineType lineType, String label) {
    myName = name;
    myLabel = label;
  }

  public String getName() {
    return myName;
  }

  @Override
  public Shape getStartArrow() {
    return NONE;
  }

  @Override
  public String getLabel() {
    return myLabel;
  }
}
