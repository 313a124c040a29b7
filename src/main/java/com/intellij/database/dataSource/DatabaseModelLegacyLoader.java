/*
 * Reads database structure through JDBC DatabaseMetaData into a legacy model state: schemas,
 * tables with columns, keys and indices, and routines with their arguments.
 * loadDataSourceStateInner lists the schemas, then the tables and routines of each schema, then
 * runs loadElementDetails twice: first for columns and arguments, then for table keys and indices.
 * Each step writes fresh details into one shared identity map from object to State. After each
 * step mergeState joins the fresh objects with old ones that are not being reloaded, and updateUI
 * applies the states and the model on the UI thread. ResultSetWrapper reads columns by name with a
 * position fallback, for local and remote result sets.
 */
package com.intellij.database.dataSource;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dialects.AbstractTransactSqlDialect;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.QNameUtil;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.OpenTHashSet;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.ui.UIUtil;

import gnu.trove.THashMap;
import gnu.trove.TObjectIntHashMap;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.BaseSession;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.jdbc.OracleExceptionRecognizer;
import org.jetbrains.dekaf.sql.SqlQuery;

/**
 * Holds only static members; every piece of working state, such as the object-to-State map, is
 * passed in as a parameter, so separate loads share nothing but the constant queries below.
 */
@SuppressWarnings({"SynchronizationOnLocalVariableOrMethodParameter", "UtilityClassWithoutPrivateConstructor"})
class DatabaseModelLegacyLoader {
  // Size threshold used in three places: when tables plus routines exceed it, the UI is refreshed
  // after every merge step instead of once at the end; with at most this many elements, table
  // columns are first fetched in one query and routine arguments are fetched routine by routine.
  private static final int PER_ELEMENT_LOADING_COUNT = 2;
  // Orders by catalog, then schema, then package (only when both objects are routines), then name.
  // It sorts the TreeSets built during a load and drives the binary search in findExisting, so any
  // list passed to findExisting must already be sorted with it. Example: tables S.A and S.B in the
  // same catalog compare by name, so A sorts first.
  static final Comparator<DasObject> ELEMENT_COMPARATOR = new Comparator<DasObject>() {
    @Override
    public int compare(@NotNull DasObject o1, @NotNull DasObject o2) {
      int result;
      if (0 != (result = Comparing.compare(DasUtil.getCatalog(o1), DasUtil.getCatalog(o2)))) return result;
      if (0 != (result = Comparing.compare(DasUtil.getSchema(o1), DasUtil.getSchema(o2)))) return result;
      // A routine and a table with the same catalog, schema and name compare as equal, because the
      // package is only consulted when both sides are routines.
      if (o1 instanceof DasRoutine && o2 instanceof DasRoutine &&
          0 != (result = Comparing.compare(((DasRoutine)o1).getPackage(), ((DasRoutine)o2).getPackage()))) return result;
      return Comparing.compare(o1.getName(), o2.getName());
    }
  };
  // Returns one row of two strings: the session's current schema first, then the user name.
  private static final SqlQuery<String[]> ORACLE_CURRENT_USER_AND_SCHEMA =
    new SqlQuery<>("select sys_context('userenv','current_schema'), user from dual", Layouts.rowOf(Layouts.arrayOf(2, String.class)));

  // Lists schemas that own at least one object visible to the session, plus the session user and
  // the current schema even when they own nothing.
  private static final SqlQuery<List<String>> ORACLE_ACCESSIBLE_SCHEMAS = new SqlQuery<>(
    "select username                                                       \n" +
    "from sys.all_users U                                                  \n" +
    "where exists (select 1 from sys.all_objects where owner = U.username) \n" +
    "   or username = user                                                 \n" +
    "   or username = sys_context('userenv','current_schema')              \n", Layouts.listOf(Layouts.oneOf(String.class)));

  // Lists every user, including those with no objects; chosen by listOracleSchemas only when empty
  // schemas are wanted.
  private static final SqlQuery<List<String>> ORACLE_ACCESSIBLE_USERS = new SqlQuery<List<String>>(
    "select username    \n" +
    "from sys.all_users \n", Layouts.listOf(Layouts.oneOf(String.class)));

  // Pseudo-schema that listOracleSchemas adds to every result, under the same "*" catalog it gives
  // to all schemas it lists.
  private static final DatabaseSchema ORACLE_PUBLIC_SCHEMA = new DatabaseSchema("*", "PUBLIC");

  // A model that is not a LegacySerializer.State is replaced by EMPTY_STATE, so none of its
  // objects are reused or kept by the merge.
  static void loadInner(@NotNull LoaderContext context, @NotNull DasModel state, @NotNull Connection connection, @NotNull DatabaseMetaData metaData,
                        @NotNull ProgressIndicator indicator) throws SQLException {
    loadDataSourceStateInner(context, state instanceof LegacySerializer.State ? (LegacySerializer.State)state : LegacySerializer.EMPTY_STATE,
                             connection, metaData, indicator);
  }

  private static void loadDataSourceStateInner(@NotNull LoaderContext context, @NotNull LegacySerializer.State state,
                                               @NotNull Connection connection, @NotNull DatabaseMetaData metaData,
                                               @NotNull ProgressIndicator indicator) throws SQLException {
    // Assumes the data source is an AbstractDataSource; a null pattern means no schema
    // restriction, so every catalog and schema passes the filter.
    String schemaPattern = ((AbstractDataSource)context.getDataSource()).getSchemaPattern();
    PairProcessor<String, String> schemaFilter = schemaPattern == null ? PairProcessor.TRUE : getSchemaFilter(schemaPattern);

    // The schemas whose objects are listed afresh; an empty set means no listing queries at all,
    // only a reload of marked old objects.
    TreeSet<DatabaseSchema> schemasToLoad = listSchemasToLoad(connection, metaData, schemaFilter, context);
    TreeSet<DatabaseTableData> newTables = ContainerUtilRt.newTreeSet(ELEMENT_COMPARATOR);
    TreeSet<DatabaseProcedure> newProcedures = ContainerUtilRt.newTreeSet(ELEMENT_COMPARATOR);
    // Identity-keyed map from each table or routine object to its freshly loaded
    // DatabaseTableData.State or DatabaseProcedure.State. It is filled by loadElementDetails, read
    // by computeExportedKeysManually, and applied to the objects in updateUI; two objects that
    // compare equal still get separate entries.
    THashMap<DatabaseObject, Object> stateMap = ContainerUtil.newIdentityTroveMap();
    // Reads as !A || (B && !C): merge and publish at once when a schema to load is missing from
    // the old state, or when the whole source is being reloaded and the old state still holds
    // schemas no longer listed. This makes the new schema list visible before the slow table and
    // routine loading starts.
    if (!state.schemas.containsAll(schemasToLoad) || context.load(null, null) && !schemasToLoad.containsAll(state.schemas)) {
      state = mergeState(context, state, schemaFilter, newTables, newProcedures, schemasToLoad, stateMap);
      updateUI(context, state, stateMap);
    }

    List<DatabaseTableData> tables = ContainerUtil.newArrayList();
    List<DatabaseProcedure> procedures = ContainerUtil.newArrayList();
    // Without any listed schema, only old objects that the context marks for loading and that pass
    // the schema filter are reloaded.
    if (schemasToLoad.isEmpty()) {
      for (DatabaseTableData o : state.tables) {
        if (context.load(o) && schemaFilter.process(o.getCatalog(), o.getSchema())) tables.add(o);
      }
      for (DatabaseProcedure o : state.procedures) {
        if (context.load(o) && schemaFilter.process(o.getCatalog(), o.getSchema())) procedures.add(o);
      }
    }
    else {
      // Built once per load; an invalid filter pattern has already been reported and replaced by
      // an accept-all condition.
      Condition<DasObject> objectFilter = buildObjectFilter(context);

      for (DatabaseSchema schema : schemasToLoad) {
        // When tables are not wanted the loop still runs but does nothing for any schema.
        if (!context.loadTables()) continue;

        // Table types are queried again for every schema, and each iteration starts from a fresh
        // array, so the removal below affects only the current schema.
        String[] types = getAllTableTypes(metaData, context.getErrorHandler());

        // For the isSybase family, system tables are listed only in the schema named dbo; the
        // false argument makes the name check case-insensitive.
        if (!Comparing.equal(schema.getName(), "dbo", false) && context.getFamilyId().isSybase()) {
          types = ArrayUtil.remove(types, "SYSTEM TABLE");
        }
        // The connection is moved to the schema's catalog before each metadata query; a failed
        // switch is not reported and loading goes on.
        JdbcUtil.setCatalogSafe(connection, schema.getCatalog());
        // Existing table objects from the old state are reused through findExisting, which needs
        // state.tables sorted by ELEMENT_COMPARATOR.
        tables.addAll(loadTableList(context, schema, objectFilter, types, state.tables, metaData, indicator));
      }

      for (DatabaseSchema schema : schemasToLoad) {
        if (!context.loadProcedures()) continue;
        JdbcUtil.setCatalogSafe(connection, schema.getCatalog());
        procedures.addAll(loadProcedures(context, schema, objectFilter, state.procedures, metaData, indicator));
      }
    }

    // Example: one table and one routine give 2, which does not exceed the threshold, so the UI is
    // updated only once after both passes.
    boolean incUiRefresh = tables.size() + procedures.size() > PER_ELEMENT_LOADING_COUNT;
    // Pass false loads table columns and routine arguments; pass true loads keys, indices and
    // version columns of tables, while the routine step of that pass gets no processor and so does
    // no loading work. In each pass tables are merged and published before routines.
    for (boolean flag : new boolean[]{false, true}) {
      // Groups the tables by catalog and schema in first-seen order, so each group is read with
      // one catalog switch.
      for (Map.Entry<DatabaseSchema, List<DatabaseTableData>> entry : classifySchemas(tables).entrySet()) {
        JdbcUtil.setCatalogSafe(connection, entry.getKey().getCatalog());
        // loadElementDetails rewrites the list in place: it can add selected objects of this
        // schema and remove ones that no longer exist, so newTables receives the adjusted list.
        loadElementDetails(context, entry.getValue(), DatabaseTableData.class, entry.getKey(), flag, stateMap, metaData, indicator);
        newTables.addAll(entry.getValue());
      }
      // In the first pass the old routines are kept in the merge so they stay visible while tables
      // are published; they are cleared before the fresh routines are added.
      if (!flag)  newProcedures.addAll(state.procedures);

      // mergeState clones its input sets, so later additions to newTables and newProcedures do not
      // change the state handed to the UI.
      state = mergeState(context, state, schemaFilter, newTables, newProcedures, schemasToLoad, stateMap);
      if (incUiRefresh) updateUI(context, state, stateMap);

      // Only in the first pass; in the second pass the set still holds the first-pass routines,
      // and re-adding the same objects keeps one entry each.
      if (!flag) newProcedures.clear();
      for (Map.Entry<DatabaseSchema, List<DatabaseProcedure>> entry : classifySchemas(procedures).entrySet()) {
        JdbcUtil.setCatalogSafe(connection, entry.getKey().getCatalog());
        loadElementDetails(context, entry.getValue(), DatabaseProcedure.class, entry.getKey(), flag, stateMap, metaData, indicator);
        newProcedures.addAll(entry.getValue());
      }

      state = mergeState(context, state, schemaFilter, newTables, newProcedures, schemasToLoad, stateMap);
      if (incUiRefresh) updateUI(context, state, stateMap);
    }
    // With few elements the intermediate updates were skipped, so the final merged state is
    // published here in one step.
    if (!incUiRefresh) updateUI(context, state, stateMap);
  }

  // Turns the data source's object filter into a condition; an invalid regular expression is
  // reported once and the filter falls back to accepting every object, so loading still proceeds.
  @NotNull
  public static Condition<DasObject> buildObjectFilter(@NotNull final LoaderContext context) {
    Condition<DasObject> objectFilter;
    try {
      objectFilter = DataSourceUiUtil.buildObjectFilter(context.getDataSource());
    }
    catch (PatternSyntaxException e) {
      context.getErrorHandler().addError("Object filter invalid", e);
      return Conditions.alwaysTrue();
    }
    return objectFilter;
  }

