package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelUtil;

import java.util.function.Supplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses a column of a table by its name: one of the table's columns, or a name typed that the
 * table hasn't (a stub, shown as invalid).
 */
public class DatabaseColumnRefEditor {
  private final Supplier<DeTable> myTable;
  private final JComboBox<String> myComboBox = new JComboBox<String>();
  private boolean myUpdating;

  public DatabaseColumnRefEditor(@NotNull Supplier<DeTable> table, @NotNull final Runnable onChange) {
    myTable = table;
    myComboBox.setEditable(true);
    // Choosing fires the action listener and typing fires the document listener. Both are muted
    // while setObject rebuilds the list.
    myComboBox.addActionListener(e -> {
      if (!myUpdating) onChange.run();
    });
    ((JTextField)myComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(new com.intellij.ui.DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (!myUpdating) onChange.run();
      }
    });
  }

  /** A column of the name that the table doesn't hold. */
  @NotNull
  public static DeColumn createStub(@NotNull String name, @NotNull DeTable table) {
    return EditorModelUtil.createStubColumn(name, table);
  }

  @NotNull
  public JComponent getComponent() {
    return myComboBox;
  }

  /** Shows the column, and the table's columns to choose from. */
  public void setObject(@Nullable DeColumn column) {
    String shown = String.valueOf(myComboBox.getEditor().getItem());
    // When the column is already shown and the list is filled, nothing is replaced, so the text
    // being typed stays.
    if (column != null && column.name.equals(shown) && myComboBox.getItemCount() > 0) return;
    myUpdating = true;
    try {
      DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
      DeTable table = myTable.get();
      if (table != null) {
        for (DeColumn c : table.columns) model.addElement(c.name);
      }
      String name = column == null ? "" : column.name;
      // A name the table hasn't (a stub, or "" for no column) is added so that it can be selected.
      if (model.getIndexOf(name) < 0) model.addElement(name);
      model.setSelectedItem(name);
      myComboBox.setModel(model);
    }
    finally {
      // The flag is cleared even if building the list throws, or later changes would go unheard.
      myUpdating = false;
    }
  }

  /** The column of the table of the name chosen or typed, else a stub of the name (in stubTable when there is no table). */
  @NotNull
  public DeColumn getObjectOrStub(@NotNull DeTable stubTable) {
    Object item = myComboBox.getEditor().getItem();
    // A null item counts as "", and the name is trimmed before it is looked up.
    String name = item == null ? "" : item.toString().trim();
    DeTable table = myTable.get();
    DeColumn column = table == null ? null : table.findColumn(name);
    // The stub belongs to the table when there is one, and to stubTable only without it.
    return column != null ? column : createStub(name, table != null ? table : stubTable);
  }

  /** Chooses the name as the user would (for the launcher's job). */
  public void setText(@NotNull String name) {
    myComboBox.getEditor().setItem(name);
    // Setting the selected item fires the action listener, so onChange runs as it would for the
    // user.
    myComboBox.setSelectedItem(name);
  }
}
