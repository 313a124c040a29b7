// Stand-in for the host IDE platform: the database view's jobs of the launcher: the tree nodes of
// data sources, an object's definition in its editor, the table editor, the table diff and the
// diagram, as the host shows them.
package com.intellij.ide.plugins;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.diagram.DbDiagramDataModel;
import com.intellij.database.diff.TableDiffColors;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.EditorTableResultPanel;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DbNodeDescriptor;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.DiffManager;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.requests.SimpleDiffRequest;
import com.intellij.diff.tools.util.DiffDataKeys;
import com.intellij.diff.tools.util.PrevNextDifferenceIterable;
import com.intellij.diff.tools.util.side.TwosideDiffViewer;
import com.intellij.diff.util.Side;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * nodes FILE.xml DATA-SOURCE...: the tree of each data source (read from its database where it can
 * be connected to) as the database view shows it: each node's text, its grey details, ~~waved~~ for
 * errors, **bold** when connected, and where the data sources, schemas, tables and views lead to.
 *
 * definition FILE.xml DATA-SOURCE OBJECT: opens the object's file in the editor, which loads its
 * definition from the database (or generates it), and prints the editor's text.
 *
 * table-editor FILE.xml DATA-SOURCE TABLE [--hide COLUMN] [--filter CONDITION]:
 * opens the table's file in the table editor and prints the rows it shows; with --hide or --filter,
 * hides the column and filters the rows, closes the file and opens it again: the editor's state
 * (hidden columns, the filter and its history) comes back.
 *
 * table-diff FILE.xml DATA-SOURCE TABLE1 TABLE2: compares the rows of the tables in the table diff
 * and prints both sides as shown, each highlighted row and cell marked, then goes from difference to
 * difference. Under a screen, the table editor's and the diff's windows stay open until closed.
 *
 * diagram FILE.xml DATA-SOURCE TABLE... [--remove TABLE]: the diagram of the tables (and those their
 * foreign keys reach): its nodes and edges; then without the removed table.
 *
 * console FILE.xml DATA-SOURCE SCHEMA: goes from the schema's node to its console (the data source's
 * console file, opened with a console in the schema), closes it and opens it again: the console
 * comes back with its data source and schema.
 */
public class ViewsJob {
  public static void run(String job, String[] args) throws Exception {
    List<String> rest = new ArrayList<String>(Arrays.asList(args));
    String hide = option(rest, "--hide");
    String filter = option(rest, "--filter");
    String remove = option(rest, "--remove");
    int needed = job.equals("table-diff") ? 4 : job.equals("nodes") ? 2 : 3;
    if (rest.size() < needed) {
      System.err.println("usage: nodes FILE.xml DATA-SOURCE... | definition FILE.xml DATA-SOURCE OBJECT | " +
                         "table-editor FILE.xml DATA-SOURCE TABLE [--hide COLUMN] [--filter CONDITION] | " +
                         "table-diff FILE.xml DATA-SOURCE TABLE1 TABLE2 | diagram FILE.xml DATA-SOURCE TABLE... [--remove TABLE] | " +
                         "console FILE.xml DATA-SOURCE SCHEMA");
      System.exit(2);
    }
    File file = new File(rest.get(0));
    File dir = Files.createTempDirectory(job).toFile();
    boolean ok;
    switch (job) {
      case "nodes": ok = nodes(file, dir, rest.subList(1, rest.size()), System.out); break;
      case "definition": ok = definition(file, dir, rest.get(1), rest.get(2), System.out); break;
      case "table-editor": ok = tableEditor(file, dir, rest.get(1), rest.get(2), hide, filter, System.out); break;
      case "table-diff": ok = tableDiff(file, dir, rest.get(1), rest.get(2), rest.get(3), System.out); break;
      case "console": ok = console(file, dir, rest.get(1), rest.get(2), System.out); break;
      default: ok = diagram(file, dir, rest.get(1), rest.subList(2, rest.size()), remove, System.out);
    }
    System.out.flush();
    System.exit(ok ? 0 : 1);
  }

