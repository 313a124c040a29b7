/*
 * Builds and refreshes an OraModel from an Oracle database catalog through dekaf transactions,
 * reading either every object or only objects changed since each schema's last introspection
 * timestamp. introspect first runs one model-level pass that probes whether the fast catalog
 * queries work, reads session info and the server version, and resolves the scope tokens into an
 * ordered set of schema names. Each of those schemas is then read in its own transaction by a
 * SchemaRetriever, whose steps run in a fixed order because later steps read flags and object sets
 * filled by earlier ones. postIntrospectionProcess runs last, and its model overload calls
 * derefAll on every schema.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;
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
import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmError;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRef;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.IntrospectionOptions;
import com.intellij.dbm.common.TableOrganization;
import com.intellij.dbm.oracle.OraIntroQueries.*;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.Consumer;
import com.intellij.util.Processor;
import com.intellij.util.containers.MultiMap;

import gnu.trove.TLongHashSet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransactionNoResult;
import org.jetbrains.dekaf.exceptions.NoTableOrViewException;
import org.jetbrains.dekaf.sql.SqlQuery;
import org.jetbrains.dekaf.util.Version;

/**
 * Reads one Oracle database into an OraModel; the facade, options, model, progress indicator and
 * EPOCH used below are inherited from BaseIntrospector.
 */
public class OraIntrospector extends BaseIntrospector<OraSchema, OraModel> {

    /**
     * Names are compared case-insensitively, so "sys" and "SYS" both match; retrieveMain uses this
     * set to skip these schemas on incremental passes.
     */
    private static final Set<String> SYSTEM_SCHEMAS =
            ImmutableSortedSet.orderedBy(String.CASE_INSENSITIVE_ORDER)
                    .add("SYS")
                    .add("SYSTEM")
                    .add("CTXSYS")
                    .build();

    /**
     * Every SQL statement run by this class and its retriever comes from this one query set.
     */
    @NotNull private final OraIntroQueries myQueries;

    private final static @NotNull Logger LOG = Logger.getInstance(OraIntrospector.class);

    /**
     * Set by checkFastWayPossibility and cleared again if a fast query fails during
     * detectAndRemoveDroppedObjects; it then stays cleared for the later steps and for later
     * schemas in the same run, so id-keyed fast queries give way to name-keyed slow ones.
     */
    private boolean myUseFastWay = false;

    /**
     * Starts at 0 so every isOrGreater check fails, and the oldest query variants are chosen until
     * session info supplies a version that parses.
     */
    private @NotNull Version myOracleVersion = Version.of(0);

    /**
     * Insertion-ordered and free of duplicates, so a schema named both by "@" and explicitly, or
     * by current schema and current user alike, is read once, in first-seen order.
     */
    private final LinkedHashSet<String> myIntrospectingSchemaNames = new LinkedHashSet<String>();


    /**
     * The shared OraIntroQueries.QUERIES instance is used instead of building a query set for each
     * introspector.
     */
    public OraIntrospector(@NotNull DBFacade facade) {
        super(facade);
        myQueries = OraIntroQueries.QUERIES;
    }

    /**
     * The default scope always starts with "@" and then adds every schema already in the model;
     * incremental mode is on only when the model already holds schemas, so a fresh model gets a
     * full read.
     */
    @Override
    protected @NotNull IntrospectionOptions prepareDefaultOptions(@NotNull OraModel model) {
        List<String> schemaNames = new ArrayList<String>();
        schemaNames.add("@");
        boolean incremental;
        if (model.schemas().isNotEmpty()) {
            schemaNames.addAll(model.schemas().getNames());
            incremental = true;
        } else {
            incremental = false;
        }
        return IntrospectionOptions.of(schemaNames, incremental, true, true);
    }

    protected @NotNull OraModel createOraModel() {
        return new OraModel();
    }

    /**
     * Order matters: the first step fills myIntrospectingSchemaNames, which the second step walks;
     * calling before initialization throws IllegalStateException.
     */
    public void introspect() {
        if (!myInitialized) {
            throw new IllegalStateException("OraIntrospector is not initialized yet.");
        }
        introspectDatabaseAndSchemas();
        introspectAllSchemasObjects();
        postIntrospectionProcess();
    }

    private void introspectDatabaseAndSchemas() {
        // The fast-way probe runs in the same model worker as schema discovery, so the flag is
        // settled before any schema retriever starts.
        workWithModel(new ModelWorker<OraModel>() {
            @Override public void working(DBTransaction tran, OraModel model) {
                checkFastWayPossibility(tran);
                introspectDatabaseAndSchemas(tran, model);
            }
        });
    }

    /**
     * Any failure, expected or not, leaves the slow way selected, and the finally block logs the
     * chosen mode whichever way the probe ended.
     */
    private void checkFastWayPossibility(DBTransaction tran) {
        try {
            myUseFastWay = tran.query(myQueries.checkBaseDictionariesAccess).run();
        } catch (NoTableOrViewException ntv) {
            myUseFastWay = false;
        } catch (Exception e) {
            LOG.warn("An unexpected exception when checking access to the base dictionary: " + e.getMessage(), e);
            myUseFastWay = false;
        } finally {
            LOG.info("Using the " + (myUseFastWay ? "FAST" : "SLOW") + " way to access the Oracle Database Catalog");
        }
    }

    /**
     * Known schemas are marked sync-pending before the scope is resolved, and the ones still
     * pending afterwards are removed.
     */
    private void introspectDatabaseAndSchemas(DBTransaction tran, OraModel model) {
        OneSessionInfo si = tran.query(myQueries.retrieveSessionInfo).run();
        final Family<OraSchema> schemas = model.schemas();
        schemas.markChildrenAsSyncPending();
        // The current schema is changed only when the session reports one; otherwise the model's
        // current schema is left as it was.
        if (si.current_schema != null) {
            OraSchema currentSchema = schemas.getOrCreate(si.current_schema);
            model.setCurrentSchema(currentSchema);
        }

        // A version string that does not parse is ignored, which keeps the previous value (0 on a
        // new introspector) and with it the older query variants.
        if (si.oracle_version != null) {
            try {
                myOracleVersion = Version.of(si.oracle_version);
            } catch (Exception e) {}
        }

        // Cleared on each run so names from an earlier introspect call do not carry over. "@"
        // expands to the current schema and then the current user, "*" to every name the
        // accessible-schemas query returns, and any other token is taken as a literal schema name.
        // Example: scope [@, HR] with current schema HR and user SCOTT gives HR, SCOTT, because
        // the second HR is a duplicate.
        myIntrospectingSchemaNames.clear();
        for (String s : myOptions.getScope().values()) {
            if (s.equals("@")) {
                if (si.current_schema != null) {
                    myIntrospectingSchemaNames.add(si.current_schema);
                }
                if (si.current_user != null) {
                    myIntrospectingSchemaNames.add(si.current_user);
                }
            } else if (s.equals("*")) {
                Collection<String> schemaNames = tran.query(myQueries.retrieveAccessibleSchemas).run();
                myIntrospectingSchemaNames.addAll(schemaNames);
            } else {
                myIntrospectingSchemaNames.add(s);
            }
        }

        // Each name in scope is created here, so the per-schema pass below finds an existing
        // schema object for it.
        for (String schemaName : myIntrospectingSchemaNames) {
            schemas.getOrCreate(schemaName);
        }
        schemas.removeSyncPendingChildren();
        schemas.reorder();
    }

