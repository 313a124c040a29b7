package com.intellij.dbm.sybase;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.Family;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Sybase database; object ids are unique in it across its schemas, so it keeps one index of
 * them.
 */
public class SybaseDatabase extends DbmDatabase {
  /**
   * Concurrent so lookups and id changes may run on different threads.
   */
  private final ConcurrentMap<Long, DbmObject> myObjectsById = new ConcurrentHashMap<>();

  public SybaseDatabase(@NotNull DbmModel model, @Nullable String name) {
    super(model, name);
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public Family<SybaseSchema> schemas() {
    return mySchemas;
  }

  /** Id 0 means no id, so it is never indexed; a stale id held by another object is left alone. */
  void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    if (oldId != 0) myObjectsById.remove(oldId, object);
    // Overwrites any other object already indexed under the new id.
    if (newId != 0) myObjectsById.put(newId, object);
  }

  @Nullable
  public DbmObject getObjectById(long id) {
    return myObjectsById.get(id);
  }

  /** Null also when the object is not of the class. */
  @Nullable
  public <T> T getObjectById(@NotNull Class<T> objectClass, long id) {
    DbmObject object = getObjectById(id);
    // isInstance is false for null, so an unknown id gives null here too.
    return objectClass.isInstance(object) ? objectClass.cast(object) : null;
  }
}
