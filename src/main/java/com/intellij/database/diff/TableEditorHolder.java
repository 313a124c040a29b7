/*
 * Wraps a TableDiffEditor as one side of a diff: the editor's component is shown, its grid table
 * takes focus, and disposing the holder disposes the editor through Disposer. The nested factory
 * accepts content only when there is a project, the content is a file content, its file is a
 * database element file and that element's table data is available. Only then should create be
 * called, since create casts the content and file without testing them.
 */
package com.intellij.database.diff;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.FileContent;
import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.holders.EditorHolderFactory;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A side of a table diff: the table editor of the file of a table whose data can be read.
 */
class TableEditorHolder extends EditorHolder {
  private final TableDiffEditor myEditor;

  TableEditorHolder(@NotNull TableDiffEditor editor) {
    myEditor = editor;
  }

  @NotNull
  TableDiffEditor getEditor() {
    return myEditor;
  }

  @Override
  public JComponent getComponent() {
    return myEditor.getComponent();
  }

  @Override
  public JComponent getFocusedComponent() {
    // Focus goes to the grid's table itself, not to the panel around it.
    return myEditor.getDataGrid().getTable();
  }

  @Override
  public void dispose() {
    Disposer.dispose(myEditor);
  }

  static class TableEditorHolderFactory extends EditorHolderFactory<TableEditorHolder> {
    /**
     * The factory keeps no state, so one shared instance serves every diff.
     */
    static final TableEditorHolderFactory INSTANCE = new TableEditorHolderFactory();

    @Override
    public TableEditorHolder create(DiffContent content, DiffContext context) {
      return new TableEditorHolder(new TableDiffEditor(context.getProject(), (DatabaseElementVirtualFileImpl)((FileContent)content).getFile()));
    }

    @Override
    public boolean canShowContent(DiffContent content, DiffContext context) {
      // The project is checked first because create hands context.getProject() to the editor; the
      // casts after each instanceof hold because && stops at the first false test.
      return context.getProject() != null && content instanceof FileContent && ((FileContent)content).getFile() instanceof DatabaseElementVirtualFileImpl &&
             DatabaseEditorHelper.isTableDataAvailable(((DatabaseElementVirtualFileImpl)((FileContent)content).getFile()).findElement());
    }
  }
}
