/*
 * Maps SQL element types to PSI implementation classes and builds PSI elements from AST nodes or
 * stubs through reflection. getDefaultRegistrations fills an Info with constructors through
 * registerImplementation. Every registered type gets an ASTNode constructor, and stub element
 * types also get a stub constructor. Both createCompositeElement overloads read that Info through
 * getStaticInfo, which throws in this class, so a working factory has to be a subclass that
 * supplies a filled Info. getCompositeType and findBaseSqlType turn a prefixed type name into an
 * already registered type or a generic base type, using suffix and prefix rules on the name.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;
import com.intellij.sql.psi.impl.JdbcProcedureCallImpl;
import com.intellij.sql.psi.impl.SqlAlterDomainStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterTableInstructionImpl;
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl;
import com.intellij.sql.psi.impl.SqlAlterTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlAuthorizationIdentifierImpl;
import com.intellij.sql.psi.impl.SqlBatchBlockImpl;
import com.intellij.sql.psi.impl.SqlBetweenExpressionImpl;
import com.intellij.sql.psi.impl.SqlBinaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlCaseExpressionImpl;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlCollateClauseImpl;
import com.intellij.sql.psi.impl.SqlCollectionTypeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnAliasDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlColumnDefinitionInTypeImpl;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlConstraintDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCorrespondingClauseImpl;
import com.intellij.sql.psi.impl.SqlCreateAssertionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCatalogStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCharacterSetStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateCollationStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateDomainStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateIndexStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSchemaStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTablespaceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTranslationStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateUserStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.impl.SqlCursorDefinitionImpl;
import com.intellij.sql.psi.impl.SqlDeclareStatementImpl;
import com.intellij.sql.psi.impl.SqlDefinitionImpl;
import com.intellij.sql.psi.impl.SqlDeleteStatementImpl;
import com.intellij.sql.psi.impl.SqlDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlDropStatementImpl;
import com.intellij.sql.psi.impl.SqlExplainStatementImpl;
import com.intellij.sql.psi.impl.SqlExplicitTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlExpressionListImpl;
import com.intellij.sql.psi.impl.SqlForLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlFromClauseImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlGrantStatementImpl;
import com.intellij.sql.psi.impl.SqlGroupByClauseImpl;
import com.intellij.sql.psi.impl.SqlHavingClauseImpl;
import com.intellij.sql.psi.impl.SqlIdentifierImpl;
import com.intellij.sql.psi.impl.SqlIfStatementImpl;
import com.intellij.sql.psi.impl.SqlIndexDefinitionImpl;
import com.intellij.sql.psi.impl.SqlInsertStatementImpl;
import com.intellij.sql.psi.impl.SqlIntersectExpressionImpl;
import com.intellij.sql.psi.impl.SqlIntervalLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlJoinConditionClauseImpl;
import com.intellij.sql.psi.impl.SqlJoinExpressionImpl;
import com.intellij.sql.psi.impl.SqlLabelDefinitionImpl;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlLoopStatementImpl;
import com.intellij.sql.psi.impl.SqlMergeStatementImpl;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.psi.impl.SqlObjectAttributeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.impl.SqlOrderByClauseImpl;
import com.intellij.sql.psi.impl.SqlParameterDefinitionImpl;
import com.intellij.sql.psi.impl.SqlParameterImpl;
import com.intellij.sql.psi.impl.SqlParameterListImpl;
import com.intellij.sql.psi.impl.SqlParenthesizedExpressionImpl;
import com.intellij.sql.psi.impl.SqlPartitionByClauseImpl;
import com.intellij.sql.psi.impl.SqlPartitionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlPivotedTableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlPrimaryKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceListImpl;
import com.intellij.sql.psi.impl.SqlRenameToClauseImpl;
import com.intellij.sql.psi.impl.SqlReturningClauseImpl;
import com.intellij.sql.psi.impl.SqlReturningExpressionImpl;
import com.intellij.sql.psi.impl.SqlReturnsClauseImpl;
import com.intellij.sql.psi.impl.SqlRevokeStatementImpl;
import com.intellij.sql.psi.impl.SqlSelectClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectOptionImpl;
import com.intellij.sql.psi.impl.SqlSelectStatementImpl;
import com.intellij.sql.psi.impl.SqlSetAssignmentImpl;
import com.intellij.sql.psi.impl.SqlSetClauseImpl;
import com.intellij.sql.psi.impl.SqlSetStatementImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralConcatenationImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlTableColumnsListImpl;
import com.intellij.sql.psi.impl.SqlTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlTimeAndDateLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlTypeCastExpressionImpl;
import com.intellij.sql.psi.impl.SqlTypeElementImpl;
import com.intellij.sql.psi.impl.SqlUnaryExpressionImpl;
import com.intellij.sql.psi.impl.SqlUnionExpressionImpl;
import com.intellij.sql.psi.impl.SqlUniqueKeyDefinitionImpl;
import com.intellij.sql.psi.impl.SqlUnpivotedTableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlUpdatabilityClauseImpl;
import com.intellij.sql.psi.impl.SqlUpdateStatementImpl;
import com.intellij.sql.psi.impl.SqlUseDatabaseStatementImpl;
import com.intellij.sql.psi.impl.SqlUsingClauseImpl;
import com.intellij.sql.psi.impl.SqlValuesExpressionImpl;
import com.intellij.sql.psi.impl.SqlVariableDefinitionImpl;
import com.intellij.sql.psi.impl.SqlWhenClauseImpl;
import com.intellij.sql.psi.impl.SqlWhereClauseImpl;
import com.intellij.sql.psi.impl.SqlWithClauseImpl;
import com.intellij.sql.psi.impl.SqlWithQueryExpressionImpl;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both creation methods depend on getStaticInfo, which only throws here, so an instance of this
 * exact class cannot create anything; only a subclass that overrides getStaticInfo can.
 */
