/*
 * Holds one SQL Server database in the model: its collation and an index from object id to model
 * object that covers the whole database. Schemas forward id changes to justObjectIdChanged, which
 * keeps the index current, and callers then look objects up by id, optionally filtered by class.
 * Setting the collation also works out, from the collation name's ending, whether names compare
 * case-sensitively.
 */
package com.intellij.dbm.mssql;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsDatabase extends DbmDatabase {
  private final ConcurrentMap<Long,DbmObject> myObjectsById = new ConcurrentHashMap<>();
  @StateProperty
  @Nullable
  public String myCollation;
  private transient boolean myNamingCaseSensitive;

  public MsDatabase(@NotNull DbmModel model, @Nullable String name) {
    super(model, name);
  }

  @NotNull
  @Override
  public Family<MsSchema> schemas() {
    //noinspection unchecked
    return mySchemas;
  }

  /**
   * Id 0 is never stored. The two-argument remove drops the old entry only while it still maps to
   * this object, so another object already under oldId stays. put replaces whatever held newId.
   */
  void justObjectIdChanged(DbmObject object,long oldId,long newId) {
    if (oldId != 0) myObjectsById.remove(oldId,object);
    if (newId != 0) myObjectsById.put(newId,object);
  }

  @Nullable
  public DbmObject getObjectById(int id) {
    // Widened to a Long before lookup because an Integer key never equals the map's Long keys, so
    // get would always return null.
    Long theId = (long)id;
    return myObjectsById.get(theId);
  }

  @Nullable
  public DbmObject getObjectById(long id) {
    return myObjectsById.get(id);
  }

  @Nullable
  public <T>T getObjectById(@NotNull Class<T> objectClass, long id) {
    final DbmObject object = getObjectById(id);
    if (object == null) return null;
    // isAssignableFrom also accepts subclasses of objectClass, and a class mismatch gives null
    // instead of an exception.
    return objectClass.isAssignableFrom(object.getClass()) ? (T)object : null;
  }

  /**
   * Returns the map's live key view, not a copy, so removing an id through it also removes that
   * object from the index.
   */
  @NotNull
  Set<Long> allObjectIds() {
    //noinspection ConstantConditions
    return myObjectsById.keySet();
  }

  public boolean isNamingCaseSensitive() {
    return myNamingCaseSensitive;
  }

  @Nullable
  public String getCollation() {
    return myCollation;
  }

  public void setCollation(@Nullable String collation) {
    // The comparison ignores case, so a new value that differs only in case is dropped with no
    // modifying() call and no change to the case flag.
    if (StringUtil.equalsIgnoreCase(myCollation, collation)) return;

    modifying();
    myCollation = collation;
    myNamingCaseSensitive = isCollationCaseSensitive(collation);
  }

  static boolean isCollationCaseSensitive(@Nullable String collation) {
    return collation != null && CASE_SENSITIVE_COLLATION_PATTERN.matcher(collation).matches();
  }

  /**
   * Matches names that end in _CS, with optional further suffixes, or in BIN with an optional
   * digit, in any letter case: Latin1_General_CS_AS and Latin1_General_BIN2 match, while
   * SQL_Latin1_General_CP1_CI_AS does not.
   */
  private static final Pattern CASE_SENSITIVE_COLLATION_PATTERN = Pattern.compile("^.*\\w+_(CS(_[_\\w]+)?|BIN\\d?)$", Pattern.CASE_INSENSITIVE);
}
