/*
 * Wraps one object of the data sources dialog (a data source, a driver or the problems page) and
 * builds its Configurable only when first needed. It caches the configurable, its component, its
 * Place and a modified flag. createConfigurable builds the configurable and removeConfigurable
 * disposes it and clears the caches. The flag is worked out again only after resetModifiedCache,
 * apply, the reset link or removeConfigurable has cleared it. Subclasses give the name, make the
 * configurable, report problems, and take part in ItemsVisitor's dispatch by kind through accept.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsProvider;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.navigation.Place;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row of the data sources dialog's side panel: a data source, a driver or the problems; its
 * editor (configurable) is made when it is first needed.
 */
abstract class SidePanelItem {
  /**
   * Key under which a Place stores its item; createPlace, getItem and setItem all use it.
   */
  private static final String ITEM = "item";
  protected final DatabaseConfigEditor myEditor;
  private final Object myObject;
  private Configurable myConfigurable;
  private JComponent myComponent;
  private Place myPlace;
  /**
   * Null means not yet known; see isModified.
   */
  private Boolean myModified;
  /**
   * Problem attached from outside; collectProblems puts it ahead of the subclass's own problems.
   */
  private DataSourceProblem myDataSourceProblem;

  SidePanelItem(@NotNull DatabaseConfigEditor editor, @NotNull Object object) {
    myEditor = editor;
    myObject = object;
  }

  @NotNull
  Object getObject() {
    return myObject;
  }

  @Nullable
  static Object getObject(@Nullable SidePanelItem item) {
    return item == null ? null : item.getObject();
  }

  @Nullable
  static SidePanelItem getItem(@Nullable Place place) {
    // Casts whatever is stored under the key, so only items should be put there.
    return place == null ? null : (SidePanelItem)place.getPath(ITEM);
  }

  static void setItem(@NotNull Place place, @Nullable SidePanelItem item) {
    place.putPath(ITEM, item);
  }

  /** The place of the item in the side panel. */
  @NotNull
  Place createPlace() {
    // Built once and reused, so repeated calls return the same Place; getPlace stays null until
    // the first call.
    if (myPlace == null) myPlace = new Place().putPath(ITEM, this);
    return myPlace;
  }

  @Nullable
  Place getPlace() {
    return myPlace;
  }

  @Nullable
  abstract String getName();

  @NotNull
  protected abstract Configurable doCreateConfigurable();

  /** Makes the item's editor, with its component, reset from the object. */
  Configurable createConfigurable() {
    // The component is created before reset, so reset loads the object's values into it. Both
    // happen only on the first call.
    if (myConfigurable == null) {
      myConfigurable = doCreateConfigurable();
      myComponent = myConfigurable.createComponent();
      myConfigurable.reset();
    }
    return myConfigurable;
  }

  @Nullable
  Configurable getConfigurable() {
    return myConfigurable;
  }

  @Nullable
  JComponent getComponent() {
    return myComponent;
  }

  void removeConfigurable() {
    // Disposes the UI, then drops configurable, component and flag, so the next createConfigurable
    // builds a new one.
    if (myConfigurable != null) myConfigurable.disposeUIResources();
    myConfigurable = null;
    myComponent = null;
    myModified = null;
  }

  /** Whether the editor holds changes; remembered until the cache is reset. */
  boolean isModified() {
    // Without a configurable the answer is false, and it is kept like any other answer until the
    // cache is cleared.
    if (myModified == null) myModified = myConfigurable != null && myConfigurable.isModified();
    return myModified;
  }

  void resetModifiedCache() {
    myModified = null;
  }

  void apply() throws ConfigurationException {
    if (myConfigurable != null) myConfigurable.apply();
    // The cache is cleared even when there is no configurable to apply.
    resetModifiedCache();
  }

  /** A link that throws the editor's changes away. */
  @NotNull
  JComponent getResetComponent() {
    LinkLabel<Void> reset = new LinkLabel<Void>("Reset", null, (source, data) -> {
      // Clicking before the editor exists does nothing.
      if (myConfigurable == null) return;
      myConfigurable.reset();
      resetModifiedCache();
    });
    return reset;
  }

  @Nullable
  DataSourceProblem getDataSourceProblem() {
    return myDataSourceProblem;
  }

  void setDataSourceProblem(@Nullable DataSourceProblem problem) {
    myDataSourceProblem = problem;
  }

  abstract boolean accept(@NotNull ItemsVisitor visitor);

  /** The problem reported by the editor, if any, then the others. */
  @NotNull
  List<DataSourceProblem> collectProblems(@NotNull List<DataSourceProblem> others) {
    List<DataSourceProblem> result = new ArrayList<DataSourceProblem>();
    if (myDataSourceProblem != null) result.add(myDataSourceProblem);
    result.addAll(others);
    return result;
  }

  /** Visits items by their kind. */
  abstract static class ItemsVisitor implements Processor<SidePanelItem> {
    boolean visit(@NotNull DataSourceItem dataSourceItem) {
      return true;
    }

    boolean visit(@NotNull DriverItem driverItem) {
      return true;
    }

    boolean visit(@NotNull ErrorsItem errorsItem) {
      return true;
    }

    /**
     * process calls accept, and each subclass's accept calls the visit overload for its own kind.
     * Every visit returns true by default, so a visitor overrides only the kinds it handles.
     */
    @Override
    public boolean process(SidePanelItem item) {
      return item.accept(this);
    }
  }

