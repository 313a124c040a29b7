package com.intellij.database.dataSource.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The problems of the things being edited, each asked of its provider when it is updated; the
 * listener is told whenever they may have changed.
 */
public class DataSourceProblemsCollector<T> {
  /** Told when the problems may have changed. */
  public interface Listener {
    void problemsChanged(@NotNull DataSourceProblemsCollector<?> collector);
  }

  private final Listener myListener;
  /**
   * Insertion order is kept, so problems are listed in the order items were added.
   */
  private final Map<T, DataSourceProblemsProvider> myProviders = new LinkedHashMap<T, DataSourceProblemsProvider>();
  private final Map<T, List<DataSourceProblem>> myProblems = new LinkedHashMap<T, List<DataSourceProblem>>();

  public DataSourceProblemsCollector(@NotNull Listener listener) {
    myListener = listener;
  }

  public void add(@NotNull T item, @NotNull DataSourceProblemsProvider provider) {
    myProviders.put(item, provider);
    // Problems are asked at once, and the listener is told even if there are none.
    update(item);
  }

  public boolean contains(@Nullable T item) {
    return myProviders.containsKey(item);
  }

  public void remove(@NotNull T item) {
    myProviders.remove(item);
    // The listener is told only if the item had problems.
    if (myProblems.remove(item) != null) myListener.problemsChanged(this);
  }

  /** Asks the item's provider for its problems again. */
  public void update(@NotNull T item) {
    DataSourceProblemsProvider provider = myProviders.get(item);
    // An item never added, or already removed, is ignored and the listener is not told.
    if (provider == null) return;
    List<DataSourceProblem> problems = provider.getProblems();
    // Items without problems are left out, so getAllProblems holds only items with problems. The
    // copy keeps later changes of the provider's list out.
    if (problems.isEmpty()) myProblems.remove(item);
    else myProblems.put(item, new ArrayList<DataSourceProblem>(problems));
    // Told on every update, even when the problems are unchanged.
    myListener.problemsChanged(this);
  }

  @NotNull
  public List<DataSourceProblem> getProblems(@Nullable T item) {
    List<DataSourceProblem> problems = item == null ? null : myProblems.get(item);
    // Returns the stored list itself; callers must not change it.
    return problems == null ? Collections.<DataSourceProblem>emptyList() : problems;
  }

  /** The items that have problems, with their problems. */
  @NotNull
  public Map<T, List<DataSourceProblem>> getAllProblems() {
    // A read-only view that reflects later updates.
    return Collections.unmodifiableMap(myProblems);
  }
}
