// Stand-in for the host IDE platform: the button of an action: shows its presentation's text, runs
// the action, or shows a popup group's children as a menu.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

public class ActionButton extends JButton {
  private final AnAction myAction;
  private final Presentation myPresentation;
  private final String myPlace;
  private Component myContext = this;

  public ActionButton(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
    myAction = action;
    myPresentation = presentation;
    myPlace = place;
    setMargin(new Insets(1, 3, 1, 3));
    setFocusable(false);
    setMinimumSize(minimumSize);
    addActionListener(e -> {
      AnActionEvent event = createEvent();
      myAction.update(event);
      if (!event.getPresentation().isEnabled()) return;
      if (myAction instanceof ActionGroup && ((ActionGroup)myAction).isPopup()) {
        ActionManager.getInstance().createActionPopupMenu(myPlace, (ActionGroup)myAction, event.getDataContext()).getComponent().show(this, 0, getHeight());
      }
      else {
        myAction.actionPerformed(event);
      }
    });
    update();
  }

  void setContextComponent(Component component) {
    myContext = component;
  }

  private AnActionEvent createEvent() {
    return new AnActionEvent(new DataManagerImpl.MyDataContext(myContext), myPresentation, myPlace);
  }

  void update() {
    myAction.update(createEvent());
    // The text is shown on the button itself; the IDE's action button shows the icon and leaves
    // the text to its tooltip.
    setText(myPresentation.getText());
    setToolTipText(myPresentation.getDescription() != null ? myPresentation.getDescription() : myPresentation.getText());
    setEnabled(myPresentation.isEnabled());
    setVisible(myPresentation.isVisible());
  }
}
