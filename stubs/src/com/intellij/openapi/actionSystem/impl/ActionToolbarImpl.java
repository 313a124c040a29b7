// Stand-in for the host IDE platform: a toolbar of buttons, one an action of its group, enabled as the actions' update says.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ActionToolbarImpl extends JPanel implements ActionToolbar {
  private static final Map<ActionToolbarImpl, Boolean> ourToolbars = Collections.synchronizedMap(new WeakHashMap<ActionToolbarImpl, Boolean>());
  private final String myPlace;
  private final ActionGroup myGroup;
  private final List<AnAction> myActions = new ArrayList<AnAction>();
  private final List<JComponent> myButtons = new ArrayList<JComponent>();
  private JComponent myTarget;

  public ActionToolbarImpl(String place, ActionGroup group, boolean horizontal) {
    super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    myPlace = place;
    myGroup = group;
    for (final AnAction action : group.getChildren(null)) {
      JComponent button;
      if (action instanceof Separator) {
        button = new JSeparator(horizontal ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
      }
      else if (action instanceof CustomComponentAction) {
        button = ((CustomComponentAction)action).createCustomComponent(action.getTemplatePresentation());
      }
      else {
        final JButton b = new JButton(action.getTemplatePresentation().getIcon());
        if (b.getIcon() == null) b.setText(action.getTemplatePresentation().getText());
        b.setToolTipText(action.getTemplatePresentation().getText());
        b.addActionListener(e -> {
          AnActionEvent event = event(action);
          action.update(event);
          if (event.getPresentation().isEnabled()) action.actionPerformed(event);
        });
        button = b;
      }
      myActions.add(action);
      myButtons.add(button);
      add(button);
    }
    ourToolbars.put(this, Boolean.TRUE);
    updateActionsImmediately();
  }

  private AnActionEvent event(AnAction action) {
    final JComponent target = myTarget;
    DataContext context = new DataContext() {
      @Override
      public Object getData(String dataId) {
        for (Component c = target; c != null; c = c.getParent()) {
          if (c instanceof DataProvider) {
            Object data = ((DataProvider)c).getData(dataId);
            if (data != null) return data;
          }
        }
        return null;
      }
    };
    Presentation p = action.getTemplatePresentation().copy();
    return new AnActionEvent(context, p, myPlace);
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public void setTargetComponent(JComponent component) {
    myTarget = component;
  }

  /** Asks each action to update and shows its buttons as enabled and visible as it says. */
  @Override
  public void updateActionsImmediately() {
    for (int i = 0; i < myActions.size(); i++) {
      AnAction action = myActions.get(i);
      if (action instanceof Separator) continue;
      AnActionEvent e = event(action);
      action.update(e);
      JComponent button = myButtons.get(i);
      button.setEnabled(e.getPresentation().isEnabled());
      button.setVisible(e.getPresentation().isVisible());
      if (button instanceof AbstractButton && e.getPresentation().getIcon() != null) ((AbstractButton)button).setIcon(e.getPresentation().getIcon());
    }
  }

  public static void updateAllToolbarsImmediately() {
    List<ActionToolbarImpl> toolbars;
    synchronized (ourToolbars) {
      toolbars = new ArrayList<ActionToolbarImpl>(ourToolbars.keySet());
    }
    for (ActionToolbarImpl toolbar : toolbars) toolbar.updateActionsImmediately();
  }
}
