// Stand-in for the host IDE platform: tells an Activatable when a component is shown on screen and
// hidden. A headless host shows nothing: there the component counts as shown when connected.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public class UiNotifyConnector implements Disposable, HierarchyListener {
  private final Component myComponent;
  private Activatable myTarget;

  public UiNotifyConnector(Component component, Activatable target) {
    myComponent = component;
    myTarget = target;
    if (GraphicsEnvironment.isHeadless() || component.isShowing()) {
      showNotify();
    }
    if (myTarget != null) component.addHierarchyListener(this);
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;
    if (myComponent.isShowing()) showNotify();
    else hideNotify();
  }

  protected void showNotify() {
    if (myTarget != null) myTarget.showNotify();
  }

  protected void hideNotify() {
    if (myTarget != null) myTarget.hideNotify();
  }

  @Override
  public void dispose() {
    myComponent.removeHierarchyListener(this);
    myTarget = null;
  }

  /** Tells the first showing only. */
  public static class Once extends UiNotifyConnector {
    private boolean myShown;

    public Once(Component component, Activatable target) {
      super(component, target);
    }

    @Override
    protected void showNotify() {
      if (myShown) return;
      myShown = true;
      super.showNotify();
      dispose();
    }

    @Override
    protected void hideNotify() {
    }
  }
}
