package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseEditorUtil {
  private DatabaseEditorUtil() {
  }

  /** An editor shown as a row of a table: its text when it isn't edited, its component when it is. */
  public interface EmbeddableEditor {
    @NotNull
    JComponent getComponent();

    @NotNull
    JComponent[] getFocusableComponents();

    @NotNull
    Iterable<Pair<String, TextAttributesKey>> getRowText();

    boolean isObjectValid();

    boolean canDoAnything();

    /** The object the row stands for. */
    @Nullable
    default DeObject getKeyObject() {
      return null;
    }
  }
}
