// Stand-in for the host IDE platform: what a diagram edge looks like: its line, arrows and label.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;

import java.awt.Shape;

public interface DiagramRelationshipInfo {
  DiagramLineType getLineType();

  Shape getStartArrow();

  Shape getEndArrow();

  String getLabel();
}
