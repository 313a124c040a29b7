/*
 * Keeps the list of data sources for the application or for one project and persists it in two
 * places. The configuration goes into the IDE component state element. The schema part goes into a
 * separate storage file, written as XML or JSON and optionally zipped. A project storage chains to
 * the application storage, so listing, lookups, global additions, events and modification counts
 * include the parent's. readState parses the format and hash, reads the config and local parts,
 * and then loads the schema from disk on a pooled thread under myIOLock before resetting
 * placeholder models on the UI thread. writeState rewrites the storage file only when the
 * modification count moved since the last save or load, and records a CRC32 hash of the bytes
 * written.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ExportableComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.changes.ChangeListManager;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.SafeFileOutputStream;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.NanoXmlUtil;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.ErrorWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.ReaderWrapper;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;
import com.thoughtworks.xstream.io.xml.JDomReader;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends SimpleModificationTracker so that every add, remove, update or read bumps the counter.
 * writeState compares that counter with myLastSaveModificationCount to decide whether the storage
 * file must be rewritten.
 */
public class DataSourceStorage extends SimpleModificationTracker implements Disposable {
  private static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.DataSourceStorage");

  /**
   * Base name shared by the state file, the storage file and the single entry name inside a zipped
   * storage file.
   */
  @NonNls static final String STORAGE_ENTRY_NAME = "dataSources";
  @NonNls static final String STATE_FILE = STORAGE_ENTRY_NAME + ".xml";
  @NonNls static final String APP_STORAGE_FILE = STORAGE_ENTRY_NAME + ".ids";
  @NonNls static final String COMPONENT_NAME = "dataSourceStorage";
  /**
   * Legacy boolean attribute, read only when the format attribute is absent; "true" maps to
   * COMPRESSED_XML.
   */
  @NonNls static final String COMPRESSED_ATTR_NAME = "compressed";
  @NonNls static final String FORMAT_ATTR_NAME = "format";
  /**
   * Carries the CRC32 of the last written storage file. It is only written for projects whose
   * .idea/dataSources.xml is not ignored by version control.
   */
  @NonNls static final String HASH_ATTR_NAME = "hash";
  /**
   * Attribute naming the provider of a data-source element; readDataSources falls back to the
   * plain "source" attribute when it is absent.
   */
  @NonNls private static final String DATA_SOURCE_SOURCE_NAME = "DataSourceSourceName";

  /**
   * Null for the application storage. For a project storage it is the application storage, which
   * receives global additions and whose sources, events and counts are merged in.
   */
  private final DataSourceStorage myParentStorage;

  /**
   * Encoding of the storage file. Its lower-cased name is stored in the format attribute and read
   * back with valueOf after upper-casing.
   */
  private enum Format {
    XML, JSON, COMPRESSED_XML, COMPRESSED_JSON;
  }

  /**
   * A lock-free copy-on-write list, so the pooled loader thread and UI callbacks can iterate over
   * it while additions and removals happen elsewhere.
   */
  private final List<DataSource> myDataSources = ContainerUtil.createLockFreeCopyOnWriteList();
  private final EventDispatcher<DataSourceListener> myDispatcher = EventDispatcher.create(DataSourceListener.class);
  /**
   * Modification count at the last successful write or load of the storage file. It starts at -1,
   * so the first writeState with a known path writes the file.
   */
  private volatile long myLastSaveModificationCount = -1;
  /**
   * Serialises reading config and local state, the background schema load, and writing to disk
   * against each other.
   */
  private final Object myIOLock = new Object();
  private Format myFormat = Format.XML;
  /**
   * CRC32 of the last written storage file, or the hash attribute read from state. It is 0 when
   * absent, after an empty write, or after a failed write.
   */
  private long myHash;


  public static DataSourceStorage getStorage() {
    return ServiceManager.getService(App.class);
  }

  /**
   * Application storage: it has no parent, so readDataSources marks every source it reads as
   * global. Its state file lives in the application config directory and is not roamed.
   */
  @State(name = COMPONENT_NAME, storages = @Storage(file = "$APP_CONFIG$/" + STATE_FILE, roamingType = RoamingType.DISABLED))
  public static class App extends DataSourceStorage implements PersistentStateComponent<Element>, ExportableComponent {

