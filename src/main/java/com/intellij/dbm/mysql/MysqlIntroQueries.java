package com.intellij.dbm.mysql;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.*;

/**
 * The queries of the MySQL introspector over information_schema (texts in MysqlIntroQueries.sql).
 * Rows are mapped by column label onto the fields of the row classes.
 */
@SuppressWarnings("NewClassNamingConvention")
final class MysqlIntroQueries {
  /**
   * One instance, shared by every introspector.
   */
  static final MysqlIntroQueries QUERIES = new MysqlIntroQueries();

  @NotNull
  private final Scriptum myScriptum = Scriptum.of(MysqlIntroQueries.class);

  static final class Table {
    String table_name;
    /**
     * BASE TABLE or VIEW, as information_schema gives it.
     */
    String table_type;
    String table_comment;
  }
  /** Parameter: the schema. */
  final SqlQuery<List<Table>> queryTablesAndViews = myScriptum.query("QueryTablesAndViews", listOf(structOf(Table.class)));

  static final class Column {
    String table_name;
    String column_name;
    /**
     * The text "YES" or "NO", not a boolean.
     */
    String is_nullable;
    /**
     * The full type with size and attributes, e.g. "int(11) unsigned".
     */
    String column_type;
    String column_default;
    String column_comment;
  }
  /** Parameter: the schema. */
  final SqlQuery<List<Column>> queryColumns = myScriptum.query("QueryColumns", listOf(structOf(Column.class)));

  static final class Index {
    String table_name;
    String index_name;
    /**
     * True when the index allows duplicates, the reverse of a unique flag.
     */
    boolean non_unique;
    /** One name a line, in the order of the index. */
    String column_names;
  }
  /** Parameters: the schema, twice. Primary keys are left out: they are keys. */
  final SqlQuery<List<Index>> queryIndices = myScriptum.query("QueryIndices", listOf(structOf(Index.class)));

  static final class Constraint {
    String table_name;
    String constraint_name;
    /**
     * E.g. PRIMARY KEY, UNIQUE or FOREIGN KEY. The referenced fields concern foreign keys only.
     */
    String constraint_type;
    /** One name a line, in the order of the constraint; so are ref_column_names. */
    String column_names;
    String referenced_table_schema;
    String referenced_table_name;
    String ref_column_names;
    /** A foreign key's ON DELETE rule (CASCADE, SET NULL, RESTRICT, ...). */
    String delete_rule;
  }
  /** Parameters: the schema, three times. */
  final SqlQuery<List<Constraint>> queryConstraints = myScriptum.query("QueryConstraints", listOf(structOf(Constraint.class)));

  static final class Routine {
    /**
     * Routines and their parameters are matched on this name.
     */
    String specific_name;
    String routine_type;
    /**
     * The return type of a function.
     */
    String dtd_identifier;
    String routine_definition;
    String routine_comment;
  }
  /** Parameter: the schema. */
  final SqlQuery<List<Routine>> queryRoutines = myScriptum.query("QueryRoutines", listOf(structOf(Routine.class)));

  /** Null when information_schema has no PARAMETERS table (before MySQL 5.5). */
  final SqlQuery<String> parametersTableExists = myScriptum.query("ParametersTableExists", rowOf(oneOf(String.class)));

  static final class Parameter {
    String specific_name;
    String parameter_name;
    /**
     * IN, OUT or INOUT.
     */
    String parameter_mode;
    String dtd_identifier;
  }
  /** Parameter: the schema. Return values are left out. */
  final SqlQuery<List<Parameter>> queryRoutineParams = myScriptum.query("QueryRoutineParams", listOf(structOf(Parameter.class)));

  static final class View {
    String table_name;
    String view_definition;
  }
  /** Parameter: the schema. */
  final SqlQuery<List<View>> queryViews = myScriptum.query("QueryViews", listOf(structOf(View.class)));

  static final class Trigger {
    String event_object_table;
    String trigger_name;
    /**
     * The trigger's body.
     */
    String action_statement;
  }
  /** Parameter: the schema. */
  final SqlQuery<List<Trigger>> queryTriggers = myScriptum.query("QueryTriggers", listOf(structOf(Trigger.class)));
}
