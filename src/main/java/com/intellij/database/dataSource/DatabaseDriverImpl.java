/*
 * Holds one JDBC driver definition: its name, driver class, dialect, icon, VM options and
 * environment, driver properties, typed options, URL templates, download artifact name and
 * classpath. setURLTemplates compiles each template into a stateless URL parser, records templates
 * that fail and derives the supported locations; matchesUrl and getSampleUrl read those parsers.
 * loadState reads a "driver" XML element, either replacing current values or merging over them,
 * and getState writes one back; copy chains the two. downloadDriverTask fetches the artifact's
 * file set, and configureClassPath then attaches the files to every driver sharing that artifact
 * name that has no existing files, and notifies listeners.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.StatelessTemplateJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessTextDecomposition;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.PathUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.FileDownloader;
import com.intellij.util.net.IOExceptionDialog;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import icons.DatabaseIcons;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverImpl implements DatabaseDriver {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverImpl.class);

  /**
   * Fixed at construction; getState uses it to decide whether the driver-class, icon, artifact and
   * URL template entries and fixed options are written.
   */
  private final boolean myPredefined;
  /**
   * Never null or empty: the constructor substitutes a random UUID string when no id is given.
   */
  private final String myId;
  private String myName;
  private String myDriverClass;
  private String myDialect;
  private Icon myIcon;
  private String myIconName;
  private String myVmOptions;
  @NotNull private Map<String, String> myVmEnv = ContainerUtil.newLinkedHashMap();
  private final List<UrlTemplate> myUrlTemplates = ContainerUtil.newArrayList();
  /**
   * Rebuilt on each setURLTemplates call; pairs each template that failed to decompose with the
   * exception message.
   */
  private final List<Pair<UrlTemplate, String>> myTemplatesErrors = ContainerUtil.newArrayList();
  private final Map<String, String> myDriverProperties = ContainerUtil.newLinkedHashMap();
  /**
   * Options are kept as strings and converted by Option.fromString on read; an absent key makes
   * getOption pass null to fromString.
   */
  private final Map<Option, String> myOptions = ContainerUtil.newLinkedHashMap();
  private String myArtifactName;
  private final List<SimpleClasspathElement> myClasspathElements = ContainerUtil.newArrayList();
  /**
   * Reassigned by setURLTemplates to a new list holding one parser per template that decomposed
   * without error, so it can be shorter than myUrlTemplates.
   */
  private List<StatelessJdbcUrlParser> myJdbcUrlParsers = Collections.emptyList();
  /**
   * Union of getPossibleLocations over the current parsers, recomputed by setURLTemplates.
   */
  private final EnumSet<StatelessJdbcUrlParser.LocationType> mySupportedLocations = EnumSet.noneOf(StatelessJdbcUrlParser.LocationType.class);

  public DatabaseDriverImpl(@Nullable String id, boolean predefined) {
    // A null or empty id gives the driver a fresh random UUID, so two such drivers never share an
    // id.
    myId = StringUtil.isEmpty(id) ? UUID.randomUUID().toString() : id;
    myPredefined = predefined;
  }

  public DatabaseDriverImpl(@Nullable String id,
                            @Nullable String name,
                            @Nullable String driverClass,
                            @Nullable UrlTemplate urlTemplate) {
    this(id, false);
    myName = name;
    myDriverClass = driverClass;
    // Goes through setURLTemplates rather than the list so that the parsers and supported
    // locations are built as well.
    if (urlTemplate != null) setURLTemplates(Collections.singletonList(urlTemplate));
  }

  @NotNull
  public List<Pair<UrlTemplate, String>> getTemplatesErrors() { return myTemplatesErrors; }

  @Override
  public boolean isPredefined() { return myPredefined; }

  @Override
  public String getId() {
    return myId;
  }

  @NotNull
  @Override
  public String getName() {
    // An unset or empty name is shown as "?", which dump and getFullName also pick up.
    return !StringUtil.isEmpty(myName) ? myName : "?";
  }

  @NotNull
  @Override
  public String getFullName() {
    return getName();
  }

  @NotNull
  @Override
  public List<DataSourceTemplate> getSubConfigurations() {
    return Collections.emptyList();
  }


  public void setName(String name) {
    myName = name;
  }

  @Override
  @NotNull
  public List<StatelessJdbcUrlParser> getJDBCUrlParsers() { return myJdbcUrlParsers; }

  @Override
  @NotNull
  public EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations() { return mySupportedLocations; }

  @NotNull
  @Override
  public DatabaseSystem createDataSource(@NotNull Project project,
                                       @Nullable DatabaseSystem copyFrom,
                                       @Nullable String newName) {
    LocalDataSource result;
    // A LocalDataSource source is copied; any other source, or none, gives a new data source whose
    // URL is the driver's sample URL.
    if (copyFrom instanceof LocalDataSource) {
      result = ((LocalDataSource)copyFrom).copy(project, true);
    }
    else {
      result = new LocalDataSource(this, getSampleUrl());
    }
    // Only a data source created from scratch gets the driver defaults; a derived one keeps its
    // settings and instead has first sync set to NO and the credentials of copyFrom copied over.
    if (copyFrom == null) {
      setDefaultProperties(result);
    }
    else {
      result.setFirstSync(ThreeState.NO);
      DatabaseCredentials.getInstance().copyCredentials(project, copyFrom, result);
    }
    // A null newName yields an empty name, never null.
    result.setName(StringUtil.notNullize(newName, ""));
    return result;
  }

  public void setDefaultProperties(@NotNull LocalDataSource result) {
    // Driver properties are added on top of whatever the data source already holds, with the
    // driver's value winning per key.
    result.getDriverProperties().putAll(myDriverProperties);
    result.setDriverClass(myDriverClass);
    result.setVmOptions(myVmOptions);
    result.setVmEnv(myVmEnv);
    // Both flags are read through getOption, so an option never set here resolves by
    // fromString(null).
    result.setAutoSynchronize(OPTION_AUTO_SYNC.get(this));
    result.setAutoCommit(OPTION_AUTO_COMMIT.get(this));
  }


  @Override
  public String getDriverClass() {
    return myDriverClass;
  }

  public void setDriverClass(String driverClass) {
    myDriverClass = driverClass;
  }

  @NotNull
  public Collection<UrlTemplate> getUrlTemplates() {
    return myUrlTemplates;
  }

  public void setURLTemplates(@NotNull Collection<UrlTemplate> templates) {
    // Both lists are cleared first so that errors from a previous call do not linger; every
    // template is kept in myUrlTemplates even if it fails to parse.
    myUrlTemplates.clear();
    myTemplatesErrors.clear();
    myUrlTemplates.addAll(templates);
    // Example: three templates with one invalid leave myUrlTemplates at 3 entries,
    // myJdbcUrlParsers at 2 and myTemplatesErrors at 1.
    myJdbcUrlParsers = ContainerUtil.newArrayListWithCapacity(templates.size());
    for (UrlTemplate template : templates) {
      try {
        StatelessTextDecomposition decomposition = StatelessTextDecomposition.build(template.getTemplate(), TypesRegistry.INSTANCE);
        myJdbcUrlParsers.add(new StatelessTemplateJdbcUrlParser(template.getName(), decomposition));
      }
      catch (StatelessTextDecomposition.InvalidTemplateException e) {
        myTemplatesErrors.add(Pair.create(template, e.getMessage()));
      }
    }
    // Locations come only from parsers that were built, so an invalid template contributes none.
    mySupportedLocations.clear();
    for (StatelessJdbcUrlParser p : myJdbcUrlParsers) {
      mySupportedLocations.addAll(p.getPossibleLocations());
    }
  }

  @Override
  public boolean matchesUrl(@NotNull String url) {
    // True when JdbcUrlParserUtil.select finds a parser among this driver's templates for the URL.
    return JdbcUrlParserUtil.select(myJdbcUrlParsers, url) != null;
  }

  @Override
  @NotNull
  public String getSampleUrl() {
    StatelessJdbcUrlParser sparser = null;
    // A parser named "default" is preferred; otherwise the first parser is used, and with no
    // parsers the sample is an empty string.
    for (StatelessJdbcUrlParser parser : myJdbcUrlParsers) {
      if (parser.getName().equals("default")) {
        sparser = parser;
        break;
      }
    }
    if (sparser == null) {
      sparser = ContainerUtil.getFirstItem(myJdbcUrlParsers);
    }
    if (sparser == null) return "";
    JdbcUrlParser parser = sparser.createStatefull();
    // Each parameter is filled with its default value, or with an empty string when it has none,
    // before the URL text is rendered.
    for (String p : parser.getParameters()) {
      String def = parser.getParameterDefValue(p);
      parser.setParameter(p, StringUtil.notNullize(def));
    }
    return parser.getUrlText();
  }

  @Override
  public String getDialect() {
    return myDialect;
  }

  public void setDialect(String dialect) {
    // Setting the same dialect again, null included, returns before the field is touched.
    if (Comparing.equal(dialect, getDialect())) return;
    myDialect = dialect;
  }

  @NotNull
  @Override
  public Icon getIcon(@Iconable.IconFlags int flags) {
    // Drivers without a loaded icon fall back to the generic user driver icon.
    return myIcon != null ? myIcon : DatabaseIcons.UserDriver;
  }

  @Override
  public String getIconName() {
    return myIconName;
  }

  @Override
  public Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  @Override
  public <T> T getOption(@NotNull Option<T> option) {
    String value = myOptions.get(option);
    return option.fromString(value);
  }

  @Override
  public <T> void setOption(@NotNull Option<T> option, T value) {
    // A null value removes the entry, so getState writes no option element and getOption falls
    // back to fromString(null).
    if (value == null) {
      myOptions.remove(option);
    }
    else {
      myOptions.put(option, String.valueOf(value));
    }
  }

  @Override
  public String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(String vmOptions) {
    myVmOptions = vmOptions;
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    myVmEnv = vmEnv;
  }

  @Override
  public boolean isDownloaded() {
    // A driver with no artifact name is treated as downloaded; otherwise one existing classes root
    // on disk is enough.
    if (StringUtil.isEmpty(myArtifactName)) return true;
    for (SimpleClasspathElement file : myClasspathElements) {
      for (String url : file.getClassesRootUrls()) {
        if (new File(PathUtil.toPresentableUrl(url)).exists()) return true;
      }
    }
    return false;
  }

  @NotNull
  @Override
  public Progressive downloadDriverTask() {
    Progressive task = new Progressive() {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // The fetched version list is searched for the file set whose name equals the artifact
        // name; if none matches, the task returns without cancelling the indicator.
        final List<DownloadableFileSetDescription> versions = DataSourceConfigUtil.getDriverVersionsFetcher().fetchVersions();
        DownloadableFileSetDescription toDownload = null;
        for (DownloadableFileSetDescription artifactFileSet : versions) {
          if (Comparing.equal(artifactFileSet.getName(), myArtifactName)) {
            toDownload = artifactFileSet;
            break;
          }
        }
        if (toDownload == null) return;
        // Files whose presentable name contains "win" are removed from the chosen set's file list
        // when not running on Windows.
        for (Iterator<? extends DownloadableFileDescription> iterator = toDownload.getFiles().iterator(); iterator.hasNext(); ) {
          final DownloadableFileDescription description = iterator.next();
          if (description.getPresentableFileName().contains("win") && !SystemInfo.isWindows) {
            iterator.remove();
          }
        }

        FileDownloader downloader = DownloadableFileService.getInstance().createDownloader(toDownload);

        List<Pair<File, DownloadableFileDescription>> result = null;
        // Download retry loop: on IOException an error dialog asks whether to retry; continue
        // re-enters the loop because the condition is always true, while declining breaks out with
        // result still null.
        do {
          try {
            result = downloader.download(new File(getDriverDownloadDirectory()));
          }
          catch (IOException e) {
            final String title =
              IdeBundle.message("progress.download.0.title", StringUtil.capitalize(myArtifactName) + " files");
            boolean retry = IOExceptionDialog.showErrorDialog(title, e.getMessage());
            if (retry) continue;
          }
          break;
        }
        while (true);
        // A failed or declined download, an empty result or a cancelled indicator all end with the
        // indicator cancelled.
        if (result == null || result.isEmpty() || indicator.isCanceled()) {
          indicator.cancel();
        }
        else {
          final List<Pair<File, DownloadableFileDescription>> finalResult = result;
          UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
              // Clearing this driver's classpath makes isDownloaded false for it, so
              // configureClassPath does not skip it at its first check.
              myClasspathElements.clear();
              DatabaseDriverImpl.configureClassPath(myArtifactName, finalResult);
            }
          });
        }
      }
    };
    return task;
  }


  private static void configureClassPath(@NotNull String artifactName,
                                         @NotNull List<Pair<File, DownloadableFileDescription>> downloadedFiles) {
    // A LinkedHashSet notifies each updated driver once, in the manager's order, even though it is
    // added once per file.
    final Set<DatabaseDriverImpl> updatedDrivers = new LinkedHashSet<DatabaseDriverImpl>();
    for (DatabaseDriver driver : DatabaseDriverManager.getInstance().getDrivers()) {
      if (!(driver instanceof DatabaseDriverImpl)) continue;
      DatabaseDriverImpl localDriver = (DatabaseDriverImpl)driver;
      // Drivers that already have an existing file or use another artifact name are left
      // untouched.
      if (localDriver.isDownloaded() || !Comparing.equal(localDriver.getArtifactName(), artifactName)) continue;
      for (Pair<File, DownloadableFileDescription> pair : downloadedFiles) {
        // Each downloaded file is added with a system-independent path, which
        // addToClasspathElement turns into a URL.
        localDriver.addToClasspathElement(FileUtil.toSystemIndependentName(pair.first.getPath()));
        updatedDrivers.add(localDriver);
      }
    }
    for (DatabaseDriverImpl driver : updatedDrivers) {
      getMulticaster().driverFilesDownloaded(driver);
    }
  }

  @Override
  public String getArtifactName() {
    return myArtifactName;
  }

  @Override
  public List<SimpleClasspathElement> getClasspathElements() {
    // Read-only view; changes go through setClasspathElements, which also notifies listeners.
    return Collections.unmodifiableList(myClasspathElements);
  }

  /**
   * With merge false each attribute replaces the current value even when missing, leaving null;
   * with merge true a missing or empty attribute keeps the old value. The name is only read when
   * overrideName is set or no name is set yet.
   */
  public DatabaseDriverImpl loadState(@NotNull Element config, boolean merge, boolean overrideName) {
    if (overrideName || myName == null) {
      myName = getOverride(config.getAttributeValue("name"), myName, merge);
    }
    myDriverClass = getOverride(config.getAttributeValue("driver-class"), myDriverClass, merge);
    myDialect = getOverride(config.getAttributeValue("dialect"), myDialect, merge);

    myIconName = getOverride(config.getAttributeValue("icon"), myIconName, merge);
    if (!StringUtil.isEmpty(myIconName)) {
      // The icon is looked up only for a non-empty icon name; otherwise the previously loaded icon
      // stays.
      myIcon = IconLoader.findIcon(myIconName);
    }

    List<UrlTemplate> templates = ContainerUtil.newArrayList();
    if (merge) {
      // When merging, existing templates are kept and the element's templates are appended after
      // them.
      templates.addAll(myUrlTemplates);
    }
    for (Element element : (List<Element>)config.getChildren("url-template")) {
      // A template without a name is called "default", which getSampleUrl prefers; the template
      // text comes from the attribute or else the element text, and empty ones are skipped.
      String name = getIfNotNull(element.getAttributeValue("name"), "default");
      String template = getIfNotNull(element.getAttributeValue("template"), element.getValue());
      if (StringUtil.isEmpty(template)) continue;
      templates.add(new UrlTemplate(name, template));
    }
    // Rebuilds parsers, errors and supported locations from the combined list.
    setURLTemplates(templates);

    // Environment entries are replaced unless merging, in which case same-named properties
    // overwrite earlier values.
    if (!merge) myVmEnv.clear();
    Element env = config.getChild("vm-env");
    if (env != null) {
      for (Element property : (List<Element>)env.getChildren("property")) {
        myVmEnv.put(property.getAttributeValue("name"), property.getAttributeValue("value"));
      }
    }
    // With several vm-options elements the last one wins; when merging, the last non-empty one.
    for (Element element : (List<Element>)config.getChildren("vm-options")) {
      myVmOptions = getOverride(element.getTextTrim(), myVmOptions, merge);
    }
    for (Element element : (List<Element>)config.getChildren("artifact")) {
      myArtifactName = getOverride(element.getAttributeValue("name"), myArtifactName, merge);
    }

    if (!merge) myOptions.clear();
    for (Element element : (List<Element>)config.getChildren("option")) {
      String optionName = element.getAttributeValue("name");
      String value = element.getAttributeValue("value");
      // Option names not known to Option.byName are skipped.
      Option<?> option = Option.byName(optionName);
      if (option == null) {
        continue;
      }
      // A missing value attribute is stored as null and later passed to fromString as is.
      myOptions.put(option, value);
    }

    if (!merge) myDriverProperties.clear();
    for (Element element : (List<Element>)config.getChildren("property")) {
      String optionName = element.getAttributeValue("name");
      // Properties without a name are skipped; the value may still be null.
      if (!StringUtil.isEmpty(optionName)) {
        myDriverProperties.put(optionName, element.getAttributeValue("value"));
      }
    }

    if (!merge) myClasspathElements.clear();
    for (Element element : (List<Element>)config.getChildren("library")) {
      // Library elements are appended after existing classpath entries when merging, or after
      // clearing them otherwise.
      myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(null, element));
    }
    return this;
  }


  public Element getState(boolean includePredefined) {
    Element result = new Element("driver");
    result.setAttribute("id", myId);
    result.setAttribute("name", StringUtil.notNullize(myName));

    if (myDialect != null) result.setAttribute("dialect", myDialect);

    // A predefined driver saved without includePredefined writes only id, name, dialect, non-fixed
    // options, VM options, environment, properties and libraries, not its definition.
    boolean allOptions = !myPredefined || includePredefined;
    if (allOptions) {
      if (StringUtil.isNotEmpty(myDriverClass)) {
        result.setAttribute("driver-class", myDriverClass);
      }
      if (StringUtil.isNotEmpty(myIconName)) {
        result.setAttribute("icon", myIconName);
      }
      if (StringUtil.isNotEmpty(myArtifactName)) {
        Element artifactElement = new Element("artifact");
        artifactElement.setAttribute("name", myArtifactName);
        result.addContent(artifactElement);
      }
      for (UrlTemplate template : myUrlTemplates) {
        Element tplElement = new Element("url-template");
        tplElement.setAttribute("name", template.getName());
        tplElement.setAttribute("template", template.getTemplate());
        result.addContent(tplElement);
      }
    }
    for (Option option : myOptions.keySet()) {
      // Fixed options belong to the definition, so they are skipped for predefined drivers unless
      // includePredefined is set.
      if (!allOptions && option.isFixed()) continue;
      Element e = new Element("option");
      e.setAttribute("name", option.getName());
      e.setAttribute("value", myOptions.get(option));
      result.addContent(e);
    }

    if (StringUtil.isNotEmpty(myVmOptions)) {
      Element e = new Element("vm-options");
      e.setText(myVmOptions);
      result.addContent(e);
    }

    if (!myVmEnv.isEmpty()) {
      Element env = new Element("vm-env");
      for (String name : myVmEnv.keySet()) {
        Element prop = new Element("property");
        prop.setAttribute("name", name);
        prop.setAttribute("value", myVmEnv.get(name));
        env.addContent(prop);
      }
      result.addContent(env);
    }

    for (Map.Entry<String, String> optionEntry : myDriverProperties.entrySet()) {
      Element optionElement = new Element("property");
      optionElement.setAttribute("name", optionEntry.getKey());
      optionElement.setAttribute("value", optionEntry.getValue());
      result.addContent(optionElement);
    }

    for (SimpleClasspathElement cpe : myClasspathElements) {
      Element libraryElement = new Element("library");
      // A serialization failure is only logged; the library element is still added, possibly
      // empty.
      try {
        cpe.serialize(libraryElement);
      }
      catch (IOException e1) {
        LOG.warn(e1);
      }
      result.addContent(libraryElement);
    }
    return result;
  }

  private static String getIfNotNull(String value, String defaultValue) {
    // Empty strings count as missing, so an empty attribute falls back to the default as a null
    // one does.
    return StringUtil.isEmpty(value) ? defaultValue : value;
  }

  private static String getOverride(String value, String oldValue, boolean merge) {
    // Merge mode keeps oldValue for a missing or empty value; replace mode returns value as given,
    // null included.
    return merge ? getIfNotNull(value, oldValue) : value;
  }


  private void addToClasspathElement(String path) {
    // The path is converted to a URL before a classpath element is built from it.
    myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(new String[]{VfsUtilCore.pathToUrl(path)}));
  }

  public void setClasspathElements(List<SimpleClasspathElement> classpathElements) {
    myClasspathElements.clear();
    myClasspathElements.addAll(classpathElements);
    // Listeners are told the driver changed after the list has been replaced.
    getMulticaster().driverUpdated(this);
  }

  private static DatabaseDriverListener getMulticaster() {
    return DatabaseDriverManagerImpl.getLocalInstance().getDispatcher().getMulticaster();
  }

  public static String getDriverDownloadDirectory() {
    final String configPath = PathManager.getConfigPath();
    // The directory sits under the IDE config path; a failure to create it is only logged and the
    // path is still returned.
    final File config = new File(configPath + "/jdbc-drivers");
    if (!config.exists() && !config.mkdirs()) {
      LOG.warn("Unable to create directory: " + config.getAbsolutePath());
    }
    return config.getPath();
  }

  public DatabaseDriverImpl copy(@Nullable String newName) {
    // The copy gets a new random id, is never predefined, and is named newName or else the current
    // name.
    DatabaseDriverImpl result = new DatabaseDriverImpl(null, StringUtil.notNullize(newName, myName), null, null);
    // getState(true) includes definition attributes even for predefined drivers; replace mode with
    // overrideName false keeps the constructor's name unless it is null.
    return result.loadState(getState(true), false, false);
  }

  public boolean equalConfiguration(DatabaseDriverImpl other) {
    // Names, artifact, dialect, driver class and VM options compare with null and empty as equal;
    // id, predefined flag and icon are not compared.
    if (!Comparing.equal(StringUtil.nullize(myName), StringUtil.nullize(other.myName))) return false;
    if (!Comparing.equal(StringUtil.nullize(myArtifactName), StringUtil.nullize(other.myArtifactName))) return false;
    if (!myClasspathElements.equals(other.myClasspathElements)) return false;
    if (!Comparing.equal(StringUtil.nullize(myDialect), StringUtil.nullize(other.myDialect))) return false;
    if (!Comparing.equal(StringUtil.nullize(myDriverClass), StringUtil.nullize(other.myDriverClass))) return false;
    if (!myDriverProperties.equals(other.myDriverProperties)) return false;
    // Options compare by their converted values across all known options, not by the stored
    // strings.
    for (Option<?> option : Option.enumerate()) {
      if (!Comparing.equal((Object)getOption(option), (Object)other.getOption(option))) return false;
    }
    if (myUrlTemplates != null ? !myUrlTemplates.equals(other.myUrlTemplates) : other.myUrlTemplates != null) return false;
    if (!Comparing.equal(StringUtil.nullize(myVmOptions), StringUtil.nullize(other.myVmOptions))) return false;
    if (!ContainerUtil.diff(myVmEnv, other.myVmEnv).isEmpty()) return false;
    return true;
  }

  @Override
  public String toString() {
    return "LocalDatabaseDriver{" +
           "myId='" + myId + '\'' +
           ", myName='" + myName + '\'' +
           '}';
  }

  /**
   * Writes one "key - value" line per field and a " * " line per template, property, option and
   * classpath entry, with the name shown as "?" when unset.
   */
  public void dump(@NotNull StringBuilder sb) {
    sb.append("Id - ").append(getId()).append("\n");
    sb.append("Name - ").append(getName()).append("\n");
    sb.append("DriverClass - ").append(getDriverClass()).append("\n");
    sb.append("Dialect - ").append(getDialect()).append("\n");
    sb.append("IconName - ").append(getIconName()).append("\n");
    sb.append("VmOptions - ").append(getVmOptions()).append("\n");
    sb.append("Predefined - ").append(isPredefined()).append("\n");
    sb.append("UrlTemplates").append("\n");
    for (UrlTemplate template : getUrlTemplates()) {
      sb.append(" * ").append(template.getName()).append(" - ").append(template.getTemplate()).append("\n");
    }
    sb.append("DriverProperties").append("\n");
    for (Map.Entry<String, String> prop : getDriverProperties().entrySet()) {
      sb.append(" * ").append(prop.getKey()).append(" - ").append(prop.getValue()).append("\n");
    }
    sb.append("Option").append("\n");
    for (Map.Entry<Option, String> opt : myOptions.entrySet()) {
      sb.append(" * ").append(opt.getKey()).append(" - ").append(opt.getValue()).append("\n");
    }
    sb.append("ArtifactName - ").append(getArtifactName()).append("\n");
    sb.append("ClasspathElements - ").append("\n");
    for (SimpleClasspathElement element : getClasspathElements()) {
      sb.append(" * ").append(element.getPresentableName()).append("\n");
    }
  }
}
