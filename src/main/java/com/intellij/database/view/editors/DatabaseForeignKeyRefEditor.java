/*
 * A row editor for one column pair of a foreign key: two column reference editors side by side,
 * the first choosing from the key's table and the second from its target table. updateFromModel
 * copies the pair at a position in the key editor's model into both editors and remembers it. When
 * either editor reports a change, refChanged finds this row's current position through the key
 * editor, replaces that pair in a copy of the ref list, sets it on the model and commits. The row
 * text and validity come from the remembered pair, not from what the editors show.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A row of a foreign key's column pairs: a column of the table and the column of the target table
 * it refers to.
 */
public class DatabaseForeignKeyRefEditor implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseForeignKeyEditor myKeyEditor;
  private final DatabaseColumnRefEditor myRefEditor;
  private final DatabaseColumnRefEditor myTargetEditor;
  private final JPanel myPanel = new JPanel(new GridLayout(1, 2, 4, 0));
  /**
   * The pair last shown by updateFromModel; while it is null the row text is empty and the row
   * counts as invalid.
   */
  private DeForeignKey.Ref myRef;

  public DatabaseForeignKeyRefEditor(@NotNull DatabaseForeignKeyEditor keyEditor) {
    myKeyEditor = keyEditor;
    myRefEditor = new DatabaseColumnRefEditor(keyEditor::getTable, this::refChanged);
    myTargetEditor = new DatabaseColumnRefEditor(keyEditor::getTargetTable, this::refChanged);
    myPanel.add(myRefEditor.getComponent());
    myPanel.add(myTargetEditor.getComponent());
    // The capabilities are read only here, so both editors keep this enabled state even if the key
    // editor's capabilities change later.
    boolean enabled = canDoAnything();
    myRefEditor.getComponent().setEnabled(enabled);
    myTargetEditor.getComponent().setEnabled(enabled);
  }

  private void refChanged() {
    // The position is looked up on each change because rows can be added, removed or moved; a
    // position outside the model's refs, such as -1 for a row the key editor no longer holds,
    // makes the change do nothing.
    int index = myKeyEditor.getIndex(this);
    ForeignKeyEditorModel model = myKeyEditor.getForeignKeyModel();
    if (index < 0 || index >= model.getRefsCount()) return;
    // The list from getRefs is copied and only the copy is changed, and the model gets it through
    // setRefs.
    List<DeForeignKey.Ref> refs = new ArrayList<DeForeignKey.Ref>(model.getRefs());
    refs.set(index, new DeForeignKey.Ref(myRefEditor.getObjectOrStub(myKeyEditor.getTable()), myTargetEditor.getObjectOrStub(myKeyEditor.getTable())));
    model.setRefs(refs);
    model.commit();
  }

  /** Shows the key's pair at the index. */
  public void updateFromModel(int index) {
    // The index must lie within the model's refs, or get throws.
    myRef = myKeyEditor.getForeignKeyModel().getRefs().get(index);
    myRefEditor.setObject(myRef.ref);
    myTargetEditor.setObject(myRef.target);
  }

  @NotNull
  public DatabaseColumnRefEditor getRefEditor() {
    return myRefEditor;
  }

  @NotNull
  public DatabaseColumnRefEditor getTargetEditor() {
    return myTargetEditor;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myRefEditor.getComponent(), myTargetEditor.getComponent()};
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    if (myRef == null) return res.build();
    // Two columns a and b give "a -> b", and each side that is a stub is marked as a bad
    // reference, which the table draws in red and underlined.
    return res.appendRef(myRef.ref.name, !EditorModelUtil.isStub(myRef.ref)).append(" -> ")
      .appendRef(myRef.target.name, !EditorModelUtil.isStub(myRef.target)).build();
  }

  @Override
  public boolean isObjectValid() {
    // The table draws invalid rows in red.
    return myRef != null && !EditorModelUtil.isStub(myRef.ref) && !EditorModelUtil.isStub(myRef.target);
  }

  @Override
  public boolean canDoAnything() {
    return myKeyEditor.getCaps().getColumnEditorCaps().canDoAnything();
  }
}
