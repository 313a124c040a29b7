package com.intellij.sql.psi;

import com.intellij.database.model.PsiObject;

/**
 * An expression with an alias: the alias is a local object named after it.
 */
public interface SqlAsExpression extends SqlExpression, PsiObject {
  /** The alias's identifier; null when there is none. */
  SqlNameElement getNameElement();
}
