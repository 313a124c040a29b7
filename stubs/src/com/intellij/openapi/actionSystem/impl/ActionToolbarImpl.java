// Stand-in for the host IDE platform: a toolbar: a row (or column) of action buttons, their
// presentations updated from the actions twice a second while the toolbar is showing; an action
// with a component of its own shows that.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class ActionToolbarImpl extends JPanel implements ActionToolbar {
  private static final Map<ActionToolbarImpl, Boolean> ourToolbars = Collections.synchronizedMap(new WeakHashMap<ActionToolbarImpl, Boolean>());
  private final List<ActionButton> myButtons = new ArrayList<ActionButton>();

  public ActionToolbarImpl(String place, ActionGroup group, boolean horizontal) {
    setLayout(new BoxLayout(this, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    for (AnAction action : group.getChildren(new AnActionEvent(DataContext.EMPTY, group.getTemplatePresentation().clone(), place))) {
      if (action instanceof Separator) {
        add(new JSeparator(horizontal ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL));
        continue;
      }
      if (action instanceof CustomComponentAction) {
        add(((CustomComponentAction)action).createCustomComponent(action.getTemplatePresentation().clone()));
        continue;
      }
      // one row (or column) whose buttons keep their texts' width: those that don't fit are cut off at its end
      ActionButton button = new ActionButton(action, action.getTemplatePresentation().clone(), place, null);
      myButtons.add(button);
      add(button);
    }
    ourToolbars.put(this, Boolean.TRUE);
    Timer timer = new Timer(500, e -> {
      if (isShowing()) updateActionsImmediately();
    });
    timer.start();
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public void setTargetComponent(JComponent component) {
    for (ActionButton button : myButtons) button.setContextComponent(component);
  }

  /**
   * Ignored here; the platform's toolbar reserves room for its overflow popup icon.
   */
  @Override
  public void setReservePlaceAutoPopupIcon(boolean reserve) {
  }

  /** Shown, it is laid out with the buttons its actions show now. */
  @Override
  public void addNotify() {
    updateActionsImmediately();
    super.addNotify();
  }

  @Override
  public void updateActionsImmediately() {
    for (ActionButton button : myButtons) button.update();
  }

  public static void updateAllToolbarsImmediately() {
    List<ActionToolbarImpl> toolbars;
    synchronized (ourToolbars) {
      toolbars = new ArrayList<ActionToolbarImpl>(ourToolbars.keySet());
    }
    for (ActionToolbarImpl toolbar : toolbars) toolbar.updateActionsImmediately();
  }
}
