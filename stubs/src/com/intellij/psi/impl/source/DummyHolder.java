// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;

public abstract class DummyHolder extends PsiFileImpl {
  protected DummyHolder(FileViewProvider viewProvider) { super(viewProvider); }
}
