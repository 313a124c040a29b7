/*
 * Exercises the in-memory DbmModel with the MySQL meta model and no database. It covers creating
 * objects through families, the modification bracket, and resolving and detaching foreign-key
 * references. Changes are made between startModifications and finishModifications; the first test
 * shows that a change after finishModifications throws IllegalStateException.
 */
package com.intellij.dbm.common;

import com.intellij.dbm.mysql.MysqlModel;

import org.junit.Test;

import static org.junit.Assert.*;

public class DbmModelTest {
  @Test
  public void familiesMakeTheChildrenTheMetaModelNames() {
    MysqlModel model = new MysqlModel();
    model.startModifications();
    DbmSchema schema = model.schemas().getOrCreate("s");
    DbmView view = schema.views().getOrCreate("v");
    DbmColumn column = view.columns().getOrCreate("c");
    assertSame(view, column.parent());
    assertEquals(1, view.families().size());   // a view has only columns in this meta model
    try {
      // A view's meta model has no key family, so creating a key under it throws
      // UnsupportedOperationException.
      view.keys().create("k");
      fail();
    }
    catch (UnsupportedOperationException expected) {
    }
    model.finishModifications();
    try {
      view.setComment("outside a modification");
      fail();
    }
    catch (IllegalStateException expected) {
    }
  }

  @Test
  public void derefAllResolvesForeignKeysAcrossSchemasAndDropDetachesThem() {
    MysqlModel model = new MysqlModel();
    model.startModifications();
    DbmTable customer = model.schemas().getOrCreate("crm").tables().getOrCreate("customer");
    customer.columns().getOrCreate("id");
    DbmKey pk = customer.keys().getOrCreate("PRIMARY");
    pk.setColumnNames("id");
    DbmSchema shop = model.schemas().getOrCreate("shop");
    DbmForeignKey fk = shop.tables().getOrCreate("orders").foreignKeys().getOrCreate("fk");
    // The reference is given by names, the target's schema and table plus its columns, and
    // derefAll below turns it into the key object.
    fk.refKey.set(new String[]{"crm", "customer"}, new String[]{"id"});
    // Every schema is dereferenced, because the reference crosses from shop to crm.
    for (DbmSchema schema : model.getAllSchemas()) schema.derefAll();
    assertSame(pk, fk.getRefKey());
    assertEquals(1, pk.backwardReferences(DbmForeignKey.class).toList().size());

    // Dropping the table inside the open modification also drops its key and clears the foreign
    // key's reference to it.
    customer.drop();
    assertNull(fk.getRefKey());
    assertTrue(pk.isDropped());
    assertNull(model.schemas().get("crm").tables().get("customer"));
    model.finishModifications();
  }
}
