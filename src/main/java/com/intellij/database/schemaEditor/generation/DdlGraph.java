package com.intellij.database.schemaEditor.generation;

import com.intellij.openapi.util.UserDataHolder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The operations of the DDL that applies a model's changes, in the order they run, each with its
 * data.
 */
public class DdlGraph {
  /**
   * What an operation does. An operation stands for those among its interfaces too: a post-rename
   * (from a temporary name to the final one) is a rename.
   */
  public enum DdlOperation {
    /**
     * POST_RENAME lists RENAME as its interface, so anything asking about renames covers both
     * steps of a split rename.
     */
    DROP, RENAME, POST_RENAME(RENAME), CREATE, ALTER, COMMENT;

    private final DdlOperation[] myInterfaces;

    DdlOperation(DdlOperation... interfaces) {
      // Element 0 is always the operation itself, followed by its declared interfaces. POST_RENAME
      // gives [POST_RENAME, RENAME], and every other operation gives only itself.
      DdlOperation[] all = new DdlOperation[interfaces.length + 1];
      all[0] = this;
      System.arraycopy(interfaces, 0, all, 1, interfaces.length);
      myInterfaces = all;
    }

    @NotNull
    public DdlOperation[] getInterfaces() {
      return myInterfaces;
    }
  }

  @NotNull private final List<DdlOperationKey> myOrder;
  @NotNull private final Map<DdlOperationKey, UserDataHolder> myData;

  DdlGraph(@NotNull List<DdlOperationKey> order, @NotNull Map<DdlOperationKey, UserDataHolder> data) {
    myOrder = order;
    myData = data;
  }

  @NotNull
  public List<DdlOperationKey> getOrder() {
    // A read-only view of the list, not a copy.
    return Collections.unmodifiableList(myOrder);
  }

  @NotNull
  public UserDataHolder getData(@NotNull DdlOperationKey key) {
    return myData.get(key);
  }
}
