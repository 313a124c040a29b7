/*
 * Declares, in one place, every dictionary query the Oracle introspection code runs, each bound to
 * a result layout that turns rows into Java values. Most queries are looked up by name from the
 * Scriptum built for this class; only the current-time query carries its SQL inline. The small
 * static classes are row holders whose fields are filled from result columns by the structOf
 * layouts, so each field name follows a column name. Callers reach everything through the shared
 * QUERIES instance, and several query pairs share one holder type so either variant yields rows of
 * the same shape.
 */
package com.intellij.dbm.oracle;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.*;

final class OraIntroQueries {
  /**
   * One shared instance, created when the class is initialized, so every query below is built only
   * once.
   */
  static OraIntroQueries QUERIES = new OraIntroQueries();

  /**
   * Must stay above the queries that use it: instance field initializers run in textual order, so
   * any query declared before this field would call query on a null reference and fail during
   * construction.
   */
  @NotNull private final Scriptum myScriptum = Scriptum.of(OraIntroQueries.class);

  /**
   * The only query with inline SQL; rowOf(oneOf(...)) reads the single value of a single row as a
   * Timestamp.
   */
  final SqlQuery<Timestamp> askForTimeNow =
          new SqlQuery<Timestamp>("select sysdate from dual", rowOf(oneOf(Timestamp.class)));

  /**
   * Reads one row into a new OneSessionInfo, whose fields carry the names of the result columns.
   */
  final SqlQuery<OneSessionInfo> retrieveSessionInfo =
          myScriptum.query("RetrieveSessionInfo", rowOf(structOf(OneSessionInfo.class)));

  static final class OneSessionInfo {
    String current_schema;
    String current_user;
    String database_name;
    Timestamp now;
    String oracle_version;
  }

  /**
   * The existence layout yields a Boolean rather than rows, so the result of this query is a yes
   * or no rather than data.
   */
  final SqlQuery<Boolean> checkBaseDictionariesAccess =
          myScriptum.query("CheckBaseDictionariesAccess", existence());

  /**
   * Yields a plain list of strings, one per row, taken from a single column.
   */
  final SqlQuery<List<String>> retrieveAccessibleSchemas =
          myScriptum.query("RetrieveAccessibleSchemas", listOf(oneOf(String.class)));

  final SqlQuery<OneSchemaInfo> retrieveSchemaInfo =
          myScriptum.query("RetrieveSchemaInfo", rowOf(structOf(OneSchemaInfo.class)));

  /**
   * Same row shape as retrieveSchemaInfo, so the result of either query lands in OneSchemaInfo and
   * can be handled by the same code.
   */
  final SqlQuery<OneSchemaInfo> retrievePublicSchemaInfo =
          myScriptum.query("RetrievePublicSchemaInfo", rowOf(structOf(OneSchemaInfo.class)));

  static final class OneSchemaInfo {
    long user_id;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  /**
   * Reads one column of numbers straight into a primitive long array rather than a list of boxed
   * values; the Fast and Slow variants share this layout and result type, so a caller can switch
   * between them without changing how it reads the result.
   */
  final SqlQuery<long[]> retrieveObjectIdentifiersFast =
          myScriptum.query("RetrieveObjectIdentifiersFast", columnOfLongs(4000));

  final SqlQuery<long[]> retrieveObjectIdentifiersSlow =
          myScriptum.query("RetrieveObjectIdentifiersSlow", columnOfLongs(4000));

  final SqlQuery<List<OneSequence>> retrieveSequences =
          myScriptum.query("RetrieveSequences", listOf(structOf(OneSequence.class)));

  static final class OneSequence {
    String sequence_name;
    /**
     * BigDecimal keeps sequence bounds and the last number exact even when they exceed the range
     * of long.
     */
    BigDecimal min_value;
    BigDecimal max_value;
    long increment_by;
    boolean cycle_flag;
    boolean order_flag;
    /**
     * Integer rather than int, so this field can hold null when a row gives no cache size;
     * primitive fields such as increment_by cannot hold null.
     */
    Integer cache_size;
    BigDecimal last_number;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneObjectType>> retrieveObjectTypes =
          myScriptum.query("RetrieveObjectTypes", listOf(structOf(OneObjectType.class)));

  static final class OneObjectType {
    String type_name;
    String supertype_schema_name;
    String supertype_name;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneCollectionType>> retrieveCollectionTypes =
          myScriptum.query("RetrieveCollectionTypes", listOf(structOf(OneCollectionType.class)));