  // Builds a new state from copies of the fresh sets, so callers can keep filling their own sets.
  // An old table, routine or schema is kept only when no fresh object compares equal, it passes
  // the schema filter, and neither its schema nor the object itself is marked for loading.
  // Example: old table S.T is kept if S and T are not marked; if T was marked but not found again,
  // it is dropped.
  @NotNull
  protected static LegacySerializer.State mergeState(@NotNull LoaderContext context,
                                                     @NotNull LegacySerializer.State oldState,
                                                     @NotNull PairProcessor<String, String> schemaFilter,
                                                     @NotNull TreeSet<DatabaseTableData> newTables,
                                                     @NotNull TreeSet<DatabaseProcedure> newProcedures,
                                                     @NotNull TreeSet<DatabaseSchema> newSchemas,
                                                     @NotNull THashMap<DatabaseObject, Object> stateMap) {
    //noinspection unchecked
    newTables = (TreeSet<DatabaseTableData>)newTables.clone();
    //noinspection unchecked
    newProcedures = (TreeSet<DatabaseProcedure>)newProcedures.clone();
    //noinspection unchecked
    newSchemas = (TreeSet<DatabaseSchema>)newSchemas.clone();

    // Fresh objects win, because contains compares with ELEMENT_COMPARATOR and an equal fresh
    // object is already in the copy.
    for (DatabaseTableData o : oldState.tables) {
      if (!newTables.contains(o) &&
          schemaFilter.process(o.getCatalog(), o.getSchema()) &&
          !context.load(o.getCatalog(), o.getSchema()) && !context.load(o)
        ) {
        newTables.add(o);
      }
    }
    for (DatabaseProcedure o : oldState.procedures) {
      if (!newProcedures.contains(o) &&
          schemaFilter.process(o.getCatalog(), o.getSchema()) &&
          !context.load(o.getCatalog(), o.getSchema()) && !context.load(o)
        ) {
        newProcedures.add(o);
      }
    }
    // Schemas are checked by catalog and name only, since a schema has no object of its own to
    // mark.
    for (DatabaseSchema o : oldState.schemas) {
      if (!newSchemas.contains(o) &&
          schemaFilter.process(o.getCatalog(), o.getName()) &&
          !context.load(o.getCatalog(), o.getName())
        ) {
        newSchemas.add(o);
      }
    }

    // Foreign keys are resolved against the merged set, so they point at the table objects that
    // belong to this state.
    for (DatabaseTableData tableData : newTables) {
      tableData.resolveReferences(newTables);
    }

    // Runs after the references are resolved, because it follows each key's resolved target table.
    computeExportedKeysManually(newTables, stateMap);

    return new LegacySerializer.State(newTables, newProcedures, newSchemas);
  }


