/*
 * Defines the shared set of element types for the SQL syntax tree: one file-root type, plus named
 * composite types for references, definitions, clauses, expressions and statements. Every constant
 * except SQL_FILE comes from SqlTokenRegistry.getCompositeType. Each is given a string name, and
 * some are also given a factory. Reference types get a target kind and a boolean flag from
 * SqlReferenceElementType.factory. Definition, key, table, column, alter and use types get
 * factories from the stubs package. As interface fields, all constants are implicitly public
 * static final and are initialised once, in textual order, when the interface is first
 * initialised, which is why the alter and use types can be built from reference types declared
 * above them.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlAlterTableInstructionStubElementType;
import com.intellij.sql.psi.stubs.SqlColumnAliasDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlColumnDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlForeignKeyElementType;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlSynonymDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTableElementType;
import com.intellij.sql.psi.stubs.SqlTableKeyElementType;
import com.intellij.sql.psi.stubs.SqlTriggerDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlUseDatabaseStatementElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * All members are constants, so a class implementing this interface can name them unqualified.
 * Each field holds a single instance that every user shares, so code can test a node's type
 * against these fields with ==.
 */
public interface SqlCompositeElementTypes {
  /**
   * This is the only type constructed directly instead of being fetched from SqlTokenRegistry.
   * Passing SqlLanguage.INSTANCE ties this root type to the SQL language object.
   */
  IFileElementType SQL_FILE = new SqlFileElementType("SQL_FILE", SqlLanguage.INSTANCE);
  
