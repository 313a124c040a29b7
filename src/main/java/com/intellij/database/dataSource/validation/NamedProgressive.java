package com.intellij.database.dataSource.validation;

import com.intellij.openapi.progress.Progressive;

import org.jetbrains.annotations.NotNull;

/**
 * A link action of a problem that runs with a progress titled by its name.
 */
public interface NamedProgressive extends Progressive {
  /**
   * Titles the progress under which run(indicator) does the work.
   */
  @NotNull
  String getName();
}
