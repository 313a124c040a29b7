// Stand-in for the host IDE platform: an element that may be built from a stub.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
  Stub getStub();

  com.intellij.psi.stubs.IStubElementType getElementType();
}
