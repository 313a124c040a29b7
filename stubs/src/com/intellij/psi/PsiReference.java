// Stand-in for the host IDE platform: a reference.
package com.intellij.psi;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  PsiElement resolve();

  /**
   * Identity only, where PsiReferenceBase on the platform uses areElementsEquivalent.
   */
  default boolean isReferenceTo(PsiElement element) { return resolve() == element; }

  /** The part of the element's text that names the target. */
  default TextRange getRangeInElement() { return new TextRange(0, getElement().getTextLength()); }

  default String getCanonicalText() { return getElement().getText(); }

  /** Makes the reference name the target by its new name. */
  PsiElement handleElementRename(String newElementName) throws IncorrectOperationException;

  default PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("can't bind " + getElement() + " to " + element);
  }

  default Object[] getVariants() { return new Object[0]; }

  /** Hands the completion variants to the consumer: by default those of getVariants. */
  default boolean processCompletionVariants(Consumer<LookupElement> consumer) {
    for (Object variant : getVariants()) {
      consumer.consume(variant instanceof LookupElement ? (LookupElement)variant : LookupElementBuilder.create(variant, String.valueOf(variant)));
    }
    return true;
  }

  default boolean isSoft() { return false; }
}
