/*
 * Builds and refreshes an in-memory database model by reading schemas over a DBFacade connection.
 * init must run once, either adopting an existing model or creating a new one, before getModel or
 * setOptions work. Subclasses supply SchemaRetriever implementations whose phases run each step
 * inside its own transaction and a startModifications/finishModifications bracket on the model.
 * The chosen options decide, schema by schema, whether a retriever reads only changes since the
 * schema's last introspection timestamp or clears the schema and reads it again in full.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.util.Case;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.text.StringUtil;

import gnu.trove.TIntHashSet;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;
import org.jetbrains.dekaf.core.InTransactionNoResult;
import org.jetbrains.dekaf.util.Version;

/**
 * Handles construction of an introspectable (incomplete) model in memory.
 */
public abstract class BaseIntrospector<S extends DbmSchema, M extends DbmModel<?>> implements DBIntrospector {

  /**
   * Timestamp of time zero, used as the starting point when a schema is read in full.
   */
  protected final static Timestamp EPOCH = new Timestamp(0);

  protected final @NotNull DBFacade myFacade;

  protected final boolean myConsiderSystemSchemasReinstrospection;

  protected M myModel;

  protected @NotNull IntrospectionOptions myOptions;
  protected @NotNull ProgressIndicator myProgressIndicator = DumbProgressIndicator.INSTANCE;
  protected @NotNull Version myServerVersion = Version.ZERO;

  protected boolean myInitialized = false;
  protected boolean myFragmental = false;

  protected BaseIntrospector(@NotNull DBFacade facade) {
    myFacade = facade;
    myOptions = IntrospectionOptions.CURRENT_INC_OPTIONS;
    // Set from a system property: "TRUE", "yes", "1" or "+" give true; an unset property gives
    // false.
    myConsiderSystemSchemasReinstrospection = stringToBoolean(System.getProperty("dbe.always.reintrospect.system.schemas"));
  }

  @Override
  public void init(@Nullable DbmModel model){
    // Throws IllegalStateException on a second call, so one introspector serves exactly one model.
    checkNotInitialized();
    if (model != null) {
      myModel = (M)model;
      // An existing model gets incremental options only if some schema can be read incrementally;
      // a new model has no timestamps, so it always gets full options.
      myOptions = prepareDefaultOptions(myModel);
    }
    else {
      myModel = createNewModel();
      myOptions = IntrospectionOptions.CURRENT_FULL_OPTIONS;
    }
    myInitialized = true;
  }

  protected void checkNotInitialized() {
    if(myInitialized) {
      throw new IllegalStateException(getClass().getSimpleName()+" already initialized");
    }
  }

  protected abstract @NotNull M createNewModel();

  @Override
  public @NotNull M getModel() {
    assert myModel != null : "The introspector is not initialized yet: model is not created";
    return myModel;
  }

  protected @NotNull IntrospectionOptions prepareDefaultOptions(@NotNull M model) {
    boolean reasonableIncremental = false;
    // Incremental is chosen if at least one schema has a timestamp; a model with no schemas gets
    // full options.
    for (DbmSchema schema_ : model.getAllSchemas()) {
      S schema = (S)schema_;
      if(isPossibleToIntrospectSchemaIncrementally(schema)){
        reasonableIncremental = true;
      }
    }
    return reasonableIncremental? IntrospectionOptions.CURRENT_INC_OPTIONS : IntrospectionOptions.CURRENT_FULL_OPTIONS;
  }

  protected boolean isPossibleToIntrospectSchemaIncrementally(@NotNull S schema) {
    return schema.getIntrospectionTimestamp() != null;
  }

  @Override
  public void setOptions(@NotNull IntrospectionOptions options){
    assert myInitialized : "DBIntrospector is not initialized yet";
    myOptions = options;
    // The server version stays Version.ZERO until this is called, because the constructor never
    // reads it.
    myServerVersion = myFacade.getConnectionInfo().serverVersion;
  }

  @Override
  public void setProgressIndicator(@Nullable ProgressIndicator progressIndicator){
    // Null is replaced by the dumb indicator so later checkCanceled and setText calls never need a
    // null check.
    myProgressIndicator = progressIndicator != null ? progressIndicator : DumbProgressIndicator.INSTANCE;
  }

  protected interface ModelWorker<M extends DbmModel> {
    void working(DBTransaction tran, M model);
  }

  protected void workWithModel(@NotNull final ModelWorker<M> worker){
    // Cancellation is checked before the transaction starts and again after it ends, but not while
    // the worker runs.
    myProgressIndicator.checkCanceled();
    myFacade.inTransaction(new InTransactionNoResult() {
      @Override
      public void run(@NotNull DBTransaction tran) {
        final M model = getModel();
        model.startModifications();
        try {
          worker.working(tran, model);
        }
        finally {
          model.finishModifications();
        }
      }
    });
    myProgressIndicator.checkCanceled();
  }

