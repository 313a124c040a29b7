/*
 * Reads the catalog of a MySQL server into a model of schemas, tables, views, columns, indices,
 * keys, routines, parameters and triggers. introspect runs one transaction in which a
 * SchemaRetriever loads each schema in scope, then a second transaction calls derefAll on every
 * schema. Each load step is wrapped in startModifications and finishModifications on the model,
 * and the steps run in a fixed order because later ones find the tables, views and routines that
 * earlier ones created or cleared. Schemas, tables, views and routines that the latest queries no
 * longer return are dropped, so the model follows the server.
 */
package com.intellij.dbm.mysql;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DataTypeFactory;
import com.intellij.dbm.common.BaseIntrospector;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DBIntrospectionError;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.SmartHashSet;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransactionNoResult;
import org.jetbrains.dekaf.core.Layouts;

import static com.intellij.dbm.mysql.MysqlIntroQueries.QUERIES;

public class MysqlIntrospector extends BaseIntrospector<DbmSchema, MysqlModel> {
  public MysqlIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }

  @NotNull
  protected MysqlModel newMysqlModel() {
    return new MysqlModel();
  }

  /**
   * Always false for MySQL schemas; the overriding method further down casts its argument and
   * delegates here.
   */
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull MysqlSchema schema) {
    return false;
  }

  /**
   * Runs the worker inside a facade transaction, passing the shared myModel. The finally block
   * makes sure finishModifications is called even when the worker throws, so every start is paired
   * with a finish.
   */
  private void workWithModel(@NotNull final PairConsumer<DBTransaction, MysqlModel> worker) {
    myFacade.inTransaction(new InTransactionNoResult() {
      @Override
      public void run(@NotNull DBTransaction tran) {
        myModel.startModifications();
        try {
          worker.consume(tran, myModel);
        }
        finally {
          myModel.finishModifications();
        }
      }
    });
  }

  @Override
  public void introspect() {
    workWithModel(new PairConsumer<DBTransaction, MysqlModel>() {
      @Override
      public void consume(@NotNull DBTransaction transaction, MysqlModel model) {
        // myModel is the same object that workWithModel passes in as model.
        introspectSchemas(transaction, myModel);
      }
    });
    postIntrospectionProcess();
  }

  @Override
  protected void postIntrospectionProcess() {
    workWithModel(new PairConsumer<DBTransaction, MysqlModel>() {
      @Override
      public void consume(DBTransaction transaction, @NotNull MysqlModel model) {
        for (DbmSchema schema : model.getAllSchemas()) {
          schema.derefAll();
        }
      }
    });
  }

  /**
   * A scope key selects schemas by name; "@" selects the session's current schema, matched
   * ignoring case; "*" selects every schema. For example, with current schema shop and scope
   * {"@"}, only shop is loaded. It becomes the current root only when the name matches exactly,
   * case included.
   */
  private void introspectSchemas(@NotNull DBTransaction tran, @NotNull MysqlModel model) {
    MultiMap<String,String> scope = myOptions.getScope();

    Family<MysqlSchema> schemas = model.schemas();
    Set<String> newNames = newSet();

    // select schema() yields null when no default database is chosen, so the "@" test then matches
    // nothing.
    String currentSchemaName = tran.query("select schema()", Layouts.rowOf(Layouts.oneOf(String.class))).run();
    for (String s : tran.query("select schema_name from information_schema.schemata",
                               Layouts.listOf(Layouts.oneOf(String.class))).run()) {
      if (scope.containsKey(s) || (s.equalsIgnoreCase(currentSchemaName) && scope.containsKey("@")) || scope.containsKey("*")) {
        newNames.add(s);
        MysqlSchema sch = schemas.getOrCreate(s);
        if (s.equals(currentSchemaName)) {
          myModel.setCurrentRoot(sch);
        }
        new SchemaRetriever(sch).retrieve(tran);
      }
    }
    // newNames holds only schemas in scope, so schemas outside the scope are dropped from the
    // model along with those deleted on the server.
    drop(newNames, model.schemas());
    model.schemas().reorder();
  }

  private static <T> Set<T> newSet() {
    return new SmartHashSet<T>();
  }

  /**
   * Drops each member of the family whose name is not in newNames; names are compared exactly as
   * stored.
   */
  private static void drop(@NotNull Set<String> newNames, @NotNull Family<? extends DbmObject> f) {
    for (DbmObject o : f) {
      if (!newNames.contains(o.getName())) o.drop();
    }
  }

  @NotNull
  private static DasRoutine.Kind getType(@Nullable String type) {
    // Matching ignores case; null or any other text gives NONE.
    if ("FUNCTION".equalsIgnoreCase(type)) return DasRoutine.Kind.FUNCTION;
    if ("PROCEDURE".equalsIgnoreCase(type)) return DasRoutine.Kind.PROCEDURE;
    return DasRoutine.Kind.NONE;
  }

  @NotNull
  @SuppressWarnings("FeatureEnvy")
  private static DasArgument.Direction getDirection(@Nullable String mode) {
    // null, "IN" or any unrecognised mode all give IN.
    if ("INOUT".equalsIgnoreCase(mode)) return DasArgument.Direction.INOUT;
    if ("OUT".equalsIgnoreCase(mode)) return DasArgument.Direction.OUT;
    return DasArgument.Direction.IN;
  }

  @NotNull
  public static DasArgument.Direction getDirection(int id) {
    // Maps JDBC procedure column codes; return, result and unknown codes all fall through to IN.
    switch (id) {
      case DatabaseMetaData.procedureColumnInOut : return DasArgument.Direction.INOUT;
      case DatabaseMetaData.procedureColumnOut : return DasArgument.Direction.OUT;
      default : return DasArgument.Direction.IN;
    }
  }

  @Override
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull DbmSchema schema) {
    return isPossibleToIntrospectSchemaIncrementally((MysqlSchema) schema);
  }

  @Override
  @NotNull
  protected MysqlModel createNewModel() {
    return newMysqlModel();
  }

  /**
   * Loads one schema from a shared transaction; every step reads and updates mySchema.
   */
  private final class SchemaRetriever  {
    final MysqlSchema mySchema;

    SchemaRetriever(@NotNull MysqlSchema schema) {
      mySchema = schema;
    }

    /**
     * Each step gets its own modification bracket on the schema's model, closed in finally even if
     * the step throws.
     */
    private void work(@NotNull Runnable runnable) {
      mySchema.model.startModifications();
      try {
        runnable.run();
      }
      finally {
        mySchema.model.finishModifications();
      }
    }

    private void progress(@NotNull String what) {
      // The mode is fixed, so the status always reads like "Introspecting schema shop
      // (completely)", with what as the detail.
      String mode = "completely";
      updateStatus(String.format("Introspecting schema %s (%s)", mySchema.getName(), mode), what);
    }

    void retrieve(@NotNull final DBTransaction tran) {
      // Tables come first because they clear each table's and view's children, which columns,
      // indices, constraints and triggers then refill. Routines must run before parameters for the
      // same reason, and indices before constraints so a unique constraint can reuse an index of
      // the same name.
      work(new Runnable() {
        @Override
        public void run() {
          retrieveTables(tran);
        }
      });
      work(new Runnable() {
        @Override
        public void run() {
          retrieveColumns(tran);
        }
      });

      // information_schema gets only tables and columns; all later steps are skipped for it.
      if (mySchema.getName().equalsIgnoreCase("information_schema")) return;

      work(new Runnable() {
        @Override
        public void run() {
          retrieveIndices(tran);
        }
      });
      work(new Runnable() {
        @Override
        public void run() {
          retrieveRoutines(tran);
        }
      });
      work(new Runnable() {
        @Override
        public void run() {
          retrieveRoutineParameters(tran);
        }
      });
      work(new Runnable() {
        @Override
        public void run() {
          retrieveTableConstraints(tran);
        }
      });
      work(new Runnable() {
        @Override
        public void run() {
          retrieveTriggers(tran);
        }
      });
      // View sources are fetched only when sources are requested.
      if (myOptions.withSources) {
        work(new Runnable() {
          @Override
          public void run() {
            retrieveViewSources(tran);
          }
        });
      }
    }

    private void retrieveTables(@NotNull DBTransaction tran) {
      progress("tables and views");
      Set<String> newTables = newSet();
      Set<String> newViews = newSet();
      for (MysqlIntroQueries.Table t : tran.query(QUERIES.queryTablesAndViews).withParams(mySchema.getName()).run()) {
        String type = t.table_type;
        // A type containing VIEW goes to the views family: "BASE TABLE" becomes a table, "SYSTEM
        // VIEW" a view marked as system.
        boolean isView = StringUtil.contains(type, "VIEW");
        (isView ? newViews : newTables).add(t.table_name);
        DbmLikeTable o = (DbmLikeTable)(isView ? mySchema.views() : mySchema.tables()).getOrCreate(t.table_name);
        // Clearing children here makes columns, keys and triggers from a previous load disappear
        // unless the later steps return them again.
        o.dropChildrenSilently();
        o.setIsSystem(StringUtil.containsIgnoreCase(type, "SYSTEM"));
        o.setComment(t.table_comment);
      }
      drop(newTables, mySchema.tables());
      drop(newViews, mySchema.views());
    }

    private void retrieveIndices(DBTransaction t) {
      progress("indices");
      String schemaName = mySchema.getName();
      for (MysqlIntroQueries.Index i : t.query(QUERIES.queryIndices).withParams(schemaName, schemaName).run()) {
        DbmTable table = (DbmTable)mySchema.tables().get(i.table_name);
        // Rows for names that are not tables in the model, such as views, are skipped.
        if (table == null) continue;

        DbmIndex index = (DbmIndex)table.indices().getOrCreate(i.index_name);
        index.setUnique(!i.non_unique);
        // column_names is a newline-separated list; null is treated as empty. Every column is
        // added as ascending.
        for (String s : StringUtil.splitByLines(StringUtil.notNullize(i.column_names))) {
          index.addColumn(s, DasIndex.Sorting.ASCENDING);
        }
      }
    }

    private void retrieveTableConstraints(@NotNull DBTransaction t) {
      progress("table constraints");
      String schemaName = mySchema.getName();
      for (MysqlIntroQueries.Constraint c : t.query(QUERIES.queryConstraints).withParams(schemaName, schemaName, schemaName).run()) {
        DbmTable table = (DbmTable)mySchema.tables().get(c.table_name);
        if (table == null) continue;

        String[] columnNames = StringUtil.splitByLines(StringUtil.notNullize(c.column_names));
        String name = c.constraint_name;

        if ("PRIMARY KEY".equals(c.constraint_type)) {
          DbmKey pk = (DbmKey)table.keys().getOrCreate(name);
          pk.setPrimary(true);
          // Every primary key is called PRIMARY: the name is the server's, not one given to it.
          pk.setNameSurrogate(true);
          // Columns come in the order of the newline-separated list.
          pk.setColumnNames(columnNames);
          continue;
        }

        if ("FOREIGN KEY".equals(c.constraint_type)) {
          String[] refColumnNames = StringUtil.splitByLines(StringUtil.notNullize(c.ref_column_names));
          DbmForeignKey fk = (DbmForeignKey)table.foreignKeys().getOrCreate(name);
          fk.setColumnNames(columnNames);
          // The delete rule is chosen by comparing each rule's SQL text with delete_rule, ignoring
          // case; if none matches, no rule is set.
          for (CascadeRule rule : CascadeRule.values()) {
            if (rule.sql.equalsIgnoreCase(c.delete_rule)) fk.setCascadeDeleteRule(rule);
          }
          String s = c.referenced_table_schema;
          String tn = c.referenced_table_name;
          // The target is recorded as a schema and table pair with its columns only when both
          // names are present.
          if (s != null && tn != null) {
            fk.refKey.set(new String[]{s, tn}, refColumnNames);
          }
          continue;
        }

        if ("UNIQUE".equals(c.constraint_type)) {
          DbmKey key = (DbmKey)table.keys().getOrCreate(name);
          // The key's column state is cleared before the columns are set again.
          key.myColumns.clearState();
          key.setColumnNames(columnNames);

          // An index of the same name from the indices step is reused; only when it is missing is
          // a unique ascending index built from the constraint's columns.
          DbmIndex index = (DbmIndex)table.indices().get(name);

          if (index == null) {
            index = (DbmIndex)table.indices().create(name);
            index.setUnique(true);
            for (String s : columnNames) {
              index.addColumn(s, DasIndex.Sorting.ASCENDING);
            }
          }

          key.setUnderlyingIndex(index);
        }
      }
    }

    private void retrieveRoutines(@NotNull DBTransaction t) {
      progress("routines");
      Set<String> newNames = newSet();
      for (MysqlIntroQueries.Routine r : t.query(QUERIES.queryRoutines).withParams(mySchema.getName()).run()) {
        newNames.add(r.specific_name);
        final DbmSingleRoutine routine = (DbmSingleRoutine)mySchema.routines().getOrCreate(r.specific_name);
        routine.dropChildrenSilently();
        if (myOptions.withSources) {
          routine.setSourceText(r.routine_definition);
        }
        DasRoutine.Kind type = getType(r.routine_type);
        routine.setRoutineKind(type);
        if (type == DasRoutine.Kind.FUNCTION) {
          DbmArgument returnArgument = routine.getOrCreateReturnArgument();
          returnArgument.setDataType(DataTypeFactory.of(r.dtd_identifier));
        }
        routine.setComment(r.routine_comment);
      }
      drop(newNames, mySchema.routines());
    }

    private void retrieveRoutineParameters(@NotNull DBTransaction t) {
      progress("routine parameters");

      // Without the parameters table, fall back to JDBC metadata
      boolean withoutParameters = t.query(QUERIES.parametersTableExists).run() == null;

      if (withoutParameters) {
        retrieveRoutineParametersFromMetaData(t);
      } else {
        retrieveRoutineParametersFromInformationSchema(t);
      }
    }

    private void retrieveRoutineParametersFromInformationSchema(@NotNull DBTransaction t) {
      for (MysqlIntroQueries.Parameter p : t.query(QUERIES.queryRoutineParams).withParams(mySchema.getName()).run()) {
        final DbmSingleRoutine routine = (DbmSingleRoutine)mySchema.routines().getOrCreate(p.specific_name);
        DbmArgument arg = routine.arguments().getOrCreate(p.parameter_name);
        arg.setDataType(DataTypeFactory.of(p.dtd_identifier));
        arg.setDirection(getDirection(p.parameter_mode));
      }
    }

    private void retrieveRoutineParametersFromMetaData(@NotNull DBTransaction t) {
      // The fallback needs a session with a JDBC connection; without one, no parameters are loaded
      // and nothing is reported.
      if (!(t instanceof DBSession)) return;
      Connection connection = ((DBSession)t).getSpecificService(Connection.class, "jdbc-connection");
      if (connection == null) return;

      try {
        DatabaseMetaData metaData = connection.getMetaData();
        // The schema name is passed as the catalog argument, with no other filters, so all
        // procedure columns in it are read.
        ResultSet c = metaData.getProcedureColumns(mySchema.getName(), null, null, null);

        while (c.next()) {
          String name = c.getString("COLUMN_NAME");
          // Rows with a blank column name are skipped, so no argument with an empty name is
          // created.
          if (StringUtil.isEmptyOrSpaces(name)) continue;
          // getOrCreate adds a routine for any procedure name that the routines step did not
          // return.
          final DbmSingleRoutine routine = (DbmSingleRoutine)mySchema.routines().getOrCreate(c.getString("PROCEDURE_NAME"));
          DbmArgument arg = routine.arguments().getOrCreate(name);
          arg.setDataType(DataTypeFactory.of(c.getString("TYPE_NAME")));
          arg.setDirection(getDirection(c.getShort("COLUMN_TYPE")));
        }
      }
      catch (SQLException e) {
        // The SQLException is rethrown as an introspection error, which leaves this step's work
        // block and the surrounding transaction.
        throw new DBIntrospectionError(e) {
        };
      }
    }

    private void retrieveColumns(@NotNull DBTransaction tran) {
      progress("table columns");
      for (MysqlIntroQueries.Column c : tran.query(QUERIES.queryColumns).withParams(mySchema.getName()).run()) {
        String tableName = c.table_name;
        // Tables are searched first, then views; columns of names found in neither are skipped.
        DbmLikeTable table = (DbmLikeTable)mySchema.tables().get(tableName);
        if (table == null) table = (DbmLikeTable)mySchema.views().get(tableName);
        if (table == null) continue;

        DbmColumn column = (DbmColumn)table.columns().getOrCreate(c.column_name);
        // A column is mandatory unless is_nullable is exactly "YES".
        column.setMandatory(!"YES".equals(c.is_nullable));
        DataType type = DataTypeFactory.of(c.column_type);
        column.setDataType(type);
        column.setComment(c.column_comment);
        String def = c.column_default;
        if (def != null) {
          boolean bit = "bit".equalsIgnoreCase(type.typeName);
          // The prefix test is done in lower case under the ROOT locale, so CURRENT_TIMESTAMP(3)
          // counts as the current time.
          boolean now = def.toLowerCase(Locale.ROOT).startsWith("current_timestamp");
          // The default is wrapped in single quotes unless the type is bit or it is the current
          // time. For example, a default of abc becomes 'abc', while a bit default stays as given.
          column.setDefaultExpression(bit || now ? def : "'" + def + "'");
        }
      }
    }

    private void retrieveViewSources(@NotNull DBTransaction tran) {
      progress("view sources");
      for (MysqlIntroQueries.View t : tran.query(QUERIES.queryViews).withParams(mySchema.getName()).run()) {
        // getOrCreate adds a view if this query returns a name that the tables step did not.
        DbmView o = (DbmView)mySchema.views().getOrCreate(t.table_name);
        o.setSourceText(t.view_definition);
      }
    }

    private void retrieveTriggers(@NotNull DBTransaction tran) {
      progress("triggers");
      for (MysqlIntroQueries.Trigger t : tran.query(QUERIES.queryTriggers).withParams(mySchema.getName()).run()) {
        // A table missing from the model is created here rather than skipped, unlike in the index
        // and constraint steps.
        DbmTable table = (DbmTable)mySchema.tables().getOrCreate(t.event_object_table);
        DbmTrigger trigger = (DbmTrigger)table.triggers().getOrCreate(t.trigger_name);
        // Trigger bodies are stored only when sources are requested; otherwise only the trigger
        // names are kept.
        if (myOptions.withSources) {
          trigger.setSourceText(t.action_statement);
        }
      }
    }
  }
}
