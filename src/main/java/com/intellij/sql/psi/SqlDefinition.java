package com.intellij.sql.psi;

import com.intellij.database.model.PsiObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * An element that defines a database object (table, column, key, ...).
 */
public interface SqlDefinition extends SqlElement, PsiNamedElement, PsiObject {
  /** The identifier or reference that names the object; null when the definition is unnamed. */
  SqlNameElement getNameElement();
}
