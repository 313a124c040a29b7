// Stand-in for the host IDE platform: PSI files made from text, belonging to no file on disk.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;

public class PsiFileFactory {
  private final Project myProject;

  private PsiFileFactory(Project project) {
    myProject = project;
  }

  public static PsiFileFactory getInstance(Project project) {
    return new PsiFileFactory(project);
  }

  /** The text as a file of the language, by the language's (or its base language's) parser definition. */
  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    VirtualFile file = new VirtualFile() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getPath() {
        return "/" + name;
      }
    };
    // the file is of the language: an SQL dialect is the file's dialect mapping
    if (language instanceof SqlLanguageDialect) SqlDialectMappings.getInstance(myProject).setMapping(file, (SqlLanguageDialect)language);
    // Counts as physical here; the platform's text-made files do not.
    return LanguageParserDefinitions.INSTANCE.forLanguage(language).createFile(new FileViewProvider(myProject, file, text.toString()));
  }
}
