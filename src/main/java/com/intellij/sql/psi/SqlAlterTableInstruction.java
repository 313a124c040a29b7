package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

/**
 * One instruction of ALTER TABLE.
 */
public interface SqlAlterTableInstruction extends SqlCompositeElement {
  /** The type of the clause that makes up the instruction (ADD COLUMN, RENAME TO, ...). */
  IElementType getInstructionType();
}
