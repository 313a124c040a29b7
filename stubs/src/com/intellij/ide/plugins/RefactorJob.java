// Stand-in for the host IDE platform: the "script" job of the launcher: the database view's
// selection handed to the actions that plugin.xml registers, as the host does.
package com.intellij.ide.plugins;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * script FILE.xml DATA-SOURCE SCRIPT OBJECT...: connects to the data source, selects the objects
 * (qualified names) as the database view would, lists the children of the registered group of
 * extension scripts and runs the one named SCRIPT on the selection.
 */
public class RefactorJob {
  /** A data source of the file, connected and its model read; null (with the errors printed) when that fails. */
  static DbDataSourceImpl connect(File file, File dir, String name, PrintStream out) throws Exception {
    Project project = DataSourcesJob.open(file, dir);
    DataSource dataSource = DataSourceStorage.getProjectStorage(project).getDataSourceByName(name);
    if (!(dataSource instanceof LocalDataSource)) {
      out.println("no data source " + name);
      return null;
    }
    LoaderContext context = LoaderContext.loadAll(dataSource);
    DataSourceUiUtil.refreshDatasource(project, false, false, context);
    DataSourcesJob.settle();
    if (context.getErrorHandler().hasErrors()) {
      for (String error : context.getErrorHandler().getErrors()) out.println("error: " + error);
      return null;
    }
    return (DbDataSourceImpl)DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
  }

  /** The elements of the qualified names (a table, or table.column for a column); null when one is missing. */
  static List<DbElement> find(DbDataSourceImpl dataSource, List<String> names, PrintStream out) {
    List<DbElement> result = new ArrayList<DbElement>();
    for (String name : names) {
      DbElement element = dataSource.findElement(name, ObjectKind.TABLE);
      if (element == null) element = dataSource.findElement(name, ObjectKind.COLUMN);
      if (element == null) {
        out.println("no object " + name + " in " + dataSource.getName());
        return null;
      }
      result.add(element);
    }
    return result;
  }

  /** The context of the database view with the elements selected. */
  static DataContext selection(final Project project, final List<? extends PsiElement> elements) {
    return new DataContext() {
      @Override
      public Object getData(String dataId) {
        if (CommonDataKeys.PROJECT.is(dataId)) return project;
        if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return elements.size() == 1 ? elements.get(0) : null;
        if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) return elements.toArray(PsiElement.EMPTY_ARRAY);
        return null;
      }
    };
  }

  public static void runScript(String[] args) throws Exception {
    if (args.length < 4) {
      System.err.println("usage: script FILE.xml DATA-SOURCE SCRIPT OBJECT...");
      System.exit(2);
    }
    File dir = Files.createTempDirectory("script").toFile();
    System.exit(script(new File(args[0]), dir, args[1], args[2], Arrays.asList(args).subList(3, args.length), System.out) ? 0 : 1);
  }

  public static boolean script(File file, File dir, String name, String script, List<String> objects, PrintStream out) throws Exception {
    DbDataSourceImpl dataSource = connect(file, dir, name, out);
    List<DbElement> elements = dataSource == null ? null : find(dataSource, objects, out);
    if (elements == null) return false;
    DataContext context = selection(dataSource.getProject(), elements);
    ActionGroup group = PluginDescriptor.load().createAction("DatabaseView.RunExtensionScriptGroup");
    AnActionEvent groupEvent = new AnActionEvent(context, group.getTemplatePresentation().clone(), "DatabaseViewPopup");
    group.update(groupEvent);
    if (!groupEvent.getPresentation().isEnabled()) {
      out.println("the scripts are not available on the selection");
      return false;
    }
    AnAction run = null;
    for (AnAction child : group.getChildren(groupEvent)) {
      out.println(child instanceof Separator ? "  ----" : "  " + child.getTemplatePresentation().getText());
      if (script.equals(child.getTemplatePresentation().getText())) run = child;
    }
    if (run == null) {
      out.println("no script " + script);
      return false;
    }
    out.println("running " + script + " on " + objects);
    out.flush();
    run.actionPerformed(new AnActionEvent(context, run.getTemplatePresentation().clone(), "DatabaseViewPopup"));
    return true;
  }
}
