// Stand-in for the host IDE platform: named values the application keeps, such as the states of
// view toggles.
package com.intellij.ide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
  private static final PropertiesComponent ourInstance = new PropertiesComponent();
  /**
   * Values live in memory only here; the platform keeps them across restarts.
   */
  private final Map<String, String> myValues = new ConcurrentHashMap<String, String>();

  public static PropertiesComponent getInstance() { return ourInstance; }

  public boolean isValueSet(String name) { return myValues.containsKey(name); }

  public void setValue(String name, String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    String value = myValues.get(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