  private static String option(List<String> args, String name) {
    int i = args.indexOf(name);
    if (i < 0 || i + 1 >= args.size()) return null;
    String value = args.remove(i + 1);
    args.remove(i);
    return value;
  }

  /** Opens the project and reads the models of the named data sources that can be connected to; null (said) when one can't be read. */
  public static Project open(File file, File dir, List<String> names, PrintStream out) throws Exception {
    Map<String, String> errors = new LinkedHashMap<String, String>();
    Project project = open(file, dir, names, errors, out);
    for (String error : errors.values()) out.println("error: " + error);
    return errors.isEmpty() ? project : null;
  }

  /** Opens the project and reads the models of the named data sources that can be connected to; the errors of those that can't be read go to errors by name. */
  private static Project open(File file, File dir, List<String> names, Map<String, String> errors, PrintStream out) throws Exception {
    Project project = DataSourcesJob.open(file, dir);
    for (String name : names) {
      DataSource dataSource = DataSourceStorage.getProjectStorage(project).getDataSourceByName(name);
      if (!(dataSource instanceof LocalDataSource)) {
        out.println("no data source " + name);
        return null;
      }
      if (!DbImplUtil.canConnectTo((LocalDataSource)dataSource)) continue;
      LoaderContext context = LoaderContext.loadAll(dataSource);
      DataSourceUiUtil.refreshDatasource(project, false, false, context);
      DataSourcesJob.settle();
      if (context.getErrorHandler().hasErrors()) errors.put(name, String.join("; ", context.getErrorHandler().getErrors()));
    }
    DatabaseEditorHelper.installEditorFactoryListener(project);
    return project;
  }

  public static DbDataSourceImpl dataSource(Project project, String name) {
    DataSource dataSource = DataSourceStorage.getProjectStorage(project).getDataSourceByName(name);
    return (DbDataSourceImpl)DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
  }

  /** The object of the qualified name: a table, view, routine or sequence; null (said) when there is none. */
  public static DbElement find(DbDataSourceImpl dataSource, String name, PrintStream out) {
    for (ObjectKind kind : new ObjectKind[]{ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SEQUENCE}) {
      DbElement element = dataSource.findElement(name, kind);
      if (element != null) return element;
    }
    out.println("no object " + name + " in " + dataSource.getName());
    return null;
  }

  /** Waits for the pooled threads and the event thread until the file's definition is loaded. */
  private static void settle(DatabaseElementVirtualFileImpl file) throws Exception {
    DataSourcesJob.settle();
    for (int i = 0; i < 600 && file != null && file.isBusy(); i++) {
      Thread.sleep(50);
      DataSourcesJob.settle();
    }
  }

  private interface Job {
    boolean run(Project[] opened) throws Exception;
  }

  /** Under a screen, the table editor's and diff's windows stay open for the user until closed, and the project with them. */
  private static boolean whileShown(boolean ok) throws InterruptedException {
    while (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) Thread.sleep(200);
    return ok;
  }

  /** Runs the job; the project it opened is disposed (its consoles closed) at the end. */
  private static boolean disposing(Job job) throws Exception {
    Project[] opened = new Project[1];
    try {
      return job.run(opened);
    }
    finally {
      if (opened[0] != null) Disposer.dispose(opened[0]);
    }
  }

  public static boolean nodes(File file, File dir, List<String> names, PrintStream out) throws Exception {
    return disposing(opened -> nodes(opened, file, dir, names, out));
  }

  private static boolean nodes(Project[] opened, File file, File dir, List<String> names, PrintStream out) throws Exception {
    Map<String, String> errors = new LinkedHashMap<String, String>();
    Project project = opened[0] = open(file, dir, names, errors, out);
    if (project == null) return false;
    StringBuilder sb = new StringBuilder();
    for (String name : names) printNode(dataSource(project, name), null, 0, errors.get(name), sb);
    out.print(sb);
    return true;
  }

