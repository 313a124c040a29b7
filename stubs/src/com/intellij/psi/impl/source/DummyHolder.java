// Stand-in for the host IDE platform: a file that holds a detached element.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;

public abstract class DummyHolder extends PsiFileImpl {
  protected DummyHolder(FileViewProvider viewProvider) { super(viewProvider); }
}
