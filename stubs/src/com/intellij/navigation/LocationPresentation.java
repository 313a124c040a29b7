// Stand-in for the host IDE platform: what goes around an item's location string.
package com.intellij.navigation;

public interface LocationPresentation {
  String getLocationPrefix();

  String getLocationSuffix();
}
