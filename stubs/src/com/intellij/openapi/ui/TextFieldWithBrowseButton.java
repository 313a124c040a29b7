// Stand-in for the host IDE platform: a text field with a "..." button.
package com.intellij.openapi.ui;

import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  public TextFieldWithBrowseButton() {
    super(new JTextField(), null);
  }

  public JTextField getTextField() {
    return getChildComponent();
  }

  public String getText() {
    return getTextField().getText();
  }

  public void setText(String text) {
    getTextField().setText(text);
  }
}
