/*
 * Builds a database model from an SQL file by walking the file's objects breadth-first once in the
 * constructor, filing each object under its parent and each foreign key under the table it
 * references. It also stores the file's roots and its forced context namespace. Traversal and
 * exported-key queries then read only these indexes, while casing is delegated to the file.
 */
package com.intellij.database.view.models;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileModel implements DasModel {
  /**
   * Linked-set maps keep values in insertion order, which is breadth-first here, and drop
   * duplicates.
   */
  private final MultiMap<DasObject, DasObject> myChildren = MultiMap.createLinkedSet();
  private final MultiMap<DasTable, DasConstraint> myExported = MultiMap.createLinkedSet();
  private final List<DasObject> myRoots = com.intellij.util.containers.ContainerUtil.newArrayList();
  private final DasNamespace myCurrentRoot;
  private final SqlFile myFile;

  public SqlFileModel(@NotNull SqlFile file) {
    for (DasObject object : file.traverser().bfsTraversal()) {
      DasObject parent = object.getDbParent();

      // index foreign keys by the table they reference
      if (object instanceof DasForeignKey) {
        DasForeignKey key = (DasForeignKey)object;
        DasTable targetTable = key.getRefTable();
        if (targetTable != null) {
          myExported.putValue(targetTable, key);
        }
      }

      // Parentless objects get no entry, so traversal reaches only objects linked down from a
      // stored root.
      if (parent == null) continue;
      myChildren.putValue(parent, object);
    }
    ContainerUtil.addAll(myRoots, file.getModelRoots());
    // Null when the forced context is absent or not a namespace, so the current root may be null.
    myCurrentRoot = ObjectUtils.tryCast(DatabaseEditorHelper.getForcedContext(file), DasNamespace.class);
    myFile = file;
  }

  @NotNull
  @Override
  public JBIterable<? extends DasObject> getModelRoots() {
    return JBIterable.from(myRoots);
  }

  @Nullable
  @Override
  public DasNamespace getCurrentRoot() {
    return myCurrentRoot;
  }

  @NotNull
  @Override
  public JBTreeTraverser<DasObject> traverser() {
    // Each call builds a new traverser that starts at the stored roots and expands through the
    // parent index.
    return new JBTreeTraverser<>(TREE_STRUCTURE()).withRoots(myRoots);
  }

  @NotNull
  private Function<DasObject, Iterable<? extends DasObject>> TREE_STRUCTURE() {
    return new Function<DasObject, Iterable<? extends DasObject>>() {
      @Override
      public Iterable<? extends DasObject> fun(DasObject object) {
        // An object with no recorded children gets an empty collection, so it is treated as a
        // leaf.
        return myChildren.get(object);
      }
    };
  }

  @Override
  public @NotNull JBIterable<? extends DasConstraint> getExportedKeys(DasTable object) {
    // A table that no foreign key references yields an empty iterable.
    return JBIterable.from(myExported.get(object));
  }


  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return myFile.getCasing(kind, context);
  }
}
