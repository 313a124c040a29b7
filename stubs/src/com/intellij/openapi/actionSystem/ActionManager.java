// Stand-in for the host IDE platform: the action manager: the host's own actions that plug-ins
// borrow shortcuts from, toolbars (a row of buttons) and popup menus built from action groups.
package com.intellij.openapi.actionSystem;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();
  private final Map<String, AnAction> myActions = new LinkedHashMap<String, AnAction>();

  /**
   * Only these three ids are known here, with fixed key strokes; in the IDE getAction finds any
   * action the platform or a plug-in registers, and its shortcuts follow the keymap.
   */
  private ActionManager() {
    host("GotoDeclaration", KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK));
    host("FindUsages", KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.ALT_DOWN_MASK));
    host("ChangesView.Revert", KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
  }

  private void host(String id, KeyStroke stroke) {
    AnAction action = new AnAction(id) {
      @Override
      public void actionPerformed(AnActionEvent e) {
      }
    };
    action.registerCustomShortcutSet(new CustomShortcutSet(stroke), null);
    myActions.put(id, action);
  }

  public static ActionManager getInstance() {
    return ourInstance;
  }

  public AnAction getAction(String id) {
    return myActions.get(id);
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new ActionToolbarImpl(place, group, horizontal);
  }

  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    // Actions in this menu see an empty data context; the IDE's popup menu takes its data from the
    // component it is shown on.
    return new ActionPopupMenu(place, group, DataContext.EMPTY);
  }

  /** The menu's actions run with the given data context. */
  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group, DataContext context) {
    return new ActionPopupMenu(place, group, context);
  }

  /** A popup menu of the group's children (updated when it is built), nested popup groups as submenus. */
  public static class ActionPopupMenu {
    private final JPopupMenu myMenu = new JPopupMenu();

    ActionPopupMenu(String place, ActionGroup group, DataContext context) {
      fill(myMenu, place, group, context);
    }

    public JPopupMenu getComponent() {
      return myMenu;
    }

    private static void fill(javax.swing.JComponent menu, String place, ActionGroup group, DataContext context) {
      AnActionEvent groupEvent = new AnActionEvent(context, group.getTemplatePresentation().clone(), place);
      for (final AnAction child : group.getChildren(groupEvent)) {
        if (child instanceof Separator) {
          if (menu instanceof JPopupMenu) ((JPopupMenu)menu).addSeparator();
          else ((JMenu)menu).addSeparator();
          continue;
        }
        final AnActionEvent event = new AnActionEvent(context, child.getTemplatePresentation().clone(), place);
        child.update(event);
        Presentation p = event.getPresentation();
        if (!p.isVisible()) continue;
        JMenuItem item;
        if (child instanceof ActionGroup && ((ActionGroup)child).isPopup()) {
          JMenu sub = new JMenu(p.getText());
          fill(sub, place, (ActionGroup)child, context);
          item = sub;
        }
        else if (child instanceof ActionGroup) {
          fill(menu, place, (ActionGroup)child, context);
          continue;
        }
        else {
          item = new JMenuItem(p.getText());
          item.addActionListener(e -> child.actionPerformed(event));
        }
        item.setIcon(p.getIcon());
        item.setEnabled(p.isEnabled());
        menu.add(item);
      }
    }
  }
}
