// Stand-in for the host IDE platform: the "rename" and "script" jobs of the launcher: the database
// view's selection handed to the rename handlers and actions that plugin.xml registers, as the host
// does.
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

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.openapi.ui.TestInputDialog;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenameHandler;
import com.intellij.sql.dialects.SqlDialectMappings;

import java.io.File;
import java.nio.file.StandardCopyOption;

import org.jdom.Element;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * rename FILE.xml DATA-SOURCE [OBJECT] NEW-NAME [SQL-FILE...]: connects to the data source and
 * renames the object (a table, or table.column; without one the data source itself) through the
 * registered rename handler that takes the selection, as Rename in the database view does, the
 * name given in place of the person at the dialog; prints what the dialogs show, then the model and
 * the SQL files (copied into the project, attached to the data source) as they are after it.
 *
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

  public static void runRename(String[] args) throws Exception {
    if (args.length < 3) {
      System.err.println("usage: rename FILE.xml DATA-SOURCE [OBJECT] NEW-NAME [SQL-FILE...]");
      System.exit(2);
    }
    List<String> rest = Arrays.asList(args).subList(2, args.length);
    int names = rest.size() > 1 && !rest.get(1).endsWith(".sql") ? 2 : 1;
    List<File> files = new ArrayList<File>();
    for (String f : rest.subList(names, rest.size())) files.add(new File(f));
    File dir = Files.createTempDirectory("rename").toFile();
    System.exit(rename(new File(args[0]), dir, args[1], names == 2 ? rest.get(0) : null, rest.get(names - 1), files, System.out) ? 0 : 1);
  }

  public static boolean rename(File file, File dir, String name, String object, String newName, List<File> sqlFiles, PrintStream out)
    throws Exception {
    DbDataSourceImpl dataSource = connect(file, dir, name, out);
    List<DbElement> elements = dataSource == null ? null : object == null ? new ArrayList<DbElement>(Arrays.asList(dataSource))
                                                                          : find(dataSource, Arrays.asList(object), out);
    if (elements == null) return false;
    Project project = dataSource.getProject();
    List<PsiFile> files = new ArrayList<PsiFile>();
    for (File sqlFile : sqlFiles) {
      File copy = new File(dir, sqlFile.getName());
      Files.copy(sqlFile.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
      VirtualFile vFile = VirtualFileManager.getInstance().findFileByUrl("file://" + copy.getAbsolutePath());
      SqlDialectMappings.getInstance(project).setMapping(vFile, DbImplUtil.getSqlDialect(project, dataSource));
      PsiFile psiFile = PsiManager.getInstance(project).findFile(vFile);
      psiFile.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
      files.add(psiFile);
    }
    final DataContext selection = selection(project, elements);
    DataContext context = new DataContext() {
      @Override
      public Object getData(String dataId) {
        return PsiElementRenameHandler.DEFAULT_NAME.is(dataId) ? newName : selection.getData(dataId);
      }
    };
    RenameHandler handler = null;
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("renameHandler")) {
      RenameHandler h = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      if (h.isAvailableOnDataContext(context)) handler = h;
    }
    if (handler == null) {
      out.println("no rename for " + elements.get(0).getKind().code() + " " + elements.get(0).getName());
      return false;
    }
    TestInputDialog oldInput = Messages.setTestInputDialog(message -> {
      out.println(message + " " + newName);
      return newName;
    });
    TestDialog oldMessage = Messages.setTestDialog(message -> {
      out.println("message: " + message);
      return Messages.OK;
    });
    TestDialog oldRename = RenameDialog.setTestDialog(message -> {
      out.println("rename dialog:\n" + message.trim());
      return Messages.OK;
    });
    try {
      handler.invoke(project, null, null, context);
      DataSourcesJob.settle();
    }
    finally {
      Messages.setTestInputDialog(oldInput);
      Messages.setTestDialog(oldMessage);
      RenameDialog.setTestDialog(oldRename);
    }
    out.println("data sources: " + StringUtil.join(DataSourceStorage.getProjectStorage(project).getDataSources(), DataSource::getName, ", "));
    out.print(DataSourcesJob.printModel(dataSource));
    for (PsiFile psiFile : files) {
      out.println("-- " + psiFile.getName());
      out.println(psiFile.getText());
    }
    return true;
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
