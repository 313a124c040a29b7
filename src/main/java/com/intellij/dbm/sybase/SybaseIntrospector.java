/*
 * Reads a Sybase server's catalog into a SybaseModel, one database and schema at a time, through
 * dekaf transactions. The outer introspector lists databases and their schemas and records the
 * connection's current database and schema. For each schema it creates a SybaseSchemaRetriever,
 * which takes a server timestamp, lists major objects, fills in columns and arguments, defaults,
 * indices and keys, foreign keys, checks and triggers, and finally stamps the schema with that
 * timestamp. Every catalog query has its #CAT placeholder replaced by the bracketed database name
 * plus ".dbo". Later steps find columns by position, so the step order matters.
 */
package com.intellij.dbm.sybase;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DataTypeFactory;
import com.intellij.database.model.LengthUnit;
import com.intellij.dbm.common.BaseIntrospector;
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
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.MultiDatabaseIntrospector;
import com.intellij.dbm.common.QueryRewriters;
import com.intellij.dbm.common.SequenceIdentity;
import com.intellij.dbm.common.TrigEvent;
import com.intellij.dbm.common.TrigTurn;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneCheck;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneColumnOrArgument;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneDefault;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneForeignKey;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneIndex;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneMajorName;
import com.intellij.dbm.sybase.SybaseIntroQueries.OneTrigger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InSession;
import org.jetbrains.dekaf.util.StringOperator;
import org.jetbrains.dekaf.util.Strings;

public class SybaseIntrospector extends MultiDatabaseIntrospector<SybaseDatabase, SybaseSchema, SybaseModel> {
  /**
   * Shared query set; each query here is run with its #CAT placeholder substituted before
   * execution.
   */
  private final SybaseIntroQueries myQueries = SybaseIntroQueries.QUERIES;