  /**
   * Each reference type is made by SqlReferenceElementType.factory from a target kind and a
   * boolean flag. Kinds come either from the database model's ObjectKind or, as here for
   * parameters, from SqlDbElementType. The parameter reference passes false. So do the short,
   * column-short, role, body, label, cursor, savepoint and system references; every other
   * reference passes true.
   */
  SqlReferenceElementType SQL_PARAMETER_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PARAMETER, false));
  /**
   * The general reference targets SqlDbElementType.ANY with flag true. SQL_LABEL_BACK_REFERENCE on
   * the next line is built from exactly the same two arguments, so its registered name and its
   * field identity are what set it apart from this one.
   */
  SqlReferenceElementType SQL_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, true));
  SqlReferenceElementType SQL_LABEL_BACK_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_LABEL_BACK_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, true));
  /**
   * This uses the same target kind as SQL_REFERENCE but with the flag set to false. The column
   * pair below, and SQL_VARIABLE_REFERENCE versus SQL_SYSTEM_REFERENCE, follow the same pattern of
   * one kind registered twice with opposite flags.
   */
  SqlReferenceElementType SQL_SHORT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SHORT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, false));
  /**
   * The catalog reference is mapped to the model's ObjectKind.DATABASE rather than to a catalog
   * kind. SQL_ALTER_CATALOG_STATEMENT and SQL_USE_CATALOG_STATEMENT are both built from this
   * field.
   */
  SqlReferenceElementType SQL_CATALOG_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CATALOG_REFERENCE", SqlReferenceElementType.factory(ObjectKind.DATABASE, true));
  SqlReferenceElementType SQL_SCHEMA_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SCHEMA_REFERENCE", SqlReferenceElementType.factory(ObjectKind.SCHEMA, true));
  /**
   * SQL_TABLE_REFERENCE is passed to both the ALTER TABLE and the ALTER VIEW factories below, so a
   * view target is also described with ObjectKind.TABLE.
   */
  SqlReferenceElementType SQL_TABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TABLE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.TABLE, true));
  /**
   * Constraint, charset, collation, translation, assertion, domain, partition, tablespace and user
   * targets use SqlDbElementType kinds rather than ObjectKind ones, and all of them pass flag
   * true.
   */
  SqlReferenceElementType SQL_CONSTRAINT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CONSTRAINT, true));
  SqlReferenceElementType SQL_COLUMN_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_REFERENCE", SqlReferenceElementType.factory(ObjectKind.COLUMN, true));
  /**
   * This is the counterpart of the column reference above: the same ObjectKind.COLUMN target, but
   * with flag false instead of true.
   */
  SqlReferenceElementType SQL_COLUMN_SHORT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_SHORT_REFERENCE", SqlReferenceElementType.factory(ObjectKind.COLUMN, false));
  SqlReferenceElementType SQL_CHARSET_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CHARSET_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CHARSET, true));
  SqlReferenceElementType SQL_COLLATION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_COLLATION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.COLLATION, true));
  SqlReferenceElementType SQL_TRANSLATION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TRANSLATION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TRANSLATION, true));
  SqlReferenceElementType SQL_ASSERTION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ASSERTION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ASSERTION, true));
  /**
   * This is also the reference handed to SqlAlterStatementStubElementType.factory for
   * SQL_ALTER_DOMAIN_STATEMENT.
   */
  SqlReferenceElementType SQL_DOMAIN_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_DOMAIN_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DOMAIN, true));
  SqlReferenceElementType SQL_PARTITION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PARTITION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PARTITION, true));
  SqlReferenceElementType SQL_TABLESPACE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TABLESPACE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TABLESPACE, true));
  SqlReferenceElementType SQL_USER_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_USER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.USER, true));
  SqlReferenceElementType SQL_INDEX_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_INDEX_REFERENCE", SqlReferenceElementType.factory(ObjectKind.INDEX, true));
  /**
   * The index and trigger references each parameterise one alter statement type further down,
   * through SQL_ALTER_INDEX_STATEMENT and SQL_ALTER_TRIGGER_STATEMENT.
   */
  SqlReferenceElementType SQL_TRIGGER_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_REFERENCE", SqlReferenceElementType.factory(ObjectKind.TRIGGER, true));
  SqlReferenceElementType SQL_SYNONYM_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SYNONYM_REFERENCE", SqlReferenceElementType.factory(ObjectKind.SYNONYM, true));
  /**
   * The any-callable, procedure and function references, together with SQL_OPERATOR_REFERENCE
   * further down, all target ObjectKind.ROUTINE with flag true. Procedures, functions and
   * operators therefore share one model kind, and only the element type distinguishes them.
   */
  SqlReferenceElementType SQL_ANY_CALLABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ANY_CALLABLE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));
  SqlReferenceElementType SQL_PROCEDURE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PROCEDURE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));
  /**
   * The function reference is also the target reference of SQL_ALTER_FUNCTION_STATEMENT.
   */
  SqlReferenceElementType SQL_FUNCTION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));
  SqlReferenceElementType SQL_PACKAGE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PACKAGE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.PACKAGE, true));
  /**
   * Role targets SqlDbElementType.ROLE with flag false, unlike most named-object references around
   * it. SQL_ALTER_ROLE_STATEMENT is built from this field.
   */
  SqlReferenceElementType SQL_ROLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ROLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ROLE, false));
  SqlReferenceElementType SQL_GENERIC_AT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_AT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.GENERIC_AT_LINK, true));
  SqlReferenceElementType SQL_SEQUENCE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SEQUENCE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.SEQUENCE, true));
  /**
   * Type references target ObjectKind.OBJECT_TYPE. SQL_BODY_REFERENCE on the next line targets
   * ObjectKind.BODY, with flag false.
   */
  SqlReferenceElementType SQL_TYPE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TYPE_REFERENCE", SqlReferenceElementType.factory(ObjectKind.OBJECT_TYPE, true));
  SqlReferenceElementType SQL_BODY_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_BODY_REFERENCE", SqlReferenceElementType.factory(ObjectKind.BODY, false));
  
  SqlReferenceElementType SQL_OPERATOR_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_OPERATOR_REFERENCE", SqlReferenceElementType.factory(ObjectKind.ROUTINE, true));
  /**
   * The label reference targets SqlDbElementType.LABEL with flag false. SQL_LABEL_BACK_REFERENCE
   * above targets ANY with flag true, so the two label-related references do not share a kind or a
   * flag.
   */
  SqlReferenceElementType SQL_LABEL_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_LABEL_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.LABEL, false));
  SqlReferenceElementType SQL_VARIABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_VARIABLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.VARIABLE, true));
  SqlReferenceElementType SQL_CURSOR_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CURSOR_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CURSOR, false));
  SqlReferenceElementType SQL_SAVEPOINT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SAVEPOINT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SAVEPOINT, false));
  /**
   * The system reference uses the same VARIABLE kind as SQL_VARIABLE_REFERENCE but with flag
   * false. The two share the kind and differ in the flag and the element type.
   */
  SqlReferenceElementType SQL_SYSTEM_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SYSTEM_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.VARIABLE, false));
  
  /**
   * Entries given only a name go through the one-argument getCompositeType and are typed as plain
   * SqlCompositeElementType. The JDBC and ODBC escape forms, the call statement and the clauses in
   * this group are all of that kind.
   */
  SqlCompositeElementType JDBC_PROCEDURE_CALL = SqlTokenRegistry.getCompositeType("JDBC_PROCEDURE_CALL");
  SqlCompositeElementType ODBC_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("ODBC_FUNCTION_CALL");
  SqlCompositeElementType ODBC_ESCAPE = SqlTokenRegistry.getCompositeType("ODBC_ESCAPE");
  SqlCompositeElementType ODBC_DATE = SqlTokenRegistry.getCompositeType("ODBC_DATE");
  SqlCompositeElementType ODBC_TIMESTAMP = SqlTokenRegistry.getCompositeType("ODBC_TIMESTAMP");
  SqlCompositeElementType ODBC_TIME = SqlTokenRegistry.getCompositeType("ODBC_TIME");
  SqlCompositeElementType ODBC_GENERIC = SqlTokenRegistry.getCompositeType("ODBC_GENERIC");
  SqlCompositeElementType SQL_CALL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CALL_STATEMENT");
  SqlCompositeElementType SQL_PARTITION_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_PARTITION_BY_CLAUSE");
  SqlCompositeElementType SQL_GENERIC_SETTINGS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_SETTINGS_CLAUSE");

  // extensions
  SqlCompositeElementType SQL_GENERIC_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_ELEMENT");
  /**
   * The generic definition is a plain composite type. The generic create statement in the next
   * group is built with SqlGenericDefinitionStubElementType.FACTORY, so the two are separate types
   * with different Java types.
   */
  SqlCompositeElementType SQL_GENERIC_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DEFINITION");
  SqlCompositeElementType SQL_BATCH_BLOCK = SqlTokenRegistry.getCompositeType("SQL_BATCH_BLOCK");
  SqlCompositeElementType SQL_BLOCK_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_BLOCK_STATEMENT");
  SqlCompositeElementType SQL_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CLAUSE");
  SqlCompositeElementType SQL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_STATEMENT");
  SqlCompositeElementType SQL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION");

  // generic definitions/statements
  SqlGenericDefinitionStubElementType SQL_CREATE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_STATEMENT", SqlGenericDefinitionStubElementType.FACTORY);
  /**
   * Drop statements get no factory and so stay plain composite types, while the create statements
   * around them carry definition or key factories.
   */
  SqlCompositeElementType SQL_GENERIC_DROP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DROP_STATEMENT");
  SqlCompositeElementType SQL_PARTITION_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PARTITION_DEFINITION");
  /**
   * The index definition and the CREATE INDEX statement share SqlTableKeyElementType.FACTORY with
   * the unique and primary key definitions further down, so all four fields are
   * SqlTableKeyElementType values.
   */
  SqlTableKeyElementType SQL_INDEX_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_INDEX_DEFINITION", SqlTableKeyElementType.FACTORY);
  SqlTableKeyElementType SQL_CREATE_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_INDEX_STATEMENT", SqlTableKeyElementType.FACTORY);
  /**
   * Procedure and function types come in pairs, a CREATE statement and a definition, and all four
   * use SqlDefinitionStubElementType.FACTORY. The tablespace, user, role, catalog, schema, domain,
   * character set, collation, translation, assertion and sequence create statements use the same
   * factory.
   */
  SqlDefinitionStubElementType SQL_CREATE_PROCEDURE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_PROCEDURE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_PROCEDURE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PROCEDURE_DEFINITION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_FUNCTION_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_DEFINITION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_FUNCTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_FUNCTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * The field is declared as SqlDefinitionStubElementType, yet the factory passed is
   * SqlTriggerDefinitionElementType.FACTORY. Code reading the field statically sees only
   * SqlDefinitionStubElementType members and must cast to reach anything specific to the trigger
   * type.
   */
  SqlDefinitionStubElementType SQL_CREATE_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TRIGGER_STATEMENT", SqlTriggerDefinitionElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_TABLESPACE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLESPACE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_USER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_USER_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * The synonym create statement uses its own SqlSynonymDefinitionElementType.FACTORY, which
   * SQL_RENAME_TO_CLAUSE further down reuses.
   */
  SqlSynonymDefinitionElementType SQL_CREATE_SYNONYM_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SYNONYM_STATEMENT", SqlSynonymDefinitionElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_ROLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_ROLE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlCompositeElementType SQL_TABLE_PARTITIONS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TABLE_PARTITIONS_CLAUSE");
  /**
   * The RETURNS clause shares SqlTypedDefinitionElementType.FACTORY with the parameter, variable,
   * attribute and cursor definitions in the declarations group.
   */
  SqlTypedDefinitionElementType SQL_RETURNS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNS_CLAUSE", SqlTypedDefinitionElementType.FACTORY);
  SqlCompositeElementType SQL_PIVOTED_TABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PIVOTED_TABLE_DEFINITION");
  SqlCompositeElementType SQL_UNPIVOTED_TABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNPIVOTED_TABLE_DEFINITION");
  SqlCompositeElementType SQL_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_IDENTIFIER");

  /**
   * Column definitions in tables and in types are two separate registrations that share
   * SqlColumnDefinitionElementType.FACTORY. Both fields have the same Java type but different
   * registered names.
   */
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION", SqlColumnDefinitionElementType.FACTORY);
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION_IN_TYPE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION_IN_TYPE", SqlColumnDefinitionElementType.FACTORY);
  /**
   * Column aliases get their own SqlColumnAliasDefinitionElementType.FACTORY rather than the
   * column definition factory used on the two lines above.
   */
  SqlColumnAliasDefinitionElementType SQL_COLUMN_ALIAS_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_DEFINITION", SqlColumnAliasDefinitionElementType.FACTORY);
  /**
   * General, NOT NULL, NULLABLE, CHECK, DEFAULT and COLLATE constraints are plain composite types.
   * Only the unique, primary and foreign key definitions below carry factories.
   */
  SqlCompositeElementType SQL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_NOT_NULL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NOT_NULL_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_NULLABLE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NULLABLE_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_CHECK_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CHECK_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_DEFAULT_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_DEFAULT_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_COLLATE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CONSTRAINT_DEFINITION");
  /**
   * The registered string is SQL_UNIQUE_CONSTRAINT_DEFINITION, which differs from the field name.
   * Anything matching types by their registered names must use that string.
   */
  SqlTableKeyElementType SQL_UNIQUE_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNIQUE_CONSTRAINT_DEFINITION", SqlTableKeyElementType.FACTORY);
  SqlTableKeyElementType SQL_PRIMARY_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PRIMARY_KEY_DEFINITION", SqlTableKeyElementType.FACTORY);
  /**
   * Foreign keys use their own SqlForeignKeyElementType.FACTORY rather than the table-key factory
   * shared by the unique, primary key and index definitions.
   */
  SqlForeignKeyElementType SQL_FOREIGN_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_DEFINITION", SqlForeignKeyElementType.FACTORY);
  SqlCompositeElementType SQL_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_TYPE_ELEMENT");

  // expressions
  SqlCompositeElementType SQL_BINARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BINARY_EXPRESSION");
  /**
   * Like every expression and literal type in this group, the unary expression is registered by
   * name alone. None of these fields has a more specific type than SqlCompositeElementType.
   */
  SqlCompositeElementType SQL_UNARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNARY_EXPRESSION");
  SqlCompositeElementType SQL_BETWEEN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BETWEEN_EXPRESSION");
  SqlCompositeElementType SQL_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_WITH_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_WITH_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_CALL");
  SqlCompositeElementType SQL_STRING_LITERAL = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL");
  SqlCompositeElementType SQL_STRING_LITERAL_CONCATENATION = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL_CONCATENATION");
  SqlCompositeElementType SQL_TIME_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIME_LITERAL");
  SqlCompositeElementType SQL_DATE_LITERAL = SqlTokenRegistry.getCompositeType("SQL_DATE_LITERAL");
  SqlCompositeElementType SQL_TIMESTAMP_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIMESTAMP_LITERAL");
  SqlCompositeElementType SQL_INTERVAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_INTERVAL_LITERAL");
  SqlCompositeElementType SQL_BOOLEAN_LITERAL = SqlTokenRegistry.getCompositeType("SQL_BOOLEAN_LITERAL");
  SqlCompositeElementType SQL_NUMERIC_LITERAL = SqlTokenRegistry.getCompositeType("SQL_NUMERIC_LITERAL");
  SqlCompositeElementType SQL_SPECIAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_SPECIAL_LITERAL");
  SqlCompositeElementType SQL_ARRAY_LITERAL = SqlTokenRegistry.getCompositeType("SQL_ARRAY_LITERAL");

  SqlCompositeElementType SQL_SET_ASSIGNMENT = SqlTokenRegistry.getCompositeType("SQL_SET_ASSIGNMENT");


  // db definitions
  SqlDefinitionStubElementType SQL_CREATE_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_CATALOG_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SCHEMA_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * Table and view creation share SqlTableElementType.FACTORY, and
   * SQL_SELECT_INTO_NEW_TABLE_CLAUSE reuses it. A SELECT INTO that creates a table is therefore
   * typed the same way as CREATE TABLE and CREATE VIEW.
   */
  SqlTableElementType SQL_CREATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLE_STATEMENT", SqlTableElementType.FACTORY);
  SqlTableElementType SQL_CREATE_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_VIEW_STATEMENT", SqlTableElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_DOMAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_DOMAIN_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_CHARACTER_SET_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_CHARACTER_SET_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_COLLATION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_COLLATION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_TRANSLATION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TRANSLATION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_ASSERTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_ASSERTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_SEQUENCE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SEQUENCE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  SqlCompositeElementType SQL_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_DML_INSTRUCTION");

  // alters
  SqlAlterStatementStubElementType SQL_ALTER_DOMAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_DOMAIN_STATEMENT",
                                                                                                  SqlAlterStatementStubElementType.factory(SQL_DOMAIN_REFERENCE));

  /**
   * Each ALTER statement type takes one of the reference types above as the argument to
   * SqlAlterStatementStubElementType.factory. That reference must be declared earlier: using a
   * later interface field by simple name in an initialiser is an illegal forward reference.
   * Textual initialisation order then guarantees the reference is already set when this line runs.
   */
  SqlAlterStatementStubElementType SQL_ALTER_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_STATEMENT",
                                                                                                 SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
  /**
   * The single ALTER TABLE instruction has its own factory, separate from the statement-level
   * factory that is parameterised by a reference.
   */
  SqlAlterTableInstructionStubElementType SQL_ALTER_TABLE_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_INSTRUCTION", SqlAlterTableInstructionStubElementType.FACTORY);


  /**
   * ALTER VIEW is built from SQL_TABLE_REFERENCE, the same reference as ALTER TABLE. The two alter
   * types are parameterised identically and differ only in their registered names.
   */
  SqlAlterStatementStubElementType SQL_ALTER_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_VIEW_STATEMENT",
                                                                                                SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TRIGGER_STATEMENT",
                                                                                                SqlAlterStatementStubElementType.factory(SQL_TRIGGER_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_INDEX_STATEMENT",
                                                                                                SqlAlterStatementStubElementType.factory(SQL_INDEX_REFERENCE));
  /**
   * ALTER ROLE takes SQL_ROLE_REFERENCE, whose flag is false. Every other alter type here is built
   * from a reference whose flag is true.
   */
  SqlAlterStatementStubElementType SQL_ALTER_ROLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_ROLE_STATEMENT",
                                                                                                SqlAlterStatementStubElementType.factory(SQL_ROLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SEQUENCE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_SEQUENCE_STATEMENT",
                                                                                                    SqlAlterStatementStubElementType.factory(SQL_SEQUENCE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_FUNCTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_FUNCTION_STATEMENT",
                                                                                                     SqlAlterStatementStubElementType.factory(SQL_FUNCTION_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_SCHEMA_STATEMENT",
                                                                                                   SqlAlterStatementStubElementType.factory(SQL_SCHEMA_REFERENCE));
  /**
   * ALTER CATALOG is built from SQL_CATALOG_REFERENCE, whose target kind is ObjectKind.DATABASE.
   */
  SqlAlterStatementStubElementType SQL_ALTER_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_CATALOG_STATEMENT",
                                                                                                    SqlAlterStatementStubElementType.factory(SQL_CATALOG_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TABLESPACE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLESPACE_STATEMENT",
                                                                                                      SqlAlterStatementStubElementType.factory(SQL_TABLESPACE_REFERENCE));

  SqlCompositeElementType SQL_GRANT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GRANT_STATEMENT");
  SqlCompositeElementType SQL_REVOKE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_REVOKE_STATEMENT");
  SqlCompositeElementType SQL_ON_TARGET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ON_TARGET_CLAUSE");

  /**
   * The DML and query statements, and every clause in this group except the SELECT INTO new-table
   * clause, are registered by name alone.
   */
  SqlCompositeElementType SQL_SELECT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SELECT_STATEMENT");
  SqlCompositeElementType SQL_INSERT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_INSERT_STATEMENT");
  SqlCompositeElementType SQL_DELETE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DELETE_STATEMENT");
  SqlCompositeElementType SQL_UPDATE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_UPDATE_STATEMENT");
  SqlCompositeElementType SQL_MERGE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_MERGE_STATEMENT");
  SqlCompositeElementType SQL_SET_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SET_STATEMENT");
  SqlCompositeElementType SQL_EXPLAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_EXPLAIN_STATEMENT");
  SqlCompositeElementType SQL_SELECT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_CLAUSE");
  SqlCompositeElementType SQL_SELECT_INTO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_CLAUSE");
  SqlTableElementType SQL_SELECT_INTO_NEW_TABLE_CLAUSE =SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_NEW_TABLE_CLAUSE", SqlTableElementType.FACTORY);
  SqlCompositeElementType SQL_SELECT_OPTION = SqlTokenRegistry.getCompositeType("SQL_SELECT_OPTION");
  SqlCompositeElementType SQL_FROM_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FROM_CLAUSE");
  SqlCompositeElementType SQL_WHERE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHERE_CLAUSE");
  SqlCompositeElementType SQL_GROUP_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GROUP_BY_CLAUSE");
  SqlCompositeElementType SQL_HAVING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HAVING_CLAUSE");
  SqlCompositeElementType SQL_JOIN_CONDITION_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_JOIN_CONDITION_CLAUSE");
  SqlCompositeElementType SQL_USING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_USING_CLAUSE");
  SqlCompositeElementType SQL_CORRESPONDING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CORRESPONDING_CLAUSE");
  SqlCompositeElementType SQL_SET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SET_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNING_CLAUSE");
  SqlCompositeElementType SQL_COLLATE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CLAUSE");

  SqlCompositeElementType SQL_ORDER_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ORDER_BY_CLAUSE");
  SqlCompositeElementType SQL_UPDATABILITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_UPDATABILITY_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_RETURNING_EXPRESSION");
  SqlCompositeElementType SQL_LIKE_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIKE_TABLE_CLAUSE");
  SqlCompositeElementType SQL_WITH_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WITH_CLAUSE");
  SqlCompositeElementType SQL_IF_EXISTS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_IF_EXISTS_CLAUSE");
  SqlCompositeElementType SQL_COLUMN_GENERATED_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_GENERATED_CLAUSE");

  SqlCompositeElementType SQL_AUTHORIZATION_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_AUTHORIZATION_IDENTIFIER");
  
  SqlCompositeElementType SQL_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_UNION_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNION_EXPRESSION");
  SqlCompositeElementType SQL_INTERSECT_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_INTERSECT_EXPRESSION");
  SqlCompositeElementType SQL_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_JOIN_EXPRESSION");
  SqlCompositeElementType SQL_PARENTHESIZED_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_EXPRESSION");
  SqlCompositeElementType SQL_REFERENCE_LIST = SqlTokenRegistry.getCompositeType("SQL_REFERENCE_LIST");
  SqlCompositeElementType SQL_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
  /**
   * The registered string is SQL_TABLE_COLUMN_LIST, singular, while the field is
   * SQL_TABLE_COLUMNS_LIST. Matching by registered name must use the string form.
   */
  SqlCompositeElementType SQL_TABLE_COLUMNS_LIST = SqlTokenRegistry.getCompositeType("SQL_TABLE_COLUMN_LIST");
  SqlCompositeElementType SQL_EXPLICIT_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPLICIT_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_VALUES_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_VALUES_EXPRESSION");
  SqlCompositeElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");
  SqlCompositeElementType SQL_AS_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_AS_EXPRESSION");
  SqlCompositeElementType SQL_CASE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_CASE_EXPRESSION");
  SqlCompositeElementType SQL_WHEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHEN_CLAUSE");
  SqlCompositeElementType SQL_THEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_THEN_CLAUSE");
  SqlCompositeElementType SQL_ELSE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ELSE_CLAUSE");
  /**
   * The RENAME TO clause reuses the synonym definition factory, so it is typed as
   * SqlSynonymDefinitionElementType rather than as a plain clause.
   */
  SqlSynonymDefinitionElementType SQL_RENAME_TO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RENAME_TO_CLAUSE", SqlSynonymDefinitionElementType.FACTORY);
  SqlCompositeElementType SQL_NAMED_QUERY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NAMED_QUERY_DEFINITION");

  //declarations
  SqlCompositeElementType SQL_PARAMETER_LIST = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_LIST");
  /**
   * Parameter definitions use SqlTypedDefinitionElementType.FACTORY. The parameter list and named
   * parameter values around them are plain composite types.
   */
  SqlTypedDefinitionElementType SQL_PARAMETER_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  SqlCompositeElementType SQL_NAMED_PARAMETER_VALUE = SqlTokenRegistry.getCompositeType("SQL_NAMED_PARAMETER_VALUE");
  SqlCompositeElementType SQL_DECLARE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DECLARE_STATEMENT");
  /**
   * Variable, attribute and cursor definitions share the typed-definition factory. Label
   * definitions, collection type definitions and the DECLARE statement itself are plain.
   */
  SqlTypedDefinitionElementType SQL_VARIABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_VARIABLE_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  SqlTypedDefinitionElementType SQL_ATTRIBUTE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_ATTRIBUTE_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  SqlTypedDefinitionElementType SQL_CURSOR_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CURSOR_DEFINITION", SqlTypedDefinitionElementType.FACTORY);
  SqlCompositeElementType SQL_LABEL_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_LABEL_DEFINITION");
  SqlCompositeElementType SQL_COLLECTION_TYPE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLECTION_TYPE_DEFINITION");

  //procedure
  SqlCompositeElementType SQL_IF_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_IF_STATEMENT");
  SqlCompositeElementType SQL_CASE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CASE_STATEMENT");
  SqlCompositeElementType SQL_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_LOOP_STATEMENT");
  SqlCompositeElementType SQL_FOR_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_FOR_LOOP_STATEMENT");

  //use
  SqlUseDatabaseStatementElementType SQL_USE_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_SCHEMA_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_SCHEMA_REFERENCE));
  /**
   * The use-catalog type is built from SQL_CATALOG_REFERENCE and the use-schema type from
   * SQL_SCHEMA_REFERENCE, both through SqlUseDatabaseStatementElementType.factory. Like the alter
   * types, they rely on those references being declared and initialised earlier in this interface.
   */
  SqlUseDatabaseStatementElementType SQL_USE_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_CATALOG_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_CATALOG_REFERENCE));
}