  static final class OneCollectionType {
    String type_name;
    /**
     * A single char, so the kind column must hold one-character codes.
     */
    char collection_kind;
    int upper_bound;
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
    boolean mandatory;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneObjectTypeAttribute>> retrieveObjectTypeAttributes =
          myScriptum.query("RetrieveObjectTypeAttributes", listOf(structOf(OneObjectTypeAttribute.class)));

  static final class OneObjectTypeAttribute {
    String type_name;
    String attr_name;
    String data_type_schema;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
  }

  /**
   * Two table queries with the same OneTable row shape; whichever one a caller picks, the rows are
   * consumed the same way.
   */
  final SqlQuery<List<OneTable>> retrieveTables09 =
          myScriptum.query("RetrieveTables09", listOf(structOf(OneTable.class)));

  final SqlQuery<List<OneTable>> retrieveTables10 =
          myScriptum.query("RetrieveTables10", listOf(structOf(OneTable.class)));

  static final class OneTable {
    String table_name;
    String comments;
    String organization_kind;
    String row_type_schema_name;
    String row_type_name;
    long object_id;
    boolean surrogate;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneView>> retrieveViews10 =
          myScriptum.query("RetrieveViews10", listOf(structOf(OneView.class)));

  final SqlQuery<List<OneView>> retrieveViews11 =
          myScriptum.query("RetrieveViews11", listOf(structOf(OneView.class)));

  static final class OneView {
    String view_name;
    String comments;
    /**
     * Boolean rather than boolean, so a view's modifiability can be left null, unlike the
     * primitive is_invalid flag.
     */
    Boolean modifiable;
    long object_id;
    boolean is_invalid;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneColumn>> retrieveColumns =
          myScriptum.query("RetrieveColumns", listOf(structOf(OneColumn.class)));

  /**
   * Each column row names its table by the numeric table_id, while the default and comment holders
   * below name their table by table_name instead.
   */
  static final class OneColumn {
    long table_id;
    String column_name;
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    String data_size_units;
    boolean mandatory;
    String default_expression;
  }

  /**
   * Defaults also come through this separate query, keyed by table and column name, besides the
   * default_expression field of OneColumn.
   */
  final SqlQuery<List<OneColumnDefault>> retrieveColumnDefaults =
          myScriptum.query("RetrieveColumnDefaults", listOf(structOf(OneColumnDefault.class)));

  static final class OneColumnDefault {
    String table_name;
    String column_name;
    String default_expression;
  }

  final SqlQuery<List<OneColumnComment>> retrieveColumnComments =
          myScriptum.query("RetrieveColumnComments", listOf(structOf(OneColumnComment.class)));

  static final class OneColumnComment {
    String table_name;
    String column_name;
    String comments;
  }

  final SqlQuery<List<OneIndex>> retrieveIndices =
          myScriptum.query("RetrieveIndices", listOf(structOf(OneIndex.class)));

  static final class OneIndex {
    String table_name;
    String index_schema_name;
    String index_name;
    boolean uniqueness;
    boolean clustering;
    String tablespace_name;
    long object_id;
    boolean surrogate;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneIndexColumn>> retrieveIndicesColumns =
          myScriptum.query("RetrieveIndicesColumns", listOf(structOf(OneIndexColumn.class)));

  /**
   * Shares table_name, index_schema_name and index_name with OneIndex, the fields that can tie
   * each column row to its index.
   */
  static final class OneIndexColumn {
    String table_name;
    String index_schema_name;
    String index_name;
    short column_position;
    String column_name;
    String column_expression;
    boolean descendant;
  }

  final SqlQuery<List<OneKey>> retrieveKeys =
          myScriptum.query("RetrieveKeys", listOf(structOf(OneKey.class)));

  /**
   * OneConstraintColumn rows carry the same table_name and constraint_name pair, which can link
   * columns to a key, a foreign key or a check.
   */
  static final class OneKey {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    boolean is_pk;
    boolean is_deferrable;
    boolean is_initially_deferred;
    String index_schema_name;
    String index_name;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys =
          myScriptum.query("RetrieveForeignKeys", listOf(structOf(OneForeignKey.class)));

  static final class OneForeignKey {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    /**
     * The referenced key is given by schema and key name, not by object id.
     */
    String ref_schema_name;
    String ref_key_name;
    boolean cascade_delete;
    boolean is_deferrable;
    boolean is_initially_deferred;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneCheck>> retrieveChecks =
          myScriptum.query("RetrieveChecks", listOf(structOf(OneCheck.class)));

  static final class OneCheck {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    String predicate;
    boolean is_deferrable;
    boolean is_initially_deferred;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneConstraintColumn>> retrieveConstraintColumns =
          myScriptum.query("RetrieveConstraintColumns", listOf(structOf(OneConstraintColumn.class)));

