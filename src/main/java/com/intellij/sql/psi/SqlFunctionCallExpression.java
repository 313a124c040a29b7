package com.intellij.sql.psi;

/**
 * A function call.
 */
public interface SqlFunctionCallExpression extends SqlExpression {
  SqlReferenceExpression getNameElement();
}
