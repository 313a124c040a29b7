/*
 * Builds an MsModel from the SQL Server catalog views. Session info names the current database and
 * schema, and the database names are listed in a separate session. Each schema is then read by an
 * MsSchemaRetriever. The retriever first registers the schema's tables, views, routines and
 * synonyms by object id. Later steps find those objects through schema.getObjectById and find
 * indices by their position. Every catalog query is rewritten to the catalog of the schema's own
 * database before it runs.
 */
package com.intellij.dbm.mssql;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DataTypeFactory;
import com.intellij.database.model.LengthUnit;
import com.intellij.dbm.common.BaseIntrospector;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmPositionedIndex;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.MultiDatabaseIntrospector;
import com.intellij.dbm.common.QueryRewriters;
import com.intellij.dbm.common.SequenceIdentity;
import com.intellij.dbm.mssql.MsIntroQueries.*;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InSession;
import org.jetbrains.dekaf.util.StringOperator;

/**
 * Reads SQL Server databases into an MsModel, one schema at a time and always completely: tables,
 * views, their columns, indices, keys, foreign keys and checks, routines with their arguments,
 * synonyms, descriptions (as comments) and, when asked, the sources of views and routines.
 */
public class MsIntrospector extends MultiDatabaseIntrospector<MsDatabase, MsSchema, MsModel> {
  /**
   * Each catalog query here runs only after rewrite with a catalogOf operator, which swaps #CAT
   * for the database's catalog prefix.
   */
  private final MsIntroQueries myQueries = MsIntroQueries.QUERIES;

