package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlReferenceElementType;

/**
 * Stub of a named SQL element.
 */
public interface SqlNamedElementStub<T extends PsiElement> extends StubElement<T> {
  /**
   * The name as stored in the stub.
   */
  String getName();

  /** The stored reference of the given type that names the object. */
  PsiElement getNameReference(SqlReferenceElementType type);
}
