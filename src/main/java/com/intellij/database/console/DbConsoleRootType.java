package com.intellij.database.console;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.scratch.RootType;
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
  private static final DbConsoleRootType INSTANCE = new DbConsoleRootType();

  private DbConsoleRootType() {
    super("db", "Database Consoles");
  }

  @NotNull
  public static DbConsoleRootType getInstance() {
    return INSTANCE;
  }

  /** The folder of the consoles: consoles/db under the configuration folder. */
  @NotNull
  public static String getConsolesPath() {
    return com.intellij.openapi.application.PathManager.getConfigPath().replace('\\', '/') + "/consoles/db";
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    return file != null && file.getPath().replace('\\', '/').startsWith(getConsolesPath() + "/");
  }

  /** The data source whose id names the folder the console file is in. */
  @Nullable
  public static DbDataSource getDataSource(@NotNull Project project, @NotNull VirtualFile file) {
    if (!isConsoleFile(file)) return null;
    String id = new File(file.getPath()).getParentFile().getName();
    return DbPsiFacade.getInstance(project).findDataSource(id);
  }
}