    /**
     * Schemas are read one after another in the order gathered by introspectDatabaseAndSchemas.
     */
    private void introspectAllSchemasObjects() {
        for (String schemaName : myIntrospectingSchemaNames) {
            introspectOneSchemaObjects(schemaName);
        }
    }

    /**
     * Each schema is read in its own inTransaction call; the PUBLIC schema gets the reduced
     * synonym-only pass.
     */
    private void introspectOneSchemaObjects(String schemaName) {
        final OraSchema schema = myModel.schemas().getOrCreate(schemaName);
        final SchemaRetriever retriever = new SchemaRetriever(schema);
        myFacade.inTransaction(new InTransactionNoResult() {
            @Override
            public void run(@NotNull DBTransaction tran) {
                if (!schema.isPublic()) {
                    retriever.retrieveMain(tran);
                } else {
                    retriever.retrievePublic(tran);
                }
            }
        });
    }

    /**
     * Holds the state of one schema's pass: the time window, flags that let later steps skip work
     * when an earlier step found no rows, and sets of objects touched so far. The affects flags
     * and the three sets are written by earlier retrieve steps and read by later ones, so the step
     * order in retrieveMain has to be kept.
     */
    private final class SchemaRetriever {

        @NotNull private final OraSchema schema;

        /**
         * Lower bound handed to almost every query; EPOCH means a full read. It can fall back to
         * EPOCH partway through the pass when schema info is missing.
         */
        @NotNull private Timestamp fromTimestamp;
        /**
         * Database time taken before any reading and saved as the schema's introspection point at
         * the end, so the next incremental pass starts from the moment this one began and picks up
         * changes made while it ran.
         */
        private Timestamp myBeginTimestamp;
        boolean incremental;

        /**
         * Each of these is set only after its retrieve step processed at least one row; dependent
         * steps such as columns, indices, constraints, triggers, sources and errors return early
         * while their flags are false.
         */
        boolean affectsTables;
        boolean affectsViews;
        boolean affectsTriggers;
        boolean affectsSingleRoutines;
        boolean affectsModulesOrBodies;
        /**
         * Becomes true when the schema's modified timestamp lies before fromTimestamp, meaning
         * nothing in the schema changed since the last pass, and the pass then ends early.
         */
        boolean toStop = false;

        /**
         * Tables whose indices, keys, foreign keys and checks reorderTableDetails sorts once all
         * constraint steps are done.
         */
        private final Set<DbmLikeTable> myTablesToReorderDetails = new HashSet<DbmLikeTable>();
        /**
         * Object types and packages whose inner routines are re-synced by retrieveInnerRoutines.
         */
        private final Set<OraModule> myAffectedModules = new HashSet<OraModule>();
        /**
         * Objects whose dependency references retrieveDependencies rebuilds; on incremental passes
         * their stale references are dropped.
         */
        private final Set<DbmObject> myAffectedDepObjects = new HashSet<DbmObject>();

        SchemaRetriever(@NotNull OraSchema schema) {
            this.schema = schema;
            final Date lastIntrospectionTimestamp = schema.getIntrospectionTimestamp();
            // An incremental pass requires both the option and a previous timestamp; otherwise,
            // fromTimestamp is EPOCH and every object is read.
            incremental = myOptions.incremental && lastIntrospectionTimestamp != null;
            this.fromTimestamp = incremental ? new Timestamp(lastIntrospectionTimestamp.getTime()) : EPOCH;
        }

        void retrieveMain(final @NotNull DBTransaction tran) {
            // System schemas are skipped only on incremental passes, and only when
            // myConsiderSystemSchemasReinstrospection is off and the schema is not the current
            // one; a full pass always reads them.
            boolean skipSystemSchema = incremental
                    && SYSTEM_SCHEMAS.contains(schema.getName())
                    && !myConsiderSystemSchemasReinstrospection
                    && !schema.isCurrent();

            if (skipSystemSchema) {
                return;
            }

            // The timestamp is taken before anything is read, so the saved point never lies after
            // a change this pass could have missed.
            myBeginTimestamp = tran.query(myQueries.askForTimeNow).run();
            assert myBeginTimestamp != null : "Failed to obtain the current timestamp from the database";
            reportRetrieving("schema information");
            work(new Runnable() { @Override public void run() { retrieveSchemaInfo(tran); }});

            if (toStop) return;

            // Incremental: remove model objects whose ids are gone from the catalog. Full: drop
            // all children so everything is rebuilt from the rows read below.
            if (incremental) {
                reportRetrieving("detect dropped objects");
                work(new Runnable() { @Override public void run() { detectAndRemoveDroppedObjects(tran); }});
            } else {
                work(new Runnable() { @Override public void run() { clearSchema(); }});
            }
            // Example: last pass at 10:00 gives fromTimestamp 10:00; a modified timestamp of 09:30
            // from retrieveSchemaInfo sets toStop and no object query runs, and the old
            // introspection point is kept because the end of the method is not reached.
            // clearSchema resets the timestamps to null, and a null timestamp never stops, so a
            // full pass always continues.
            Date modifiedTimestamp = schema.getModifiedTimestamp();
            toStop = modifiedTimestamp != null && modifiedTimestamp.before(fromTimestamp);
            if (toStop) return;

            // Types come before tables; attributes attach to the object types created just above,
            // and collection types are read only from version 11 on.
            work(new Runnable() {
                @Override public void run() {
                    retrieveSequences(tran);
                    retrieveObjectTypes(tran);
                    retrieveCollectionTypes(tran);
                    retrieveObjectTypeAttributes(tran);
                }
            });
            // Tables and views must exist before columns, because retrieveColumns finds each owner
            // by object id through getTableOrViewById.
            work(new Runnable() { @Override public void run() { retrieveTables(tran); }});
            work(new Runnable() { @Override public void run() { retrieveViews(tran); }});
            work(new Runnable() { @Override public void run() { retrieveColumns(tran); }});
            work(new Runnable() {
                @Override public void run() {
                    retrieveColumnDefaults(tran);
                    retrieveColumnComments(tran);
                }
            });
            // Indices come first so keys can point at their underlying index; constraint columns
            // need keys, foreign keys and checks to exist, and reordering runs last over every
            // table touched.
            work(new Runnable() {
                @Override public void run() {
                    retrieveIndices(tran);
                    retrieveIndicesColumns(tran);
                    retrieveKeys(tran);
                    retrieveForeignKeys(tran);
                    retrieveChecks(tran);
                    retrieveConstraintColumns(tran);
                    reorderTableDetails();
                }
            });
            // Packages and object types must be in myAffectedModules before inner routines are
            // read, and every routine must exist before its arguments are attached.
            work(new Runnable() {
                @Override public void run() {
                    retrieveTriggers(tran);
                    retrievePackages(tran);
                    retrieveInnerRoutines(tran);
                    retrieveInnerRoutinesArguments(tran);
                    retrieveSingleRoutines(tran);
                    retrieveSingleRoutinesArguments(tran);
                }
            });
            work(new Runnable() { @Override public void run() { retrieveSynonyms(tran); }});
            // Dependencies are resolved by object id across the whole model, so they run after all
            // object kinds of this schema exist.
            work(new Runnable() { @Override public void run() { retrieveDependencies(tran); }});
            // Errors attach to packages, routines, object types and views, so they come after all
            // of those and after the sources.
            work(new Runnable() { @Override public void run() {
                retrieveViewSources(tran);
                retrieveSources(tran);
                retrieveErrors(tran);
            }});

            reportRetrieving("finishing the schema...");
            // The state number passed is always 0; only the begin timestamp carries information to
            // the next incremental pass.
            long stateNumber = 0L;
            schema.setIntrospectionActualPoint(stateNumber, myBeginTimestamp);

        }