  /** The node and its children; a data source whose model can't be read is struck through, with its error. */
  private static void printNode(DbElement element, DbNodeDescriptor parent, int depth, String error, StringBuilder sb) {
    DbNodeDescriptor descriptor = new DbNodeDescriptor(element, parent);
    descriptor.update();
    PresentationData presentation = descriptor.getPresentation();
    for (int i = 0; i < depth; i++) sb.append("  ");
    for (PresentableNodeDescriptor.ColoredFragment fragment : presentation.getColoredText()) {
      String text = fragment.getText();
      if (fragment.getAttributes().isWaved() || error != null) text = "~~" + text + "~~";
      if (fragment.getAttributes().isBold()) text = "**" + text + "**";
      sb.append(text);
    }
    ObjectKind kind = element.getKind();
    if (element instanceof DbDataSource || kind == ObjectKind.SCHEMA || kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) {
      sb.append("  -> ").append(describe(descriptor.getData(CommonDataKeys.NAVIGATABLE.getName()), element));
    }
    sb.append(error == null ? "" : "  error: " + error).append('\n');
    if (!element.isValid()) return;
    List<DbElement> children = element.getDbChildren(DbElement.class, ObjectKind.NONE).toList();
    if (element instanceof DbDataSource) children = ((DbDataSource)element).getModel().getModelRoots().filter(DbElement.class).toList();
    children = new ArrayList<DbElement>(children);
    children.sort(Comparator.comparingInt(DbElement::getWeight));
    for (DbElement child : children) printNode(child, descriptor, depth + 1, null, sb);
  }

  private static String describe(Object navigatable, DbElement element) {
    if (navigatable == element) return "itself";
    if (navigatable instanceof OpenFileDescriptor) {
      OpenFileDescriptor descriptor = (OpenFileDescriptor)navigatable;
      boolean table = descriptor.getFile() instanceof DatabaseElementVirtualFileImpl &&
                      DatabaseEditorHelper.isTableDataAvailable(((DatabaseElementVirtualFileImpl)descriptor.getFile()).findElement());
      return (table ? "table editor and definition of " : "definition of ") + descriptor.getFile().getPath() +
             (descriptor.getOffset() >= 0 ? " at " + descriptor.getOffset() : "");
    }
    return navigatable instanceof Navigatable ? "a console" : String.valueOf(navigatable);
  }

  public static boolean definition(File file, File dir, String name, String object, PrintStream out) throws Exception {
    return disposing(opened -> definition(opened, file, dir, name, object, out));
  }

  private static boolean definition(Project[] opened, File file, File dir, String name, String object, PrintStream out) throws Exception {
    Project project = opened[0] = open(file, dir, Arrays.asList(name), out);
    DbElement element = project == null ? null : find(dataSource(project, name), object, out);
    if (element == null) return false;
    DatabaseElementVirtualFileImpl vFile = DatabaseElementVirtualFileImpl.findFile(element);
    FileEditor[] editors = FileEditorManager.getInstance(project).openFile(vFile, true);
    settle(vFile);
    StringBuilder sb = new StringBuilder("-- ").append(vFile.getPath()).append(", editors:");
    FileEditorManagerImpl manager = (FileEditorManagerImpl)FileEditorManager.getInstance(project);
    for (EditorWithProviderComposite composite : manager.getSplitters().findEditorComposites(vFile)) {
      for (FileEditor editor : editors) sb.append(' ').append(composite.getDisplayName(editor));
    }
    out.println(sb);
    out.println(FileDocumentManager.getInstance().getDocument(vFile).getText());
    return true;
  }

  public static boolean tableEditor(File file, File dir, String name, String table, String hide, String filter, PrintStream out)
    throws Exception {
    return disposing(opened -> whileShown(tableEditor(opened, file, dir, name, table, hide, filter, out)));
  }

