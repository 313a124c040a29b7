// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import java.util.List;

public interface StubElement<T extends PsiElement> {
  IStubElementType getStubType();

  StubElement getParentStub();

  List<StubElement> getChildrenStubs();

  T getPsi();
}
