// Stand-in for the host IDE platform: the platform's JScrollPane.
package com.intellij.ui.components;

import javax.swing.JScrollPane;

public class JBScrollPane extends JScrollPane {
}
