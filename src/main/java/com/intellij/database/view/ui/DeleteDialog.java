package com.intellij.database.view.ui;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * Asks to drop objects of a data source: the statements that do it (which may be changed before
 * they run) and the warnings of what else goes with them.
 */
public class DeleteDialog extends DialogWrapper {
  private final JTextArea myStatement = new JTextArea(10, 60);
  private final List<String> myMessages;

  public DeleteDialog(@NotNull Project project, @NotNull DbDataSource dataSource, @NotNull String statement) {
    // A drop with no warnings.
    this(project, dataSource, statement, Collections.<String>emptyList());
  }

  public DeleteDialog(@NotNull Project project, @NotNull DbDataSource dataSource, @NotNull String statement, @NotNull List<String> messages) {
    super(project, true);
    myMessages = messages;
    myStatement.setText(statement);
    setTitle("Drop from " + dataSource.getName());
    setOKButtonText("Execute");
    // Must come last, because it builds the center panel from myMessages and myStatement.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout(0, 4));
    // The warnings are joined into one HTML label, one per line, and inserted as HTML. They are
    // shown only when there are any.
    if (!myMessages.isEmpty()) panel.add(new JLabel("<html>" + StringUtil.join(myMessages, "<br>") + "</html>"), BorderLayout.NORTH);
    JScrollPane pane = new JScrollPane(myStatement);
    pane.setPreferredSize(new Dimension(500, 200));
    panel.add(pane, BorderLayout.CENTER);
    return panel;
  }

  /** The statements as they are to run. */
  @NotNull
  public String getStatement() {
    // The text as the user left it, which may differ from the statement given.
    return myStatement.getText();
  }
}
