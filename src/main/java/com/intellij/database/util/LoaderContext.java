package com.intellij.database.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.model.DasObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a refresh of a data source's model loads: everything, or only the selected objects, schemas
 * (catalog.schema patterns) and kinds; and where it reports errors.
 */
public class LoaderContext {
  private final DataSource myDataSource;
  private final List<Object> mySelection;
  private final ErrorHandler myErrorHandler = new ErrorHandler();
  private DasObject myElementToFocus;

  /** Loads everything of the data source. */
  public LoaderContext(@NotNull DataSource dataSource) {
    this(dataSource, Collections.emptyList());
  }

  /** Loads the selected objects, their schemas ("catalog.schema" pattern strings) or their classes; an empty selection loads everything. */
  public LoaderContext(@NotNull DataSource dataSource, @NotNull Collection<?> selection) {
    myDataSource = dataSource;
    // The selection is copied, so include() never changes the caller's collection.
    mySelection = new ArrayList<Object>(selection);
  }

  @NotNull
  public static LoaderContext loadAll(@NotNull DataSource dataSource) {
    return new LoaderContext(dataSource);
  }

  /** The pattern text of a catalog and schema, "*" standing for a missing one: "db.*", "*.public", "db.public". */
  @NotNull
  public static String getPattern(@Nullable String catalog, @Nullable String schema) {
    return (catalog == null ? "*" : catalog) + "." + (schema == null ? "*" : schema);
  }

  @NotNull
  public DataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public ErrorHandler getErrorHandler() {
    return myErrorHandler;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.forDataSource(myDataSource);
  }

  @NotNull
  public List<Object> getSelection() {
    // This is the live list, not a copy; changes made through it change what load() answers.
    return mySelection;
  }

  public boolean isLoadAll() {
    // Calling include() on a load-all context adds a pattern, which turns it into a selective
    // load.
    return mySelection.isEmpty();
  }

  /** Whether the catalog and schema are to be loaded (null catalog and schema: whether everything is); "*" of a pattern stands for any. */
  public boolean load(@Nullable String catalog, @Nullable String schema) {
    if (isLoadAll()) return true;
    // When there is a selection, a null catalog and schema never match.
    if (catalog == null && schema == null) return false;
    // Tried in order: exact "cat.schema", then the whole catalog "cat.*", then "*.schema". A
    // selection of {"db.*"} loads ("db", "public").
    return mySelection.contains(getPattern(catalog, schema)) || schema != null && mySelection.contains(getPattern(catalog, null)) ||
           schema != null && mySelection.contains(getPattern(null, schema));
  }

  /** Whether the object was selected itself. */
  public boolean load(@Nullable Object element) {
    // Class entries are answered by load(Class). A Class passed statically as Object lands here
    // and gives false.
    return element != null && !(element instanceof Class) && mySelection.contains(element);
  }

  /** Whether all objects of the class are to be loaded. */
  public boolean load(@NotNull Class<?> elementClass) {
    // Load-all covers every class.
    return isLoadAll() || mySelection.contains(elementClass);
  }

  /** Tables and routines are both loaded. */
  public boolean loadTables() {
    return true;
  }

  public boolean loadProcedures() {
    return true;
  }

  /** Routines whose names match none of it are left out; null loads all. */
  @Nullable
  public Pattern getProcedurePattern() {
    return null;
  }

  /** Run on the event thread after each update of the model; none here. */
  @Nullable
  public Runnable getUpdateUiRunnable() {
    return null;
  }

  /** The object's schema (catalog.schema) is to be loaded again: the object changed. */
  public void include(@Nullable DasObject element) {
    if (element == null) return;
    // a database without schemas (MySQL) has one of no name: the pattern takes the database
    String pattern = getPattern(StringUtil.nullize(DasUtil.getCatalog(element)), StringUtil.nullize(DasUtil.getSchema(element)));
    // Already present patterns are not added again.
    if (!mySelection.contains(pattern)) mySelection.add(pattern);
  }

  /** The object is to be loaded again under its new name, and then selected when asked. */
  public void include(@Nullable DasObject element, @NotNull String newName, boolean select) {
    include(element);
    // With select false, any earlier element to focus stays in place.
    if (select) myElementToFocus = element;
  }

  /** The object the view is to select after the update. */
  public void setElementToFocus(@Nullable DasObject element) {
    myElementToFocus = element;
  }
}
