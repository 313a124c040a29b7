package com.intellij.sql.psi.stubs;

import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.Function;

/**
 * Type of a USE statement; it knows the reference type of the schema or catalog used.
 */
public class SqlUseDatabaseStatementElementType extends SqlDefinitionStubElementType {
  public SqlUseDatabaseStatementElementType(String debugName, SqlReferenceElementType targetReferenceType) {
    super(debugName);
  }

  /**
   * Each call gives a factory bound to one reference type, which makes a new element type per
   * debug name.
   */
  public static Function<String, SqlUseDatabaseStatementElementType> factory(final SqlReferenceElementType targetReferenceType) {
    return new Function<String, SqlUseDatabaseStatementElementType>() {
      @Override
      public SqlUseDatabaseStatementElementType fun(String s) {
        return new SqlUseDatabaseStatementElementType(s, targetReferenceType);
      }
    };
  }
}
