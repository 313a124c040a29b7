// Stand-in for the host IDE platform: expands path macros ($USER_HOME$, $APP_CONFIG$,
// $MAVEN_REPOSITORY$, and $PROJECT_DIR$ for a project) in stored paths and collapses them back.
package com.intellij.openapi.components;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Text;

public class PathMacroManager {
  private final Map<String, String> myMacros = new LinkedHashMap<String, String>();

  private PathMacroManager(ComponentManager manager) {
    if (manager instanceof Project && ((Project)manager).getBasePath() != null) {
      myMacros.put("$PROJECT_DIR$", ((Project)manager).getBasePath());
    }
    myMacros.put("$APP_CONFIG$", PathManager.getOptionsPath());
    String repository = System.getProperty("maven.repo.local");
    myMacros.put("$MAVEN_REPOSITORY$", repository != null ? repository : System.getProperty("user.home") + "/.m2/repository");
    myMacros.put("$USER_HOME$", System.getProperty("user.home"));
  }

  public static PathMacroManager getInstance(ComponentManager manager) {
    // This stub builds a new instance on each call, where the platform keeps one per application
    // or project.
    return new PathMacroManager(manager);
  }

  public String expandPath(String text) {
    if (text == null) return null;
    for (Map.Entry<String, String> e : myMacros.entrySet()) text = text.replace(e.getKey(), e.getValue().replace(File.separatorChar, '/'));
    return text;
  }

  public String collapsePath(String text) {
    if (text == null) return null;
    for (Map.Entry<String, String> e : myMacros.entrySet()) {
      String value = e.getValue().replace(File.separatorChar, '/');
      if (!value.isEmpty()) text = text.replace(value, e.getKey());
    }
    return text;
  }

  public String collapsePathsRecursively(String text) {
    // This stub collapses only paths inside a macro's folder, unlike the platform, which also
    // collapses paths above it, such as $PROJECT_DIR$/..
    return collapsePath(text);
  }

  public void expandPaths(Element element) {
    walk(element, true);
  }

  public void collapsePaths(Element element) {
    walk(element, false);
  }

  private void walk(Element element, boolean expand) {
    for (Object o : element.getAttributes()) {
      Attribute a = (Attribute)o;
      a.setValue(expand ? expandPath(a.getValue()) : collapsePath(a.getValue()));
    }
    for (Object o : element.getContent()) {
      if (o instanceof Element) walk((Element)o, expand);
      else if (o instanceof Text) ((Text)o).setText(expand ? expandPath(((Text)o).getText()) : collapsePath(((Text)o).getText()));
    }
  }
}
