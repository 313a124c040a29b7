// Stand-in for the host IDE platform: an empty cell that takes the slack of a grid.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;

public class Spacer extends JComponent {
}
