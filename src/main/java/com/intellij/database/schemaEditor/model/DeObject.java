package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of an editable schema model (DeModel): its name and comment may be changed; editedObject
 * is the object of the model it was exported from (null for an object that is new), so the changes
 * are what differs between the two.
 */
public abstract class DeObject implements DasObject {
  @NotNull public final DeModel model;
  @Nullable public DasObject editedObject;
  @NotNull public String name;
  @Nullable public String comment;

  protected DeObject(@NotNull DeModel model, @Nullable DasObject editedObject, @NotNull String name) {
    this.model = model;
    this.editedObject = editedObject;
    this.name = name;
    // A new object has no comment; an edited one starts with the comment of the object it edits.
    this.comment = editedObject == null ? null : editedObject.getComment();
  }

  /** The object that holds this one in the model, or null for a root. */
  @Nullable
  public abstract DeObject getParent();

  /** The objects this one holds. */
  @NotNull
  public JBIterable<? extends DeObject> getChildren() {
    return JBIterable.empty();
  }

  /**
   * Copies what this kind of object has (type, columns, target table...) from the other object of
   * the kind, a DeObject or another model's; the objects it refers to are put into the model by the
   * copier.
   */
  protected abstract void copyFrom(@NotNull DasObject other, @NotNull DeCopier copier);

  /** Puts the object into its parent (or the model's roots). */
  public abstract void attach();

  /** Whether the object is in its parent (or the model's roots), and the parent in the model. */
  public abstract boolean isAttached();

  @NotNull
  @Override
  public String getName() {
    return name;
  }

  @Nullable
  @Override
  public String getComment() {
    return comment;
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return getParent();
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // ObjectKind.NONE matches any kind.
    return getChildren().filter(o -> kind == ObjectKind.NONE || o.getKind() == kind).filter(clazz);
  }

  @Override
  public String toString() {
    return getKind() + " " + name;
  }

  /**
   * A copy of the object in the model, its references (parent, table, columns, target table) put
   * into the model by the copier. forExport: the copy edits the object itself; else it edits what
   * the object edits (a second copy of the same change).
   */
  @NotNull
  public static <T extends DeObject> T copy(@NotNull T obj, @NotNull DeModel model, boolean forExport, @NotNull DeCopier copier) {
    // The flag stays set on the copier for its later copies too.
    copier.myForExport = forExport;
    //noinspection unchecked
    return (T)copier.copy(obj);
  }

  /**
   * Puts objects into a model: each object once, with its parent and its children (a table's
   * columns, keys, indices and foreign keys); the objects it refers to are mapped by map.
   */
  public abstract static class DeCopier {
    @NotNull protected final DeModel myModel;
    /**
     * Keyed by identity, so equal but distinct originals each get their own copy.
     */
    private final Map<DasObject, DeObject> myCopies = new IdentityHashMap<DasObject, DeObject>();
    boolean myForExport = true;

    protected DeCopier(@NotNull DeModel model) {
      myModel = model;
    }

    /** The object of the model that stands for the referred object. */
    @Nullable
    public DeObject map(@Nullable DasObject referred) {
      if (referred == null) return null;
      // An object already in this model stands for itself and is never copied.
      if (referred instanceof DeObject && ((DeObject)referred).model == myModel) return (DeObject)referred;
      DeObject done = myCopies.get(referred);
      return done != null ? done : mapNew(referred);
    }

    /** The copy made of the object, or null. */
    @Nullable
    public DeObject getCopy(@NotNull DasObject original) {
      return myCopies.get(original);
    }

    /** The objects of the model that stand for the referred ones. */
    @NotNull
    public <T extends DeObject> List<T> mapAll(@NotNull List<T> referred) {
      List<T> result = new ArrayList<T>();
      //noinspection unchecked
      for (T o : referred) result.add((T)map(o));
      return result;
    }

    /** The object of the model for a referred object that wasn't copied yet. */
    @Nullable
    protected abstract DeObject mapNew(@NotNull DasObject referred);

    /** The parent of the copy of the object: the map of its parent. */
    @Nullable
    protected DeObject mapParent(@NotNull DasObject obj) {
      return map(obj.getDbParent());
    }

    /** A copy of the object in the model, made once; an object of a kind the model has no class for gives null. */
    @Nullable
    public DeObject copy(@NotNull DasObject obj) {
      DeObject done = myCopies.get(obj);
      if (done != null) return done;
      DeObject parent = mapParent(obj);
      // Mapping the parent may have copied this very object already (for example while copying the
      // parent's contents), so the lookup is repeated to avoid a second copy.
      done = myCopies.get(obj);
      if (done != null) return done;
      // An object of another model always edits itself.
      DasObject edited = obj instanceof DeObject && !myForExport ? ((DeObject)obj).editedObject : obj;
      DeObject copy = myModel.create(obj.getKind(), parent, edited, obj.getName());
      if (copy == null) return null;
      // Registered before copyFrom, so references back to this object during the copy find this
      // copy instead of making another.
      myCopies.put(obj, copy);
      // The comment of the copied object replaces the one the constructor took from the edited
      // object.
      copy.comment = obj.getComment();
      // a stub (a name that refers to nothing) is copied as a stub
      if (!(obj instanceof DeObject) || ((DeObject)obj).isAttached()) copy.attach();
      copy.copyFrom(obj, this);
      return copy;
    }

    /**
     * Objects that exist in the context model (that an object edits) are exported from it into the
     * model; new ones are copied.
     */
    @NotNull
    public static DeCopier exportExisting(@NotNull final DeModel model, @NotNull final DasModel context) {
      return new DeCopier(model) {
        @Nullable
        @Override
        protected DeObject mapNew(@NotNull DasObject referred) {
          DasObject original = referred;
          while (original instanceof DeObject && ((DeObject)original).editedObject != null) original = ((DeObject)original).editedObject;
          // If that object belongs to another model, it comes from the context model; an object
          // that is new is copied.
          if (!(original instanceof DeObject)) return model.getExportHelper().exportDeep(context, original, true);
          return copy(referred);
        }
      };
    }
  }
}
