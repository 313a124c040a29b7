package com.intellij.sql.dialects.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * DB2 element types beyond the base SQL ones the grammar's names map to (Db2Types): CREATE TYPE,
 * which declares a type, and the references to objects that only DB2 has.
 */
public interface Db2ElementTypes {
  /**
   * Registered under the grammar's name, so that Db2Types takes it instead of the generic CREATE
   * statement; Db2ElementFactory creates it before the grammar's types.
   */
  SqlDefinitionStubElementType DB2_CREATE_TYPE_STATEMENT = SqlTokenRegistry.getCompositeType("DB2_CREATE_TYPE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * Object kinds with no shared constant in ObjectKind, each paired below with the reference type
   * that names objects of that kind.
   */
  interface Extra {
    /**
     * Each kind is a new SqlDbElementType made when Extra is first used. A reference type below
     * that read one of these before its line had run would get null, so new kinds go in this group
     * and never after the references.
     */
    ObjectKind CONDITION = new SqlDbElementType("CONDITION");
    ObjectKind FIELD = new SqlDbElementType("FIELD");
    ObjectKind FUNCTION_MAPPING = new SqlDbElementType("FUNCTION_MAPPING");
    ObjectKind INDEX_EXTENSION = new SqlDbElementType("INDEX_EXTENSION");
    ObjectKind METHOD = new SqlDbElementType("METHOD");
    ObjectKind SERVER = new SqlDbElementType("SERVER");
    ObjectKind TRANSFORM = new SqlDbElementType("TRANSFORM");
    ObjectKind TYPE_MAPPING = new SqlDbElementType("TYPE_MAPPING");
    ObjectKind WRAPPER = new SqlDbElementType("WRAPPER");

    /**
     * This is the only reference here to a kind from SqlDbElementType, and the only one made with
     * true as the factory's second argument. The DB2-only kinds all pass false.
     */
    SqlReferenceElementType DB2_STATEMENT_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_STATEMENT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.STATEMENT, true));

    // the kinds above are declared first: interface fields initialise in textual order
    SqlReferenceElementType DB2_CONDITION_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_CONDITION_REFERENCE", SqlReferenceElementType.factory(CONDITION, false));
    SqlReferenceElementType DB2_FIELD_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_FIELD_REFERENCE", SqlReferenceElementType.factory(FIELD, false));
    SqlReferenceElementType DB2_FUNCTION_MAPPING_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_FUNCTION_MAPPING_REFERENCE", SqlReferenceElementType.factory(FUNCTION_MAPPING, false));
    SqlReferenceElementType DB2_INDEX_EXTENSION_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_INDEX_EXTENSION_REFERENCE", SqlReferenceElementType.factory(INDEX_EXTENSION, false));
    SqlReferenceElementType DB2_METHOD_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_METHOD_REFERENCE", SqlReferenceElementType.factory(METHOD, false));
    SqlReferenceElementType DB2_SERVER_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_SERVER_REFERENCE", SqlReferenceElementType.factory(SERVER, false));
    SqlReferenceElementType DB2_TRANSFORM_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_TRANSFORM_REFERENCE", SqlReferenceElementType.factory(TRANSFORM, false));
    SqlReferenceElementType DB2_TYPE_MAPPING_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_TYPE_MAPPING_REFERENCE", SqlReferenceElementType.factory(TYPE_MAPPING, false));
    SqlReferenceElementType DB2_WRAPPER_REFERENCE = SqlTokenRegistry.getCompositeType("DB2_WRAPPER_REFERENCE", SqlReferenceElementType.factory(WRAPPER, false));
  }
}
