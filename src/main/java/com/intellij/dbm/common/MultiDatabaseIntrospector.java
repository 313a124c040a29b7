/*
 * Drives introspection of a model that spans several databases. It merges a configured scope and a
 * per-session ("seance") scope, both maps from database name to schema names, into one work scope.
 * It then runs a brief phase, builds one retriever per in-scope schema, and runs the preliminary
 * phase and then the main phase of all retrievers. In these maps "*" stands for all and "@" for
 * the current database or schema. fixScope turns a catalog key "*" into "@", and matchScope
 * replaces "@" with the current database name once the model knows it. Subclasses supply the
 * retriever factory, the schema and database listing, and optional session info.
 */
package com.intellij.dbm.common;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransactionNoResult;

public abstract class MultiDatabaseIntrospector<DB extends DbmDatabase, S extends DbmSchema, M extends DbmMultiDatabaseModel<DB, S>>
  extends BaseIntrospector<S, M> {

  private static final Logger LOG = Logger.getInstance(MultiDatabaseIntrospector.class);

  @Nullable
  private MultiMap<String, String> myConfigurationScope;
  @Nullable
  private MultiMap<String, String> mySeanceScope;
  /**
   * Recomputed by matchScope. It starts empty, so produceRetrievers creates nothing until a scope
   * has been matched.
   */
  @NotNull
  protected MultiMap<String, String> myWorkScope = new MultiMap<String, String>();

  public MultiDatabaseIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }

  @Override
  public void setOptions(@NotNull IntrospectionOptions options) {
    super.setOptions(options);
    // Recomputes the work scope at once, though the current database may still be unknown;
    // processBriefPhase matches again later.
    myConfigurationScope = fixScope(options.getScope());
    matchScope();
  }

  public void setSeanceScope(@Nullable MultiMap<String, String> seanceScope) {
    mySeanceScope = fixScope(seanceScope);
    matchScope();
  }

  /**
   * Null stays null. Otherwise it builds a new map whose catalog key "*" becomes "@", with the
   * schema lists kept, so {"*": [a]} becomes {"@": [a]}.
   */
  private static MultiMap<String, String> fixScope(MultiMap<String, String> scope) {
    if (scope == null) return null;
    final MultiMap<String, String> result = new MultiMap<String, String>();
    for (String catalogName : scope.keySet()) {
      final Collection<String> schemaNames = scope.get(catalogName);
      String dbName = catalogName.equals("*") ? "@" : catalogName;
      result.put(dbName, schemaNames);
    }
    return result;
  }

  private void matchScope() {
    // Without a model or a current database, currentName is null, and
    // mergeScopeWithCurrentDatabaseName then drops any "@" entry.
    DbmDatabase currentDatabase = myModel != null ? myModel.getCurrentDatabase() : null;
    String currentName = currentDatabase != null ? currentDatabase.getNameOrNull() : null;
    MultiMap<String, String> confScope = mergeScopeWithCurrentDatabaseName(myConfigurationScope, currentName);
    MultiMap<String, String> seanceScope = mergeScopeWithCurrentDatabaseName(mySeanceScope, currentName);
    myWorkScope = IntrospectionUtil.restriction(confScope, seanceScope);
  }

  @Contract("null,_->null; !null,_->!null")
  private static MultiMap<String, String> mergeScopeWithCurrentDatabaseName(@Nullable MultiMap<String, String> scope,
                                                                            @Nullable String currentName) {
    // Example: with current database "db1", {"@": [s1], "db2": [x]} becomes {"db1": [s1], "db2":
    // [x]}. If "db1" already had schemas, putValues adds s1 to them. With no current name, the "@"
    // entry is removed and not replaced.
    if (IntrospectionUtil.containsKey(scope, "@")) {
      final MultiMap<String, String> result = new MultiMap<String, String>(scope);
      result.remove("@");
      if (currentName != null) result.putValues(currentName, scope.get("@"));
      return result;
    }
    else {
      return scope;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void introspect() {
    // The order matters. Retrievers are built from schemas that the brief phase has just renewed,
    // and every retriever finishes its preliminary phase before any main phase starts.
    processBriefPhase();
    produceRetrievers();
    processPreliminaryPhase();
    processMainPhase();
  }

  public void processBriefPhase() {
    // Session info is read first so that matchScope can resolve "@" against the current database.
    retrieveSessionBriefInfo();
    matchScope();
    // When myFragmental is set, the per-database brief step is skipped. Otherwise each database in
    // the work scope is handled separately, and a failure is logged as a warning without stopping
    // the others.
    if (!myFragmental) {
      for (String databaseName : myWorkScope.keySet()) {
        try {
          introspectDatabaseBrief(databaseName);
        }
        catch (Exception e) {
          LOG.warn(String.format("Failed to get brief info of the database %s: exception %s with message: %s",
                                 databaseName, e.getClass().getSimpleName(), e.getMessage()));
        }
      }
    }
  }

  protected void produceRetrievers() {
    // Clearing first keeps a repeated introspect() from accumulating retrievers from an earlier
    // run.
    myRetrievers.clear();
    final MultiMap<String, String> scope = myWorkScope;
    if (scope.isEmpty()) {
      return;
    }
    Family<DB> dbs = myModel.databases();
    for (DB database : dbs) {
      if (inScope(database, scope)) {
        for (DbmSchema schema : database.schemas()) {
          if (inScope(schema, scope)) {
            SchemaRetriever retriever = createRetriever((S)schema);
            myRetrievers.add(retriever);
          }
        }
      }
    }
  }

  private static boolean inScope(DbmDatabase database, MultiMap<String, String> scope) {
    // A database qualifies through a "*" key, through an "@" key when it is the current one, or
    // through its own name.
    return scope.containsKey("*") || scope.containsKey("@") && database.isCurrent() || scope.containsKey(database.getName());
  }

  /**
   * Tries up to three database keys in turn: "*", then "@" if the database is current, then the
   * exact database name. Within each matching key, the schema list admits the schema through "*",
   * through "@" when the schema is current, or through its name. For example, {"@": ["@"]} selects
   * only the current schema of the current database.
   */
  private static boolean inScope(DbmSchema schema, MultiMap<String, String> scope) {
    String databaseName = schema.database.getName();
    String schemaName = schema.getName();
    if (scope.containsKey("*")) {
      Collection<String> schemaNames = scope.get("*");
      if (schemaNames.contains("*") || schemaNames.contains("@") && schema.isCurrent() || schemaNames.contains(schemaName)) {
        return true;
      }
    }
    if (scope.containsKey("@") && schema.database.isCurrent()) {
      Collection<String> schemaNames = scope.get("@");
      if (schemaNames.contains("*") || schemaNames.contains("@") && schema.isCurrent() || schemaNames.contains(schemaName)) {
        return true;
      }
    }
    if (scope.containsKey(databaseName)) {
      Collection<String> schemaNames = scope.get(databaseName);
      if (schemaNames.contains("*") || schemaNames.contains("@") && schema.isCurrent() || schemaNames.contains(schemaName)) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  protected abstract SchemaRetriever createRetriever(S schema);

  /**
   * Filled by produceRetrievers and walked in the same order by both phase loops.
   */
  @NotNull
  protected final List<SchemaRetriever> myRetrievers = new ArrayList<SchemaRetriever>();

  private void processPreliminaryPhase() {
    for (SchemaRetriever retriever : myRetrievers) {
      retriever.processPreliminaryPhase();
    }
  }

  private void processMainPhase() {
    for (SchemaRetriever retriever : myRetrievers) {
      retriever.processMainPhase();
    }
  }

  protected void introspectDatabaseBrief(@NotNull final String databaseName) {
    // workWithModel supplies the transaction and the model for the overload below.
    workWithModel(new ModelWorker<M>() {
      @Override
      public void working(DBTransaction tran, M model) {
        introspectDatabaseBrief(tran, model, databaseName);
      }
    });
  }

  /**
   * Renews the schemas of the database in the model with the data supplied from the introspection.<br/>
   * All the schemas of the database are marked as sync pending first;
   * only the schemas within the work scope are renewed.
   */
  protected void introspectDatabaseBrief(@NotNull DBTransaction tran, @NotNull M model, @NotNull String databaseName) {
    final Collection<String> schemaNames = myWorkScope.get(databaseName);
    // An empty result means this database has no entry in the work scope, so nothing is marked or
    // renewed.
    if (schemaNames.isEmpty()) {
      LOG.debug(String.format("Looks like an introspection internal error: database %s has no configured schemas to introspect, or the introspector is not properly initialized", databaseName));
      return;
    }

    DbmDatabase database = model.databases().getOrCreate(databaseName);
    DbmSchema currentSchema = database.getCurrentSchema();
    // Recorded before listing the schemas so that an "@" entry can select the current schema by
    // name.
    String currentSchemaName = currentSchema != null ? currentSchema.getNameOrNull() : null;
    database.schemas().markChildrenAsSyncPending();

    Map<Integer, String> ss = listSchemasOfDatabase(tran, database);

    boolean withCurrent = schemaNames.contains("@");
    boolean withAll = schemaNames.contains("*");
    for (Map.Entry<Integer, String> entry : ss.entrySet()) {
      // Entries with a null id or a null name are skipped; unboxing a null key to int would throw.
      if (entry.getKey() != null && entry.getValue() != null) {
        final int id = entry.getKey();
        final String name = entry.getValue();
        // && binds tighter than ||. A schema is renewed if it is listed by name, if it is the
        // current schema and "@" is listed, or if "*" is listed.
        if (schemaNames.contains(name) || name.equals(currentSchemaName) && withCurrent || withAll) {
          database.schemas().renew(id, name);
        }
      }
    }

  }

  protected abstract Map<Integer, String> listSchemasOfDatabase(@NotNull DBTransaction tran, DbmDatabase database);

  private void retrieveSessionBriefInfo() {
    updateStatus("Obtaining current info", "");
    workWithModel(new ModelWorker<M>() {
      @Override
      public void working(DBTransaction tran, M model) {
        retrieveSessionBriefInfo(tran);
      }
    });
  }

  /**
   * Hook that does nothing by default. How "@" resolves then depends on what the model already
   * records as current.
   */
  protected void retrieveSessionBriefInfo(DBTransaction tran) {

  }

  @Nullable
  protected String getCurrentDatabaseName() {
    // Returns null when there is no model, no current database, or a database without a name.
    if (myModel == null) {
      return null;
    }
    DbmDatabase currentDatabase = myModel.getCurrentDatabase();
    if (currentDatabase == null) {
      return null;
    }
    return currentDatabase.getNameOrNull();
  }

  @NotNull
  protected abstract Collection<String> listDatabaseNames();

}
