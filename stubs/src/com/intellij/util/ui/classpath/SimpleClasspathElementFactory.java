// Stand-in for the host IDE platform: class path libraries from their stored form
// (<library><url>jar://...!/</url>...</library>) or from root URLs, one library a root.
package com.intellij.util.ui.classpath;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

public class SimpleClasspathElementFactory {
  private SimpleClasspathElementFactory() {
  }

  public static List<SimpleClasspathElement> createElements(Project project, Element element) {
    List<String> urls = new ArrayList<String>();
    for (Object o : element.getChildren("url")) urls.add(((Element)o).getTextTrim());
    return urls.isEmpty() ? Collections.<SimpleClasspathElement>emptyList() : Collections.<SimpleClasspathElement>singletonList(new Library(urls));
  }

  public static List<SimpleClasspathElement> createElements(String... urls) {
    List<SimpleClasspathElement> result = new ArrayList<SimpleClasspathElement>();
    for (String url : urls) result.add(new Library(Collections.singletonList(url)));
    return result;
  }

  /** The local files of the libraries' class roots (jar:// and file:// URLs). */
  public static List<java.io.File> convertToFiles(List<SimpleClasspathElement> elements) {
    List<java.io.File> result = new ArrayList<java.io.File>();
    for (SimpleClasspathElement element : elements) {
      for (String url : element.getClassesRootUrls()) {
        String path = url.startsWith("jar://") ? url.substring("jar://".length()) : url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
        result.add(new java.io.File(path));
      }
    }
    return result;
  }

  private static class Library implements SimpleClasspathElement {
    private final List<String> myUrls;

    Library(List<String> urls) {
      myUrls = Collections.unmodifiableList(new ArrayList<String>(urls));
    }

    @Override
    public String getPresentableName() {
      return PathUtil.getFileName(myUrls.get(0));
    }

    @Override
    public List<String> getClassesRootUrls() {
      return myUrls;
    }

    @Override
    public void serialize(Element element) {
      for (String url : myUrls) element.addContent(new Element("url").setText(url));
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Library && myUrls.equals(((Library)o).myUrls);
    }

    @Override
    public int hashCode() {
      return myUrls.hashCode();
    }
  }
}
