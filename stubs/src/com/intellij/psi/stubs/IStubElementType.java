// Stand-in for the host IDE platform: an element type that may be stored as a stub.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class IStubElementType<StubT extends StubElement, PsiT extends PsiElement> extends IElementType {
  public IStubElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
