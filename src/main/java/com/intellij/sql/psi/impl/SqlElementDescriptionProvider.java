package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;

/**
 * Words that describe SQL elements to the user.
 */
public class SqlElementDescriptionProvider {
  /**
   * Only static helpers; the private constructor keeps it from being instantiated.
   */
  private SqlElementDescriptionProvider() {
  }

  /** The name of the element's kind: "table", "column", ... */
  public static String getKindName(PsiElement element) {
    // Elements that aren't model objects are all described as "element".
    return element instanceof DasObject ? ((DasObject)element).getKind().code() : "element";
  }
}
