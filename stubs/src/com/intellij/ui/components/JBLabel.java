// Stand-in for the host IDE platform: the platform's JLabel.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
}
