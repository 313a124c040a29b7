// Stand-in for the host IDE platform: a kind of diagram: its id and element manager; the host keeps
// the providers that plugin.xml registers (diagram.Provider).
package com.intellij.diagram;

public abstract class DiagramProvider<T> {
  public abstract String getID();

  public abstract DiagramElementManager<T> getElementManager();
}
