package com.intellij.database.view.editors;

import com.intellij.database.view.models.EditorModelBase;
import com.intellij.util.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What the editors of one dialog share: the context, the editors made (to check them all), and the
 * topic that tells when their validity may have changed.
 */
public class DatabaseEditorState {
  @NotNull public final DatabaseEditorContext context;
  @NotNull public final EventDispatcher<EditorModelBase.Listener> validationTopic = EventDispatcher.create(EditorModelBase.Listener.class);
  private final List<DatabaseEditorBaseEx> myEditors = new ArrayList<DatabaseEditorBaseEx>();

  public DatabaseEditorState(@NotNull DatabaseEditorContext context) {
    this.context = context;
  }

  void register(@NotNull DatabaseEditorBaseEx editor) {
    // Duplicates are not checked: registering an editor twice lists it twice, and each unregister
    // removes one entry.
    myEditors.add(editor);
  }

  void unregister(@NotNull DatabaseEditorBaseEx editor) {
    myEditors.remove(editor);
  }

  /** The editors of the dialog that are not disposed. */
  @NotNull
  public List<DatabaseEditorBaseEx> getEditors() {
    // A copy, so editors may register or unregister while a caller iterates the result.
    return new ArrayList<DatabaseEditorBaseEx>(myEditors);
  }
}
