package com.intellij.database.console;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.ide.scratch.RootType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The files of database consoles: they live in a folder named after the data source's id under the
 * consoles folder of the configuration.
 */
public class DbConsoleRootType extends RootType {
  private DbConsoleRootType() {
    super("db", "Database Consoles");
  }

  /** The registered one. */
  public static DbConsoleRootType getInstance() {
    return findByClass(DbConsoleRootType.class);
  }

  /** A console file opened gets its console: of its data source, in the schema it was in. */
  @Override
  public void fileOpened(VirtualFile file, FileEditorManager source) {
    DatabaseEditorHelper.configureConsole(file, source);
  }

  @Override
  public void fileClosed(VirtualFile file, FileEditorManager source) {
    DatabaseEditorHelper.disposeConsole(file, source);
  }

  /** The folder of the consoles: consoles/db under the configuration folder. */
  @NotNull
  public static String getConsolesPath() {
    // Separators become '/' so the prefix test also matches Windows paths. For example, a
    // configuration at C:\cfg gives C:/cfg/consoles/db.
    return new File(com.intellij.openapi.application.PathManager.getConfigPath()).getAbsolutePath().replace('\\', '/') + "/consoles/db";
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    // The trailing '/' keeps a sibling folder such as consoles/db2 from matching.
    return file != null && file.getPath().replace('\\', '/').startsWith(getConsolesPath() + "/");
  }

  /** The data source whose id names the folder the console file is in. */
  @Nullable
  public static DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile file) {
    if (!isConsoleFile(file)) return null;
    // A file at consoles/db/<id>/name.sql gives <id>.
    String id = new File(file.getPath()).getParentFile().getName();
    return DbPsiFacade.getInstance(project).findDataSource(id);
  }
}
