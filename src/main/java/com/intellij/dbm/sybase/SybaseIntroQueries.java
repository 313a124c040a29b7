/*
 * Declares the named SQL queries used to introspect a Sybase database, each loaded through a
 * Scriptum bound to this class. It also declares the row classes that struct results are mapped
 * into. One shared instance, QUERIES, exposes the queries. Each query pairs a script name with a
 * result layout: a single value, a list of single values, a sorted map, a list of int arrays or a
 * list of row objects.
 */
package com.intellij.dbm.sybase;

import java.sql.Timestamp;
import java.util.List;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.*;

final class SybaseIntroQueries {
  /**
   * This is the shared instance, so every caller uses the same query objects.
   */
  static final SybaseIntroQueries QUERIES = new SybaseIntroQueries();

  //region sql statements
  @NotNull
  private final Scriptum myScriptum = Scriptum.of(SybaseIntroQueries.class);

  /**
   * Returns a single Timestamp value rather than a list.
   */
  final SqlQuery<Timestamp> now = myScriptum.query("Now", singleOf(Timestamp.class));

  final SqlQuery<List<String>> listDatabaseNames = myScriptum.query("ListDatabaseNames", listOf(oneOf(String.class)));
  final SqlQuery<List<String>> listSchemaNames = myScriptum.query("ListSchemaNames", listOf(oneOf(String.class)));
  /**
   * Rows come back as a map from Integer to String that is ordered by key.
   */
  final SqlQuery<SortedMap<Integer, String>> retrieveSchemas = myScriptum.query("RetrieveSchemas", sortedMapOf(Integer.class, String.class));
  /**
   * Each result row becomes one OneMajorName object; the later struct queries work the same way
   * with their own row classes.
   */
  final SqlQuery<List<OneMajorName>> retrieveMajorNames = myScriptum.query("RetrieveMajorNames", listOf(structOf(OneMajorName.class)));
  final SqlQuery<List<OneColumnOrArgument>> retrieveColumnsAndArguments = myScriptum.query("RetrieveColumnsAndArguments", listOf(structOf(OneColumnOrArgument.class)));
  final SqlQuery<List<OneDefault>> retrieveDefaults = myScriptum.query("RetrieveDefaults", listOf(structOf(OneDefault.class)));
  final SqlQuery<List<OneIndex>> retrieveIndices = myScriptum.query("RetrieveIndices", listOf(structOf(OneIndex.class)));
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys = myScriptum.query("RetrieveForeignKeys", listOf(structOf(OneForeignKey.class)));
  /**
   * Each row arrives as a plain int array instead of a row object.
   */
  final SqlQuery<List<int[]>> retrieveForeignKeysWideColumnLists = myScriptum.query("RetrieveForeignKeysWideColumnLists", listOf(arrayOfInts()));
  final SqlQuery<List<OneCheck>> retrieveChecks = myScriptum.query("RetrieveChecks", listOf(structOf(OneCheck.class)));
  final SqlQuery<List<OneTrigger>> retrieveTriggers = myScriptum.query("RetrieveTriggers", listOf(structOf(OneTrigger.class)));
  //endregion

  //region row structs
  static final class OneMajorName {
    int id;
    char type;
    String name;
    int state_nr;
  }

  /**
   * A single row class serves both table columns and routine arguments, with procedure_position
   * and colid kept side by side.
   */
  static final class OneColumnOrArgument {
    int id;
    short procedure_position;
    short colid;
    String name;
    String type_name;
    int length;
    boolean variable;
    short prec;
    short scale;
    short bits1;
    short bits2;
  }

  static final class OneDefault {
    int id;
    short position;
    String text;
  }

  static final class OneIndex {
    int id;
    short position;
    String name;
    short bits1;
    short bits2;
    /**
     * Typed as Object, so these hold whatever value the driver returns for the key columns.
     */
    Object keys1;
    Object keys2;
  }

  static final class OneForeignKey {
    int source_constraint_id;
    int source_table_id;
    int target_table_id;
    short target_index_position;
    /**
     * Each row carries up to four column positions inline, next to a separate count of the columns
     * involved.
     */
    short involved_columns_count;
    String source_constraint_name;
    short column_position_1;
    short column_position_2;
    short column_position_3;
    short column_position_4;
  }

  static final class OneCheck {
    int table_id;
    int constraint_id;
    String constraint_name;
    String definition;
    short column_position;
  }

  static final class OneTrigger {
    int table_id;
    int trig_id;
    String trig_name;
    char event_code;
    char turn_code;
  }
  //endregion
}
