// Stand-in for the host IDE platform: makes popups: an action group as a menu, a list to choose from.
// A list popup of a step shown for an editor of the launcher (which has no window) or in tests
// prints its title and values to the standard output and takes the choice of the test chooser, if
// one is set (setTestChooser), else the step's default option.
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

  private static java.util.function.Function<ListPopupStep<?>, Object> ourTestChooser;

  public static java.util.function.Function<ListPopupStep<?>, Object> setTestChooser(java.util.function.Function<ListPopupStep<?>, Object> chooser) {
    java.util.function.Function<ListPopupStep<?>, Object> old = ourTestChooser;
    ourTestChooser = chooser;
    return old;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public ListPopup createListPopup(final ListPopupStep step) {
    return new ListPopup() {
      @Override
      public void showUnderneathOf(Component component) {
        choose();
      }

      @Override
      public void show(RelativePoint point) {
        choose();
      }

      @Override
      public void showInBestPositionFor(com.intellij.openapi.editor.Editor editor) {
        choose();
      }

      private void choose() {
        StringBuilder sb = new StringBuilder("Popup: ").append(step.getTitle()).append(':');
        for (Object value : step.getValues()) sb.append(" [").append(step.getTextFor(value)).append(']');
        Object value = ourTestChooser != null ? ourTestChooser.apply(step) :
                       step.getDefaultOptionIndex() >= 0 ? step.getValues().get(step.getDefaultOptionIndex()) : null;
        System.out.println(sb.append(" -> ").append(value == null ? "closed" : step.getTextFor(value)));
        if (value != null) step.onChosen(value, true);
      }
    };
  }

  public PopupChooserBuilder createListPopupBuilder(JList list) {
    return new PopupChooserBuilder(list);
  }
}
