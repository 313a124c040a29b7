package com.intellij.database.psi;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The data sources of a project.
 */
public class DbPsiFacade {
  private static final DbPsiFacade ourInstance = new DbPsiFacade();
  private final List<DbDataSource> myDataSources = new ArrayList<DbDataSource>();

  public static DbPsiFacade getInstance(Project project) {
    return ourInstance;
  }

  public List<DbDataSource> getDataSources() {
    return Collections.unmodifiableList(myDataSources);
  }
}
