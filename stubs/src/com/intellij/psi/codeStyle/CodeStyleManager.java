// Stand-in for the host IDE platform: reformats a file with the formatter plugin.xml registers for its
// language (lang.formatter) and the default code style settings, into the file's document.
package com.intellij.psi.codeStyle;

import com.intellij.formatting.FormatProcessor;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class CodeStyleManager {
  private final Project myProject;

  private CodeStyleManager(Project project) {
    myProject = project;
  }

  /**
   * Here a new one each call; the platform keeps one per project.
   */
  public static CodeStyleManager getInstance(Project project) {
    return new CodeStyleManager(project);
  }

  public void reformat(PsiFile file) {
    FormattingModelBuilder builder = ApplicationManager.getApplication().getPluginDescriptor()
      .createLanguageExtension("lang.formatter", file.getLanguage().getID());
    String text = FormatProcessor.format(builder.createModel(file, new CodeStyleSettings()));
    PsiDocumentManager.getInstance(myProject).getDocument(file).setText(text);
  }
}
