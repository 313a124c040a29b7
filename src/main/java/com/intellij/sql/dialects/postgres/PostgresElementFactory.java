/*
 * Supplies the PostgreSQL dialect's mapping from parser element types to PSI implementation
 * classes for the base SqlElementFactory. The mapping lives in a lazily initialized holder whose
 * static block first applies the default registrations and then adds Postgres entries inline.
 * These entries override shared types such as CREATE TABLE and DELETE and add Postgres-only
 * statements and clauses. getStaticInfo hands the one shared map to every instance, and
 * getCompositeType runs the inherited lookup with the Postgres prefix.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.psi.PgClusterStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgCreateOperatorStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateRuleStatement;
import com.intellij.sql.dialects.postgres.psi.PgCreateTableStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgDeleteStatementImpl;
import com.intellij.sql.dialects.postgres.psi.PgTypedAliasDefinitionImpl;
import com.intellij.sql.dialects.postgres.psi.PgUsingTableListClauseImpl;
import com.intellij.sql.dialects.postgres.psi.PgWindowClauseImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateRoleStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * The static initializer's getLanguage call is made only for its side effect. Touching PG_SQL_FILE
 * loads PostgresElementTypes before this factory's map is used.
 */
public class PostgresElementFactory extends SqlElementFactory {
  static {
    // forces the Postgres element types to be initialized
    PostgresElementTypes.PG_SQL_FILE.getLanguage();
  }

  /**
   * Holder idiom: the map is built the first time getStaticInfo reads ourMap, once per class
   * loader. The JVM's class-initialization lock guards concurrent first access.
   */
  private static class LazyData {
    private final static SqlElementFactory.Info ourMap;

    static {
      ourMap = new SqlElementFactory.Info();
      // Defaults go in before any Postgres entry, so every later line registers on top of the
      // generic set.
      SqlElementFactory.getDefaultRegistrations(ourMap);

      // Shared CREATE TABLE gets the Postgres table class.
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, PgCreateTableStatementImpl.class);

      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);

      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_ROLE_STATEMENT, SqlCreateRoleStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_CREATE_RULE_STATEMENT, PgCreateRuleStatement.class);

      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_CREATE_OPERATOR_STATEMENT, PgCreateOperatorStatement.class);
      // CAST, like TRUNCATE, COMMENT, LOCK, RENAME, CALL and RAISE below, has no dedicated class
      // and uses the plain statement implementation.
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_CREATE_CAST_STATEMENT, SqlStatementImpl.class);

      // All ALTER forms here, generic and Postgres-only, share one alter implementation.
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_SCHEMA_STATEMENT, SqlAlterStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_ALTER_TYPE_STATEMENT, SqlAlterStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_ALTER_OPERATOR_STATEMENT, SqlAlterStatementImpl.class);

      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_DELETE_STATEMENT, PgDeleteStatementImpl.class);
      // This type is read from PgTypes rather than PostgresElementTypes. The static initializer
      // does not preload PgTypes, so it is loaded when this line first reads it.
      SqlElementFactory.registerImplementation(ourMap, PgTypes.PG_CLUSTER_STATEMENT, PgClusterStatementImpl.class);

      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_TRUNCATE_TABLE_STATEMENT, SqlStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_COMMENT_STATEMENT, SqlStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_LOCK_TABLE_STATEMENT, SqlStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_RENAME_STATEMENT, SqlStatementImpl.class);
      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);

      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_RAISE_STATEMENT, SqlStatementImpl.class);

      // LIKE and INHERITS clauses both map to the same like-table class.
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_LIKE_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_INHERITS_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_USING_TABLE_LIST_CLAUSE, PgUsingTableListClauseImpl.class);

      SqlElementFactory.registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);

      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_WINDOW_CLAUSE, PgWindowClauseImpl.class);

      SqlElementFactory.registerImplementation(ourMap, PostgresElementTypes.PG_FROM_TYPED_ALIAS_DEFINITION, PgTypedAliasDefinitionImpl.class);
    }
  }

  @Override
  protected SqlElementFactory.Info getStaticInfo() {
    // All instances share this map, and the first call initializes LazyData.
    return LazyData.ourMap;
  }

  /**
   * Delegates to the inherited lookup, passing the "PG_" prefix.
   */
  public static IElementType getCompositeType(String name) {
    return getCompositeType(name, "PG_");
  }
}
