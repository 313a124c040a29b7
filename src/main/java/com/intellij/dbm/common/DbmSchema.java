package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema: it holds tables, views and routines, and resolves paths of names within the model
 * (name, schema.name, schema.table.column).
 */
public class DbmSchema extends DbmObject implements DbmNamespace {
  /**
   * Null when the schema belongs to the model directly; then the model supplies sibling schemas
   * and the current root.
   */
  @Nullable public final DbmDatabase database;

  @SuppressWarnings("rawtypes")
  protected final Family myTables, myViews, myRoutines, mySynonyms;

  @StateProperty @Nullable public Date myIntrospectionTimestamp;

  public DbmSchema(@NotNull DbmModel model, @Nullable String name) {
    this(model, null, name);
  }

  public DbmSchema(@NotNull DbmDatabase database, @Nullable String name) {
    this(database.model, database, name);
  }

  private DbmSchema(@NotNull DbmModel model, @Nullable DbmDatabase database, @Nullable String name) {
    super(model, name);
    this.database = database;
    myTables = Family.of(this, ObjectKind.TABLE);
    myViews = Family.of(this, ObjectKind.VIEW);
    myRoutines = Family.of(this, ObjectKind.ROUTINE);
    mySynonyms = Family.of(this, ObjectKind.SYNONYM);
    // Each family comes from the meta model, so a kind it gives no class for stays empty and
    // refuses creation.
    assignFamilies(myTables, myViews, myRoutines, mySynonyms);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  @Override
  public DbmObject parent() {
    return database;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public Family<? extends DbmTable> tables() {
    return myTables;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public Family<? extends DbmView> views() {
    return myViews;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public Family<? extends DbmObject> routines() {
    return myRoutines;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public Family<? extends DbmSynonym> synonyms() {
    return mySynonyms;
  }

  public boolean isCurrent() {
    // Compared by identity with the current schema of the database, or with the model's current
    // root.
    return database != null ? database.getCurrentSchema() == this : model.getCurrentRoot() == this;
  }

  @Nullable
  public Date getIntrospectionTimestamp() {
    return myIntrospectionTimestamp;
  }

  /** The state number and the database's time at which the introspection of the schema began. */
  public void setIntrospectionActualPoint(long stateNumber, @Nullable Date timestamp) {
    setStateNumber(stateNumber);
    myIntrospectionTimestamp = timestamp;
  }

  /** The table of that name, else the view. */
  @Nullable
  public DbmLikeTable getTableOrView(@Nullable String name) {
    DbmLikeTable table = tables().get(name);
    // A table wins over a view of the same name.
    return table != null ? table : views().get(name);
  }

  /** Called when an object of this schema gets another id. */
  protected void justObjectIdChanged(DbmObject object, long oldId, long newId) {
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Exact mixed casing for every kind, whatever the context.
    return Casing.MIXED_EXACT;
  }

  /** The type named by the data type, in its schema (or this one). */
  @Nullable
  public DbmUserDefinedType resolveCustomType(@NotNull DataType type) {
    // An unknown schema name gives null rather than falling back to this schema.
    DbmSchema schema = type.schemaName != null ? siblingSchema(type.schemaName) : this;
    return schema != null ? schema.findChild(DbmUserDefinedType.class, type.typeName) : null;
  }

  /**
   * Resolves the references of every object of the schema (e.g. foreign keys to the keys they
   * refer to). A reference whose target is missing stays unresolved.
   */
  public void derefAll() {
    traversDepthFirst(DbmObject.class, object -> {
      // Only the foreign keys' refKey is resolved here; a missing key leaves it unresolved.
      if (object instanceof DbmForeignKey) ((DbmForeignKey)object).refKey.deref();
      return true;
    });
  }

  @Nullable
  DbmSchema siblingSchema(@NotNull String name) {
    // Siblings are the schemas at the same level: the database's, else the model's.
    return database != null ? database.schemas().get(name) : model.schemas().get(name);
  }

  @Override
  protected Resolver<? extends DbmObject> generalResolver() {
    return myResolver;
  }

  private final Resolver<DbmObject> myResolver = new Resolver.Base<DbmObject>() {
    @Nullable
    @Override
    public DbmObject resolve(@NotNull RelativeReference reference) {
      return resolve2(reference.path, reference.args);
    }

    /** [name] is a child of this schema; [schema, name] and [schema, name, child] start at the named schema. */
    @Nullable
    @Override
    public DbmObject resolve2(@NotNull String[] path, @Nullable String[] args) {
      int n = path.length;
      // Empty paths and paths of more than three names resolve to nothing.
      if (n == 0 || n > 3) return null;
      // E.g. ["t"] looks for t in this schema; ["s", "t", "c"] finds schema s, then t in it, then
      // c in t.
      DbmObject object = n == 1 ? DbmSchema.this : siblingSchema(path[0]);
      for (int i = n == 1 ? 0 : 1; object != null && i < n; i++) {
        // Only the last name gets the args, so overloads are told apart at the final step.
        object = object.findChild(DbmObject.class, path[i], i == n - 1 ? args : null);
      }
      return object;
    }
  };

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The comment is kept in the state under the key "comment".
    putState(stateBuilder, "comment", myComment);
  }
}
