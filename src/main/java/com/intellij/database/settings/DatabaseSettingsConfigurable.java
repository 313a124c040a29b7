/*
 * Registers the database settings pages: a main page plus data views, CSV formats and user
 * parameters pages. Each page passes its component class, page id, display name and an optional
 * help topic to the shared base class. The main page id becomes "database.main2" in the database
 * IDE and "database.main" elsewhere.
 */
package com.intellij.database.settings;

import com.intellij.util.PlatformUtils;

public class DatabaseSettingsConfigurable extends DatabaseSettingsConfigurableBase<GeneralSettingsComponent> {
  public static final String CONFIGURABLE_ID = "database.main" + (PlatformUtils.isDatabaseIDE() ? "2" : "");

  public DatabaseSettingsConfigurable() {
    super(GeneralSettingsComponent.class, CONFIGURABLE_ID, "Database", "preferences.database");
  }

  public static class DataViews extends DatabaseSettingsConfigurableBase<DataViewsComponent> {
    public DataViews() {
      super(DataViewsComponent.class, "database.data.views", "Data Views", null);
    }
  }

  public static class CsvFormats extends DatabaseSettingsConfigurableBase<CsvFormatsComponent> {
    protected CsvFormats() {
      super(CsvFormatsComponent.class, "database.data.csv.formats", "CSV Formats", null);
    }
  }

  public static class Templating extends DatabaseSettingsConfigurableBase<UserParametersComponent> {
    protected Templating() {
      super(UserParametersComponent.class, "database.sql.templating", "User Parameters", null);
    }
  }
}
