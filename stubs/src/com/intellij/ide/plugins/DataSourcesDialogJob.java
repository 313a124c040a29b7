// Stand-in for the host IDE platform: the "datasources-dialog" job of the launcher: a project (its
// .idea folder holding dataSources.xml) as the host opens it, and the "Data Sources and Drivers"
// dialog over it, as the host's action opens it.
package com.intellij.ide.plugins;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.sql.database.SqlDataSourceImpl;
import com.intellij.sql.database.SqlDbManager;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * datasources-dialog PROJECT-DIR [DATA-SOURCE]: opens the project in the folder (its
 * .idea/dataSources.xml, made when missing) and shows the dialog on its data sources, the named one
 * selected; when the dialog closes, the project's settings are saved and the stored data sources
 * printed.
 */
public class DataSourcesDialogJob {
  public static void run(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: datasources-dialog PROJECT-DIR [DATA-SOURCE]");
      System.exit(2);
    }
    File dir = new File(args[0]).getAbsoluteFile();
    new File(dir, ".idea").mkdirs();
    final Project project = new DataSourcesJob.LauncherProject(dir);
    DataSourceStorage.getProjectStorage(project);
    DataSourcesJob.settle();
    print(project, System.out);
    final String selected = args.length > 1 ? args[1] : null;
    SwingUtilities.invokeAndWait(() -> {
      DbDataSource selection = null;
      for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) {
        if (dataSource.getName().equals(selected)) selection = dataSource;
      }
      List<DbDataSource> added = DataSourceManagerDialog.showDialog(project, selection);
      for (DbDataSource dataSource : added) System.out.println("added: " + dataSource.getName());
    });
    ApplicationManager.getApplication().saveSettings();
    System.out.println("saved to " + new File(dir, ".idea"));
    print(project, System.out);
    System.exit(0);
  }

  /** The stored data sources: each JDBC one with its URL, user and driver, each DDL one with its files. */
  static void print(Project project, PrintStream out) {
    List<DataSource> dataSources = DataSourceStorage.getProjectStorage(project).getDataSources();
    out.println("data sources: " + dataSources.size());
    for (DataSource dataSource : dataSources) {
      if (!(dataSource instanceof LocalDataSource)) continue;
      LocalDataSource ds = (LocalDataSource)dataSource;
      out.println("  " + ds.getName() + ": " + ds.getUrl() + " user " + ds.getUsername() + " driver " +
                  (ds.getDatabaseDriver() == null ? "?" : ds.getDatabaseDriver().getName()) + (ds.isGlobal() ? " (global)" : ""));
    }
    for (SqlDataSourceImpl ds : SqlDbManager.getInstance(project).getDataSources()) {
      out.println("  " + ds.getName() + ": DDL files " + ds.getUrls() + (ds.getParentDataSource() == null ? "" : " extending " + ds.getParentDataSource().getName()));
    }
  }
}