  protected void postIntrospectionProcess(){
    workWithModel(new ModelWorker<M>() {
      @Override
      public void working(DBTransaction tran, M model) {
        postIntrospectionProcess(model);
        for (DbmSchema schema : model.getAllSchemas()) {
          // Runs after the subclass hook, in the same transaction and modification bracket, for
          // every schema of the model.
          schema.derefAll();
        }
      }
    });
  }

  protected void postIntrospectionProcess(M model){}

  protected abstract class SchemaRetriever {

    protected final S schema;
    protected final boolean incremental;
    protected final boolean fragmental;

    protected final @NotNull Timestamp fromTimestamp;

    protected Timestamp introspectionBeginTimestamp;

    public SchemaRetriever(@NotNull S schema){
      this.schema = schema;
      // Incremental only when the options ask for it and the schema has a timestamp; otherwise the
      // whole schema is cleared and read again.
      incremental = myOptions.incremental && isPossibleToIntrospectSchemaIncrementally(schema);
      fragmental = myFragmental;
      Date lastIntrospectionTimestamp = schema.getIntrospectionTimestamp();
      // For example, a schema last read at time T gets fromTimestamp T for an incremental read; a
      // full read uses EPOCH, so no object is excluded by time.
      if(incremental && lastIntrospectionTimestamp != null) {
        fromTimestamp = new Timestamp(lastIntrospectionTimestamp.getTime());
      }
      else {
        fromTimestamp = EPOCH;
      }
    }

    public void processPreliminaryPhase(){

      // In fragmental mode the brief info, clearing and major-name steps are all skipped.
      if(fragmental){
        return;
      }

      // Gather the brief info of the schema

      work(new InTransactionNoResult() {
        @Override
        public void run(@NotNull DBTransaction tran) {
          analyzeBriefInfo(tran);
        }
      });
      if (incremental) {
        // incremental introspection
        work(new InTransactionNoResult() {
          @Override
          public void run(@NotNull DBTransaction tran) {
            analyzeCurrentContent(tran);
          }
        });
      }
      else {
        // full introspection
        work(new Runnable() {
          @Override
          public void run() {
            // Clearing runs inside a modification bracket but outside any transaction, since it
            // touches only the in-memory model.
            clearSchema();
          }
        });
        work(new InTransactionNoResult() {
          @Override
          public void run(@NotNull DBTransaction tran) {
            retrieveMajorNames(tran);
          }
        });
      }
    }

    public void processMainPhase(){
      // Uses one facade transaction directly, without the model modification bracket that work
      // opens.
      myFacade.inTransaction(new InTransactionNoResult() {
        @Override
        public void run(@NotNull DBTransaction tran) {
          retrieveMainContent(tran);
        }
      });
    }

    protected void work(@NotNull Runnable runnable){
      schema.model.startModifications();
      try {
        runnable.run();
      }
      finally {
        schema.model.finishModifications();
      }
    }

    protected void work(@NotNull InTransactionNoResult block){
      schema.model.startModifications();
      try {
        myFacade.inTransaction(block);
      }
      finally {
        schema.model.finishModifications();
      }
    }

    protected abstract void analyzeBriefInfo(@NotNull DBTransaction tran);

    protected abstract void analyzeCurrentContent(@NotNull DBTransaction tran);

    protected abstract void retrieveMajorNames(@NotNull DBTransaction tran);

    protected abstract void retrieveMainContent(@NotNull DBTransaction tran);

    protected void clearSchema(){
      for(Family<? extends DbmObject> family : schema.families()){
        family.clear();
      }
    }
  }

  /**
   * Drops every object in the family whose id is missing from existentObjectIds; an empty family
   * returns at once.
   */
  protected static void dropUnexistentObjects(Family<? extends DbmObject> family, TIntHashSet existentObjectIds) {
    if(family.isEmpty()){
      return;
    }
    ImmutableList<? extends DbmObject> objects = family.asList();
    for (int i = objects.size() - 1; i >= 0; i--) {
      DbmObject object = objects.get(i);
      // The object id is cast to int so it can be looked up in the TIntHashSet.
      int id = (int)object.getObjectId();
      if (!existentObjectIds.contains(id)) {
        object.drop();
      }
    }
  }

  protected void updateStatus(@NotNull String status, @NotNull String details){
    // Throws if the user has cancelled, so status updates also act as cancellation points.
    myProgressIndicator.checkCanceled();
    myProgressIndicator.setText(status);
    // The details pass through Case.LOWER and then StringUtil.capitalize before being shown.
    myProgressIndicator.setText2(StringUtil.capitalize(Case.LOWER.apply(details)));
  }

  @Contract(value = "null->false", pure = true)
  private static boolean stringToBoolean(@Nullable String str) {
    if(str == null) {
      return false;
    }
    str = str.toLowerCase(Locale.ROOT);
    // Lower-casing with Locale.ROOT makes the match independent of the default locale; anything
    // else, such as "on", gives false.
    return str.equals("true") || str.equals("yes") || str.equals("1") || str.equals("+");
  }
}
