/*
 * Supplies the HSQLDB dialect's table that maps element types to PSI implementation classes, which
 * the base SqlElementFactory reads through getStaticInfo. The table is filled once, inside a
 * nested holder class that the JVM initializes on first access. It starts from the default
 * registrations and then adds the statement and expression types that the HSQLDB parsers build.
 * getCompositeType looks up an element type by name under the dialect's prefix.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateRoleStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Element factory of the HSQLDB dialect: the base SQL registrations and those of the element types
 * the HSQLDB grammar reaches that have no default PSI class.
 */
public class HsqlElementFactory extends SqlElementFactory {
  public static final HsqlElementFactory INSTANCE = new HsqlElementFactory();

  /**
   * Holder class: the JVM runs its static initializer, and so builds the table, only when
   * getStaticInfo first reads ourMap, and class initialization happens only once even under
   * concurrent calls.
   */
  private static class LazyData {
    private static final SqlElementFactory.Info ourMap = new SqlElementFactory.Info();

    static {
      SqlElementFactory.getDefaultRegistrations(ourMap);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_ROLE_STATEMENT, SqlCreateRoleStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
      // HSQL_SEQUENCE_VALUE_EXPRESSION is the node that HsqlExpressionParsing builds for NEXT
      // VALUE FOR; it is given the generic expression class.
      SqlElementFactory.registerImplementation(ourMap, HsqlTypes.HSQL_SEQUENCE_VALUE_EXPRESSION, SqlExpressionImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      // ALTER CATALOG and ALTER SCHEMA both map to the same alter-statement class.
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_CATALOG_STATEMENT, SqlAlterStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_SCHEMA_STATEMENT, SqlAlterStatementImpl.class);
    }
  }

  @Override
  protected SqlElementFactory.Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /** The element type of the name, with the "HSQL_" prefix standing for "SQL_". */
  public static IElementType getCompositeType(String name) {
    return getCompositeType(name, "HSQL_");
  }
}
