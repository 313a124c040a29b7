/*
 * Gives an object's comment a modal multi-line editor. A button made by createButton opens the
 * dialog each time it is clicked, titled with the name field's text at that moment. On OK the text
 * is written back to the model and committed. A null comment shows as empty, and an empty text is
 * stored as null.
 */
package com.intellij.database.view.editors;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.database.view.models.ObjectEditorModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The comment of an object over several lines, edited in a dialog of its own.
 */
public class DatabaseObjectCommentEditor extends DialogWrapper {
  private final JTextArea myText = new JTextArea(8, 40);

  private DatabaseObjectCommentEditor(@NotNull DatabaseEditorContext context, @NotNull String name, @NotNull String comment) {
    super(context.getProject(), true);
    setTitle("Comment of " + name);
    myText.setText(comment);
    myText.setLineWrap(true);
    // init builds the dialog through createCenterPanel, so it runs after the text area is set up.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JScrollPane pane = new JScrollPane(myText);
    pane.setPreferredSize(new Dimension(400, 150));
    return pane;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myText;
  }

  /** A button that opens the comment of the model's object; OK sets it. */
  @NotNull
  public static JButton createButton(@NotNull final DatabaseEditorContext context, @NotNull final ObjectEditorModel<?> model,
                                     @NotNull final JTextField nameField) {
    JButton button = new JButton("...");
    button.setToolTipText("Edit the comment over several lines");
    button.addActionListener(e -> {
      // Reads the name and the comment at each click, so the dialog shows the current values.
      DatabaseObjectCommentEditor editor = new DatabaseObjectCommentEditor(context, nameField.getText(), StringUtil.notNullize(model.getComment()));
      // Cancel or close leaves the model as it was.
      if (!editor.showAndGet()) return;
      // nullize turns an empty text into null, so clearing the area removes the comment.
      model.setComment(StringUtil.nullize(editor.myText.getText()));
      model.commit();
    });
    return button;
  }
}
