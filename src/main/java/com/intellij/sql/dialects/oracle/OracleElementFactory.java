/*
 * Supplies the Oracle dialect's mapping from parser element types to the PSI implementation
 * classes registered with the base SqlElementFactory. The mapping is built once, when
 * getStaticInfo first reads the nested holder. The holder starts with the base factory's default
 * registrations and then adds the Oracle entries from getOracleRegistrations. Those entries cover
 * Oracle-only types and also several shared SqlCompositeElementTypes such as INSERT, CALL and
 * CREATE SEQUENCE. getCompositeType runs the inherited name lookup with the Oracle prefix.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.psi.OraCreateDatabaseStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateDirectoryStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateOperatorStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateProfileStatement;
import com.intellij.sql.dialects.oracle.psi.OraInsertStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraLoggingClause;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.psi.OraTableOrAliasReferencingExpression;
import com.intellij.sql.dialects.oracle.psi.OraTableReferencingExpression;
import com.intellij.sql.dialects.oracle.psi.OraTypeReferencingExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlConstraintDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCreateRoleStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * The static initializer below discards the getClass result. Reading the static field is what
 * makes the JVM load OracleElementTypes before this factory is used.
 */
public class OracleElementFactory extends SqlElementFactory {
  static {
    // forces the Oracle element types to be initialized
    OracleElementTypes.ORA_CREATE_TYPE_STATEMENT.getClass();
  }

  /**
   * Holder idiom: Java initializes this class only when ourMap is first read, so the map is built
   * lazily and exactly once. The JVM's class-initialization lock serializes concurrent first
   * calls.
   */
  private static class LazyData {
    private final static SqlElementFactory.Info ourMap;

    static {
      ourMap = new Info();
      // Defaults are added first and the Oracle entries follow. The dialect's classes are
      // therefore registered after the generic ones for every key both lists share.
      SqlElementFactory.getDefaultRegistrations(ourMap);
      OracleElementFactory.getOracleRegistrations(ourMap);
    }
  }

  @Override
  protected SqlElementFactory.Info getStaticInfo() {
    // Every instance returns this one static map, and the first call is what triggers the LazyData
    // initializer.
    return LazyData.ourMap;
  }

  /**
   * Writes the Oracle mappings into the given map; LazyData calls it only after
   * getDefaultRegistrations has filled the same map.
   */
  protected static void getOracleRegistrations(SqlElementFactory.Info map) {
    registerImplementation(map, OracleElementTypes.ORA_LOGGING_CLAUSE, OraLoggingClause.class);
    registerImplementation(map, OracleElementTypes.ORA_MODEL_CLAUSE, OraModelClauseImpl.class);

    // The reference constraint reuses the generic constraint class. CALL gets only the plain
    // statement class, with no dedicated implementation.
    registerImplementation(map, OracleElementTypes.ORA_REF_CONSTRAINT, SqlConstraintDefinitionImpl.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_CREATE_DATABASE_STATEMENT, OraCreateDatabaseStatement.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);

    // A materialized view is built as the ordinary view class, so it gets the same PSI behaviour
    // as CREATE VIEW.
    registerImplementation(map, OracleElementTypes.ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);

    registerImplementation(map, OracleElementTypes.ORA_CREATE_TYPE_STATEMENT, SqlCreateTypeStatementImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_CREATE_OPERATOR_STATEMENT, OraCreateOperatorStatement.class);

    registerImplementation(map, OracleElementTypes.ORA_CREATE_PACKAGE_STATEMENT, OraCreatePackageStatement.class);
    registerImplementation(map, OracleElementTypes.ORA_CREATE_DIRECTORY_STATEMENT, OraCreateDirectoryStatement.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_CREATE_ROLE_STATEMENT, SqlCreateRoleStatementImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_CREATE_PROFILE_STATEMENT, OraCreateProfileStatement.class);

    // Every ALTER variant from here on maps to the single generic SqlAlterStatementImpl. This
    // includes the Oracle-only package, profile and materialized view forms.
    registerImplementation(map, SqlCompositeElementTypes.SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_ALTER_PACKAGE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_ALTER_PROFILE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);


    // The shared INSERT type receives an Oracle-specific class instead of a generic one.
    registerImplementation(map, SqlCompositeElementTypes.SQL_INSERT_STATEMENT, OraInsertStatementImpl.class);

    // The collection expression maps to the type-referencing class. The next three types share the
    // table-referencing class, and the index clause uses the table-or-alias variant.
    registerImplementation(map, OracleElementTypes.ORA_TABLE_COLLECTION_EXPRESSION, OraTypeReferencingExpression.class);
    registerImplementation(map, OracleElementTypes.ORA_TABLE_REFERENCING_EXPRESSION, OraTableReferencingExpression.class);
    registerImplementation(map, OracleElementTypes.ORA_SUBQUERY_EXPRESSION, OraTableReferencingExpression.class);
    registerImplementation(map, OracleElementTypes.ORA_TABLE_PARTITION_CLAUSE, OraTableReferencingExpression.class);
    registerImplementation(map, OracleElementTypes.ORA_TABLE_INDEX_CLAUSE, OraTableOrAliasReferencingExpression.class);

    registerImplementation(map, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);

    registerImplementation(map, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
    registerImplementation(map, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION, SqlFunctionDefinitionImpl.class);

    // Procedure and function declarations reuse the definition classes, so a declaration and its
    // definition produce the same PSI class.
    registerImplementation(map, OracleElementTypes.ORA_CONSTRUCTOR_DEFINITION, OraConstructorDefinitionImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_PROCEDURE_DECLARATION, SqlProcedureDefinitionImpl.class);
    registerImplementation(map, OracleElementTypes.ORA_FUNCTION_DECLARATION, SqlFunctionDefinitionImpl.class);

    registerImplementation(map, OracleElementTypes.ORA_TYPE_CONSTRUCTOR_EXPRESSION, SqlExpressionImpl.class);
  }

  /**
   * Delegates to the inherited two-argument lookup, passing the "ORA_" prefix.
   */
  public static IElementType getCompositeType(String name) {
    return getCompositeType(name, "ORA_");
  }
}
