package com.intellij.sql.dialects.sqlite;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Element factory of the SQLite dialect: the base SQL registrations and that of the common table
 * expressions, and the SQLite element types resolved by name to the SQL types they stand for.
 */
public class SqliteElementFactory extends SqlElementFactory {
  public static final SqliteElementFactory INSTANCE = new SqliteElementFactory();

  /**
   * Holder class: the map is built and filled when getStaticInfo first runs, not when INSTANCE is
   * created.
   */
  private static class LazyData {
    private static final SqlElementFactory.Info ourMap = new SqlElementFactory.Info();

    static {
      SqlElementFactory.getDefaultRegistrations(ourMap);
      // Added on top of the default registrations, for the named query definitions of common table
      // expressions.
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
    }
  }

  @Override
  protected SqlElementFactory.Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /** The element type of the name, with the "SQLITE_" prefix standing for "SQL_". */
  public static IElementType getCompositeType(String name) {
    // For example, the name "SQLITE_FOO" resolves like "SQL_FOO" does.
    return getCompositeType(name, "SQLITE_");
  }
}
