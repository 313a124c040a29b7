// Stand-in for the host IDE platform: a text field with a label and an optional browse button.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FieldPanel extends JPanel {
  private final JTextField myTextField = new JTextField();

  /**
   * The documentListener is ignored, though the platform's panel runs it on each text change, and
   * so is the dialog title.
   */
  public FieldPanel(String labelText, String viewerDialogTitle, ActionListener browseButtonActionListener, Runnable documentListener) {
    super(new BorderLayout());
    if (labelText != null) add(new JLabel(labelText), BorderLayout.NORTH);
    add(myTextField, BorderLayout.CENTER);
    if (browseButtonActionListener != null) {
      JButton browse = new JButton("...");
      browse.addActionListener(browseButtonActionListener);
      add(browse, BorderLayout.EAST);
    }
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
