// Stand-in for the host IDE platform: the name of an extension point of plugin.xml.
package com.intellij.openapi.extensions;

public class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<T>(name);
  }

  public String getName() {
    return myName;
  }
}
