/*
 * Edits the project's data sources and database drivers inside a settings dialog. A side list
 * shows project, global and imported data sources, then drivers, then an errors entry, and the
 * right panel shows the configurable of the selected entry. Each listed object gets one
 * SidePanelItem, kept in an identity map keyed by that object. Configurables are created lazily,
 * and their change events feed the problems collector, repaint the list and fire editor state
 * changes. New objects wait in DataSourceSettings and removals wait in a pending list until
 * applyEditorTo commits both. refillSidePanel rebuilds the list with myFilling set, so the rebuild
 * is not treated as user activity.
 */
package com.intellij.database.view.ui;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.actions.AddDataSourceFromUrl;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DataSourceTemplateAdapter;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverListener;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsCollector;
import com.intellij.database.dataSource.validation.DataSourceProblemsProvider;
import com.intellij.database.dataSource.validation.NamedProgressive;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.SidePanelItem.DataSourceItem;
import com.intellij.database.view.ui.SidePanelItem.DriverItem;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeTooltipManager;
import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.BaseConfigurableWithChangeSupport;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorListener;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.roots.ui.configuration.SidePanelCountLabel;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.HintHint;
import com.intellij.ui.JBColor;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.panels.NonOpaquePanel;
import com.intellij.ui.navigation.BackAction;
import com.intellij.ui.navigation.ForwardAction;
import com.intellij.ui.navigation.History;
import com.intellij.ui.navigation.Place;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.util.Function;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.PlatformIcons;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import gnu.trove.TIntArrayList;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes itself to every SidePanelItem it creates as their DatabaseConfigController, and serves as
 * the Place.Navigator behind back/forward history.
 */
class DatabaseConfigEditor extends SettingsEditor<DataSourceSettings> implements DatabaseConfigController, Place.Navigator {
  private final static Logger LOG = Logger.getInstance(DatabaseConfigEditor.class);
  /**
   * Returned by getSecretService to the hosted configurables.
   */
  private final DatabaseCredentials myDatabaseCredentials = DatabaseCredentials.newUIInstance();
  private final DataSourceSettings mySettings;
  private final JPanel myRootPanel;
  private final JPanel myRightPanel;
  /**
   * Identity map from the wrapped object (a DbDataSource, a DatabaseDriver or the errors
   * configurable) to its item. Two equal but distinct objects therefore get separate items. Items
   * survive refills because the createItem overloads look them up here first.
   */
  private final Map<Object, SidePanelItem> mySidePanelItems = ContainerUtil.newIdentityHashMap();
  /**
   * Item whose editor fills the right panel; null means the panel shows the hint to press the add
   * button.
   */
  private SidePanelItem mySelectedItem;
  private DataSourceErrorsConfigurable myErrorsConfigurable;
  private ValidationComponent myValidationComponent;
  /**
   * Collects problems from items that implement DataSourceProblemsProvider and reports them to
   * myErrorsConfigurable, which drives the error count badge.
   */
  private final DataSourceProblemsCollector<SidePanelItem> myErrorsCollector;
  /**
   * Objects marked for removal but not yet removed. getAllDataSources and getAllDrivers leave them
   * out of the list, and a non-empty list alone makes isAnyEditorModified true.
   */
  private final List<Object> myRemovedObjects = ContainerUtil.newArrayList(); // new objects should be dropped from settings too

  private final UserDataHolderBase myUserDataHolder = new UserDataHolderBase();
  /**
   * True only while refillSidePanel runs; the state listener checks it so rebuilding the list is
   * not reported as user activity.
   */
  private boolean myFilling = false;
  /**
   * Starts bound to this navigator and may be replaced through setHistory; MyRootPanel hands it
   * out under History.KEY for the back and forward actions.
   */
  private History myHistory = new History(this);
  private DataSourceSidePanel mySidePanel;
  private AddAction myAddAction;