  private static boolean tableEditor(Project[] opened, File file, File dir, String name, String table, String hide, String filter,
                                     PrintStream out) throws Exception {
    Project project = opened[0] = open(file, dir, Arrays.asList(name), out);
    DbElement element = project == null ? null : find(dataSource(project, name), table, out);
    if (element == null) return false;
    DatabaseElementVirtualFileImpl vFile = DatabaseElementVirtualFileImpl.findFile(element);
    FileEditorManager manager = FileEditorManager.getInstance(project);
    EditorTableResultPanel grid = openGrid(manager, vFile);
    if (grid == null) {
      out.println("no table editor for " + table);
      return false;
    }
    printGrid(grid, out);
    if (hide == null && filter == null) return true;
    SwingUtilities.invokeAndWait(() -> {
      for (ModelIndex<DataConsumer.Column> column : grid.getDataModel().getColumnIndices().asIterable()) {
        if (grid.getDataModel().getColumn(column).name.equals(hide)) grid.setColumnEnabled(column, false);
      }
      if (filter != null) {
        grid.toggleFiltering();
        grid.setFilterText(filter, filter.length());
      }
    });
    settle(null);
    out.println("hidden " + hide + ", filtered by " + filter + ":");
    printGrid(grid, out);
    manager.closeFile(vFile);
    EditorTableResultPanel reopened = openGrid(manager, vFile);
    out.println("opened again:");
    printGrid(reopened, out);
    return true;
  }

  private static EditorTableResultPanel openGrid(FileEditorManager manager, DatabaseElementVirtualFileImpl file) throws Exception {
    EditorTableResultPanel grid = null;
    for (FileEditor editor : manager.openFile(file, true)) {
      if (editor instanceof TableEditorBase) grid = (EditorTableResultPanel)((TableEditorBase)editor).getDataGrid();
    }
    settle(file);
    return grid;
  }

