// Stand-in for the host IDE platform: the text typed to search a list and its matcher (names that
// hold the text, case aside).
package com.intellij.ui.speedSearch;

import com.intellij.util.text.Matcher;

public class SpeedSearch {
  private String myFilter = "";

  public void setFilter(String filter) {
    myFilter = filter == null ? "" : filter;
  }

  public Matcher getMatcher() {
    final String filter = myFilter.toLowerCase();
    // Substring only; the platform also matches camel humps.
    return name -> !filter.isEmpty() && name != null && name.toLowerCase().contains(filter);
  }
}
