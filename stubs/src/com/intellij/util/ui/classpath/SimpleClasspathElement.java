// Stand-in for the host IDE platform: a library of a class path, by the URLs of its class roots.
package com.intellij.util.ui.classpath;

import java.io.IOException;
import java.util.List;

import org.jdom.Element;

public interface SimpleClasspathElement {
  String getPresentableName();

  List<String> getClassesRootUrls();

  /** Writes the library into the element (one url child per class root). */
  void serialize(Element element) throws IOException;
}
