package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database or schema of an editable model: it holds the tables (and namespaces) put into it.
 */
public class DeNamespace extends DeObject implements DasNamespace {
  @Nullable public final DeNamespace parent;
  /**
   * Tables and nested namespaces attach themselves here.
   */
  @NotNull public final List<DeObject> children = new ArrayList<DeObject>();
  @NotNull private final ObjectKind myKind;

  public DeNamespace(@NotNull DeModel model, @Nullable DeNamespace parent, @Nullable DasObject editedObject, @NotNull String name, @NotNull ObjectKind kind) {
    super(model, editedObject, name);
    this.parent = parent;
    myKind = kind;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myKind;
  }

  @Nullable
  @Override
  public DeNamespace getParent() {
    return parent;
  }

  @NotNull
  @Override
  public JBIterable<? extends DeObject> getChildren() {
    return JBIterable.from(children);
  }

  @Override
  protected void copyFrom(@NotNull DasObject other, @NotNull DeCopier copier) {
    // the tables of a namespace are copied as they are needed, not all of them
  }

  @Override
  public void attach() {
    // A namespace without a parent is a root of the model.
    if (parent == null) model.roots.add(this);
    else parent.children.add(this);
  }

  @Override
  public boolean isAttached() {
    // A namespace is attached only if every namespace above it is attached, up to a root in the
    // model.
    return parent == null ? model.roots.contains(this) : parent.children.contains(this) && parent.isAttached();
  }
}
