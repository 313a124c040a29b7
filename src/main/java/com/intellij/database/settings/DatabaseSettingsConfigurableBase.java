/*
 * Connects a ConfigurableUi over DatabaseSettings to a settings page. createComponent builds the
 * UI by reflection and resets it from DatabaseSettings.getSettings(). isModified, apply and reset
 * pass those same settings to the UI, and they do nothing while no UI exists. disposeUIResources
 * drops the UI, so the next createComponent makes a fresh one.
 */
package com.intellij.database.settings;

import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A settings page over the application's DatabaseSettings: the page's component is created from
 * its class when the page is shown, reset from the settings and applied back to them.
 */
public class DatabaseSettingsConfigurableBase<T extends ConfigurableUi<DatabaseSettings>> implements SearchableConfigurable {
  private final Class<T> myUiClass;
  private final String myDisplayName;
  private final String myHelpTopic;
  private T myUi;

  protected DatabaseSettingsConfigurableBase(@NotNull Class<T> uiClass, @NotNull String id, @NotNull String displayName,
                                             @Nullable String helpTopic) {
    myUiClass = uiClass;
    myDisplayName = displayName;
    myHelpTopic = helpTopic;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String getHelpTopic() {
    return myHelpTopic;
  }

  @Override
  public JComponent createComponent() {
    try {
      // The UI class needs an accessible no-argument constructor; any reflection failure is
      // rethrown as an IllegalStateException.
      myUi = myUiClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    // Fills the new UI from the current settings before its component is returned for display.
    reset();
    return myUi.getComponent();
  }

  @Override
  public boolean isModified() {
    return myUi != null && myUi.isModified(DatabaseSettings.getSettings());
  }

  @Override
  public void apply() throws ConfigurationException {
    if (myUi != null) myUi.apply(DatabaseSettings.getSettings());
  }

  @Override
  public void reset() {
    if (myUi != null) myUi.reset(DatabaseSettings.getSettings());
  }

  @Override
  public void disposeUIResources() {
    myUi = null;
  }
}
