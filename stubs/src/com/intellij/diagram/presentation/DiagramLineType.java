// Stand-in for the host IDE platform: how the line of a diagram edge is drawn.
package com.intellij.diagram.presentation;

public enum DiagramLineType {
  SOLID
}
