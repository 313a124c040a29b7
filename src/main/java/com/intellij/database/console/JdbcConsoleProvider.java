package com.intellij.database.console;

import com.intellij.database.util.DbImplUtil;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Consumer;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Consoles of SQL files: a console attached to a file runs the file's statements; the id of its data
 * source is kept with the file so that the console can be attached again when the file is opened.
 */
public class JdbcConsoleProvider {
  /**
   * The console is kept on this PSI file object in memory only; the file attribute below is what
   * survives a restart.
   */
  private static final Key<JdbcConsole> ATTACHED_CONSOLE = Key.create("ATTACHED_JDBC_CONSOLE");
  /**
   * The attribute stores a variable-length string under this id and version; values stored under
   * another id or version are not read back.
   */
  private static final FileAttribute ATTACHED_DATA_SOURCE = new FileAttribute("jdbc.console.attached.data.source", 1, false);

  private JdbcConsoleProvider() {
  }

  @Nullable
  public static JdbcConsole getAttachedConsole(@NotNull PsiFile psiFile) {
    return ATTACHED_CONSOLE.get(psiFile);
  }

  /** The id of the data source whose console was attached to the file last; null when none was. */
  @Nullable
  public static String getAttachedDataSourceId(@NotNull VirtualFile file) {
    return DbImplUtil.readVFSAttributeSafe(file, ATTACHED_DATA_SOURCE);
  }

  /** Attaches the console to the file shown in the editor; the editor gets the console's header. */
  public static void attachConsole(@NotNull JdbcConsole console, @NotNull Editor editor, @NotNull PsiFile psiFile, boolean silent) {
    // The in-memory key is set first, so getAttachedConsole finds the console even when the file
    // has no virtual file to store the id on.
    ATTACHED_CONSOLE.set(psiFile, console);
    VirtualFile file = psiFile.getVirtualFile();
    // A file without a virtual file keeps the attachment in memory only, so
    // getAttachedDataSourceId has nothing to restore for it.
    if (file != null) DbImplUtil.writeVFSAttributeSafe(file, ATTACHED_DATA_SOURCE, console.getDataSource().getUniqueId());
    // The header is built only when the editor has none, so attaching again adds no second header
    // and a header set by others stays.
    if (editor instanceof EditorEx && ((EditorEx)editor).getPermanentHeaderComponent() == null) {
      console.buildConsoleHeaderComponent((EditorEx)editor);
    }
  }

  /** The console of the file itself (a console file), else the one attached to it. */
  @Nullable
  public static JdbcConsole getSelfOrAttachedConsole(@NotNull PsiFile psiFile) {
    VirtualFile file = psiFile.getVirtualFile();
    // A console's own file wins: the attachment is looked up only when the file is not itself a
    // console.
    JdbcConsole console = file == null ? null : JdbcConsole.getConsole(psiFile.getProject(), file);
    return console != null ? console : getAttachedConsole(psiFile);
  }

  /** Where an action on a console's queries runs: the console, the file and its editor. */
  public static class Info {
    public final JdbcConsole console;
    public final PsiFile file;
    public final Editor editor;

    public Info(@NotNull JdbcConsole console, @NotNull PsiFile file, @NotNull Editor editor) {
      this.console = console;
      this.file = file;
      this.editor = editor;
    }
  }

  /**
   * Hands the statements at the caret (all of the file's with wholeFile) to the consumer; when
   * there are none, the message is shown instead.
   */
  public static void chooseStatements(@NotNull Info info, @NotNull String emptyMessage, boolean wholeFile, @NotNull Consumer<ScriptModel<?>> consumer) {
    ScriptModel<PsiElement> model = SqlPsiFacade.getInstance(info.file.getProject()).createScriptModel(info.file);
    if (!wholeFile) {
      int offset = info.editor.getCaretModel().getOffset();
      // An empty range at the caret offset, so only the statements the sub-model finds at that
      // offset remain.
      model = model.subModel(new TextRange(offset, offset));
    }
    // The consumer is never handed a model without statements.
    if (!model.statements().advance()) {
      Messages.showErrorDialog(info.file.getProject(), emptyMessage, "Queries");
      return;
    }
    consumer.consume(model);
  }
}
