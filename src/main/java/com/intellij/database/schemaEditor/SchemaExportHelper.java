package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exports objects of a model (the source: a data source's model, or an editable model) into an
 * editable model of its own: each object once, with its parents and, for a table, its columns,
 * keys, indices and foreign keys; the tables those refer to come along.
 */
public class SchemaExportHelper {
  @NotNull private final DatabaseEditorContext myContext;
  @NotNull private final DasModel mySource;
  @NotNull private final DeModel myModel;
  /**
   * Set only while one object is copied. It marks the object exported without parents, so
   * mapParent gives it none.
   */
  @Nullable private DasObject myRootWithoutParent;
  @NotNull private final DeObject.DeCopier myCopier;

  public SchemaExportHelper(@NotNull DatabaseEditorContext context, @NotNull DasModel source) {
    myContext = context;
    mySource = source;
    myModel = new DeModel(this);
    myCopier = new DeObject.DeCopier(myModel) {
      @Nullable
      @Override
      protected DeObject mapNew(@NotNull DasObject referred) {
        // Objects referred to, such as the table a foreign key targets, are copied on demand. This
        // is how referred tables come along.
        return copy(referred);
      }

      @Nullable
      @Override
      protected DeObject mapParent(@NotNull DasObject obj) {
        return obj == myRootWithoutParent ? null : super.mapParent(obj);
      }
    };
  }

  @NotNull
  public DatabaseEditorContext getContext() {
    return myContext;
  }

  /** The model the objects are exported from. */
  @NotNull
  public DasModel getSourceModel() {
    return mySource;
  }

  /** The model the objects are exported into. */
  @NotNull
  public DeModel getModel() {
    return myModel;
  }

  /** A helper that exports this one's model into a model of its own. */
  @NotNull
  public SchemaExportHelper chained() {
    // Goes through the dialect's schema editor so that its own export helper serves the next
    // level.
    return myContext.getDialect().getSchemaEditor().createExportHelper(myContext, myModel);
  }

  /**
   * The copy of the object of the model from: an object of the source model, or of the model the
   * source was exported from (exported into the source first). considerParents: its parents are
   * exported too, else it is a root of the model.
   */
  @NotNull
  public DeObject exportDeep(@NotNull DasModel from, @NotNull DasObject obj, boolean considerParents) {
    DasObject source = obj;
    // An object from a model further back is exported level by level: first into the source, then
    // from there into this model. An object already in the source is copied directly.
    if (from != mySource && mySource instanceof DeModel && !(obj instanceof DeObject && ((DeObject)obj).model == mySource)) {
      source = ((DeModel)mySource).getExportHelper().exportDeep(from, obj, considerParents);
    }
    DeObject done = myCopier.getCopy(source);
    // Each object is exported once. A later call returns the first copy, whatever considerParents
    // is.
    if (done != null) return done;
    myRootWithoutParent = considerParents ? null : source;
    try {
      DeObject copy = myCopier.copy(source);
      if (copy == null) throw new UnsupportedOperationException("Can't edit a " + obj.getKind());
      return copy;
    }
    finally {
      // Cleared even when copying throws, so later copies keep their parents.
      myRootWithoutParent = null;
    }
  }

  /** The copy made of the object of the source model, or null when it wasn't exported. */
  @Nullable
  public DeObject getExported(@NotNull DasObject original) {
    return myCopier.getCopy(original);
  }
}
