package com.intellij.sql.psi;

import com.intellij.sql.dialects.BuiltinFunction;

/**
 * A function call.
 */
public interface SqlFunctionCallExpression extends SqlExpression {
  /**
   * The reference that names the called function, possibly qualified.
   */
  SqlReferenceExpression getNameElement();

  /** The dialect's built-in function of the called name; null where the dialect has none. */
  BuiltinFunction getFunctionDefinition();
}
