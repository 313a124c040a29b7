// Stand-in for the host IDE platform: a PSI file of a language.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;

public abstract class PsiFileBase extends PsiFileImpl {
  private final Language myLanguage;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    super(viewProvider);
    myLanguage = language;
  }

  @Override
  public Language getLanguage() { return myLanguage; }
}