        /**
         * Same flow as retrieveMain but without the system-schema skip, and synonyms are the only
         * object kind read.
         */
        void retrievePublic(final @NotNull DBTransaction tran) {
            // Process schema info
            myBeginTimestamp = tran.query(myQueries.askForTimeNow).run();
            assert myBeginTimestamp != null : "Failed to obtain the current timestamp from the database";
            reportRetrieving("schema information");
            work(new Runnable() { @Override public void run() { retrieveSchemaInfo(tran); }});

            if (toStop) return;

            if (incremental) {
                reportRetrieving("detect dropped objects");
                work(new Runnable() { @Override public void run() { detectAndRemoveDroppedObjects(tran); }});
            } else {
                work(new Runnable() { @Override public void run() { clearSchema(); }});
            }
            Date modifiedTimestamp = schema.getModifiedTimestamp();
            toStop = modifiedTimestamp != null && modifiedTimestamp.before(fromTimestamp);
            if (toStop) return;

            work(new Runnable() { @Override public void run() { retrieveSynonyms(tran); }});

            reportRetrieving("finishing the schema...");
            long stateNumber = 0L;
            schema.setIntrospectionActualPoint(stateNumber, myBeginTimestamp);
        }

        /**
         * Cancellation is checked before each step, and the modification bracket is closed in
         * finally even when the step throws.
         */
        private void work(@NotNull Runnable runnable) {
            myProgressIndicator.checkCanceled();
            schema.model.startModifications();
            try {
                runnable.run();
            } finally {
                schema.model.finishModifications();
            }
        }

