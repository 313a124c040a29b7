/*
 * Holds the application-wide database settings that the platform stores as XML and exports as one
 * options file: plain option fields, the user's parameter patterns and the list of CSV formats.
 * The constructor and every loadState call fill in the default parameter patterns and CSV formats
 * when none are stored. When patterns are stored, they instead rewrite older forms of the default
 * patterns to their current text and scope. Other code learns of changes through
 * fireSettingsChanged, which clears the shared pattern cache before publishing on the message bus
 * topic. Nested types describe one parameter pattern, the pattern list with its switches, and
 * extractor states compared by value.
 */
package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.csv.PersistentCsvFormat;
import com.intellij.database.util.TokenPatternCache;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ExportableComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "DatabaseSettings", storages = @Storage(file = "$APP_CONFIG$/databaseSettings.xml", scheme = StorageScheme.DIRECTORY_BASED))
public class DatabaseSettings implements PersistentStateComponent<DatabaseSettings>,
                                         ExportableComponent {
  /**
   * getExportFiles uses this name to locate the options file offered for export.
   */
  static final String STATE_NAME = "databaseSettings";

  /**
   * The three groups of codes below are kept as plain ints in executeInsideOption,
   * executeOutsideOption and executeSelectionOption. Each group starts at 1 and the groups
   * overlap, so a value only has meaning together with the field that holds it.
   */
  public static final int EXECUTE_INSIDE_SHOW_CHOOSER = 1;
  public static final int EXECUTE_INSIDE_SMALLEST = 2;
  public static final int EXECUTE_INSIDE_LARGEST = 3;
  public static final int EXECUTE_INSIDE_BATCH = 4;
  public static final int EXECUTE_INSIDE_WHOLE_SCRIPT = 5;

  public static final int EXECUTE_OUTSIDE_NOTHING = 1;
  public static final int EXECUTE_OUTSIDE_WHOLE_SCRIPT = 2;
  public static final int EXECUTE_OUTSIDE_SCRIPT_TAIL = 3;

  public static final int EXECUTE_SELECTION_EXACTLY_ONE = 1;
  public static final int EXECUTE_SELECTION_EXACTLY_SCRIPT = 2;
  public static final int EXECUTE_SELECTION_SMART_EXPAND = 3;

  /**
   * Both default formats come from xsvFormat with the same quoting setup and differ only in the
   * value separator.
   */
  public static final CsvFormat TSV_FORMAT = xsvFormat("Tab Separated Values (TSV)", "\t");
  public static final CsvFormat CSV_FORMAT = xsvFormat("Comma Separated Values (CSV)", ",");
  public static final List<CsvFormat> DEFAULT_CSV_FORMATS = ContainerUtil.immutableList(
    TSV_FORMAT, CSV_FORMAT
  );

  /**
   * Accepts double and single quotes, each paired with its doubled form, quotes values only as
   * needed and ends each record with "\n"; valueSeparator is the only thing that varies between
   * callers.
   */
  private static CsvFormat xsvFormat(@NotNull String name, @NotNull String valueSeparator) {
    List<CsvRecordFormat.Quotes> quotes = ContainerUtil.immutableList(
      new CsvRecordFormat.Quotes("\"", "\"", "\"\"", "\"\""),
      new CsvRecordFormat.Quotes("'", "'", "''", "''")
    );
    CsvRecordFormat.QuotationPolicy quotationPolicy = CsvRecordFormat.QuotationPolicy.AS_NEEDED;
    CsvRecordFormat dataFormat = new CsvRecordFormat(
      "", "", "", quotes, quotationPolicy, valueSeparator, "\n", false);
    return new CsvFormat(name, dataFormat, null, false);
  }

  /**
   * Seeds the user's pattern list when it is empty and is the reference table for
   * migrateStandardPatterns. The optional second argument becomes the pattern's scope. For
   * example, ":(\\w+)" matches ":id" in a query and captures "id", and "\\?(\\d+)" matches "?1"
   * and captures "1".
   */
  private static final List<ParameterPattern> DEFAULT_PATTERNS = ContainerUtil.immutableList(
    new ParameterPattern("\\?(\\d+)"),
    new ParameterPattern(":(\\w+)"), // jdbc
    new ParameterPattern("%\\w+", "JAVA"), // velocity, freemarker etc
    new ParameterPattern("\\$\\{([^\\{\\}]*)\\}"), // text: ${...}
    new ParameterPattern("\\$\\(([^\\)]+)\\)"), // text: $(...)
    new ParameterPattern("\\$(\\w+)\\$", "*,-PostgreSQL"),
    new ParameterPattern("#(\\w+)#", "XML"), // XML: #..#
    new ParameterPattern("(?<=\\W|\\A)\\$(\\d+|[a-zA-Z_](?:\\w|\\.)*)\\$?(?=\\W|\\z)",
                         "*,-SQL,Oracle,OracleSqlPlus,PostgreSQL,PostgresPLSQL"),
    new ParameterPattern("(?<=\\W|\\A)#(\\d+|[a-zA-Z_](?:\\w|\\.)*)#?(?=\\W|\\z)",
                         "*,-SQL," +
                         "" + // blacklist
                         "Oracle,OracleSqlPlus," +
                         "PostgreSQL,PostgresPLSQL" +
                         ""
    )
  );

  /**
   * Braces are excluded inside the body, so "${name}" matches as a whole, while "${a{b}}" has no
   * match starting at its "${".
   */
  public static final List<ParameterPattern> HARDCODED_PATTERNS = ContainerUtil.immutableList(
    new ParameterPattern("\\$\\{([^\\{\\}]*)\\}"), // text: ${...}, i.e. { and } aren't allowed inside ${}
    new ParameterPattern("#\\{([^\\{\\}]*)\\}")  // text: #{...}, i.e. { and } aren't allowed inside #{}
  );

  // persistent fields XmlSerializerUtil.copyBean
  @OptionTag("page-size")
  public int pageSize = 500;
  @OptionTag("reuse-result-tab")
  public boolean reuseResultTab = true;
  @OptionTag("always-review-parameters")
  public boolean alwaysReviewParameters = true;

  @OptionTag("execute-inside-option")
  public int executeInsideOption = EXECUTE_INSIDE_SHOW_CHOOSER;
  @OptionTag("execute-outside-option")
  public int executeOutsideOption = EXECUTE_OUTSIDE_NOTHING;
  @OptionTag("execute-selection-option")
  public int executeSelectionOption = EXECUTE_SELECTION_EXACTLY_SCRIPT;

  @OptionTag("load-slow-documentation")
  public boolean loadSlowDocumentation = true;
  @OptionTag("preview-rows")
  public int previewRows = 10;
  @OptionTag("filters-history-size")
  public int filtersHistorySize = 10;
  @OptionTag("prefetch-size")
  public int prefetchSize = 100;
  /**
   * 200 << 10 is 200 * 1024 = 204800.
   */
  @OptionTag("lob-length")
  public int lobLength = 200 << 10;
  @OptionTag("error-in-editor")
  public boolean showErrorInEditor = true;

  /**
   * The pattern settings are written straight into the settings element instead of inside an extra
   * property wrapper.
   */
  @Property(surroundWithTag = false)
  public UserPatterns userPatterns = new UserPatterns();

  /**
   * Kept in persistable form; getCsvFormats converts these entries and falls back to
   * DEFAULT_CSV_FORMATS when none convert.
   */
  @Tag("csv-formats")
  @AbstractCollection(surroundWithTag = false, elementTag = "format", elementTypes = {PersistentCsvFormat.class})
  public List<PersistentCsvFormat> csvFormats = ContainerUtil.newArrayList();

  /**
   * Not serialized. It is built around this instance and cleared by fireSettingsChanged and
   * initTestDefaults, whenever the patterns it was filled from may have changed.
   */
  @Transient
  public final TokenPatternCache patternCache = new TokenPatternCache(this);

  public static final Topic<Listener> TOPIC = Topic.create("Database settings", Listener.class);

  /**
   * Returns the instance registered as an application service, which is the one that loadState
   * fills.
   */
  public static DatabaseSettings getSettings() {
    return ServiceManager.getService(DatabaseSettings.class);
  }

  public static void fireSettingsChanged() {
    fireSettingsChanged(getSettings());
  }

  /**
   * The cache is cleared before listeners are notified, so a listener that reads patterns through
   * it during settingsChanged gets no stale entries.
   */
  public static void fireSettingsChanged(@NotNull DatabaseSettings settings) {
    settings.patternCache.clear();
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).settingsChanged();
  }

  /**
   * With a running application outside unit test mode, a fresh instance already carries the
   * default patterns and CSV formats.
   */
  public DatabaseSettings() {
    ensureDefaultsSet();
  }

  /**
   * Needed because ensureDefaultsSet does nothing in unit test mode. It turns both switches on,
   * gives the list a mutable copy of DEFAULT_PATTERNS and clears the cache so no entries built
   * from the old list remain.
   */
  public void initTestDefaults() {
    getUserPatterns().inScripts = true;
    getUserPatterns().inLiterals = true;
    getUserPatterns().patterns = ContainerUtil.newArrayList(DEFAULT_PATTERNS);
    patternCache.clear();
  }

  @Override
  @Nullable
  public DatabaseSettings getState() {
    // Hands back the live object, so the serializer writes the current field values directly.
    return this;
  }

  @Override
  public void loadState(final DatabaseSettings state) {
    // copyBean copies the loaded field values onto this instance. Defaults are then filled in
    // because the loaded state may carry empty lists. The change is fired last so that the cache
    // is cleared only after the final patterns are in place.
    XmlSerializerUtil.copyBean(state, this);
    ensureDefaultsSet();
    fireSettingsChanged(this);
  }

  @NotNull
  public File[] getExportFiles() {
    return new File[]{PathManager.getOptionsFile(STATE_NAME)};
  }

  @NotNull
  public String getPresentableName() {
    return "Database: settings";
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public boolean isReuseResultTab() {
    return reuseResultTab;
  }

  public void setReuseResultTab(boolean reuseResultTab) {
    this.reuseResultTab = reuseResultTab;
  }

  public int getPreviewRows() {
    return previewRows;
  }

  public void setPreviewRows(int rows) {
    previewRows = rows;
  }

  public int getFiltersHistorySize() {
    return filtersHistorySize;
  }

  public void setFiltersHistorySize(int filtersHistorySize) {
    this.filtersHistorySize = filtersHistorySize;
  }

  public int getPrefetchSize() {
    return prefetchSize;
  }

  public void setPrefetchSize(int prefetchSize) {
    this.prefetchSize = prefetchSize;
  }

  public int getMaxLobLength() {
    return lobLength;
  }

  public void setMaxLobLength(int lobLength) {
    this.lobLength = lobLength;
  }

  public boolean isShowErrorInEditor() {
    return showErrorInEditor;
  }

  public void setShowErrorInEditor(boolean show) {
    showErrorInEditor = show;
  }

  public static interface Listener {
    void settingsChanged();
  }

  /**
   * Compared by value over all four fields. clone is shallow, which still yields an independent
   * copy because every field is a String or a boolean.
   */
  @Tag("parameter-pattern")
  public static class ParameterPattern implements Cloneable {
    @com.intellij.util.xmlb.annotations.Attribute("value")
    public String pattern = "";
    @com.intellij.util.xmlb.annotations.Attribute("in-scripts")
    public boolean inScripts = true;
    @com.intellij.util.xmlb.annotations.Attribute("in-literals")
    public boolean inLiterals = true;
    @com.intellij.util.xmlb.annotations.Attribute("scope")
    public String scope = "";

    public ParameterPattern() {
    }

    public ParameterPattern(@RegExp String pattern) {
      this.pattern = pattern;
    }

    public ParameterPattern(@RegExp String pattern, String scope) {
      this.pattern = pattern;
      this.scope = scope;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ParameterPattern that = (ParameterPattern)o;

      if (inScripts != that.inScripts) return false;
      if (inLiterals != that.inLiterals) return false;
      if (pattern != null ? !pattern.equals(that.pattern) : that.pattern != null) return false;
      if (scope != null ? !scope.equals(that.scope) : that.scope != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = pattern != null ? pattern.hashCode() : 0;
      result = 31 * result + (inScripts ? 1 : 0);
      result = 31 * result + (inLiterals ? 1 : 0);
      result = 31 * result + (scope != null ? scope.hashCode() : 0);
      return result;
    }

    @Override
    public ParameterPattern clone() {
      try {
        return (ParameterPattern)super.clone();
      }
      catch (CloneNotSupportedException e) {
        // Cannot happen, since the class implements Cloneable.
        throw new AssertionError();
      }
    }
  }

  /**
   * Unlike ParameterPattern, both switches here start out false. equals relies on List.equals, so
   * the same patterns in a different order count as different.
   */
  @Tag("text-mode")
  public static class UserPatterns {
    @Attribute("in-scripts")
    public boolean inScripts;
    @Attribute("in-literals")
    public boolean inLiterals;
    @Tag("parameter-patterns")
    @AbstractCollection(surroundWithTag = false)
    public List<ParameterPattern> patterns = ContainerUtil.newArrayList();

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      UserPatterns mode = (UserPatterns)o;

      if (inLiterals != mode.inLiterals) return false;
      if (inScripts != mode.inScripts) return false;
      if (!patterns.equals(mode.patterns)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = patterns.hashCode();
      result = 31 * result + (inLiterals ? 1 : 0);
      result = 31 * result + (inScripts ? 1 : 0);
      return result;
    }
  }

  /**
   * equals and hashCode dereference name and type without null checks, so both must stay non-null;
   * the empty-string defaults keep that true.
   */
  @Tag("extractor")
  public static class BaseState implements Cloneable {
    @Attribute("type")
    public String type = "";
    @Attribute("name")
    public String name = "";

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      BaseState state = (BaseState)o;

      if (!name.equals(state.name)) return false;
      if (!type.equals(state.type)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = name.hashCode();
      result = 31 * result + type.hashCode();
      return result;
    }

    @Override
    public BaseState clone() {
      try {
        return (BaseState)super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new AssertionError();
      }
    }
  }

  @Tag("std-extractor")
  public static class StdState extends BaseState {
    @OptionTag("row-numbers")
    public boolean rowNumber;
    @OptionTag("column-names")
    public boolean columnNames;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // The getClass check means a StdState never equals a BaseState or an XsvState, even with
      // equal shared fields.
      if (!super.equals(o)) return false;

      StdState state = (StdState)o;

      if (columnNames != state.columnNames) return false;
      if (rowNumber != state.rowNumber) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (rowNumber ? 1 : 0);
      result = 31 * result + (columnNames ? 1 : 0);
      return result;
    }
  }

  @Tag("xsv-extractor")
  public static class XsvState extends StdState {
    @OptionTag("opening-quote")
    public String openingQuote = "\"";
    @OptionTag("closing-quote")
    public String closingQuote = "\"";
    /**
     * Stored as the two characters backslash and n, not as a newline character.
     */
    @OptionTag("line-separator")
    public String lineSeparator = "\\n";
    @OptionTag("value-separator")
    public String valueSeparator = ",";
    @OptionTag("line-prefix")
    public String linePrefix = "";
    @OptionTag("line-suffix")
    public String lineSuffix = "";
    @OptionTag("always-quote")
    public boolean alwaysQuote = false;

    public XsvState() {
      // Subclasses of BaseState set type themselves; this one always starts as "xsv".
      type = "xsv";
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      XsvState state = (XsvState)o;

      if (alwaysQuote != state.alwaysQuote) return false;
      if (!closingQuote.equals(state.closingQuote)) return false;
      if (!linePrefix.equals(state.linePrefix)) return false;
      if (!lineSeparator.equals(state.lineSeparator)) return false;
      if (!lineSuffix.equals(state.lineSuffix)) return false;
      if (!openingQuote.equals(state.openingQuote)) return false;
      if (!valueSeparator.equals(state.valueSeparator)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + openingQuote.hashCode();
      result = 31 * result + closingQuote.hashCode();
      result = 31 * result + lineSeparator.hashCode();
      result = 31 * result + valueSeparator.hashCode();
      result = 31 * result + linePrefix.hashCode();
      result = 31 * result + lineSuffix.hashCode();
      result = 31 * result + (alwaysQuote ? 1 : 0);
      return result;
    }
  }

  /**
   * Null entries and entries that yield no immutable form are dropped. If nothing remains, the
   * defaults are returned, so callers never receive an empty list. For example, a stored list
   * holding only null yields DEFAULT_CSV_FORMATS.
   */
  @NotNull
  public List<CsvFormat> getCsvFormats() {
    List<CsvFormat> formats = getImmutableFormats(this.csvFormats);
    return formats.isEmpty() ? DEFAULT_CSV_FORMATS : formats;
  }

  /**
   * Replaces the stored list with a newly built list, wrapping each given format in a new
   * PersistentCsvFormat.
   */
  public void setCsvFormats(@NotNull List<CsvFormat> formats) {
    csvFormats = ContainerUtil.map(formats, new Function<CsvFormat, PersistentCsvFormat>() {
      @Override
      public PersistentCsvFormat fun(CsvFormat format) {
        return new PersistentCsvFormat(format);
      }
    });
  }

  public UserPatterns getUserPatterns() {
    return userPatterns;
  }

  /**
   * Skipped when no application exists or in unit test mode, so tests start from empty lists
   * unless they call initTestDefaults.
   */
  private void ensureDefaultsSet() {
    Application application = ApplicationManager.getApplication();
    if (application == null || application.isUnitTestMode()) return;

    if (userPatterns.patterns.isEmpty()) {
      // A new list is built from the defaults so that later edits to the user's patterns never
      // touch the immutable DEFAULT_PATTERNS.
      userPatterns.patterns = ContainerUtil.newArrayList(DEFAULT_PATTERNS);
    }
    else {
      migrateStandardPatterns(userPatterns.patterns);
    }
    // The converted list is tested rather than the raw one, so a stored list whose entries all
    // convert to nothing also gets the defaults.
    if (getImmutableFormats(this.csvFormats).isEmpty()) {
      setCsvFormats(DEFAULT_CSV_FORMATS);
    }
  }

  @NotNull
  private static List<CsvFormat> getImmutableFormats(@NotNull List<PersistentCsvFormat> persistentFormats) {
    return ContainerUtil.mapNotNull(persistentFormats, new Function<PersistentCsvFormat, CsvFormat>() {
      @Override
      public CsvFormat fun(PersistentCsvFormat format) {
        return format == null ? null : format.immutable();
      }
    });
  }

  /**
   * Edits the given patterns in place in two steps. First, a stored pattern equal to a default
   * with its parentheses removed is restored to that default's text; for example, "\\?\\d+"
   * becomes "\\?(\\d+)". Second, a pattern that now equals a default with a non-empty scope, but
   * has no scope of its own, takes that default's scope and both switches. For example, "#(\\w+)#"
   * with an empty scope gets "XML".
   */
  private static void migrateStandardPatterns(List<ParameterPattern> patterns) {
    Map<String, ParameterPattern> map = ContainerUtil.newHashMap();
    Map<String, String> replacement = ContainerUtil.newHashMap();
    for (ParameterPattern def : DEFAULT_PATTERNS) {
      map.put(def.pattern, def);
      replacement.put(def.pattern.replaceAll("[\\(\\)]", ""), def.pattern);
    }
    for (ParameterPattern p : patterns) {
      String s = replacement.get(p.pattern);
      if (s != null) {
        p.pattern = s;
      }
      // The lookup uses the text that may just have been rewritten, so a pattern can be restored
      // and given its scope in the same pass.
      ParameterPattern def = map.get(p.pattern);
      if (def != null && !StringUtil.isEmpty(def.scope) && StringUtil.isEmpty(p.scope)) {
        p.scope = def.scope;
        p.inScripts = def.inScripts;
        p.inLiterals = def.inLiterals;
      }
    }
  }
}
