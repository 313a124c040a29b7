/*
 * Holds the help topic identifiers that database dialogs, views, the console and editors pass to
 * the help system.
 */
package com.intellij.database;

import org.jetbrains.annotations.NonNls;

public interface HelpID {

  @NonNls String DATA_SOURCES_AND_DRIVERS_DIALOG = "reference.tools.datasource.properties";
  @NonNls String MODIFY_TABLE_DIALOG = "reference.tools.datasource.table.modify";
  /**
   * These topics are shared: the data source and drivers dialog, the data source properties and
   * the driver properties all open the same help page.
   */
  @NonNls String DATA_SOURCE_PROPERTIES = "reference.tools.datasource.properties";
  @NonNls String DRIVER_PROPERTIES = "reference.tools.datasource.properties";
  @NonNls String DATABASE_VIEW = "reference.tools.datasource";
  @NonNls String DATABASE_CONSOLE = "reference.runToolWindow.jdbcTab";
  @NonNls String TABLE_EDITOR = "reference.table.editor";
  @NonNls String DATABASE_GENERAL_SETTINGS = "preferences.database";
  @NonNls String DATABASE_DIAGRAM = "reference.persistencediagram";
  @NonNls String EDIT_AS_TABLE_FORMAT_CONFIGURATION_DIALOG = "edit.as.table.format.configuration.dialog";
}
