// Stand-in for the host IDE platform: the places a navigator has been at, to go back and forth.
package com.intellij.ui.navigation;

import com.intellij.openapi.actionSystem.DataKey;

import java.util.ArrayList;
import java.util.List;

public class History {
  public static final DataKey<History> KEY = DataKey.create("History");

  private final Place.Navigator myRoot;
  private final List<Place> myPlaces = new ArrayList<Place>();
  private int myIndex = -1;
  private boolean myNavigating;

  public History(Place.Navigator root) {
    myRoot = root;
  }

  /** Notes the place the navigator is at now, after the current one (forward places are dropped). */
  public void pushQueryPlace() {
    if (myNavigating) return;
    Place place = new Place();
    myRoot.queryPlace(place);
    if (myIndex >= 0 && myPlaces.get(myIndex).equals(place)) return;
    while (myPlaces.size() > myIndex + 1) myPlaces.remove(myPlaces.size() - 1);
    myPlaces.add(place);
    myIndex++;
  }

  public boolean canGoBack() {
    return myIndex > 0;
  }

  public boolean canGoForward() {
    return myIndex < myPlaces.size() - 1;
  }

  public void back() {
    if (canGoBack()) go(--myIndex);
  }

  public void forward() {
    if (canGoForward()) go(++myIndex);
  }

  private void go(int index) {
    myNavigating = true;
    try {
      myRoot.navigateTo(myPlaces.get(index), true);
    }
    finally {
      myNavigating = false;
    }
  }
}
