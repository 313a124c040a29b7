/*
 * Turns SQL text into a PSI file parsed in a chosen dialect, with no file on disk behind it. Each
 * call names an in-memory virtual file, records the dialect for that file, then has the SQL parser
 * definition build the file from the text.
 */
package com.intellij.sql.script;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Reads SQL text into PSI files of a dialect.
 */
public class SqlReader {
  /**
   * Shared by all readers; atomic increments give each fragment a distinct name, e.g.
   * fragment1.sql then fragment2.sql, even across threads.
   */
  private static final AtomicInteger ourCounter = new AtomicInteger();
  private final Project myProject;

  public SqlReader(@NotNull Project project) {
    myProject = project;
  }

  /** The text as a file of the dialect that belongs to no file on disk. */
  @NotNull
  public SqlFile getReadOnlyPsi(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text) {
    final String name = "fragment" + ourCounter.incrementAndGet() + ".sql";
    VirtualFile file = new VirtualFile() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getPath() {
        // A leading slash turns the name into a path, e.g. /fragment1.sql.
        return "/" + name;
      }
    };
    // The mapping is recorded before the file is created, so the dialect is already set for this
    // virtual file when parsing starts.
    SqlDialectMappings.getInstance(myProject).setMapping(file, dialect);
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(SqlLanguage.INSTANCE);
    // The cast relies on the SQL parser definition returning an SqlFile.
    return (SqlFile)definition.createFile(new FileViewProvider(myProject, file, text.toString()));
  }
}
