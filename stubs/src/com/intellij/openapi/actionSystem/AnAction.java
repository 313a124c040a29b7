// Stand-in for the host IDE platform: an action: a presentation, update and perform; shortcuts on a component.
package com.intellij.openapi.actionSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class AnAction {
  private final Presentation myTemplatePresentation = new Presentation();
  private KeyStroke myShortcut;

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

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);

  public void setShortcut(KeyStroke shortcut) {
    myShortcut = shortcut;
  }

  /** Performs the action when its shortcut is pressed in the component. */
  public void registerShortcutOn(final JComponent component) {
    if (myShortcut == null) return;
    final String key = getClass().getName() + "@" + System.identityHashCode(this);
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(myShortcut, key);
    component.getActionMap().put(key, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent event) {
        AnActionEvent e = new AnActionEvent(DataContext.EMPTY, getTemplatePresentation().copy(), "shortcut");
        update(e);
        if (e.getPresentation().isEnabled()) AnAction.this.actionPerformed(e);
      }
    });
  }
}
