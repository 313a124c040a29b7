// Stand-in for the host IDE platform: a kind of diagram: its id and element manager; the host keeps
// the providers that plugin.xml registers (diagram.Provider).
package com.intellij.diagram;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;

import org.jdom.Element;

public abstract class DiagramProvider<T> {
  /** The registered provider of the id; null when none is. */
  public static DiagramProvider<?> findByID(String id) {
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("diagram.Provider")) {
      DiagramProvider<?> provider = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      if (provider.getID().equals(id)) return provider;
    }
    return null;
  }

  public abstract String getID();
}
