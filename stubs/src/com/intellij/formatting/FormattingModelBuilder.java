// Stand-in for the host IDE platform: a language's formatter, registered as lang.formatter.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public interface FormattingModelBuilder {
  FormattingModel createModel(PsiElement element, CodeStyleSettings settings);
}
