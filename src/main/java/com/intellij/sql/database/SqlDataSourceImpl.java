/*
 * Keeps a DDL data source as a name, a fixed unique id, a list of file URLs and an optional parent
 * id. URLs are resolved to files, and files to SQL PSI, on each call, skipping those that are
 * missing or not SQL. getModel builds a model over the SQL files found at that moment. Dialect and
 * casing follow the first file. copy and equalConfiguration duplicate or compare the URLs and
 * parent id.
 */
package com.intellij.sql.database;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source of DDL files (by URL): the objects they declare, over the data source it extends.
 */
public class SqlDataSourceImpl implements SqlDataSource {
  private final Project myProject;
  private final String myUniqueId;
  private String myName;
  private final List<String> myUrls = new ArrayList<String>();
  @Nullable private String myParentId;

  public SqlDataSourceImpl(@NotNull Project project, @NotNull String name, @Nullable String uniqueId) {
    myProject = project;
    myName = name;
    // A null id gets a fresh random UUID, so only sources created with an explicit id, such as
    // loaded or copied ones, keep an id across instances.
    myUniqueId = uniqueId != null ? uniqueId : UUID.randomUUID().toString();
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @NotNull
  @Override
  public String getUniqueId() {
    return myUniqueId;
  }

  @NotNull
  public List<String> getUrls() {
    // Returns a copy, so editing the result leaves the source unchanged; use setUrls to replace
    // the list.
    return new ArrayList<String>(myUrls);
  }

  public void setUrls(@NotNull List<String> urls) {
    myUrls.clear();
    // Clears the list and copies the elements in, so later changes to the caller's list are not
    // seen.
    myUrls.addAll(urls);
  }

  /** The files of the URLs that exist. */
  @NotNull
  public List<VirtualFile> getFiles() {
    List<VirtualFile> result = new ArrayList<VirtualFile>();
    for (String url : myUrls) {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
      // URLs with no file behind them are skipped, so the result can be shorter than the URL list
      // while keeping its order.
      if (file != null) result.add(file);
    }
    return result;
  }

  @NotNull
  public List<SqlFile> getSqlFiles() {
    List<SqlFile> result = new ArrayList<SqlFile>();
    for (VirtualFile file : getFiles()) {
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
      // Files whose PSI is missing or is not an SqlFile are skipped.
      if (psiFile instanceof SqlFile) result.add((SqlFile)psiFile);
    }
    return result;
  }

  @Nullable
  @Override
  public DbDataSource getParentDataSource() {
    // The parent is looked up by id on every call rather than held.
    return DbPsiFacade.getInstance(myProject).findDataSource(myParentId);
  }

  public void setParent(@Nullable DatabaseSystem parent) {
    // Only the parent's id is stored; null clears the parent.
    myParentId = parent == null ? null : parent.getUniqueId();
  }

  @Nullable
  String getParentId() {
    return myParentId;
  }

  void setParentId(@Nullable String parentId) {
    myParentId = parentId;
  }

  /** The database dialect of the SQL dialect its first file is in. */
  @NotNull
  public DatabaseDialectEx getDatabaseDialect() {
    List<VirtualFile> files = getFiles();
    // With no files, getMapping receives null; otherwise only the first file's mapping counts, so
    // a.sql in dialect X and b.sql in dialect Y give X's database dialect.
    return SqlDialectMappings.getInstance(myProject).getMapping(files.isEmpty() ? null : files.get(0)).getDatabaseDialect();
  }

  /** The objects that the files declare. */
  @Override
  public DasModel getModel() {
    // The file list is captured once, so files added later are not seen by this model, though each
    // getModelRoots call asks the captured files again.
    final List<SqlFile> files = getSqlFiles();
    return new DasModel() {
      @NotNull
      @Override
      public JBIterable<? extends DasObject> getModelRoots() {
        JBIterable<DasObject> roots = JBIterable.empty();
        // Roots are concatenated in file order.
        for (SqlFile file : files) roots = roots.append(file.getModelRoots());
        return roots;
      }

      @NotNull
      @Override
      public JBTreeTraverser<DasObject> traverser() {
        return DasUtil.dasTraverser().withRoots(getModelRoots());
      }

      @NotNull
      @Override
      public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
        // With no files, casing is exact; otherwise the first file decides for every kind.
        return files.isEmpty() ? Casing.EXACT : files.get(0).getCasing(kind, context);
      }
    };
  }

  @NotNull
  public SqlDataSourceImpl copy() {
    // The copy keeps the same unique id, so it stands for the same data source.
    SqlDataSourceImpl copy = new SqlDataSourceImpl(myProject, myName, myUniqueId);
    // The copy gets its own list holding the same URLs.
    copy.myUrls.addAll(myUrls);
    copy.myParentId = myParentId;
    return copy;
  }

  /** The same files over the same parent (the name aside). */
  public boolean equalConfiguration(@NotNull SqlDataSourceImpl other) {
    // The name is ignored, but URL order counts: the same URLs in another order are a different
    // configuration.
    return myUrls.equals(other.myUrls) && Comparing.equal(myParentId, other.myParentId);
  }

  @Override
  public String toString() {
    return myName;
  }
}
