package com.intellij.database.view.generators;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scripts that the user keeps in the scripts folder (extensions/database under the configuration
 * folder) and runs on the objects selected in the database view. A script runs in the script
 * engine of its file's extension (Groovy for .groovy) with SELECTION, the selected elements, and
 * PROJECT bound; what it prints goes to the standard output.
 */
public class DatabaseViewExtensionScripts {
  private DatabaseViewExtensionScripts() {
  }

  @NotNull
  private static File getScriptsPath() {
    return new File(PathManager.getConfigPath(), "extensions/database");
  }

  /** The scripts folder; null when there is none. */
  @Nullable
  public static VirtualFile getScriptsDirectory() {
    // Backslashes become slashes for a file URL; the result is null when no such folder is found.
    return VirtualFileManager.getInstance().findFileByUrl("file://" + getScriptsPath().getAbsolutePath().replace('\\', '/'));
  }

  /** The scripts of the folder that a script engine can run, by name. */
  @NotNull
  public static List<VirtualFile> getScriptFiles() {
    // listFiles gives null when the folder is missing or unreadable, and the list is then empty.
    File[] files = getScriptsPath().listFiles();
    List<VirtualFile> result = new ArrayList<VirtualFile>();
    if (files == null) return result;
    // Sorted by path, so the scripts come in file-name order.
    Arrays.sort(files);
    for (File file : files) {
      // Subfolders and files with no engine for their extension are left out.
      if (!file.isFile() || getEngine(file.getName()) == null) continue;
      VirtualFile vFile = VirtualFileManager.getInstance().findFileByUrl("file://" + file.getAbsolutePath().replace('\\', '/'));
      if (vFile != null) result.add(vFile);
    }
    return result;
  }

  public static boolean areAvailableIn(@NotNull DataContext dataContext) {
    return !DatabaseView.getSelectedElements(dataContext, DbElement.class).isEmpty();
  }

  @Nullable
  private static ScriptEngine getEngine(@NotNull String fileName) {
    String extension = FileUtilRt.getExtension(fileName);
    if (extension.isEmpty()) return null;
    // Engines are found through this class's loader, so engines on its classpath are seen. A file
    // with no extension has no engine.
    return new ScriptEngineManager(DatabaseViewExtensionScripts.class.getClassLoader()).getEngineByExtension(extension);
  }

  /** Runs the script on the selected elements; a script that fails is told in a notification. */
  public static void runScript(@NotNull DataContext dataContext, @NotNull VirtualFile script) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // A fresh engine for each run, so bindings from an earlier run don't carry over.
    ScriptEngine engine = getEngine(script.getName());
    try {
      if (engine == null) throw new IllegalArgumentException("No script engine for " + script.getName());
      // The selection is copied into a list of its own before it is bound.
      engine.put("SELECTION", new ArrayList<DbElement>(DatabaseView.getSelectedElements(dataContext, DbElement.class)));
      engine.put("PROJECT", project);
      // The file on disk is read as UTF-8, not the editor's copy, so unsaved edits don't run.
      try (Reader reader = Files.newBufferedReader(new File(script.getPath()).toPath(), StandardCharsets.UTF_8)) {
        engine.eval(reader);
      }
      // Flushes what the script printed.
      engine.getContext().getWriter().flush();
    }
    catch (Exception e) {
      // Any failure, a missing engine included, becomes a notification; a null message shows as
      // "null".
      DataSourceUiUtil.showNotification(project, "Extension script " + script.getName() + " failed", String.valueOf(e.getMessage()), true);
    }
  }
}
