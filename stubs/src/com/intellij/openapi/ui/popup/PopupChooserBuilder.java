// Stand-in for the host IDE platform: makes a popup over a list; a click (or Enter) on an item
// closes it and runs the callback.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class PopupChooserBuilder {
  private final JList myList;
  private Runnable myCallback;
  private boolean myRequestFocus;

  public PopupChooserBuilder(JList list) {
    myList = list;
  }

  public PopupChooserBuilder setRequestFocus(boolean requestFocus) {
    myRequestFocus = requestFocus;
    return this;
  }

  public PopupChooserBuilder setItemChoosenCallback(Runnable callback) {
    myCallback = callback;
    return this;
  }

  public JBPopup createPopup() {
    final JPopupMenu menu = new JPopupMenu();
    menu.add(new JScrollPane(myList));
    final Runnable choose = () -> {
      menu.setVisible(false);
      if (myCallback != null) myCallback.run();
    };
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        choose.run();
      }
    });
    myList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "choose");
    myList.getActionMap().put("choose", new javax.swing.AbstractAction() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        choose.run();
      }
    });
    return new JBPopup() {
      @Override
      public void showUnderneathOf(Component component) {
        menu.show(component, 0, component.getHeight());
        if (myRequestFocus) myList.requestFocusInWindow();
      }

      @Override
      public void show(RelativePoint point) {
        menu.show(point.getComponent(), point.getPoint().x, point.getPoint().y);
        if (myRequestFocus) myList.requestFocusInWindow();
      }
    };
  }
}