  public MsIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }

  @NotNull
  @Override
  protected MsModel createNewModel() {
    return new MsModel();
  }

  @NotNull
  @Override
  protected BaseIntrospector<MsSchema, MsModel>.SchemaRetriever createRetriever(MsSchema schema) {
    return new MsSchemaRetriever(schema);
  }

  @Override
  protected void retrieveSessionBriefInfo(DBTransaction tran) {
    super.retrieveSessionBriefInfo(tran);

    // Runs after the base info is read. With no row or no database name, the model's current
    // database is left as it was.
    final CurrentSessionInfo info = tran.query(myQueries.queryCurrentSessionInfo).run();
    if (info != null && info.db_name != null) {
      // getOrCreate puts the current database into the model whether or not it was already listed,
      // and stores its collation on it.
      final MsDatabase database = myModel.databases().getOrCreate(info.db_name);
      database.setCollation(info.collation_name);
      myModel.setCurrentDatabase(database);
      if (info.schema_name != null) {
        // The current schema is set only when the session reports one.
        database.setCurrentSchema(database.schemas().getOrCreate(info.schema_name));
      }
    }
  }

  @NotNull
  @Override
  protected List<String> listDatabaseNames() {
    // This method gets no transaction, so it opens its own session through the facade.
    return myFacade.inSession(new InSession<List<String>>() {
      @Override
      public List<String> run(@NotNull DBSession session) {
        return session.query(myQueries.listDatabaseNames).run();
      }
    });
  }

  @Override
  protected Map<Integer, String> listSchemasOfDatabase(@NotNull DBTransaction tran, DbmDatabase database) {
    // Rewriting to the given database's catalog lets one connection list the schemas of any
    // database on the server.
    return tran.query(myQueries.retrieveSchemas.rewrite(catalogOf(database))).run();
  }

  @Override
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull MsSchema schema) {
    // Returning false means no schema is read incrementally, so each retriever rereads all of the
    // schema's objects.
    return false;
  }

  /** The catalog views of the database: "#CAT.objects" becomes "[sales].sys.objects". */
  @NotNull
  private static StringOperator catalogOf(@NotNull DbmDatabase database) {
    // The brackets keep database names with spaces or reserved words valid in the three-part
    // prefix.
    return QueryRewriters.substitute("#CAT", '[' + database.getName() + "].sys");
  }

  /**
   * Character and binary types count their length (in characters for the n-types, whose
   * max_length is in bytes; -1 is "max"), decimal and numeric their precision and scale (where
   * given), the others have no size.
   */
  @NotNull
  static DataType makeDataType(@Nullable String typeName, int maxLength, int precision, int scale) {
    // A null type name gives DataType.UNKNOWN instead of a sized type.
    if (typeName == null) return DataType.UNKNOWN;
    final String t = typeName.toLowerCase();
    // Matched on the lower-cased name, so "NVARCHAR" and "varbinary" both take this branch, while
    // "text" does not.
    if (t.endsWith("char") || t.endsWith("binary")) {
      if (maxLength == -1) return new DataType(null, typeName, -1, -1, "max", null);
      // Example: nvarchar with max_length 100 gives length 50 in CHAR, varchar 100 gives 100 CHAR,
      // and varbinary 16 gives 16 BYTE.
      final int length = t.startsWith("n") ? maxLength / 2 : maxLength;
      return DataTypeFactory.of(null, typeName, length, 0, t.endsWith("char") ? LengthUnit.CHAR : LengthUnit.BYTE, null, false, false);
    }
    // Example: decimal with precision 10 and scale 2 keeps both in DIGIT. A precision of 0 falls
    // through to the unsized type below.
    if ((t.equals("decimal") || t.equals("numeric")) && precision > 0) {
      return DataTypeFactory.of(null, typeName, precision, scale, LengthUnit.DIGIT, null, false, false);
    }
    // Every other type, such as int or datetime, gets length -1 and no unit.
    return DataTypeFactory.of(null, typeName, -1, 0, LengthUnit.NONE, null, false, false);
  }

  /**
   * Indexed by delete_referential_action: 0 is restrict, 1 delete, 2 set_null and 3 set_default.
   * retrieveForeignKeys maps any other value to no rule.
   */
  private static final CascadeRule[] CASCADE_RULES = {CascadeRule.restrict, CascadeRule.delete, CascadeRule.set_null, CascadeRule.set_default};

  /**
   * Reads one schema. Each query takes schemaId as its first parameter and runs against the
   * catalog of the schema's database.
   */
  private final class MsSchemaRetriever extends BaseIntrospector<MsSchema, MsModel>.SchemaRetriever {
    private final int schemaId;
    private final StringOperator rewriter;

    MsSchemaRetriever(MsSchema schema) {
      super(schema);
      // The schema's object id is narrowed to int for use as the query parameter.
      schemaId = (int)schema.getObjectId();
      rewriter = catalogOf(schema.database());
    }

    @Override
    protected void analyzeBriefInfo(@NotNull DBTransaction tran) {
      // The time is taken before any object is read. retrieveMainContent later stores it as the
      // schema's actual point.
      introspectionBeginTimestamp = new Timestamp(System.currentTimeMillis());
    }

    @Override
    protected void analyzeCurrentContent(@NotNull DBTransaction tran) {
      // Nothing is compared here; only the status text changes.
      progress("determining dropped objects");
    }

    @Override
    protected void retrieveMajorNames(@NotNull DBTransaction tran) {
      progress("listing major objects");

      // fromTimestamp is passed as the second parameter next to the schema id.
      final List<OneObject> objects = tran.query(myQueries.retrieveObjects.rewrite(rewriter)).withParams(schemaId, fromTimestamp).run();
      for (OneObject o : objects) {
        // Trimming lets a padded code such as "U " match its case. A null code becomes empty and
        // falls to default, so that object is skipped.
        final String type = o.type != null ? o.type.trim() : "";
        final Family<? extends DbmObject> family;
        // Tables ('U'), views ('V'), procedures ('P'), functions ('FN' scalar, 'IF' inline, 'TF'
        // table-valued) and synonyms ('SN'); other objects are left out.
        switch (type) {
          case "U": family = schema.tables(); break;
          case "V": family = schema.views(); break;
          case "P": case "FN": case "IF": case "TF": family = schema.routines(); break;
          case "SN": family = schema.synonyms(); break;
          default: continue;
        }
        // renew keys the object by object_id, and that is the id later steps pass to
        // getObjectById.
        final DbmObject object = family.renew(o.object_id, o.name);
        object.setCreatedAndModifiedTimestamps(o.create_date, o.modify_date);
        // Only table-like objects carry the system flag. For routines, "P" gives a procedure kind
        // and the three function codes give a function kind.
        if (object instanceof DbmLikeTable) ((DbmLikeTable)object).setIsSystem(o.is_ms_shipped);
        if (object instanceof MsRegularRoutine) {
          ((MsRegularRoutine)object).setRoutineKind(type.equals("P") ? DasRoutine.Kind.PROCEDURE : DasRoutine.Kind.FUNCTION);
        }
      }
    }

    @Override
    protected void retrieveMainContent(@NotNull final DBTransaction tran) {
      // Columns come first: indices, keys, checks and foreign keys name them, and descriptions
      // find them by position. Keys find their index, foreign keys the target's keys.
      work(new Runnable() {
        public void run() {
          // Arguments need only the routines registered in retrieveMajorNames, so they share this
          // step with columns.
          retrieveColumns(tran);
          retrieveArguments(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          // Indices come first in this step because retrieveKeys finds each key's index through
          // indexOf by position.
          retrieveIndices(tran);
          retrieveKeys(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          // Foreign keys find their target key through that key's underlying index, so they need
          // the keys and indices of the previous step.
          retrieveForeignKeys(tran);
          retrieveCheckConstraints(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          // Synonyms need only the objects registered with code SN in retrieveMajorNames.
          retrieveSynonyms(tran);
          retrieveDescriptions(tran);
        }
      });

      // Sources cost one extra query and are read only when the options ask for them.
      if (myOptions.withSources) {
        work(new Runnable() {
          public void run() {
            retrieveSources(tran);
          }
        });
      }

      // This is set last, after all work calls, using the timestamp taken in analyzeBriefInfo.
      schema.setIntrospectionActualPoint(0, introspectionBeginTimestamp);
    }

    private void retrieveColumns(DBTransaction tran) {
      progress("retrieving columns");

      final List<OneColumn> cs = tran.query(myQueries.retrieveColumns.rewrite(rewriter)).withParams(schemaId).run();
      final Set<DbmLikeTable> touchedTables = new HashSet<DbmLikeTable>();
      for (OneColumn c : cs) {
        // Rows whose object_id is not a table-like object of this schema are skipped.
        final DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, c.object_id);
        if (table == null) continue;
        // getOrCreate by name keeps an existing column object and updates it in place.
        final DbmColumn column = table.columns().getOrCreate(c.name);
        column.setPosition(c.column_position);
        column.setDataType(makeDataType(c.type_name, c.max_length, c.precision, c.scale));
        // is_nullable is inverted, so a NOT NULL column is mandatory.
        column.setMandatory(!c.is_nullable);
        column.setDefaultExpression(MsIntrospectorUtils.normalizeExpression(c.default_expression));
        // An identity is built when either the seed or the increment is present. Otherwise null is
        // passed, which replaces any earlier identity.
        column.setSequenceIdentity(c.identity_seed_value != null || c.identity_increment_value != null
                                   ? SequenceIdentity.of(c.identity_seed_value, c.identity_last_value, c.identity_increment_value, null)
                                   : null);
        // The set holds each table once, so reorder runs once per table, after all of its columns
        // have positions.
        touchedTables.add(table);
      }
      for (DbmLikeTable table : touchedTables) {
        table.columns().reorder();
      }
    }

    /** Rows come in the order of the arguments; the nameless one is the value a function returns. */
    private void retrieveArguments(DBTransaction tran) {
      progress("retrieving arguments");

      final List<OneArguments> as = tran.query(myQueries.retrieveArguments.rewrite(rewriter)).withParams(schemaId).run();
      // position counts the named arguments of the current routine. routineId holds the routine of
      // the last row that was not skipped.
      short position = 0;
      int routineId = Integer.MIN_VALUE;
      for (OneArguments a : as) {
        final MsRegularRoutine routine = schema.getObjectById(MsRegularRoutine.class, a.object_id);
        if (routine == null) continue;
        // Example: rows (7, ""), (7, "@a"), (7, "@b"), (9, "@x") give 7 its return value, @a at 1
        // and @b at 2, then @x at 1 because the id changed. Skipped rows neither reset nor advance
        // the count.
        position = a.object_id == routineId ? position : 0;
        routineId = a.object_id;
        final DataType dt = makeDataType(a.type_name, a.max_length, a.precision, a.scale);
        final DbmArgument argument;
        if (a.name == null || a.name.isEmpty()) {
          // The nameless row does not advance position, so named arguments stay numbered from 1.
          argument = routine.getOrCreateReturnArgument();
        }
        else {
          argument = routine.arguments().getOrCreate(a.name);
          argument.setPosition(++position);
          // Any output parameter becomes INOUT; all others are IN.
          argument.setDirection(a.is_output ? DasArgument.Direction.INOUT : DasArgument.Direction.IN);
        }
        argument.setDataType(dt);
      }
    }

    private void retrieveIndices(DBTransaction tran) {
      // With no tables and no views there is nothing to attach indices to, so both queries are
      // skipped.
      if (schema.tables().isEmpty() && schema.views().isEmpty()) return;
      progress("retrieving indices");

      final List<OneIndex> is = tran.query(myQueries.retrieveIndices.rewrite(rewriter)).withParams(schemaId).run();
      for (OneIndex i : is) {
        final DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, i.table_id);
        // Rows without a name are skipped, since the index is looked up by name.
        if (table == null || i.name == null) continue;
        final DbmPositionedIndex index = (DbmPositionedIndex)table.indices().getOrCreate(i.name);
        // This position is what indexOf, and the key_index_id of foreign keys, are matched
        // against.
        index.setPosition(i.position);
        index.setUnique(i.is_unique);
        // type 1 is the clustered index of the table
        index.setClustering(i.type == 1);
        // Columns are cleared so the second query rebuilds the list in full; otherwise columns
        // dropped since the last run would stay.
        index.clearColumnsList();
      }

      final List<OneIndexColumn> ics = tran.query(myQueries.retrieveIndexColumns.rewrite(rewriter)).withParams(schemaId).run();
      for (OneIndexColumn ic : ics) {
        final DbmIndex index = indexOf(ic.table_id, ic.index_position);
        // Rows for unknown indices or nameless columns are skipped, and a column already listed is
        // not added twice.
        if (index == null || ic.name == null || index.getColumnsRef().contains(ic.name)) continue;
        index.addColumn(ic.name, ic.is_desc ? DasIndex.Sorting.DESCENDING : DasIndex.Sorting.ASCENDING);
      }
    }

    /**
     * Returns the positioned index of the table with the given position, or null when the table or
     * such an index is absent.
     */
    @Nullable
    private DbmPositionedIndex indexOf(int tableId, final short position) {
      final DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, tableId);
      if (table == null) return null;
      final DbmIndex index = table.indices().get(i -> i instanceof DbmPositionedIndex && ((DbmPositionedIndex)i).getPosition() == position);
      return (DbmPositionedIndex)index;
    }

    /** A key has the columns of its index. */
    private void retrieveKeys(DBTransaction tran) {
      // Keys live only on tables, so with no tables the query is skipped.
      if (schema.tables().isEmpty()) return;
      progress("retrieving keys");

      final List<OneKey> ks = tran.query(myQueries.retrieveKeys.rewrite(rewriter)).withParams(schemaId).run();
      for (OneKey k : ks) {
        final DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, k.table_id);
        if (table == null) continue;
        // renew by key_id keeps the same key object across runs and updates its name.
        final DbmKey key = table.keys().renew(k.key_id, k.name);
        key.setNameSurrogate(k.is_system_named);
        key.setPrimary(k.is_primary);
        key.setCreatedAndModifiedTimestamps(k.create_date, k.modify_date);
        final DbmIndex index = indexOf(k.table_id, k.index_position);
        // The index is null when no index of the table has that position. The key then loses its
        // underlying index, and its column list is left as it was.
        key.setUnderlyingIndex(index);
        if (index != null) key.myColumns.setAll(index.getColumnsRef().names());
      }
      // Every table of the schema is reordered, including tables the query returned no keys for.
      // Indices are reordered here too, after the keys have linked to them.
      for (DbmLikeTable table : schema.tables()) {
        table.keys().reorder();
        table.indices().reorder();
      }
    }

    private void retrieveForeignKeys(DBTransaction tran) {
      if (schema.tables().isEmpty()) return;
      progress("retrieving foreign keys");

      final List<OneForeignKey> fks = tran.query(myQueries.retrieveForeignKeys.rewrite(rewriter)).withParams(schemaId).run();
      for (final OneForeignKey fk : fks) {
        final DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, fk.table_id);
        if (table == null) continue;
        final DbmForeignKey foreignKey = table.foreignKeys().renew(fk.constraint_id, fk.name);
        foreignKey.setNameSurrogate(fk.is_system_named);
        foreignKey.setCreatedAndModifiedTimestamps(fk.create_date, fk.modify_date);
        // Example: action 2 gives set_null, while -1 or 4 give null.
        foreignKey.setCascadeDeleteRule(fk.delete_referential_action >= 0 && fk.delete_referential_action < CASCADE_RULES.length
                                        ? CASCADE_RULES[fk.delete_referential_action] : null);
        // The columns are emptied here and refilled by the second query in its row order.
        foreignKey.myColumns.clearState();
        // The referenced key is the one over the index the foreign key names.
        final DbmLikeTable target = schema.database().getObjectById(DbmLikeTable.class, fk.referenced_object_id);
        final DbmKey targetKey = target == null ? null : target.keys().get(key -> {
          final DbmIndex i = key.getUnderlyingIndex();
          // The key whose underlying index has position key_index_id is taken. With no such key,
          // refKey is set to null.
          return i instanceof DbmPositionedIndex && ((DbmPositionedIndex)i).getPosition() == fk.key_index_id;
        });
        foreignKey.refKey.set(targetKey);
      }

      final List<OneForeignKeyColumn> fkcs = tran.query(myQueries.retrieveForeignKeyColumns.rewrite(rewriter)).withParams(schemaId).run();
      for (OneForeignKeyColumn c : fkcs) {
        final DbmForeignKey foreignKey = schema.getObjectById(DbmForeignKey.class, c.constraint_id);
        // Rows for unknown constraints or without a column name are skipped. Columns are appended,
        // so the row order becomes the key's column order.
        if (foreignKey != null && c.domestic_column_name != null) foreignKey.myColumns.add(c.domestic_column_name);
      }
      for (DbmLikeTable table : schema.tables()) {
        // Each table is reordered after all of its foreign keys are renewed.
        table.foreignKeys().reorder();
      }
    }

    private void retrieveCheckConstraints(DBTransaction tran) {
      if (schema.tables().isEmpty()) return;
      progress("retrieving check constraints");

      final List<OneCheckConstraints> cs = tran.query(myQueries.retrieveCheckConstraints.rewrite(rewriter)).withParams(schemaId).run();
      for (OneCheckConstraints c : cs) {
        final DbmLikeTable table = schema.getObjectById(DbmLikeTable.class, c.table_id);
        if (table == null) continue;
        final DbmCheck check = table.checks().renew(c.constraint_id, c.name);
        check.setNameSurrogate(c.is_system_named);
        check.setCreatedAndModifiedTimestamps(c.create_date, c.modify_date);
        // The definition is normalized before it is stored as the predicate.
        check.setPredicate(MsIntrospectorUtils.normalizePredicateExpression(c.definition));
        // A check with a column name gets that one column. One without a name gets its columns
        // cleared, so columns from an earlier run do not remain.
        if (c.column_name != null) check.myColumns.setAll(c.column_name);
        else check.myColumns.clearState();
      }
      for (DbmLikeTable table : schema.tables()) {
        table.checks().reorder();
      }
    }

    /** The origin is given by name: [database,] [schema,] object. */
    private void retrieveSynonyms(DBTransaction tran) {
      // Unlike the table-bound steps, this runs even when the schema has no tables.
      progress("retrieving synonyms");

      final List<OneSynonym> ss = tran.query(myQueries.retrieveSynonyms.rewrite(rewriter)).withParams(schemaId).run();
      for (OneSynonym s : ss) {
        final DbmSynonym synonym = schema.getObjectById(DbmSynonym.class, s.object_id);
        // Synonyms not registered in retrieveMajorNames, or whose origin has no object name, are
        // skipped.
        if (synonym == null || s.origin_object_name == null) continue;
        synonym.setCreatedAndModifiedTimestamps(s.create_date, s.modify_date);
        // The origin is qualified only as far as needed. Example, in database sales, schema dbo:
        // sales.dbo.t gives t, sales.hr.t gives hr and t, and other.dbo.t gives other, dbo and t.
        if (s.origin_db_name != null && !s.origin_db_name.equals(schema.database().getName())) {
          synonym.origin.set(s.origin_db_name, s.origin_schema_name, s.origin_object_name);
        }
        else if (s.origin_schema_name != null && !s.origin_schema_name.equals(schema.getName())) {
          synonym.origin.set(s.origin_schema_name, s.origin_object_name);
        }
        else {
          synonym.origin.set(s.origin_object_name);
        }
      }
    }

    /** Item 0 describes the object itself, any other item the column at that position. */
    private void retrieveDescriptions(DBTransaction tran) {
      progress("retrieving descriptions");

      final List<OneDescription> ds = tran.query(myQueries.retrieveDescriptions.rewrite(rewriter)).withParams(schemaId).run();
      for (final OneDescription d : ds) {
        // Any registered object can take a description.
        final DbmObject object = schema.getObjectById(DbmObject.class, d.object_id);
        if (object == null) continue;
        if (d.item_position == 0) {
          object.setComment(d.description);
        }
        else if (object instanceof DbmLikeTable) {
          // Column descriptions match by position. A position with no column is ignored, and so is
          // a non-zero item of an object that is not table-like.
          final DbmColumn column = ((DbmLikeTable)object).columns().get(c -> c.getPosition() == d.item_position);
          if (column != null) column.setComment(d.description);
        }
      }
    }

    private void retrieveSources(DBTransaction tran) {
      progress("retrieving sources");

      // Each entry maps an object id to that object's source text.
      final Map<Integer, String> sources = tran.query(myQueries.retrieveSources.rewrite(rewriter)).withParams(schemaId).run();
      for (Map.Entry<Integer, String> entry : sources.entrySet()) {
        final DbmSourceAware sa = schema.getObjectById(DbmSourceAware.class, entry.getKey());
        // Ids that are missing, or whose object cannot hold source text, are skipped.
        if (sa != null) sa.setSourceText(entry.getValue());
      }
    }

    private void progress(@NotNull String what) {
      // The first text names the schema and the mode, and the second names the current step.
      final String mode = incremental ? "incrementally" : "completely";
      updateStatus(String.format("Introspecting schema %s (%s)", schema.getName(), mode), what);
    }
  }
}
