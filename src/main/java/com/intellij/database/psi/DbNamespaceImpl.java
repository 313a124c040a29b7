package com.intellij.database.psi;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.Processor;

/**
 * A schema or database of a data source.
 */
public abstract class DbNamespaceImpl implements DbElement, DasNamespace {
  @Override
  public abstract ObjectKind getKind();

  /** Hands each element given to it to the scope processor. */
  public Processor<DbElement> createDeclarationProcessor(final PsiScopeProcessor processor, final ResolveState state,
                                                         PsiElement lastParent, PsiElement place) {
    return new Processor<DbElement>() {
      @Override
      public boolean process(DbElement element) {
        return element == null || processor.execute(element, state);
      }
    };
  }
}
