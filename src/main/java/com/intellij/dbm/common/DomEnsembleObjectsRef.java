package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * References by name whose order does not matter: names are kept sorted, once each.
 */
public class DomEnsembleObjectsRef<T> extends DomObjectsRef<T> {
  public DomEnsembleObjectsRef(@NotNull DbmObject owner, @NotNull Resolver<? extends T> resolver) {
    super(owner, resolver);
  }

  @Override
  public void add(@NotNull String name) {
    // A name already there is ignored.
    if (myNames.contains(name)) return;
    int i = 0;
    while (i < myNames.size() && myNames.get(i).compareTo(name) < 0) i++;
    myNames.add(i, name);
  }
}