public class SqlElementFactory {
  /**
   * Holds the two lookup tables that registerImplementation fills and the createCompositeElement
   * overloads read; keys are element types and values are reflective constructors.
   */
  public static class Info {
    /**
     * Filled for every registered type, with the public constructor that takes exactly one
     * ASTNode; the node overload of createCompositeElement reads it.
     */
    final Map<IElementType, Constructor> map = ContainerUtil.newTroveMap();
    /**
     * Filled only for types that are IStubElementType, with a one-argument constructor whose
     * parameter is StubElement or a subtype; the stub overload of createCompositeElement reads it.
     */
    final Map<IElementType, Constructor> map2 = ContainerUtil.newTroveMap();
  }

  /**
   * Both createCompositeElement overloads call this first, so without an override every creation
   * attempt fails with UnsupportedOperationException before any lookup happens.
   */
  protected Info getStaticInfo() {
    throw new UnsupportedOperationException();
  }

  /**
   * Several types share one implementation class here, for example all ODBC forms and the boolean,
   * numeric, special and array literals use SqlLiteralExpressionImpl. Both tables are written with
   * put, so a later registerImplementation call for a type already listed here replaces its
   * constructor.
   */
  public static void getDefaultRegistrations(Info info) {
    registerImplementation(info, SqlCompositeElementTypes.JDBC_PROCEDURE_CALL, JdbcProcedureCallImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.ODBC_FUNCTION_CALL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.ODBC_ESCAPE, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.ODBC_DATE, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.ODBC_TIME, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.ODBC_TIMESTAMP, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.ODBC_GENERIC, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_NUMERIC_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SPECIAL_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_IDENTIFIER, SqlIdentifierImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UPDATABILITY_CLAUSE, SqlUpdatabilityClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, SqlOrderByClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SET_CLAUSE, SqlSetClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CORRESPONDING_CLAUSE, SqlCorrespondingClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TABLE_EXPRESSION, SqlTableExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UNION_EXPRESSION, SqlUnionExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_INTERSECT_EXPRESSION, SqlIntersectExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_JOIN_EXPRESSION, SqlJoinExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION, SqlParenthesizedExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_EXPLICIT_TABLE_EXPRESSION, SqlExplicitTableExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_VALUES_EXPRESSION, SqlValuesExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_AS_EXPRESSION, SqlAsExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TYPE_CAST_EXPRESSION, SqlTypeCastExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CASE_EXPRESSION, SqlCaseExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_WHEN_CLAUSE, SqlWhenClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_THEN_CLAUSE, SqlWhenClauseImpl.class);
    // The ELSE clause, like the IF EXISTS, generic settings and generated column clauses below,
    // uses the plain SqlClauseImpl rather than a dedicated class.
    registerImplementation(info, SqlCompositeElementTypes.SQL_ELSE_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE, SqlParameterImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_REFERENCE_LIST, SqlReferenceListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_EXPRESSION_LIST, SqlExpressionListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST, SqlTableColumnsListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlQueryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION, SqlWithQueryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_CLAUSE, SqlSelectClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE, SqlSelectIntoClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_INTO_NEW_TABLE_CLAUSE, SqlSelectIntoNewTableClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlSelectOptionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_FROM_CLAUSE, SqlFromClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_WHERE_CLAUSE, SqlWhereClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_HAVING_CLAUSE, SqlHavingClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE, SqlGroupByClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_WITH_CLAUSE, SqlWithClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_IF_EXISTS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TYPE_ELEMENT, SqlTypeElementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BINARY_EXPRESSION, SqlBinaryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UNARY_EXPRESSION, SqlUnaryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BETWEEN_EXPRESSION, SqlBetweenExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_FUNCTION_CALL, SqlFunctionCallExpressionImpl.class);
    // Time, date and timestamp literals all share one implementation class.
    registerImplementation(info, SqlCompositeElementTypes.SQL_TIME_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DATE_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL, SqlTimeAndDateLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_STRING_LITERAL, SqlStringLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_STRING_LITERAL_CONCATENATION, SqlStringLiteralConcatenationImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_INTERVAL_LITERAL, SqlIntervalLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ARRAY_LITERAL, SqlLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SELECT_STATEMENT, SqlSelectStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_INSERT_STATEMENT, SqlInsertStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DELETE_STATEMENT, SqlDeleteStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UPDATE_STATEMENT, SqlUpdateStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_MERGE_STATEMENT, SqlMergeStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SET_STATEMENT, SqlSetStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_CATALOG_STATEMENT, SqlCreateCatalogStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_SCHEMA_STATEMENT, SqlCreateSchemaStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCreateTableStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_CHARACTER_SET_STATEMENT,
                           SqlCreateCharacterSetStatementImpl.class
    );
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_DOMAIN_STATEMENT, SqlCreateDomainStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_COLLATION_STATEMENT, SqlCreateCollationStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_TRANSLATION_STATEMENT, SqlCreateTranslationStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_ASSERTION_STATEMENT, SqlCreateAssertionStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DML_INSTRUCTION, SqlDmlInstructionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, SqlReturningClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLLATE_CLAUSE, SqlCollateClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE, SqlOnTargetClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_RENAME_TO_CLAUSE, SqlRenameToClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_RETURNING_EXPRESSION, SqlReturningExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_SET_ASSIGNMENT, SqlSetAssignmentImpl.class);
    // The generic statement, clause, expression, definition and element types below are the
    // targets that findBaseSqlType falls back to, so removing them would break creation for every
    // type name resolved through those rules.
    registerImplementation(info, SqlCompositeElementTypes.SQL_GENERIC_DROP_STATEMENT, SqlDropStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_STATEMENT, SqlCreateStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_EXPRESSION, SqlExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_GENERIC_DEFINITION, SqlDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARTITION_BY_CLAUSE, SqlPartitionByClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, SqlCompositeElementImpl.class);
    // This key comes from SqlElementTypes rather than SqlCompositeElementTypes and is mapped to
    // the base composite implementation.
    registerImplementation(info, SqlElementTypes.SQL_DUMMY_BLOCK, SqlCompositeElementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BATCH_BLOCK, SqlBatchBlockImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT, SqlBlockStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, SqlColumnDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION_IN_TYPE, SqlColumnDefinitionInTypeImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinitionImpl.class);
    // Check, not null, nullable, default and collate constraints, along with the generic
    // constraint type, all share SqlConstraintDefinitionImpl; only unique, foreign and primary
    // keys have their own classes.
    registerImplementation(info, SqlCompositeElementTypes.SQL_CHECK_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION, SqlUniqueKeyDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION, SqlPrimaryKeyDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLLATE_CONSTRAINT_DEFINITION, SqlConstraintDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE, SqlClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_DOMAIN_STATEMENT, SqlAlterDomainStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_TABLE_STATEMENT, SqlAlterTableStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_GRANT_STATEMENT, SqlGrantStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_REVOKE_STATEMENT, SqlRevokeStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_TABLE_INSTRUCTION, SqlAlterTableInstructionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE, SqlJoinConditionClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_USING_CLAUSE, SqlUsingClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_AUTHORIZATION_IDENTIFIER, SqlAuthorizationIdentifierImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_TRIGGER_STATEMENT, SqlAlterTriggerStatementImpl.class);
    // ALTER for index, view, sequence and tablespace share the generic SqlAlterStatementImpl,
    // while domain, table and trigger have dedicated classes.
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_INDEX_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_VIEW_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARAMETER_LIST, SqlParameterListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION, SqlParameterDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_NAMED_PARAMETER_VALUE, SqlNamedParameterValueExpression.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_TABLE_PARTITIONS_CLAUSE, SqlCompositeElementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PARTITION_DEFINITION, SqlPartitionDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_INDEX_DEFINITION, SqlIndexDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_INDEX_STATEMENT, SqlCreateIndexStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, SqlCreateTriggerStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_TABLESPACE_STATEMENT, SqlCreateTablespaceStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_USER_STATEMENT, SqlCreateUserStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_RETURNS_CLAUSE, SqlReturnsClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ALTER_TABLESPACE_STATEMENT, SqlAlterStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PIVOTED_TABLE_DEFINITION, SqlPivotedTableDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_UNPIVOTED_TABLE_DEFINITION, SqlUnpivotedTableDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_DECLARE_STATEMENT, SqlDeclareStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION, SqlVariableDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_ATTRIBUTE_DEFINITION, SqlObjectAttributeDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CURSOR_DEFINITION, SqlCursorDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_LABEL_DEFINITION, SqlLabelDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_COLLECTION_TYPE_DEFINITION, SqlCollectionTypeDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_IF_STATEMENT, SqlIfStatementImpl.class);
    // A CASE statement has no dedicated class and is built as a plain SqlStatementImpl.
    registerImplementation(info, SqlCompositeElementTypes.SQL_CASE_STATEMENT, SqlStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_LOOP_STATEMENT, SqlLoopStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT, SqlForLoopStatementImpl.class);
    // USE SCHEMA and USE CATALOG share one implementation class.
    registerImplementation(info, SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_USE_CATALOG_STATEMENT, SqlUseDatabaseStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_EXPLAIN_STATEMENT, SqlExplainStatementImpl.class);
  }

  /**
   * Fails fast at registration time: a class without the needed public constructor causes an
   * AssertionError here rather than later, when a node of that type is parsed.
   */
  public static void registerImplementation(Info info, IElementType type, Class<? extends PsiElement> clazz) {
    try {
      // getConstructor finds only a public constructor whose single parameter is exactly ASTNode.
      // It is stored before the stub check, so if the stub check fails, map keeps this entry while
      // map2 gets none.
      info.map.put(type, clazz.getConstructor(ASTNode.class));
      // Only stub element types need the second constructor; other types are created from AST
      // nodes alone.
      if (type instanceof IStubElementType) {
        boolean found = false;
        // getConstructors lists only public constructors, in an order the JDK does not specify, so
        // if a class has several qualifying constructors, which one is stored is not fixed.
        for (Constructor constructor: clazz.getConstructors()) {
          Class[] args = constructor.getParameterTypes();
          // isAssignableFrom accepts StubElement itself or any subtype, so a constructor declared
          // with a narrower stub interface also qualifies.
          if (args.length == 1 && StubElement.class.isAssignableFrom(args[0])) {
            info.map2.put(type, constructor);
            found = true;
            break;
          }
        }

        // A stub type whose class has no matching public constructor is rejected with the class
        // name in the message.
        if (!found) {
          throw new AssertionError("Stub constructor not found in " + clazz.getName());
        }
      }
    }
    catch (NoSuchMethodException e) {
      // Raised when the public ASTNode constructor is missing; the checked exception is wrapped so
      // callers need no throws clause.
      throw new AssertionError(e);
    }
  }

  /**
   * Resolves the constructor for the node's type and calls it with the node. Unregistered
   * reference types and external types have built-in fallbacks; any other unregistered type ends
   * in an AssertionError.
   */
  public PsiElement createCompositeElement(ASTNode node) {
    IElementType type = node.getElementType();

    // Code fragments wrap a real element type, and unwrapping it lets them reuse the
    // implementation registered for the wrapped type instead of needing their own entries.
    if (type instanceof SqlCodeFragmentImpl.FragmentElementType) {
      type = ((SqlCodeFragmentImpl.FragmentElementType)type).getElementType();
    }

    // Looks up the possibly unwrapped type, so a fragment of a registered type finds that type's
    // constructor.
    Constructor constructor = getStaticInfo().map.get(type);

    if (constructor == null) {
      // The fallbacks are tried only when there is no entry, so a registered class always wins
      // over them. Any SqlReferenceElementType without a registration becomes a
      // SqlReferenceExpressionImpl.
      if (type instanceof SqlReferenceElementType) {
        return new SqlReferenceExpressionImpl(node);
      }

      // Types marked IsExternal get the nested External implementation without a registration.
      if (type instanceof IsExternal) {
        return new SqlCompositeElementImpl.External(node);
      }

      // The message carries the factory's simple class name, the type and the node text to locate
      // the unregistered type.
      throw new AssertionError(getClass().getSimpleName() + ": node type: " + type + " text: " + node.getText());
    }

    try {
      // The stored constructor takes one ASTNode, so the node is the only argument.
      return (PsiElement)constructor.newInstance(node);
    }
    catch (InvocationTargetException e) {
      Throwable target = e.getTargetException();
      if (target instanceof RuntimeException) throw (RuntimeException)target;
      if (target instanceof Error) throw (Error)target;
      throw new AssertionError(target);
    }
    catch (InstantiationException e) {
      throw new AssertionError(e);
    }
    catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Builds a PSI element from a stub using the constructor from map2, keyed by the stub's type.
   * The unchecked cast to T holds only if the class registered for that stub type produces the PSI
   * type the stub is declared for. Unlike the node overload, every exception is caught, so a
   * RuntimeException thrown inside the constructor arrives wrapped in an AssertionError with an
   * InvocationTargetException as its cause.
   */
  @SuppressWarnings("unchecked")
  public <T extends PsiElement> T createCompositeElement(StubElement<T> stub) {
    IStubElementType stubType = stub.getStubType();
    Constructor constructor = getStaticInfo().map2.get(stubType);

    // Only types registered while being IStubElementType have entries here, so this fires for any
    // stub type registered without stub support or not registered at all.
    if (constructor == null) {
      throw new AssertionError(getClass().getSimpleName() + ": unknown stub type: " + stubType);
    }

    try {
      return (T)constructor.newInstance(stub);
    }
    catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Tries three things in order. First, a composite type already registered under the full name.
   * Second, a base type found by findBaseSqlType from the name without its prefix. Last, whatever
   * SqlTokenRegistry.getCompositeType returns for the full name. Example with prefix "X_" and name
   * "X_CREATE_EVENT_STATEMENT": if neither that name nor "SQL_CREATE_EVENT_STATEMENT" is
   * registered, the result is SQL_CREATE_STATEMENT.
   */
  @NotNull
  protected static IElementType getCompositeType(String name, String prefix) {
    IElementType existingType = SqlTokenRegistry.findCompositeType(name);
    if (existingType != null) return existingType;

    // Only prefix.length() characters are cut off; the code does not check that name actually
    // starts with prefix, and a name shorter than prefix throws StringIndexOutOfBoundsException.
    IElementType type = findBaseSqlType(name.substring(prefix.length()));
    if (type != null) return type;

    return SqlTokenRegistry.getCompositeType(name);
  }

  /**
   * An exact "SQL_" type takes precedence; otherwise suffix and prefix rules choose a generic base
   * type, and null means that no rule matched. Each more specific suffix is tested before the
   * general suffix it overlaps, because the first branch that matches returns.
   */
  @Nullable
  protected static IElementType findBaseSqlType(String noPrefix) {
    // For example, "SELECT_STATEMENT" finds SQL_SELECT_STATEMENT here and never reaches the rules
    // below.
    IElementType type = SqlTokenRegistry.findCompositeType("SQL_" + noPrefix);
    if (type != null) return type;

    // Among statements, CREATE_, DECLARE_ and DROP_ prefixes are checked before the loop suffix,
    // so "CREATE_X_LOOP_STATEMENT" becomes SQL_CREATE_STATEMENT, while "WHILE_LOOP_STATEMENT"
    // becomes SQL_LOOP_STATEMENT.
    if (noPrefix.endsWith("_STATEMENT")) {
      if (noPrefix.startsWith("CREATE_")) {
        return SqlCompositeElementTypes.SQL_CREATE_STATEMENT;
      }
      // DECLARE_VARIABLE_ and the wider DECLARE_ check below both lead to SQL_DECLARE_STATEMENT,
      // so this earlier test does not change the result.
      if (noPrefix.startsWith("DECLARE_VARIABLE_")) {
        return SqlCompositeElementTypes.SQL_DECLARE_STATEMENT;
      }
      if (noPrefix.startsWith("DECLARE_")) {
        return SqlCompositeElementTypes.SQL_DECLARE_STATEMENT;
      }
      if (noPrefix.startsWith("DROP_")) {
        return SqlCompositeElementTypes.SQL_GENERIC_DROP_STATEMENT;
      }
      if (noPrefix.endsWith("_LOOP_STATEMENT")) {
        return SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
      }
      // Any other statement name, for example "SHOW_STATEMENT", falls back to the generic
      // SQL_STATEMENT.
      return SqlCompositeElementTypes.SQL_STATEMENT;
    }
    else if (noPrefix.endsWith("_FROM_CLAUSE")) {
      return SqlCompositeElementTypes.SQL_FROM_CLAUSE;
    }
    else if (noPrefix.endsWith("_CLAUSE")) {
      // A clause named with an ALTER_ prefix, for example "ALTER_COLUMN_CLAUSE", is treated as an
      // alter table instruction rather than a generic clause.
      if (noPrefix.startsWith("ALTER_")) {
        return SqlCompositeElementTypes.SQL_ALTER_TABLE_INSTRUCTION;
      }
      return SqlCompositeElementTypes.SQL_CLAUSE;
    }
    else if (noPrefix.endsWith("_SELECT_OPTION")) {
      return SqlCompositeElementTypes.SQL_SELECT_OPTION;
    }
    else if (noPrefix.endsWith("_OPTION")) {
      return SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE;
    }
    else if (noPrefix.endsWith("_ALIAS_DEFINITION")) {
      return SqlCompositeElementTypes.SQL_AS_EXPRESSION;
    }
    else if (noPrefix.endsWith("_DEFINITION")) {
      // Column-level key or constraint names reuse the table-level type after removing "COLUMN_";
      // "COLUMN_PRIMARY_KEY_DEFINITION" looks up "SQL_PRIMARY_KEY_DEFINITION". KEY and CONSTRAINT
      // are matched as substrings anywhere in the name, and a failed lookup falls through to the
      // rules below.
      if (noPrefix.startsWith("COLUMN_") && (noPrefix.contains("KEY") || noPrefix.contains("CONSTRAINT"))) {
        IElementType t = SqlTokenRegistry.findCompositeType("SQL_" + noPrefix.substring("COLUMN_".length()));
        if (t != null) return t;
      }

      // For example, "TABLE_FOO_CONSTRAINT_DEFINITION" with no exact match becomes the generic
      // SQL_CONSTRAINT_DEFINITION.
      if (noPrefix.endsWith("_CONSTRAINT_DEFINITION")) {
        return SqlCompositeElementTypes.SQL_CONSTRAINT_DEFINITION;
      }

      return SqlCompositeElementTypes.SQL_GENERIC_DEFINITION;
    }
    else if (noPrefix.startsWith("PARENTHESIZED") && noPrefix.endsWith("EXPRESSION")) {
      return SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION;
    }
    else if (noPrefix.endsWith("_QUERY_EXPRESSION")) {
      return SqlCompositeElementTypes.SQL_QUERY_EXPRESSION;
    }
    // A null result makes getCompositeType fall through to SqlTokenRegistry.getCompositeType with
    // the full name.
    return null;
  }
}
