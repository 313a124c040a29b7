// Stand-in for the host IDE platform: a separator of a settings side panel.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.ui.SeparatorWithText;

public class SidePanelSeparator extends SeparatorWithText {
}
