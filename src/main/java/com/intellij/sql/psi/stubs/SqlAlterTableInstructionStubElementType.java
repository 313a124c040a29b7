/*
 * Stub element type for ALTER TABLE instructions, made from a debug name.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of an instruction of ALTER TABLE.
 */
public class SqlAlterTableInstructionStubElementType extends SqlDefinitionStubElementType {
  /**
   * FACTORY makes a new instance for each name it is given and keeps none of them.
   */
  public static final Function<String, SqlAlterTableInstructionStubElementType> FACTORY = new Function<String, SqlAlterTableInstructionStubElementType>() {
    @Override
    public SqlAlterTableInstructionStubElementType fun(String s) {
      return new SqlAlterTableInstructionStubElementType(s);
    }
  };

  public SqlAlterTableInstructionStubElementType(String debugName) {
    super(debugName);
  }
}
