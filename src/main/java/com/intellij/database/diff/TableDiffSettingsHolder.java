package com.intellij.database.diff;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

/**
 * The settings of the table diff of a project.
 */
@State(name = "TableDiffSettings", storages = @Storage(file = "$PROJECT_CONFIG_DIR$/tableDiff.xml"))
public class TableDiffSettingsHolder implements PersistentStateComponent<TableDiffSettingsHolder.Settings> {
  /**
   * A fresh holder gives these defaults until the platform loads a stored state.
   */
  private Settings mySettings = new Settings();

  public static class Settings {
    /** Columns are matched by name, so that a column only one table has is left out; else by position. */
    public boolean detectColumnInsertion = true;
    /** How many cells of two rows may differ for them to count as one row changed. */
    public int columnMismatchThreshold = 1;
  }

  @Override
  public Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(Settings state) {
    // The loaded object replaces the current one, and getState hands that same object back for
    // saving.
    mySettings = state;
  }
}
