package com.intellij.database.model;

/**
 * A column that is a PSI element.
 */
public interface PsiColumn extends DasColumn, PsiObject {
}
