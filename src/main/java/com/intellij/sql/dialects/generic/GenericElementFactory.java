package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.mssql.MssqlElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Element factory of the generic dialect: the base SQL registrations.
 */
public class GenericElementFactory extends SqlElementFactory {
  public static final GenericElementFactory INSTANCE = new GenericElementFactory();

  private static final Info ourInfo = new Info();

  static {
    getDefaultRegistrations(ourInfo);
    registerImplementation(ourInfo, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
    // the nodes the generic grammar makes of the words of dialects that use it
    registerImplementation(ourInfo, MssqlElementTypes.MSSQL_TRY_CATCH_STATEMENT, SqlBlockStatementImpl.class);
    registerImplementation(ourInfo, MssqlElementTypes.MSSQL_CATCH_CLAUSE, SqlClauseImpl.class);
  }

  @Override
  protected Info getStaticInfo() {
    return ourInfo;
  }
}
