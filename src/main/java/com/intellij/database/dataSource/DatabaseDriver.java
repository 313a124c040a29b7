package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.progress.Progressive;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JDBC driver definition: its class, the jars it is loaded from, its URL templates, default
 * properties and options.
 */
public interface DatabaseDriver extends DataSourceTemplate {
  /**
   * These defaults apply when nothing is stored: auto commit on, auto sync off. Neither is fixed.
   */
  Option<Boolean> OPTION_AUTO_COMMIT = new Option<Boolean>("auto-commit", true, false);
  Option<Boolean> OPTION_AUTO_SYNC = new Option<Boolean>("auto-sync", false, false);

  boolean isPredefined();

  String getId();

  @NotNull
  List<StatelessJdbcUrlParser> getJDBCUrlParsers();

  @NotNull
  EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations();

  String getDriverClass();

  boolean matchesUrl(@NotNull String url);

  @NotNull
  String getSampleUrl();

  String getDialect();

  String getIconName();

  Map<String, String> getDriverProperties();

  <T> T getOption(@NotNull Option<T> option);

  <T> void setOption(@NotNull Option<T> option, T value);

  String getVmOptions();

  /** Whether the driver's files are on disk (or it has nothing to download). */
  boolean isDownloaded();

  @NotNull
  Progressive downloadDriverTask();

  String getArtifactName();

  List<SimpleClasspathElement> getClasspathElements();

  /** A boolean setting of a driver, stored by name; a fixed one belongs to the driver's definition. */
  final class Option<T> {
    /**
     * Every Option created adds itself here in creation order; byName and enumerate read only this
     * list. The constructor is package-private, so only this package adds options.
     */
    private static final List<Option<?>> ourOptions = new ArrayList<Option<?>>();

    private final String myName;
    private final T myDefault;
    private final boolean myFixed;

    Option(String name, T defaultValue, boolean fixed) {
      myName = name;
      myDefault = defaultValue;
      myFixed = fixed;
      ourOptions.add(this);
    }

    public String getName() {
      return myName;
    }

    public boolean isFixed() {
      return myFixed;
    }

    /** The value stored as text; a missing value is the default. */
    @SuppressWarnings("unchecked")
    public T fromString(@Nullable String value) {
      // With a Boolean default, "false" or any text but "true" in any case gives false. Other
      // options return the text as it is.
      if (value == null) return myDefault;
      if (myDefault instanceof Boolean) return (T)Boolean.valueOf(value);
      return (T)value;
    }

    public T get(@NotNull DatabaseDriver driver) {
      return driver.getOption(this);
    }

    @Nullable
    public static Option<?> byName(@Nullable String name) {
      for (Option<?> option : ourOptions) {
        // A null name matches nothing. When names repeat, the first option created wins.
        if (option.myName.equals(name)) return option;
      }
      return null;
    }

    @NotNull
    public static List<Option<?>> enumerate() {
      // This is the registry list itself, in creation order.
      return ourOptions;
    }

    @Override
    public String toString() {
      return myName;
    }
  }
}
