/*
 * Stub element type for ALTER statements, made by a factory that turns a debug name into an
 * instance.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.Function;

/**
 * Type of an ALTER statement; it knows the reference type of the object altered.
 */
public class SqlAlterStatementStubElementType extends SqlDefinitionStubElementType {
  public SqlAlterStatementStubElementType(String debugName, SqlReferenceElementType targetReferenceType) {
    super(debugName);
  }

  /**
   * The returned function captures the reference type and passes it, with each debug name, to
   * every instance it creates.
   */
  public static Function<String, SqlAlterStatementStubElementType> factory(final SqlReferenceElementType targetReferenceType) {
    return new Function<String, SqlAlterStatementStubElementType>() {
      @Override
      public SqlAlterStatementStubElementType fun(String s) {
        return new SqlAlterStatementStubElementType(s, targetReferenceType);
      }
    };
  }
}
