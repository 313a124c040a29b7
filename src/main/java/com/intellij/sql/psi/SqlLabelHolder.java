package com.intellij.sql.psi;

import java.util.List;

/**
 * An element whose code can declare labels: the labels declared in it, nested code included.
 */
public interface SqlLabelHolder extends SqlElement {
  /**
   * Includes labels declared in nested code, not only direct children.
   */
  List<SqlDefinition> getLabels();
}
