package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraph.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the DDL that makes the database what an editable model is: alter takes the objects and
 * what is done to them (created, altered, dropped) and adds the operations that do it, with what
 * each must run after; fix puts them in order; generate writes their SQL in the dialect.
 */
public class SchemaEditorHelper {
  public enum Action { CREATE, ALTER, DROP }

  /** An object and what is done to it: a created or altered object of the edited model, a dropped object of the model it edits. */
  public static class ObjectAction {
    @NotNull public final DeObject object;
    @NotNull public final Action action;

    public ObjectAction(@NotNull DeObject object, @NotNull Action action) {
      this.object = object;
      this.action = action;
    }

    @Override
    public String toString() {
      return action + " " + object;
    }
  }

  @NotNull private final DdlGraphBuilder myBuilder;
  @Nullable private DdlGraph myGraph;

  public SchemaEditorHelper(@NotNull DatabaseEditorContext context) {
    myBuilder = new DdlGraphBuilder(context.getDialect());
  }

  /**
   * The objects of the model, each new one created (but the columns, keys and indices of a new
   * table, which come with it) and each other one altered, and the objects of the model it was
   * exported from whose copies were taken out of it dropped (but what goes with its parent).
   */
  @NotNull
  public static JBIterable<ObjectAction> basicTraversal(@NotNull DeModel model) {
    List<ObjectAction> result = new ArrayList<ObjectAction>();
    for (DeObject o : model.traverser().traverse().filter(DeObject.class)) {
      if (o.editedObject != null) {
        result.add(new ObjectAction(o, Action.ALTER));
        continue;
      }
      DeObject parent = o.getParent();
      if (parent instanceof DeTable && parent.editedObject == null && !(o instanceof DeForeignKey)) continue;
      result.add(new ObjectAction(o, Action.CREATE));
    }
    DasModel base = model.getModel();
    if (base instanceof DeModel) {
      SchemaExportHelper helper = model.getExportHelper();
      for (DeObject o : base.traverser().traverse().filter(DeObject.class)) {
        DeObject copy = helper.getExported(o);
        if (copy == null || copy.isAttached() || o instanceof DeNamespace) continue;
        DeObject parent = o.getParent();
        DeObject parentCopy = parent == null ? null : helper.getExported(parent);
        if (parentCopy != null && !parentCopy.isAttached()) continue;
        result.add(new ObjectAction(o, Action.DROP));
      }
    }
    return JBIterable.from(result);
  }

  /** Adds the operations that do the actions on the model's objects. */
  @NotNull
  public SchemaEditorHelper alter(@NotNull DeModel model, @NotNull JBIterable<ObjectAction> actions) {
    myGraph = null;
    for (ObjectAction action : actions) {
      DeObject o = action.object;
      switch (action.action) {
        case CREATE: add(o, DdlOperation.CREATE); break;
        case DROP: add(o, DdlOperation.DROP); break;
        case ALTER: alterObject(model, o); break;
      }
    }
    addDependencies(model);
    return this;
  }

  private UserDataHolder add(@NotNull DeObject o, @NotNull DdlOperation operation) {
    return myBuilder.addOperation(new DdlOperationKey(o, operation));
  }

  private void alterObject(@NotNull DeModel model, @NotNull DeObject o) {
    if (!(o.editedObject instanceof DeObject)) return;
    DeObject old = (DeObject)o.editedObject;
    boolean renamed = !DasUtil.nameEqual(o, old.getName(), model);
    if (o instanceof DeTable || o instanceof DeColumn) {
      if (renamed) DasDdlOperations.ALTER_FROM.set(add(o, DdlOperation.RENAME), old);
      if (o instanceof DeColumn && !sameDefinition((DeColumn)o, (DeColumn)old)) DasDdlOperations.ALTER_FROM.set(add(o, DdlOperation.ALTER), old);
      if (!Comparing.equal(StringUtil.nullize(o.comment), StringUtil.nullize(old.comment))) add(o, DdlOperation.COMMENT);
    }
    else if (o instanceof DeTableKey || o instanceof DeIndex || o instanceof DeForeignKey) {
      // a constraint or an index is dropped and made again
      if (renamed || !sameDefinition(o, old)) {
        add(old, DdlOperation.DROP);
        add(o, DdlOperation.CREATE);
      }
    }
  }

  private static boolean sameDefinition(@NotNull DeColumn c, @NotNull DeColumn old) {
    return c.getDataType().equals(old.getDataType()) && Objects.equals(StringUtil.nullize(c.defaultValue), StringUtil.nullize(old.defaultValue)) &&
           c.notNull == old.notNull && c.autoGenerated == old.autoGenerated;
  }

