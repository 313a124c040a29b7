// Stand-in for the host IDE platform: goes back (or, as ForwardAction, forward) in the history of the
// component's navigator.
package com.intellij.ui.navigation;

import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JComponent;

public class BackAction extends AnAction {
  private final JComponent myComponent;
  private final boolean myForward;

  public BackAction(JComponent component) {
    this(component, "Back", false);
  }

  BackAction(JComponent component, String text, boolean forward) {
    super(text);
    myComponent = component;
    myForward = forward;
  }

  private History getHistory() {
    // The history is looked up from the component given to the constructor, not from the event's
    // data context as in the platform action.
    return History.KEY.getData(new DataManagerImpl.MyDataContext(myComponent));
  }

  @Override
  public void update(AnActionEvent e) {
    History history = getHistory();
    e.getPresentation().setEnabled(history != null && (myForward ? history.canGoForward() : history.canGoBack()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    History history = getHistory();
    if (history == null) return;
    if (myForward) history.forward();
    else history.back();
  }
}
