package com.intellij.database.dataSource.validation;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.Comparing;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A problem of a data source or driver being edited: its title and description (HTML, whose links
 * "$ACTIONn" run the n-th link action: a Runnable, a Computable, a Progressive or a Navigate).
 */
public class DataSourceProblem {
  /**
   * Links in descriptions are written "$ACTION0", "$ACTION1" and so on, indexing linkActions.
   */
  private static final String ACTION = "$ACTION";
  private final Configurable mySource;
  private final Object myId;
  private final String myTitle;
  private final String myShortDescription;
  private final String myDescription;
  private final Object[] myLinkActions;

  public DataSourceProblem(@Nullable Configurable source, @NotNull Object id, @NotNull String title, @NotNull String shortDescription,
                           @Nullable String description, @NotNull Object... linkActions) {
    mySource = source;
    myId = id;
    myTitle = title;
    myShortDescription = shortDescription;
    myDescription = description;
    // The array is kept as given; equals compares its elements.
    myLinkActions = linkActions;
  }

  /** Selects the target (a data source or driver) in the dialog. */
  public static class Navigate {
    public final Object target;

    public Navigate(@NotNull Object target) {
      this.target = target;
    }
  }

  @NotNull
  public Object getId() {
    return myId;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public String getShortDescription() {
    return myShortDescription;
  }

  @NotNull
  public Object[] getLinkActions() {
    return myLinkActions;
  }

  /**
   * Writes the text, its links "$ACTIONn" pointing at the n-th link action, renumbered by where the
   * action is put in the list of actions (which the links' descriptions then index).
   */
  public static void formatText(@NotNull StringBuilder builder, @NotNull List<Object> actions, @NotNull String text, @NotNull Object[] linkActions) {
    String result = text;
    // Goes from the highest index down. Otherwise, with 11 actions, "$ACTION1" would be replaced
    // inside "$ACTION10", leaving a stray "0".
    for (int i = linkActions.length - 1; i >= 0; i--) {
      String link = ACTION + i;
      // Actions never linked in the text are not added, so the list holds only clickable actions.
      if (!result.contains(link)) continue;
      actions.add(linkActions[i]);
      // The index is global across all texts sharing the list. If it already holds 2 actions, the
      // first link found here becomes "action:2". replace covers every occurrence, so an action
      // linked twice is added once.
      result = result.replace(link, "action:" + (actions.size() - 1));
    }
    builder.append(result);
  }

  /** The action a clicked link's description ("action:n") points at; null if none. */
  @Nullable
  public static Object extractAction(@Nullable String description, @NotNull List<Object> actions) {
    if (description == null || !description.startsWith("action:")) return null;
    try {
      // Non-numeric or overflowing text gives null, as does a negative or out-of-range index.
      int index = Integer.parseInt(description.substring("action:".length()));
      return index >= 0 && index < actions.size() ? actions.get(index) : null;
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DataSourceProblem)) return false;
    DataSourceProblem p = (DataSourceProblem)o;
    // The source is compared by identity; the link actions element by element.
    return mySource == p.mySource && myId.equals(p.myId) && myTitle.equals(p.myTitle) && myShortDescription.equals(p.myShortDescription) &&
           Comparing.equal(myDescription, p.myDescription) && Arrays.equals(myLinkActions, p.myLinkActions);
  }

  @Override
  public int hashCode() {
    // Uses only fields that equals also compares, so equal problems hash alike.
    return myId.hashCode() * 31 + myShortDescription.hashCode();
  }
}
