/*
 * Models an Oracle schema holding families of sequences, object types, collection types, tables,
 * materialized views, views, packages, routines and synonyms, all registered by the constructor.
 * Typed accessors return the inherited families under Oracle element types. Packages and object
 * types are both modules, found by name with packages searched first. Changes to the ids of
 * contained objects are forwarded to the model rather than indexed here.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle schema (a user); PUBLIC holds the public synonyms only.
 */
public class OraSchema extends DbmSchema {
  final Family<DbmLikeTable> myMatViews = Family.of(this, ObjectKind.MAT_VIEW);
  final Family<OraSequence> mySequences = Family.of(this, ObjectKind.SEQUENCE);
  final Family<OraObjectType> myObjectTypes = Family.of(this, ObjectKind.OBJECT_TYPE);
  final Family<OraCollectionType> myCollectionTypes = Family.of(this, ObjectKind.COLLECTION_TYPE);
  final Family<OraPackage> myPackages = Family.of(this, ObjectKind.PACKAGE);

  public OraSchema(@NotNull DbmModel model, @Nullable String name) {
    super(model, name);
    // Registers the families declared here together with the tables, views, routines and synonyms
    // inherited from DbmSchema.
    assignFamilies(mySequences, myObjectTypes, myCollectionTypes, myTables, myMatViews, myViews, myPackages, myRoutines, mySynonyms);
  }

  public boolean isPublic() {
    // The comparison is exact and case-sensitive, so only the upper-case name PUBLIC marks the
    // schema of public synonyms.
    return "PUBLIC".equals(getName());
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public Family<OraTable> tables() {
    // The inherited family is returned as is and typed to OraTable through an unchecked
    // conversion, so any element of another class fails only when it is read as OraTable.
    return myTables;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public Family<OraView> views() {
    return myViews;
  }

  @NotNull
  public Family<DbmLikeTable> matViews() {
    return myMatViews;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public Family<DbmSingleRoutine> routines() {
    return myRoutines;
  }

  @NotNull
  public Family<OraSequence> sequences() {
    return mySequences;
  }

  @NotNull
  public Family<OraObjectType> objectTypes() {
    return myObjectTypes;
  }

  @NotNull
  public Family<OraPackage> packages() {
    return myPackages;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public Family<DbmSynonym> synonyms() {
    return mySynonyms;
  }

  /** The package of that name, else the object type. */
  @Nullable
  public OraModule getModule(@NotNull String name) {
    OraModule module = myPackages.get(name);
    // Returns null only when neither family has the name; if a package and an object type share
    // it, the package is returned.
    return module != null ? module : myObjectTypes.get(name);
  }

  /**
   * The cast requires the model to be an OraModel; the schema keeps no id index of its own.
   */
  @Override
  protected void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    ((OraModel)model).justObjectIdChanged(object, oldId, newId);
  }
}