  // Takes a copy of stateMap at call time, so states added by later loading steps wait for the
  // next update. The work runs through invokeLaterIfNeeded on the UI thread: each table or routine
  // object first receives its State, then the data source receives the model, then the optional
  // refresh runnable runs. A null map means the objects are left unchanged and only the model is
  // published.
  protected static void updateUI(@NotNull final LoaderContext context,
                                 @NotNull final DasModel state,
                                 @Nullable THashMap<? extends DasObject, Object> stateMap) {
    final Map<? extends DasObject, Object> clone = stateMap == null ? Collections.emptyMap() : stateMap.clone();
    //noinspection SSBasedInspection
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        for (DasObject o : clone.keySet()) {
          if (o instanceof DatabaseTableData) {
            ((DatabaseTableData)o).updateState((DatabaseTableData.State)clone.get(o));
          }
          else if (o instanceof DatabaseProcedure) {
            ((DatabaseProcedure)o).updateState((DatabaseProcedure.State)clone.get(o));
          }
        }
        // The object states are applied before the model is handed over, so the data source sees
        // objects whose details are already filled.
        updateState(context.getDataSource(), state);
        Runnable runnable = context.getUpdateUiRunnable();
        if (runnable != null) {
          runnable.run();
        }
      }
    });
  }

  // Hands the finished model to the data source; updateUI calls it on the UI thread after applying
  // the object states.
  public static void updateState(@NotNull DataSource dataSource, @NotNull DasModel state) {
    dataSource.updateState(state);
  }

  // Rebuilds exported keys from the foreign keys of the merged tables. Each foreign key is added
  // to its referenced table: into that table's fresh State when stateMap holds one, otherwise
  // directly into the table object. Example: A has a key to B; if B has a fresh state, the key
  // joins that state's exportedKeys, else B.getExportedKeys().
  static void computeExportedKeysManually(@NotNull Collection<DatabaseTableData> newTables,
                                          @NotNull Map<DatabaseObject, Object> stateMap) {
    for (DatabaseTableData tableData : newTables) {
      // Tables without fresh state have their exported keys rebuilt directly; the loaded states
      // are filled below.
      if (stateMap.containsKey(tableData)) continue;
      tableData.getExportedKeys().clear();
    }

    for (DatabaseTableData tableData : newTables) {
      for (DatabaseForeignKey key : tableData.getForeignKeys()) {
        DasTable refTable = key.getRefTable();
        // Keys whose target did not resolve to a loaded table object have no table to record them
        // on and are skipped.
        if (!(refTable instanceof DatabaseTableData)) continue;
        DatabaseTableData.State state = (DatabaseTableData.State)stateMap.get(refTable);
        if (state != null) {
          //noinspection UseBulkOperation
          state.exportedKeys.add(key);
        }
        else {
          ((DatabaseTableData)refTable).getExportedKeys().add(key);
        }
      }
    }
  }

  // Fills a table's State with its primary key, imported foreign keys, indices and version
  // columns. Each of the four metadata queries has its own try block, so one failing query is
  // reported under the table's qualified name and the others still run. visitedKeys collects
  // primary and foreign key names so that indices with those names are not listed again as plain
  // indices.
  private static void loadTableState(@NotNull LoaderContext context,
                                     @NotNull DatabaseTableData.State state,
                                     @NotNull DatabaseTableData table,
                                     @NotNull DatabaseMetaData metaData) {
    ObjectKind kind = table.getKind();
    // Only plain tables get keys and indices; views, sequences, synonyms and other kinds return
    // with columns only.
    if (kind != ObjectKind.TABLE) return;
    HashSet<String> visitedKeys = new HashSet<>();


    String pkName = null;
    // A TreeMap keyed by KEY_SEQ yields the key columns in key order.
    TreeMap<Integer, String> primaryKeys = new TreeMap<>();
    ResultSetWrapper primaryKeysRS = null;
    try {
      //noinspection MagicConstant
      primaryKeysRS = ResultSetWrapper.wrap(metaData.getPrimaryKeys(table.getCatalog(), table.getSchema(), table.getName()));
      while (primaryKeysRS.next()) {
        String columnName = primaryKeysRS.getString("COLUMN_NAME", 4);
        int pkIndex = primaryKeysRS.getShort("KEY_SEQ", 5);
        // The name of the last row is kept; every row of one primary key is expected to carry the
        // same name.
        pkName = primaryKeysRS.getString("PK_NAME", 6);
        visitedKeys.add(pkName);

        // Duplicate sequence numbers are shifted to the next free slot so no column is
        // overwritten. Example: rows with KEY_SEQ 1, 1, 2 are stored at 1, 2 and 3.
        while (primaryKeys.containsKey(pkIndex)) {
          pkIndex++;
        }
        primaryKeys.put(pkIndex, columnName);
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(QNameUtil.getQualifiedName(table), ex);
    }
    finally {
      ResultSetWrapper.close(primaryKeysRS);
    }

    // When no primary key rows were read, the primary key field of the state is left as it is.
    if (!primaryKeys.isEmpty()) {
      state.primaryKey = new DatabaseTableKey(table);
      state.primaryKey.setName(pkName);
      state.primaryKey.setUnique(true);
      state.primaryKey.setColumnNames(primaryKeys.values());
    }


    List<ForeignKey> importedKeys = new ArrayList<>();
    ResultSetWrapper foreignKeysRS = null;
    try {
      //noinspection MagicConstant
      foreignKeysRS = ResultSetWrapper.wrap(metaData.getImportedKeys(table.getCatalog(), table.getSchema(), table.getName()));
      collectForeignKeys(foreignKeysRS, importedKeys, table);
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(QNameUtil.getQualifiedName(table), ex);
    }
    finally {
      ResultSetWrapper.close(foreignKeysRS);
    }

    // Imported rows are grouped by key name into DatabaseForeignKey objects added to
    // state.foreignKeys.
    convertForeignKeys(state, table, importedKeys, true);

    // For the isMysql family the foreign key names are not recorded, so indices named like a key
    // are still read and handled by the alreadyAddedByForeignKey check below.
    if (!context.getFamilyId().isMysql()) {
      for (ForeignKey relation : importedKeys) {
        visitedKeys.add(relation.RELATION_NAME);
      }
    }

    // An unnamed key adds null; removing it keeps unnamed indices from being skipped by the name
    // check.
    visitedKeys.remove(null);

    //                  TABLE_CAT String => table catalog (may be null)
    //                 TABLE_SCHEM String => table schema (may be null)
    //                  TABLE_NAME String => table name
    //                    NON_UNIQUE boolean => Can index values be non-unique. false when TYPE is tableIndexStatistic
    //              INDEX_QUALIFIER String => index catalog (may be null); null when TYPE is tableIndexStatistic
    //                   INDEX_NAME String => index name; null when TYPE is tableIndexStatistic
    //                         TYPE short => index type:
    //                             * tableIndexStatistic - this identifies table statistics that are returned in conjuction with a table's index descriptions
    //                             * tableIndexClustered - this is a clustered index
    //                             * tableIndexHashed - this is a hashed index
    //                             * tableIndexOther - this is some other style of index
    //                ORDINAL_POSITION short => column sequence number within index; zero when TYPE is tableIndexStatistic
    //                  COLUMN_NAME String => column name; null when TYPE is tableIndexStatistic
    //           ASC_OR_DESC String => column sort sequence, "A" => ascending, "D" => descending, may be null if sort sequence is not supported; null when TYPE is tableIndexStatistic
    //           CARDINALITY int => When TYPE is tableIndexStatistc then this is the number of rows in the table; otherwise it is the number of unique values in the index.
    //                         PAGES int => When TYPE is  tableIndexStatisic then this is the number of pages used for the table, otherwise it is the number of pages used for the current index.
    //                FILTER_CONDITION String => Filter condition, if any. (may be null)

    ResultSetWrapper indicesResultSet = null;
    try {
      // If the query with plain names fails, it is retried with quoted identifiers; when the retry
      // fails too, the first exception is the one reported.
      try {
        // unique false asks for all indices, not only unique ones; approximate true lets the
        // driver return estimated statistics.
        indicesResultSet = ResultSetWrapper.wrap(metaData.getIndexInfo(table.getCatalog(), table.getSchema(), table.getName(), false, true));
      }
      catch (SQLException ex) {
        try {
          DataSource dataSource = context.getDataSource();
          // A dialect is guessed only for RawConnectionConfig sources; otherwise the data source's
          // own quoting is used.
          DatabaseDialect dialect = dataSource instanceof RawConnectionConfig ? DbImplUtil.guessDatabaseDialect((RawConnectionConfig)dataSource) : null;
          indicesResultSet = ResultSetWrapper.wrap(
            metaData.getIndexInfo(
              quoteIfNeeded(table.getCatalog(), dataSource, dialect),
              quoteIfNeeded(table.getSchema(), dataSource, dialect),
              quoteIfNeeded(table.getName(), dataSource, dialect),
              false, true));
        }
        catch (SQLException ex2) {
          throw ex;
        }
      }
      // The driver returns one row per index column; rows of the same index are joined below.
      while (indicesResultSet.next()) {
        //noinspection MagicConstant
        boolean indexNonUnique = indicesResultSet.getBoolean("NON_UNIQUE", 4);
        String index_name = indicesResultSet.getString("INDEX_NAME", 6);
        // safeName is used for the prefix checks so a null index name never throws.
        String safeName = StringUtil.notNullize(index_name);

        // This and the next four checks skip indices the engine creates by itself, recognised per
        // family by a name prefix or pattern, or for isDb2 by the SYSIBM qualifier.
        if (context.getFamilyId().isSqlite() && safeName.startsWith("sqlite_autoindex_")) continue;
        if (context.getFamilyId().isDb2() && "SYSIBM".equalsIgnoreCase(indicesResultSet.getString("INDEX_QUALIFIER", 5))) continue;
        if (context.getFamilyId().isHsqldb() && safeName.startsWith("SYS_IDX")) continue;
        if (context.getFamilyId().isH2() && (safeName.startsWith("PRIMARY_KEY_") || safeName.startsWith("CONSTRAINT_INDEX_"))) continue;
        if (context.getFamilyId().isDerby() && safeName.matches("SQL\\d{15}")) continue;
        // An index named like the primary key or a foreign key backs that constraint and is not
        // listed again.
        if (visitedKeys.contains(index_name)) continue;

        //noinspection MagicConstant
        short type = indicesResultSet.getShort("TYPE", 7);
        // Statistic rows describe the table, not an index.
        if (type == DatabaseMetaData.tableIndexStatistic) {
          continue;
        }
        // One row may name several columns, split by COLUMN_SPLITTER_PATTERN; a null column name
        // becomes the empty string.
        String columns = StringUtil.notNullize(indicesResultSet.getString("COLUMN_NAME", 9), "");
        String[] columnNames = DatabaseKIFK.COLUMN_SPLITTER_PATTERN.split(columns, 0);
        // For isSybase, an index whose name ends in an underscore and five or more digits, and
        // whose columns include every primary key column, is taken as the primary key's own index
        // and skipped.
        if (context.getFamilyId().isSybase() && safeName.matches("^.*_\\d{5,}$") && state.primaryKey != null) {
          if (ContainerUtil.subtract(
            ContainerUtil.newHashSet(state.primaryKey.getColumnsRef().names()), ContainerUtil.newHashSet(columnNames)).isEmpty()) {
              continue;
            }
        }
        // Quotes around each column name are removed before the names are compared or stored.
        for (int i = 0; i < columnNames.length; ++i) {
          columnNames[i] = StringUtil.unquoteString(columnNames[i]);
        }

        // For isMysql, a one-column index named after its column is skipped when some foreign
        // key's columns all lie within it.
        if (context.getFamilyId().isMysql() && alreadyAddedByForeignKey(state, columnNames) && columnNames.length == 1 && columnNames[0].equalsIgnoreCase(index_name)) {
          continue;
        }

        // Rows with the name and uniqueness of an index already in the state add their columns to
        // it. Example: unique rows (IDX, a) then (IDX, b) give one index IDX on a, b; a same-named
        // row with the other uniqueness starts a separate index.
        boolean merged = false;
        for (DatabaseKIFK index : state.indices) {
          if (Comparing.equal(index.getName(), index_name) && index.isUnique() != indexNonUnique) {
            index.setColumnNames(Iterables.concat(index.getColumnsRef().names(), Arrays.asList(columnNames)));
            merged = true;
            break;
          }
        }
        if (!merged) {
          DatabaseIndex index = new DatabaseIndex(table);
          index.setName(index_name);
          index.setUnique(!indexNonUnique);
          index.setColumnNames(Arrays.asList(columnNames));
          state.indices.add(index);
        }
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(QNameUtil.getQualifiedName(table), ex);
    }
    finally {
      ResultSetWrapper.close(indicesResultSet);
    }

    //                  SCOPE short => is not used
    //            COLUMN_NAME String => column name
    //              DATA_TYPE int => SQL data type from java.sql.Types
    //               TYPE_NAME String => Data source dependent type name, for a UDT the type name is fully qualified
    //             COLUMN_SIZE int => precision
    //            BUFFER_LENGTH int => length of column value in bytes
    //           DECIMAL_DIGITS short => scale - Null is returned for data types where DECIMAL_DIGITS is not applicable.
    //            PSEUDO_COLUMN short => whether this is pseudo column like an Oracle ROWID
    //             * versionColumnUnknown - may or may not be pseudo column
    //             * versionColumnNotPseudo - is NOT a pseudo column
    //             * versionColumnPseudo - is a pseudo column

    ResultSetWrapper versionResultSet = null;
    // Reads columns that change automatically on update; pseudo-columns are skipped, and a name
    // counts only when it matches a column already in state.columns, which the earlier column pass
    // fills.
    try {
      //noinspection MagicConstant
      versionResultSet = ResultSetWrapper.wrap(metaData.getVersionColumns(table.getCatalog(), table.getSchema(), table.getName()));
      while (versionResultSet.next()) {
        String columnName = versionResultSet.getString("COLUMN_NAME", 2);
        //noinspection MagicConstant
        short type = versionResultSet.getShort("PSEUDO_COLUMN", 8);
        if (type == DatabaseMetaData.versionColumnPseudo) {
          continue;
        }
        DatabaseTableFieldData column = QNameUtil.findByName(columnName, state.columns);
        if (column != null) {
          state.versionColumns.add(column.getName());
        }
      }
    }
    catch (Exception ex) {
      context.getErrorHandler().addError(QNameUtil.getQualifiedName(table), ex);
    }
    finally {
      ResultSetWrapper.close(versionResultSet);
    }
  }

  // Quotes with the guessed dialect when one is known; otherwise the data source decides whether
  // the name needs quoting.
  private static String quoteIfNeeded(@Nullable String name, @NotNull DataSource dataSource, @Nullable DatabaseDialect dialect) {
    if (dialect != null) {
      return dialect.quoteIdentifier(name, false, false);
    }
    return dataSource.quoteIdentifierIfNeeded(name);
  }

  // Turns each getImportedKeys row, one column pair of one key, into a ForeignKey holder;
  // convertForeignKeys later groups the rows by RELATION_NAME. The counter rises at each KEY_SEQ
  // of 0 or 1, the first column of a key, and numbers the generated names of unnamed keys.
  private static void collectForeignKeys(@NotNull ResultSetWrapper foreignKeysRS,
                                         @NotNull List<ForeignKey> relations,
                                         @NotNull final DatabaseTableData table) throws SQLException {
    // PKTABLE_CAT String => primary key table catalog being imported (may be null)
    //      PKTABLE_SCHEM String => primary key table schema being imported (may be null)
    //       PKTABLE_NAME String => primary key table name being imported
    //      PKCOLUMN_NAME String => primary key column name being imported
    //       FKTABLE_CAT String => foreign key table catalog (may be null)
    //      FKTABLE_SCHEM String => foreign key table schema (may be null)
    //       FKTABLE_NAME String => foreign key table name
    //      FKCOLUMN_NAME String => foreign key column name
    //             KEY_SEQ short => sequence number within a foreign key( a value of 1 represents the first column of the foreign key, a value of 2 would represent the second column within the foreign key).
    //          UPDATE_RULE short => What happens to a foreign key when the primary key is updated:
    //                           * importedNoAction - do not allow update of primary key if it has been imported
    //                           * importedKeyCascade - change imported key to agree with primary key update
    //                           * importedKeySetNull - change imported key to NULL if its primary key has been updated
    //                           * importedKeySetDefault - change imported key to default values if its primary key has been updated
    //                           * importedKeyRestrict - same as importedKeyNoAction (for ODBC 2.x compatibility)
    //          DELETE_RULE short => What happens to the foreign key when primary is deleted.
    //                           * importedKeyNoAction - do not allow delete of primary key if it has been imported
    //                           * importedKeyCascade - delete rows that import a deleted key
    //                           * importedKeySetNull - change imported key to NULL if its primary key has been deleted
    //                           * importedKeyRestrict - same as importedKeyNoAction (for ODBC 2.x compatibility)
    //                           * importedKeySetDefault - change imported key to default if its primary key has been deleted
    //               FK_NAME String => foreign key name (may be null)
    //               PK_NAME String => primary key name (may be null)
    //         DEFERRABILITY short => can the evaluation of foreign key constraints be deferred until commit
    //                           * importedKeyInitiallyDeferred - see SQL92 for definition
    //                           * importedKeyInitiallyImmediate - see SQL92 for definition
    //                           * importedKeyNotDeferrable - see SQL92 for definition
    int counter = 0;
    while (foreignKeysRS.next()) {
      //noinspection MagicConstant
      short keySeq = foreignKeysRS.getShort("KEY_SEQ", 9);
      // Example: for table ORDERS with two unnamed keys, the rows of the first are named
      // #FAKE_ORDERS_1 and those of the second #FAKE_ORDERS_2.
      if (keySeq == 0 || keySeq == 1) counter++;

      ForeignKey relationData = new ForeignKey();
      String fkName = foreignKeysRS.getString("FK_NAME", 12);
      // unnamed keys get a generated name
      relationData.RELATION_NAME = StringUtil.isEmpty(fkName) ? "#FAKE_" + table.getName() + "_" + Integer.toString(counter) : fkName;

      // TARGET fields describe the referenced primary key side; SOURCE fields describe this
      // table's key columns.
      relationData.TARGET_TABLE =
        foreignKeysRS.getString("PKTABLE_NAME", 3);
      relationData.TARGET_SCHEMA =
        foreignKeysRS.getString("PKTABLE_SCHEM", 2);
      relationData.TARGET_CATALOG =
        foreignKeysRS.getString("PKTABLE_CAT", 1);
      relationData.TARGET_COLUMN =
        foreignKeysRS.getString("PKCOLUMN_NAME", 4);

      relationData.SOURCE_TABLE =
        foreignKeysRS.getString("FKTABLE_NAME", 7);
      relationData.SOURCE_SCHEMA =
        foreignKeysRS.getString("FKTABLE_SCHEM", 6);
      relationData.SOURCE_CATALOG =
        foreignKeysRS.getString("FKTABLE_CAT", 5);
      relationData.SOURCE_COLUMN =
        foreignKeysRS.getString("FKCOLUMN_NAME", 8);
      //noinspection MagicConstant
      relationData.UPDATE_RULE =
        foreignKeysRS.getShort("UPDATE_RULE", 10);
      //noinspection MagicConstant
      relationData.DELETE_RULE =
        foreignKeysRS.getShort("DELETE_RULE", 11);
      //noinspection MagicConstant
      relationData.DEFERRABILITY =
        foreignKeysRS.getShort("DEFERRABILITY", 14);

      // Kept so convertForeignKeys can order the columns of each key.
      relationData.KEY_SEQ = keySeq;

      relations.add(relationData);
    }
  }

  // True when every column of some foreign key appears among columnNames; the index may have extra
  // columns. Example: a key on (a) and an index on (a, b) match.
  private static boolean alreadyAddedByForeignKey(@NotNull DatabaseTableData.State state, String[] columnNames) {
    for (DatabaseForeignKey foreignKey : state.foreignKeys) {
      boolean equals = ContainerUtil.subtract(ContainerUtil.newHashSet(foreignKey.getColumnsRef().names()), ContainerUtil.newHashSet(columnNames)).isEmpty();
      if (equals) return true;
    }
    return false;
  }

  // Builds a column from one getColumns row; missing numbers become 0. A column counts as nullable
  // unless the driver reports columnNoNulls, so an unknown nullability counts as nullable. The
  // ordinal position is narrowed to short when stored.
  @NotNull
  private static DatabaseTableFieldData tableColumnFromRow(@NotNull LoaderContext context,
                                                           DatabaseTableData table,
                                                           @NotNull ResultSetWrapper columnResultSet)
    throws SQLException {
    String columnName = columnResultSet.getString("COLUMN_NAME", 4);
    //noinspection MagicConstant
    int jdbcType = columnResultSet.getInt("DATA_TYPE", 5, 0);
    String sqlTypeName = StringUtil.notNullize(columnResultSet.getString("TYPE_NAME", 6));
    int length = columnResultSet.getInt("COLUMN_SIZE", 7, 0);
    int scale = columnResultSet.getInt("DECIMAL_DIGITS", 9, 0);

    //noinspection MagicConstant
    boolean nullable = columnResultSet.getInt("NULLABLE", 11, 0) != DatabaseMetaData.columnNoNulls;
    String defaultValue = columnResultSet.getString("COLUMN_DEF", 13);
    String comment = columnResultSet.getString("REMARKS", 12);
    int position = columnResultSet.getInt("ORDINAL_POSITION", 17, 0);

    // For the isSqlite family the reported size and scale are discarded.
    if (context.getFamilyId().isSqlite()) {
      length = 0;
      scale = -1;
    }

    DatabaseTableFieldData column = new DatabaseTableFieldData(columnName, sqlTypeName, jdbcType, length, scale, nullable, table);
    // The raw default is normalised for the column's type by fixDefaultValue before it is stored.
    column.setDefault(fixDefaultValue(context, column, defaultValue));
    column.setComment(comment);
    column.setPosition((short)position);
    return column;
  }


  @Nullable
  private static String fixDefaultValue(@NotNull LoaderContext context,
                                        @NotNull DatabaseTableFieldData tableFieldData,
                                        @Nullable String defaultValue) {
    // A bare NULL (MariaDB's word for a nullable column without a default) is no default.
    if (defaultValue == null || "NULL".equals(defaultValue)) return null;
    // The reported type decides quoting; OTHER and NULL carry no usable type, so the type is then
    // guessed from the SQL type name.
    int reportedJdbc = tableFieldData.getJdbcType();
    int jdbc = reportedJdbc != Types.OTHER && reportedJdbc != Types.NULL
               ? reportedJdbc
               : JdbcUtil.guessJdbcTypeByName(tableFieldData.getSqlType());
    switch (jdbc) {
      case Types.CHAR:
      case Types.CLOB:
      case Types.VARCHAR:
      case Types.NCHAR:
      case Types.NCLOB:
      case Types.NVARCHAR:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        // For isOracle, text and date defaults are returned exactly as reported.
        if (context.getFamilyId().isOracle()) {
          return defaultValue;
        }
        // For isPostgres the cast after "::" is cut off: 'abc'::character varying becomes 'abc'. A
        // value starting with (' whose cast begins after index 4 is kept whole, and one starting
        // with two quotes and ending with a quote also loses its first character.
        if (context.getFamilyId().isPostgres()) {
          int dotIndex = defaultValue.indexOf("::");
          if (dotIndex == -1) return defaultValue;
          if (defaultValue.startsWith("('") && dotIndex > 4) return defaultValue;
          if (defaultValue.startsWith("''") && defaultValue.endsWith("'")) return defaultValue.substring(1, dotIndex);
          return defaultValue.substring(0, dotIndex);
        }
        // A date or time default starting with a letter is an expression or keyword and stays
        // unquoted.
        if ((jdbc == Types.DATE || jdbc == Types.TIME || jdbc == Types.TIMESTAMP) &&
            defaultValue.length() > 0 && Character.isLetter(defaultValue.charAt(0))) {
          return defaultValue;
        }
        // Other text-like defaults without a leading quote are wrapped: abc becomes 'abc'; already
        // quoted values fall through unchanged.
        if (!StringUtil.startsWithChar(defaultValue, '\'')) {
          return '\'' + defaultValue + '\'';
        }
        break;
      // A bit default containing the character with code 0 becomes "0", and one containing the
      // character with code 1 becomes "1".
      case Types.BIT:
        if (defaultValue.contains("\0")) {
          return "0";
        }
        if (defaultValue.contains("\1")) {
          return "1";
        }
        break;
    }
    return defaultValue;
  }

  // Builds an argument from one getProcedureColumns row. ORDINAL_POSITION defaults to -1 when
  // missing, which loadProcedureBasicsInner uses to recognise named return values.
  @Nullable
  private static DatabaseArgument procedureColumnFromRow(DatabaseProcedure procedure, @NotNull ResultSetWrapper columnResultSet)
    throws SQLException {
    String columnName = columnResultSet.getString("COLUMN_NAME", 4);
    //noinspection MagicConstant
    int jdbcType = columnResultSet.getInt("DATA_TYPE", 6, 0);
    String sqlTypeName = StringUtil.notNullize(columnResultSet.getString("TYPE_NAME", 7));

    //noinspection MagicConstant
    int precision = columnResultSet.getInt("PRECISION", 8, 0);
    int length = columnResultSet.getInt("LENGTH", 9, 0);
    //noinspection MagicConstant
    int scale = columnResultSet.getInt("SCALE", 10, 0);
    //noinspection MagicConstant
    int charOctetLength = columnResultSet.getInt("CHAR_OCTET_LENGTH", 17, 0);
    //noinspection MagicConstant
    boolean nullable = columnResultSet.getInt("NULLABLE", 12, 0) != DatabaseMetaData.procedureNoNulls;
    //noinspection MagicConstant
    String defValue = columnResultSet.getString("COLUMN_DEF", 14);
    //noinspection MagicConstant
    ProcedureParameterType columnType = ProcedureParameterType
      .findByID(columnResultSet.getShort("COLUMN_TYPE", 5));
    //noinspection MagicConstant
    int index = columnResultSet
      .getInt("ORDINAL_POSITION", 18, -1);

    // Example: precision 10 and octet length 0 give 10; precision 0, octet length 0 and LENGTH 4
    // give 4.
    int lengthValue = charOctetLength <= 0 && precision <= 0 ? length : Math.max(charOctetLength, precision);
    DatabaseArgument column = new DatabaseArgument(
      columnType,
      columnName,
      sqlTypeName,
      jdbcType,
      lengthValue,
      scale,
      nullable,
      procedure);
    column.setIndex(index);
    column.setDefault(defValue);
    return column;
  }

  // Groups objects by catalog and schema, keeping groups in first-seen order and each group's
  // objects in input order.
  static <T extends DasObject> Map<DatabaseSchema, List<T>> classifySchemas(@NotNull List<T> elements) {
    return classify(elements.iterator(), new Convertor<T, DatabaseSchema>() {
      @Override
      @NotNull
      public DatabaseSchema convert(@NotNull T o) {
        return getDatabaseSchema(o);
      }
    });
  }

  @NotNull
  private static DatabaseSchema getDatabaseSchema(@NotNull DasObject o) {
    return new DatabaseSchema(DasUtil.getCatalog(o), DasUtil.getSchema(o));
  }

  // pre-load check
  private static boolean elementExists(@NotNull LoaderContext context,
                                       @NotNull DasObject element,
                                       @NotNull DatabaseMetaData metaData) {
    // Any failure leaves the result false, so an element whose existence cannot be checked is
    // treated as gone and removed by loadElementDetails.
    boolean result = false;
    try {
      String catalog = DasUtil.getCatalog(element);
      String schema = DasUtil.getSchema(element);

      ResultSet rs;
      if (element instanceof DatabaseTableData) {
        // Tables are looked up by exact name, with their kind name as the only table type.
        rs = metaData.getTables(catalog, schema, element.getName(), new String[]{element.getKind().name()});
        result = rs.next();
      }
      else if (element instanceof DatabaseProcedure) {
        // Without a catalog term the routine's package is passed as the catalog.
        catalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? ((DatabaseProcedure)element).getPackage() : catalog;
        rs = metaData.getProcedures(catalog, schema, element.getName());
        result = rs.next();
        // For isSybase a routine may only exist as a system table, so that listing is checked as
        // well.
        if (!result && context.getFamilyId().isSybase()) {
          // fixme some other way to check that element exists:
          JdbcUtil.closeResultSetSafe(rs);
          rs = metaData.getTables(catalog, schema, element.getName(), new String[]{"SYSTEM TABLE"});
          result = rs.next();
        }
      }
      else {
        // AssertionError is an Error, not an Exception, so it escapes the catch below and reaches
        // the caller.
        throw new AssertionError(element);
      }
      JdbcUtil.closeResultSetSafe(rs);
    }
    catch (Exception ignored) {
    }
    return result;
  }

  // Returns the catalogs to scan and the current catalog. A non-empty vendor list wins; otherwise
  // every catalog the driver lists is gathered in a case-insensitive set, and the current catalog
  // takes the set's spelling so later comparisons match exactly. Example: the connection reports
  // mydb and the driver lists MyDb, so MyDb is returned. If listing fails, only the current
  // catalog is used.
  @NotNull
  private static Pair<Set<String>, String> getCatalogsToLoad(@NotNull Connection connection,
                                                             @NotNull DatabaseMetaData metaData,
                                                             @NotNull LoaderContext context) throws SQLException {
    String currentCatalog = connection.getCatalog();

    Set<String> vendorSpecific = getCatalogsToLoadVendorSpecific(connection, context);
    if (!vendorSpecific.isEmpty()) {
      return Pair.create(vendorSpecific, connection.getCatalog());
    } else {
      OpenTHashSet<String> catalogs = new OpenTHashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);

      try {
        ContainerUtil.addAllNotNull(
          catalogs,
          ResultSetWrapper.wrap(
            metaData.getCatalogs())
            .list("TABLE_CAT", 1, context.getErrorHandler()));
        if (currentCatalog != null && catalogs.contains(currentCatalog)) {
          currentCatalog = catalogs.get(catalogs.index(currentCatalog));
        }
      }
      catch (SQLException ignored) {
        ContainerUtil.addIfNotNull(catalogs, currentCatalog);
      }

      return Pair.create(catalogs, currentCatalog);
    }
  }

  // Only for the MSSQL family: the query returns DB_NAME(), the current database, once for each
  // permission row granted to the connection's user, so the set holds at most that one name. Any
  // SQL error, other families, or a user with no such rows give an empty set and the generic
  // catalog listing.
  @NotNull
  public static Set<String> getCatalogsToLoadVendorSpecific(@NotNull Connection connection, @NotNull LoaderContext context) {
    Set<String> catalogs = new OpenTHashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);

    try {
      if (context.getFamilyId() == DatabaseFamilyId.MSSQL) {
        String userName = connection.getMetaData().getUserName();
        String sql = "SELECT DB_NAME() AS 'DBName'\n" +
                     "FROM [sys].[database_permissions] dbp LEFT JOIN [sys].[objects] so\n" +
                     "    ON dbp.[major_id] = so.[object_id] LEFT JOIN [sys].[database_principals] p\n" +
                     "    ON dbp.[grantee_principal_id] = p.[principal_id] LEFT JOIN [sys].[database_principals] p2\n" +
                     "    ON dbp.[grantor_principal_id] = p2.[principal_id]\n" +
                     "WHERE p.[name] = ?";

        PreparedStatement statement = connection.prepareStatement(sql);
        statement.setString(1, userName);
        ResultSet rs = statement.executeQuery();

        while (rs.next()) {
          catalogs.add(rs.getString("DBName"));
        }
        JdbcUtil.closeResultSetSafe(rs);
        JdbcUtil.closeStatementSafe(statement);
      }
    } catch (SQLException ignored) {
    }
    return catalogs;
  }

  // For the ORACLE family lists only schemas that own objects, or are the user or current schema;
  // other families use the generic listing with no schema filter.
  @NotNull
  static TreeSet<DatabaseSchema> retrieveSessionAvailableDatabasesAndSchemas(@NotNull Connection connection,
                                                                             @NotNull DatabaseMetaData metaData,
                                                                             @NotNull LoaderContext context) throws SQLException {
    if (context.getFamilyId() == DatabaseFamilyId.ORACLE) {
      boolean showEmptySchemas = false;
      return listOracleSchemas(connection, showEmptySchemas);
    }
    else {
      return listSchemasToLoad(connection, metaData, null, context);
    }
  }

  // Wraps the connection in a dekaf session just for this query and closes the intermediate
  // session afterwards; returns the current schema, then the user.
  public static String[] getOracleCurrentUserAndSchema(@NotNull Connection connection) {
    JdbcIntermediateSession intermediateSession =
      new JdbcIntermediateSession(null, OracleExceptionRecognizer.INSTANCE, connection, false) {
      };
    try {
      DBSession session = new BaseSession(intermediateSession) {
      };
      return session.query(ORACLE_CURRENT_USER_AND_SCHEMA).run();
    }
    finally {
      intermediateSession.close();
    }
  }

  // Every schema is placed under the "*" catalog, PUBLIC is always added, and the TreeSet orders
  // the result by DatabaseSchema's natural order.
  private static TreeSet<DatabaseSchema> listOracleSchemas(@NotNull Connection connection, boolean includingEmptySchemas) {
    JdbcIntermediateSession intermediateSession =
      new JdbcIntermediateSession(null, OracleExceptionRecognizer.INSTANCE, connection, false) {
      };
    try {
      DBSession session = new BaseSession(intermediateSession) {
      };

      SqlQuery<List<String>> query = includingEmptySchemas ? ORACLE_ACCESSIBLE_USERS : ORACLE_ACCESSIBLE_SCHEMAS;
      Collection<String> names = session.query(query).run();
      TreeSet<DatabaseSchema> result = new TreeSet<DatabaseSchema>();
      for (String name : names) {
        result.add(new DatabaseSchema("*", name));
      }

      result.add(ORACLE_PUBLIC_SCHEMA);
      return result;
    }
    finally {
      intermediateSession.close();
    }
  }

  // Tries schema discovery strategies in order and returns the first non-empty result: getSchemas
  // per catalog, then switching to each catalog, then one plain getSchemas call, then schema-less
  // catalog entries, then a single entry with null catalog and schema. Every candidate must be
  // marked by context.load and, when given, pass schemaFilter. The null filter lets
  // retrieveSessionAvailableDatabasesAndSchemas list everything the context allows.
  @NotNull
  public static TreeSet<DatabaseSchema> listSchemasToLoad(@NotNull Connection connection,
                                                          @NotNull DatabaseMetaData metaData,
                                                          @Nullable final PairProcessor<String, String> schemaFilter,
                                                          @NotNull LoaderContext context) throws SQLException {
    DataSource dataSource = context.getDataSource();
    DatabaseDialect dialect = dataSource instanceof RawConnectionConfig ? DbImplUtil.guessDatabaseDialect((RawConnectionConfig)dataSource) : null;
    Pair<Set<String>, String> pair = getCatalogsToLoad(connection, metaData, context);
    Set<String> catalogs = pair.first;
    String currentCatalog = pair.second;

    TreeSet<DatabaseSchema> schemas = new TreeSet<DatabaseSchema>();
    // A driver without the two-argument getSchemas throws UnsupportedOperationException or
    // AbstractMethodError, which end this strategy for all catalogs and move on to the next one.
    try {
      for (String catalog : catalogs) {
        ResultSet schemasResultSet;
        try {
          schemasResultSet = metaData.getSchemas(catalog, "%");
        }
        catch (SQLException ex) {
          try {
            // The catalog name is retried quoted; a catalog that still fails is skipped.
            schemasResultSet = metaData.getSchemas(quoteIfNeeded(catalog, dataSource, dialect), "%");
          }
          catch (SQLException ex2) {
            continue;
          }
        }
        List<String> schemList = ResultSetWrapper.wrap(schemasResultSet).list("TABLE_SCHEM", 1, context.getErrorHandler());
        for (String schema : schemList) {
          if (!context.load(catalog, schema)) continue;
          if (schemaFilter != null && !schemaFilter.process(catalog, schema)) continue;
          schemas.add(new DatabaseSchema(catalog, schema));
        }
      }
      if (!schemas.isEmpty()) return schemas;
    }
    catch (UnsupportedOperationException | AbstractMethodError ignored) {
    }
    // fallback: switch to each catalog and list its schemas
    if (!catalogs.isEmpty() && currentCatalog != null) {
      for (String cat : catalogs) {
        String dbName = cat;
        // Transact-SQL dialects get bracketed catalog names for the switch.
        if (dialect instanceof AbstractTransactSqlDialect) {
          dbName = '[' + dbName + ']';
        }
        // Catalogs that cannot be selected are skipped.
        if (!JdbcUtil.setCatalogSafe(connection, dbName)) continue;
        ResultSetWrapper schemasResultSet = null;
        try {
          schemasResultSet = ResultSetWrapper.wrap(metaData.getSchemas());
          while (schemasResultSet.next()) {
            String schema = schemasResultSet.getString("TABLE_SCHEM", 1);
            String catalog = schemasResultSet.getString("TABLE_CATALOG", 2);
            // Some drivers list schemas of other catalogs too; rows from another catalog are
            // skipped.
            if (catalog != null && !catalog.equals(cat)) continue;
            if (!context.load(cat, schema)) continue;
            if (schemaFilter != null && !schemaFilter.process(cat, schema)) continue;
            schemas.add(new DatabaseSchema(cat, schema));
          }
        }
        catch (Exception ex) {
          context.getErrorHandler().addError(null, ex);
        }
        finally {
          ResultSetWrapper.close(schemasResultSet);
        }
      }
      // Restores the catalog that was current before the loop switched it.
      JdbcUtil.setCatalogSafe(connection, currentCatalog);
      if (!schemas.isEmpty()) return schemas;
    }

    // Single listing of all schemas: a row with no catalog is expanded to every known catalog, or,
    // when none are known, given the current catalog.
    ResultSetWrapper schemasResultSet = null;
    try {
      schemasResultSet = ResultSetWrapper.wrap(metaData.getSchemas());
      while (schemasResultSet.next()) {
        String schema = schemasResultSet.getString("TABLE_SCHEM", 1);
        String catalog = schemasResultSet.getString("TABLE_CATALOG", 2);
        if (catalog == null && !catalogs.isEmpty()) {
          for (String c : catalogs) {
            if (!context.load(c, schema)) continue;
            if (schemaFilter != null && !schemaFilter.process(c, schema)) continue;
            schemas.add(new DatabaseSchema(c, schema));
          }
        }
        else {
          if (catalog == null) catalog = currentCatalog;
          if (!context.load(catalog, schema)) continue;
          if (schemaFilter != null && !schemaFilter.process(catalog, schema)) continue;
          schemas.add(new DatabaseSchema(catalog, schema));
        }
      }
    }
    catch (SQLException e) {
      context.getErrorHandler().addError(null, e);
    }
    finally {
      ResultSetWrapper.close(schemasResultSet);
    }

    // Catalogs without schemas are represented by entries with a null schema.
    if (schemas.isEmpty()) {
      for (String catalog : catalogs) {
        if (!context.load(catalog, null)) continue;
        if (schemaFilter != null && !schemaFilter.process(catalog, null)) continue;
        schemas.add(new DatabaseSchema(catalog, null));
      }
    }
    // Last resort: one entry with neither catalog nor schema, if the context and the filter allow
    // it.
    if (schemas.isEmpty() && context.load(null, null) && (schemaFilter == null || schemaFilter.process(null, null))) {
      schemas.add(new DatabaseSchema(null, null));
    }
    return schemas;
  }

  // Sorts the patterns once so binarySearch can be used; "*" or "*.*" accepts everything.
  // Otherwise a catalog and schema pass when an entry equals LoaderContext.getPattern for the
  // catalog alone, for both, or for the schema alone; matching is by exact string, not by
  // wildcard.
  @NotNull
  static PairProcessor<String, String> getSchemaFilter(@NotNull String schemaPattern) {
    final String[] schemaPatterns = splitSchemaPattern(schemaPattern);
    Arrays.sort(schemaPatterns);
    final boolean alwaysTrue = Arrays.binarySearch(schemaPatterns, "*") >= 0 || Arrays.binarySearch(schemaPatterns, "*.*") >= 0;

    return new PairProcessor<String, String>() {
      @Override
      public boolean process(String catalog, String schema) {
        return alwaysTrue ||
               Arrays.binarySearch(schemaPatterns, LoaderContext.getPattern(catalog, null)) >= 0 ||
               Arrays.binarySearch(schemaPatterns, LoaderContext.getPattern(catalog, schema)) >= 0 ||
               Arrays.binarySearch(schemaPatterns, LoaderContext.getPattern(null, schema)) >= 0;
      }
    };
  }

  @NotNull
  public static String[] splitSchemaPattern(@NotNull String schemaPattern) {
    // A blank pattern means everything; otherwise names are split on runs of whitespace and
    // commas. Example: "a, b c" gives a, b and c.
    String[] strings = StringUtil.isEmptyOrSpaces(schemaPattern) ? new String[]{"*"} : schemaPattern.split("[\\s,]+");
    for (int i = 0; i < strings.length; ++i) {
      // Spaces and ampersands inside names are encoded as &nbsp; and &amp;; joinSchemaPattern
      // encodes them in the reverse order so that splitting restores them.
      strings[i] = strings[i].replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }
    return strings;
  }

  @NotNull
  public static String joinSchemaPattern(@NotNull Iterable<String> schemas) {
    // Example: the names "a b&c" and "d" join to "a&nbsp;b&amp;c d", which splitSchemaPattern
    // turns back into "a b&c" and "d".
    return StringUtil.join(schemas, new Function<String, String>() {
      @Override
      public String fun(@NotNull String s) {
        return s.replaceAll("&", "&amp;").replaceAll(" ", "&nbsp;");
      }
    }, " ");
  }

  /**
   * Loads the tables of the given schema.
   */
  @NotNull
  static List<DatabaseTableData> loadTableList(@NotNull LoaderContext context,
                                               @NotNull DatabaseSchema schemaPair,
                                               @NotNull Condition<DasObject> objectFilter,
                                               @NotNull String[] types,
                                               @NotNull List<DatabaseTableData> existingTables,
                                               @NotNull DatabaseMetaData metaData,
                                               @NotNull ProgressIndicator indicator) throws SQLException {
    // Lists a schema's tables, one object per table name, reusing existing objects so the
    // references held by stateMap and the UI remain valid. Listing failures are reported and give
    // an empty list. Temporary tables, nameless rows, isPostgres index entries and objects
    // rejected by the object filter or the data source are left out.
    indicator.checkCanceled();
    String catalog = schemaPair.getCatalog();
    String schema = schemaPair.getName();
    String schemaTitle = QNameUtil.getQualifiedName(catalog, schema, "*");
    indicator.setText("Table list in " + schemaTitle);

    ArrayList<DatabaseTableData> result = new ArrayList<DatabaseTableData>();

    ResultSetWrapper rs;
    boolean hasNext;
    try {
      rs = ResultSetWrapper.wrap(metaData.getTables(catalog, schema, "%", types));
      hasNext = rs.next();
      // If no rows come back for several types, the query is repeated for all types; a request for
      // one type, such as system tables, is not retried.
      if (!hasNext && types.length != 1) {
        ResultSetWrapper.close(rs);
        rs = ResultSetWrapper.wrap(metaData.getTables(catalog, schema, "%", null));
        hasNext = rs.next();
      }
    }
    catch (Exception e) {
      context.getErrorHandler().addError(null, e);
      return result;
    }

    try {
      while (hasNext) {
        indicator.checkCanceled();
        String tableName = rs.getString("TABLE_NAME", 3);
        String tableType = rs.getString("TABLE_TYPE", 4);
        String remarks = rs.getString("REMARKS", 5);
        // The next row is fetched before the checks below, so every continue still moves forward.
        hasNext = rs.next();
        if (tableType != null && StringUtil.containsIgnoreCase(tableType, "TEMPORARY")) continue;
        if (StringUtil.isEmpty(tableName)) continue;
        if (context.getFamilyId().isPostgres() && "INDEX".equals(tableType)) continue;

        // The table kind comes from the reported type name.
        DatabaseTableData table = new DatabaseTableData(tableName, schemaPair, TableType.findByName(tableType).getKind());
        if (!objectFilter.value(table)) continue;
        table.setComment(remarks);

        if (context.getDataSource().shouldIncludeElement(table)) {
          DatabaseTableData existing = findExisting(existingTables, table);
          // The existing object is kept and only its kind and comment are updated.
          if (existing != null) {
            existing.setType(table.getKind());
            existing.setComment(remarks);
            //noinspection UseBulkOperation
            result.add(existing);
            continue;
          }
          result.add(table);
        }
      }
    }
    finally { ResultSetWrapper.close(rs); }
    return result;
  }

  // Merges the driver's table types, trimmed and with null read as empty, with four types always
  // added; the set removes duplicates and the array order is unspecified.
  private static String[] getAllTableTypes(@NotNull DatabaseMetaData metaData, final ErrorHandler errorHandler) throws SQLException {
    HashSet<String> tableTypes = new HashSet<String>();
    for (String type : JdbcUtil.resultSetToListSafe(metaData.getTableTypes(), "TABLE_TYPE", errorHandler)) {
      tableTypes.add(StringUtil.notNullize(type).trim());
    }
    tableTypes.addAll(Arrays.asList("SEQUENCE", "SYNONYM", "TABLE", "VIEW"));
    return ArrayUtil.toStringArray(tableTypes);
  }

  /**
   * Loads the routines of the given schema.
   */
  @NotNull
  static List<DatabaseProcedure> loadProcedures(@NotNull LoaderContext context,
                                                @NotNull DatabaseSchema schemaPair,
                                                @NotNull Condition<DasObject> objectFilter,
                                                @NotNull List<DatabaseProcedure> existingProcedures,
                                                @NotNull DatabaseMetaData metaData,
                                                @NotNull ProgressIndicator indicator)
    throws SQLException {
    // Lists a schema's routines with their kind and comment, reusing existing objects as
    // loadTableList does. Rows from other schemas, nameless rows, and names that do not fully
    // match the context's procedure pattern are skipped. For isSybase outside dbo, system tables
    // are also returned as routines of kind NONE, bypassing the object filter.
    indicator.checkCanceled();
    String catalog = schemaPair.getCatalog();
    String schema = schemaPair.getName();
    String schemaTitle = QNameUtil.getQualifiedName(catalog, schema, "*");
    indicator.setText("Routine list in " + schemaTitle);

    List<DatabaseProcedure> result = ContainerUtil.newArrayList();
    // Non-null only when the driver has no catalog term; then PROCEDURE_CAT is stored as the
    // routine's package.
    String realCatalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? StringUtil.notNullize(catalog) : null;

    // Transact-SQL names may end in ";N", which fixProcedureName removes.
    boolean groupIdAllowed = context.getFamilyId().isTransactSql();

    ResultSetWrapper rs;
    // Without a catalog term an empty catalog becomes null, so the query is not restricted by
    // catalog.
    String requestCatalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? StringUtil.nullize(catalog) : catalog;
    try {
      rs = ResultSetWrapper.wrap(metaData.getProcedures(requestCatalog, schema, null));
    }
    catch (Exception e) {
      context.getErrorHandler().addError(null, e);
      return result;
    }
    try {
      while (rs.next()) {
        indicator.checkCanceled();
        String procCatalog = rs.getString("PROCEDURE_CAT", 1);
        String procSchema =
          StringUtil.notNullize(rs.getString("PROCEDURE_SCHEM", 2), StringUtil.notNullize(schema));
        String procName = fixProcedureName(groupIdAllowed, rs.getString("PROCEDURE_NAME", 3));
        if (StringUtil.isEmpty(procName)) continue;

        // A missing row schema defaults to the requested one; the comparison ignores case.
        if (!StringUtil.equalsIgnoreCase(schema, procSchema)) continue;
        Pattern pattern = context.getProcedurePattern();
        if (pattern != null && !pattern.matcher(procName).matches()) continue;

        //noinspection MagicConstant
        DasRoutine.Kind kind = ProcedureType.findByID(rs.getShort("PROCEDURE_TYPE", 8)).getKind();
        // For isSybase, routines of unknown kind are treated as procedures.
        if (context.getFamilyId().isSybase() && kind == DasRoutine.Kind.NONE) {
          kind = DasRoutine.Kind.PROCEDURE;
        }
        String remarks = rs.getString("REMARKS", 7);
        DatabaseProcedure procedure = new DatabaseProcedure(procName, schemaPair, realCatalog != null ? StringUtil.nullize(procCatalog) : null, kind);

        if (!objectFilter.value(procedure)) continue;
        procedure.setComment(remarks);

        if (context.getDataSource().shouldIncludeElement(procedure)) {
          DatabaseProcedure existing = findExisting(existingProcedures, procedure);
          if (existing != null) {
            existing.setRoutineKind(procedure.getRoutineKind());
            existing.setComment(remarks);
            result.add(existing);
            continue;
          }
          result.add(procedure);
        }
      }
    }
    finally {
      ResultSetWrapper.close(rs);
    }

    if (context.getFamilyId().isSybase() && !Comparing.equal(schema, "dbo")) {
      List<DatabaseTableData> tables = loadTableList(context, schemaPair, Conditions.<DasObject>alwaysTrue(), new String[]{"SYSTEM TABLE"},
                                                     Collections.<DatabaseTableData>emptyList(), metaData, indicator);
      for (DatabaseTableData table : tables) {
        DatabaseProcedure procedure = new DatabaseProcedure(table.getName(), table.getDbParent(), null, DasRoutine.Kind.NONE);
        DatabaseProcedure existing = findExisting(existingProcedures, procedure);
        result.add(existing != null ? existing : procedure);
      }
    }
    return result;
  }

  // Strips a group number suffix when allowed. Example: "proc;1" becomes "proc", while "a;b" stays
  // as is because "b" parses to -1.
  @Nullable
  private static String fixProcedureName(boolean groupIdAllowed, @Nullable String name) {
    if (groupIdAllowed && name != null) {
      int idx  = name.indexOf(';');
      if (idx > -1) {
        int number = StringUtil.parseInt(name.substring(idx + 1), -1);
        if (number >= 0) {
          name = name.substring(0, idx);
        }
      }
    }
    return name;
  }

  @Nullable
  private static <T extends DasObject> T findExisting(@NotNull List<T> existing, T o) {
    // The list must be sorted by ELEMENT_COMPARATOR; the stored object, not the probe, is
    // returned.
    int index = Collections.binarySearch(existing, o, ELEMENT_COMPARATOR);
    return index >= 0 ? existing.get(index) : null;
  }

  // Loads details for one schema's tables or routines. Works only when something in it is marked,
  // or in the basics pass, or when some element is marked. The caller's list is rebuilt with
  // selected objects of the same schema and class, then sorted. Marked elements that no longer
  // exist are removed from that list. Each remaining element goes through the chosen processor,
  // and failures set an error caption.
  static <T extends DatabaseObject> void loadElementDetails(@NotNull LoaderContext context,
                                                            @NotNull List<T> elements,
                                                            @NotNull Class<T> elementClass,
                                                            @NotNull DatabaseSchema schemaPair,
                                                            boolean loadDetails,
                                                            @NotNull THashMap<DatabaseObject, Object> stateMap,
                                                            @NotNull DatabaseMetaData metaData,
                                                            @NotNull final ProgressIndicator indicator) {
    indicator.checkCanceled();
    boolean isTableMode = elementClass == DatabaseTableData.class;
    // In the basics pass loadDetails is false, so this is always true; the last clause also treats
    // the schema name as a catalog for Transact-SQL schemas without a catalog.
    boolean loadSomething = context.load(elementClass) ||
                            context.load(schemaPair.getCatalog(), null) ||
                            context.load(schemaPair.getCatalog(), schemaPair.getName()) ||
                            !loadDetails ||
                            schemaPair.getCatalog() == null && context.getFamilyId().isTransactSql() &&
                            context.load(schemaPair.getName(), schemaPair.getName());
    if (!loadSomething) {
      boolean loadAnything = false;
      for (T element : elements) {
        if (context.load(element)) {
          loadAnything = true;
          break;
        }
      }
      if (!loadAnything) return;
    }

    // Keyed by table name or by package/name for routines; a later entry with the same key
    // replaces an earlier one.
    Map<String, DatabaseObject> elementMap = ContainerUtil.newTroveMap();
    for (T element : elements) {
      String elementName = isTableMode ? element.getName() : getProcName(element.getName(), ((DatabaseProcedure)element).getPackage());
      elementMap.put(elementName, element);
    }
    // selected elements of this schema are loaded as well
    for (Object o : context.getSelection()) {
      if (!(o instanceof DasObject) || !elementClass.isInstance(o) || !schemaPair.equals(getDatabaseSchema((DasObject)o))) continue;
      String elementName = isTableMode ? ((DasTable)o).getName()
                                       : getProcName(((DatabaseProcedure)o).getName(), ((DatabaseProcedure)o).getPackage());
      elementMap.put(elementName, (DatabaseObject)o);
    }
    // The list is rewritten in place, so the caller sees the removed and added elements.
    elements.clear();
    for (DatabaseObject o : elementMap.values()) {
      //noinspection unchecked
      elements.add((T)o);
    }
    Collections.sort(elements, ELEMENT_COMPARATOR);

    final int totalCount = elements.size();
    // Held in an array so the anonymous processor can increment it.
    final int[] count = {0};
    final Processor<String> progressUpdater = new Processor<String>() {
      @Override
      public boolean process(String message) {
        indicator.checkCanceled();
        count[0]++;
        indicator.setText2(message);
        indicator.setFraction((double)count[0] / totalCount);
        return true;
      }
    };
    indicator.setIndeterminate(false);

    Processor<DatabaseObject> loadProcessor;
    if (isTableMode) {
      loadProcessor = loadTableBasics(context, schemaPair, metaData, indicator, progressUpdater, loadDetails, elementMap, stateMap);
    }
    else {
      loadProcessor = loadProcedureBasics(context, schemaPair, metaData, indicator, progressUpdater, loadDetails, elementMap, stateMap);
    }

    int errorCounter = 0;
    int counter = 0;
    Iterator<T> iterator = elements.iterator();
    while (iterator.hasNext()) {
      indicator.checkCanceled();
      T element = iterator.next();
      boolean updateThis = context.load(element);
      if (updateThis) {
        // A vanished element still advances the progress bar but is removed, so it drops out of
        // the merged state.
        if (!elementExists(context, element, metaData)) {
          progressUpdater.process(element.getName());
          iterator.remove();
          counter++;
          continue;
        }
      }
      else if (!loadSomething) {
        continue;
      }
      counter++;
      try {
        // A null processor, as for routines in the details pass, does nothing; a false result
        // counts as an error.
        if (loadProcessor != null && !loadProcessor.process(element)) {
          errorCounter++;
        }
      }
      catch (Exception ex) {
        context.getErrorHandler().addError(null, ex);
        errorCounter++;
      }
    }
    // Example: 10 elements processed with 2 errors reports 8 of 10 refreshed.
    if (errorCounter > 0) {
      context.getErrorHandler().setCaption(
        DatabaseMessages.message(isTableMode ? "message.text.error.refreshing.table.header"
                                             : "message.text.error.refreshing.procedure.header",
                                 String.valueOf(counter - errorCounter), String.valueOf(counter)));
    }
  }

  @NotNull
  private static String getProcName(@NotNull String name, @Nullable String packageName) {
    // Example: package "pkg" and name "p" give "pkg/p"; without a package the name alone.
    return packageName == null ? name : packageName + "/" + name;
  }

  // Returns the per-table processor. In the basics pass with at most two tables, one column query
  // is run up front; if it matched no table, or there are more tables, each table's columns are
  // queried separately in the processor. In the details pass the processor fills keys and indices
  // into the table's existing State, or stores an empty State when columns were never loaded.
  @Nullable
  private static Processor<DatabaseObject> loadTableBasics(@NotNull final LoaderContext context,
                                                           @NotNull final DatabaseSchema schemaPair,
                                                           @NotNull final DatabaseMetaData metaData,
                                                           @NotNull ProgressIndicator indicator,
                                                           @NotNull final Processor<String> progressUpdater,
                                                           final boolean loadDetails,
                                                           @NotNull final Map<String, DatabaseObject> elementMap,
                                                           final THashMap<DatabaseObject, Object> stateMap) {
    String schemaTitle = QNameUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), "*");
    indicator.setText("Table " + (!loadDetails ? "columns" : "keys and indices") + " in " + schemaTitle);
    indicator.setText2("");

    boolean changed = false;
    if (!loadDetails && elementMap.size() <= PER_ELEMENT_LOADING_COUNT) {
      changed = loadTableBasicsInner(context, schemaPair, metaData, progressUpdater, elementMap, stateMap);
    }
    final boolean perElementMode = !loadDetails && !changed && !elementMap.isEmpty();
    return new Processor<DatabaseObject>() {
      @Override
      public boolean process(@NotNull DatabaseObject info) {
        if (perElementMode) {
          loadTableBasicsInner(context, schemaPair, metaData, progressUpdater, singletonMap(elementMap, info), stateMap);
        }
        else if (loadDetails) {
          DatabaseTableData.State state = (DatabaseTableData.State)stateMap.get(info);
          if (state != null) {
            progressUpdater.process(info.getName());
            loadTableState(context, state, (DatabaseTableData)info, metaData);
          }
          stateMap.put(info, state != null ? state : new DatabaseTableData.State());
        }
        return true;
      }
    };
  }

  private static boolean loadTableBasicsInner(@NotNull LoaderContext context,
                                              @NotNull DatabaseSchema schemaPair,
                                              @NotNull DatabaseMetaData metaData,
                                              @NotNull Processor<String> progressUpdater,
                                              @NotNull Map<String, DatabaseObject> elementMap,
                                              @NotNull Map<DatabaseObject, Object> stateMap) {
    String lastName = null;
    ResultSetWrapper rs = null;
    try {
      // With exactly one table its name narrows the query; otherwise an empty pattern is passed.
      String namePattern = elementMap.size() == 1 ? ContainerUtil.getFirstItem(elementMap.keySet()) : "";
      rs = ResultSetWrapper.wrap(metaData.getColumns(schemaPair.getCatalog(), schemaPair.getName(), namePattern, null));
      while (rs.next()) {
        String curName = rs.getString("TABLE_NAME", 3);
        // Rows for tables outside the map are ignored; a singletonMap only returns its one
        // element.
        DatabaseTableData curElement = (DatabaseTableData)elementMap.get(curName);
        if (curElement == null) continue;
        // Progress advances once per table, as getColumns returns rows grouped by table.
        if (!Comparing.equal(lastName, curName)) {
          lastName = curName;
          progressUpdater.process(curElement.getName());
        }
        DatabaseTableData.State state = (DatabaseTableData.State)stateMap.get(curElement);
        // The State is created on the first column of a table.
        if (state == null) {
          stateMap.put(curElement, state = new DatabaseTableData.State());
        }
        try {
          DatabaseTableFieldData tableFieldData = tableColumnFromRow(context, curElement, rs);
          state.columns.add(tableFieldData);
          // IS_AUTOINCREMENT holds YES or NO; when it is missing for isSybase or isMicrosoft, a
          // type name ending in " identity", such as "int identity", marks the column.
          String autoincrementYesNo = rs.getString("IS_AUTOINCREMENT", 23);
          boolean autoIncrement = "yes".equalsIgnoreCase(autoincrementYesNo);
          if (autoincrementYesNo == null && (context.getFamilyId().isSybase() || context.getFamilyId().isMicrosoft())) {
            autoIncrement = tableFieldData.getSqlType().endsWith(" identity");
          }
          if (autoIncrement) {
            state.autoIncrement.add(tableFieldData.getName());
          }
        }
        catch (Exception ex) {
          // A bad row is reported under the table's name and the remaining rows are still read.
          context.getErrorHandler().addError(QNameUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), curName), ex);
        }
      }
    }
    catch (Exception ex) {
      String schemaTitle = QNameUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), "*");
      context.getErrorHandler().addError(schemaTitle, ex);
      return false;
    }
    finally {
      ResultSetWrapper.close(rs);
    }
    // True when at least one row belonged to a table in the map.
    return lastName != null;
  }

  // Loads routine arguments in the basics pass; the details pass returns null and loads nothing.
  // Up to two routines are queried one by one; more are read with one schema-wide query. If that
  // loading failed, null is returned. The processor queries routines itself only in per-element
  // mode.
  @Nullable
  private static Processor<DatabaseObject> loadProcedureBasics(@NotNull final LoaderContext context,
                                                               @NotNull final DatabaseSchema schemaPair,
                                                               @NotNull final DatabaseMetaData metaData,
                                                               @NotNull ProgressIndicator indicator,
                                                               @NotNull final Processor<String> progressUpdater,
                                                               boolean loadDetails,
                                                               @NotNull final Map<String, DatabaseObject> elementMap,
                                                               @NotNull final THashMap<DatabaseObject, Object> stateMap) {
    String schemaTitle = QNameUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), "*");
    indicator.setText("Routine prototypes in " + schemaTitle);
    indicator.setText2("");
    if (loadDetails) return null;

    if (elementMap.size() <= PER_ELEMENT_LOADING_COUNT) {
      boolean changed = false;
      for (DatabaseObject info : elementMap.values()) {
        changed |= loadProcedureBasicsInner(context, schemaPair, metaData, progressUpdater, singletonMap(elementMap, info), stateMap);
      }
      if (!changed) return null;
    }
    else if (!loadProcedureBasicsInner(context, schemaPair, metaData, progressUpdater, elementMap, stateMap)) {
      return null;
    }
    // stateMap is the map shared by the whole load, so entries for tables count here too.
    final boolean perElementMode = stateMap.isEmpty() && !elementMap.isEmpty();
    if (context.getFamilyId().isSybase()) {
      try {
        loadSybaseProcedures(context, schemaPair, metaData, indicator, elementMap, stateMap);
      }
      catch (SQLException ex) {
        context.getErrorHandler().addError(null, ex);
      }
    }
    // Routines with no argument rows get no state; the progress bar is advanced once for each.
    // Example: 10 routines and 7 states give 3 extra steps.
    if (!perElementMode) {
      for (int i = stateMap.size(); i < elementMap.size(); i++) {
        progressUpdater.process("Skipping no-arg procedures");
      }
    }
    return new Processor<DatabaseObject>() {
      @Override
      public boolean process(@NotNull DatabaseObject info) {
        if (perElementMode) {
          loadProcedureBasicsInner(context, schemaPair, metaData, progressUpdater, singletonMap(elementMap, info), stateMap);
        }
        return true;
      }
    };
  }

  private static void loadSybaseProcedures(@NotNull LoaderContext context,
                                           @NotNull DatabaseSchema schemaPair,
                                           @NotNull DatabaseMetaData metaData,
                                           @NotNull ProgressIndicator indicator,
                                           @NotNull Map<String, DatabaseObject> elementMap,
                                           @NotNull THashMap<DatabaseObject, Object> stateMap) throws SQLException {
    // routine signatures are read from the columns of the matching system tables
    List<DatabaseTableData> tables = loadTableList(context, schemaPair, Conditions.<DasObject>alwaysTrue(), new String[]{"SYSTEM TABLE"},
                                                   Collections.<DatabaseTableData>emptyList(), metaData, indicator);
    // Column states of the system tables go into this separate map, not the shared one.
    THashMap<DatabaseObject, Object> tabStates = ContainerUtil.newIdentityTroveMap();
    loadElementDetails(context, tables, DatabaseTableData.class, schemaPair, false, tabStates, metaData, indicator);

    List<DatabaseArgument> parameters = ContainerUtil.newArrayList();
    DatabaseArgument retArg = null;
    for (DatabaseTableData table : tables) {
      DatabaseTableData.State tabState = (DatabaseTableData.State)tabStates.get(table);
      List<DatabaseTableFieldData> columns = tabState == null ? Collections.<DatabaseTableFieldData>emptyList() : tabState.columns;
      DatabaseFieldBase returnType = QNameUtil.findByName("Return Type", columns);
      DatabaseProcedure procedure = new DatabaseProcedure(table.getName(), schemaPair, null, DasRoutine.Kind.NONE);
      // An existing routine with the table's name is reused, so its state is attached to the
      // object already known.
      DatabaseProcedure existing = (DatabaseProcedure)elementMap.get(table.getName());
      if (existing != null) {
        procedure = existing;
      }
      // A column named "Return Type" makes the routine a function; it becomes the return argument,
      // and the other columns become inputs numbered from 1.
      procedure.setRoutineKind(returnType != null ? DasRoutine.Kind.FUNCTION : DasRoutine.Kind.PROCEDURE);
      int index = 1;
      for (DatabaseTableFieldData column : columns) {
        DatabaseArgument parameter = new DatabaseArgument(ProcedureParameterType.IN, column.getName(), column, procedure);
        if (column == returnType) {
          parameter.setParameterType(ProcedureParameterType.RETURN);
          retArg = parameter;
          continue;
        }
        parameter.setIndex(index++);
        parameters.add(parameter);
      }
      // The parameter list is copied because it is cleared and reused for the next table.
      DatabaseProcedure.State state = new DatabaseProcedure.State(ContainerUtil.newArrayList(parameters), retArg);
      stateMap.put(procedure, state);
      parameters.clear();
      retArg = null;
    }
  }

  // Reads getProcedureColumns rows and builds one State per run of rows with the same specific
  // name, storing it in stateMap for the routine when the next run starts or after the loop. If
  // the query restricted to one name throws, it is repeated for all routines of the schema.
  // Returns false only when the whole read fails; bad single rows are reported and skipped.
  private static boolean loadProcedureBasicsInner(@NotNull LoaderContext context,
                                                  @NotNull DatabaseSchema schemaPair,
                                                  @NotNull DatabaseMetaData metaData,
                                                  @NotNull Processor<String> progressUpdater,
                                                  @NotNull Map<String, DatabaseObject> elementMap,
                                                  @NotNull THashMap<DatabaseObject, Object> stateMap) {
    String lastSpecificName = null;
    DatabaseProcedure lastProc = null;
    List<DatabaseArgument> parameters = new ArrayList<DatabaseArgument>();
    DatabaseArgument retArg = null;
    boolean groupIdAllowed = context.getFamilyId().isTransactSql();
    ResultSetWrapper rs = null;
    try {
      String realCatalog = StringUtil.isEmpty(metaData.getCatalogTerm()) ? StringUtil.notNullize(schemaPair.getCatalog()) : null;
      // With exactly one routine its plain name narrows the query; otherwise all routines are
      // read.
      String namePattern = elementMap.size() == 1 ? ContainerUtil.getFirstItem(elementMap.values()).getName() : null;
      try {
        rs = ResultSetWrapper.wrap(metaData.getProcedureColumns(schemaPair.getCatalog(), schemaPair.getName(), namePattern, null));
      }
      catch (Exception e) {
        rs = ResultSetWrapper.wrap(metaData.getProcedureColumns(schemaPair.getCatalog(), schemaPair.getName(), null, null));
      }
      while (rs.next()) {
        String curName = fixProcedureName(groupIdAllowed, rs.getString("PROCEDURE_NAME", 3));
        // The package is read only when the driver has no catalog term, matching the keys built by
        // getProcName.
        String curPackage = realCatalog != null ? StringUtil.nullize(rs.getString("PROCEDURE_CAT", 1)) : null;
        String curSpecificName = getSpecificName(rs.getString("SPECIFIC_NAME", 20), curName, curPackage);
        DatabaseProcedure curElement = (DatabaseProcedure)elementMap.get(getProcName(curName, curPackage));
        if (curElement == null) continue;

        if (!Comparing.equal(lastSpecificName, curSpecificName)) {
          // Only a group with arguments or a return value is flushed here; the last group is
          // flushed after the loop even when empty.
          if (lastProc != null && (!parameters.isEmpty() || retArg != null)) {
            Collections.sort(parameters);
            stateMap.put(lastProc, new DatabaseProcedure.State(ContainerUtil.newArrayList(parameters), retArg));
            parameters.clear();
          }
          // The return value belongs to one run, so it is reset at each run boundary.
          retArg = null;
          lastSpecificName = curSpecificName;
          lastProc = curElement;
          progressUpdater.process(curElement.getName());
        }
        try {
          DatabaseArgument column = procedureColumnFromRow(curElement, rs);
          // For functions the one return value is recognised by index 0, by the names returnValue or
          // @RETURN_VALUE at index -1, or, on MySQL, as the first row of the routine.
          if (curElement.getRoutineKind() == DasRoutine.Kind.FUNCTION && retArg == null &&
              (column.getIndex() == 0 ||
               column.getIndex() == -1 && "returnValue".equals(column.getName()) ||
               column.getIndex() == -1 && "@RETURN_VALUE".equals(column.getName()) ||
               context.getFamilyId().isMysql() && parameters.isEmpty())) {
            // A column already marked as return or result keeps its direction; others are marked
            // as return.
            if (!column.getArgumentDirection().isReturnOrResult()) {
              column.setParameterType(ProcedureParameterType.RETURN);
            }
            retArg = column;
            continue;
          }
          // For routines that are not functions, a RETURN_VALUE column at index 0 is dropped.
          if (curElement.getRoutineKind() != DasRoutine.Kind.FUNCTION && column.getIndex() == 0 && "RETURN_VALUE".equals(column.getName())) {
            continue;
          }
          parameters.add(column);
        }
        catch (Exception ex) {
          context.getErrorHandler().addError(QNameUtil.getQualifiedName(curElement), ex);
        }
      }
      // Flushes the last run even when it has no arguments.
      if (lastProc != null) {
        Collections.sort(parameters);
        stateMap.put(lastProc, new DatabaseProcedure.State(ContainerUtil.newArrayList(parameters), retArg));
        progressUpdater.process(lastProc.getName());
      }
    }
    catch (Exception ex) {
      String schemaTitle = QNameUtil.getQualifiedName(schemaPair.getCatalog(), schemaPair.getName(), "*");
      context.getErrorHandler().addError(schemaTitle, ex);
      return false;
    }
    finally {
      ResultSetWrapper.close(rs);
    }
    return true;
  }

  @Nullable
  private static String getSpecificName(@Nullable String specificName, @Nullable String curName, @Nullable String pack) {
    if (StringUtil.isEmptyOrSpaces(specificName)) {
      specificName = curName;
    }
    return getProcName(specificName, pack);
  }

  // A read-only view holding only info: get returns an element only when the backing map maps the
  // key to this very object, and the single entry is keyed by the element's plain name, so the
  // size is 1 and the name drives the narrowed queries.
  @Nullable
  private static <T extends DasObject> Map<String, T> singletonMap(@NotNull final Map<String, T> elementMap, @NotNull final T info) {
    return new AbstractMap<String, T>() {
      @Override
      @Nullable
      public T get(Object key) {
        T t = elementMap.get(key);
        return (t == info) ? t : null;
      }

      @Override
      @NotNull
      public Set<Map.Entry<String, T>> entrySet() {
        final Set<Entry<String, T>> singleton =
          Collections.<Entry<String, T>>singleton(new AbstractMap.SimpleImmutableEntry<String, T>(info.getName(), info));
        return singleton;
      }
    };
  }

  // Groups values by converted key, keeping keys in first-seen order and each group's values in
  // input order.
  @NotNull
  public static <K, V> Map<K, List<V>> classify(@NotNull Iterator<? extends V> iterator, @NotNull Convertor<V, K> keyConvertor) {
    Map<K, List<V>> hashMap = new LinkedHashMap<K, List<V>>();

    while (iterator.hasNext()) {
      V value = iterator.next();
      K key = keyConvertor.convert(value);

      List<V> set = hashMap.get(key);
      if (set == null) {
        hashMap.put(key, set = new ArrayList<V>());
      }

      set.add(value);
    }
    return hashMap;
  }

  // Groups rows by relation name, orders each group by KEY_SEQ, and builds one key per name.
  // Imported keys become DatabaseForeignKey objects with source and target columns in sequence,
  // taking the target table and rules from the first row. Exported keys become DatabaseTableKey
  // objects on a new table object for the source side, defaulting its schema and catalog to this
  // table's.
  static void convertForeignKeys(@NotNull final DatabaseTableData.State state, @NotNull final DatabaseTableData table,
                                 @NotNull List<ForeignKey> relations, boolean imported) {
    Map<String, Set<ForeignKey>> relationMap = ContainerUtil.classify(relations.iterator(), new Convertor<ForeignKey, String>() {
      @Override
      @Nullable
      public String convert(@NotNull ForeignKey o) {
        return o.RELATION_NAME;
      }
    });

    for (String name : relationMap.keySet()) {
      Set<ForeignKey> set = relationMap.get(name);
      ForeignKey[] foreignKeys = set.toArray(new ForeignKey[set.size()]);
      Arrays.sort(foreignKeys, new Comparator<ForeignKey>() {
        @Override
        public int compare(@NotNull ForeignKey o1, @NotNull ForeignKey o2) {
          // Both values are shorts, so the int difference cannot overflow; sequences 2 and 1 order
          // as 1, 2.
          return o1.KEY_SEQ - o2.KEY_SEQ;
        }
      });
      if (imported) {
        DatabaseForeignKey key = new DatabaseForeignKey(table);
        key.setName(name);
        List<String> columns = ContainerUtil.newArrayListWithCapacity(foreignKeys.length);
        List<String> refColumns = ContainerUtil.newArrayListWithCapacity(foreignKeys.length);
        for (ForeignKey foreignKey : foreignKeys) {
          columns.add(foreignKey.SOURCE_COLUMN);
          refColumns.add(foreignKey.TARGET_COLUMN);
        }
        key.setRefTableName(foreignKeys[0].TARGET_TABLE);
        key.setRefSchema(foreignKeys[0].TARGET_SCHEMA);
        key.setRefCatalog(foreignKeys[0].TARGET_CATALOG);
        key.setColumnNames(columns);
        key.setRefColumnNames(refColumns);
        key.setUpdateRule(JdbcUtil.getRuleAction(foreignKeys[0].UPDATE_RULE));
        key.setDeleteRule(JdbcUtil.getRuleAction(foreignKeys[0].DELETE_RULE));
        key.setDeferrability(JdbcUtil.getDeferrability(foreignKeys[0].DEFERRABILITY));
        state.foreignKeys.add(key);
      }
      else {
        DatabaseTableData tableData =
          new DatabaseTableData(foreignKeys[0].SOURCE_TABLE,
                                StringUtil.notNullize(foreignKeys[0].SOURCE_SCHEMA, table.getSchema()),
                                StringUtil.notNullize(foreignKeys[0].SOURCE_CATALOG, table.getCatalog()), ObjectKind.TABLE);
        DatabaseTableKey key = new DatabaseTableKey(tableData);
        List<String> columns = ContainerUtil.newArrayListWithCapacity(foreignKeys.length);
        for (ForeignKey foreignKey : foreignKeys) {
          columns.add(foreignKey.SOURCE_COLUMN);
        }
        key.setName(name);
        key.setColumnNames(columns);
        state.exportedKeys.add(key);
      }
    }
  }

  // One getImportedKeys row, describing one column pair of one key; the field names follow the
  // JDBC column names.
  static class ForeignKey {
    @Nullable String RELATION_NAME;
    @Nullable String TARGET_TABLE;
    @Nullable String TARGET_SCHEMA;
    @Nullable String TARGET_CATALOG;
    @Nullable String TARGET_COLUMN;
    @Nullable String SOURCE_TABLE;
    @Nullable String SOURCE_SCHEMA;
    @Nullable String SOURCE_CATALOG;
    @Nullable String SOURCE_COLUMN;
    public short KEY_SEQ;
    public short UPDATE_RULE;
    public short DELETE_RULE;
    public short DEFERRABILITY;
  }

  // Reads result set columns by name, ignoring case, and falls back to the given 1-based position
  // when the name is unknown. Unknown columns read as null or as the getter's default instead of
  // throwing, and the typed getters convert loosely.
  abstract static class ResultSetWrapper {
    @Nullable protected final ResultSet myDelegate;
    @NotNull protected final TObjectIntHashMap<String> myColumnMap;
    /**
     * Zero for the empty wrapper, which makes every column lookup fail.
     */
    protected final int myColumnCount;

    public ResultSetWrapper(@Nullable ResultSet rs) throws SQLException {
      myDelegate = rs;
      myColumnMap = new TObjectIntHashMap<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      ResultSetMetaData metaData = rs == null ? null : rs.getMetaData();
      myColumnCount = metaData == null ? 0 : metaData.getColumnCount();
      for (int i = 0; i < myColumnCount; ++i) {
        // Both the name and the label map to the same position, so either can be used for the
        // lookup.
        myColumnMap.put(metaData.getColumnName(i + 1), i + 1);
        myColumnMap.put(metaData.getColumnLabel(i + 1), i + 1);
      }
    }

    @Contract("!null->!null")
    static ResultSetWrapper wrap(@Nullable ResultSet rs) throws SQLException {
      // A null result set becomes a wrapper with no rows; remote result sets are read in batches,
      // others directly.
      if (rs == null) return createEmpty();
      RemoteResultSet remoteResultSet = RemoteUtil.castToRemote(rs, RemoteResultSet.class);
      if (remoteResultSet != null) {
        return new RemoteResultSetWrapper(rs, remoteResultSet);
      }
      return new LocalResultSetWrapper(rs);
    }

    /**
     * next is always false, so getObject is never reached; it throws if it is called.
     */
    @Nullable
    private static ResultSetWrapper createEmpty() throws SQLException {
      //noinspection ConstantConditions
      return new ResultSetWrapper(null) {
        @Override
        boolean next() throws SQLException {
          return false;
        }

        @Override
        @NotNull
        Object getObject(String column, int colNum) throws SQLException {
          throw new IllegalStateException();
        }
      };
    }

    /**
     * Null wrappers and the empty wrapper have nothing to close; close errors are ignored.
     */
    static void close(@Nullable ResultSetWrapper wrapper) {
      try {
        ResultSet delegate = wrapper == null ? null : wrapper.myDelegate;
        if (delegate != null) delegate.close();
      }
      catch (Exception ignored) {
      }
    }

    abstract boolean next() throws SQLException;

    @Nullable
    abstract Object getObject(String column, int colNum) throws SQLException;

    boolean getBoolean(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      // Nonzero numbers and Boolean.TRUE count as true; strings such as "YES", null and other
      // values count as false.
      return o instanceof Number ? ((Number)o).intValue() != 0 : Boolean.TRUE.equals(o);
    }

    int getInt(String column, int colNum, int def) throws SQLException {
      Object o = getObject(column, colNum);
      // Numbers are truncated by intValue and strings parsed; anything else, or an unparsable
      // string, gives def. Example: "12" gives 12, "x" gives def.
      return o instanceof Number ? ((Number)o).intValue() : o instanceof String ? StringUtil.parseInt((String)o, def) : def;
    }

    short getShort(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      // Non-numeric or missing values read as 0.
      return o instanceof Number ? ((Number)o).shortValue() : (short)0;
    }

    @Nullable
    String getString(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      // Values that are not strings read as null.
      return o instanceof String ? (String)o : null;
    }

    @NotNull
    <T> List<T> list(@NotNull String columnName, int colNum, @Nullable ErrorHandler errorHandler) throws SQLException {
      List<T> retVal = new ArrayList<T>();
      try {
        while (next()) {
          //noinspection unchecked
          retVal.add((T)getObject(columnName, colNum));
        }
      }
      catch (SQLException ignored) {
      }
      catch (Exception e) {
        String message = e.getMessage();
        if (errorHandler != null) {
          errorHandler.addError(message.contains(columnName) ? null : columnName+" unavailable", e);
        }
      }
      finally {
        JdbcUtil.closeResultSetSafe(myDelegate);
      }
      return retVal;
    }

    protected int getColumnIndex(String column, int colNum) {
      // TObjectIntHashMap returns 0 for an unknown name, which triggers the position fallback; a
      // position outside 1..myColumnCount gives 0, meaning unavailable.
      int i = myColumnMap.get(column);
      if (i == 0) i = colNum;
      return 1 <= i && i <= myColumnCount ? i : 0;
    }
  }

  // Reads straight from a local JDBC result set.
  static class LocalResultSetWrapper extends ResultSetWrapper {

    public LocalResultSetWrapper(ResultSet rs) throws SQLException {
      super(rs);
    }

    @Override
    boolean next() throws SQLException {
      return myDelegate.next();
    }

    @Override
    @Nullable
    Object getObject(String column, int colNum) throws SQLException {
      int i = getColumnIndex(column, colNum);
      return i == 0 ? null : myDelegate.getObject(i);
    }
  }

  // Fetches rows from a remote result set in batches of 100, capping large object values at the
  // configured maximum length. myPosition indexes the current batch; when it reaches the batch
  // size the next batch is fetched, and a batch shorter than 100 is the last. Example: with 37
  // rows, the 38th call finds the short batch exhausted and returns false.
  static class RemoteResultSetWrapper extends ResultSetWrapper {
    private RemoteResultSet myResultSet;
    /**
     * Null before the first fetch and after the last batch.
     */
    @Nullable private List<Object[]> myRows;
    private int myPosition;
    /**
     * Once set, next returns false without contacting the remote side.
     */
    private boolean myFinished;

    public RemoteResultSetWrapper(ResultSet rs, @NotNull RemoteResultSet remoteResultSet) throws SQLException {
      super(rs);
      myResultSet = remoteResultSet;
    }

    @Override
    boolean next() throws SQLException {
      if (myFinished) return false;
      myPosition++;
      if (myRows == null || myPosition == myRows.size()) {
        myFinished = myRows != null && myRows.size() < 100;
        try {
          myRows = myFinished ? null : myResultSet.getObjects(100, "", DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (RemoteException e) {
          myRows = null;
          throw new SQLException(e);
        }
        myPosition = 0;
      }
      return myRows != null && !myRows.isEmpty();
    }

    @Override
    @Nullable
    Object getObject(String column, int colNum) {
      int i = getColumnIndex(column, colNum);
      // Positions are 1-based while row arrays are 0-based, hence i - 1.
      return i == 0 ? null : myRows.get(myPosition)[i - 1];
    }
  }
}
