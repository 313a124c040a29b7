// Stand-in for the host IDE platform: the plug-in descriptor, META-INF/plugin.xml, read from the class path.
package com.intellij.ide.plugins;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

public class PluginDescriptor {
  private final Element myRoot;

  private PluginDescriptor(Element root) {
    myRoot = root;
  }

  @NotNull
  public static PluginDescriptor load() {
    try (InputStream in = PluginDescriptor.class.getResourceAsStream("/META-INF/plugin.xml")) {
      return new PluginDescriptor(new SAXBuilder().build(in).getRootElement());
    }
    catch (Exception e) {
      throw new IllegalStateException("Can't read META-INF/plugin.xml", e);
    }
  }

  /** The elements of this tag under <extensions>, such as applicationService or lang.parserDefinition. */
  @NotNull
  public List<Element> getExtensions(@NotNull String tag) {
    List<Element> result = new ArrayList<Element>();
    for (Object extensions : myRoot.getChildren("extensions")) {
      for (Object e : ((Element)extensions).getChildren(tag)) result.add((Element)e);
    }
    return result;
  }

  /** Creates the class a language extension (lang.formatter, lang.foldingBuilder, ...) registers for the language id. */
  @NotNull
  public <T> T createLanguageExtension(@NotNull String tag, @NotNull String language) {
    // Here a language with no match throws, and its base languages are never tried. The host's
    // LanguageExtension.forLanguage falls back to the base language's extension and gives null
    // when there is none.
    for (Element e : getExtensions(tag)) {
      if (language.equals(e.getAttributeValue("language"))) return instantiate(e.getAttributeValue("implementationClass"));
    }
    throw new IllegalStateException("No " + tag + " for " + language + " in META-INF/plugin.xml");
  }

  /** The interface of an extension point declared under <extensionPoints>, by its qualified name (plug-in id, dot, name). */
  public Class<?> getExtensionPointInterface(@NotNull String qualifiedName) {
    String id = myRoot.getChildText("id");
    for (Object points : myRoot.getChildren("extensionPoints")) {
      for (Object o : ((Element)points).getChildren("extensionPoint")) {
        Element e = (Element)o;
        if (!qualifiedName.equals(id + "." + e.getAttributeValue("name"))) continue;
        try {
          return Class.forName(e.getAttributeValue("interface"));
        }
        catch (ClassNotFoundException ex) {
          throw new IllegalStateException(ex);
        }
      }
    }
    return Object.class;
  }

  /** Creates the action or group that <actions> registers under the id, with its text. */
  @NotNull
  public <T extends com.intellij.openapi.actionSystem.AnAction> T createAction(@NotNull String id) {
    for (Object actions : myRoot.getChildren("actions")) {
      for (Object o : ((Element)actions).getChildren()) {
        Element e = (Element)o;
        if (!id.equals(e.getAttributeValue("id"))) continue;
        T action = instantiate(e.getAttributeValue("class"));
        if (e.getAttributeValue("text") != null) action.getTemplatePresentation().setText(e.getAttributeValue("text"));
        return action;
      }
    }
    throw new IllegalStateException("No action " + id + " in META-INF/plugin.xml");
  }

  /** Creates a registered class through its constructor without arguments, public or not. */
  @NotNull
  public static <T> T instantiate(@NotNull String className) {
    try {
      Constructor<?> c = Class.forName(className).getDeclaredConstructor();
      c.setAccessible(true);
      @SuppressWarnings("unchecked") T t = (T)c.newInstance();
      return t;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
