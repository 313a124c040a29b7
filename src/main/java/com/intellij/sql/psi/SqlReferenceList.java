package com.intellij.sql.psi;

import java.util.List;

/**
 * A parenthesized list of references.
 */
public interface SqlReferenceList extends SqlCompositeElement {
  /**
   * The references in the order they are written.
   */
  List<SqlReferenceExpression> getReferenceList();
}
