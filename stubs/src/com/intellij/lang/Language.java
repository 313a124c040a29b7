// Stand-in for the host IDE platform: languages and their registry.
package com.intellij.lang;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Language {
  private static final Map<String, Language> ourRegistry = new LinkedHashMap<>();
  public static final Language ANY = new Language("") {};

  private final String myID;
  private final Language myBaseLanguage;

  protected Language(String id) {
    this(null, id);
  }

  protected Language(Language baseLanguage, String id) {
    myBaseLanguage = baseLanguage;
    myID = id;
    synchronized (ourRegistry) {
      if (!ourRegistry.containsKey(id)) ourRegistry.put(id, this);
    }
  }

  public static Language findLanguageByID(String id) {
    synchronized (ourRegistry) { return ourRegistry.get(id); }
  }

  public static Collection<Language> getRegisteredLanguages() {
    synchronized (ourRegistry) { return ourRegistry.values(); }
  }

  public String getID() { return myID; }

  public String getDisplayName() { return myID; }

  /**
   * Always null in this stub; the platform's version looks the language up among the registered
   * file types.
   */
  public com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() { return null; }

  public Language getBaseLanguage() { return myBaseLanguage; }

  @Override
  public String toString() { return "Language: " + myID; }
}
