// Stand-in for the host IDE platform: an edge of a diagram from a node to a node.
package com.intellij.diagram;

public interface DiagramEdge<T> {
  DiagramNode<T> getSource();

  DiagramNode<T> getTarget();

  DiagramRelationshipInfo getRelationship();
}
