/*
 * Declares Oracle element types as interface constants, which Java makes public static final, so
 * each SqlTokenRegistry lookup runs once, when the interface is first initialized. Most constants
 * pass only a name. ORA_TABLE_COLUMN_LIST passes a function that returns an existing SQL type, and
 * the references in Extra pass factories tied to four database element kinds created right there.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.Function;

/**
 * Oracle element types with PSI of their own (see OracleElementFactory). Each is registered in
 * SqlTokenRegistry under its name, so OracleElementFactory.getCompositeType, and through it
 * OraTypes, gives the same object.
 */
public interface OracleElementTypes {
  // statements
  SqlCompositeElementType ORA_CREATE_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_TYPE_STATEMENT");
  SqlCompositeElementType ORA_CREATE_DATABASE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_DATABASE_STATEMENT");
  SqlCompositeElementType ORA_CREATE_MATERIALIZED_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_MATERIALIZED_VIEW_STATEMENT");
  SqlCompositeElementType ORA_CREATE_OPERATOR_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_OPERATOR_STATEMENT");
  SqlCompositeElementType ORA_CREATE_PACKAGE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_PACKAGE_STATEMENT");
  SqlCompositeElementType ORA_CREATE_DIRECTORY_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_DIRECTORY_STATEMENT");
  SqlCompositeElementType ORA_CREATE_PROFILE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_CREATE_PROFILE_STATEMENT");
  SqlCompositeElementType ORA_ALTER_PACKAGE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_ALTER_PACKAGE_STATEMENT");
  SqlCompositeElementType ORA_ALTER_PROFILE_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_ALTER_PROFILE_STATEMENT");
  SqlCompositeElementType ORA_ALTER_MATERIALIZED_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("ORA_ALTER_MATERIALIZED_VIEW_STATEMENT");

  // clauses and constraints
  SqlCompositeElementType ORA_LOGGING_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_LOGGING_CLAUSE");
  SqlCompositeElementType ORA_MODEL_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_MODEL_CLAUSE");
  SqlCompositeElementType ORA_REF_CONSTRAINT = SqlTokenRegistry.getCompositeType("ORA_REF_CONSTRAINT");
  SqlCompositeElementType ORA_TABLE_PARTITION_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_PARTITION_CLAUSE");
  SqlCompositeElementType ORA_TABLE_INDEX_CLAUSE = SqlTokenRegistry.getCompositeType("ORA_TABLE_INDEX_CLAUSE");

  // table expressions that name the table they read
  SqlCompositeElementType ORA_TABLE_COLLECTION_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TABLE_COLLECTION_EXPRESSION");
  /**
   * The Oracle parser lists this type in its query expression extends set, next to
   * ORA_TABLE_REFERENCE and ORA_JOIN_EXPRESSION, so it counts with them when sections collapse.
   */
  SqlCompositeElementType ORA_TABLE_REFERENCING_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TABLE_REFERENCING_EXPRESSION");
  SqlCompositeElementType ORA_SUBQUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_SUBQUERY_EXPRESSION");
  SqlCompositeElementType ORA_TYPE_CONSTRUCTOR_EXPRESSION = SqlTokenRegistry.getCompositeType("ORA_TYPE_CONSTRUCTOR_EXPRESSION");

  // routines of packages and object types
  SqlCompositeElementType ORA_CONSTRUCTOR_DEFINITION = SqlTokenRegistry.getCompositeType("ORA_CONSTRUCTOR_DEFINITION");
  SqlCompositeElementType ORA_PROCEDURE_DECLARATION = SqlTokenRegistry.getCompositeType("ORA_PROCEDURE_DECLARATION");
  SqlCompositeElementType ORA_FUNCTION_DECLARATION = SqlTokenRegistry.getCompositeType("ORA_FUNCTION_DECLARATION");

  /**
   * The insert target, a table with its column list, is the base SQL node of that name.
   */
  SqlCompositeElementType ORA_TABLE_COLUMN_LIST = SqlTokenRegistry.getCompositeType("ORA_TABLE_COLUMN_LIST", new Function<String, SqlCompositeElementType>() {
    // The function ignores the name it is given and returns the shared SQL_TABLE_COLUMNS_LIST for
    // any argument.
    @Override
    public SqlCompositeElementType fun(String s) {
      return SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST;
    }
  });

  /**
   * Object kinds of Oracle with no constant in ObjectKind, and the references that name them.
   */
  interface Extra {
    /**
     * These are plain SqlDbElementType objects made from their names, not taken from
     * SqlTokenRegistry. Each serves as the target kind of exactly one reference type below.
     */
    SqlDbElementType DATABASE_LINK = new SqlDbElementType("DATABASE_LINK");
    SqlDbElementType CLUSTER = new SqlDbElementType("CLUSTER");
    SqlDbElementType RECORD = new SqlDbElementType("RECORD");
    SqlDbElementType MODEL = new SqlDbElementType("MODEL");

    /**
     * SqlReferenceElementType.factory binds each reference type to the kind it names. The three
     * references on these lines pass true, while the MODEL reference passes false.
     */
    SqlReferenceElementType ORA_DATABASE_LINK_REFERENCE = SqlTokenRegistry.getCompositeType("ORA_DATABASE_LINK_REFERENCE", SqlReferenceElementType.factory(DATABASE_LINK, true));
    SqlReferenceElementType ORA_CLUSTER_REFERENCE = SqlTokenRegistry.getCompositeType("ORA_CLUSTER_REFERENCE", SqlReferenceElementType.factory(CLUSTER, true));
    SqlReferenceElementType ORA_RECORD_REFERENCE = SqlTokenRegistry.getCompositeType("ORA_RECORD_REFERENCE", SqlReferenceElementType.factory(RECORD, true));
    /** The name of a MODEL clause's main or reference model. */
    SqlReferenceElementType ORA_JAVA_REFERENCE = SqlTokenRegistry.getCompositeType("ORA_JAVA_REFERENCE", SqlReferenceElementType.factory(MODEL, false));
  }
}