  private static boolean sameDefinition(@NotNull DeObject o, @NotNull DeObject old) {
    if (o instanceof DeTableKey) {
      DeTableKey key = (DeTableKey)o, oldKey = (DeTableKey)old;
      return key.isPrimary() == oldKey.isPrimary() && sameColumns(key.columns, oldKey.columns);
    }
    if (o instanceof DeIndex) {
      DeIndex index = (DeIndex)o, oldIndex = (DeIndex)old;
      if (index.unique != oldIndex.unique || index.items.size() != oldIndex.items.size()) return false;
      for (int i = 0; i < index.items.size(); i++) {
        if (index.items.get(i).sorting != oldIndex.items.get(i).sorting) return false;
      }
      return sameColumns(index.getColumns(), oldIndex.getColumns());
    }
    DeForeignKey fk = (DeForeignKey)o, oldFk = (DeForeignKey)old;
    if (fk.target == null || fk.target.editedObject != oldFk.target || fk.refs.size() != oldFk.refs.size() ||
        fk.deleteRule != oldFk.deleteRule || fk.updateRule != oldFk.updateRule || fk.deferrability != oldFk.deferrability) {
      return false;
    }
    for (int i = 0; i < fk.refs.size(); i++) {
      if (fk.refs.get(i).ref.editedObject != oldFk.refs.get(i).ref || fk.refs.get(i).target.editedObject != oldFk.refs.get(i).target) return false;
    }
    return true;
  }

  private static boolean sameColumns(@NotNull List<DeColumn> columns, @NotNull List<DeColumn> old) {
    if (columns.size() != old.size()) return false;
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).editedObject != old.get(i)) return false;
    }
    return true;
  }

  /** What each operation must run after. */
  private void addDependencies(@NotNull DeModel model) {
    for (DdlOperationKey key : myBuilder.getOperations()) {
      DeObject target = key.target;
      if (key.operation == DdlOperation.DROP) {
        for (DdlOperationKey other : myBuilder.getOperations()) {
          if (other.operation == DdlOperation.DROP && other != key && dropsBefore(other.target, target)) myBuilder.addDependency(key, other);
        }
        continue;
      }
      // what is done in a renamed table is done after the rename, what is dropped from it before
      DeObject parent = target.getParent();
      if (parent != null) {
        dependOn(key, parent, DdlOperation.CREATE);
        dependOn(key, parent, DdlOperation.RENAME);
      }
      if (key.operation == DdlOperation.RENAME && target.editedObject instanceof DeObject) {
        for (DdlOperationKey other : myBuilder.getOperations()) {
          if (other.operation == DdlOperation.DROP && other.target.getParent() == target.editedObject) myBuilder.addDependency(key, other);
        }
      }
      if (key.operation == DdlOperation.ALTER || key.operation == DdlOperation.COMMENT) dependOn(key, target, DdlOperation.RENAME);
      if (key.operation != DdlOperation.CREATE) continue;
      // made again after the old one is dropped
      if (target.editedObject instanceof DeObject) dependOn(key, (DeObject)target.editedObject, DdlOperation.DROP);
      for (DeObject used : uses(target)) {
        dependOn(key, used, DdlOperation.CREATE);
        dependOn(key, used, DdlOperation.ALTER);
        dependOn(key, used, DdlOperation.RENAME);
        if (used instanceof DeTable && target instanceof DeForeignKey) {
          // the key the foreign key refers to is made first
          for (DeObject child : used.getChildren()) {
            if (child instanceof DeTableKey || child instanceof DeIndex) dependOn(key, child, DdlOperation.CREATE);
          }
        }
      }
    }
  }

  private void dependOn(@NotNull DdlOperationKey key, @NotNull DeObject o, @NotNull DdlOperation operation) {
    DdlOperationKey other = new DdlOperationKey(o, operation);
    if (myBuilder.hasOperation(other)) myBuilder.addDependency(key, other);
  }

  /** The objects the object is made of or refers to. */
  @NotNull
  private static List<DeObject> uses(@NotNull DeObject o) {
    List<DeObject> result = new ArrayList<DeObject>();
    if (o instanceof DeTableKey) result.addAll(((DeTableKey)o).columns);
    if (o instanceof DeIndex) result.addAll(((DeIndex)o).getColumns());
    if (o instanceof DeForeignKey) {
      DeForeignKey fk = (DeForeignKey)o;
      if (fk.target != null) result.add(fk.target);
      for (DeForeignKey.Ref ref : fk.refs) {
        result.add(ref.ref);
        result.add(ref.target);
      }
    }
    return result;
  }

  /** Whether the dropped object first must be dropped before the other dropped object. */
  private static boolean dropsBefore(@NotNull DeObject first, @NotNull DeObject other) {
    if (other instanceof DeColumn) return uses(first).contains(other);
    if (other instanceof DeTable || other instanceof DeTableKey || other instanceof DeIndex) {
      DeTable table = other instanceof DeTable ? (DeTable)other : (DeTable)other.getParent();
      return first instanceof DeForeignKey && ((DeForeignKey)first).target == table && ((DeForeignKey)first).table != other;
    }
    return false;
  }

  /** Puts the operations in order. */
  @NotNull
  public SchemaEditorHelper fix() {
    myGraph = myBuilder.build();
    return this;
  }

  /** The operations in order (after fix). */
  @NotNull
  public DdlGraph getGraph() {
    if (myGraph == null) fix();
    return myGraph;
  }

  /** Writes the SQL of the operations in order; base is the model the edited one was exported from. */
  @NotNull
  public SchemaEditorHelper generate(@NotNull DdlBuilder builder, @NotNull DasModel base) {
    DdlGraph graph = getGraph();
    for (DdlOperationKey key : graph.getOrder()) {
      DasDdlOperations.generate(builder, key, graph.getData(key), base);
    }
    return this;
  }
}
