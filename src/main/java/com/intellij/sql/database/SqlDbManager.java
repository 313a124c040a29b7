/*
 * Keeps the project's DDL data sources in a lock-guarded list, persists them as XML and exposes
 * them to the database PSI layer through DbPsiManagerSpi. Each source gets one DbDataSourceImpl
 * wrapper, cached by identity. Adding, removing and renaming raise this object's modification
 * count, which is also the tracker returned for every element. Only adding and removing also
 * notify the facade. The template creates blank or copied sources, and loadState replaces the
 * whole list.
 */
package com.intellij.sql.database;

import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.util.ui.EmptyIcon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's DDL-file data sources, kept in the project's sqlDataSources.xml.
 */
@State(name = "SqlDataSources", storages = @Storage(file = "$PROJECT_CONFIG_DIR$/sqlDataSources.xml"))
public class SqlDbManager extends SimpleModificationTracker implements DbPsiManagerSpi, PersistentStateComponent<Element> {
  private final Project myProject;
  private final List<SqlDataSourceImpl> myDataSources = new ArrayList<SqlDataSourceImpl>();
  /**
   * Keyed by identity, not equals, so a copy of a source gets its own wrapper; no code here
   * removes entries.
   */
  private final Map<DatabaseSystem, DbDataSourceImpl> myElements = new IdentityHashMap<DatabaseSystem, DbDataSourceImpl>();

  /** New DDL data sources are made from this. */
  private final DataSourceTemplate myTemplate = new DataSourceTemplate() {
    @NotNull
    @Override
    public String getName() {
      return "DDL Data Source";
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

    @NotNull
    @Override
    public DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String newName) {
      if (copyFrom instanceof SqlDataSourceImpl) {
        // A copy gets a fresh UUID, since the id is null, but keeps the same URLs and parent id;
        // without a new name, the source's name is reused.
        SqlDataSourceImpl copy = new SqlDataSourceImpl(project, newName != null ? newName : copyFrom.getName(), null);
        copy.setUrls(((SqlDataSourceImpl)copyFrom).getUrls());
        copy.setParentId(((SqlDataSourceImpl)copyFrom).getParentId());
        return copy;
      }
      // Any other source, including null, yields an empty data source named newName or "DDL Data
      // Source".
      return new SqlDataSourceImpl(project, newName != null ? newName : getName(), null);
    }

    @Override
    public Icon getIcon(int flags) {
      return EmptyIcon.create(16);
    }
  };

