/*
 * Lets the platform create the SQL custom settings inside each CodeStyleSettings container. That
 * is how getCustomSettings(SqlCodeStyleSettings.class) in the formatter finds an instance.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/**
 * Puts the SQL settings into the code style settings.
 */
public class SqlCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @Override
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new SqlCodeStyleSettings(settings);
  }
}
