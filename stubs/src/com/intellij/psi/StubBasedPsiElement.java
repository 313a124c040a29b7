// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
  Stub getStub();

  com.intellij.psi.stubs.IStubElementType getElementType();
}
