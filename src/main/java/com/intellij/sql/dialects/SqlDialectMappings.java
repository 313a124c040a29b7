package com.intellij.sql.dialects;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlDialectsUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL dialect of each file of a project; files with no mapping are in the default dialect.
 */
public class SqlDialectMappings {
  /**
   * One instance per project. The entry is removed when the project is disposed, so a closed
   * project is not kept in the map.
   */
  private static final Map<Project, SqlDialectMappings> ourInstances = new ConcurrentHashMap<Project, SqlDialectMappings>();
  /**
   * Keyed by file path, so a mapping follows the path: after a rename or move, the file is looked
   * up under its new path.
   */
  private final Map<String, SqlLanguageDialect> myMappings = new ConcurrentHashMap<String, SqlLanguageDialect>();

  @Nullable
  public static SqlDialectMappings getInstance(@Nullable Project project) {
    if (project == null) return null;
    // computeIfAbsent creates the instance and registers its removal once per project, even when
    // callers race on first use.
    return ourInstances.computeIfAbsent(project, p -> {
      Disposer.register(p, () -> ourInstances.remove(p));
      return new SqlDialectMappings();
    });
  }

  @NotNull
  public static SqlLanguageDialectEx getDefaultSqlDialect() {
    return (SqlLanguageDialectEx)SqlDialectsUtil.GENERIC;
  }

  /** The dialect of the file, or the default one when the file has none (or is not a file on disk). */
  @NotNull
  public SqlLanguageDialect getMapping(@Nullable VirtualFile file) {
    SqlLanguageDialect dialect = file == null ? null : myMappings.get(file.getPath());
    return dialect != null ? dialect : getDefaultSqlDialect();
  }

  public void setMapping(@NotNull VirtualFile file, @Nullable SqlLanguageDialect dialect) {
    // A null dialect removes the entry, so the file goes back to the default dialect.
    if (dialect == null) myMappings.remove(file.getPath());
    else myMappings.put(file.getPath(), dialect);
  }
}