  static final class OneConstraintColumn {
    String table_name;
    String constraint_name;
    short column_position;
    String column_name;
  }

  final SqlQuery<List<OneTrigger>> retrieveTriggers =
          myScriptum.query("RetrieveTriggers", listOf(structOf(OneTrigger.class)));

  static final class OneTrigger {
    String table_name;
    String trigger_name;
    String turn;
    String event;
    String referencing_names;
    String condition;
    String action_type;
    String trigger_description;
    String trigger_body;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OnePackage>> retrievePackages =
          myScriptum.query("RetrievePackages", listOf(structOf(OnePackage.class)));

  static final class OnePackage {
    String package_name;
    boolean is_body;
    boolean is_invalid;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneInnerRoutine>> retrieveInnerRoutines10 =
          myScriptum.query("RetrieveInnerRoutines10", listOf(structOf(OneInnerRoutine.class)));

  final SqlQuery<List<OneInnerRoutine>> retrieveInnerRoutines11 =
          myScriptum.query("RetrieveInnerRoutines11", listOf(structOf(OneInnerRoutine.class)));

  /**
   * Both the 10 and 11 query variants fill this same holder, as the two argument query variants
   * below do with OneInnerRoutineArgument.
   */
  static final class OneInnerRoutine {
    char module_kind;
    String module_name;
    String routine_name;
    boolean is_deterministic;
  }

  final SqlQuery<List<OneInnerRoutineArgument>> retrieveInnerRoutineArguments10 =
          myScriptum.query("RetrieveInnerRoutineArguments10", listOf(structOf(OneInnerRoutineArgument.class)));

  final SqlQuery<List<OneInnerRoutineArgument>> retrieveInnerRoutineArguments11 =
          myScriptum.query("RetrieveInnerRoutineArguments11", listOf(structOf(OneInnerRoutineArgument.class)));

  static final class OneInnerRoutineArgument {
    String package_name;
    String routine_name;
    String arg_name;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }

  final SqlQuery<List<OneSingleRoutine>> retrieveSingleRoutines =
          myScriptum.query("RetrieveSingleRoutines", listOf(structOf(OneSingleRoutine.class)));

  static final class OneSingleRoutine {
    String name;
    char kind;
    boolean is_invalid;
    long object_id;
    boolean is_deterministic;
    Date created_timestamp;
    Date modified_timestamp;
  }

  final SqlQuery<List<OneSingleRoutineArgument>> retrieveSingleRoutineArguments10 =
          myScriptum.query("RetrieveSingleRoutineArguments10", listOf(structOf(OneSingleRoutineArgument.class)));

  final SqlQuery<List<OneSingleRoutineArgument>> retrieveSingleRoutineArguments11 =
          myScriptum.query("RetrieveSingleRoutineArguments11", listOf(structOf(OneSingleRoutineArgument.class)));

  static final class OneSingleRoutineArgument {
    String routine_name;
    String arg_name;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }

  final SqlQuery<List<OneSynonym>> retrieveSynonyms =
          myScriptum.query("RetrieveSynonyms", listOf(structOf(OneSynonym.class)));

  static final class OneSynonym {
    String synonym_name;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
    String origin_db_link;
    String origin_schema_name;
    String origin_object_name;
  }

  /**
   * Each row becomes an array of longs and the rows are gathered into an outer array, giving
   * long[][]; the Fast and Slow variants share this shape.
   */
  final SqlQuery<long[][]> retrieveDependenciesFast =
          myScriptum.query("RetrieveDependenciesFast", arrayOf(arrayOfLongs()));

  final SqlQuery<long[][]> retrieveDependenciesSlow =
          myScriptum.query("RetrieveDependenciesSlow", arrayOf(arrayOfLongs()));

  final SqlQuery<List<OneViewSource>> retrieveViewSources =
          myScriptum.query("RetrieveViewSources", listOf(structOf(OneViewSource.class)));

  static final class OneViewSource {
    String view_name;
    String text;
  }

  /**
   * Source arrives as rows of text tagged by object type and name, one OneSrcLine per row; this
   * class does not join them.
   */
  final SqlQuery<List<OneSrcLine>> retrieveSources =
          myScriptum.query("RetrieveSources", listOf(structOf(OneSrcLine.class)));

  static final class OneSrcLine {
    String type;
    String name;
    String text;
  }

  final SqlQuery<List<OneError>> retrieveErrors =
          myScriptum.query("RetrieveErrors", listOf(structOf(OneError.class)));

  /**
   * Each error row names its object, says whether it belongs to the body, and gives line, position
   * and message; type_code is a single character.
   */
  static final class OneError {
    String name;
    char type_code;
    boolean is_body;
    int line;
    int position;
    String message;
  }
}
