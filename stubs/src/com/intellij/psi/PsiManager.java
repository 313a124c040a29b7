// Stand-in for the host IDE platform: the PSI of files: a file of a type that plugin.xml registers
// with a language (<fileType language>) is read and parsed by that language's parser definition.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jdom.Element;

public class PsiManager {
  private final Project myProject;

  private PsiManager(Project project) {
    myProject = project;
  }

  public static PsiManager getInstance(Project project) {
    return new PsiManager(project);
  }

  public Project getProject() {
    return myProject;
  }

  /** The parsed file; null for a folder, an unreadable file or a file of no registered language. */
  public PsiFile findFile(VirtualFile file) {
    if (file.isDirectory()) return null;
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("fileType")) {
      if (e.getAttributeValue("language") == null || file.getFileType().getName().equals(e.getAttributeValue("name")) == false) continue;
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(Language.findLanguageByID(e.getAttributeValue("language")));
      try {
        String text = new String(Files.readAllBytes(Paths.get(file.getPath())), StandardCharsets.UTF_8);
        return definition.createFile(new FileViewProvider(myProject, file, text));
      }
      catch (IOException ex) {
        return null;
      }
    }
    return null;
  }
}