    public App(VirtualFileManager fileManager, LibraryTablesRegistrar libraryTablesRegistrar) {
      super(null);
    }

    @NotNull
    @Override
    @NonNls
    public File[] getExportFiles() {
      return new File[]{PathManager.getOptionsFile(STORAGE_ENTRY_NAME)};
    }

    @NotNull
    @Override
    public String getPresentableName() {
      return "Database: global data sources";
    }

    @Override
    public Element getState() {
      // Delegates to the base implementation, which writes with a null project, so paths resolve
      // to the application options directory.
      return super.getState();
    }
  }

  /** The data sources of the project and of the application. */
  public static DataSourceStorage getProjectStorage(@NotNull Project project) {
    return ServiceManager.getService(project, Prj.class);
  }

  /** The project's data sources: their settings in the project's dataSources.xml, their models in dataSources.ids. */
  @State(name = COMPONENT_NAME, storages = @Storage(file = "$PROJECT_CONFIG_DIR$/" + STATE_FILE))
  public static class Prj extends DataSourceStorage implements PersistentStateComponent<Element> {
    /**
     * Passed to readState and writeState so that the storage path, the local state and the
     * read-only checks resolve against this project.
     */
    private final Project myProject;

    public Prj(Project project) {
      // The parent is the application storage, so the base constructor registers a relay listener
      // on it.
      super(getStorage());
      myProject = project;
    }

    @Override
    public Element getState() {
      Element element = new Element(COMPONENT_NAME);
      writeState(myProject, element);
      return element;
    }

    @Override
    public void loadState(Element state) {
      readState(myProject, state);
    }
  }

  /**
   * With a parent, the parent's added, removed and changed events are relayed to this storage's
   * listeners. This lets project listeners hear about global sources too, and registering with
   * this storage as the disposable parent removes the relay when it is disposed.
   */
  public DataSourceStorage(DataSourceStorage parentStorage) {
    myParentStorage = parentStorage;
    if (parentStorage != null) {
      myParentStorage.addDataSourceListener(new DataSourceListener() {
        @Override
        public void dataSourceAdded(@NotNull DataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceAdded(dataSource);
        }

        @Override
        public void dataSourceRemoved(@NotNull DataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceRemoved(dataSource);
        }

        @Override
        public void dataSourceChanged(DataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceChanged(dataSource);
        }
      }, this);
    }
  }

  /**
   * Resolves the storage file. For the application it is dataSources.ids in the options directory;
   * for a project with an .idea directory it is .idea/dataSources.ids. Otherwise it is derived
   * from the project file path via getNameWithoutExtension plus ".ids". Returns null when the
   * project has no base dir or project file path; writeState then skips the disk write and
   * loadFromDisk returns null.
   */
  @Nullable
  private static String getStoragePath(@Nullable Project project) {
    String path;
    if (project == null) {
      path = PathManager.getOptionsPath() + '/' + APP_STORAGE_FILE;
    }
    else {
      VirtualFile baseDir = project.getBaseDir();
      if (baseDir == null) return null;
      File ideaFolder = new File(FileUtil.toSystemDependentName(baseDir.getPath()), ".idea");
      if (ideaFolder.isDirectory()) {
        path = ideaFolder.getPath() + '/' + APP_STORAGE_FILE;
      }
      else {
        String projectFilePath = project.getProjectFilePath();
        if (projectFilePath == null) return null;
        path = FileUtil.getNameWithoutExtension(projectFilePath) + ".ids";
      }
    }
    // Returned with forward slashes; the disk methods convert it back with
    // PathUtil.toPresentableUrl.
    return FileUtil.toSystemIndependentName(path);
  }

  public Element getState() {
    Element element = new Element(COMPONENT_NAME);
    writeState(null, element);
    return element;
  }

  public void loadState(Element state) {
    readState(null, state);
  }

