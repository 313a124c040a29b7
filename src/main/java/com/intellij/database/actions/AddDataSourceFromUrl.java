/*
 * Asks for a JDBC URL and gives it to the factory, together with the first registered driver whose
 * URL parsers accept it. It shows an error when no driver accepts the URL.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Makes a data source from a JDBC URL the user gives, with the driver whose URL templates take it.
 */
public class AddDataSourceFromUrl extends AnAction {
  private final DatabaseView.DataSourceFactory myFactory;

  public AddDataSourceFromUrl(@NotNull DatabaseView.DataSourceFactory factory) {
    super("Data Source from URL", "Make a data source from a JDBC URL", null);
    myFactory = factory;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = CommonDataKeys.PROJECT.getData(e.getDataContext());
    if (project == null) return;
    // A cancelled dialog returns null, which the emptiness check below treats the same as blank
    // input.
    String url = Messages.showInputDialog(project, "JDBC URL:", "Data Source from URL", null);
    if (StringUtil.isEmptyOrSpaces(url)) return;
    url = url.trim();
    // Drivers are tried in the manager's order, and the loop stops at the first one whose parsers
    // select the trimmed URL. A later driver that would also accept the URL is never used.
    for (DatabaseDriver driver : DatabaseDriverManager.getInstance().getDrivers()) {
      if (JdbcUrlParserUtil.select(driver.getJDBCUrlParsers(), url) != null) {
        myFactory.create(DbPsiFacade.getInstance(project), DataSourceManager.getInstance(project), driver, url);
        return;
      }
    }
    // This is reached only when no driver accepted the URL.
    Messages.showErrorDialog(project, "No driver's URL templates take " + url, "Data Source from URL");
  }
}
