/*
 * Declares the named SQL Server introspection queries and the row classes their results are read
 * into, all shared through the single QUERIES instance. Each query is looked up by name in the
 * Scriptum built for this class and paired with a Dekaf layout that shapes its result into one
 * struct row, a list of strings, a sorted or hash map, an int column, or a list of structs. The
 * nested classes hold only fields, and the struct layouts fill them one instance per result row.
 */
package com.intellij.dbm.mssql;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.*;

@SuppressWarnings("NewClassNamingConvention")
final class MsIntroQueries {
  /**
   * Single shared instance, so its query fields are built once, when the class is initialized.
   */
  static final MsIntroQueries QUERIES = new MsIntroQueries();

  @NotNull
  private final Scriptum myScriptum = Scriptum.of(MsIntroQueries.class);

  static final class CurrentSessionInfo {
    int db_id;
    String db_name;
    int schema_id;
    String schema_name;
    String collation_name;
  }
  /**
   * rowOf reads a single result row, giving one CurrentSessionInfo instead of a list.
   */
  final SqlQuery<CurrentSessionInfo> queryCurrentSessionInfo = myScriptum.query(
    "QueryCurrentSessionInfo", rowOf(structOf(CurrentSessionInfo.class)));

  final SqlQuery<List<String>> listDatabaseNames = myScriptum.query("ListDatabaseNames",
    listOf(oneOf(String.class)));
  final SqlQuery<List<String>> listSchemaNames = myScriptum.query("ListSchemaNames",
    listOf(oneOf(String.class)));
  /**
   * sortedMapOf reads two columns into a map ordered by its Integer key, so schemas come back in
   * ascending key order.
   */
  final SqlQuery<SortedMap<Integer,String>> retrieveSchemas = myScriptum.query("RetrieveSchemas",
    sortedMapOf(Integer.class, String.class));

  /**
   * columnOfInts reads one result column into a plain int array instead of a list of boxed values.
   */
  final SqlQuery<int[]> listExistentObjects = myScriptum.query("ListExistentObjects",
    columnOfInts(4096));

  static final class OneObject {
    int object_id;
    String name;
    String type;
    Timestamp create_date;
    Timestamp modify_date;
    boolean is_ms_shipped;
  }
  final SqlQuery<List<OneObject>> retrieveObjects = myScriptum.query("RetrieveObjects",
    listOf(structOf(OneObject.class)));

  static final class OneColumn {
    int object_id;
    short column_position;
    String name;
    String type_name;
    int max_length;
    int precision;
    byte scale;
    String collation_name;
    boolean is_nullable;
    boolean is_computed;
    /**
     * These are boxed Longs, unlike the primitive fields around them, so these three values can
     * come back as null.
     */
    Long identity_seed_value;
    Long identity_increment_value;
    Long identity_last_value;
    String default_expression;
  }
  final SqlQuery<List<OneColumn>> retrieveColumns = myScriptum.query(
    "RetrieveColumns", listOf(structOf(OneColumn.class)));

  static final class OneIndex {
    int table_id;
    short position;
    String name;
    byte type;
    boolean is_unique;
    boolean is_disabled;
  }
  final SqlQuery<List<OneIndex>> retrieveIndices = myScriptum.query(
    "RetrieveIndices", listOf(structOf(OneIndex.class)));

  /**
   * Has no index name of its own; only table_id and index_position relate a column row to its
   * index.
   */
  static final class OneIndexColumn {
    int table_id;
    short index_position;
    String name;
    boolean is_desc;
  }
  final SqlQuery<List<OneIndexColumn>> retrieveIndexColumns = myScriptum.query(
    "RetrieveIndexColumns", listOf(structOf(OneIndexColumn.class)));

  static final class OneKey {
    int table_id;
    int key_id;
    short index_position;
    String name;
    boolean is_primary;
    boolean is_system_named;
    Timestamp create_date;
    Timestamp modify_date;
  }
  final SqlQuery<List<OneKey>> retrieveKeys = myScriptum.query(
    "RetrieveKeys", listOf(structOf(OneKey.class)));

  static final class OneCheckConstraints {
    int table_id;
    int constraint_id;
    String name;
    boolean is_system_named;
    String column_name;
    String definition;
    Timestamp create_date;
    Timestamp modify_date;
  }
  final SqlQuery<List<OneCheckConstraints>> retrieveCheckConstraints = myScriptum.query(
    "RetrieveCheckConstraints", listOf(structOf(OneCheckConstraints.class)));

  static final class OneForeignKey {
    int table_id;
    int constraint_id;
    String name;
    boolean is_system_named;
    boolean is_disabled;
    int referenced_object_id;
    int key_index_id;
    byte update_referential_action;
    byte delete_referential_action;
    Timestamp create_date;
    Timestamp modify_date;
  }
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys = myScriptum.query(
    "RetrieveForeignKeys", listOf(structOf(OneForeignKey.class)));

  /**
   * Carries no table id; constraint_id is its only link to the foreign key it belongs to.
   */
  static final class OneForeignKeyColumn {
    int constraint_id;
    String domestic_column_name;
    String reference_column_name;
  }
  final SqlQuery<List<OneForeignKeyColumn>> retrieveForeignKeyColumns = myScriptum.query(
    "RetrieveForeignKeyColumns", listOf(structOf(OneForeignKeyColumn.class)));

  static final class OneArguments {
    int object_id;
    String name;
    String type_name;
    int max_length;
    int precision;
    byte scale;
    boolean is_output;
    boolean is_cursor_ref;
    boolean has_default_value;
  }
  final SqlQuery<List<OneArguments>> retrieveArguments = myScriptum.query(
    "RetrieveArguments", listOf(structOf(OneArguments.class)));

  static final class OneSynonym {
    /**
     * Synonym ids are read as long here, while every other row class reads its object and table
     * ids as int.
     */
    long object_id;
    String name;
    Timestamp create_date;
    Timestamp modify_date;
    String origin_db_name;
    String origin_schema_name;
    String origin_object_name;
    long origin_id;
    String base_object_name;
  }
  final SqlQuery<List<OneSynonym>> retrieveSynonyms = myScriptum.query(
    "RetrieveSynonyms", listOf(structOf(OneSynonym.class)));

  static final class OneDescription {
    int object_id;
    short item_position;
    String description;
  }

  final SqlQuery<List<OneDescription>> retrieveDescriptions = myScriptum.query(
    "RetrieveDescriptions", listOf(structOf(OneDescription.class)));

  /**
   * hashMapOf gives an Integer-keyed map with no order kept, unlike the sorted map of
   * retrieveSchemas.
   */
  final SqlQuery<Map<Integer,String>> retrieveSources = myScriptum
    .query("RetrieveSources", hashMapOf(Integer.class, String.class));
}
