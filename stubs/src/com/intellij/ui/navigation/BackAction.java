// Stand-in for the host IDE platform: goes back in the history of the component's navigator.
package com.intellij.ui.navigation;

import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JComponent;

public class BackAction extends AnAction {
  private final JComponent myComponent;

  public BackAction(JComponent component) {
    super("Back");
    myComponent = component;
  }

  private History getHistory() {
    return History.KEY.getData(new DataManagerImpl.MyDataContext(myComponent));
  }

  @Override
  public void update(AnActionEvent e) {
    History history = getHistory();
    e.getPresentation().setEnabled(history != null && history.canGoBack());
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    History history = getHistory();
    if (history != null) history.back();
  }
}
