package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/**
 * A model object that is a PSI element.
 */
public interface PsiObject extends DasObject, PsiElement {
}
