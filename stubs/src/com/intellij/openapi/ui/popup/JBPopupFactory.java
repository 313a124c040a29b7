// Stand-in for the host IDE platform: makes popups: an action group as a menu, a list to choose from.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPopupMenu;

public class JBPopupFactory {
  private static final JBPopupFactory ourInstance = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return ourInstance;
  }

  public ListPopup createActionGroupPopup(String title, ActionGroup group, DataContext dataContext, Object selectionAid, boolean showDisabledActions) {
    final JPopupMenu menu = ActionManager.getInstance().createActionPopupMenu("popup", group).getComponent();
    if (title != null) menu.setLabel(title);
    return new ListPopup() {
      @Override
      public void showUnderneathOf(Component component) {
        menu.show(component, 0, component.getHeight());
      }

      @Override
      public void show(RelativePoint point) {
        menu.show(point.getComponent(), point.getPoint().x, point.getPoint().y);
      }
    };
  }

  public PopupChooserBuilder createListPopupBuilder(JList list) {
    return new PopupChooserBuilder(list);
  }
}
