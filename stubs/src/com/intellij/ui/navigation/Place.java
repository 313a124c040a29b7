// Stand-in for the host IDE platform: a place to navigate to: named path parts; two places are
// equal when their parts are.
package com.intellij.ui.navigation;

import com.intellij.openapi.util.ActionCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class Place {
  private final Map<String, Object> myPath = new LinkedHashMap<String, Object>();

  public Place putPath(String name, Object value) {
    myPath.put(name, value);
    return this;
  }

  public Object getPath(String name) {
    return myPath.get(name);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Place && myPath.equals(((Place)o).myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  /** What can be navigated: goes to a place, tells the place it is at. */
  public interface Navigator {
    void setHistory(History history);

    ActionCallback navigateTo(Place place, boolean requestFocus);

    void queryPlace(Place place);
  }
}
