package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;

/**
 * A database model: the roots of its object tree and how its names fold.
 */
public interface DasModel extends CasingProvider {
  @NotNull
  JBIterable<? extends DasNamespace> getModelRoots();

  @NotNull
  JBTreeTraverser<DasObject> traverser();
}