  public SqlDbManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static SqlDbManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlDbManager.class);
  }

  @NotNull
  public List<SqlDataSourceImpl> getDataSources() {
    synchronized (myDataSources) {
      // Copies the list under its lock, so callers can iterate while other threads add or remove.
      return new ArrayList<SqlDataSourceImpl>(myDataSources);
    }
  }

  /** Adds the data source to the project's, or removes it. */
  public void processAddOrRemove(@NotNull SqlDataSourceImpl dataSource, boolean add) {
    synchronized (myDataSources) {
      // Adding does not check for duplicates. Removal drops the first equal entry, and since
      // SqlDataSourceImpl does not override equals, that means the same instance.
      if (add) myDataSources.add(dataSource);
      else myDataSources.remove(dataSource);
    }
    // The count is raised after the list changes and outside the lock, then the facade is
    // notified.
    incModificationCount();
    DbPsiFacade.getInstance(myProject).fireModificationCountChanged();
  }

  @NotNull
  @Override
  public List<DbDataSourceImpl> getDbDataSources() {
    List<DbDataSourceImpl> result = new ArrayList<DbDataSourceImpl>();
    // Wrappers follow the order of the list snapshot.
    for (SqlDataSourceImpl dataSource : getDataSources()) result.add(getOrCreateElement(dataSource));
    return result;
  }

  @NotNull
  @Override
  public DbDataSourceImpl getOrCreateElement(@NotNull DatabaseSystem dataSource) {
    synchronized (myElements) {
      DbDataSourceImpl element = myElements.get(dataSource);
      // The lookup and the insert happen under one lock, so concurrent callers always get the same
      // wrapper for a source.
      if (element == null) myElements.put(dataSource, element = new DbDataSourceImpl(myProject, dataSource, this));
      return element;
    }
  }

  @Nullable
  @Override
  public DataSourceTemplate getDataSourceTemplate(@NotNull DbDataSource dataSource) {
    // Only wrappers of SqlDataSourceImpl get this template; any other delegate gets null.
    return dataSource.getDelegate() instanceof SqlDataSourceImpl ? myTemplate : null;
  }

  @NotNull
  @Override
  public Collection<? extends DataSourceTemplate> getDataSourceTemplates() {
    return Collections.singletonList(myTemplate);
  }

  @Nullable
  @Override
  public AbstractDataSourceConfigurable createDataSourceEditor(@NotNull DbDataSource element) {
    Object delegate = element.getDelegate();
    if (!(delegate instanceof SqlDataSourceImpl)) return null;
    // The last argument is true when the source is not in the project's list yet.
    return new SqlDataSourceConfigurable(this, myProject, (SqlDataSourceImpl)delegate, !getDataSources().contains(delegate));
  }

  @Override
  public void removeDataSource(@NotNull DbDataSource dataSource) {
    // The cast requires a SqlDataSourceImpl delegate; removal then raises the count and notifies
    // the facade like any other.
    processAddOrRemove((SqlDataSourceImpl)dataSource.getDelegate(), false);
  }

  @Override
  public boolean isDataSourceElementValid(@NotNull DbDataSourceImpl element) {
    // A wrapper counts as valid only while its delegate is in the list.
    return getDataSources().contains(element.getDelegate());
  }

  @Override
  public void setDataSourceName(@NotNull DbDataSourceImpl element, @NotNull String name) {
    ((SqlDataSourceImpl)element.getDelegate()).setName(name);
    // Renaming raises the count but, unlike add and remove, does not notify the facade.
    incModificationCount();
  }

  @Nullable
  @Override
  public DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSourceImpl element) {
    return ((SqlDataSourceImpl)element.getDelegate()).getDatabaseDialect();
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker(@NotNull DbDataSourceImpl element) {
    // Every element shares this one tracker, so any change marks all DDL data sources as modified.
    return this;
  }

  @Override
  public Element getState() {
    Element state = new Element("state");
    for (SqlDataSourceImpl dataSource : getDataSources()) {
      // Each source becomes a data-source element with name and uuid attributes, an optional
      // parent attribute and one url child per URL, in list order.
      Element e = new Element("data-source").setAttribute("name", dataSource.getName()).setAttribute("uuid", dataSource.getUniqueId());
      // The parent attribute is omitted when there is no parent, so loadState reads it back as
      // null.
      if (dataSource.getParentId() != null) e.setAttribute("parent", dataSource.getParentId());
      for (String url : dataSource.getUrls()) e.addContent(new Element("url").setText(url));
      state.addContent(e);
    }
    return state;
  }

  @Override
  public void loadState(Element state) {
    List<SqlDataSourceImpl> loaded = new ArrayList<SqlDataSourceImpl>();
    for (Object o : state.getChildren("data-source")) {
      Element e = (Element)o;
      // A missing uuid attribute gives null, and the source then gets a new random id.
      SqlDataSourceImpl dataSource = new SqlDataSourceImpl(myProject, e.getAttributeValue("name"), e.getAttributeValue("uuid"));
      dataSource.setParentId(e.getAttributeValue("parent"));
      List<String> urls = new ArrayList<String>();
      // URL text is trimmed, so surrounding whitespace in the XML is dropped.
      for (Object u : e.getChildren("url")) urls.add(((Element)u).getTextTrim());
      dataSource.setUrls(urls);
      loaded.add(dataSource);
    }
    // The new list is built outside the lock and swapped in as one step; wrappers cached for the
    // old sources stay in myElements.
    synchronized (myDataSources) {
      myDataSources.clear();
      myDataSources.addAll(loaded);
    }
    // Unlike processAddOrRemove, loading raises the count without notifying the facade.
    incModificationCount();
  }
}
