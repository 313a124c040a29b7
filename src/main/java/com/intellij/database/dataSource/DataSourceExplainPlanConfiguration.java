/*
 * Holds which explain plan provider a data source uses, as a class name, and an ordered map of
 * that provider's settings, and writes or reads them as provider and property child elements.
 * resetToDefaultIfInvalid checks a stored class name by trying to load it, and falls back to
 * getDefaultProvider, which returns an empty string for every data source. isEmpty and
 * equalConfiguration let callers skip writing an unset configuration or compare two of them.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which explain plan provider a data source uses (by class name) and that provider's settings.
 * No provider is predefined, so the default is none ("").
 */
public class DataSourceExplainPlanConfiguration {
  private String myProviderClass = "";
  /**
   * A LinkedHashMap keeps properties in insertion order, so serialize writes them in the order
   * they were put or read.
   */
  private final Map<String, String> myProviderConfig = new LinkedHashMap<String, String>();

  @NotNull
  public static String getDefaultProvider(@NotNull LocalDataSource dataSource) {
    return "";
  }

  /** The provider class if it can be loaded, else the data source's default. */
  @NotNull
  public static String resetToDefaultIfInvalid(@Nullable String providerClass, @NotNull LocalDataSource dataSource) {
    // A null or empty name skips the class lookup and goes straight to the default.
    if (StringUtil.isEmpty(providerClass)) return getDefaultProvider(dataSource);
    try {
      // The false argument finds the class without running its static initialisers; a name this
      // class's loader cannot find ends in the catch below.
      Class.forName(providerClass, false, DataSourceExplainPlanConfiguration.class.getClassLoader());
      return providerClass;
    }
    catch (ClassNotFoundException e) {
      return getDefaultProvider(dataSource);
    }
  }

  @NotNull
  public String getProviderClass() {
    return myProviderClass;
  }

  public void setProviderClass(@NotNull String providerClass) {
    myProviderClass = providerClass;
  }

  @NotNull
  public Map<String, String> getProviderConfig() {
    return myProviderConfig;
  }

  public boolean isEmpty() {
    return StringUtil.isEmpty(myProviderClass) && myProviderConfig.isEmpty();
  }

  public void serialize(@NotNull HierarchicalStreamWriter writer) {
    DataSource.writeTag(writer, "provider", myProviderClass);
    for (Map.Entry<String, String> e : myProviderConfig.entrySet()) {
      writer.startNode("property");
      writer.addAttribute("name", e.getKey());
      // A null setting value is written as an empty value attribute.
      writer.addAttribute("value", StringUtil.notNullize(e.getValue()));
      writer.endNode();
    }
  }

  public void deserialize(@NotNull HierarchicalStreamReader reader) {
    // Only the properties are cleared here; if the element has no provider child, the provider
    // class read earlier stays.
    myProviderConfig.clear();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // A provider element with no text gives an empty class name rather than null.
      if ("provider".equals(reader.getNodeName())) myProviderClass = StringUtil.notNullize(reader.getValue());
      else if ("property".equals(reader.getNodeName())) myProviderConfig.put(reader.getAttribute("name"), reader.getAttribute("value"));
      reader.moveUp();
    }
  }

  public boolean equalConfiguration(@NotNull DataSourceExplainPlanConfiguration o) {
    // Map.equals ignores entry order, so two maps with the same entries in different orders count
    // as equal.
    return Comparing.equal(myProviderClass, o.myProviderClass) && myProviderConfig.equals(o.myProviderConfig);
  }
}