  /**
   * Serialises only the LOCAL_CONFIG part of this storage's own sources, not the parent's. The
   * result is handed to DataSourceStorageLocal for the given project, keeping it apart from the
   * shared config element.
   */
  public void writeLocalState(@Nullable Project project) {
    Element element = new Element("dataSourceStorageLocal");
    JDomWriter serializer = new JDomWriter(element);
    for (DataSource dataSource : myDataSources) {
      dataSource.serialize(project, serializer, DataSource.SaveMode.LOCAL_CONFIG);
    }
    DataSourceStorageLocal.getInstance(project).loadState(element);
  }

  public void readLocalState(@Nullable Project project, @Nullable Element element) {
    // With no local state stored yet, each local source without a username is switched to
    // in-memory credential storage.
    if (element == null) {
      for (DataSource item : myDataSources) {
        if (!(item instanceof LocalDataSource)) continue;
        LocalDataSource dataSource = (LocalDataSource)item;
        if (StringUtil.isEmpty(dataSource.getUsername())) {
          dataSource.setSecretStorage(DatabaseCredentials.StorageType.MEMORY);
        }
      }
    }
    else {
      // The returned list is discarded, so only sources already in myDataSources, matched by uuid,
      // take the local values.
      readDataSources(project, new JDomReader(element), DataSource.SaveMode.LOCAL_CONFIG);
    }
  }

