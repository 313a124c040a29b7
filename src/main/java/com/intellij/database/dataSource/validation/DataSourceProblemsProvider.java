package com.intellij.database.dataSource.validation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the problems of a data source or driver being edited.
 */
public interface DataSourceProblemsProvider {
  /**
   * Asked again on each update of its item; an empty list means no problems.
   */
  @NotNull
  List<DataSourceProblem> getProblems();
}
