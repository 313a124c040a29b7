package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Comparing;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An editor of an object of an editable schema model: a component that shows the object's editor
 * model (updateFromModel, with myUpdating set so the fields' listeners don't write it back) and
 * writes the user's changes to it.
 */
public abstract class DatabaseEditorBaseEx implements Disposable {
  @NotNull private final DatabaseEditorState myState;
  /** Set while the fields are filled from the model. */
  protected boolean myUpdating;

  protected DatabaseEditorBaseEx(@NotNull DatabaseEditorState state) {
    myState = state;
    // Registering lets areEditorsValid see this editor until dispose unregisters it.
    state.register(this);
  }

  @NotNull
  public DatabaseEditorState getState() {
    return myState;
  }

  @NotNull
  public DatabaseEditorContext getContext() {
    return myState.context;
  }

  @NotNull
  public abstract JComponent getComponent();

  @NotNull
  public abstract JComponent getPreferredFocusedComponent();

  @NotNull
  public abstract EditorModelBase getModel();

  /** Fills the fields from the model. */
  protected abstract void updateFromModelImpl();

  public void updateFromModel() {
    // The previous flag is restored, not cleared, so a fill nested in another leaves the outer one
    // still marked as updating.
    boolean updating = myUpdating;
    myUpdating = true;
    try {
      updateFromModelImpl();
    }
    finally {
      myUpdating = updating;
    }
  }

  /** Shows the model's changes, and tells that the validity may have changed. */
  public void updateUi() {
    updateFromModel();
    // Listeners are told that validity may have changed only after the fields show the model.
    myState.validationTopic.getMulticaster().changed();
    getComponent().revalidate();
    getComponent().repaint();
  }

  /** The listener hears of every change of the models of the dialog, until parent is disposed. */
  public void addListener(@NotNull EditorModelBase.Listener listener, @NotNull Disposable parent) {
    getModel().modelsCache.addListener(listener, parent);
  }

  /** Whether every editor of the dialog that can be invalid is valid. */
  public boolean areEditorsValid() {
    for (DatabaseEditorBaseEx editor : myState.getEditors()) {
      // Only embeddable editors can be invalid; the others count as valid.
      if (editor instanceof DatabaseEditorUtil.EmbeddableEditor && !((DatabaseEditorUtil.EmbeddableEditor)editor).isObjectValid()) return false;
    }
    return true;
  }

  protected void setValue(@NotNull JTextComponent field, @Nullable String value) {
    // The text is set only when it differs, so no document event fires for an unchanged value.
    if (!Comparing.equal(field.getText(), value)) field.setText(value);
  }

  protected void setValue(@NotNull JCheckBox box, boolean value) {
    if (box.isSelected() != value) box.setSelected(value);
  }

  /** The name the object is shown by. */
  @NotNull
  protected static String getObjectName(@Nullable DeObject object) {
    // A missing object shows as "?" and an empty name as "<unnamed>".
    return object == null ? "?" : object.name.isEmpty() ? "<unnamed>" : object.name;
  }

  /** Whether the object is one of the model (not a stub). */
  protected static boolean isGood(@Nullable DeObject object) {
    return !EditorModelUtil.isStub(object);
  }

  @Override
  public void dispose() {
    myState.unregister(this);
  }
}
