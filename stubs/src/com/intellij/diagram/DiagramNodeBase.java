// Stand-in for the host IDE platform: a diagram node of a provider.
package com.intellij.diagram;

import javax.swing.Icon;

public abstract class DiagramNodeBase<T> implements DiagramNode<T> {
  private final DiagramProvider<T> myProvider;

  protected DiagramNodeBase(DiagramProvider<T> provider) {
    myProvider = provider;
  }

  @Override
  public DiagramProvider<T> getProvider() {
    return myProvider;
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
