/*
 * A row editor for one item of an index: a column reference editor choosing from the index's
 * table, with a sorting combo to its right. updateFromModel shows the item at a position and sets
 * myUpdating, so the combo's listener and the column editor's callback do not write back the
 * values being shown. Real edits go through itemChanged, which replaces the item at this row's
 * current position in a copy of the model's items, sets the copy and commits. Row text and
 * validity come from the last item shown.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Pair;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A row of an index's columns: the column of the table at the row's place, and its sorting.
 */
public class DatabaseIndexColumnEditor implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseIndexEditor myIndexEditor;
  /**
   * Read once in the constructor to enable both controls; it also answers canDoAnything, and when
   * that is false the table gives this row no cell editor.
   */
  private final DatabaseEditorCapabilities.ColumnRefEditorCaps myCaps;
  private final DatabaseColumnRefEditor myRefEditor;
  private final JComboBox mySorting = new EmbComboBox(new DefaultComboBoxModel(DasIndex.Sorting.values()));
  private final JPanel myPanel = new JPanel(new BorderLayout(4, 0));
  /**
   * The item last shown; null before the first updateFromModel.
   */
  private DeIndex.Item myItem;
  /**
   * True only while updateFromModel fills the controls; the try/finally resets it even when
   * filling throws, so later edits are not ignored.
   */
  private boolean myUpdating;

  public DatabaseIndexColumnEditor(@NotNull DatabaseIndexEditor indexEditor, @NotNull DatabaseEditorCapabilities.ColumnRefEditorCaps caps) {
    myIndexEditor = indexEditor;
    myCaps = caps;
    myRefEditor = new DatabaseColumnRefEditor(indexEditor::getTable, this::itemChanged);
    mySorting.setRenderer(EmbComboBox.ENUM_RENDERER);
    // setSelectedItem in updateFromModel also fires this listener, which is why itemChanged checks
    // myUpdating first.
    mySorting.addActionListener(e -> itemChanged());
    myPanel.add(myRefEditor.getComponent(), BorderLayout.CENTER);
    myPanel.add(mySorting, BorderLayout.EAST);
    myRefEditor.getComponent().setEnabled(caps.canDoAnything());
    mySorting.setEnabled(caps.canDoAnything());
  }

  private void itemChanged() {
    if (myUpdating) return;
    // The position is looked up on each change because rows can move; -1 or any position past the
    // model's items makes the change do nothing.
    int index = myIndexEditor.getIndex(this);
    IndexEditorModel model = myIndexEditor.getIndexModel();
    if (index < 0 || index >= model.getItemsCount()) return;
    List<DeIndex.Item> items = new ArrayList<DeIndex.Item>(model.getItems());
    // The cast holds because the combo's model is built only from Sorting values.
    items.set(index, new DeIndex.Item(myRefEditor.getObjectOrStub(myIndexEditor.getTable()), (DasIndex.Sorting)mySorting.getSelectedItem()));
    model.setItems(items);
    model.commit();
  }

  /** Shows the index's item at the index. */
  public void updateFromModel(int index) {
    // The index must lie within the model's items, or get throws.
    myItem = myIndexEditor.getIndexModel().getItems().get(index);
    myUpdating = true;
    try {
      myRefEditor.setObject(myItem.column);
      mySorting.setSelectedItem(myItem.sorting);
    }
    finally {
      myUpdating = false;
    }
  }

  @NotNull
  public DatabaseColumnRefEditor getRefEditor() {
    return myRefEditor;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myRefEditor.getComponent(), mySorting};
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    // A reference fragment is always added; before any item is shown it has empty text and is
    // marked bad, so the renderer shows a red "?".
    res.appendRef(myItem == null ? "" : myItem.column.name, isObjectValid());
    // NONE adds nothing and ASCENDING adds " ASC"; any other sorting adds " DESC", so a column id
    // sorted descending reads "id DESC".
    if (myItem != null && myItem.sorting != DasIndex.Sorting.NONE) res.append(myItem.sorting == DasIndex.Sorting.ASCENDING ? " ASC" : " DESC");
    return res.build();
  }

  @Override
  public boolean isObjectValid() {
    return myItem != null && !EditorModelUtil.isStub(myItem.column);
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }
}
