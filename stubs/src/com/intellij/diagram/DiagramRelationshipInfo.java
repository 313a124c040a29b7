// Stand-in for the host IDE platform: what a diagram edge looks like: its start arrow and label.
package com.intellij.diagram;

import java.awt.Shape;

public interface DiagramRelationshipInfo {
  Shape getStartArrow();

  String getLabel();
}
