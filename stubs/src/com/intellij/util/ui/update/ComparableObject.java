// Stand-in for the host IDE platform: an object that is equal to another when its equality objects are.
package com.intellij.util.ui.update;

public interface ComparableObject {
  Object[] getEqualityObjects();
}
