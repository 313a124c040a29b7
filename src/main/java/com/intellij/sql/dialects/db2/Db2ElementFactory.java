package com.intellij.sql.dialects.db2;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Element factory of the DB2 dialect: the base SQL registrations and the types the DB2 grammar
 * reaches that have no default PSI class.
 */
public class Db2ElementFactory extends SqlElementFactory {
  public static final Db2ElementFactory INSTANCE = new Db2ElementFactory();

  static {
    // the base SQL types and DB2's own must be registered before a grammar's name is looked up
    SqlCompositeElementTypes.SQL_FILE.getLanguage();
    Db2ElementTypes.DB2_CREATE_TYPE_STATEMENT.getLanguage();
  }

  /**
   * The JVM initialises this holder only when getStaticInfo first reads ourMap, which is after the
   * static block above has created the base and DB2 types.
   */
  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      getDefaultRegistrations(ourMap);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);
      registerImplementation(ourMap, Db2ElementTypes.DB2_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);
    }
  }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /**
   * The type of a DB2 rule: the base SQL type of its name without "DB2_" where there is one.
   */
  public static IElementType getCompositeType(String name) {
    // For example, "DB2_SET_STATEMENT" is looked up as the base "SET_STATEMENT".
    return getCompositeType(name, "DB2_");
  }
}
