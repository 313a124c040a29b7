// Stand-in for the host IDE platform: a block that knows the code style settings it is made with.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Block;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public interface SettingsAwareBlock extends Block {
  CodeStyleSettings getSettings();
}
