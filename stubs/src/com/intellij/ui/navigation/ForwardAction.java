// Stand-in for the host IDE platform: goes forward in the history of the component's navigator.
package com.intellij.ui.navigation;

import javax.swing.JComponent;

public class ForwardAction extends BackAction {
  public ForwardAction(JComponent component) {
    super(component, "Forward", true);
  }
}