  static class DataSourceItem extends SidePanelItem implements DataSourceProblemsProvider {
    DataSourceItem(@NotNull DatabaseConfigEditor editor, @NotNull DbDataSource dataSource) {
      super(editor, dataSource);
    }

    @NotNull
    @Override
    DbDataSource getObject() {
      return (DbDataSource)super.getObject();
    }

    @Override
    String getName() {
      Configurable configurable = getConfigurable();
      // Once an editor exists its display name is shown; before that, the stored data source's
      // name.
      return configurable != null ? configurable.getDisplayName() : getObject().getName();
    }

    @NotNull
    @Override
    protected Configurable doCreateConfigurable() {
      AbstractDataSourceConfigurable configurable = getObject().getDbManager().createDataSourceEditor(getObject());
      // A manager that offers no editor makes creation fail with this exception rather than leave
      // the configurable null.
      if (configurable == null) throw new IllegalStateException("No editor of " + getObject().getName());
      // The dialog's editor becomes the configurable's controller.
      configurable.setController(myEditor);
      return configurable;
    }

    /** The data source as edited (the editor's copy) or as stored; null when it is not a JDBC data source. */
    @Nullable
    LocalDataSource extractActualLocalDataSource() {
      // With an editor, its temporary copy holds the values being edited; without one, the stored
      // delegate is read. Either one is returned only if it is a LocalDataSource.
      Object dataSource = getConfigurable() != null ? ((AbstractDataSourceConfigurable)getConfigurable()).getTempDataSource() : getObject().getDelegate();
      return dataSource instanceof LocalDataSource ? (LocalDataSource)dataSource : null;
    }

    boolean isGlobal() {
      LocalDataSource dataSource = extractActualLocalDataSource();
      // False when the data source is not a LocalDataSource.
      return dataSource != null && dataSource.isGlobal();
    }

    boolean isImported() {
      LocalDataSource dataSource = extractActualLocalDataSource();
      return dataSource != null && dataSource.isImported();
    }

    /** A JDBC data source needs a URL and a driver class. */
    @NotNull
    @Override
    public List<DataSourceProblem> getProblems() {
      List<DataSourceProblem> problems = new ArrayList<DataSourceProblem>();
      LocalDataSource dataSource = extractActualLocalDataSource();
      if (dataSource != null) {
        Configurable source = getConfigurable();
        // A URL made only of spaces counts as missing.
        if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) {
          problems.add(new DataSourceProblem(source, "url", "URL", DatabaseMessages.message("message.text.specify.database.url"), null));
        }
        // Here only an empty or null class counts as missing; a class made of spaces passes.
        if (StringUtil.isEmpty(dataSource.getDriverClass())) {
          DatabaseDriver driver = dataSource.getDatabaseDriver();
          // The navigate action is the only action, so "$ACTION0" in the message refers to it.
          // Without a driver there is neither a link nor an action.
          Object[] actions = driver == null ? new Object[0] : new Object[]{new DataSourceProblem.Navigate(driver)};
          problems.add(new DataSourceProblem(source, "driver", "Driver", DatabaseMessages.message("error.text.database.driver.not.configured") +
                                                                            (driver == null ? "" : " (<a href=\"$ACTION0\">go to driver</a>)"), null, actions));
        }
      }
      // The attached problem, if any, comes first in the result.
      return collectProblems(problems);
    }

    @Override
    boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }
  }

  static class DriverItem extends SidePanelItem implements DataSourceProblemsProvider {
    DriverItem(@NotNull DatabaseConfigEditor editor, @NotNull DatabaseDriver driver) {
      super(editor, driver);
    }

    @NotNull
    @Override
    DatabaseDriver getObject() {
      return (DatabaseDriver)super.getObject();
    }

    @Override
    String getName() {
      Configurable configurable = getConfigurable();
      return configurable != null ? configurable.getDisplayName() : getObject().getName();
    }

    @NotNull
    @Override
    protected Configurable doCreateConfigurable() {
      // The object is cast to DatabaseDriverImpl, so only drivers of that class can back this
      // item.
      return new DatabaseDriverConfigurable(myEditor.getSettings().getProject(), (DatabaseDriverImpl)getObject(), myEditor);
    }

    /** A driver needs a class. */
    @NotNull
    @Override
    public List<DataSourceProblem> getProblems() {
      List<DataSourceProblem> problems = new ArrayList<DataSourceProblem>();
      // Checks the driver that the editor's actualize returns, not the object held here.
      DatabaseDriver driver = myEditor.actualize(getObject());
      if (StringUtil.isEmpty(driver.getDriverClass())) {
        problems.add(new DataSourceProblem(getConfigurable(), "class", "Driver", "The driver class is not set", null));
      }
      return collectProblems(problems);
    }

    @Override
    boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }
  }

  static class ErrorsItem extends SidePanelItem {
    ErrorsItem(@NotNull DatabaseConfigEditor editor, @NotNull DataSourceErrorsConfigurable errors) {
      super(editor, errors);
    }

    @Override
    String getName() {
      return "Problems";
    }

    @NotNull
    @Override
    protected Configurable doCreateConfigurable() {
      // The errors configurable given at construction is itself the editor, so nothing new is
      // made.
      return (DataSourceErrorsConfigurable)getObject();
    }

    /**
     * Does nothing, so the problems page keeps its configurable, component and modified flag.
     */
    @Override
    void removeConfigurable() {
      // the problems page lives as long as the dialog
    }

    @Override
    boolean accept(@NotNull ItemsVisitor visitor) {
      return visitor.visit(this);
    }
  }
}
