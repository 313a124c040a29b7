/*
 * Maps database objects to in-memory SQL files keyed per project by data source id, object kind
 * and NAMER-encoded qualified name, so repeated lookups of one object return the same file
 * instance. A file keeps that id, kind and name instead of depending on its element, so
 * findElement can search the data source's model again once the cached element is invalid. The
 * per-project map is weak on the project and is removed when the project is disposed. Content,
 * busy and writable are volatile values set by callers; content is served as UTF-8 bytes.
 */
package com.intellij.database.vfs;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlFileType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file an object of a data source is edited in (its DDL): named after the object's qualified
 * name, each part encoded by NAMER. There is one file per object of a project; it finds its object
 * again after the data source's model was read anew. Its content is the definition last loaded.
 */
public class DatabaseElementVirtualFileImpl extends UserDataHolderBase implements VirtualFile {
  /** Encodes a name as a part of a qualified name: '.' and '\' get a '\' before them. */
  public static final QNameUtil.Namer NAMER = new QNameUtil.Namer() {
    @NotNull
    @Override
    public String encode(@NotNull String name) {
      // Backslashes are escaped before dots, so the escapes added for dots are not doubled:
      // "a.b\c" gives "a\.b\\c".
      return name.replace("\\", "\\\\").replace(".", "\\.");
    }

    @NotNull
    @Override
    public String decode(@NotNull String part) {
      // Drops each backslash and keeps the next character literally: "a\.b\\c" gives "a.b\c"; a
      // lone trailing backslash is kept.
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < part.length(); i++) {
        char c = part.charAt(i);
        if (c == '\\' && i + 1 < part.length()) c = part.charAt(++i);
        sb.append(c);
      }
      return sb.toString();
    }
  };

  /**
   * Guarded by synchronizing on the map itself; weak keys let a collected project's files go.
   */
  private static final Map<Project, Map<String, DatabaseElementVirtualFileImpl>> ourFiles = new WeakHashMap<Project, Map<String, DatabaseElementVirtualFileImpl>>();

  private final Project myProject;
  private final String myDataSourceId;
  private final ObjectKind myKind;
  private final String myQualifiedName;
  /**
   * Cached element, replaced by findElement once it is no longer valid.
   */
  private DbElement myElement;
  private volatile String myContent = "";
  private volatile boolean myBusy;
  private volatile boolean myWritable;

  public DatabaseElementVirtualFileImpl(@NotNull DbElement element) {
    myProject = element.getProject();
    myElement = element;
    myDataSourceId = element.getDataSource().getUniqueId();
    myKind = element.getKind();
    // Captured once, so the file's key and path stay fixed: table "orders" in schema "public" of
    // "db" gives "db.public.orders".
    myQualifiedName = QNameUtil.getQualifiedName(element, NAMER);
    myWritable = element.isWritable();
  }

  /** The file of the element. */
  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(@Nullable DbElement element) {
    // Invalid elements get no file.
    if (element == null || !element.isValid()) return null;
    // Key is data source id, kind enum name and encoded qualified name, separated by "/".
    String key = element.getDataSource().getUniqueId() + "/" + element.getKind().name() + "/" + QNameUtil.getQualifiedName(element, NAMER);
    synchronized (ourFiles) {
      Map<String, DatabaseElementVirtualFileImpl> files = ourFiles.get(element.getProject());
      if (files == null) {
        final Project project = element.getProject();
        // The first lookup for a project creates its map and registers the removal on project
        // disposal.
        ourFiles.put(project, files = new HashMap<String, DatabaseElementVirtualFileImpl>());
        Disposer.register(project, new Disposable() {
          @Override
          public void dispose() {
            synchronized (ourFiles) {
              ourFiles.remove(project);
            }
          }
        });
      }
      DatabaseElementVirtualFileImpl file = files.get(key);
      // A file is created only once per key; later calls return the same instance.
      if (file == null) files.put(key, file = new DatabaseElementVirtualFileImpl(element));
      return file;
    }
  }

  /** The file of the object at the path in the data source; null when it has none there. */
  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(@NotNull Project project, @NotNull DatabaseSystem dataSource, @Nullable ObjectPath path) {
    DbDataSource dbDataSource = DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
    if (dbDataSource == null || path == null) return null;
    DbElement element = findElement(dbDataSource, path.kind, qualifiedName(path));
    return findFile(element);
  }

  private static String qualifiedName(@NotNull ObjectPath path) {
    // Builds the encoded name from the root of the path down, skipping empty names, as QNameUtil
    // does for model objects.
    String name = path.name == null || path.name.isEmpty() ? "" : NAMER.encode(path.name);
    String parent = path.parent == null ? "" : qualifiedName(path.parent);
    return parent.isEmpty() ? name : name.isEmpty() ? parent : parent + "." + name;
  }

  @Nullable
  private static DbElement findElement(@NotNull DbDataSource dataSource, @NotNull ObjectKind kind, @NotNull String qualifiedName) {
    // findByQName walks the whole model; kinds are compared because objects of different kinds can
    // share one qualified name.
    for (Object o : QNameUtil.findByQName(dataSource.getModel(), qualifiedName, NAMER)) {
      if (o instanceof DbElement && ((DbElement)o).getKind() == kind) return (DbElement)o;
    }
    return null;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public DbDataSource findDataSource() {
    return DbPsiFacade.getInstance(myProject).findDataSource(myDataSourceId);
  }

  /** The file's object as its data source has it now; null when the data source or the object is gone. */
  @Nullable
  public synchronized DbElement findElement() {
    // The cached element is reused while it is valid.
    if (myElement != null && myElement.isValid()) return myElement;
    DbDataSource dataSource = findDataSource();
    // A null result is stored too, so each later call tries the lookup again.
    myElement = dataSource == null ? null : findElement(dataSource, myKind, myQualifiedName);
    return myElement;
  }

  @Override
  public String getName() {
    // Skips dots preceded by a backslash: for "db.a\.b" the last unescaped dot is the first one,
    // and the name decodes to "a.b".
    int dot = myQualifiedName.lastIndexOf('.');
    while (dot > 0 && myQualifiedName.charAt(dot - 1) == '\\') dot = myQualifiedName.lastIndexOf('.', dot - 1);
    return NAMER.decode(myQualifiedName.substring(dot + 1));
  }

  @Override
  public String getPresentableName() {
    return getName();
  }

  @Override
  public String getPath() {
    return myDataSourceId + "/" + myQualifiedName;
  }

  @Override
  public boolean isValid() {
    // Depends only on the data source still existing, not on the object.
    return findDataSource() != null;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public byte[] contentsToByteArray() {
    return myContent.getBytes(StandardCharsets.UTF_8);
  }

  /** The definition last loaded. */
  @NotNull
  public String getContent() {
    return myContent;
  }

  public void setContent(@NotNull String content) {
    myContent = content;
  }

  /** Whether the definition is being loaded. */
  public boolean isBusy() {
    return myBusy;
  }

  public void setBusy(boolean busy) {
    myBusy = busy;
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  /**
   * Changes only the flag that isWritable reports.
   */
  public void setWritableInner(boolean writable) {
    myWritable = writable;
  }

  @Override
  public String toString() {
    return getPath();
  }
}