  DatabaseConfigEditor(DataSourceSettings settings) {
    // Counts are logged only when either the new data source list or the new driver list holds
    // more than 10 entries.
    int newDsAmount = settings.getNewDataSources().size();
    int newDrAmount = settings.getNewDrivers().size();
    if (newDsAmount > 10 || newDrAmount > 10) {
      LOG.info("Data Sources: " + newDsAmount + ", Drivers: " + newDrAmount);
    }
    mySettings = settings;
    // The listener defers its work with invokeLater, so myFilling is tested when the runnable runs
    // rather than when the change was fired.
    addSettingsEditorListener(new SettingsEditorListener<DataSourceSettings>() {
      public void stateChanged(SettingsEditor<DataSourceSettings> editor) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            stateChangedImpl();
          }
        });
      }

      public void stateChangedImpl() {
        if (myFilling) return; // ignore changes during filling
        // Any change may alter which items count as modified, so every item's cached flag is
        // cleared before the selected data source configurable is told about the activity.
        clearModifiedCache();
        AbstractDataSourceConfigurable dsConfigurable = mySelectedItem == null ? null : ObjectUtils.tryCast(mySelectedItem.getConfigurable(), AbstractDataSourceConfigurable.class);
        if (dsConfigurable != null) dsConfigurable.onUserActivity();
      }
    });
    // The root panel also acts as the data provider that exposes myHistory.
    myRootPanel = new MyRootPanel(new BorderLayout());
    myRightPanel = new NonOpaquePanel(new BorderLayout(0, 5));
    myValidationComponent = new ValidationComponent();

    // When the error set changes, this callback repaints the errors entry and resizes the list's
    // minimum width to fit that entry, since its label and count may have changed width.
    myErrorsConfigurable = new DataSourceErrorsConfigurable(this, new Runnable() {
      @Override
      public void run() {
        Place place = getPlace(myErrorsConfigurable);
        mySidePanel.updatePlace(place);
        mySidePanel.setMinimumWidth(mySidePanel.getItemWidth(place));
      }
    });
    // The collector reports into the errors configurable, so it must be built after that
    // configurable.
    myErrorsCollector = new DataSourceProblemsCollector<SidePanelItem>(myErrorsConfigurable);

    // The vertical split gives the side list 30 percent of the width.
    Splitter mySplitter = new OnePixelSplitter(false, 0.3f);
    mySplitter.setFirstComponent(createLeftPanel());
    mySplitter.setSecondComponent(myRightPanel);
    myRootPanel.add(mySplitter, BorderLayout.CENTER);
    // The preferred size is raised to at least 800 by 600; for example, a computed 650 by 700
    // becomes 800 by 700.
    Dimension d = myRootPanel.getPreferredSize();
    d.width = Math.max(d.width, 800);
    d.height = Math.max(d.height, 600);
    myRootPanel.setPreferredSize(d);

    // Must come after createLeftPanel, because the hint panel uses myAddAction and the refill uses
    // mySidePanel. Selecting null first puts the hint panel in place, then resetTreeModel fills
    // the list and navigates to the current data source.
    setSelectedEditor(null);
    resetTreeModel(settings);

    // Keeps open editors in step with driver changes made outside this dialog.
    DatabaseDriverManager.getInstance().addDriverListener(new DatabaseDriverListener.Adapter() {
      @Override
      public void driverUpdated(DatabaseDriver driver) {
        // Visits every data source item whose actual local data source uses the very driver
        // instance that changed. It refreshes the item's configurable, or creates one when
        // missing, and then revalidates the item.
        ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
          boolean visit(@NotNull SidePanelItem.DataSourceItem dataSourceItem) {
            LocalDataSource dataSource = dataSourceItem.extractActualLocalDataSource();
            if (dataSource != null && driver == dataSource.getDatabaseDriver()) {
              AbstractDataSourceConfigurable configurable = (AbstractDataSourceConfigurable)dataSourceItem.getConfigurable();
              if (configurable != null) {
                configurable.onUserActivity();
                configurable.fireStateChanged();
              }
              else {
                createEditorIfNeeded(dataSourceItem);
              }
              myErrorsCollector.update(dataSourceItem);
            }
            return true;
          }
        });
      }

      @Override
      public void driverFilesDownloaded(DatabaseDriver driver) {
        // A driver whose files have been downloaded is handled exactly like an updated driver.
        driverUpdated(driver);
      }
    }, this);
  }

  /**
   * Returns null when the object has no item, for example after it was dropped by a refill.
   */
  @Nullable
  private Place getPlace(@Nullable Object object) {
    SidePanelItem item = mySidePanelItems.get(object);
    return item == null ? null : item.getPlace();
  }

  /**
   * Takes the item stored in the place and looks it up again by its object. A place kept from an
   * earlier fill therefore resolves to the current item for that object, or to null once the
   * object is no longer listed.
   */
  @Nullable
  private SidePanelItem getItem(@Nullable Place place) {
    SidePanelItem item = SidePanelItem.getItem(place);
    if (item != null) {
      item = mySidePanelItems.get(item.getObject());
    }
    return item;
  }

  private void clearModifiedCache() {
    for (SidePanelItem item : mySidePanelItems.values()) {
      item.resetModifiedCache();
    }
  }

  /**
   * Unregisters the item in three steps: drops the map entry, lets the item release its
   * configurable, and removes it from the problems collector. The assert checks that the map held
   * this very item.
   */
  private void removeSidePanelItem(@NotNull SidePanelItem item) {
    SidePanelItem old = mySidePanelItems.remove(item.getObject());
    item.removeConfigurable();
    myErrorsCollector.remove(item);
    // remove place?
    assert old == item;
  }

  @Nullable
  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    return myUserDataHolder.getUserData(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserDataHolder.putUserData(key, value);
  }

  // navigation

  public void setHistory(final History history) {
    // Replaces the history that MyRootPanel exposes to the back and forward actions.
    myHistory = history;
  }

  /**
   * Does nothing when the place resolves to the current selection, and always returns
   * ActionCallback.DONE. Selecting the place in the list fires the selection listener, which calls
   * navigateTo(Object) and returns here; by then the item equals mySelectedItem, so the cycle
   * ends. A query place is pushed to history only when something ended up selected.
   */
  public ActionCallback navigateTo(@Nullable Place place, boolean requestFocus) {
    SidePanelItem item = getItem(place);
    if (item != mySelectedItem) {
      setSelectedEditor(item);
      if (mySelectedItem != null) {
        myHistory.pushQueryPlace();
        if (requestFocus) {
          UIUtil.requestFocus(ObjectUtils.assertNotNull(mySelectedItem.getComponent()));
        }
      }
      mySidePanel.select(place);
    }
    return ActionCallback.DONE;
  }

  /**
   * Records the current selection into the place so the history can return to it later.
   */
  public void queryPlace(@NotNull final Place place) {
    SidePanelItem.setItem(place, mySelectedItem);
  }

  public JComponent getPreferredFocusedComponent() {
    return mySidePanel.getList();
  }


  // lifecycle

  @Override
  protected void disposeEditor() {
    // The map is copied before the loop because removeSidePanelItem mutates it. Afterwards, new
    // data sources that are no longer valid are taken out of the settings and the facade caches
    // are cleared.
    super.disposeEditor();
    for (SidePanelItem item : ContainerUtil.newArrayList(mySidePanelItems.values())) {
      removeSidePanelItem(item);
    }
    myErrorsConfigurable.disposeUIResources();
    for (DbDataSource o : ContainerUtil.newArrayList(mySettings.getNewDataSources())) {
      if (!o.isValid()) mySettings.removeNewDataSource(o);
    }
    mySettings.getPsiFacade().clearCaches(null);
  }

  public String getHelpTopic() {
    Configurable configurable = mySelectedItem == null ? null : mySelectedItem.getConfigurable();
    return configurable == null ? null : configurable.getHelpTopic();
  }

  // gui

  public boolean isAnyEditorModified() {
    // A pending removal alone counts as a modification; otherwise an item counts when it is new or
    // its configurable reports changes.
    if (!myRemovedObjects.isEmpty()) return true;
    for (SidePanelItem item : mySidePanelItems.values()) {
      if (isObjectModified(item)) return true;
    }
    return false;
  }

  /**
   * The tree is rebuilt first so that every reused item is current; only modified items are reset,
   * and those are assumed to already have a configurable.
   */
  @Override
  protected void resetEditorFrom(DataSourceSettings settings) {
    resetTreeModel(settings);
    for (SidePanelItem item : mySidePanelItems.values()) {
      if (item.isModified()) {
        ObjectUtils.assertNotNull(item.getConfigurable()).reset();
      }
    }
    clearModifiedCache();
  }

  /**
   * Works on a snapshot because applying may change the map. New items are applied even when
   * unmodified and then taken off the settings' new lists, so they stop rendering as created.
   * Pending removals are processed and cleared after that, and the list is rebuilt with the
   * previous selection restored.
   */
  @Override
  protected void applyEditorTo(DataSourceSettings settings) throws ConfigurationException {
    for (SidePanelItem item : ContainerUtil.newArrayList(mySidePanelItems.values())) {
      boolean created = isObjectCreated(item);
      if (!item.isModified() && !created) continue;

      item.apply();
      if (created) ensureNewObjectDropped(item.getObject());
    }

    // Only DbDataSourceImpl entries among the pending removals are passed on for file closing, and
    // this happens before any removal.
    DdlActions.closeAllFilesBeforeDataSourceRemoval(mySettings.getProject(), JBIterable.from(myRemovedObjects).filter(DbDataSourceImpl.class).addAllTo(ContainerUtil.newLinkedHashSet()));
    for (final Iterator<Object> it = myRemovedObjects.iterator(); it.hasNext(); ) {
      removeObject(it.next());
      it.remove();
    }
    clearModifiedCache();
    // The selection is captured before the refill and matched back afterwards by item; this works
    // because the refill reuses the same item objects.
    final Set<SidePanelItem> selection = ContainerUtil.newHashSet(getSelectedItems());
    refillSidePanel(mySettings);
    restoreSelection(selection);
  }

  /**
   * Navigates to the current data source of mySettings, not of the settings argument.
   */
  private void resetTreeModel(DataSourceSettings settings) {
    refillSidePanel(settings);
    navigateTo(mySettings.getCurrentDataSource());
  }

  @NotNull
  protected JComponent createEditor() {
    return myRootPanel;
  }

  /**
   * Re-registering an existing item just puts it back under its own key; its problems provider is
   * added to the collector only once.
   */
  private <I extends SidePanelItem> I createItem(@NotNull I item) {
    mySidePanelItems.put(item.getObject(), item);
    ensureErrorProviderExistence(item);
    return item;
  }

  /**
   * An existing item is reused so that its configurable and unsaved edits survive a refill. The
   * cast assumes each key maps to an item of the matching kind.
   */
  private SidePanelItem.DataSourceItem createItem(@NotNull DbDataSource obj) {
    SidePanelItem.DataSourceItem item = (SidePanelItem.DataSourceItem)mySidePanelItems.get(obj);
    if (item == null) item = new SidePanelItem.DataSourceItem(this, obj);
    return createItem(item);
  }

  private SidePanelItem.DriverItem createItem(@NotNull DatabaseDriver obj) {
    SidePanelItem.DriverItem item = (SidePanelItem.DriverItem)mySidePanelItems.get(obj);
    if (item == null) item = new SidePanelItem.DriverItem(this, obj);
    return createItem(item);
  }

  private SidePanelItem.ErrorsItem createItem(@NotNull DataSourceErrorsConfigurable obj) {
    SidePanelItem.ErrorsItem item = (SidePanelItem.ErrorsItem)mySidePanelItems.get(obj);
    if (item == null) item = new SidePanelItem.ErrorsItem(this, obj);
    return createItem(item);
  }

  /**
   * Builds a fresh place for the item and appends it to the list; the caller keeps the returned
   * item to track what was listed.
   */
  private SidePanelItem addToSidePanel(@NotNull SidePanelItem item) {
    Place place = item.createPlace();
    mySidePanel.addPlace(place);
    return item;
  }

  /**
   * Only items that implement DataSourceProblemsProvider are registered, and each of them only
   * once.
   */
  private void ensureErrorProviderExistence(@NotNull SidePanelItem item) {
    DataSourceProblemsProvider provider = ObjectUtils.tryCast(item, DataSourceProblemsProvider.class);
    if (provider != null && !myErrorsCollector.contains(item)) {
      myErrorsCollector.add(item, provider);
    }
  }

  /**
   * Clears and rebuilds the whole list. While it runs, the selection model is marked as adjusting
   * so the list listener ignores the churn, and myFilling is set; the finally block resets both
   * even when building fails.
   */
  private void refillSidePanel(@NotNull DataSourceSettings settings) {
    myFilling = true;
    try {
      mySidePanel.getList().getSelectionModel().setValueIsAdjusting(true);
      mySidePanel.clear();
      List<SidePanelItem.DataSourceItem> localDataSources = ContainerUtil.newArrayList();
      List<SidePanelItem.DataSourceItem> globalDataSources = ContainerUtil.newArrayList();
      List<SidePanelItem.DataSourceItem> importedDataSources = ContainerUtil.newArrayList();
      for (DbDataSource element : getAllDataSources()) {
        SidePanelItem.DataSourceItem item = createItem(element);
        // An imported data source goes to the imported section even if it is also global.
        if (item.isImported()) {
          importedDataSources.add(item);
        }
        else if (item.isGlobal()) {
          globalDataSources.add(item);
        }
        else {
          localDataSources.add(item);
        }
      }
      // Natural order compares digit runs as numbers, so "ds2" sorts before "ds10".
      Comparator<SidePanelItem> dataSourceElementComparator = new Comparator<SidePanelItem>() {
        public int compare(@NotNull SidePanelItem o1, @NotNull SidePanelItem o2) {
          return StringUtil.naturalCompare(o1.getName(), o2.getName());
        }
      };
      Collections.sort(importedDataSources, dataSourceElementComparator);
      Collections.sort(localDataSources, dataSourceElementComparator);
      Collections.sort(globalDataSources, dataSourceElementComparator);
      // Records every item placed in this pass; after the pass, any map entry not in this set is
      // purged.
      final Set<SidePanelItem> addedItems = ContainerUtil.newHashSet();

      mySidePanel.addSeparator("Project Data Sources");
      for (SidePanelItem ds : localDataSources) addedItems.add(addToSidePanel(ds));

      mySidePanel.addSeparator("Global Data Sources");
      for (SidePanelItem ds : globalDataSources) addedItems.add(addToSidePanel(ds));

      mySidePanel.addSeparator("Imported Data Sources");
      for (SidePanelItem ds : importedDataSources) addedItems.add(addToSidePanel(ds));

      mySidePanel.addSeparator("--");
      mySidePanel.addSeparator("Drivers");

      // New drivers get their configurable eagerly, so their change listener and validation are
      // active before they are first opened.
      HashSet<DatabaseDriver> newDrivers = ContainerUtil.newHashSet(mySettings.getNewDrivers());
      for (DatabaseDriver driver : getAllDrivers(settings)) {
        SidePanelItem item = createItem(driver);
        if (newDrivers.contains(driver)) createEditorIfNeeded(item);
        addedItems.add(addToSidePanel(item));
      }

      mySidePanel.addSeparator("---");
      SidePanelItem.ErrorsItem errorsItem = createItem(myErrorsConfigurable);
      addedItems.add(addToSidePanel(errorsItem));

      // Iterates over a copy because removeSidePanelItem edits the map; this is where items of
      // removed or vanished objects are disposed of.
      for (SidePanelItem item : ContainerUtil.newArrayList(mySidePanelItems.values())) {
        if (!addedItems.contains(item)) removeSidePanelItem(item);
      }
      // The errors entry is used to size the list's minimum width.
      mySidePanel.setMinimumWidth(mySidePanel.getItemWidth(getPlace(myErrorsConfigurable)));
    }
    finally {
      myFilling = false;
      mySidePanel.getList().getSelectionModel().setValueIsAdjusting(false);
    }
  }

  /**
   * Separates objects into kinds so that name clashes are checked only within one kind.
   */
  enum Kind {
    DATABASE,
    DRIVER,
    OTHER;

    static Kind kindOf(Object o) {
      if (o instanceof DatabaseSystem) return DATABASE;
      else if (o instanceof DatabaseDriver) return DRIVER;
      return OTHER;
    }
  }

  /**
   * Maps DatabaseSystem to 2, DatabaseDriver to 1 and anything else, including null, to 0.
   */
  public int getDataSourceGroup(@Nullable Object object) {
    switch (Kind.kindOf(object)) {
      case DATABASE:
        return 2;
      case DRIVER:
        return 1;
      default:
        return 0;
    }
  }

  /**
   * Builds a horizontal toolbar with no auto-popup slot. Its target is the root panel, so its
   * actions see the data the root panel provides, such as the history.
   */
  @NotNull
  private JComponent createToolbarComponent(@NotNull AnAction... actions) {
    DefaultActionGroup toolbarGroup = new DefaultActionGroup();
    toolbarGroup.addAll(actions);
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", toolbarGroup, true);
    toolbar.setReservePlaceAutoPopupIcon(false);
    toolbar.setTargetComponent(myRootPanel);
    JComponent component = toolbar.getComponent();
    component.setBackground(UIUtil.SIDE_PANEL_BACKGROUND);
    return component;
  }

  private JComponent createLeftPanel() {
    // Labels each place with its item's name, or null when the place has no item.
    mySidePanel = new DataSourceSidePanel(new MyComponentConfigurator(), new Function<Place, String>() {
      public String fun(@NotNull Place place) {
        SidePanelItem item = SidePanelItem.getItem(place);
        return item == null ? null : item.getName();
      }
    });
    mySidePanel.getList().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped, which also covers the refills that set the selection model
        // to adjusting.
        if (e.getValueIsAdjusting()) return;
        Object o = ((JList)e.getSource()).getSelectedValue();
        // Goes through navigateTo(Object), so selecting a row follows the same path as
        // programmatic navigation.
        navigateTo(SidePanelItem.getObject(SidePanelItem.getItem(ObjectUtils.tryCast(o, Place.class))));
      }
    });

    ActionManager actionManager = ActionManager.getInstance();
    final JList target = mySidePanel.getList();
    myAddAction = new AddAction();
    myAddAction.registerCustomShortcutSet(CommonShortcuts.getNewForDialogs(), target);
    AnAction removeAction = new RemoveAction();
    removeAction.registerCustomShortcutSet(CommonShortcuts.getDelete(), target);
    AnAction copyAction = new CopyAction();
    copyAction.registerCustomShortcutSet(CommonShortcuts.getDuplicate(), target);
    AnAction editDefaultsAction = new GoToDriverAction();
    // Go to Driver, Show Usages and Reset reuse the shortcuts of the IDE's GotoDeclaration,
    // FindUsages and ChangesView.Revert actions, bound to the list only.
    editDefaultsAction.registerCustomShortcutSet(actionManager.getAction("GotoDeclaration").getShortcutSet(), target);
    AnAction forwardAction = new ForwardAction(myRootPanel);
    AnAction backAction = new BackAction(myRootPanel);
    AnAction showUsagesAction = new ShowUsagesAction();
    AnAction scopeAction = new DataSourceScopeAction();
    showUsagesAction.registerCustomShortcutSet(actionManager.getAction("FindUsages").getShortcutSet(), target);
    AnAction revertAction = new ResetAction();
    revertAction.registerCustomShortcutSet(actionManager.getAction("ChangesView.Revert").getShortcutSet(), target);

    JPanel toolbarsPanel = new JPanel(new BorderLayout());
    // Editing actions fill the toolbar's centre, while back and forward sit at its right end.
    toolbarsPanel.add(createToolbarComponent(myAddAction, removeAction, copyAction, editDefaultsAction, scopeAction), BorderLayout.CENTER);
    toolbarsPanel.add(createToolbarComponent(backAction, forwardAction), BorderLayout.EAST);

    JPanel result = new JPanel(new BorderLayout());
    result.add(toolbarsPanel, BorderLayout.NORTH);
    result.add(mySidePanel.getComponent(), BorderLayout.CENTER);

    // The context menu on the list adds Change Driver and Show Driver Usages to the toolbar
    // actions.
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(myAddAction);
    group.add(removeAction);
    group.add(copyAction);
    group.add(scopeAction);
    group.addSeparator();
    group.add(editDefaultsAction);
    group.add(new ChooseDriverGroup());
    group.add(showUsagesAction);
    group.addSeparator();
    group.add(revertAction);
    PopupHandler.installPopupHandler(target, group, "unknown", actionManager);
    return result;
  }

  /**
   * Collects one navigation action per data source whose actual local data source uses the
   * identical driver object held by the item. A null item or no users shows an info message
   * instead of a popup.
   */
  private void showUsagesPopup(@Nullable final SidePanelItem.DriverItem item) {
    JBPopupFactory popupFactory = JBPopupFactory.getInstance();
    final List<AnAction> actions = new ArrayList<AnAction>();
    if (item != null) {
      ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
        boolean visit(@NotNull final SidePanelItem.DataSourceItem dataSourceItem) {
          LocalDataSource dataSource = dataSourceItem.extractActualLocalDataSource();
          if (dataSource != null && dataSource.getDatabaseDriver() == item.getObject()) {
            actions.add(new AnAction(dataSourceItem.getName(), null, dataSourceItem.getObject()
                          .getIcon()) {
              public void actionPerformed(AnActionEvent e) {
                navigateTo(dataSourceItem.getObject());
              }
            });
          }
          return true;
        }
      });
    }
    if (actions.isEmpty()) {
      Messages.showInfoMessage(mySidePanel.getComponent(), "No usages found", "Driver Usages");
    }
    else {
      // The popup is anchored at the right edge of the selected row's cell.
      int selectedRow = mySidePanel.getList().getSelectedIndex();
      Rectangle rowBounds = mySidePanel.getList().getCellBounds(selectedRow, selectedRow);
      Point location = rowBounds.getLocation();
      location.x += rowBounds.width;
      ListPopup popup = popupFactory.createActionGroupPopup(
        "Used By",
        new DefaultActionGroup(actions),
        new DataManagerImpl.MyDataContext(mySidePanel.getList()),
        null,
        true
      );
      popup.show(new RelativePoint(mySidePanel.getList(), location));
    }
  }

  @Nullable
  public String getObjectName(@Nullable Object object) {
    SidePanelItem item = mySidePanelItems.get(object);
    return item == null ? null : item.getName();
  }

  /**
   * True when the item's object is still in the settings' new data source or new driver list. The
   * errors item and null are never treated as created.
   */
  private boolean isObjectCreated(@Nullable SidePanelItem item) {
    if (item == null) return false;
    final Ref<Boolean> result = Ref.create(false);
    item.accept(new SidePanelItem.ItemsVisitor() {
      boolean visit(@NotNull SidePanelItem.DataSourceItem dataSourceItem) {
        result.set(mySettings.getNewDataSources().contains(dataSourceItem.getObject()));
        return true;
      }

      boolean visit(@NotNull SidePanelItem.DriverItem driverItem) {
        result.set(mySettings.getNewDrivers().contains(driverItem.getObject()));
        return true;
      }
    });
    return result.get();
  }

  /**
   * A new object counts as modified even if its configurable reports no changes.
   */
  private boolean isObjectModified(@Nullable SidePanelItem item) {
    return isObjectCreated(item) || item != null && item.isModified();
  }

  /**
   * An item is valid when the collector has no problems for it; a null or empty problem list both
   * count as valid.
   */
  private boolean isObjectValid(@Nullable SidePanelItem item) {
    return ContainerUtil.isEmpty(myErrorsCollector.getProblems(item));
  }

  /**
   * Creates an item's configurable at most once, and attaches a change listener only when it
   * extends BaseConfigurableWithChangeSupport. Each change revalidates the item, repaints its row,
   * refreshes the warning strip if the item is selected and fires this editor's state change. It
   * returns the item's configurable, or null for a null item or one without a configurable.
   */
  private Configurable createEditorIfNeeded(@Nullable final SidePanelItem item) {
    if (item != null && item.getConfigurable() == null) {
      BaseConfigurableWithChangeSupport configurable = ObjectUtils.tryCast(item.createConfigurable(), BaseConfigurableWithChangeSupport.class);
      if (configurable != null) {
        configurable.addChangeListener(
          new ChangeListener() {
            @Override
            public void stateChanged(@NotNull ChangeEvent e) {
              myErrorsCollector.update(item);
              mySidePanel.updatePlace(item.getPlace());
              if (mySelectedItem != null && mySelectedItem == item) {
                updateValidationProblem(mySelectedItem);
              }
              DatabaseConfigEditor.this.fireEditorStateChanged();

              // A driver edit can alter how dependent data sources behave, so each data source
              // whose actual local source uses this driver gets an editor, created if needed, and
              // is asked to actualize its driver.
              if (item.getObject() instanceof DatabaseDriver) {
                ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
                  boolean visit(@NotNull SidePanelItem.DataSourceItem dsItem) {
                    LocalDataSource source = dsItem.extractActualLocalDataSource();
                    if (source != null && source.getDatabaseDriver() == item.getObject()) {
                      DataSourceConfigurable conf = ObjectUtils.tryCast(createEditorIfNeeded(dsItem), DataSourceConfigurable.class);
                      if (conf != null) conf.actualizeDriver();
                      return true;
                    }
                    return true;
                  }
                });
              }
            }
          });
      }
    }
    return item == null ? null : item.getConfigurable();
  }

  /**
   * Replaces the right panel's content with the given item's editor, or with a hint panel when
   * there is none.
   */
  private void setSelectedEditor(@Nullable SidePanelItem item) {
    // The component-count check lets the very first call with null build the hint panel even
    // though mySelectedItem is already null.
    if (item == mySelectedItem && myRightPanel.getComponentCount() != 0) return;
    myRightPanel.removeAll();
    mySelectedItem = item;
    createEditorIfNeeded(item);
    // The hint panel is shown both when nothing is selected and when the item produces no
    // configurable.
    if (item == null || item.getConfigurable() == null) {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      panel.setBorder(JBUI.Borders.empty(10, 10));
      panel.add(new JLabel("Press the"));
      ActionButton addIcon =
        new ActionButton(myAddAction, myAddAction.getTemplatePresentation(), "MainToolbar", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE);
      addIcon.setBorder(JBUI.Borders.empty(0, 4));
      panel.add(addIcon);
      panel.add(new JLabel("button to create a new data source"));
      JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(panel, true);
      myRightPanel.add(scrollPane, BorderLayout.CENTER);
    }
    else {
      // Data source configurables are notified before their component is added.
      if (item.getConfigurable() instanceof AbstractDataSourceConfigurable) {
        ((AbstractDataSourceConfigurable)item.getConfigurable()).beforeShowNotify();
      }

      myRightPanel.add(ObjectUtils.assertNotNull(item.getComponent()), BorderLayout.CENTER);
      myRightPanel.add(myValidationComponent, BorderLayout.SOUTH);
      updateValidationProblem(item);
    }
    // Lets the enclosing dialog adjust its bounds to the new content.
    UIUtil.setupEnclosingDialogBounds(myRootPanel);
  }

  /**
   * Compares only against items of the same Kind, skipping the source itself and any DbElement
   * whose delegate is the source, so an object never clashes with its own wrapper. Names are
   * compared exactly. Objects of Kind OTHER are always treated as unique.
   */
  public boolean isObjectNameUnique(@Nullable Object source, String name) {
    Kind kind = Kind.kindOf(source);
    if (kind == Kind.OTHER) return true;
    for (SidePanelItem item : mySidePanelItems.values()) {
      Object o = item.getObject();
      if (Kind.kindOf(o) == kind
          && o != source
          && !(o instanceof DbElement && ((DbElement)o).getDelegate() == source)
          && Comparing.equal(item.getName(), name)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Only data source names are collected, skipping items whose delegate is the source;
   * DbUtil.createNewDataSourceName then derives a name from baseName that avoids them.
   */
  public String generateObjectName(@Nullable final Object source, String baseName) {
    Set<String> existingNames = ContainerUtil.newHashSet();
    ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
      boolean visit(@NotNull SidePanelItem.DataSourceItem dataSourceItem) {
        if (dataSourceItem.getObject().getDelegate() != source) {
          existingNames.add(dataSourceItem.getName());
        }
        return true;
      }
    });
    return DbUtil.createNewDataSourceName(baseName, existingNames);
  }

  /**
   * The template creates the DatabaseSystem; when copying, the copy gets a name generated from the
   * original's name. The result is wrapped as a DbDataSource, registered as new in the settings,
   * given an item and editor, and then the list is rebuilt and the new entry selected.
   */
  private void createDataSource(@NotNull DbPsiManager manager,
                                @NotNull DataSourceTemplate type,
                                @Nullable DatabaseSystem copyFrom,
                                @Nullable String url) {
    DatabaseSystem dataSourceInfo = type.createDataSource(
      mySettings.getProject(),
      copyFrom,
      copyFrom == null ? null : generateObjectName(null, copyFrom.getName())
    );
    // A URL is applied only when the template produced a LocalDataSource.
    if (url != null) {
      LocalDataSource dataSource = ObjectUtils.tryCast(dataSourceInfo, LocalDataSource.class);
      if (dataSource != null) dataSource.setUrlSmart(url);
    }
    // The casts assume the facade and the manager are the implementation types.
    DbDataSource dataSourceElement = ((DbPsiFacadeImpl)mySettings.getPsiFacade()).createDataSourceWrapperElement(dataSourceInfo, (DbPsiManagerSpi)manager);
    mySettings.addNewDataSource(dataSourceElement);
    createEditorIfNeeded(createItem(dataSourceElement));
    refillSidePanel(mySettings);
    navigateTo(dataSourceElement);
  }

  /**
   * The default driver is built against the full driver list, which includes new drivers and
   * excludes those pending removal.
   */
  private DatabaseDriver createDatabaseDriver() {
    return DatabaseDriverManager.createDefaultDatabaseDriver(getAllDrivers(mySettings));
  }

  /**
   * The driver is registered as new before the refill, so getAllDrivers lists it and navigateTo
   * can find its place.
   */
  private void addNewDriverAndNavigate(@NotNull DatabaseDriver newDriver) {
    mySettings.addNewDriver(newDriver);
    refillSidePanel(mySettings);
    navigateTo(newDriver);
  }

  // remove handling

  private void removeObject(Object object) {
    // only objects that are still registered are removed
    if (object instanceof DbDataSource) {
      DbDataSource element = (DbDataSource)object;
      // A data source matches when one of the facade's data sources shares its delegate, and it is
      // then removed through its own db manager. A driver must be the identical instance in the
      // manager's list.
      for (DbDataSource existingDS : mySettings.getPsiFacade().getDataSources()) {
        if (existingDS.getDelegate() == element.getDelegate()) {
          element.getDbManager().removeDataSource(element);
          return;
        }
      }
    }
    else if (object instanceof DatabaseDriver) {
      DatabaseDriver driver = (DatabaseDriver)object;
      for (DatabaseDriver existingDriver : DatabaseDriverManager.getInstance().getDrivers()) {
        if (existingDriver == driver) {
          DatabaseDriverManager.getInstance().removeDriver(driver);
          return;
        }
      }
    }
  }

  /**
   * A popup group whose children are rebuilt from getAddActions each time it is expanded, so they
   * reflect newly added drivers.
   */
  private class AddAction extends ActionGroup implements DumbAware {
    private AddAction() {
      super("Add", null, IconUtil.getAddIcon());
    }

    public boolean isPopup() {
      return true;
    }

    @NotNull
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
      List<AnAction> actions = getAddActions();
      return actions.toArray(new AnAction[actions.size()]);
    }
  }

  /**
   * Wraps a template so that its name, full name, sub-configurations and icon come from actualize
   * of the wrapped object. When that object is a driver with an open configurable, the menu
   * therefore shows its unsaved edits. Each call resolves again, so later edits show up too.
   */
  private final Function.Mono<DataSourceTemplate> ACTUALIZE_WRAPPER = new Function.Mono<DataSourceTemplate>() {
    @Override
    public DataSourceTemplate fun(DataSourceTemplate o) {
      return new DataSourceTemplateAdapter(o) {
        private DataSourceTemplate actual() {
          return actualize(myDelegate);
        }

        @NotNull
        @Override
        public String getName() {
          return actual().getName();
        }

        @NotNull
        @Override
        public String getFullName() {
          return actual().getFullName();
        }

        @NotNull
        @Override
        public List<DataSourceTemplate> getSubConfigurations() {
          return actual().getSubConfigurations();
        }

        @Override
        public Icon getIcon(@Iconable.IconFlags int flags) {
          return actual().getIcon(flags);
        }
      };
    }
  };

  /**
   * Builds the add menu in this order: templates from the default manager together with the
   * settings' new drivers, a separator only if that part produced anything, all templates of the
   * facade, an entry for adding from a URL, a separator, and the two driver entries. Every data
   * source entry ends in createDataSource.
   */
  private List<AnAction> getAddActions() {
    List<AnAction> actions = ContainerUtil.newArrayList();
    PairConsumer<DbPsiManager, DataSourceTemplate> consumer = new PairConsumer<DbPsiManager, DataSourceTemplate>() {
      @Override
      public void consume(DbPsiManager manager, DataSourceTemplate type) {
        createDataSource(manager, type, null, null);
      }
    };
    // findInstance picks the first manager that is a DefaultDbPsiManager.
    DefaultDbPsiManager defaultManager = ContainerUtil.findInstance(mySettings.getPsiFacade().getDbManagers(), DefaultDbPsiManager.class);
    DatabaseView.addNewDataSourceActions(actions, defaultManager, mySettings.getNewDrivers(), ACTUALIZE_WRAPPER, consumer);
    if (!actions.isEmpty()) actions.add(Separator.getInstance());
    DatabaseView.addNewDataSourceActions(actions, true, mySettings.getPsiFacade(), ACTUALIZE_WRAPPER, consumer);
    actions.add(new AddDataSourceFromUrl(new DatabaseView.DataSourceFactory() {
      @Override
      public void create(@NotNull DbPsiFacade facade, @NotNull DbPsiManager manager, @NotNull DataSourceTemplate template, @Nullable String url) {
        createDataSource(manager, template, null, url);
      }
    }));
    actions.add(Separator.getInstance());
    // Creates a driver, registers it as new, then uses that same driver as the template for a new
    // data source under the default manager.
    actions.add(new AnAction("Driver and Data Source", null, DatabaseIcons.UserDriver) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        DatabaseDriver driver = createDatabaseDriver();
        mySettings.addNewDriver(driver);
        createDataSource(defaultManager, driver, null, null);
      }
    });
    actions.add(new AnAction("Driver", null, DatabaseIcons.UserDriver) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        addNewDriverAndNavigate(createDatabaseDriver());
      }
    });
    return actions;
  }

  /**
   * Removal only marks items; the objects are removed when the editor is applied.
   */
  private class RemoveAction extends AnAction implements AnActionButtonRunnable, AnActionButtonUpdater {
    private RemoveAction() {
      super("Remove", null, IconUtil.getRemoveIcon());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      run(null);
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public boolean isEnabled(AnActionEvent e) {
      // Enabled only when the selection is non-empty and every selected item can be removed.
      JBIterable<SidePanelItem> selection = getSelectedItems();
      for (SidePanelItem item : selection) {
        if (!canRemove(item)) return false;
      }
      return !selection.isEmpty();
    }

    /**
     * Marks each removable selected item as removed and drops it from the new lists, then rebuilds
     * the list. It reselects the old first index clamped to between 0 and the model size minus 2;
     * for example, with 12 rows and index 11 it selects 10, and with no selection (index -1) it
     * selects 0.
     */
    @Override
    public void run(AnActionButton button) {
      JList list = mySidePanel.getList();
      int index = list.getSelectionModel().getMinSelectionIndex();
      for (SidePanelItem item : getSelectedItems()) {
        if (!canRemove(item)) continue;
        myRemovedObjects.add(item.getObject());
        ensureNewObjectDropped(item.getObject());
      }

      refillSidePanel(mySettings);
      index = Math.max(0, Math.min(list.getModel().getSize() - 2, index));
      list.getSelectionModel().setSelectionInterval(index, index);
    }
  }

  /**
   * Visible and enabled only when exactly one driver is selected.
   */
  private class ShowUsagesAction extends AnAction {
    public ShowUsagesAction() {
      super("Show Driver Usages", null, AllIcons.Actions.Find);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      showUsagesPopup(getSelectedDrivers().first());
    }

    @Override
    public void update(AnActionEvent e) {
      JBIterable<SidePanelItem.DriverItem> selectedDrivers = getSelectedDrivers();
      e.getPresentation().setEnabledAndVisible(selectedDrivers.size() == 1);
    }
  }

  /**
   * Takes the object off the settings' new data source or new driver list; other objects are
   * ignored.
   */
  private void ensureNewObjectDropped(final Object object) {
    if (object instanceof DbDataSource) {
      mySettings.removeNewDataSource((DbDataSource)object);
    }
    else if (object instanceof DatabaseDriver) {
      mySettings.removeNewDriver((DatabaseDriver)object);
    }
  }

  /**
   * Data sources can always be removed and the errors item never. A driver can be removed only
   * when it is not predefined and no listed data source that is not pending removal uses it.
   */
  private boolean canRemove(SidePanelItem item) {
    final Ref<Boolean> result = Ref.create(false);
    item.accept(new SidePanelItem.ItemsVisitor() {
      boolean visit(@NotNull SidePanelItem.DataSourceItem dataSourceItem) {
        result.set(true);
        return true;
      }

      boolean visit(@NotNull SidePanelItem.DriverItem driverItem) {
        DatabaseDriver driver = driverItem.getObject();
        // Returning without setting the result leaves it false, so predefined drivers cannot be
        // removed.
        if (driver.isPredefined()) return false;

        for (DbDataSource ds : getAllDataSources()) {
          if (!myRemovedObjects.contains(ds)) {
            SidePanelItem.DataSourceItem item = ObjectUtils.tryCast(mySidePanelItems.get(ds), SidePanelItem.DataSourceItem.class);
            LocalDataSource dataSource = item == null ? null : item.extractActualLocalDataSource();
            if (dataSource != null && dataSource.getDatabaseDriver() == driver) {
              return false;
            }
          }
        }
        result.set(true);
        return true;
      }
    });
    return result.get();
  }

  // properties helpers

  private Collection<DbDataSource> getAllDataSources() {
    // A linked set keeps existing data sources first, then new ones in order, collapses duplicates
    // and leaves out those pending removal.
    Set<DbDataSource> result = ContainerUtil.newLinkedHashSet(mySettings.getDataSources());
    result.addAll(mySettings.getNewDataSources());
    result.removeAll(myRemovedObjects);
    return result;
  }

  /**
   * Registered drivers plus the given settings' new drivers, minus those pending removal, in
   * natural name order.
   */
  private Collection<DatabaseDriver> getAllDrivers(DataSourceSettings settings) {
    DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();
    List<DatabaseDriver> result = ContainerUtil.newArrayList(driverManager.getDrivers());
    result.addAll(settings.getNewDrivers());
    result.removeAll(myRemovedObjects);
    Collections.sort(result, new Comparator<DatabaseDriver>() {
      public int compare(@NotNull DatabaseDriver o1, @NotNull DatabaseDriver o2) {
        return StringUtil.naturalCompare(o1.getName(), o2.getName());
      }
    });
    return result;
  }

  /**
   * Popup that switches the driver of every selected local data source to one of the drivers that
   * fit.
   */
  private class ChooseDriverGroup extends ActionGroup {
    public ChooseDriverGroup() {
      super("Change Driver", "Change data source driver", DatabaseIcons.UserDriver);
    }

    @Override
    public boolean isPopup() {
      return true;
    }

    /**
     * Hidden when no local data source is selected, and disabled when no other driver fits.
     */
    @Override
    public void update(AnActionEvent e) {
      JBIterable<SidePanelItem.DataSourceItem> dataSources = getSelectedLocalDataSources();
      e.getPresentation().setVisible(!dataSources.isEmpty());
      e.getPresentation().setEnabled(!getDrivers(dataSources).isEmpty());
    }

    /**
     * Candidate drivers are offered only when every selected data source resolves to the same SQL
     * dialect id; an empty or mixed selection yields none.
     */
    @NotNull
    JBIterable<DatabaseDriver> getDrivers(JBIterable<DataSourceItem> dataSources) {
      JBIterable<DatabaseDriver> drivers = dataSources.transform(new Function<DataSourceItem, DatabaseDriver>() {
        @Override
        public DatabaseDriver fun(DataSourceItem item) {
          return ObjectUtils.assertNotNull(item.extractActualLocalDataSource()).getDatabaseDriver();
        }
      });
      JBIterable<String> dialects = dataSources.transform(new Function<DataSourceItem, String>() {
        @Override
        public String fun(DataSourceItem item) {
          final SqlLanguageDialect lang = DbImplUtil.getSqlDialect(mySettings.getProject(), item.extractActualLocalDataSource());
          return lang.getID();
        }
      });
      if (dialects.toSet().size() != 1) {
        return JBIterable.empty();
      }
      // When all selected sources use one driver, that driver is left out. For example, two
      // sources on driver A with dialect D are offered every other registered driver whose
      // actualized dialect is D; if they used A and B, both A and B stay in.
      final DatabaseDriver onlyDriver = drivers.toSet().size() == 1 ? drivers.first() : null;
      final String dialectName = ObjectUtils.assertNotNull(dialects.first());
      // Candidates come from the manager's registered drivers, with each driver's dialect read
      // through actualize.
      return JBIterable
        .from(DatabaseDriverManager.getInstance().getDrivers())
        .filter(new Condition<DatabaseDriver>() {
          @Override
          public boolean value(DatabaseDriver driver) {
            return dialectName.equals(actualize(driver).getDialect());
          }
        })
        .filter(Conditions.notEqualTo(onlyDriver));
    }

    @Override
    @NotNull
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
      final JBIterable<DataSourceItem> dataSources = getSelectedLocalDataSources();
      JBIterable<DatabaseDriver> drivers = getDrivers(dataSources);
      if (drivers.isEmpty()) return EMPTY_ARRAY;
      final Set<SidePanelItem> selection = ContainerUtil.newHashSet(getSelectedItems());
      List<AnAction> res = ContainerUtil.newArrayList();
      for (final DatabaseDriver driver : drivers) {
        // Each entry is labelled with the actualized driver's name and icon, but it assigns the
        // registered driver object.
        final DatabaseDriver actual = actualize(driver);
        res.add(new AnAction(actual.getName(), null, actual.getIcon(0)) {
          @Override
          public void actionPerformed(AnActionEvent e) {
            // Each selected source gets an editor if it lacks one; sources whose configurable is
            // not a DataSourceConfigurable are skipped. The selection is restored afterwards.
            for (DataSourceItem item : dataSources) {
              DataSourceConfigurable configurable = ObjectUtils.tryCast(createEditorIfNeeded(item), DataSourceConfigurable.class);
              if (configurable == null) continue;
              configurable.setDriver(driver);
            }

            restoreSelection(selection);
          }
        });
      }
      return res.toArray(new AnAction[res.size()]);
    }
  }

  /**
   * Toggles selected local data sources between project scope and global scope.
   */
  private class DataSourceScopeAction extends AnAction {
    public DataSourceScopeAction() {
      super("Data Source Scope", null, AllIcons.ToolbarDecorator.Import);
    }

    /**
     * True when every selected local data source is global, and also true for an empty selection.
     */
    boolean isIDEScopeSelected() {
      boolean isIDEScope = true;
      for (SidePanelItem.DataSourceItem item : getSelectedLocalDataSources()) {
        isIDEScope &= item.isGlobal();
      }
      return isIDEScope;
    }

    /**
     * When all selected sources are global the action offers Move to Project; otherwise it makes
     * all of them global.
     */
    @Override
    public void update(AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(!getSelectedLocalDataSources().isEmpty());
      e.getPresentation().setText(isIDEScopeSelected() ? "Move to Project" : "Make Global");
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Set<SidePanelItem> selection = ContainerUtil.newHashSet(getSelectedItems());
      boolean isIDEScope = isIDEScopeSelected();
      for (SidePanelItem.DataSourceItem item : getSelectedLocalDataSources()) {
        DataSourceConfigurable configurable = ObjectUtils.tryCast(createEditorIfNeeded(item), DataSourceConfigurable.class);
        if (configurable != null) {
          // All selected sources get the same scope, so a mixed selection becomes entirely global.
          configurable.setGlobal(!isIDEScope);

        }
      }
      // The list is rebuilt because the scope decides which section each source appears in.
      refillSidePanel(mySettings);
      restoreSelection(selection);
    }
  }

  /**
   * Discards unsaved edits of the selected items.
   */
  private class ResetAction extends AnAction {
    public ResetAction() {
      super("Reset Changes", "Reset modifications to item", AllIcons.Actions.Rollback);
    }

    /**
     * Enabled when at least one selected item reports modifications.
     */
    @Override
    public void update(final AnActionEvent e) {
      boolean modified = false;
      for (SidePanelItem item : getSelectedItems()) {
        if (item.isModified()) {
          modified = true;
          break;
        }
      }
      e.getPresentation().setEnabled(modified);
    }

    /**
     * Resets the configurable of each modified selected item, clears that item's cached flag and
     * rebuilds the list with the selection kept.
     */
    @Override
    public void actionPerformed(final AnActionEvent e) {
      Set<SidePanelItem> selection = ContainerUtil.newHashSet(getSelectedItems());
      for (SidePanelItem item : getSelectedItems()) {
        if (item.isModified()) {
          if (item.getConfigurable() != null) item.getConfigurable().reset();
          item.resetModifiedCache();
        }
      }
      refillSidePanel(mySettings);
      restoreSelection(selection);
    }
  }

  /**
   * Duplicates either one data source or one driver.
   */
  private class CopyAction extends AnAction implements AnActionButtonUpdater {
    private CopyAction() {
      super("Duplicate", null, PlatformIcons.COPY_ICON);
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // A data source is copied from its configurable's temporary data source when an editor
      // exists, so unsaved edits are carried over; otherwise it is copied from the stored
      // delegate.
      DataSourceItem dataSourceItem = getSelectedDatasourceItem();
      DriverItem databaseDriverItem = getSelectedDriverItem();
      if (dataSourceItem != null) {
        DbDataSource dataSource = dataSourceItem.getObject();
        DataSourceTemplate template = dataSource.getDbManager().getDataSourceTemplate(dataSource);
        if (template == null) return;
        DatabaseSystem delegate = dataSourceItem.getConfigurable() != null ?
                                  ((AbstractDataSourceConfigurable)dataSourceItem.getConfigurable()).getTempDataSource() :
                                  (DatabaseSystem)dataSource.getDelegate();
        createDataSource(dataSource.getDbManager(), template, delegate, null);
      }
      else if (databaseDriverItem != null) {
        // A driver is copied from its actualized form, under a name chosen against the full driver
        // list.
        DatabaseDriverImpl databaseDriver = (DatabaseDriverImpl)actualize(databaseDriverItem.getObject());
        String newDriverName = DatabaseDriverManager.chooseNewDriverName(getAllDrivers(mySettings), databaseDriver.getName());
        addNewDriverAndNavigate(databaseDriver.copy(newDriverName));
      }
    }

    /**
     * Enabled only when exactly one of the two single selections applies; one data source together
     * with one driver disables the action.
     */
    @Override
    public boolean isEnabled(AnActionEvent e) {
      return getSelectedDatasourceItem() != null ^ getSelectedDriverItem() != null;
    }

    /**
     * Returns the selected data source only when it is the sole data source selected and its
     * manager can supply a template for copying it.
     */
    public DataSourceItem getSelectedDatasourceItem() {
      JBIterable<DataSourceItem> selection = getSelectedDataSources();
      if (selection.size() != 1) return null;
      final DataSourceItem item = selection.first();
      assert item != null;
      DbDataSource dbDataSource = item.getObject();
      if (dbDataSource.getDbManager().getDataSourceTemplate(dbDataSource) != null) {
        return item;
      }
      else {
        return null;
      }
    }

    /**
     * Returns a driver only when it is the only driver selected.
     */
    public DriverItem getSelectedDriverItem() {
      JBIterable<DriverItem> selection = getSelectedDrivers();
      return selection.size() == 1 ? selection.first() : null;
    }
  }

  /**
   * Jumps from a data source to the entry of its driver.
   */
  private class GoToDriverAction extends AnAction implements AnActionButtonUpdater {
    public GoToDriverAction() {
      super("Go to Driver", null, AllIcons.General.Settings);
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    /**
     * Navigates to the registered driver object, whose entry is found by getPlace.
     */
    @Override
    public void actionPerformed(AnActionEvent e) {
      JBIterable<DataSourceItem> selection = getSelectedDataSources();
      DataSourceItem dataSource = selection.first();
      LocalDataSource localDataSource = dataSource == null ? null : dataSource.extractActualLocalDataSource();
      if (localDataSource == null) return;
      navigateTo(localDataSource.getDatabaseDriver());
    }

    /**
     * Shown only for a single selected data source whose actual local source has a driver.
     */
    @Override
    public boolean isEnabled(AnActionEvent e) {
      JBIterable<DataSourceItem> selection = getSelectedDataSources();
      if (selection.size() != 1) return false;
      LocalDataSource localDataSource = ObjectUtils.assertNotNull(selection.first()).extractActualLocalDataSource();
      return localDataSource != null && localDataSource.getDatabaseDriver() != null;
    }
  }

  /**
   * Turns the selected list values into the items stored in their places. Values that are not
   * places and places without an item, such as separators, are dropped.
   */
  @NotNull
  private JBIterable<SidePanelItem> getSelectedItems() {
    Object[] values = mySidePanel.getList().getSelectedValues();
    // A null array yields an empty selection.
    if (values == null) return JBIterable.empty();
    return JBIterable.of(values)
      .transform(new Function<Object, SidePanelItem>() {
            @Override
            public SidePanelItem fun(Object o) {
              Place place = ObjectUtils.tryCast(o, Place.class);
              return SidePanelItem.getItem(place);
            }})
      .filter(Condition.NOT_NULL);
  }

  @NotNull
  private JBIterable<SidePanelItem.DataSourceItem> getSelectedDataSources() {
    return getSelectedItems().filter(SidePanelItem.DataSourceItem.class);
  }

  /**
   * Keeps only data sources that resolve to an actual LocalDataSource.
   */
  @NotNull
  private JBIterable<SidePanelItem.DataSourceItem> getSelectedLocalDataSources() {
    return getSelectedDataSources().filter(new Condition<DataSourceItem>() {
      @Override
      public boolean value(DataSourceItem item) {
        return item.extractActualLocalDataSource() != null;
      }
    });
  }

  @NotNull
  private JBIterable<SidePanelItem.DriverItem> getSelectedDrivers() {
    return getSelectedItems().filter(SidePanelItem.DriverItem.class);
  }

  // selection

  void restoreSelection(@NotNull Set<SidePanelItem> sel) {
    // Scans every row and selects those whose current item, found through the map, is in the given
    // set. Because refills reuse item objects, the set still matches after a rebuild.
    TIntArrayList newSelection = new TIntArrayList(sel.size());
    int count = mySidePanel.getList().getModel().getSize();
    for (int i = 0; i < count; i++) {
      SidePanelItem item = getItem(ObjectUtils.tryCast(mySidePanel.getList().getModel().getElementAt(i), Place.class));
      if (sel.contains(item)) newSelection.add(i);
    }
    mySidePanel.getList().setSelectedIndices(newSelection.toNativeArray());
  }

  @NotNull
  public DataSourceSettings getSettings() {
    return mySettings;
  }

  /**
   * Root panel of the editor; it provides the navigation history to toolbar actions that target
   * it.
   */
  private class MyRootPanel extends NonOpaquePanel implements DataProvider {
    public MyRootPanel(LayoutManager layout) {
      super(layout);
    }

    @Nullable
    @Override
    public Object getData(@NonNls String dataId) {
      // Only History.KEY is answered; every other data id yields null.
      if (History.KEY.is(dataId)) return myHistory;
      return null;
    }
  }

  /**
   * Renders the side list rows: colour, underline, text, comment and icon.
   */
  private class MyComponentConfigurator implements DataSourceSidePanel.ComponentConfigurator {
    /**
     * Gray icons cached per source icon so that each is converted only once.
     */
    private final Map<Icon, Icon> myCache = ContainerUtil.newHashMap();

    /**
     * Paints the icon onto a transparent ARGB image and converts that image to the gray colour
     * space in place.
     */
    @NotNull
    private Icon createGrayIcon(@NotNull Icon icon) {
      final BufferedImage img = UIUtil.createImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = img.createGraphics();
      g.setColor(UIUtil.TRANSPARENT_COLOR);
      g.fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());
      icon.paintIcon(null, g, 0, 0);
      g.dispose();
      ColorConvertOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
      op.filter(img, img);
      return IconUtil.createImageIcon(img);
    }

    @Nullable
    private Icon getGrayIcon(@Nullable Icon icon) {
      if (icon == null) return null;
      Icon res = myCache.get(icon);
      if (res == null) myCache.put(icon, res = createGrayIcon(icon));
      return res;
    }


    /**
     * Places without an item, such as separators, are left untouched.
     */
    @Override
    public void configure(@NotNull final SimpleColoredComponent component, @NotNull Place place, boolean isSelected) {
      final SidePanelItem item = SidePanelItem.getItem(place);
      if (item == null) return;

      boolean created = isObjectCreated(item);
      boolean modified = created || isObjectModified(item);
      boolean valid = isObjectValid(item);
      // Text colour priority: selection colour, then green for new objects (darkened twice outside
      // the dark theme), then blue for modified ones, then the default colour.
      Color fgColor;
      if (isSelected) {
        fgColor = UIUtil.getListSelectionForeground();
      }
      else if (created) {
        fgColor = UIUtil.isUnderDarcula() ? JBColor.GREEN : JBColor.GREEN.darker().darker();
      }
      else if (modified) {
        fgColor = JBColor.BLUE;
      }
      else {
        fgColor = component.getForeground();
      }
      // Items with problems are drawn with a red wavy underline.
      SimpleTextAttributes textAttributes = new SimpleTextAttributes(valid ? SimpleTextAttributes.STYLE_PLAIN : SimpleTextAttributes.STYLE_WAVED,
                                                                     fgColor, JBColor.RED);
      final String name = item.getName();
      // Speed-search matches in the name are highlighted.
      if (name != null) {
        Color selectionBackground = UIUtil.getTreeSelectionBackground();
        SpeedSearchUtil
          .appendColoredFragmentForMatcher(name, component, textAttributes, mySidePanel.getSpeedSearchMatcher(), selectionBackground, isSelected);
      }
      // An empty 16 pixel icon is set first, so items that are not data sources or drivers stay
      // aligned.
      component.setIcon(EmptyIcon.create(16));
      item.accept(new SidePanelItem.ItemsVisitor() {
        boolean visit(@NotNull DataSourceItem dataSourceItem) {
          // A data source shows its remarks in gray parentheses after its name.
          component.setIcon(getGrayIcon(((DbDataSourceImpl)dataSourceItem.getObject()).getIcon(true)));
          String remarks = dataSourceItem.getObject().getComment();
          if (StringUtil.isNotEmpty(remarks)) component.append(" (" + remarks + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
          return true;
        }

        boolean visit(@NotNull DriverItem driverItem) {
          component.setIcon(getGrayIcon(driverItem.getObject().getIcon(0)));
          return true;
        }
      });
    }

    /**
     * The count badge appears only on the errors entry, and only when it has at least one error.
     */
    @Override
    public void updateCount(@NotNull SidePanelCountLabel count, @NotNull Place place) {
      SidePanelItem.ErrorsItem item = ObjectUtils.tryCast(SidePanelItem.getItem(place), SidePanelItem.ErrorsItem.class);
      count.setVisible(item != null && ((DataSourceErrorsConfigurable)item.getObject()).getErrorsCount() > 0);
      if (item != null) {
        count.setText(String.valueOf(((DataSourceErrorsConfigurable)item.getObject()).getErrorsCount()));
      }
    }
  }

  /**
   * When the object has no place of its own, the search finds the item whose open configurable
   * holds it as its temporary data source or temporary driver. Navigating to an edited copy
   * therefore selects the original entry. A visitor returns false to stop the search. If nothing
   * matches, navigation goes to a null place.
   */
  @Override
  public void navigateTo(Object object) {
    final Ref<Place> place = Ref.create(getPlace(object));
    if (place.get() == null) {
      ContainerUtil.process(mySidePanelItems.values(), new SidePanelItem.ItemsVisitor() {
        @Override
        boolean visit(@NotNull DataSourceItem dataSourceItem) {
          if (dataSourceItem.getConfigurable() != null && ((AbstractDataSourceConfigurable)dataSourceItem.getConfigurable()).getTempDataSource() == object) {
            place.set(dataSourceItem.getPlace());
            return false;
          }
          return true;
        }

        @Override
        boolean visit(@NotNull DriverItem driverItem) {
          if (driverItem.getConfigurable() != null && ((DatabaseDriverConfigurable)driverItem.getConfigurable()).getTempDriver() == object) {
            place.set(driverItem.getPlace());
            return false;
          }
          return true;
        }
      });
    }
    navigateTo(place.get(), false);
  }

  /**
   * A null exception clears the source's problem. Otherwise the message comes from JdbcEngine, and
   * an empty message shows nothing.
   */
  @Override
  public void showErrorNotification(@NotNull Configurable source, @NotNull Object id, @Nullable Exception e) {
    if (e == null) {
      showErrorNotification(source, id, null, null);
    } else {
      final String longText = JdbcEngine.getErrorMessage(e, null, source.getDisplayName(), DatabaseFamilyId.UNKNOWN);
      if (longText.isEmpty()) return;
      String shortText = longText;
      // The short text is the first line only when a newline appears after index 5; it is then
      // trimmed to 80 characters and escaped. For example, "Connection refused\n..." becomes
      // "Connection refused".
      int div = longText.indexOf('\n');
      if (div > 5) shortText = shortText.substring(0, div);
      shortText = StringUtil.escapeXml(StringUtil.trimLog(shortText, 80));
      // The link to view the full message is added whenever escaping or trimming changed the text,
      // and it opens a dialog with the full message.
      if (!Comparing.equal(longText, shortText)) shortText += " (<a href=\"$ACTION0\">view</a>)";
      showErrorNotification(source, id, "Error", shortText, new Runnable() {
        @Override
        public void run() {
          Messages.showIdeaMessageDialog(null, longText,
                  DatabaseMessages.message("message.title.connection.error"),
                  new String[]{CommonBundle.getOkButtonText()}, 0, Messages.getErrorIcon(), null);
        }
      });
    }
  }

  /**
   * Sets or clears the explicit problem on the item whose configurable is the source.
   */
  @Override
  public void showErrorNotification(@NotNull Configurable source, @NotNull Object id, @Nullable String title, @Nullable String message, @NotNull Object... linkActions) {
    // A problem is built only when both title and message are given; otherwise the call clears
    // one.
    DataSourceProblem dataSourceProblem = title == null || message == null ? null : new DataSourceProblem(source, id, title, message, null, linkActions);
    for (SidePanelItem item : mySidePanelItems.values()) {
      if (item.getConfigurable() != source) continue;
      // Clearing removes only a problem with the same id, so clearing id A leaves a problem with
      // id B in place.
      if (dataSourceProblem == null && item.getDataSourceProblem() != null) {
        if (Comparing.equal(item.getDataSourceProblem().getId(), id)) {
          item.setDataSourceProblem(dataSourceProblem);
        }
      }
      else {
        item.setDataSourceProblem(dataSourceProblem);
      }
      // Stops at the first item whose configurable is the source.
      break;
    }
    // The warning strip is refreshed only when the source's item is selected.
    if (mySelectedItem != null && mySelectedItem.getConfigurable() == source) updateValidationProblem(mySelectedItem);
  }

  @NotNull
  @Override
  public DatabaseCredentials getSecretService() {
    return myDatabaseCredentials;
  }

  /**
   * True when the object itself is pending removal, or when it is the delegate of a data source
   * pending removal.
   */
  @Override
  public boolean isObjectRemoved(Object object) {
    for (Object o : myRemovedObjects) {
      if (o instanceof DbDataSource && ((DbDataSource)o).getDelegate() == object) return true;
    }
    return myRemovedObjects.contains(object);
  }

  /**
   * Returns null when no item owns the configurable. Otherwise it wraps the item's reset component
   * on the right, with minimum and preferred size fixed to its current preferred size.
   */
  @Nullable
  @Override
  public JComponent createResetAction(@Nullable final Configurable configurable) {
    final Ref<SidePanelItem> ritem = Ref.create();
    ContainerUtil.process(mySidePanelItems.values(), new Processor<SidePanelItem>() {
      @Override
      public boolean process(SidePanelItem sitem) {
        if (sitem.getConfigurable() == configurable) {
          ritem.set(sitem);
          return false;
        }
        return true;
      }
    });
    SidePanelItem item = ritem.get();
    if (item == null) return null;

    JComponent component = new JPanel(new BorderLayout());
    component.add(item.getResetComponent(), BorderLayout.EAST);
    final Dimension size = component.getPreferredSize();
    final Dimension constraint = new Dimension((int)size.getWidth(), (int)size.getHeight());
    component.setMinimumSize(constraint);
    component.setPreferredSize(constraint);
    return component;
  }

  /**
   * Returns the temporary copy held by the object's open configurable, or the object itself when
   * it has no item or no configurable. The cast is unchecked, so callers must pass objects whose
   * temporary copies fit T.
   */
  @Override
  public <T> T actualize(T object) {
    SidePanelItem item = mySidePanelItems.get(object);
    if (item != null && item.getConfigurable() != null) {
      final Ref<T> actual = Ref.create();
      item.accept(new SidePanelItem.ItemsVisitor() {
        @Override
        boolean visit(@NotNull DataSourceItem dataSourceItem) {
          DatabaseSystem temp = ((AbstractDataSourceConfigurable)ObjectUtils.assertNotNull(dataSourceItem.getConfigurable())).getTempDataSource();
          actual.set((T)temp);
          return true;
        }

        @Override
        boolean visit(@NotNull DriverItem driverItem) {
          DatabaseDriverImpl temp = ((DatabaseDriverConfigurable)ObjectUtils.assertNotNull(driverItem.getConfigurable())).getTempDriver();
          actual.set((T)temp);
          return true;
        }
      });
      // The errors item sets nothing, and a null temporary copy also falls back to the object.
      return ObjectUtils.chooseNotNull(actual.get(), object);
    }
    return object;
  }

  /**
   * A problem set through showErrorNotification takes precedence over the first problem the
   * collector reports for the item.
   */
  private void updateValidationProblem(@Nullable SidePanelItem item) {
    if (item == null) {
      myValidationComponent.updateWarning(null);
    }
    else if (item.getDataSourceProblem() != null) {
      myValidationComponent.updateWarning(item.getDataSourceProblem());
    }
    else {
      DataSourceProblem problem = ContainerUtil.getFirstItem(myErrorsCollector.getProblems(item));
      myValidationComponent.updateWarning(problem == null ? null : problem);
    }
  }

  /**
   * Warning strip below the selected editor, with an icon and an HTML text whose links run
   * actions.
   */
  public class ValidationComponent extends JPanel {
    private JEditorPane myWarningLabel;
    private DataSourceProblem myProblem;
    /**
     * Filled by formatText while the text is generated; each link in the text is resolved against
     * this list when activated.
     */
    private List<Object> myActions = ContainerUtil.newArrayList();

    public ValidationComponent() {
      setLayout(new BorderLayout(5, 5));
      setBorder(new CompoundBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 1, 0, 0, 0), DsUiDefaults.DEFAULT_PANEL_BORDER));

      JLabel iconLabel = new JLabel(UIUtil.getBalloonWarningIcon());

      // The text pane uses tooltip styling, cannot be edited and has a transparent background.
      myWarningLabel = IdeTooltipManager.initPane("", new HintHint(), null);
      myWarningLabel.setEditable(false);
      NonOpaquePanel.setTransparent(myWarningLabel);
      myWarningLabel.setBorder(null);
      myWarningLabel.addHyperlinkListener(new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(final HyperlinkEvent e) {
          // Only activated links are handled, and only while a problem is shown.
          if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && myProblem != null) {
            Object action = DataSourceProblem.extractAction(e.getDescription(), myActions);
            if (action != null) processAction(action);
          }
        }
      });

      add(iconLabel, BorderLayout.WEST);
      add(myWarningLabel, BorderLayout.CENTER);
    }

    /**
     * Runs on the event thread. A problem equal to the one already shown is skipped, so its action
     * list is not rebuilt; null hides the strip and forgets the actions.
     */
    private void updateWarning(@Nullable final DataSourceProblem problem) {
      UIUtil.invokeLaterIfNeeded(new Runnable() {
        @Override
        public void run() {
          if (problem != null) {
            if (problem.equals(myProblem)) return;
            setVisible(true);
            myProblem = problem;
            myActions.clear();
            myWarningLabel.setText(generateWarningLabelText());
          }
          else {
            setVisible(false);
            myActions.clear();
            myProblem = null;
          }
        }
      });
    }

    /**
     * Must only be called with myProblem set. A non-blank title is written in bold before the
     * short description, and both are passed through formatText, which registers their link
     * actions in myActions.
     */
    private String generateWarningLabelText() {
      StringBuilder builder = new StringBuilder("<html><body>");
      String title = myProblem.getTitle();
      if (!StringUtil.isEmptyOrSpaces(title)) {
        builder.append("<b><font face=\"verdana\">");
        DataSourceProblem.formatText(builder, myActions, title, myProblem.getLinkActions());
        builder.append("</b>: ");
      }
      DataSourceProblem.formatText(builder, myActions, myProblem.getShortDescription(), myProblem.getLinkActions());

      builder.append("</font></body></html>");
      return builder.toString();
    }
  }

  /**
   * Dispatches a link action by type in a fixed order: Runnable, Computable (result ignored),
   * Progressive and Navigate. An object of several types takes the first branch; other types are
   * ignored.
   */
  void processAction(Object action) {
    if (action instanceof Runnable) {
      ((Runnable)action).run();
    }
    else if (action instanceof Computable) {
      ((Computable)action).compute();
    }
    else if (action instanceof Progressive) {
      final NamedProgressive named = ObjectUtils.tryCast(action, NamedProgressive.class);
      // Progressive actions run in a cancellable modal task, titled with the name when they are
      // NamedProgressive and with an empty title otherwise.
      new Task.Modal(null, named == null ? "" : named.getName(), true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          ((Progressive)action).run(indicator);
        }
      }.queue();
    }
    else if (action instanceof DataSourceProblem.Navigate) {
      // Navigation targets go through navigateTo(Object), so temporary copies resolve to their
      // original entries.
      navigateTo(((DataSourceProblem.Navigate)action).target);
    }
  }
}