  /** The rows as the grid's table shows them, and its hidden columns and filter. */
  private static void printGrid(final EditorTableResultPanel grid, final PrintStream out) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      StringBuilder sb = new StringBuilder();
      List<String> hidden = new ArrayList<String>();
      for (ModelIndex<DataConsumer.Column> column : grid.getDataModel().getColumnIndices().asIterable()) {
        if (!grid.isColumnEnabled(column)) hidden.add(grid.getDataModel().getColumn(column).name);
      }
      sb.append("  hidden columns: ").append(hidden).append(", filter ").append(grid.isFilteringEnabled() ? "on" : "off")
        .append(", filter history: ").append(grid.getFiltersHistory()).append('\n');
      appendTable(grid.getTable(), sb);
      out.print(sb);
    });
  }

  private static void appendTable(JTable table, StringBuilder sb) {
    List<String> header = new ArrayList<String>();
    for (int c = 0; c < table.getColumnCount(); c++) header.add(table.getColumnName(c));
    sb.append("  ").append(String.join(" | ", header)).append('\n');
    for (int r = 0; r < table.getRowCount(); r++) {
      List<String> cells = new ArrayList<String>();
      String rowMark = null;
      for (int c = 0; c < table.getColumnCount(); c++) {
        Component component = table.getCellRenderer(r, c).getTableCellRendererComponent(table, table.getValueAt(r, c), false, false, r, c);
        String mark = mark(component, table);
        String text = String.valueOf(table.getValueAt(r, c) == null ? "<null>" : table.getValueAt(r, c));
        if (c == 0) rowMark = mark;
        cells.add(mark != null && !mark.equals(rowMark) ? "[" + text + ": " + mark + "]" : text);
      }
      sb.append("  ").append(String.join(" | ", cells)).append(rowMark == null ? "" : "    <- " + rowMark).append('\n');
    }
  }

  /** The diff colour the cell is shown in: its background, or the line under it; null for none. */
  private static String mark(Component component, JTable table) {
    Border border = component instanceof JComponent ? ((JComponent)component).getBorder() : null;
    if (border instanceof MatteBorder) return colorName(((MatteBorder)border).getMatteColor()) + " (underlined)";
    return component.getBackground().equals(table.getBackground()) ? null : colorName(component.getBackground());
  }

  private static String colorName(Color color) {
    for (java.lang.reflect.Field f : TableDiffColors.class.getFields()) {
      try {
        if (((ColorKey)f.get(null)).getDefaultColor().equals(color)) return f.getName().substring("TDIFF_".length()).toLowerCase().replace('_', ' ');
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return String.valueOf(color);
  }

  public static boolean tableDiff(File file, File dir, String name, String table1, String table2, PrintStream out) throws Exception {
    return disposing(opened -> whileShown(tableDiff(opened, file, dir, name, table1, table2, out)));
  }

  private static boolean tableDiff(Project[] opened, File file, File dir, String name, String table1, String table2, PrintStream out) throws Exception {
    Project project = opened[0] = open(file, dir, Arrays.asList(name), out);
    DbDataSourceImpl dataSource = project == null ? null : dataSource(project, name);
    DbElement element1 = dataSource == null ? null : find(dataSource, table1, out);
    DbElement element2 = element1 == null ? null : find(dataSource, table2, out);
    if (element2 == null) return false;
    DatabaseElementVirtualFileImpl file1 = DatabaseElementVirtualFileImpl.findFile(element1);
    DatabaseElementVirtualFileImpl file2 = DatabaseElementVirtualFileImpl.findFile(element2);
    SimpleDiffRequest request = new SimpleDiffRequest("Rows of " + table1 + " and " + table2, DiffContentFactory.getInstance().create(project, file1),
                                                      DiffContentFactory.getInstance().create(project, file2), table1, table2);
    final FrameDiffTool.DiffViewer viewer = DiffManager.getInstance().showDiff(project, request);
    if (!(viewer instanceof TwosideDiffViewer)) {
      out.println("no diff tool for the tables");
      return false;
    }
    final TwosideDiffViewer<?> diff = (TwosideDiffViewer<?>)viewer;
    DataSourcesJob.settle();
    diff.rediff(true);
    DataSourcesJob.settle();
    final List<JTable> tables = tables(diff.getComponent(), new ArrayList<JTable>());
    SwingUtilities.invokeAndWait(() -> {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < tables.size(); i++) {
        sb.append(i == 0 ? table1 : table2).append(":\n");
        appendTable(tables.get(i), sb);
      }
      out.print(sb);
    });
    final PrevNextDifferenceIterable differences =
      (PrevNextDifferenceIterable)diff.getData(DiffDataKeys.PREV_NEXT_DIFFERENCE_ITERABLE.getName());
    for (Side side : Side.values()) {
      SwingUtilities.invokeAndWait(() -> {
        diff.setCurrentSide(side);
        JTable table = tables.get(side.getIndex());
        table.clearSelection();
        StringBuilder sb = new StringBuilder("differences on the " + side.name().toLowerCase() + ":");
        while (differences.canGoNext()) {
          differences.goNext();
          sb.append(" next: row ").append(table.getSelectedRow() + 1);
        }
        while (differences.canGoPrev()) {
          differences.goPrev();
          sb.append(" previous: row ").append(table.getSelectedRow() + 1);
        }
        out.println(sb);
      });
    }
    return true;
  }

  private static List<JTable> tables(Component component, List<JTable> result) {
    if (component instanceof JTable) result.add((JTable)component);
    if (component instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container)component).getComponents()) tables(child, result);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static boolean diagram(File file, File dir, String name, List<String> tables, String remove, PrintStream out) throws Exception {
    return disposing(opened -> diagram(opened, file, dir, name, tables, remove, out));
  }

  private static boolean diagram(Project[] opened, File file, File dir, String name, List<String> tables, String remove, PrintStream out) throws Exception {
    Project project = opened[0] = open(file, dir, Arrays.asList(name), out);
    DbDataSourceImpl dataSource = project == null ? null : dataSource(project, name);
    if (dataSource == null) return false;
    List<DbElement> elements = new ArrayList<DbElement>();
    for (String table : tables) {
      DbElement element = find(dataSource, table, out);
      if (element == null) return false;
      elements.add(element);
    }
    DbDiagramDataModel model = new DbDiagramDataModel(project, elements.get(0), (DiagramProvider<DbElement>)DiagramProvider.findByID("Database"));
    for (DbElement element : elements.subList(1, elements.size())) model.addElement(element);
    model.refreshDataModel();
    printDiagram(model, out);
    if (remove == null) return true;
    DbElement removed = find(dataSource, remove, out);
    if (removed == null) return false;
    DiagramNode<DbElement> node = model.findNode(removed);
    if (node != null) model.removeNode(node);
    out.println("without " + remove + ":");
    printDiagram(model, out);
    model.refreshDataModel();
    out.println("refreshed:");
    printDiagram(model, out);
    return true;
  }

  public static boolean console(File file, File dir, String name, String schema, PrintStream out) throws Exception {
    return disposing(opened -> console(opened, file, dir, name, schema, out));
  }

  private static boolean console(Project[] opened, File file, File dir, String name, String schema, PrintStream out) throws Exception {
    Project project = opened[0] = open(file, dir, Arrays.asList(name), out);
    DbElement element = project == null ? null : dataSource(project, name).findElement(schema, ObjectKind.SCHEMA);
    if (element == null) {
      if (project != null) out.println("no schema " + schema + " in " + name);
      return false;
    }
    Object navigatable = new DbNodeDescriptor(element, null).getData(CommonDataKeys.NAVIGATABLE.getName());
    SwingUtilities.invokeAndWait(() -> ((Navigatable)navigatable).navigate(true));
    DataSourcesJob.settle();
    FileEditorManager manager = FileEditorManager.getInstance(project);
    VirtualFile consoleFile = manager.getOpenFiles()[0];
    out.println("opened " + consoleFile.getPath().substring(new File(PathManager.getConfigPath()).getAbsolutePath().length() + 1));
    printConsole(project, consoleFile, out);
    manager.closeFile(consoleFile);
    DataSourcesJob.settle();
    out.println("closed: " + JdbcConsole.getActiveConsoles(project).size() + " consoles");
    manager.openFile(consoleFile, true);
    DataSourcesJob.settle();
    out.println("opened again");
    printConsole(project, consoleFile, out);
    return true;
  }

  private static void printConsole(Project project, VirtualFile file, PrintStream out) throws Exception {
    JdbcConsole console = JdbcConsole.getConsole(project, file);
    if (console == null) {
      out.println("  no console");
      return;
    }
    StringBuilder header = new StringBuilder();
    SwingUtilities.invokeAndWait(() -> {
      for (FileEditor editor : FileEditorManager.getInstance(project).getAllEditors(file)) {
        JComponent component = editor instanceof TextEditor ? ((EditorEx)((TextEditor)editor).getEditor()).getPermanentHeaderComponent() : null;
        if (component != null) header.append(((JLabel)component.getComponent(0)).getText());
      }
    });
    out.println("  console of " + console.getDataSource().getName() + ", schema " + console.getCurrentSchema() + ", header: " + header);
  }

  private static void printDiagram(DbDiagramDataModel model, PrintStream out) {
    List<String> nodes = new ArrayList<String>();
    for (DiagramNode<DbElement> node : model.getNodes()) nodes.add(model.getNodeName(node));
    nodes.sort(null);
    List<String> edges = new ArrayList<String>();
    for (DiagramEdge<DbElement> edge : model.getEdges()) {
      edges.add(edge.getSource().getIdentifyingElement().getName() + " -> " + edge.getTarget().getIdentifyingElement().getName() +
                " (" + edge.getRelationship().getLabel() + ")");
    }
    edges.sort(null);
    out.println("  " + nodes.size() + " nodes: " + String.join(", ", nodes));
    out.println("  " + edges.size() + " edges: " + String.join(", ", edges));
  }
}
