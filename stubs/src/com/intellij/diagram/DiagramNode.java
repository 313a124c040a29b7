// Stand-in for the host IDE platform: a node of a diagram: the element it shows.
package com.intellij.diagram;

import javax.swing.Icon;

public interface DiagramNode<T> {
  T getIdentifyingElement();

  Icon getIcon();
}
