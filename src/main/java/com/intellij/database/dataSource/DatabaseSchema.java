/*
 * Represents a schema identified by an optional catalog and an optional schema name. Both are
 * normalized and interned at construction. Equality, hashing and ordering all use that raw pair,
 * catalog first. The parent catalog object is built lazily per catalog string and shared by all
 * instances through a static map.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseSchema extends DatabaseObject implements DasNamespace, Comparable<DatabaseSchema> {
  private final String myCatalog;
  private final String myName;
  /**
   * Holds one catalog object per catalog string, created on first lookup. Schemas of the same
   * catalog therefore return the same parent instance.
   */
  private static final ConcurrentFactoryMap<String, DasObject> ourCatalogs = new ConcurrentFactoryMap<String, DasObject>() {
    @Nullable
    @Override
    protected DasObject create(String key) {
      return new DasObject.Adapter() {
        @NotNull
        @Override
        public String getName() {
          // A null catalog key yields an empty name.
          return StringUtil.notNullize(key);
        }

        @NotNull
        @Override
        public ObjectKind getKind() {
          return ObjectKind.DATABASE;
        }
      };
    }
  };

  public DatabaseSchema(String catalog, String name) {
    // Empty strings become null here, so an empty and a null catalog or name describe the same
    // schema in equals, hashCode and compareTo.
    myCatalog = DbUtil.intern(StringUtil.nullize(catalog));
    myName = DbUtil.intern(StringUtil.nullize(name));
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  public String getCatalog() {
    return myCatalog;
  }

  @NotNull
  @Override
  public String getName() {
    // Substitutes the placeholder when the name is null, whereas getSchemaName returns the raw
    // value.
    return ObjectUtils.notNull(myName, DasUtil.NO_NAME);
  }

  /** The schema's name as the database reports it; null for a catalog without schemas. */
  @Nullable
  public String getSchemaName() {
    return myName;
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return ourCatalogs.get(myCatalog);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DatabaseSchema schema = (DatabaseSchema)o;

    if (!Comparing.equal(myCatalog, schema.myCatalog)) return false;
    if (!Comparing.equal(myName, schema.myName)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares.
    int result = Comparing.hashcode(myCatalog);
    result = 31 * result + Comparing.hashcode(myName);
    return result;
  }

  @Override
  public int compareTo(DatabaseSchema o) {
    // Orders by catalog first, so the name only breaks ties within one catalog.
    int result = Comparing.compare(myCatalog, o.myCatalog);
    if (result != 0) return result;
    return Comparing.compare(myName, o.myName);
  }

  @Override
  public String toString() {
    return "DatabaseSchema{" +
           "'" + myName + '\'' +
           ", catalog='" + myCatalog + '\'' +
           '}';
  }
}
