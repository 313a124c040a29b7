/*
 * Holds a table's keys in a hash-backed collection and tracks which key is the primary one.
 * remove, removeAll, retainAll, clear and setKeys call updatePk, which forgets the primary key
 * once it is no longer in the set. setPrimaryKey adds a non-null key to the set.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.util.containers.ContainerUtil;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeKeysSet extends AbstractCollection<DeTableKey> {
  /**
   * Duplicates are ignored according to DeTableKey's equals and hashCode.
   */
  private final Set<DeTableKey> myKeys = ContainerUtil.newHashSet();
  private DeTableKey myPrimaryKey;

  @Override
  public Iterator<DeTableKey> iterator() {
    return myKeys.iterator();
  }

  @Override
  public int size() {
    return myKeys.size();
  }

  @Override
  public boolean add(DeTableKey key) {
    // Adding never changes the primary key; only setPrimaryKey marks one.
    return myKeys.add(key);
  }

  @Override
  public boolean remove(Object o) {
    boolean res = myKeys.remove(o);
    updatePk();
    return res;
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return myKeys.containsAll(c);
  }

  @Override
  public boolean addAll(Collection<? extends DeTableKey> c) {
    return myKeys.addAll(c);
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    boolean res = myKeys.removeAll(c);
    updatePk();
    return res;
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    boolean res = myKeys.retainAll(c);
    updatePk();
    return res;
  }

  @Override
  public void clear() {
    myKeys.clear();
    updatePk();
  }

  /**
   * Replaces every key; the current primary key survives only if it is among the new ones.
   */
  public void setKeys(@NotNull Collection<DeTableKey> keys) {
    myKeys.clear();
    myKeys.addAll(keys);
    updatePk();
  }

  public void setPrimaryKey(@Nullable DeTableKey pk) {
    // Passing null clears the primary key but leaves the former one in the set.
    if (pk != null) myKeys.add(pk);
    myPrimaryKey = pk;
  }

  @Nullable
  public DeTableKey getPrimaryKey() {
    return myPrimaryKey;
  }

  private void updatePk() {
    if (myPrimaryKey != null && !myKeys.contains(myPrimaryKey)) myPrimaryKey = null;
  }
}
