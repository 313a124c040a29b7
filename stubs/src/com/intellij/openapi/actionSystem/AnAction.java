// Stand-in for the host IDE platform: an action: its presentation, its update and what it does.
package com.intellij.openapi.actionSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

  private final Presentation myTemplatePresentation = new Presentation();
  private ShortcutSet myShortcutSet = new CustomShortcutSet();

  public AnAction() {
  }

  public AnAction(String text) {
    this(text, null, null);
  }

  public AnAction(String text, String description, Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public ShortcutSet getShortcutSet() {
    return myShortcutSet;
  }

  /** Runs the action when a key of the set is pressed over the component (or inside it). */
  public void registerCustomShortcutSet(ShortcutSet shortcutSet, final JComponent component) {
    myShortcutSet = shortcutSet;
    if (component == null) return;
    for (KeyStroke stroke : shortcutSet.getKeyStrokes()) {
      String key = "action:" + System.identityHashCode(this) + stroke;
      component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, key);
      component.getActionMap().put(key, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          AnActionEvent event = AnActionEvent.createFromComponent(AnAction.this, component);
          update(event);
          if (event.getPresentation().isEnabled() && event.getPresentation().isVisible()) AnAction.this.actionPerformed(event);
        }
      });
    }
  }

  /** Runs the action when a key of its shortcut set is pressed over the component. */
  public void registerShortcutOn(JComponent component) {
    registerCustomShortcutSet(myShortcutSet, component);
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
