// Stand-in for the host IDE platform: names of the stored states of structure view actions.
package com.intellij.ide.util.treeView.smartTree;

public class TreeStructureUtil {
  public static final String PLACE = "StructureViewPopup";

  public static String getPropertyName(String propertyName) {
    return PLACE + "." + propertyName;
  }
}
