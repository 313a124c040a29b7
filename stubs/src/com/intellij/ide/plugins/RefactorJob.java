// Stand-in for the host IDE platform: the "db-rename", "delete", "explain" and "script" jobs of the launcher: the database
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

import com.intellij.database.DataBus;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DeleteQueryGenerator;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiDocumentManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardCopyOption;

import org.jdom.Element;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * db-rename FILE.xml DATA-SOURCE [OBJECT] NEW-NAME [SQL-FILE...]: connects to the data source and
 * renames the object (a table or view, or table.column; without one the data source itself) through the
 * registered rename handler that takes the selection, as Rename in the database view does, the
 * name given in place of the person at the dialog; prints what the dialogs show, then the model and
 * the SQL files (copied into the project, attached to the data source) as they are after it.
 *
 * delete FILE.xml DATA-SOURCE OBJECT... [--run]: prints the statements that drop the objects and
 * what depends on them, in the order they can run; with --run, runs them and prints the model after.
 *
 * explain FILE.xml DATA-SOURCE QUERY: runs Explain Plan on the query in a console of the data
 * source and prints the plan's rows.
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

  /** The elements of the qualified names (a table or view, or table.column for a column); null when one is missing. */
  static List<DbElement> find(DbDataSourceImpl dataSource, List<String> names, PrintStream out) {
    List<DbElement> result = new ArrayList<DbElement>();
    for (String name : names) {
      DbElement element = dataSource.findElement(name, ObjectKind.TABLE);
      if (element == null) element = dataSource.findElement(name, ObjectKind.VIEW);
      if (element == null) element = dataSource.findElement(name, ObjectKind.COLUMN);
      if (element == null) element = dataSource.findElement(name, ObjectKind.INDEX);
      if (element == null) element = dataSource.findElement(name, ObjectKind.SCHEMA);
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
      System.err.println("usage: db-rename FILE.xml DATA-SOURCE [OBJECT] NEW-NAME [SQL-FILE...]");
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
    // In the IDE these dialogs wait for the user; here none is shown: the input dialog returns the
    // new name, and the message and rename dialogs return OK, with their text printed instead.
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

  public static void runDelete(String[] args) throws Exception {
    if (args.length < 3) {
      System.err.println("usage: delete FILE.xml DATA-SOURCE OBJECT... [--run]");
      System.exit(2);
    }
    List<String> objects = new ArrayList<String>(Arrays.asList(args).subList(2, args.length));
    boolean run = objects.remove("--run");
    File dir = Files.createTempDirectory("delete").toFile();
    System.exit(delete(new File(args[0]), dir, args[1], objects, run, System.out) ? 0 : 1);
  }

  /** Prints the statements that drop the objects (and what depends on them); with run, runs them and prints the model after. */
  public static boolean delete(File file, File dir, String name, List<String> objects, boolean run, PrintStream out) throws Exception {
    DbDataSourceImpl dataSource = connect(file, dir, name, out);
    List<DbElement> elements = dataSource == null ? null : find(dataSource, objects, out);
    if (elements == null) return false;
    List<String> messages = new ArrayList<String>();
    List<String> statements = new DeleteQueryGenerator(dataSource, elements).generateQueries(messages);
    for (String message : messages) out.println("message: " + message);
    for (String statement : statements) out.println(statement + ";");
    if (!run) return true;
    String script = DatabaseDialogsHelper.concatQueries(statements);
    try {
      new DatabaseRefactoringHandler(dataSource, DasUtil.getNamespace(elements.get(0))).setStatement(script).runStatements().blockingGet();
    }
    catch (Exception e) {
      out.println("error: " + (e.getCause() == null ? e : e.getCause()).getMessage());
      return false;
    }
    DataSourcesJob.settle();
    out.println("after:");
    out.print(DataSourcesJob.printModel(dataSource));
    return true;
  }

  public static void runExplain(String[] args) throws Exception {
    if (args.length < 3) {
      System.err.println("usage: explain FILE.xml DATA-SOURCE QUERY");
      System.exit(2);
    }
    File dir = Files.createTempDirectory("explain").toFile();
    System.exit(explain(new File(args[0]), dir, args[1], args[2], System.out) ? 0 : 1);
  }

  /**
   * Opens a console of the data source on a file holding the query, the caret at its start, and
   * runs the registered Explain Plan action there; prints the plan's rows.
   */
  public static boolean explain(File file, File dir, String name, String query, PrintStream out) throws Exception {
    DbDataSourceImpl dataSource = connect(file, dir, name, out);
    if (dataSource == null) return false;
    final Project project = dataSource.getProject();
    File consoleFile = new File(dir, "console.sql");
    Files.write(consoleFile.toPath(), query.getBytes(StandardCharsets.UTF_8));
    VirtualFile vFile = VirtualFileManager.getInstance().findFileByUrl("file://" + consoleFile.getAbsolutePath());
    SqlDialectMappings.getInstance(project).setMapping(vFile, DbImplUtil.getSqlDialect(project, dataSource));
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(vFile);
    JdbcConsole console = JdbcConsole.newConsole(project).fromDataSource(dataSource).forFile(vFile).build();
    console.showConsole(false);
    final boolean[] ok = {false};
    ApplicationManager.getApplication().getMessageBus().subscribe(ExplainPlanProvider.TOPIC, (c, sql, columns, rows) -> {
      out.println(sql);
      out.println("  " + StringUtil.join(columns, column -> column.name, " | "));
      for (DataConsumer.Row row : rows) out.println("  " + StringUtil.join(Arrays.asList(row.values), String::valueOf, " | "));
      out.println("  (" + rows.size() + (rows.size() == 1 ? " row)" : " rows)"));
      ok[0] = true;
    });
    DataBus.addRootAuditor(project, new DataAuditor.Adapter() {
      @Override
      public void error(DataRequest.Context context, String error, Throwable cause) {
        out.println("error: " + error);
      }
    }, project);
    final Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
    final int[] caret = {0};
    // This editor offers only the document and a caret that starts at offset 0, far less than an
    // editor in the IDE; Explain Plan sees nothing else of it.
    final Editor editor = new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public CaretModel getCaretModel() {
        return new CaretModel() {
          @Override
          public int getOffset() {
            return caret[0];
          }

          @Override
          public void moveToOffset(int offset) {
            caret[0] = offset;
          }
        };
      }
    };
    DataContext context = new DataContext() {
      @Override
      public Object getData(String dataId) {
        if (CommonDataKeys.PROJECT.is(dataId)) return project;
        if (CommonDataKeys.EDITOR.is(dataId)) return editor;
        if (CommonDataKeys.PSI_FILE.is(dataId)) return psiFile;
        return null;
      }
    };
    AnAction action = PluginDescriptor.load().createAction("Console.Jdbc.ExplainPlan");
    AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), "EditorPopup");
    action.update(event);
    if (!event.getPresentation().isEnabled()) {
      out.println("Explain Plan is not available in the console");
      return false;
    }
    TestDialog old = Messages.setTestDialog(message -> {
      out.println("message: " + message);
      return Messages.OK;
    });
    try {
      action.actionPerformed(event);
      DataSourcesJob.settle();
    }
    finally {
      Messages.setTestDialog(old);
      Disposer.dispose(console);
    }
    return ok[0];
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
