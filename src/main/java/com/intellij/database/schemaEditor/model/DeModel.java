package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An editable schema model: copies of the objects of another model (getModel) that its export
 * helper put into it, and the objects added to it. The changes are the difference between the two.
 */
public class DeModel implements DasModel {
  @NotNull private final SchemaExportHelper myExportHelper;
  /**
   * Namespaces without a parent are attached here.
   */
  @NotNull final List<DeObject> roots = new ArrayList<DeObject>();

  public DeModel(@NotNull SchemaExportHelper exportHelper) {
    myExportHelper = exportHelper;
  }

  @NotNull
  public SchemaExportHelper getExportHelper() {
    return myExportHelper;
  }

  /** The model this one was exported from. */
  @NotNull
  public DasModel getModel() {
    return myExportHelper.getSourceModel();
  }

  /** A new object of the kind in the parent (not put into it yet), or null for a kind the model has no class for. */
  @Nullable
  public DeObject create(@NotNull ObjectKind kind, @Nullable DeObject parent, @Nullable DasObject editedObject, @NotNull String name) {
    // Tables and views are made whatever the kind of parent, but the parent must be a DeNamespace
    // or null, else the cast throws.
    if (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW || kind == ObjectKind.MAT_VIEW) {
      return new DeTable(this, (DeNamespace)parent, editedObject, name, kind);
    }
    if (parent instanceof DeTable) {
      DeTable table = (DeTable)parent;
      if (kind == ObjectKind.COLUMN) return new DeColumn(this, table, editedObject, name);
      if (kind == ObjectKind.KEY) return new DeTableKey(this, table, editedObject, name);
      if (kind == ObjectKind.INDEX) return new DeIndex(this, table, editedObject, name);
      if (kind == ObjectKind.FOREIGN_KEY) return new DeForeignKey(this, table, editedObject, name);
      // Any other kind under a table has no class, so the result is null.
      return null;
    }
    if (parent == null || parent instanceof DeNamespace) {
      // Databases and schemas are made only at the root or under a namespace.
      if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) return new DeNamespace(this, (DeNamespace)parent, editedObject, name, kind);
    }
    return null;
  }

  @NotNull
  @Override
  public JBIterable<DeObject> getModelRoots() {
    return JBIterable.from(roots);
  }

  @NotNull
  @Override
  public JBTreeTraverser<DasObject> traverser() {
    // The traversal goes down only through DeObjects' children, starting from the roots.
    return JBTreeTraverser.<DasObject>from(o -> o instanceof DeObject ? ((DeObject)o).getChildren() : JBIterable.<DasObject>empty())
      .withRoots(roots);
  }

  @NotNull
  @Override
  public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    // The whole model is traversed on each call. Only foreign keys whose target is this very
    // object (by identity) match.
    return traverser().traverse().filter(DeForeignKey.class).filter(fk -> fk.target == table);
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return myExportHelper.getContext().getDialect().getCasing(kind, context);
  }

  /** A reference by the names of the objects. */
  @NotNull
  static <T extends DeObject> MultiRef<T> namesRef(@NotNull final List<T> objects) {
    // The list is held, not copied, and names are read on each call, so later renames and list
    // changes show through.
    return new MultiRef<T>() {
      @Override
      public List<String> names() {
        List<String> result = new ArrayList<String>();
        for (T o : objects) result.add(o.name);
        return result;
      }

      @Override
      public int size() {
        return objects.size();
      }
    };
  }
}
