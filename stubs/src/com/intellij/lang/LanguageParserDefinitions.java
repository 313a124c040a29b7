// Stand-in for the host IDE platform: parser definitions by language, from the lang.parserDefinition
// extensions of the application's plug-in descriptor. A dialect without its own definition is served
// by the one of its base language.
package com.intellij.lang;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private final Map<String, ParserDefinition> myDefinitions = new HashMap<>();

  public synchronized ParserDefinition forLanguage(Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      ParserDefinition definition = myDefinitions.get(l.getID());
      if (definition == null) {
        for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("lang.parserDefinition")) {
          if (l.getID().equals(e.getAttributeValue("language"))) {
            definition = PluginDescriptor.instantiate(e.getAttributeValue("implementationClass"));
            myDefinitions.put(l.getID(), definition);
          }
        }
      }
      if (definition != null) return definition;
    }
    return null;
  }
}
