// Stand-in for the host IDE platform: a configurable that tells change listeners of its user's edits.
package com.intellij.openapi.options;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class BaseConfigurableWithChangeSupport implements Configurable {
  private final List<ChangeListener> myListeners = new ArrayList<ChangeListener>();

  public void addChangeListener(ChangeListener listener) {
    myListeners.add(listener);
  }

  public void fireStateChanged() {
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener listener : new ArrayList<ChangeListener>(myListeners)) listener.stateChanged(event);
  }
}
