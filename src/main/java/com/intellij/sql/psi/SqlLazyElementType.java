package com.intellij.sql.psi;

/**
 * Type of a composite node whose text is parsed on its own, apart from the file around it (a code
 * block given as a string).
 */
public class SqlLazyElementType extends SqlCompositeElementType {
  /**
   * The node's text is parsed apart from the file around it.
   */
  public SqlLazyElementType(String debugName) {
    super(debugName);
  }
}
