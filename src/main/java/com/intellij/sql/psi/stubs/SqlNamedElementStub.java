package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

/**
 * Stub of a named SQL element.
 */
public interface SqlNamedElementStub<T extends PsiElement> extends StubElement<T> {
  String getName();
}
