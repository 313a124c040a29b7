// Stand-in for the host IDE platform: the extensions that plugin.xml registers for an extension
// point declared under <extensionPoints> (elements named after the point, with an implementation
// attribute).
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class Extensions {
  private Extensions() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(ExtensionPointName<T> name) {
    PluginDescriptor descriptor = ApplicationManager.getApplication().getPluginDescriptor();
    String qName = name.getName();
    Class<?> type = descriptor.getExtensionPointInterface(qName);
    List<Object> result = new ArrayList<Object>();
    for (Element e : descriptor.getExtensions(qName.substring(qName.lastIndexOf('.') + 1))) {
      String impl = e.getAttributeValue("implementation");
      if (impl != null) result.add(PluginDescriptor.instantiate(impl));
    }
    return result.toArray((T[])Array.newInstance(type, result.size()));
  }
}
