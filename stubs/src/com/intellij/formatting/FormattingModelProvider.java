// Stand-in for the host IDE platform: creates the formatting model of a file.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class FormattingModelProvider {
  public static FormattingModel createFormattingModelForPsiFile(PsiFile file, Block rootBlock, CodeStyleSettings settings) {
    return new FormattingModel(file, rootBlock, settings);
  }
}
