// Stand-in for the host IDE platform: the platform's JPasswordField.
package com.intellij.ui.components;

import javax.swing.JPasswordField;

public class JBPasswordField extends JPasswordField {
}