        private void detectAndRemoveDroppedObjects(@NotNull DBTransaction tran) {
            // The schema id counts as known when positive, or when it is 0 for SYS; any other id
            // sends the lookup to the name-keyed slow query.
            long schemaId = schema.getObjectId();
            final boolean schemaIdKnown = schemaId > 0L || schemaId == 0L && schema.isName("SYS");

            long[] identifierArray = null;
            // A failing fast query switches the fast way off for the rest of the run, which also
            // moves retrieveDependencies and later schemas to the slow queries.
            if (myUseFastWay && schemaIdKnown) {
                try {
                    identifierArray = tran.query(myQueries.retrieveObjectIdentifiersFast).withParams(schema.getObjectId()).run();
                } catch (NoTableOrViewException nte) {
                    // The fast query's catalog is not accessible; switch to the slow way
                    myUseFastWay = false;
                } catch (Exception e) {
                    LOG.warn("Unexpected exception when trying fast object listing: " + e.getMessage()
                            + "\nSwitching to the SLOW Database Catalog accessing");
                    myUseFastWay = false;
                }
            }
            // Reached when the fast way was off, the schema id was unknown, or the fast query
            // failed.
            if (identifierArray == null) {
                identifierArray = tran.query(myQueries.retrieveObjectIdentifiersSlow).withParams(schema.getName()).run();
            }
            // An object is dropped when its id is nonzero and missing from the catalog ids;
            // objects with id 0 and all namespaces are kept. Example: catalog ids {5, 7} and a
            // table with id 9 gets the table dropped, while a table with id 5 stays.
            final TLongHashSet identifiers = new TLongHashSet(identifierArray);
            schema.traversBreadthFirst(DbmObject.class, new Processor<DbmObject>() {
                @Override
                public boolean process(DbmObject object) {
                    long id = object.getObjectId();
                    if (id != 0L && !identifiers.contains(id) && !(object instanceof DbmNamespace)) {
                        object.drop();
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        }

        /**
         * Children are collected first and dropped in reverse order afterwards, so nothing is
         * removed while the traversal is running and objects collected later go first. Resetting
         * the timestamps and the actual point makes the schema look never introspected.
         */
        private void clearSchema() {
            final ArrayList<DbmObject> children = new ArrayList<DbmObject>();
            schema.traverseChildren(DbmObject.class, new Consumer<DbmObject>() {
                @Override
                public void consume(DbmObject object) {
                    children.add(object);
                }
            });
            for (int i = children.size() - 1; i >= 0; i--) {
                children.get(i).drop();
            }
            schema.setCreatedAndModifiedTimestamps(null, null);
            schema.setIntrospectionActualPoint(0L, null);
        }

        /**
         * Searches tables, then views, then matViews by object id, and returns null when none of
         * them has that id.
         */
        private @Nullable
        DbmLikeTable getTableOrViewById(long id) {
            DbmLikeTable table = schema.tables().getByObjectId(id);
            if (table == null) {
                table = schema.views().getByObjectId(id);
            }
            if (table == null) {
                table = schema.matViews().getByObjectId(id);
            }
            return table;
        }

        /**
         * PUBLIC uses its own parameterless query. A missing row downgrades the rest of this pass
         * to a full read: incremental is cleared and fromTimestamp reset to EPOCH, so retrieveMain
         * then clears the schema instead of detecting dropped objects.
         */
        private void retrieveSchemaInfo(@NotNull DBTransaction tran) {
            OneSchemaInfo info;
            if (schema.isPublic()) {
                info = tran.query(myQueries.retrievePublicSchemaInfo).run();
            } else {
                info = tran.query(myQueries.retrieveSchemaInfo).withParams(schema.getName(), schema.getName()).run();
            }
            if (info == null) {
                LOG.warn("Failed to obtain schema info for schema: " + schema.getName() + "; switching to non-incremental introspection");
                incremental = false;
                fromTimestamp = EPOCH;
                return;
            }
            schema.setObjectId(info.user_id);
            schema.setCreatedAndModifiedTimestamps(info.created_timestamp, info.modified_timestamp);
        }

        /**
         * Only sequences changed since fromTimestamp come back; each is created or updated by
         * name, and none is removed here because drops are handled by
         * detectAndRemoveDroppedObjects.
         */
        private void retrieveSequences(@NotNull DBTransaction tran) {
            reportRetrieving("Sequences");
            List<OneSequence> seqs = tran.query(myQueries.retrieveSequences).withParams(schema.getName(), fromTimestamp).run();
            if (seqs.isEmpty()) {
                return;
            }
            for (OneSequence seq : seqs) {
                final OraSequence sequence = schema.sequences().getOrCreate(seq.sequence_name);
                sequence.setMinValue(adjustBigIntegerForSequence(seq.min_value));
                sequence.setMaxValue(adjustBigIntegerForSequence(seq.max_value));
                sequence.setIncrementBy(seq.increment_by);
                sequence.setOrdered(seq.order_flag);
                sequence.setCycled(seq.cycle_flag);
                sequence.setCacheSize(seq.cache_size);
                sequence.setNextValue(adjustBigIntegerForSequence(seq.last_number));
                sequence.setObjectId(seq.object_id);
                sequence.setCreatedAndModifiedTimestamps(seq.created_timestamp, seq.modified_timestamp);
            }
            schema.sequences().reorder();
        }

        /**
         * null stays null; otherwise any fraction is cut off by toBigInteger, and only a value
         * whose text equals the literal below becomes null, every other value is returned as is.
         */
        private @Nullable BigInteger adjustBigIntegerForSequence(@Nullable BigDecimal bigDecimalValue) {
            if (bigDecimalValue == null) {
                return null;
            }
            BigInteger bi = bigDecimalValue.toBigInteger();
            return bi.toString().equals("9999999999999999999999999999") ? null : bi;
        }

        /**
         * Each returned type is renewed by id and name and added to both affected sets, so its
         * inner routines and dependencies are read again. A supertype may live in another schema,
         * which is created in the model if absent so the reference has a target.
         */
        private void retrieveObjectTypes(@NotNull DBTransaction tran) {
            reportRetrieving("Object Types");
            List<OneObjectType> ots = tran.query(myQueries.retrieveObjectTypes).withParams(schema.getName(), fromTimestamp).run();
            if (ots.isEmpty()) {
                return;
            }
            for (OneObjectType ot : ots) {
                OraObjectType superObjectType = null;
                if (ot.supertype_schema_name != null && ot.supertype_name != null) {
                    final OraSchema superSchema = myModel.schemas().getOrCreate(ot.supertype_schema_name);
                    superObjectType = superSchema.myObjectTypes.getOrCreate(ot.supertype_name);
                }
                OraObjectType oType = schema.myObjectTypes.renew(ot.object_id, ot.type_name);
                oType.superObject.setObject(superObjectType);
                oType.setCreatedAndModifiedTimestamps(ot.created_timestamp, ot.modified_timestamp);
                myAffectedDepObjects.add(oType);
                myAffectedModules.add(oType);
            }
            schema.myObjectTypes.reorder();
            affectsModulesOrBodies = true;
        }

        private void retrieveCollectionTypes(@NotNull DBTransaction tran) {
            // Below version 11 collection types are not read at all.
            if (!myOracleVersion.isOrGreater(11)) {
                return;
            }

            reportRetrieving("Collection Types");
            List<OneCollectionType> cts = tran.query(myQueries.retrieveCollectionTypes).withParams(schema.getName(), fromTimestamp).run();
            if (cts.isEmpty()) {
                return;
            }
            for (OneCollectionType ct : cts) {
                final OraCollectionType cType = schema.myCollectionTypes.getOrCreate(ct.type_name);
                // Only the kind code 'A' marks an array; any other code is stored as a non-array
                // collection.
                cType.setArray(ct.collection_kind == 'A');
                cType.setUpperBound(ct.upper_bound);
                DataType type = makeDataType(
                        ct.data_type_schema_name,
                        ct.data_type, ct.data_size,
                        ct.data_scale,
                        ct.data_size_units);
                cType.setElementType(type);
                cType.setCreatedAndModifiedTimestamps(ct.created_timestamp, ct.modified_timestamp);
            }
            schema.myCollectionTypes.reorder();
        }

        /**
         * There is no early return on empty results; a type named by an attribute row is created
         * by name if missing, and attributes are only added or updated, never removed here.
         */
        private void retrieveObjectTypeAttributes(@NotNull DBTransaction tran) {
            reportRetrieving("Object Type Attributes");
            List<OneObjectTypeAttribute> attrs = tran.query(myQueries.retrieveObjectTypeAttributes).withParams(schema.getName(), fromTimestamp).run();
            for (OneObjectTypeAttribute ota : attrs) {
                final OraObjectType ot = schema.myObjectTypes.getOrCreate(ota.type_name);
                final OraModuleAttribute attr = ot.attributes().getOrCreate(ota.attr_name);
                DataType type = makeDataType(
                        ota.data_type_schema,
                        ota.data_type,
                        ota.data_size,
                        ota.data_scale,
                        ota.data_size_units);
                attr.setType(type);
            }
        }

        /**
         * The query variant depends on version 10. Each returned table's checks, foreign keys and
         * keys are cleared so the constraint steps rebuild them; its indices and columns are
         * synced by their own steps.
         */
        private void retrieveTables(@NotNull DBTransaction tran) {
            reportRetrieving("Tables");
            SqlQuery<List<OneTable>> query = myOracleVersion.isOrGreater(10) ? myQueries.retrieveTables10 : myQueries.retrieveTables09;
            List<OneTable> tabs = tran.query(query).withParams(schema.getName(), fromTimestamp).run();
            if (tabs.isEmpty()) {
                return;
            }
            for (OneTable tab : tabs) {
                final OraTable table = schema.tables().renew(tab.object_id, tab.table_name);
                table.setComment(tab.comments);
                table.setOrganization(TableOrganization.byCode(tab.organization_kind));
                table.setCreatedAndModifiedTimestamps(tab.created_timestamp, tab.modified_timestamp);
                // A row type name links the table to that object type; on incremental passes a
                // missing name clears any earlier link, while on a full pass the schema was
                // cleared beforehand.
                if (tab.row_type_name != null) {
                    table.setRowObjectType(tab.row_type_schema_name, tab.row_type_name);
                } else if (incremental) {
                    table.setRowObjectType(null);
                }
                table.checks().clear();
                table.foreignKeys().clear();
                table.keys().clear();
                myAffectedDepObjects.add(table);
            }
            schema.tables().reorder();
            affectsTables = true;
        }

        /**
         * The query variant depends on version 11; unlike tables, views are found by name and get
         * their object id afterwards, and the view family is not reordered here.
         */
        private void retrieveViews(@NotNull DBTransaction tran) {
            reportRetrieving("Views");
            SqlQuery<List<OneView>> query = myOracleVersion.isOrGreater(11) ? myQueries.retrieveViews11 : myQueries.retrieveViews10;
            List<OneView> vs = tran.query(query).withParams(schema.getName(), fromTimestamp).run();
            if (vs.isEmpty()) {
                return;
            }
            for (OneView v : vs) {
                final OraView view = schema.views().getOrCreate(v.view_name);
                view.setComment(v.comments);
                view.setModifiable(v.modifiable);
                view.setObjectId(v.object_id);
                view.setInvalid(v.is_invalid);
                view.setCreatedAndModifiedTimestamps(v.created_timestamp, v.modified_timestamp);
                view.checks().clear();
                view.foreignKeys().clear();
                view.keys().clear();
                myAffectedDepObjects.add(view);
            }
            affectsViews = true;
        }

        /**
         * Rows must come grouped by table id with columns in display order: a new table_id
         * switches the owner, marks its existing columns sync-pending and restarts the position at
         * 0, and each row clears its column's pending mark and moves it to the next position.
         * Example: rows (T1,A), (T1,B), (T2,X) put A at 0 and B at 1 in T1, then X at 0 in T2.
         * Rows whose id is not a table, view or materialized view are skipped.
         */
        private void retrieveColumns(@NotNull DBTransaction tran) {
            if (!affectsTables && !affectsViews) {
                return;
            }
            reportRetrieving("Table and View Columns");
            final Set<DbmLikeTable> affectedTables = new HashSet<DbmLikeTable>(schema.tables().size() + schema.views().size());
            DbmLikeTable table = null;
            // The Long.MIN_VALUE start makes the first row always run the owner lookup.
            long table_id = Long.MIN_VALUE;
            short columnIndex = 0;
            List<OneColumn> cols = tran.query(myQueries.retrieveColumns).withParams(schema.getName(), fromTimestamp).run();
            for (OneColumn col : cols) {
                if (col.table_id != table_id) {  // current column belongs to the "next" table
                    table = getTableOrViewById(col.table_id);
                    if (table == null) {
                        continue;
                    }
                    table_id = col.table_id;
                    columnIndex = 0;
                    table.columns().markChildrenAsSyncPending();
                    affectedTables.add(table);
                }
                assert table != null;

                final Family<? extends DbmColumn> tableColumns = table.columns();
                DbmColumn column = tableColumns.getOrCreate(col.column_name);
                column.resetSyncPending();
                tableColumns.move(column, columnIndex);
                columnIndex++;
                DataType type = makeDataType(
                        col.data_type_schema_name,
                        col.data_type,
                        col.data_size,
                        col.data_scale,
                        col.data_size_units);
                column.setDataType(type);
                column.setMandatory(col.mandatory);
                // Blank defaults become null and others are trimmed, so "  " gives null and " 0 "
                // gives "0".
                if (col.default_expression != null) {
                    col.default_expression = col.default_expression.trim();
                    if (col.default_expression.isEmpty()) {
                        col.default_expression = null;
                    }
                }
                column.setDefaultExpression(col.default_expression);
            }
            // This uses the option, not the per-schema flag. Columns still pending in a touched
            // table were absent from the rows and are dropped, iterating backwards so removals do
            // not shift entries not yet visited.
            if (myOptions.incremental) {
                for (DbmLikeTable affectedTable : affectedTables) {
                    final List<? extends DbmColumn> columns = affectedTable.columns().asList();
                    for (int i = columns.size() - 1; i >= 0; i--) {
                        final DbmColumn column = columns.get(i);
                        if (column.isSyncPending()) {
                            column.drop();
                        }
                    }
                }
            }
            myTablesToReorderDetails.addAll(affectedTables);
        }

        /**
         * Overwrites the default of each returned column with the value as given, without
         * trimming; unknown tables or columns are skipped rather than created.
         */
        private void retrieveColumnDefaults(@NotNull DBTransaction tran) {
            if (!affectsTables && !affectsViews) {
                return;
            }
            reportRetrieving("Table and View Column Defaults");
            List<OneColumnDefault> rows = tran.query(myQueries.retrieveColumnDefaults).withParams(schema.getName(), fromTimestamp).run();
            for (OneColumnDefault col : rows) {
                final DbmLikeTable table = schema.getTableOrView(col.table_name);
                if (table == null) {
                    continue;
                }
                final DbmColumn column = table.columns().get(col.column_name);
                if (column == null) {
                    continue;
                }
                column.setDefaultExpression(col.default_expression);
            }
        }

        /**
         * Same lookup as for defaults: only existing tables or views and existing columns get the
         * comment, anything else is skipped.
         */
        private void retrieveColumnComments(@NotNull DBTransaction tran) {
            if (!affectsTables && !affectsViews) {
                return;
            }
            reportRetrieving("Table and View Column Comments");
            List<OneColumnComment> rows = tran.query(myQueries.retrieveColumnComments).withParams(schema.getName(), fromTimestamp).run();
            for (OneColumnComment col : rows) {
                final DbmLikeTable table = schema.getTableOrView(col.table_name);
                if (table == null) {
                    continue;
                }
                final DbmColumn column = table.columns().get(col.column_name);
                if (column == null) {
                    continue;
                }
                column.setComment(col.comments);
            }
        }

        /**
         * Runs only when tables changed. Tables are fetched with getOrCreate, so an index row can
         * create a table entry by name. On incremental passes the index's column state is cleared
         * before its columns are read again.
         */
        private void retrieveIndices(@NotNull DBTransaction tran) {
            if (!affectsTables) {
                return;
            }
            reportRetrieving("Indices");
            List<OneIndex> indices = tran.query(myQueries.retrieveIndices).withParams(schema.getName(), fromTimestamp).run();
            if (indices.isEmpty()) {
                return;
            }
            for (OneIndex ind : indices) {
                final OraTable table = schema.tables().getOrCreate(ind.table_name);
                final DbmIndex index = table.indices().getOrCreate(ind.index_name);
                // The surrogate flag is true when the index name matches
                // OraRevEngUtils.surrogateNamePattern.
                index.setNameSurrogate(OraRevEngUtils.matches(ind.index_name, OraRevEngUtils.surrogateNamePattern));
                index.setUnique(ind.uniqueness);
                index.setClustering(ind.clustering);
                index.setTablespaceName(ind.tablespace_name);
                index.setObjectId(ind.object_id);
                index.setCreatedAndModifiedTimestamps(ind.created_timestamp, ind.modified_timestamp);
                if (incremental) {
                    index.myColumns.clearState();
                }
                myTablesToReorderDetails.add(table);
            }
        }

        /**
         * Column position 1 restarts an index's list, so rows must come ordered by position within
         * each index. A column is added only when column_name is non-null, and is then stored
         * under its expression text when there is one, unquoted if it is one quoted name, e.g.
         * "ID" in quotes becomes ID.
         */
        private void retrieveIndicesColumns(@NotNull DBTransaction tran) {
            if (!affectsTables) {
                return;
            }
            List<OneIndexColumn> ics = tran.query(myQueries.retrieveIndicesColumns).withParams(schema.getName(), fromTimestamp).run();
            for (OneIndexColumn ic : ics) {
                final OraTable table = schema.tables().getOrCreate(ic.table_name);
                final DbmIndex index = table.indices().getOrCreate(ic.index_name);
                if (ic.column_position == 1) {
                    index.clearColumnsList();
                }
                String columnName = ic.column_expression == null ? ic.column_name : unquoteNameIfPossible(ic.column_expression);
                if (ic.column_name != null) {
                    final DasIndex.Sorting sorting = ic.descendant ? DasIndex.Sorting.DESCENDING : DasIndex.Sorting.ASCENDING;
                    index.addColumn(columnName, sorting);
                }
                myTablesToReorderDetails.add(table);
            }
        }

        /**
         * Rows missing a table or constraint name are ignored. Each key's column state is cleared
         * here and filled again by retrieveConstraintColumns; the underlying index is looked up or
         * created by name, or set to null when the row names none.
         */
        private void retrieveKeys(@NotNull DBTransaction tran) {
            if (!affectsTables) {
                return;
            }
            reportRetrieving("Keys");
            List<OneKey> keys = tran.query(myQueries.retrieveKeys).withParams(schema.getName(), fromTimestamp).run();
            for (OneKey k : keys) {
                if (k.table_name != null && k.constraint_name != null) {
                    final OraTable table = schema.tables().getOrCreate(k.table_name);
                    final DbmKey key = table.keys().getOrCreate(k.constraint_name);
                    key.myColumns.clearState();
                    key.setNameSurrogate(k.is_surrogate_name);
                    key.setPrimary(k.is_pk);
                    key.setDeferrable(k.is_deferrable);
                    key.setInitiallyDeferred(k.is_initially_deferred);
                    key.setModifiedTimestamp(k.modified_timestamp);
                    DbmIndex index = k.index_name != null ? table.indices().getOrCreate(k.index_name) : null;
                    key.setUnderlyingIndex(index);
                }
            }
        }

        /**
         * The referenced key is stored as schema name plus key name only; postIntrospectionProcess
         * calls derefAll on every schema after all schemas are read. Any cascade flag other than
         * delete is stored as restrict.
         */
        private void retrieveForeignKeys(@NotNull DBTransaction tran) {
            if (!affectsTables) {
                return;
            }
            reportRetrieving("Foreign Keys");
            List<OneForeignKey> fks = tran.query(myQueries.retrieveForeignKeys).withParams(schema.getName(), fromTimestamp).run();
            for (OneForeignKey fk : fks) {
                final OraTable table = schema.tables().getOrCreate(fk.table_name);
                final DbmForeignKey fkey = table.foreignKeys().getOrCreate(fk.constraint_name);
                fkey.myColumns.clearState();
                fkey.refKey.set(fk.ref_schema_name, fk.ref_key_name);
                fkey.setNameSurrogate(fk.is_surrogate_name);
                fkey.setDeferrable(fk.is_deferrable);
                fkey.setInitiallyDeferred(fk.is_initially_deferred);
                fkey.setCascadeDeleteRule(fk.cascade_delete ? CascadeRule.delete : CascadeRule.restrict);
                fkey.setModifiedTimestamp(fk.modified_timestamp);
            }
        }

        /**
         * Rows with no predicate are skipped, and so are system-named checks whose whole predicate
         * is a quoted name followed by IS NOT NULL, such as "EMP_ID" IS NOT NULL in quotes. A
         * check with a chosen name and the same predicate is kept.
         */
        private void retrieveChecks(@NotNull DBTransaction tran) {
            if (!affectsTables) {
                return;
            }
            reportRetrieving("Check Constraints");
            List<OneCheck> cks = tran.query(myQueries.retrieveChecks).withParams(schema.getName(), fromTimestamp).run();
            for (OneCheck ck : cks) {
                if (ck.predicate == null || ck.is_surrogate_name && AUTO_NOT_NULL_CHECK_PATTERN.matcher(ck.predicate).matches()) {
                    continue;
                }
                final OraTable table = schema.tables().getOrCreate(ck.table_name);
                final DbmCheck check = table.checks().getOrCreate(ck.constraint_name);
                check.myColumns.clearState();
                check.setNameSurrogate(ck.is_surrogate_name);
                check.setPredicate(ck.predicate);
                check.setModifiedTimestamp(ck.modified_timestamp);
                myAffectedDepObjects.add(check.getTable());
            }
        }

        /**
         * Column names are appended in row order to whichever constraint of the table has the
         * given name, after the clearState calls above emptied each key, foreign key and check;
         * rows for unknown tables or constraints are skipped.
         */
        private void retrieveConstraintColumns(@NotNull DBTransaction tran) {
            if (!affectsTables) {
                return;
            }
            List<OneConstraintColumn> ccs = tran.query(myQueries.retrieveConstraintColumns).withParams(schema.getName(), fromTimestamp).run();
            if (ccs.isEmpty()) {
                return;
            }
            for (OneConstraintColumn cc : ccs) {
                final DbmLikeTable table = schema.getTableOrView(cc.table_name);
                if (table == null) continue;
                final DbmConstraint constraint = table.getConstraint(cc.constraint_name);
                if (constraint == null) continue;
                if (cc.column_name != null) {
                    constraint.myColumns.add(cc.column_name);
                }
                myTablesToReorderDetails.add(table);
            }
        }

        /**
         * Runs once after all constraint steps, so each touched table is sorted once rather than
         * after every row.
         */
        private void reorderTableDetails() {
            for(DbmLikeTable table : myTablesToReorderDetails) {
                table.indices().reorder();
                table.keys().reorder();
                table.foreignKeys().reorder();
                table.checks().reorder();
            }
        }

        /**
         * Source text is "create trigger " plus the trimmed description, then a newline, then the
         * trimmed body; with both null the source becomes null. Example: description "T1 before
         * insert on EMP" and body "begin null; end;" give "create trigger T1 before insert on
         * EMP", a newline, and "begin null; end;".
         */
        private void retrieveTriggers(@NotNull DBTransaction tran) {
            if (!affectsTables && !affectsViews) {
                return;
            }
            reportRetrieving("Triggers");
            List<OneTrigger> trigs = tran.query(myQueries.retrieveTriggers).withParams(schema.getName(), fromTimestamp).run();
            for (OneTrigger trig : trigs) {
                final DbmLikeTable table = schema.getTableOrView(trig.table_name);
                if (table == null) {
                    continue;
                }
                final DbmTrigger trigger = table.triggers().getOrCreate(trig.trigger_name);
                trigger.setObjectId(trig.object_id);
                StringBuilder b = new StringBuilder();
                if (trig.trigger_description != null) {
                    b.append("create trigger ").append(trig.trigger_description.trim());
                    if (b.charAt(b.length() - 1) != '\n') {
                        b.append('\n');
                    }
                }
                if (trig.trigger_body != null) {
                    b.append(trig.trigger_body.trim());
                }
                trigger.setSourceText(b.length() > 0 ? b.toString() : null);
                trigger.setCreatedAndModifiedTimestamps(trig.created_timestamp, trig.modified_timestamp);
                myAffectedDepObjects.add(trigger);
            }
            // The |= keeps the flag true once any trigger row was seen.
            affectsTriggers |= !trigs.isEmpty();
        }

        /**
         * Specifications and bodies arrive in one list. A specification is renewed by id and name.
         * A body is first looked up by object id anywhere in the model, so a renamed body keeps
         * its identity; otherwise it is attached to the package of that name, which is created if
         * needed.
         */
        private void retrievePackages(@NotNull DBTransaction tran) {
            reportRetrieving("Packages");
            List<OnePackage> packs = tran.query(myQueries.retrievePackages).withParams(schema.getName(), fromTimestamp).run();
            if (packs.isEmpty()) {
                return;
            }
            for (OnePackage p : packs) {
                if (!p.is_body) {
                    OraPackage pack = schema.packages().renew(p.object_id, p.package_name);
                    pack.setObjectId(p.object_id);
                    pack.setInvalid(p.is_invalid);
                    pack.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp);
                    myAffectedModules.add(pack);
                    myAffectedDepObjects.add(pack);
                } else {
                    final DbmObject objectWithThisId = myModel.getObjectById(p.object_id);
                    final OraBody body;
                    if (objectWithThisId != null && objectWithThisId instanceof OraBody) {
                        body = (OraBody) objectWithThisId;
                        body.setName(p.package_name);
                    } else {
                        OraPackage pack = schema.packages().getOrCreate(p.package_name);
                        body = pack.getOrCreateBody();
                        body.setObjectId(p.object_id);
                        body.setName(p.package_name);
                    }
                    body.setInvalid(p.is_invalid);
                    body.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp);
                    myAffectedDepObjects.add(body);
                }
            }
            schema.packages().reorder();
            affectsModulesOrBodies = true;
        }

        /**
         * Routines of each affected module are marked sync-pending before the rows are read, and
         * those still pending afterwards are removed. Kind 'T' looks only among object types, 'P'
         * only among packages, and 'Z' tries object types first and then packages; other kinds and
         * unknown names are skipped.
         */
        private void retrieveInnerRoutines(@NotNull DBTransaction tran) {
            if (myAffectedModules.isEmpty()) {
                return;
            }
            reportRetrieving("Inner procedures and functions");
            for (OraModule module : myAffectedModules) {
                module.routines().markChildrenAsSyncPending();
            }
            SqlQuery<List<OneInnerRoutine>> query = myOracleVersion.isOrGreater(11) ? myQueries.retrieveInnerRoutines11 : myQueries.retrieveInnerRoutines10;
            List<OneInnerRoutine> routines = tran.query(query).withParams(schema.getName(), fromTimestamp).run();
            for (OneInnerRoutine r : routines) {
                OraModule module = null;
                if (r.module_kind == 'T' || r.module_kind == 'Z') {
                    module = (OraModule) schema.objectTypes().get(r.module_name);
                }
                if (module == null && (r.module_kind == 'P' || r.module_kind == 'Z')) {
                    module = (OraModule) schema.packages().get(r.module_name);
                }
                if (module == null) continue;
                final DbmInnerRoutine routine = module.routines().getOrCreate(r.routine_name);
                // Only a routine whose kind is still NONE becomes a PROCEDURE; a kind set earlier
                // is left alone.
                if (routine.getRoutineKind() == DasRoutine.Kind.NONE) {
                    routine.setRoutineKind(DasRoutine.Kind.PROCEDURE);
                }
                routine.setDeterministic(r.is_deterministic);
            }
            for(OraModule module : myAffectedModules) {
                module.routines().removeSyncPendingChildren();
            }
        }

        /**
         * The query variant depends on version 11; rows without a module or routine name, or
         * naming a module or routine not in the model, are skipped.
         */
        private void retrieveInnerRoutinesArguments(@NotNull DBTransaction tran) {
            if (myAffectedModules.isEmpty()) {
                return;
            }
            reportRetrieving("Inner procedures and functions (arguments and result types)");
            SqlQuery<List<OneInnerRoutineArgument>> arguments11 = myOracleVersion.isOrGreater(11) ? myQueries.retrieveInnerRoutineArguments11 : myQueries.retrieveInnerRoutineArguments10;
            List<OneInnerRoutineArgument> args = tran.query(arguments11).withParams(schema.getName(), fromTimestamp).run();
            for (OneInnerRoutineArgument a : args) {
                if (a.package_name == null || a.routine_name == null) continue;
                final OraModule m = schema.getModule(a.package_name);
                if (m == null) continue;
                final DbmInnerRoutine routine = m.routines().get(a.routine_name);
                if (routine == null) continue;
                makeArgument(routine, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type);
            }
        }

        /**
         * The routine kind comes from the row's one-character code through DasRoutine.Kind.byChar;
         * every returned routine is added to the dependency set.
         */
        private void retrieveSingleRoutines(@NotNull DBTransaction tran) {
            reportRetrieving("Procedures and functions");
            List<OneSingleRoutine> routines = tran.query(myQueries.retrieveSingleRoutines).withParams(schema.getName(), fromTimestamp).run();
            if (routines.isEmpty()) {
                return;
            }
            for (OneSingleRoutine r : routines) {
                final DbmSingleRoutine routine = schema.routines().getOrCreate(r.name);
                routine.setRoutineKind(DasRoutine.Kind.byChar(r.kind));
                routine.setObjectId(r.object_id);
                routine.setInvalid(r.is_invalid);
                routine.setDeterministic(r.is_deterministic);
                routine.setCreatedAndModifiedTimestamps(r.created_timestamp, r.modified_timestamp);
                myAffectedDepObjects.add(routine);
            }
            schema.routines().reorder();
            affectsSingleRoutines = true;
        }

        /**
         * Runs only when retrieveSingleRoutines saw at least one row; arguments of routines not
         * found by name are skipped.
         */
        private void retrieveSingleRoutinesArguments(@NotNull DBTransaction tran) {
            if (!affectsSingleRoutines) {
                return;
            }
            reportRetrieving("Procedures and functions (arguments and result types)");
            SqlQuery<List<OneSingleRoutineArgument>> query = myOracleVersion.isOrGreater(11) ? myQueries.retrieveSingleRoutineArguments11 : myQueries.retrieveSingleRoutineArguments10;
            List<OneSingleRoutineArgument> args = tran.query(query).withParams(schema.getName(), fromTimestamp).run();
            for (OneSingleRoutineArgument a : args) {
                if (a.routine_name == null) continue;
                final DbmSingleRoutine routine = schema.routines().get(a.routine_name);
                if (routine == null) continue;
                makeArgument(routine, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type);
            }
        }

        /**
         * The origin path is as short as the context allows: link, schema and object when a db
         * link is set; schema and object for another schema; the object alone for the same schema
         * or no schema. Example in HR: SCOTT.EMP gives [SCOTT, EMP], HR.DEPT gives [DEPT].
         */
        private void retrieveSynonyms(@NotNull DBTransaction tran) {
            reportRetrieving("Synonyms");
            List<OneSynonym> ss = tran.query(myQueries.retrieveSynonyms).withParams(schema.getName(), fromTimestamp).run();
            for (OneSynonym s : ss) {
                final DbmSynonym synonym = schema.synonyms().getOrCreate(s.synonym_name);
                synonym.setObjectId(s.object_id);
                synonym.setCreatedAndModifiedTimestamps(s.created_timestamp, s.modified_timestamp);
                final String[] originPath;
                if (s.origin_db_link != null) {
                    originPath = new String[]{s.origin_db_link, s.origin_schema_name, s.origin_object_name};
                } else if (s.origin_schema_name != null && !s.origin_schema_name.equals(schema.getName())) {
                    originPath = new String[]{s.origin_schema_name, s.origin_object_name};
                } else {
                    originPath = new String[]{s.origin_object_name};
                }
                synonym.origin.set(originPath);
            }
        }

        /**
         * Each row is a source id and target id pair; pairs whose ends are not both in the model
         * are skipped. The fast query keys by schema id and the slow one by schema name. On
         * incremental passes the refs added now are collected, and every other ref of an affected
         * object is dropped, so dependencies removed in the database disappear while refs of
         * untouched objects stay.
         */
        private void retrieveDependencies(@NotNull DBTransaction tran) {
            if (!myOptions.withDependencies) {
                return;
            }
            if (myAffectedDepObjects.isEmpty()) {
                return;
            }
            reportRetrieving("Dependencies");
            final long[][] ds;
            if (myUseFastWay) {
                ds = tran.query(myQueries.retrieveDependenciesFast).withParams(schema.getObjectId(), fromTimestamp).run();
            } else {
                ds = tran.query(myQueries.retrieveDependenciesSlow).withParams(schema.getName(), fromTimestamp).run();
            }
            if (ds.length == 0) {
                return;
            }
            final Set<DbmRef<?>> myNewRefs = new HashSet<DbmRef<?>>(ds.length);
            for (long[] d : ds) {
                assert d.length == 2;
                long sourceId = d[0];
                long targetId = d[1];
                DbmObject sourceObject = myModel.getObjectById(sourceId);
                DbmObject targetObject = myModel.getObjectById(targetId);
                if (sourceObject == null || targetObject == null) {
                    continue;
                }
                DbmRef<DbmObject> ref = sourceObject.internalDependencies().add(targetObject);
                if (incremental) {
                    myNewRefs.add(ref);
                }
            }
            if (incremental) {
                for(DbmObject object : myAffectedDepObjects) {
                    for(DbmRef<?> ref : object.internalDependencies().getAllRefs()) {
                        if (!myNewRefs.contains(ref)) {
                            ref.drop();
                        }
                    }
                }
            }
        }

        /**
         * Needs both the sources option and at least one view row; a view named by a row is
         * created if missing.
         */
        private void retrieveViewSources(@NotNull DBTransaction tran) {
            if (!myOptions.withSources) {
                return;
            }
            if (!affectsViews) {
                return;
            }
            reportRetrieving("View Sources");
            List<OneViewSource> views = tran.query(myQueries.retrieveViewSources).withParams(schema.getName(), fromTimestamp).run();
            for (OneViewSource v : views) {
                final DbmView view = schema.views().getOrCreate(v.view_name);
                view.setSourceText(v.text);
            }
        }

        /**
         * Source rows arrive line by line; consecutive rows with the same type and name are joined
         * and handed to applySources when the pair changes, plus once after the loop. Rows must be
         * grouped by object, or a later run of the same object would overwrite the earlier text.
         */
        private void retrieveSources(@NotNull DBTransaction tran) {
            if (!myOptions.withSources) {
                return;
            }
            if (!affectsModulesOrBodies && !affectsSingleRoutines && !affectsTriggers) {
                return;
            }
            reportRetrieving("Procedures and Functions Sources");
            List<OneSrcLine> lines = tran.query(myQueries.retrieveSources).withParams(schema.getName(), fromTimestamp).run();
            String theType = "";
            String theName = "";
            StringBuilder buf = new StringBuilder();
            for (OneSrcLine line : lines) {
                boolean theSame = theType.equals(line.type) && theName.equals(line.name);
                if (!theSame) {
                    // The first change flushes an empty buffer, which applySources ignores.
                    OraIntrospector.applySources(schema, theType, theName, buf.toString());
                    theType = line.type;
                    theName = line.name;
                    buf.delete(0, buf.length());
                }
                buf.append(line.text);
            }
            OraIntrospector.applySources(schema, theType, theName, buf.toString());
        }

        /**
         * This query takes no timestamp, so all current errors of the schema are read. Type code
         * 'P' is a package, 'R' a standalone routine, 'T' an object type and 'V' a view; for P and
         * T the is_body flag picks the first body if one exists. Errors are grouped per owner and
         * each owner gets one immutable list, while owners without rows are left untouched.
         */
        private void retrieveErrors(@NotNull DBTransaction tran) {
            if (!affectsViews && !affectsModulesOrBodies && !affectsSingleRoutines && !affectsTriggers) {
                return;
            }
            reportRetrieving("Statuses and Errors");
            List<OneError> errs = tran.query(myQueries.retrieveErrors).withParams(schema.getName()).run();
            if (errs.isEmpty()) {
                return;
            }
            MultiMap<DbmSourceAware, DbmError> map = new MultiMap<DbmSourceAware, DbmError>();
            for (OneError err : errs) {
                DbmSourceAware src = null;
                switch (err.type_code) {
                case 'P':
                    OraModule p = schema.packages().get(err.name);
                    if (p != null) {
                        src = err.is_body ? p.bodies().firstIfExists() : p;
                    }
                    break;
                case 'R':
                    src = schema.routines().get(err.name);
                    break;
                case 'T':
                    OraModule m = schema.objectTypes().get(err.name);
                    if (m != null) {
                        src = err.is_body ? m.bodies().firstIfExists() : m;
                    }
                    break;
                case 'V':
                    src = schema.views().get(err.name);
                    break;
                default:
                    break;
                }

                if (src == null) {
                    continue;
                }
                DbmError error = DbmError.of(err.line, err.position, err.message);
                map.putValue(src, error);
            }
            for(Map.Entry<DbmSourceAware, Collection<DbmError>> entry : map.entrySet()) {
                entry.getKey().setErrors(ImmutableList.copyOf(entry.getValue()));
            }
        }

        /**
         * The status line names the schema and whether this pass is incremental or complete; the
         * argument describes the current step.
         */
        private void reportRetrieving(@NotNull String what) {
            String mode = incremental ? "incrementally" : "completely";
            updateStatus(String.format("Introspecting schema %s (%s)", schema.getName(), mode), what);
        }

    }

    /**
     * Runs after every schema is read, so references between schemas can be resolved against a
     * complete model.
     */
    @Override
    protected void postIntrospectionProcess(OraModel model) {
        for (DbmSchema schema : model.schemas()) {
            schema.derefAll();
        }
    }

    /**
     * Only a whole string that is one double-quoted name, with optional whitespace around it,
     * loses its quotes: a quoted Ab c with spaces outside gives Ab c, while UPPER of a quoted X is
     * returned unchanged.
     */
    @Contract(pure = true)
    static @NotNull String unquoteNameIfPossible(@NotNull String name) {
        Matcher m = SIMPLE_QUOTED_NAME_PATTERN.matcher(name);
        if (m.matches()) {
            return m.group(1);
        } else {
            return name;
        }
    }

    private static final Pattern SIMPLE_QUOTED_NAME_PATTERN = Pattern.compile("^\\s*\"([^\"]*)\"\\s*$");
    /**
     * Used with matches(), so the whole predicate must be a quoted name followed by IS NOT NULL.
     */
    private static final Pattern AUTO_NOT_NULL_CHECK_PATTERN = Pattern.compile("\".+\" IS NOT NULL");

    /**
     * A null name gives UNKNOWN; a name containing a parenthesis is parsed as a full spec and the
     * numbers are ignored; a schema-qualified name becomes a type with no size (-1, 0); otherwise
     * a built-in type gets the given precision, scale and units. Example: VARCHAR with units C is
     * marked with explicit units, VARCHAR with units B is not.
     */
    private static DataType makeDataType(final @Nullable String schemaName, @Nullable String typeName, final int precision, final int scale, final @Nullable String units) {
        DataType type;
        if (typeName == null) {
            type = DataType.UNKNOWN;
        } else if (typeName.contains("(")) {
            type = DataTypeFactory.of(typeName);
        } else {
            boolean explicitUnits = (typeName.equalsIgnoreCase("varchar") || typeName.equalsIgnoreCase("char")) && units != null && units.equalsIgnoreCase("C");
            type = schemaName == null
                    ? DataTypeFactory.of(null, typeName, precision, scale, LengthUnit.of(units), null, explicitUnits, false)
                    : DataTypeFactory.of(schemaName, typeName, -1, 0, null, null, false, true);
        }
        return type;
    }

    /**
     * An unknown direction code falls back to IN. RETURN fills the routine's return argument even
     * when the name is null; any other direction needs a name, and unnamed rows are skipped. The
     * last flag passed to DataTypeFactory is true exactly when a type schema name is present.
     */
    private static void makeArgument(@NotNull DbmRoutine routine, final String argName, final char argDirection, final String dataTypeSchemaName, final String dataTypeSpec) {
        DasArgument.Direction dir = DasArgument.Direction.of(argDirection);
        if (dir == null && argName != null) {
            dir = DasArgument.Direction.IN;
        }
        if (dir == null) {
            dir = DasArgument.Direction.IN;
        }
        final DbmArgument argument;
        if (dir == DasArgument.Direction.RETURN) {
            argument = routine.getOrCreateReturnArgument();
            argument.setName(argName);
        } else {
            if (argName == null) return;
            argument = routine.arguments().getOrCreate(argName);
            argument.setDirection(dir);
        }
        DataType type = DataTypeFactory.of(dataTypeSchemaName, dataTypeSpec, -1, 0, null, null, false, dataTypeSchemaName != null);
        argument.setDataType(type);
    }

    /**
     * Empty text is ignored. TYPE, TYPE BODY, PACKAGE, PACKAGE BODY, FUNCTION and PROCEDURE map to
     * their owner, which is created if missing; any other type string is ignored.
     */
    private static void applySources(@NotNull OraSchema schema, @NotNull String type, @NotNull String name, @NotNull String sourceText) {
        if (sourceText.length() == 0) {
            return;
        }
        final DbmSourceAware sa = type.equals("TYPE") ? schema.objectTypes().getOrCreate(name) :
                type.equals("TYPE BODY") ? schema.objectTypes().getOrCreate(name).getOrCreateBody() :
                        type.equals("PACKAGE") ? schema.packages().getOrCreate(name) :
                                type.equals("PACKAGE BODY") ? schema.packages().getOrCreate(name).getOrCreateBody() :
                                        type.equals("FUNCTION") || type.equals("PROCEDURE") ? schema.routines().getOrCreate(name) : null;
        if (sa == null) {
            return;
        }
        sa.setSourceText(sourceText);
    }

    /**
     * Delegates to the protected createOraModel, so a subclass overriding that method changes the
     * model used here too.
     */
    @NotNull @Override
    protected OraModel createNewModel() {
        return createOraModel();
    }

}