  void readState(final Project project, Element element) {
    // The default project never has data source state.
    if (project != null && project.isDefault()) return;

    // The previous format is kept to detect a format switch between loads.
    Format prevFormat = myFormat;
    String formatAttr = element.getAttributeValue(FORMAT_ATTR_NAME);
    if (formatAttr != null) {
      try {
        // For example, "compressed_json" gives COMPRESSED_JSON, while an unknown name such as
        // "yaml" throws and falls back to XML.
        myFormat = Format.valueOf(formatAttr.toUpperCase(Locale.ENGLISH));
      }
      catch (IllegalArgumentException e) {
        myFormat = Format.XML;
      }
    }
    else {
      // Without a format attribute, compressed="true" means COMPRESSED_XML; any other value or
      // none means XML.
      String oldCompressedAttr = element.getAttributeValue(COMPRESSED_ATTR_NAME);
      myFormat = Boolean.parseBoolean(oldCompressedAttr) ? Format.COMPRESSED_XML : Format.XML;
    }
    // A format switch only counts when sources were already loaded. In that case the loaded file
    // is not marked as saved, so the next writeState rewrites it in the new format.
    final boolean formatChanged = !myDataSources.isEmpty() && myFormat != prevFormat;

    String hashString = element.getAttributeValue(HASH_ATTR_NAME);
    // An absent hash reads as 0, which the loader treats as no file having been recorded.
    myHash = hashString == null ? 0 : Long.parseLong(hashString);

    // The counter is bumped before the list is replaced, so the new content differs from anything
    // recorded as saved.
    incModificationCount();
    myDataSources.clear();
    // The config and local parts are read under myIOLock. The background loader takes the same
    // lock, so it starts only after the sources exist.
    synchronized (myIOLock) {
      myDataSources.addAll(readDataSources(project, new JDomReader(element), DataSource.SaveMode.CONFIG));
      readLocalState(project, DataSourceStorageLocal.getInstance(project).getState());

      // Sources without a model get the loading placeholder until the schema load finishes. The UI
      // callback below turns any still-loading model back into the empty model.
      for (DataSource dataSource : myDataSources) {
        if (dataSource.getModel() == DasUtil.emptyModel()) {
          dataSource.updateState(DasUtil.loadingModel());
        }
      }
    }
    // A null argument tells listeners that the whole set changed.
    myDispatcher.getMulticaster().dataSourceChanged(null);
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      // loads the schema part from the storage file in the background
      @Override
      public void run() {
        final ErrorHandler errorHandler = new ErrorHandler();
        synchronized (myIOLock) {
          try {
            if (project != null && project.isDisposed()) return;
            // The schema is read into the sources already present, matched by uuid; the returned
            // list only serves as a null check.
            List<DataSource> loaded = DataSourceStorage.this.loadFromDisk(project, getStoragePath(project), DataSource.SaveMode.SCHEMA, errorHandler);
            // Null means the file is missing, unreadable or corrupt. If state recorded a hash, a
            // file was expected, so decrementing the saved count makes it differ from the current
            // count and forces the next writeState to recreate the file.
            if (loaded == null) {
              if (myHash != 0) {
                myLastSaveModificationCount--;
              }
              return;
            }
            // After a successful load the count is bumped and, unless the format changed, recorded
            // as saved so an unchanged set is not rewritten.
            incModificationCount();
            if (!formatChanged) {
              myLastSaveModificationCount = getModificationCount();
            }
          }
          catch (ProcessCanceledException e) {
            // On cancellation the current count is recorded as saved, so the next writeState does
            // not overwrite the file from a partial load unless something else changes.
            myLastSaveModificationCount = getModificationCount();
            return;
          }
        }
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            for (DataSource dataSource : myDataSources) {
              if (dataSource.getModel() == DasUtil.loadingModel()) {
                dataSource.updateState(DasUtil.emptyModel());
              }
            }
            myDispatcher.getMulticaster().dataSourceChanged(null);
            // Conversion errors collected through MyReader are shown as one error notification,
            // for example titled "Project Data Sources: re-sync required".
            String summary = errorHandler.getSummary();
            if (StringUtil.isNotEmpty(summary)) {
              String title = (project == null ? "Global" : "Project") + " Data Sources: re-sync required";
              Notification notification = new Notification("System Messages", title, summary, NotificationType.ERROR);
              notification.notify(project);
            }
          }
        });
      }
    });
  }

  void writeState(Project project, Element element) {
    if (project != null && project.isDefault()) return;
    String storagePath = getStoragePath(project);
    // The disk write happens only when the path is known and the count has moved since the last
    // save or load.
    if (storagePath != null && myLastSaveModificationCount != getModificationCount()) {
      VirtualFile virtualFile = project == null ? null : VirtualFileManager.getInstance().findFileByUrl(VfsUtil.pathToUrl(storagePath));
      // For a project, an existing storage file goes through ReadonlyStatusHandler, which may make
      // it writable. If it stays read-only the disk write is skipped, but the config is still
      // written below.
      boolean readOnly = virtualFile != null && ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(virtualFile).hasReadonlyFiles();
      if (!readOnly) {
        synchronized (myIOLock) {
          // The count is re-checked under the lock because the background loader may have recorded
          // it meanwhile. A failed write leaves the count unsaved, so the next save retries.
          if (myLastSaveModificationCount != getModificationCount() && writeToDisk(project, storagePath, DataSource.SaveMode.SCHEMA)) {
            myLastSaveModificationCount = getModificationCount();
          }
        }
      }
    }
    // The config and local parts are written on every call, even when the disk write was skipped.
    writeStateInner(project, element);
  }

  /**
   * Builds the config element without touching the storage file.
   */
  public Element getStateInner(@Nullable Project project) {
    Element element = new Element(COMPONENT_NAME);
    writeStateInner(project, element);
    return element;
  }

  private void writeStateInner(Project project, Element element) {
    // The format attribute is omitted only for an empty XML storage, which matches the default
    // readState assumes when the attribute is missing.
    if (!myDataSources.isEmpty() || myFormat != Format.XML) {
      element.setAttribute(FORMAT_ATTR_NAME, myFormat.name().toLowerCase(Locale.ENGLISH));
    }
    if (!myDataSources.isEmpty()) {
      // The hash attribute is only written for projects, and only when .idea/dataSources.xml is
      // not ignored by version control; application state never carries it.
      if (project != null) {
        boolean skip = false;
        VirtualFile baseDir = project.getBaseDir();
        VirtualFile idsFile = baseDir == null ? null : baseDir.findFileByRelativePath(".idea/" + STATE_FILE);
        if (idsFile != null && ChangeListManager.getInstance(project).isIgnoredFile(idsFile)) {
          skip = true;
        }
        if (!skip) {
          element.setAttribute(HASH_ATTR_NAME, String.valueOf(myHash));
        }
      }
      JDomWriter serializer = new JDomWriter(element);
      for (DataSource dataSource : myDataSources) {
        dataSource.serialize(project, serializer, DataSource.SaveMode.CONFIG);
      }
    }
    // The local part is always pushed to DataSourceStorageLocal, even for an empty list.
    writeLocalState(project);
  }

  /**
   * Asks each registered DataSourceProviderFactory for a provider with the given name, and the
   * first non-null instance wins. Null means no extension handles it, and readDataSources then
   * skips that element.
   */
  @Nullable
  private static DataSource createExtDataSource(Project project, String sourceName, String name) {
    for (DataSourceProviderFactory factory : Extensions.getExtensions(DataSourceProviderFactory.EP_NAME)) {
      DataSourceProvider dataSourceProvider = factory.getDataSourceProvider(name);
      if (dataSourceProvider == null) continue;
      DataSource dataSource = dataSourceProvider.createNewDataInstance(project, sourceName);
      if (dataSource != null) return dataSource;
    }
    return null;
  }

  public List<DataSource> getDataSources() {
    return getDataSources(new ArrayList<DataSource>());
  }

  /**
   * Own sources come first and the parent's after, so lookups prefer project sources over global
   * ones.
   */
  public <T extends Collection<DataSource>> T getDataSources(T result) {
    result.addAll(myDataSources);
    if (myParentStorage != null) myParentStorage.getDataSources(result);
    return result;
  }

  public void addDataSource(DataSource dataSource) {
    // A duplicate id is only logged; the method goes on to add the source.
    DataSource existing = dataSource.getUniqueId() == null ? null : getDataSourceById(dataSource.getUniqueId());
    if (existing != null) {
      LOG.error(String.format(
        "Unable to add %s datasource '%s' (%s@%d): '%s' (%s@%d) has the same id: %s",
        myParentStorage == null ? "global" : "project", dataSource.getName(), dataSource.getClass().getSimpleName(), dataSource.hashCode(),
        existing.getName(), existing.getClass().getSimpleName(), existing.hashCode(), dataSource.getUniqueId()));
    }
    // A global source added to a project storage goes to the parent, and this storage's listeners
    // hear of it through the relay.
    if (dataSource.isGlobal() && myParentStorage != null) {
      myParentStorage.addDataSource(dataSource);
    }
    else {
      dataSource.init();
      myDataSources.add(dataSource);
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceAdded(dataSource);
    }
  }

  /**
   * Matches case-insensitively over own and parent sources, returning the first hit; the assertion
   * requires every source to have a name.
   */
  @Nullable
  public DataSource getDataSourceByName(String name) {
    for (DataSource dataSource : getDataSources()) {
      LOG.assertTrue(dataSource.getName() != null);
      if (dataSource.getName().equalsIgnoreCase(name)) return dataSource;
    }
    return null;
  }

  @Nullable
  public DataSource getDataSourceById(String id) {
    return getDataSourcesByIdInner(id, getDataSources());
  }

  /**
   * Compares ids exactly and case-sensitively; the assertion requires every source to carry an id.
   */
  private static DataSource getDataSourcesByIdInner(String id, List<DataSource> dataSources) {
    for (DataSource dataSource : dataSources) {
      LOG.assertTrue(dataSource.getUniqueId() != null);
      if (dataSource.getUniqueId().equals(id)) return dataSource;
    }
    return null;
  }

  /**
   * A source this storage does not hold is passed to the parent to remove.
   */
  public void removeDataSource(DataSource dataSource) {
    if (myDataSources.remove(dataSource)) {
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceRemoved(dataSource);
    }
    else if (myParentStorage != null) {
      myParentStorage.removeDataSource(dataSource);
    }
  }

  public void addDataSourceListener(DataSourceListener listener) {
    myDispatcher.addListener(listener);
  }

  public void addDataSourceListener(DataSourceListener listener, Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  public void removeDataSourceListener(final DataSourceListener listener) {
    myDispatcher.removeListener(listener);
  }

  /**
   * In a project storage, isGlobal() equal to membership here means the source sits in the wrong
   * storage, so remove then add moves it. For example, a project source switched to global is
   * removed here and addDataSource hands it to the parent. A non-global source held by the parent
   * is removed there and added here.
   */
  public void updateDataSource(DataSource dataSource) {
    boolean isMy = myDataSources.contains(dataSource);
    if (myParentStorage != null && dataSource.isGlobal() == isMy) {
      removeDataSource(dataSource);
      addDataSource(dataSource);
    }
    else if (isMy) {
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceChanged(dataSource);
    }
    else if (myParentStorage != null) {
      myParentStorage.updateDataSource(dataSource);
    }
    // The source's own counter is bumped on every path.
    dataSource.incModificationCount();
  }

  /**
   * Summing with the parent means any change to global sources also makes a project's count differ
   * from its saved value, for example 3 own plus 5 parent gives 8.
   */
  @Override
  public long getModificationCount() {
    if (myParentStorage != null) {
      return super.getModificationCount() + myParentStorage.getModificationCount();
    }
    return super.getModificationCount();
  }

  @Override
  public void dispose() {
  }

  /**
   * Walks the children of the current node and handles only data-source elements. A uuid match in
   * myDataSources is deserialized in place and left out of the result. Unmatched elements create a
   * new source only when the mode includes config: a LocalDataSource for a null or "LOCAL" source,
   * otherwise through an extension.
   */
  private List<DataSource> readDataSources(Project project, HierarchicalStreamReader xmlReader, DataSource.SaveMode mode) {
    List<DataSource> result = new ArrayList<DataSource>();
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String source = ObjectUtils.chooseNotNull(xmlReader.getAttribute(DATA_SOURCE_SOURCE_NAME), xmlReader.getAttribute("source"));
      if ("data-source".equals(xmlReader.getNodeName())) {
        String uuid = xmlReader.getAttribute("uuid");
        DataSource existingDataSource = uuid == null ? null : getDataSourcesByIdInner(uuid, myDataSources);
        if (existingDataSource != null || mode.includeConfig()) {
          DataSource dataSource;
          if (existingDataSource != null) {
            dataSource = existingDataSource;
          }
          else if (source == null || "LOCAL".equals(source)) {
            dataSource = new LocalDataSource();
          }
          else {
            dataSource = createExtDataSource(project, source, source);
          }
          if (dataSource != null) {
            dataSource.deserialize(project, xmlReader, mode);
            // Sources read by the application storage become global, while those read by a project
            // storage become project-level.
            dataSource.setGlobal(myParentStorage == null);
            dataSource.init();
            // Newly created local sources with no driver or with their own classpath get their
            // driver configured.
            if (dataSource != existingDataSource && dataSource instanceof LocalDataSource) {
              LocalDataSource localSource = (LocalDataSource)dataSource;
              if (localSource.getDatabaseDriver() == null || !localSource.getOwnClasspath().isEmpty()) {
                localSource.ensureDriverConfigured();
              }
            }
            if (existingDataSource != dataSource) {
              result.add(dataSource);
            }
          }
        }
      }
      // Every moveDown is paired with moveUp, including skipped elements, so the reader stays on
      // the parent's children.
      xmlReader.moveUp();
    }
    return result;
  }

  public boolean writeToDisk(@Nullable Project project, @NotNull String storagePath, final DataSource.SaveMode mode) {
    // The hash is reset first, so a failed write leaves 0.
    myHash = 0;
    File original = new File(PathUtil.toPresentableUrl(storagePath));
    // An empty list deletes any existing file and counts as a successful save.
    if (myDataSources.isEmpty()) {
      if (original.exists()) original.delete();
      return true;
    }

    if (!original.exists()) original.getParentFile().mkdirs();

    HierarchicalStreamWriter writer = null;
    String errorMessage = null;
    MyStream safeStream = null;
    try {
      // MyStream sits under the zip stream when compressing, so the hash covers the bytes actually
      // on disk.
      safeStream = new MyStream(original);
      
      boolean compressed = myFormat == Format.COMPRESSED_XML || myFormat == Format.COMPRESSED_JSON;
      final boolean isXml = myFormat == Format.XML || myFormat == Format.COMPRESSED_XML;

      // A zipped file holds one entry, dataSources.xml or dataSources.json, which are the only
      // names loadFromDisk accepts.
      OutputStream os = compressed ? new ZipOutputStream(safeStream) : safeStream;
      if (os instanceof ZipOutputStream) {
        ((ZipOutputStream)os).putNextEntry(new ZipEntry(STORAGE_ENTRY_NAME + (isXml ? ".xml" : ".json")));
      }

      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
      if (isXml) {
        writer = new PrettyPrintWriter(printWriter);
        printWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      }
      else {
        // Overriding addValue writes every value with the STRING type, whatever type it was given.
        writer = new JsonWriter(printWriter, new JsonWriter.Format(new char[]{' '}, new char[]{'\n'}, 2)) {
          @Override
          protected void addValue(String value, Type type) {
            super.addValue(value, Type.STRING);
          }
        };
      }
      // The root must be named "component", since loadDataSources reads only such a root.
      writer.startNode("component");
      writer.addAttribute("name", COMPONENT_NAME);
      for (DataSource dataSource : myDataSources) {
        dataSource.serialize(project, writer, mode);
      }
      writer.endNode();
      writer.close();
    }
    catch (XStreamException e) {
      errorMessage = e.getMessage();
    }
    catch (IOException e) {
      errorMessage = e.getMessage();
    }
    finally {
      if (writer != null) {
        try {
          writer.close();
        }
        catch (Exception e) {
          errorMessage = e.getMessage();
        }
      }
    }
    // On error the failure is logged and shown, and false keeps writeState from recording the
    // count as saved.
    if (errorMessage != null) {
      LOG.warn(errorMessage);
      DataSourceUiUtil.showNotification(project, "", "Failed to save data sources:<br>" + errorMessage, true);
      return false;
    }
    myHash = safeStream.getHash();
    return true;
  }

  /**
   * Every write overload passes the same bytes to the CRC32, so getHash covers exactly what was
   * written.
   */
  private static class MyStream extends SafeFileOutputStream {
    private final CRC32 myCrc = new CRC32();

    public MyStream(File original) throws FileNotFoundException {
      super(original);
    }

    @Override
    public void write(byte[] b) throws IOException {
      super.write(b);
      myCrc.update(b);
    }

    @Override
    public void write(int b) throws IOException {
      super.write(b);
      myCrc.update(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
      super.write(b, off, len);
      myCrc.update(b, off, len);
    }

    public long getHash() {
      return myCrc.getValue();
    }
  }

  /**
   * Returns null for a null path, a missing file or a directory. The file is first opened as a
   * zip; a plain text file yields no entries and falls through to format detection.
   */
  @Nullable
  public List<DataSource> loadFromDisk(final Project project, String storagePath, DataSource.SaveMode mode, @Nullable final ErrorHandler errorHandler) {
    File file = storagePath == null ? null : new File(PathUtil.toPresentableUrl(storagePath));
    if (file == null || !file.exists() || file.isDirectory()) {
      return null;
    }

    ZipInputStream zis = null;
    try {
      zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
      boolean isReallyZip = false;
      ZipEntry zipEntry = zis.getNextEntry();
      while (true) {
        if (zipEntry == null) {
          // isReallyZip is set once a non-matching entry was seen, so a zip without a known entry
          // logs a warning and yields null.
          if (isReallyZip) {
            LOG.warn("No datasource entries found in: " + file);
            return null;
          }
          boolean isXml = true;
          Reader formatPicker = new InputStreamReader(new FileInputStream(file), "UTF-8");
          try {
            // An empty root tag name from NanoXmlUtil means the text is not XML, so it is read as
            // JSON through Jettison.
            isXml = !StringUtil.isEmpty(NanoXmlUtil.parseHeader(formatPicker).getRootTagLocalName());
          }
          finally {
            formatPicker.close();
          }

          Reader fileReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
          return isXml ? loadDataSources(project, new XppReader(fileReader), mode, errorHandler) : 
                         loadDataSources(project, new JettisonMappedXmlDriver().createReader(fileReader), mode, errorHandler);
        }
        InputStreamReader streamReader = new InputStreamReader(zis, "UTF-8");
        if (Comparing.equal(zipEntry.getName(), STORAGE_ENTRY_NAME + ".xml")) {
          return loadDataSources(project, new XppReader(streamReader), mode, errorHandler);
        }
        if (Comparing.equal(zipEntry.getName(), STORAGE_ENTRY_NAME + ".json")) {
          return loadDataSources(project, new JettisonMappedXmlDriver().createReader(streamReader), mode, errorHandler);
        }
        isReallyZip = true;
        zipEntry = zis.getNextEntry();
      }
    }
    catch (ProcessCanceledException e) {
      // Cancellation is rethrown so readState can record the count as saved.
      throw e;
    }
    catch (Exception e) {
      // Long messages are capped, for example 5000 characters become the first 1024 plus "...",
      // while the stack trace is kept. The file is then backed up and null is returned.
      String message = e.getMessage();
      if (message != null && message.length() > 1024) {
        Exception truncated = new RuntimeException(message.substring(0, 1024) + "...");
        truncated.setStackTrace(e.getStackTrace());
        e = truncated;
      }
      LOG.warn(e);
      backupCorruptedVersion(file);
      return null;
    }
    finally {
      if (zis != null) {
        try {
          zis.close();
        }
        catch (IOException ignore) { }
      }
    }
  }

  /**
   * Copies the file beside itself as name.corrupted.<timestamp>.extension and posts an error
   * notification; a failed copy is only logged.
   */
  private static void backupCorruptedVersion(File file) {
    if (!file.exists()) return;
    try {
      String backupName = FileUtil.getNameWithoutExtension(file) + ".corrupted." +
                          new SimpleDateFormat("yyyyMMdd-hhmmss").format(new Date(System.currentTimeMillis())) + "." +
                          FileUtilRt.getExtension(file.getName());
      File backup = new File(file.getParentFile(), backupName);
      FileUtil.copy(file, backup);
      String message = file.getAbsolutePath() + " is corrupted. Backup copy " + backup.getName() + " is created.";
      Notification notification = new Notification("System Messages", "Failed to load data sources", message, NotificationType.ERROR);
      Notifications.Bus.notify(notification);
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  /**
   * Wraps the reader so ConversionException short messages reach the errorHandler. Only a root
   * named "component" is read, otherwise the result is empty, and the reader is closed in every
   * case.
   */
  private List<DataSource> loadDataSources(final Project project, HierarchicalStreamReader reader, DataSource.SaveMode mode, final ErrorHandler errorHandler) {
    ReaderWrapper wrapper = new MyReader(reader) {
      @Override
      public void appendErrors(ErrorWriter errorWriter) {
        super.appendErrors(errorWriter);
        if (errorHandler != null && errorWriter instanceof ConversionException) {
          errorHandler.addError(((ConversionException)errorWriter).getShortMessage(), null);
        }
      }
    };
    try {
      if ("component".equals(reader.getNodeName())) {
        return readDataSources(project, wrapper, mode);
      }
      else {
        return Collections.emptyList();
      }
    }
    finally {
      if (reader != null) {
        reader.close();
      }
    }
  }

  /**
   * Passes every node name, value and attribute through DbUtil.intern before handing it on.
   */
  private static class MyReader extends ReaderWrapper {
    public MyReader(HierarchicalStreamReader reader) {
      super(reader);
    }

    @Override
    public String getNodeName() {
      return DbUtil.intern(super.getNodeName());
    }

    @Override
    public String getValue() {
      return DbUtil.intern(super.getValue());
    }

    @Override
    public String getAttribute(String name) {
      return DbUtil.intern(super.getAttribute(name));
    }

    @Override
    public String getAttribute(int index) {
      return DbUtil.intern(super.getAttribute(index));
    }
  }
}
