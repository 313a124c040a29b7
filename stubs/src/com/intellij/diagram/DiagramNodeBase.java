// Stand-in for the host IDE platform: a diagram node of a provider.
package com.intellij.diagram;

import javax.swing.Icon;

public abstract class DiagramNodeBase<T> implements DiagramNode<T> {
  protected DiagramNodeBase(DiagramProvider<T> provider) {
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
