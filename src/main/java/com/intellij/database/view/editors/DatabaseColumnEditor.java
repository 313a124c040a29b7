/*
 * Binds a ColumnEditorModel both ways to a grid of four labelled text fields and a row of check
 * boxes. Each user edit writes one property to the model and commits it at once, and each model
 * change refills every field through updateUi. The inherited myUpdating flag is set during that
 * refill, so the refill does not write back. The constructor lays out the fields, enables each by
 * the column's caps, then subscribes and fills, in that order, so the listeners exist before the
 * first fill and that fill is already guarded.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBCheckBox;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of a column: its name, type, default, nullability and comment, and check boxes added
 * by the editor that embeds it.
 */
public class DatabaseColumnEditor extends DatabaseEditorBaseEx {
  private final ColumnEditorModel myColumnModel;
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private final JPanel myBoxes = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
  private final JTextField myNameField = new JTextField(15);
  private final JTextField myTypeField = new JTextField(12);
  private final JTextField myDefaultField = new JTextField(10);
  private final JTextField myCommentField = new JTextField(15);
  private final JBCheckBox myNotNullBox = new JBCheckBox("Not null");

  public DatabaseColumnEditor(@NotNull DatabaseEditorState state,
                              @NotNull ColumnEditorModel columnModel,
                              @NotNull DatabaseEditorCapabilities.ColumnEditorCaps caps) {
    // The base constructor registers this editor with the state, whose list of editors
    // areEditorsValid walks later.
    super(state);
    myColumnModel = columnModel;
    // x counts the grid columns used. Each addField puts its label in row 0 and its field in row 1
    // of column x and returns x + 1, so after four fields x is 4 and the check box row below spans
    // all of them.
    int x = 0;
    x = addField("Name:", 'N', myNameField, x);
    x = addField("Type:", 'T', myTypeField, x);
    x = addField("Default:", 'D', myDefaultField, x);
    x = addField("Comment:", 'M', myCommentField, x);
    myNotNullBox.setMnemonic('L');
    myBoxes.add(myNotNullBox);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = x;
    c.anchor = GridBagConstraints.WEST;
    myPanel.add(myBoxes, c);

    // Name follows the rename cap, while type, default and Not null share the definition cap. A
    // disabled field still shows the model's value.
    myNameField.setEnabled(caps.getRename().isAvailable());
    myTypeField.setEnabled(caps.getDefinition().isAvailable());
    myDefaultField.setEnabled(caps.getDefinition().isAvailable());
    myNotNullBox.setEnabled(caps.getDefinition().isAvailable());
    myCommentField.setEnabled(caps.getComment().isAvailable());

    initSubscriptions();
    updateFromModel();
  }

  private int addField(@NotNull String label, char mnemonic, @NotNull JTextField field, int x) {
    JLabel l = new JLabel(label);
    l.setDisplayedMnemonic(mnemonic);
    l.setLabelFor(field);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = x;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 2, 0, 2);
    myPanel.add(l, c);
    c.gridy = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    myPanel.add(field, c);
    return x + 1;
  }

  private void initSubscriptions() {
    onChange(myNameField, () -> myColumnModel.setName(myNameField.getText()));
    onChange(myTypeField, () -> myColumnModel.setDataType(myTypeField.getText()));
    // A default of only blanks is stored as null, because nullize with true trims first. The
    // comment becomes null only when empty, so a comment of spaces is kept. updateFromModelImpl
    // shows either null as an empty field.
    onChange(myDefaultField, () -> myColumnModel.setDefault(StringUtil.nullize(myDefaultField.getText(), true)));
    onChange(myCommentField, () -> myColumnModel.setComment(StringUtil.nullize(myCommentField.getText())));
    // The check box writes and commits like the text fields, and it is skipped in the same way
    // while the fields are being refilled.
    myNotNullBox.addChangeListener(e -> {
      if (myUpdating) return;
      myColumnModel.setNotNull(myNotNullBox.isSelected());
      myColumnModel.commit();
    });
    // Every model change refills the whole panel and signals that validity may have changed. The
    // listener is tied to this editor as its disposable parent.
    myColumnModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        updateUi();
      }
    }, this);
  }

  private void onChange(@NotNull JTextComponent field, @NotNull final Runnable write) {
    field.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Without this guard, setting the text in updateFromModelImpl would write the model and
        // commit again from inside the model's own change notification.
        if (myUpdating) return;
        write.run();
        myColumnModel.commit();
      }
    });
  }

  @Override
  protected void updateFromModelImpl() {
    // setValue touches only a field whose text or state differs, so a refill after the user's own
    // edit leaves that field, and its caret, as typed.
    DeColumn column = myColumnModel.getObject();
    setValue(myNameField, column.name);
    setValue(myTypeField, column.dataType);
    setValue(myDefaultField, StringUtil.notNullize(column.defaultValue));
    setValue(myCommentField, StringUtil.notNullize(column.comment));
    setValue(myNotNullBox, column.notNull);
  }

  /** Adds a check box (or other component) after the column's own. */
  public void addComponent(@NotNull JComponent component) {
    // Components go in the row under the fields, after Not null, in the order they are added.
    myBoxes.add(component);
  }

  @NotNull
  public ColumnEditorModel getColumnModel() {
    return myColumnModel;
  }

  @NotNull
  @Override
  public EditorModelBase getModel() {
    return myColumnModel;
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public JTextField getTypeEditor() {
    return myTypeField;
  }

  @NotNull
  public JTextField getDefaultEditor() {
    return myDefaultField;
  }

  @NotNull
  public JBCheckBox getNotNullCheckBox() {
    return myNotNullBox;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  /**
   * The order is name, type, default, comment, then Not null. Components added through
   * addComponent are not included.
   */
  @NotNull
  public JComponent[] getFocusableComponents() {
    List<JComponent> result = new ArrayList<JComponent>();
    result.add(myNameField);
    result.add(myTypeField);
    result.add(myDefaultField);
    result.add(myCommentField);
    result.add(myNotNullBox);
    return result.toArray(new JComponent[0]);
  }
}
