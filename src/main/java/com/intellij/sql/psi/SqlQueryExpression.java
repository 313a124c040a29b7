package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * A query: SELECT ... FROM ...
 */
public interface SqlQueryExpression extends SqlExpression {
}