  public SybaseIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }

  @NotNull
  @Override
  protected SybaseModel createNewModel() {
    return new SybaseModel();
  }

  @NotNull
  @Override
  protected BaseIntrospector<SybaseSchema, SybaseModel>.SchemaRetriever createRetriever(SybaseSchema schema) {
    return new SybaseSchemaRetriever(schema);
  }

  /**
   * Besides the base behaviour, marks the connection's database as current and, only when a
   * database name is known, also its schema, creating either in the model if absent.
   */
  @Override
  protected void retrieveSessionBriefInfo(DBTransaction tran) {
    super.retrieveSessionBriefInfo(tran);

    final ConnectionInfo info = myFacade.getConnectionInfo();
    if (info.databaseName != null) {
      final SybaseDatabase database = myModel.databases().getOrCreate(info.databaseName);
      myModel.setCurrentDatabase(database);
      if (info.schemaName != null) {
        final SybaseSchema schema = database.schemas().getOrCreate(info.schemaName);
        database.setCurrentSchema(schema);
      }
    }
  }

  /**
   * Runs the database-list query in its own session rather than in a caller's transaction.
   */
  @NotNull
  @Override
  protected List<String> listDatabaseNames() {
    final List<String> dbNames = myFacade.inSession(new InSession<List<String>>() {
      @Override
      public List<String> run(@NotNull DBSession session) {
        return session.query(myQueries.listDatabaseNames).run();
      }
    });

    return dbNames;
  }

  /**
   * For a database named sales the placeholder becomes "[sales].dbo", so the schema query reads
   * that database's catalog whatever database the connection is in.
   */
  @Override
  protected Map<Integer, String> listSchemasOfDatabase(@NotNull DBTransaction tran, DbmDatabase database) {
    final String catalogPrefix = '[' + database.getName() + "].dbo";
    return tran.query(myQueries.retrieveSchemas.rewrite(QueryRewriters.substitute("#CAT", catalogPrefix))).run();
  }

  /**
   * Always false, so every schema is introspected completely and the incremental path is never
   * taken.
   */
  @Override
  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull SybaseSchema schema) {
    return false;
  }

  /**
   * True when the name ends with an underscore plus the id and has something before it. For id
   * 123, "fk_orders_123" gives true, while "_123" alone or "fk_124" give false.
   */
  private static boolean detectSurrogateName(@Nullable String name, int id) {
    if (name == null) {
      return false;
    }
    final String idStr = '_' + Integer.toString(id);
    return name.length() > idStr.length() && name.endsWith(idStr);
  }

  /**
   * Picks precision, scale and unit from the catalog row. A fixed type, or one with zero length
   * and zero precision, gets no size (-1, NONE). A positive precision is used with its scale as
   * digits, so precision 18 scale 2 gives (18, 2, DIGIT). Otherwise the length is taken as bytes,
   * so length 30 gives (30, 0, BYTE). A factory failure is logged and yields null, leaving the
   * column or argument untyped.
   */
  @Nullable
  private static DataType makeDataType(String type_name, int length, short precision, short scale, boolean variable) {
    if (type_name == null) {
      return null;
    }

    int p, s;
    LengthUnit u;
    if (!variable || length == 0 && precision == 0) {
      p = -1;
      s = 0;
      u = LengthUnit.NONE;
    }
    else if (precision > 0) {
      p = precision;
      s = scale;
      u = LengthUnit.DIGIT;
    }
    else {
      p = length;
      s = 0;
      u = length > 0 ? LengthUnit.BYTE : LengthUnit.NONE;
    }

    DataType dt;
    try {
      dt = DataTypeFactory.of(null, type_name, p, s, u, null, false, false);
    }
    catch (Exception e) {
      LOG.warn(String.format("Failed to handle data type %s with length %d precision %d scale %d", type_name, length, precision, scale));
      dt = null;
    }
    return dt;
  }

  /**
   * Reads a 16-bit little-endian value: the byte at offset is the low half and the next the high
   * half, so bytes 0x34, 0x12 give 0x1234. The mask stops sign extension of each byte.
   */
  static short peek16(byte[] array, int offset) {
    final byte b1 = array[offset], b2 = array[offset + 1];
    return (short)((((short)b2) & 0xFF) << 8 | ((short)b1) & 0xFF);
  }

  /**
   * Resolves each position against the table's current columns. A position with no matching column
   * becomes an empty name, so the name list keeps one entry per position in the same order.
   */
  private static void assignForeignKeyColumns(@NotNull DbmForeignKey foreignKey, @NotNull final short[] columnPositions) {
    final DbmLikeTable table = foreignKey.getTable();

    final int n = columnPositions.length;
    final String[] columnNames = new String[n];
    for (int i = 0; i < n; ++i) {
      final int columnIndex = i;
      final DbmColumn column = table.columns().get(new Predicate<DbmColumn>() {
        public boolean apply(DbmColumn c) {
          return c.getPosition() == columnPositions[columnIndex];
        }
      });
      columnNames[i] = column != null ? column.getNameOrEmpty() : "";
    }

    foreignKey.myColumns.setAll(columnNames);
  }

  /**
   * Fills one schema. Its fields hold the schema id passed to every query and the rewriter that
   * points the queries at this schema's database.
   */
  private final class SybaseSchemaRetriever extends BaseIntrospector<SybaseSchema, SybaseModel>.SchemaRetriever {
    private final int schemaId;

    private final StringOperator rewriter;

    private final Collection<DbmLikeTable> myTouchedTables = new ArrayList<DbmLikeTable>();
    private final Collection<DbmRoutine> myTouchedRoutines = new ArrayList<DbmRoutine>();

    public SybaseSchemaRetriever(SybaseSchema schema) {
      super(schema);
      // The object id is narrowed to int because the queries take it as an int parameter.
      schemaId = (int)schema.myObjectId;

      final String catalogPrefix = '[' + schema.database().getName() + "].dbo";
      rewriter = QueryRewriters.substitute("#CAT", catalogPrefix);
    }

    @Override
    protected void analyzeBriefInfo(@NotNull DBTransaction tran) {
      // Taken before any content is read and saved by finishSchema, so changes made during
      // introspection are not treated as already seen.
      introspectionBeginTimestamp = tran.query(myQueries.now).run();
    }

    @Override
    protected void analyzeCurrentContent(@NotNull DBTransaction tran) {
      progress("determining dropped objects");
    }

    /**
     * Renews each object by id and name so it keeps its identity across runs. Type code F goes to
     * routines, P to procedure groups, S and U to tables, V to views, and rows with any other code
     * are skipped.
     */
    @Override
    protected void retrieveMajorNames(@NotNull DBTransaction tran) {
      progress("listing major objects");

      final List<OneMajorName> ms = tran.query(myQueries.retrieveMajorNames.rewrite(rewriter)).withParams(schemaId).run();
      for (final OneMajorName m : ms) {
        final Family<? extends DbmObject> family;
        // The switch's continue skips the renew below, so unknown types create no object.
        switch (m.type) {
          case 'F':
            family = schema.routines();
            break;
          case 'P':
            family = schema.procedureGroups();
            break;
          case 'S':
          case 'U':
            family = schema.tables();
            break;
          case 'V':
            family = schema.views();
            break;
          default:
            continue;
        }
        final DbmObject object = family.renew(m.id, m.name);
        object.setStateNumber(m.state_nr);
      }
    }

    /**
     * Columns come first because defaults, indices, foreign keys and checks all find columns by
     * position. Indices and keys come before foreign keys because a foreign key finds its target
     * key through the key's underlying index. The timestamp is stored last.
     */
    @Override
    protected void retrieveMainContent(@NotNull final DBTransaction tran) {
      work(new Runnable() {
        public void run() {
          retrieveColumnsAndArguments(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          retrieveDefaults(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          retrieveIndicesAndKeys(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          retrieveForeignKeys(tran);
          retrieveCheckConstraints(tran);
        }
      });

      work(new Runnable() {
        public void run() {
          retrieveTriggers(tran);
        }
      });

      if (myOptions.withSources) {
        work(new Runnable() {
          public void run() {
            retrieveSources(tran);
          }
        });
      }

      finishSchema();
    }

    /**
     * Rows of one object are expected to be adjacent, so the object lookup is cached by id and
     * repeated only when the id changes. A row whose object is unknown is skipped. Each row
     * becomes a column on a table-like object or an argument on a routine or on the overload of a
     * procedure group.
     */
    private void retrieveColumnsAndArguments(DBTransaction tran) {
      progress("retrieving columns and arguments");

      final List<OneColumnOrArgument> cas = tran.query(myQueries.retrieveColumnsAndArguments.rewrite(rewriter)).withParams(schemaId).run();
      // Sized at a quarter of the row count, on the guess that objects average several columns or
      // arguments.
      final Set<DbmObject> touchedObjects = new HashSet<DbmObject>(cas.size() / 4);

      DbmObject object = null;
      int objectId = Integer.MIN_VALUE;
      for (OneColumnOrArgument ca : cas) {
        if (object == null || objectId != ca.id) {
          object = schema.database().getObjectById(ca.id);
          objectId = ca.id;

          if (object == null) {
            continue;
          }

          touchedObjects.add(object);
        }

        final DataType dt = makeDataType(ca.type_name, ca.length, ca.prec, ca.scale, ca.variable);

        if (object instanceof DbmLikeTable) {
          final DbmLikeTable table = (DbmLikeTable)object;
          final DbmColumn column = table.columns().getOrCreate(ca.name);
          column.setPosition(ca.colid);
          column.setDataType(dt);
          // A column is mandatory exactly when the nullable mask bit is clear.
          column.setMandatory((ca.bits1 & SybaseIntrospector.COLUMN_BITS1_NULLABLE) == 0);
          // Every identity column shares the single ourSybaseIdentity descriptor, and a column
          // without the flag gets null.
          column.setSequenceIdentity((ca.bits1 & SybaseIntrospector.COLUMN_BITS1_IDENTITY) != 0 ?
                                     SybaseIntrospector.ourSybaseIdentity : null);
        }

        if (object instanceof DbmRoutine) {
          final DbmRoutine function = (DbmRoutine)object;
          addRoutineArgument(function, ca, dt);
        }

        if (object instanceof SybaseProcedureGroup) {
          final SybaseProcedureGroup group = (SybaseProcedureGroup)object;
          // Rows of a procedure group carry an overload position, and the argument goes to that
          // overload, created on first sight.
          final SybaseProcedure procedure = group.getOrCreateOverload(ca.procedure_position);
          addRoutineArgument(procedure, ca, dt);
          // The overload is tracked as well so its argument list is reordered in the loop below.
          touchedObjects.add(procedure);
        }
      }

      // Reordering only after every row is added lets the final order follow the positions set
      // above rather than the order of arrival.
      for (final DbmObject obj : touchedObjects) {
        if (obj instanceof DbmLikeTable) {
          ((DbmLikeTable)obj).columns().reorder();
        }

        if (obj instanceof DbmRoutine) {
          ((DbmRoutine)obj).arguments().reorder();
        }

        if (obj instanceof SybaseProcedureGroup) {
          ((SybaseProcedureGroup)obj).procedures().reorder();
        }
      }
    }

    /**
     * An output argument named "Return Type" is stored as the routine's return argument and gets
     * no direction. Any other argument is OUT if the output mask bit is set and IN if not.
     */
    private void addRoutineArgument(@NotNull DbmRoutine routine, @NotNull OneColumnOrArgument ca, @Nullable DataType dt) {
      final boolean out = (ca.bits2 & SybaseIntrospector.COLUMN_BITS2_OUTPUT) != 0;
      final boolean result = out && Strings.eq(ca.name, "Return Type", false);

      final DbmArgument argument = result ? routine.getOrCreateReturnArgument() : routine.arguments().getOrCreate(ca.name);
      argument.setPosition(ca.colid);
      argument.setDataType(dt);
      if (!result) {
        argument.setDirection(out ? DasArgument.Direction.OUT : DasArgument.Direction.IN);
      }
    }

    /**
     * Skipped when the schema has no tables. Rows are grouped by table id like the column rows,
     * and rows whose object is missing or not table-like are skipped.
     */
    private void retrieveIndicesAndKeys(DBTransaction tran) {
      if (schema.tables().isEmpty()) {
        return;
      }
      progress("retrieving indices");

      final List<OneIndex> inds = tran.query(myQueries.retrieveIndices.rewrite(rewriter)).withParams(schemaId).run();

      DbmLikeTable table = null;
      int tableId = Integer.MIN_VALUE;

      for (OneIndex ind : inds) {
        if (table == null || tableId != ind.id) {
          final DbmObject object = schema.database().getObjectById(ind.id);
          if (object == null || !(object instanceof DbmLikeTable)) {
            continue;
          }
          table = (DbmLikeTable)object;
          tableId = ind.id;
        }

        final DbmPositionedIndex index = (DbmPositionedIndex)table.indices().getOrCreate(ind.name);
        index.setPosition(ind.position);
        index.setNameSurrogate((ind.bits2 & SybaseIntrospector.INDEX_BITS2_NAME_SURROGATE) != 0);
        index.setClustering((ind.bits1 & SybaseIntrospector.INDEX_BITS1_CLUSTERED) != 0);
        index.setUnique((ind.bits1 & SybaseIntrospector.INDEX_BITS1_UNIQUE) != 0);

        // The key columns may be split over two binary values; they are joined end to end so the
        // column positions read as one sequence.
        if (ind.keys1 != null) {
          final byte[] keys1 = (byte[])ind.keys1, keys;
          if (ind.keys2 == null) {
            keys = keys1;
          }
          else {
            final byte[] keys2 = (byte[])ind.keys2;
            keys = new byte[keys1.length + keys2.length];
            System.arraycopy(keys1, 0, keys, 0, keys1.length);
            System.arraycopy(keys2, 0, keys, keys1.length, keys2.length);
          }
          peekIndexColumns(index, keys);
        }

        // Index rows flagged as keys also yield a key with the same name, backed by this index.
        // Its columns are copied from the index, so peekIndexColumns must have run first.
        if ((ind.bits2 & SybaseIntrospector.INDEX_BITS2_KEY) != 0) {
          final DbmKey key = table.keys().getOrCreate(ind.name);
          key.setNameSurrogate(index.isNameSurrogate());
          key.myUnderlyingIndex.set(index);
          key.setPrimary((ind.bits1 & SybaseIntrospector.INDEX_BITS1_PRIMARY) != 0);
          key.myColumns.setAll(index.myColumns.names());
        }
      }
    }

    /**
     * Positions are read in order until the first zero. A position with no matching column is
     * dropped rather than kept as an empty name, so the list may be shorter than the positions
     * read.
     */
    private void peekIndexColumns(final DbmIndex index, byte[] keys) {
      final short[] positions = peekColumnPositions(keys);
      final ImmutableList.Builder<String> names = ImmutableList.builder();
      for (final short position : positions) {
        if (position == 0) {
          break;
        }
        final DbmColumn column = index.table.columns().get(new Predicate<DbmColumn>() {
          public boolean apply(DbmColumn column) {
            return column.getPosition() == position;
          }
        });
        if (column != null) {
          names.add(column.getNameOrEmpty());
        }
      }
      index.myColumns.setAll(names.build());
    }

    /**
     * Each 16-byte entry holds a column position at byte 4, and (i << 4) | 4 equals i * 16 + 4
     * because the low four bits of i << 4 are zero; entry 3 is read at offset 52. Trailing bytes
     * short of a full entry are ignored, and after the first zero the remaining slots stay zero.
     */
    private short[] peekColumnPositions(byte[] keys) {
      final int n = keys.length / 16;
      final short[] positions = new short[n];

      for (short i = 0; i < n; ++ i) {
        final int offset = (i << 4) | 4;
        final short position = peek16(keys, offset);

        positions[i] = position;
        if (position == 0) {
          break;
        }
      }

      return positions;
    }

    /**
     * Renews each foreign key by constraint id and links it to the target table's key whose
     * underlying positioned index has the row's index position. Up to four column positions arrive
     * inline. A key with more sets the wide flag, gets no columns in this pass, and is completed
     * from a second query.
     */
    private void retrieveForeignKeys(DBTransaction tran) {
      if (schema.tables().isEmpty()) {
        return;
      }
      progress("retrieving foreign keys");

      final List<OneForeignKey> fks = tran.query(myQueries.retrieveForeignKeys.rewrite(rewriter)).withParams(schemaId).run();
      boolean wide = false;

      for (final OneForeignKey fk : fks) {
        final DbmLikeTable table = schema.database().getObjectById(DbmLikeTable.class, fk.source_table_id);
        if (table == null) {
          continue;
        }
        final DbmForeignKey foreignKey = table.foreignKeys().renew(fk.source_constraint_id, fk.source_constraint_name);
        foreignKey.setNameSurrogate(detectSurrogateName(fk.source_constraint_name, fk.source_constraint_id));

        // When no key matches, refKey is set to null.
        final DbmLikeTable targetTable = schema.database().getObjectById(DbmLikeTable.class, fk.target_table_id);
        if (targetTable != null) {
          final DbmKey targetKey = targetTable.keys().get(new Predicate<DbmKey>() {
            public boolean apply(DbmKey k) {
              final DbmIndex i = k.myUnderlyingIndex.getObject();
              return i instanceof DbmPositionedIndex && ((DbmPositionedIndex)i).getPosition() == fk.target_index_position;
            }
          });
          foreignKey.refKey.set(targetKey);
        }

        final int n = fk.involved_columns_count;
        if (n > 4) {
          wide = true;
        }
        else {
          final short[] columnPositions = new short[n];
          if (n >= 1) columnPositions[0] = fk.column_position_1;
          if (n >= 2) columnPositions[1] = fk.column_position_2;
          if (n >= 3) columnPositions[2] = fk.column_position_3;
          if (n >= 4) columnPositions[3] = fk.column_position_4;

          assignForeignKeyColumns(foreignKey, columnPositions);
        }
      }

      // Each wide row holds the constraint id first, then up to 16 column positions. Only the
      // leading positive ones are used, so {id, 3, 1, 5, 0, ...} yields positions 3, 1, 5.
      if (wide) {
        final List<int[]> wfks = tran.query(myQueries.retrieveForeignKeysWideColumnLists.rewrite(rewriter)).withParams(schemaId).run();

        for (int[] wfk : wfks) {
          final int constraintId = wfk[0];
          final DbmForeignKey foreignKey = schema.database().getObjectById(DbmForeignKey.class, constraintId);
          if (foreignKey == null) {
            continue;
          }

          int n;
          for (n = 0; n < 16 && wfk[n + 1] > 0; ++ n) {
            // counts the leading positive column positions
          }

          final short[] columnPositions = new short[n];
          for (int i = 0; i < n; ++ i) {
            columnPositions[i] = (short)wfk[i + 1];
          }

          assignForeignKeyColumns(foreignKey, columnPositions);
        }
      }
    }

    /**
     * Renews each check by constraint id and stores its predicate text. A row with a positive
     * column position binds the check to that column, and any other row, or a position with no
     * matching column, clears the check's columns.
     */
    private void retrieveCheckConstraints(DBTransaction tran) {
      if (schema.tables().isEmpty()) {
        return;
      }
      progress("retrieving check constraints");

      final List<OneCheck> cs = tran.query(myQueries.retrieveChecks.rewrite(rewriter)).withParams(schemaId).run();
      if (cs.isEmpty()) {
        return;
      }

      final Set<DbmLikeTable> touchedTables = new HashSet<DbmLikeTable>(cs.size());

      for (final OneCheck c : cs) {
        final DbmLikeTable table = schema.database().getObjectById(DbmLikeTable.class, c.table_id);
        if (table == null) {
          continue;
        }
        final DbmCheck check = table.checks().renew(c.constraint_id, c.constraint_name);
        check.setNameSurrogate(detectSurrogateName(c.constraint_name, c.constraint_id));
        // The text after the first "CHECK" is trimmed and one pair of outer parentheses is
        // stripped, so "CONSTRAINT c CHECK (qty > 0)" becomes "qty > 0". Text without "CHECK" is
        // used whole, and the length guard leaves "()" unchanged.
        if (c.definition != null) {
          int p = c.definition.indexOf("CHECK");
          p = p >= 0 ? p + 5 : 0;
          String s = c.definition.substring(p).trim();
          final int len = s.length();
          if (len >= 3 && s.charAt(0) == '(' && s.charAt(len - 1) == ')') {
            s = s.substring(1, len - 1).trim();
          }
          check.setPredicate(s);
        }
        else {
          check.setPredicate(null);
        }

        final DbmColumn column;
        if (c.column_position > 0) {
          column = check.getTable().columns().get(new Predicate<DbmColumn>() {
            public boolean apply(DbmColumn column) {
              return column.getPosition() == c.column_position;
            }
          });
        }
        else {
          column = null;
        }
        if (column != null) {
          check.myColumns.setAll(column.getNameOrEmpty());
        }
        else {
          check.myColumns.clearState();
        }

        touchedTables.add(table);
      }

      for (final DbmLikeTable table : touchedTables) {
        table.checks().reorder();
      }
    }

    /**
     * Rows are grouped by object id as in the column step. Only rows for table-like objects are
     * applied, each to the column at the row's position, and a position with no column is ignored.
     */
    private void retrieveDefaults(DBTransaction tran) {
      progress("retrieving defaults");

      final List<OneDefault> ds = tran.query(myQueries.retrieveDefaults.rewrite(rewriter)).withParams(schemaId).run();
      DbmObject object = null;
      int objectId = Integer.MIN_VALUE;

      for (final OneDefault d : ds) {
        if (object == null || objectId != d.id) {
          object = schema.database().getObjectById(d.id);
          objectId = d.id;
          if (object == null) {
            continue;
          }
        }

        String def = d.text.trim();
        // Drops the keyword and the character after it, so "DEFAULT 0" becomes "0".
        if (def.startsWith("DEFAULT")) def = def.substring(8).trim();

        if (object instanceof DbmLikeTable) {
          final Family<? extends DbmColumn> columns = ((DbmLikeTable)object).columns();
          final DbmColumn column = columns.get(new Predicate<DbmColumn>() {
            public boolean apply(DbmColumn column) {
              return column.getPosition() == d.position;
            }
          });
          if (column != null) {
            column.setDefaultExpression(def);
          }
        }
      }
    }

    /**
     * Skipped when the schema has neither tables nor views. The query takes the schema id three
     * times.
     */
    private void retrieveTriggers(DBTransaction tran) {
      if (schema.tables().isEmpty() && schema.views().isEmpty()) {
        return;
      }
      progress("retrieving triggers");

      final List<OneTrigger> ts = tran.query(myQueries.retrieveTriggers.rewrite(rewriter)).withParams(schemaId, schemaId, schemaId).run();
      if (ts.isEmpty()) {
        return;
      }

      final Set<DbmLikeTable> touchedTables = new HashSet<DbmLikeTable>(ts.size());

      for (final OneTrigger t : ts) {
        final DbmLikeTable table = schema.database().getObjectById(DbmLikeTable.class, t.table_id);
        if (table == null) {
          continue;
        }
        // Each row adds its event to the renewed trigger, so rows that renew the same trigger id
        // add their events to it. Event codes that TrigEvent.of does not map are skipped.
        final DbmTrigger trigger = table.triggers().renew(t.trig_id, t.trig_name);
        final TrigEvent event = TrigEvent.of(t.event_code);
        if (event != null) {
          trigger.trigEvents.add(event);
        }
        // Turn code 'I' means an instead-of trigger, and any other code is treated as ALSO.
        trigger.setTrigTurn(t.turn_code == 'I' ? TrigTurn.INSTEAD_OF : TrigTurn.ALSO);

        touchedTables.add(table);
      }

      for (final DbmLikeTable table : touchedTables) {
        table.triggers().reorder();
      }
    }

    private void retrieveSources(DBTransaction tran) {
    }

    /**
     * Ids that resolve to no source-aware object in this schema are ignored.
     */
    private void assignSourceCode(int id, @NotNull String text) {
      final DbmSourceAware sa = schema.getObjectById(DbmSourceAware.class, id);
      if (sa != null) {
        sa.setSourceText(text);
      }
    }

    /**
     * Stores the timestamp taken in analyzeBriefInfo as the schema's introspection point.
     */
    private void finishSchema() {
      schema.setIntrospectionActualPoint(0, introspectionBeginTimestamp);
    }

    /**
     * The status line names the schema and whether the run is incremental. Since incremental
     * introspection is refused above, it reads "completely" when that flag follows the refusal.
     */
    private void progress(@NotNull String what) {
      final String mode = incremental ? "incrementally" : "completely";
      updateStatus(String.format("Introspecting schema %s (%s)", schema.getName(), mode), what);
    }
  }

  private static final Logger LOG = Logger.getInstance(MultiDatabaseIntrospector.class);

  /**
   * Masks tested against the bits1 and bits2 fields of column and argument rows.
   */
  private static final short COLUMN_BITS1_IDENTITY = 0x80;
  private static final short COLUMN_BITS1_NULLABLE = 0x08;
  private static final short COLUMN_BITS2_OUTPUT = 0x02;

  /**
   * Masks tested against the bits1 and bits2 fields of index rows.
   */
  private static final short INDEX_BITS1_PRIMARY = 0x0800;
  private static final short INDEX_BITS1_CLUSTERED = 0x10;
  private static final short INDEX_BITS1_UNIQUE = 0x02;
  private static final short INDEX_BITS2_NAME_SURROGATE = 0x08;
  private static final short INDEX_BITS2_KEY = 0x02;

  /**
   * One shared, immutable-by-use identity descriptor assigned to every identity column.
   */
  private static final SequenceIdentity ourSybaseIdentity = SequenceIdentity.of(1L, null, 1L, null);
}
