// Stand-in for the host platform: only the members this project calls.
package com.intellij.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser definitions by language: filled from the plugin descriptor's lang.parserDefinition
 * extensions. A dialect without its own definition is served by the one of its base language.
 */
public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private final Map<String, ParserDefinition> myDefinitions = new HashMap<>();

  public synchronized void register(String languageId, ParserDefinition definition) {
    myDefinitions.put(languageId, definition);
  }

  public synchronized ParserDefinition forLanguage(Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      ParserDefinition definition = myDefinitions.get(l.getID());
      if (definition != null) return definition;
    }
    return null;
  }
}
