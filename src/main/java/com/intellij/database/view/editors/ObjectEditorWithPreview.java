/*
 * Puts one object editor and its DDL preview side by side in a splitter whose preview pane can be
 * hidden. setEditor is meant to be called once and does the wiring: editor changes trigger
 * updatePreview, the splitter gets a toggle action bound to the QuickImplementations shortcuts,
 * and the first preview is rendered. Until setEditor runs, updatePreview does nothing,
 * getStatement returns "", and the panel is empty. Each preview update records whether the
 * generated DDL is valid and then notifies every subscribed PreviewListener. A trail widget set
 * after setEditor has no effect on the splitter.
 */
package com.intellij.database.view.editors;

import com.intellij.database.view.editors.DdlPreview.ModelTraverser;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.view.editors.DatabaseEditorUtil.createHideableSplitter;

public class ObjectEditorWithPreview {
  protected DatabaseEditorBaseEx myEditor;

  private final JComponent myPanel;
  private DdlPreview myDdlPreview;
  private boolean myInvalid;

  /**
   * Fans one changed() call out to every listener added through subscribePreviewChanged, after
   * each preview refresh.
   */
  private EventDispatcher<PreviewListener> myPreviewListener = EventDispatcher.create(PreviewListener.class);

  public JComponent getPreferredFocusedComponent() {
    // Returns null until setEditor has supplied an editor.
    return myEditor == null ? null : myEditor.getPreferredFocusedComponent();
  }

  private ModelTraverser myTraverser = null;
  private JComponent myTrailWidget;

  public ObjectEditorWithPreview() {
    myPanel = new JPanel(new BorderLayout());
  }

  public void subscribePreviewChanged(@NotNull PreviewListener listener) {
    myPreviewListener.addListener(listener);
  }

  public void setTrailWidget(@Nullable JComponent widget) {
    myTrailWidget = widget;
  }

  public void setEditor(@NotNull DatabaseEditorBaseEx editor, @NotNull ModelTraverser traverser) {
    // A second call would trip this assertion when assertions are enabled; otherwise it would
    // replace the editor while the earlier listener stays attached.
    assert myEditor == null;
    myEditor = editor;
    myTraverser = traverser;
    myDdlPreview = new DdlPreview(editor.getContext());
    myDdlPreview.getComponent().setMinimumSize(JBUI.size(100));

    // The listener is registered with the editor as its disposable, so it is removed when the
    // editor is disposed.
    myEditor.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        ObjectEditorWithPreview.this.updatePreview();
      }
    }, editor);

    // Anything already in the panel is cleared before the splitter is added as its only centre
    // component.
    myPanel.removeAll();
    final ShutSplitter splitter = createHideableSplitter("SQL &Script", myEditor.getComponent(), myDdlPreview.getComponent(),
                                                         ObjectEditorWithPreview.class.getName());
    splitter.setTrailWidged(myTrailWidget);
    splitter.setTitleLabelFor(myDdlPreview.getPreferredFocusedComponent());

    // The toggle reuses whatever shortcuts the active keymap gives QuickImplementations; if there
    // are none, the action gets an empty shortcut set and the tooltip carries no shortcut text.
    Shortcut[] shortcuts = KeymapManager.getInstance().getActiveKeymap().getShortcuts("QuickImplementations");
    AnAction action = new AnAction("Toggle SQL Script Preview", "Toggle SQL script preview", null) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        splitter.setShut(!splitter.isShut());
      }
    };
    // The shortcut is registered on the splitter, so it fires only while focus is inside the
    // splitter.
    action.registerCustomShortcutSet(new CustomShortcutSet(shortcuts), splitter);
    String tooltip = "Toggle SQL script preview";
    if (shortcuts.length != 0) {
      tooltip += " (" + KeymapUtil.getShortcutsText(shortcuts) + ")";
    }
    splitter.setDividerToolTipText(tooltip);
    myPanel.add(splitter, BorderLayout.CENTER);

    updatePreview();
  }

  public void updatePreview() {
    if (myEditor == null) return;

    if (myTraverser == null) {
      // If no traverser is set, one is built over the editor's current model and kept for later
      // updates.
      myTraverser = new ModelTraverser(myEditor.getModel().getModel());
    }

    // DdlPreview returns true for valid DDL, so myInvalid is its negation, and listeners are told
    // only after the flag is updated so that they read the new value.
    myInvalid = !myDdlPreview.updatePreview(myTraverser);
    myPreviewListener.getMulticaster().changed();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public boolean isInvalid() {
    return myInvalid;
  }

  @NotNull
  public String getStatement() {
    // Returns "" until setEditor has created the preview.
    return myDdlPreview == null ? "" : myDdlPreview.getPreviewText();
  }

  public interface PreviewListener extends EventListener {
    void changed();
  }
}
