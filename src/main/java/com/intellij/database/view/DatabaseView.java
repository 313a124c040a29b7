package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The view of the database objects (the tree of a project's data sources, while it is open): what
 * is selected in it; and the actions that make new data sources.
 */
public class DatabaseView {
  /**
   * One view per project, in a concurrent map so it can be looked up from any thread.
   */
  private static final Map<Project, DatabaseView> ourViews = new ConcurrentHashMap<Project, DatabaseView>();
  private final List<DbElement> mySelection = new ArrayList<DbElement>();

  private DatabaseView() {
  }

  /** The tool window of the view. */
  @NotNull
  public static ToolWindow getDatabaseToolWindow(@NotNull Project project) {
    return ToolWindowManager.getInstance(project).getToolWindow("Database");
  }

  /** The selected elements of the class, in the order of the selection. */
  @NotNull
  public static <T> Set<T> getSelectedElements(@NotNull DataContext dataContext, @NotNull Class<T> clazz) {
    // A multiple selection takes precedence. A single element is the fallback, and with neither
    // the result is empty.
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    if (elements == null) {
      PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
      elements = element == null ? PsiElement.EMPTY_ARRAY : new PsiElement[]{element};
    }
    // A LinkedHashSet keeps the order of the selection and drops repeated elements.
    Set<T> result = new LinkedHashSet<T>();
    for (PsiElement element : elements) {
      // Elements of other classes are skipped, so the set may be smaller than the selection.
      if (clazz.isInstance(element)) result.add(clazz.cast(element));
    }
    return result;
  }

  /** Makes new data sources from a template (with a URL, when given). */
  public interface DataSourceFactory {
    void create(@NotNull DbPsiFacade facade, @NotNull DbPsiManager manager, @NotNull DataSourceTemplate template, @Nullable String url);
  }

  /** The project's open database view; null when none is open. */
  @Nullable
  public static DatabaseView getDatabaseView(@NotNull Project project) {
    return ourViews.get(project);
  }

  public void selectElements(@NotNull DbElement[] elements) {
    // The previous selection is replaced. The array's elements are copied, so later writes to the
    // array don't change it.
    mySelection.clear();
    mySelection.addAll(Arrays.asList(elements));
  }

  /** An action a driver (one not stored yet) for each template, which makes a data source of the default manager from it. */
  public static void addNewDataSourceActions(@NotNull List<AnAction> actions, @Nullable DefaultDbPsiManager manager,
                                             @NotNull Collection<? extends DatabaseDriver> drivers,
                                             @NotNull Function.Mono<DataSourceTemplate> wrapper,
                                             @NotNull PairConsumer<DbPsiManager, DataSourceTemplate> consumer) {
    // Without a manager no action is added.
    if (manager == null) return;
    // Each driver is offered as a template of its own, never as a group of sub-configurations.
    for (DatabaseDriver driver : drivers) actions.add(createAction(manager, driver, false, wrapper, consumer));
  }

  /**
   * An action for each template of each of the project's data source managers (by name), which
   * makes a data source from it; a template with sub-configurations becomes a group of them when
   * asked.
   */
  public static void addNewDataSourceActions(@NotNull List<AnAction> actions, boolean withSubConfigurations, @NotNull DbPsiFacade facade,
                                             @NotNull Function.Mono<DataSourceTemplate> wrapper,
                                             @NotNull PairConsumer<DbPsiManager, DataSourceTemplate> consumer) {
    for (DbPsiManager manager : facade.getDbManagers()) {
      List<DataSourceTemplate> templates = new ArrayList<DataSourceTemplate>(manager.getDataSourceTemplates());
      // Natural order compares the digits in names by value: "Driver 2" comes before "Driver 10".
      // Templates are sorted within each manager, and the managers keep the facade's order.
      Collections.sort(templates, (o1, o2) -> StringUtil.naturalCompare(o1.getName(), o2.getName()));
      for (DataSourceTemplate template : templates) actions.add(createAction(manager, template, withSubConfigurations, wrapper, consumer));
    }
  }

  @NotNull
  private static AnAction createAction(@NotNull final DbPsiManager manager, @NotNull final DataSourceTemplate template, boolean withSubConfigurations,
                                       @NotNull Function.Mono<DataSourceTemplate> wrapper,
                                       @NotNull final PairConsumer<DbPsiManager, DataSourceTemplate> consumer) {
    // The wrapper decides what is shown (name, icon, sub-configurations). The consumer still gets
    // the template as passed in.
    DataSourceTemplate shown = wrapper.fun(template);
    // A group is made only when asked for and when the shown template has sub-configurations.
    // Otherwise the result is a single action.
    if (withSubConfigurations && !shown.getSubConfigurations().isEmpty()) {
      DefaultActionGroup group = new DefaultActionGroup() {
        @Override
        public boolean isPopup() {
          return true;
        }
      };
      group.getTemplatePresentation().setText(shown.getName());
      group.getTemplatePresentation().setIcon(shown.getIcon(0));
      // The group's first entry makes a data source of the template itself, and each
      // sub-configuration follows. All are built with false, so groups never nest.
      group.add(createAction(manager, template, false, wrapper, consumer));
      // Sub-configurations come from the wrapped template, and each is passed through the wrapper
      // again in its own action.
      for (DataSourceTemplate sub : shown.getSubConfigurations()) group.add(createAction(manager, sub, false, wrapper, consumer));
      return group;
    }
    return new AnAction(shown.getName(), shown.getFullName(), shown.getIcon(0)) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        // The unwrapped template reaches the consumer, not the one shown.
        consumer.consume(manager, template);
      }
    };
  }
}
