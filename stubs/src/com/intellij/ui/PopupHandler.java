// Stand-in for the host IDE platform: shows an action group as a context menu on a right click.
package com.intellij.ui;

import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class PopupHandler {
  public static void installPopupHandler(final JComponent component, final ActionGroup group, final String place, final ActionManager actionManager) {
    component.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        show(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        show(e);
      }

      private void show(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        actionManager.createActionPopupMenu(place, group, new DataManagerImpl.MyDataContext(component)).getComponent().show(component, e.getX(), e.getY());
      }
    });
  }
}
