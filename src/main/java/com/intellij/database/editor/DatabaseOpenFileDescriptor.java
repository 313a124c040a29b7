/*
 * Points at a place in the file of a database object by offset. calcTargetOffset finds the first
 * place the element's name occurs in the document of the file. navigateTo reads the identifier
 * starting at the descriptor's offset and selects the grid column with that name, matched ignoring
 * case. Both read the document FileDocumentManager has for the file, and give nothing when there
 * is none.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A place in the file of a database object: an offset in its definition; the table editor goes to
 * the column named there.
 */
public class DatabaseOpenFileDescriptor extends OpenFileDescriptor {
  public DatabaseOpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int offset) {
    super(project, file, offset);
  }

  /** The offset of the element's name in the definition the file holds now; -1 when it isn't there. */
  public static int calcTargetOffset(@NotNull Project project, @NotNull VirtualFile file, @NotNull DbElement element) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return -1;
    // The name matches ignoring case, with or without double quotes, but not inside a longer
    // identifier (a word character or $ on either side). Pattern.quote keeps any regex characters
    // in the name literal. For a name id, "ID" in "ID" int matches, but id in user_id doesn't.
    Matcher m = Pattern.compile("(?<![\\w$])\"?" + Pattern.quote(element.getName()) + "\"?(?![\\w$])", Pattern.CASE_INSENSITIVE)
      .matcher(document.getCharsSequence());
    return m.find() ? m.start() : -1;
  }

  /** Selects the column whose name is at the offset. */
  public void navigateTo(@NotNull DataGrid grid) {
    String name = nameAtOffset();
    if (name == null) return;
    List<DataConsumer.Column> columns = grid.getDataModel().getColumns();
    for (int i = 0; i < columns.size(); i++) {
      // Only the first column whose name equals the one at the offset, ignoring case, is selected.
      if (!columns.get(i).name.equalsIgnoreCase(name)) continue;
      int view = ModelIndex.forColumn(grid, i).toView(grid).asInteger();
      // A column with no view position gets no selection.
      if (view < 0) return;
      JTable table = grid.getTable();
      table.setColumnSelectionAllowed(true);
      table.setColumnSelectionInterval(view, view);
      // Scrolls to the column's cell in the selected row, or in row 0 when no row is selected.
      table.scrollRectToVisible(table.getCellRect(Math.max(0, table.getSelectedRow()), view, true));
      return;
    }
  }

  @Nullable
  private String nameAtOffset() {
    Document document = FileDocumentManager.getInstance().getDocument(getFile());
    int offset = getOffset();
    // An offset outside the document gives no name.
    if (document == null || offset < 0 || offset >= document.getTextLength()) return null;
    Matcher m = Pattern.compile("\"([^\"]+)\"|([\\w$]+)").matcher(document.getCharsSequence());
    // The match must start exactly at the offset. A quoted name comes back without its quotes, or
    // else the bare word is returned; at "Order Id" the result is Order Id.
    return m.find(offset) && m.start() == offset ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
  }
}
