// Stand-in for the host IDE platform: the code style settings, with the custom settings that the
// registered codeStyleSettingsProvider extensions create.
package com.intellij.psi.codeStyle;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;

public class CodeStyleSettings extends CommonCodeStyleSettings {
  private final IndentOptions myIndentOptions = new IndentOptions();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new LinkedHashMap<Class<?>, CustomCodeStyleSettings>();

  public CodeStyleSettings() {
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("codeStyleSettingsProvider")) {
      CodeStyleSettingsProvider provider = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      CustomCodeStyleSettings custom = provider.createCustomSettings(this);
      if (custom != null) myCustomSettings.put(custom.getClass(), custom);
    }
  }

  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    return aClass.cast(myCustomSettings.get(aClass));
  }

  /** The shared settings as a language sees them: here the same for every language. */
  public CommonCodeStyleSettings getCommonSettings(Language language) {
    return this;
  }

  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  /**
   * The language is ignored here; in the platform a language may set its own right margin.
   */
  public int getRightMargin(Language language) {
    return RIGHT_MARGIN;
  }
}
