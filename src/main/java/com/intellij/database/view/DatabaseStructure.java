package com.intellij.database.view;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * The shape of the tree of a data source's objects.
 */
public class DatabaseStructure {
  private DatabaseStructure() {
  }

  /**
   * The deepest namespace reached from the data source through namespaces that are each the only
   * one under their parent (a data source with one database of one schema gives that schema); the
   * data source itself when it has no single one.
   */
  @NotNull
  public static DbElement getTopSingleRoot(@NotNull DbDataSource dataSource) {
    DbElement root = dataSource;
    JBIterable<DbElement> children = dataSource.getModel().getModelRoots().filter(DbElement.class);
    // Descent stops at a level with no child, with several children, or with a single child that
    // isn't a namespace.
    while (children.size() == 1 && children.first() instanceof DasNamespace) {
      root = children.first();
      // Below the first level only namespaces are counted, so tables beside a single schema don't
      // stop the descent.
      children = root.getDbChildren(DbElement.class, com.intellij.database.model.ObjectKind.NONE).filter(c -> c instanceof DasNamespace);
    }
    return root;
  }
}
