// Stand-in for the host IDE platform: the platform's JTextField.
package com.intellij.ui.components;

import javax.swing.JTextField;

public class JBTextField extends JTextField {
}
