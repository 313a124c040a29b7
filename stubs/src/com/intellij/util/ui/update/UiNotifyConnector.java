// Stand-in for the host IDE platform: tells an activatable when its component is shown or hidden.
package com.intellij.util.ui.update;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

public class UiNotifyConnector {
  public UiNotifyConnector(final Component component, final Activatable target) {
    component.addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;
      if (component.isShowing()) target.showNotify();
      else target.hideNotify();
    });
  }
}
