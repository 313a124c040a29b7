/*
 * Builds a pink error strip for a Throwable: create stores the error and the component that
 * parents dialogs, each add...Button call appends a button to one shared right-aligned row and
 * returns the same builder for chaining, and build places the message in the centre with that row
 * at the east.
 */
package com.intellij.database.run.ui;

import com.intellij.openapi.ui.Messages;
import com.intellij.util.ExceptionUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A strip that tells of an error: its message, a button that shows the whole trace and one that
 * closes the strip.
 */
public class ErrorNotificationPanel {
  private final Throwable myError;
  private final JComponent myParent;
  private final JPanel myButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));

  private ErrorNotificationPanel(@NotNull Throwable error, @NotNull JComponent parent) {
    myError = error;
    myParent = parent;
  }

  @NotNull
  public static ErrorNotificationPanel create(@NotNull Throwable error, @NotNull JComponent parent) {
    return new ErrorNotificationPanel(error, parent);
  }

  @NotNull
  public ErrorNotificationPanel addDetailsButton() {
    JButton button = new JButton("Details");
    // The dialog shows the full throwable text with its stack trace, not only the message shown in
    // the strip.
    button.addActionListener(e -> Messages.showErrorDialog(myParent, ExceptionUtil.getThrowableText(myError), "Error Details"));
    myButtons.add(button);
    return this;
  }

  @NotNull
  public ErrorNotificationPanel addCloseButton(@NotNull final Runnable onClose) {
    JButton button = new JButton("Close");
    button.addActionListener(e -> onClose.run());
    myButtons.add(button);
    return this;
  }

  @NotNull
  public JComponent build() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
    panel.setBackground(new Color(0xFF, 0xDC, 0xDC));
    // A throwable without a message falls back to toString, so a bare NullPointerException shows
    // its class name.
    String message = myError.getMessage() != null ? myError.getMessage() : myError.toString();
    JLabel label = new JLabel(message);
    label.setForeground(Color.RED.darker());
    panel.add(label, BorderLayout.CENTER);
    // Transparent so the strip's pink background shows behind the buttons.
    myButtons.setOpaque(false);
    panel.add(myButtons, BorderLayout.EAST);
    return panel;
  }
}
