package com.intellij.sql.psi;

import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;

/**
 * An element that names something: an identifier or a reference.
 */
public interface SqlNameElement extends SqlElement, PsiNamedElement {
  /** Written without quotes. */
  boolean isPlainIdentifier();
  String getName();

  /**
   * Returns the element that now carries the name, which may be a new element. Throws when the
   * name cannot be set.
   */
  @Override
  SqlNameElement setName(String name) throws IncorrectOperationException;
}
