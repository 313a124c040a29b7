// Stand-in for the host IDE platform: the "table" job of the launcher: an action of the table
// dialog run on the database view's selection as the host runs it, and the dialog it opens worked as
// a user would: fields set, the DDL preview read, OK pressed.
package com.intellij.ide.plugins;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorUtil;
import com.intellij.database.view.editors.DatabaseForeignKeyEditor;
import com.intellij.database.view.editors.DatabaseIndexEditor;
import com.intellij.database.view.editors.DatabaseTableColumnEditor;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.editors.DatabaseTableKeyEditor;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.DeleteDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.psi.SqlFile;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * table FILE.xml DATA-SOURCE ACTION OBJECT... [--set NAME=VALUE]... [--ok]:
 * connects to the data source, selects the objects (qualified names: a table, or table.column, or
 * FILE.sql:TABLE, a table a DDL file defines) as the database view (or the file's editor) would and runs the action plugin.xml registers under the id ACTION
 * (DatabaseView.AddColumn, DatabaseView.AddIndex, DatabaseView.AddForeignKey, DatabaseView.ModifyObject,
 * ...). In the dialog it opens, the row being edited (the new column, key, index or foreign key)
 * gets the values: name, type, default, notnull, unique, primary (a column); target, ref=COLUMN:TARGET
 * (a pair of a foreign key, in order), delete, update (its rules); column (of an index, in order); name,
 * rename=OLD:NEW, add=NAME:TYPE (a column of the table, when the table itself is edited).
 * Then the DDL preview and whether the editors are valid are printed, and with --ok OK is pressed (else the dialog stays open for the user, or without a screen is
 * cancelled); at the end the data source's model, read again, is printed.
 */
public class TableJob {
  public static void run(String[] args) throws Exception {
    if (args.length < 4) {
      System.err.println("usage: table FILE.xml DATA-SOURCE ACTION OBJECT... [--set NAME=VALUE]... [--ok]");
      System.exit(2);
    }
    List<String> rest = new ArrayList<String>(Arrays.asList(args).subList(3, args.length));
    List<String[]> settings = new ArrayList<String[]>();
    for (int i = rest.indexOf("--set"); i >= 0; i = rest.indexOf("--set")) {
      String value = rest.remove(i + 1);
      rest.remove(i);
      settings.add(new String[]{value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1)});
    }
    boolean ok = rest.remove("--ok");
    File dir = Files.createTempDirectory("table").toFile();
    System.exit(table(new File(args[0]), dir, args[1], args[2], rest, settings, ok, System.out) ? 0 : 1);
  }

  public static boolean table(File file, File dir, String name, String actionId, List<String> objects, final List<String[]> settings,
                              final boolean ok, final PrintStream out) throws Exception {
    DbDataSourceImpl dataSource = RefactorJob.connect(file, dir, name, out);
    List<PsiElement> elements = dataSource == null ? null : find(dataSource, objects, out);
    if (elements == null) return false;
    final DataContext context = RefactorJob.selection(dataSource.getProject(), elements);
    final AnAction action = PluginDescriptor.load().createAction(actionId);
    final boolean[] result = {false};
    DialogWrapper.setShowHandler(dialog -> result[0] = dialog instanceof DeleteDialog ? confirm((DeleteDialog)dialog, ok, out)
                                                                                     : drive((AbstractDbRefactoringDialog<?>)dialog, settings, ok, out));
    try {
      SwingUtilities.invokeAndWait(() -> {
        AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), "DatabaseViewPopup");
        action.update(event);
        String text = String.valueOf(event.getPresentation().getText()).replace("_", "");
        if (!event.getPresentation().isEnabled() || !event.getPresentation().isVisible()) {
          out.println(text + ": not available on " + objects);
          return;
        }
        out.println(text + " on " + objects);
        action.actionPerformed(event);
      });
    }
    finally {
      DialogWrapper.setShowHandler(null);
    }
    DataSourcesJob.settle();
    out.print(DataSourcesJob.printModel(dataSource));
    return result[0];
  }

  /**
   * The objects of the names: FILE.sql:TABLE is a table of a DDL file (opened as the editor would,
   * to run against the data source), any other name one of the data source.
   */
  private static List<PsiElement> find(DbDataSourceImpl dataSource, List<String> names, PrintStream out) {
    List<PsiElement> result = new ArrayList<PsiElement>();
    for (String name : names) {
      int colon = name.indexOf(".sql:");
      if (colon < 0) {
        List<DbElement> found = RefactorJob.find(dataSource, Collections.singletonList(name), out);
        if (found == null) return null;
        result.addAll(found);
        continue;
      }
      VirtualFile vFile = VirtualFileManager.getInstance().findFileByUrl("file://" + new File(name.substring(0, colon + 4)).getAbsolutePath());
      PsiFile psiFile = vFile == null ? null : PsiManager.getInstance(dataSource.getProject()).findFile(vFile);
      if (!(psiFile instanceof SqlFile)) {
        out.println("no SQL file " + name.substring(0, colon + 4));
        return null;
      }
      psiFile.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
      String table = name.substring(colon + 5);
      PsiElement element = ((SqlFile)psiFile).traverser().traverse().filter(DasTable.class).filter(t -> t.getName().equals(table)).filter(PsiElement.class).first();
      if (element == null) {
        out.println("no table " + table + " in " + name.substring(0, colon + 4));
        return null;
      }
      result.add(element);
    }
    return result;
  }

  /** Prints the statements the drop dialog shows and presses Execute (with ok; else cancels it). */
  private static boolean confirm(DeleteDialog dialog, boolean ok, PrintStream out) {
    out.println("dialog: " + dialog.getTitle());
    out.print(dialog.getStatement());
    if (ok) dialog.clickDefaultButton();
    else dialog.doCancelAction();
    out.println(dialog.isOK() ? "executed" : "cancelled");
    return true;
  }

  /**
   * Works the dialog: once the row made by the action is edited (or the event queue settled), sets
   * the values, prints the preview and presses OK.
   */
  private static boolean drive(final AbstractDbRefactoringDialog<?> dialog, final List<String[]> settings, final boolean ok,
                               final PrintStream out) {
    final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    final boolean[] result = {false};
    final Window window = dialog.getWindow();
    SwingUtilities.invokeLater(new Runnable() {
      private int myRounds;

      @Override
      public void run() {
        DatabaseEditorBaseEx editor = dialog.getEditor();
        boolean editing = !(editor instanceof DatabaseTableEditor) || ((DatabaseTableEditor)editor).getActiveEditor() != editor;
        if (!editing && myRounds++ < 150) {
          SwingUtilities.invokeLater(this);
          return;
        }
        DatabaseEditorBaseEx row = editor instanceof DatabaseTableEditor ? ((DatabaseTableEditor)editor).getActiveEditor() : editor;
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (String[] setting : settings) set(row, setting[0], setting[1], counts.merge(setting[0], 1, Integer::sum) - 1);
        Timer timer = new Timer(window == null ? 0 : 1000, e -> {
          try {
            result[0] = finish(dialog, row, ok, out);
          }
          finally {
            loop.exit();
          }
        });
        timer.setRepeats(false);
        timer.start();
      }
    });
    loop.enter();
    return result[0];
  }

  private static boolean finish(AbstractDbRefactoringDialog<?> dialog, DatabaseEditorBaseEx row, boolean ok, PrintStream out) {
    out.println("dialog: " + dialog.getTitle());
    if (row instanceof DatabaseEditorUtil.EmbeddableEditor) {
      DatabaseEditorUtil.EmbeddableEditor embeddable = (DatabaseEditorUtil.EmbeddableEditor)row;
      out.println("edited: " + DatabaseEditorUtil.getText(embeddable.getRowText()) + (embeddable.isObjectValid() ? "" : "  (invalid)"));
    }
    out.println("editors valid: " + dialog.isValid());
    out.println("preview:");
    out.print(dialog.getStatement());
    out.flush();
    Window window = dialog.getWindow();
    if (!ok) {
      if (window == null) dialog.doCancelAction();
      return true;
    }
    dialog.clickDefaultButton();
    if (dialog.isOK()) {
      out.println("executed");
      return true;
    }
    out.println("not executed: " + (dialog.isValid() ? "the database refused the statements" : "OK is disabled while an editor is invalid"));
    dialog.doCancelAction();
    return false;
  }

  /** Sets the value in the editor's field of the name (of its index-th row, for a row's), as a user would type or click it. */
  private static void set(DatabaseEditorBaseEx editor, String name, String value, int index) {
    if (editor instanceof DatabaseTableColumnEditor) {
      DatabaseTableColumnEditor column = (DatabaseTableColumnEditor)editor;
      switch (name) {
        case "name": text(column.getColumnEditor().getNameEditor(), value); return;
        case "type": text(column.getColumnEditor().getTypeEditor(), value); return;
        case "default": text(column.getColumnEditor().getDefaultEditor(), value); return;
        case "notnull": check(column.getColumnEditor().getNotNullCheckBox(), value); return;
        case "unique": check(column.getUniqueCheckBox(), value); return;
        case "primary": check(column.getPrimaryKeyCheckBox(), value); return;
      }
    }
    else if (editor instanceof DatabaseForeignKeyEditor) {
      DatabaseForeignKeyEditor fk = (DatabaseForeignKeyEditor)editor;
      switch (name) {
        case "name": text(fk.getNameEditor(), value); return;
        case "target": fk.getTargetEditor().setText(value); return;
        case "ref":
          String[] pair = value.split(":");
          fk.getRefListModel().getItem(index).getRefEditor().setText(pair[0]);
          fk.getRefListModel().getItem(index).getTargetEditor().setText(pair[1]);
          return;
        case "delete": fk.getDeleteRuleEditor().setSelectedItem(DasForeignKey.RuleAction.valueOf(value.toUpperCase(Locale.ROOT))); return;
        case "update": fk.getUpdateRuleEditor().setSelectedItem(DasForeignKey.RuleAction.valueOf(value.toUpperCase(Locale.ROOT))); return;
      }
    }
    else if (editor instanceof DatabaseIndexEditor) {
      DatabaseIndexEditor indexEditor = (DatabaseIndexEditor)editor;
      switch (name) {
        case "name": text(indexEditor.getNameEditor(), value); return;
        case "unique": check(indexEditor.getUniqueCheckBox(), value); return;
        case "column": indexEditor.getColumnsListModel().getItem(index).getRefEditor().setText(value); return;
      }
    }
    else if (editor instanceof DatabaseTableKeyEditor) {
      if (name.equals("name")) {
        text(((DatabaseTableKeyEditor)editor).getKeyEditor().getNameEditor(), value);
        return;
      }
    }
    else if (editor instanceof DatabaseTableEditor) {
      DatabaseTableEditor table = (DatabaseTableEditor)editor;
      if (name.equals("name")) {
        text(table.getNameEditor(), value);
        return;
      }
      if (name.equals("add")) {
        // a new row of the columns tab (its Add button), then its name and type
        String[] column = value.split(":", 2);
        table.getColumnsEditor().getColumnsListModel().addRow();
        List<DatabaseTableColumnEditor> rows = table.getColumnsEditor().getColumnsListModel().getItems();
        DatabaseTableColumnEditor row = rows.get(rows.size() - 1);
        text(row.getColumnEditor().getNameEditor(), column[0]);
        if (column.length > 1) text(row.getColumnEditor().getTypeEditor(), column[1]);
        return;
      }
      if (name.equals("rename")) {
        // the row of the column of the old name (as the database has it) gets the new name
        String[] names = value.split(":");
        for (DatabaseTableColumnEditor row : table.getColumnsEditor().getColumnsListModel().getItems()) {
          DasObject original = row.getColumn().editedObject;
          if (original != null && original.getName().equals(names[0])) text(row.getColumnEditor().getNameEditor(), names[1]);
        }
        return;
      }
    }
    throw new IllegalArgumentException("No field " + name + " in " + editor.getClass().getSimpleName());
  }

  private static void text(JTextComponent field, String value) {
    field.setText(value);
  }

  private static void check(AbstractButton box, String value) {
    box.setSelected(Boolean.parseBoolean(value));
  }
}
