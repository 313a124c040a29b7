/*
 * Declares the element types the Postgres SQL parser and PSI use beyond the shared SQL set, plus
 * object kinds for Postgres-only database objects. Nearly every composite type is fetched from
 * SqlTokenRegistry.getCompositeType by its string name. The optional factory argument there
 * matches the declared field type of each constant. The nested Extra interface pairs each new
 * ObjectKind with a reference element type built from it.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.postgres.psi.PgCodeBlockElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

public interface PostgresElementTypes {
  // language roots
  IFileElementType PG_SQL_FILE = new SqlFileElementType("PG_SQL_FILE", PostgresDialect.INSTANCE);
  /**
   * Unlike PG_SQL_FILE, this root is built with the PlDialect nested in PostgresDialect rather
   * than with PostgresDialect itself.
   */
  IFileElementType PG_PL_SQL_FILE = new SqlFileElementType("PG_PL_SQL_FILE", PostgresDialect.PlDialect.INSTANCE);

  /**
   * The lazy code-block pair is constructed directly from the two nested classes of
   * PgCodeBlockElementType instead of being fetched from SqlTokenRegistry like the composite types
   * below.
   */
  IElementType PG_LAZY_CODE_BLOCK_PARENT = new PgCodeBlockElementType.Parent("PG_LAZY_CODE_BLOCK_PARENT");
  IElementType PG_LAZY_CODE_BLOCK = new PgCodeBlockElementType.CodeBlock("PG_LAZY_CODE_BLOCK");

  /**
   * Passing SqlCompositeElementType.External.FACTORY selects that factory for this type; the plain
   * composite types after it use the one-argument overload.
   */
  SqlCompositeElementType PG_PSQL_META_COMMAND = SqlTokenRegistry.getCompositeType("PG_PSQL_META_COMMAND", SqlCompositeElementType.External.FACTORY);
  SqlCompositeElementType PG_TRUNCATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_TRUNCATE_TABLE_STATEMENT");
  SqlCompositeElementType PG_COMMENT_STATEMENT = SqlTokenRegistry.getCompositeType("PG_COMMENT_STATEMENT");
  SqlCompositeElementType PG_RENAME_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RENAME_STATEMENT");
  SqlCompositeElementType PG_RAISE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_RAISE_STATEMENT");
  SqlCompositeElementType PG_LOCK_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_LOCK_TABLE_STATEMENT");

  /**
   * These three definition statements pass SqlDefinitionStubElementType.FACTORY, so the declared
   * field type must match what that factory produces.
   */
  SqlDefinitionStubElementType PG_CREATE_RULE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_RULE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType PG_CREATE_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_TYPE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType PG_CREATE_OPERATOR_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_OPERATOR_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  // alter statement entities
  SqlAlterStatementStubElementType PG_ALTER_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("PG_ALTER_TYPE_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
  /**
   * Each alter-statement factory receives the reference type of what is altered:
   * SQL_TYPE_REFERENCE for PG_ALTER_TYPE_STATEMENT above and SQL_OPERATOR_REFERENCE here, both
   * from the shared SqlCompositeElementTypes.
   */
  SqlAlterStatementStubElementType PG_ALTER_OPERATOR_STATEMENT = SqlTokenRegistry.getCompositeType("PG_ALTER_OPERATOR_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));

  // create statements
  SqlCompositeElementType PG_CREATE_CAST_STATEMENT = SqlTokenRegistry.getCompositeType("PG_CREATE_CAST_STATEMENT");

  // table clauses
  SqlCompositeElementType PG_LIKE_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("PG_LIKE_TABLE_CLAUSE");
  SqlCompositeElementType PG_INHERITS_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("PG_INHERITS_TABLE_CLAUSE");
  SqlCompositeElementType PG_USING_TABLE_LIST_CLAUSE = SqlTokenRegistry.getCompositeType("PG_USING_TABLE_LIST_CLAUSE");

  SqlCompositeElementType PG_WINDOW_CLAUSE = SqlTokenRegistry.getCompositeType("PG_WINDOW_CLAUSE");

  /**
   * Unlike the rest, this type comes from PostgresElementFactory.getCompositeType and is declared
   * only as IElementType, so callers get no SqlCompositeElementType API without a cast.
   */
  IElementType PG_FROM_TYPED_ALIAS_DEFINITION = PostgresElementFactory.getCompositeType("PG_FROM_TYPED_ALIAS_DEFINITION");

  /**
   * Kinds are declared before the references built from them; Java rejects a forward reference by
   * simple name in these initializers, so that order must be kept.
   */
  interface Extra {
    ObjectKind CONSTRAINT_TRIGGER = new ObjectKind("constraint trigger");
    ObjectKind OPERATOR_CLASS = new ObjectKind("operator class");
    ObjectKind SERVER = new ObjectKind("server");
    ObjectKind TEXT_SEARCH_PARSER = new ObjectKind("text search parser");
    ObjectKind TEXT_SEARCH_DICTIONARY = new ObjectKind("text search dictionary");
    ObjectKind TEXT_SEARCH_CONFIGURATION = new ObjectKind("text search configuration");
    ObjectKind TEXT_SEARCH_TEMPLATE = new ObjectKind("text search template");
    ObjectKind OPERATOR_FAMILY = new ObjectKind("operator family");
    ObjectKind LANGUAGE = new ObjectKind("language");
    ObjectKind GROUP = new ObjectKind("group");
    ObjectKind FOREIGN_DATA_WRAPPER = new ObjectKind("foreign data wrapper");
    ObjectKind CONVERSATION = new ObjectKind("conversation");
    ObjectKind WINDOW = new ObjectKind("window");
    ObjectKind EXTENSION = new ObjectKind("extension");

    /**
     * Rule and statement references use shared SqlDbElementType kinds and pass true as the
     * factory's second argument, while every reference from PG_CONSTRAINT_TRIGGER_REFERENCE down
     * passes a kind from Extra and false.
     */
    SqlReferenceElementType PG_RULE_REFERENCE = SqlTokenRegistry.getCompositeType("PG_RULE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.RULE, true));
    SqlReferenceElementType PG_STATEMENT_REFERENCE = SqlTokenRegistry.getCompositeType("PG_STATEMENT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.STATEMENT, true));

    /**
     * One reference type per kind above, in the same order, each registered under the kind's
     * upper-case name with a PG_ prefix and a _REFERENCE suffix.
     */
    SqlReferenceElementType PG_CONSTRAINT_TRIGGER_REFERENCE = SqlTokenRegistry.getCompositeType("PG_CONSTRAINT_TRIGGER_REFERENCE", SqlReferenceElementType.factory(CONSTRAINT_TRIGGER, false));
    SqlReferenceElementType PG_OPERATOR_CLASS_REFERENCE = SqlTokenRegistry.getCompositeType("PG_OPERATOR_CLASS_REFERENCE", SqlReferenceElementType.factory(OPERATOR_CLASS, false));
    SqlReferenceElementType PG_SERVER_REFERENCE = SqlTokenRegistry.getCompositeType("PG_SERVER_REFERENCE", SqlReferenceElementType.factory(SERVER, false));
    SqlReferenceElementType PG_TEXT_SEARCH_PARSER_REFERENCE = SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_PARSER_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_PARSER, false));
    SqlReferenceElementType PG_TEXT_SEARCH_DICTIONARY_REFERENCE = SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_DICTIONARY_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_DICTIONARY, false));
    SqlReferenceElementType PG_TEXT_SEARCH_CONFIGURATION_REFERENCE = SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_CONFIGURATION_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_CONFIGURATION, false));
    SqlReferenceElementType PG_TEXT_SEARCH_TEMPLATE_REFERENCE = SqlTokenRegistry.getCompositeType("PG_TEXT_SEARCH_TEMPLATE_REFERENCE", SqlReferenceElementType.factory(TEXT_SEARCH_TEMPLATE, false));
    SqlReferenceElementType PG_OPERATOR_FAMILY_REFERENCE = SqlTokenRegistry.getCompositeType("PG_OPERATOR_FAMILY_REFERENCE", SqlReferenceElementType.factory(OPERATOR_FAMILY, false));
    SqlReferenceElementType PG_LANGUAGE_REFERENCE = SqlTokenRegistry.getCompositeType("PG_LANGUAGE_REFERENCE", SqlReferenceElementType.factory(LANGUAGE, false));
    SqlReferenceElementType PG_GROUP_REFERENCE = SqlTokenRegistry.getCompositeType("PG_GROUP_REFERENCE", SqlReferenceElementType.factory(GROUP, false));
    SqlReferenceElementType PG_FOREIGN_DATA_WRAPPER_REFERENCE = SqlTokenRegistry.getCompositeType("PG_FOREIGN_DATA_WRAPPER_REFERENCE", SqlReferenceElementType.factory(FOREIGN_DATA_WRAPPER, false));
    SqlReferenceElementType PG_CONVERSATION_REFERENCE = SqlTokenRegistry.getCompositeType("PG_CONVERSATION_REFERENCE", SqlReferenceElementType.factory(CONVERSATION, false));
    SqlReferenceElementType PG_WINDOW_REFERENCE = SqlTokenRegistry.getCompositeType("PG_WINDOW_REFERENCE", SqlReferenceElementType.factory(WINDOW, false));
    /**
     * A new Postgres object kind needs both an ObjectKind above and a matching reference line here
     * following this pattern.
     */
    SqlReferenceElementType PG_EXTENSION_REFERENCE = SqlTokenRegistry.getCompositeType("PG_EXTENSION_REFERENCE", SqlReferenceElementType.factory(EXTENSION, false));
  }
}
