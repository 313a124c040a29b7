/*
 * Holds a driver's URL template under a name as an immutable value; two templates are equal only
 * when both the name and the template text match, and the hash combines the same two fields so
 * equal templates hash alike.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;

/**
 * A named URL template of a driver, such as "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}".
 */
public class UrlTemplate {
  private final String myName;
  private final String myTemplate;

  public UrlTemplate(@NotNull String name, @NotNull String template) {
    myName = name;
    myTemplate = template;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getTemplate() {
    return myTemplate;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UrlTemplate && Comparing.equal(myName, ((UrlTemplate)o).myName) && Comparing.equal(myTemplate, ((UrlTemplate)o).myTemplate);
  }

  @Override
  public int hashCode() {
    // Calls hashCode on both fields directly, relying on the constructor's @NotNull arguments; for
    // example, a name hash of 1 and a template hash of 2 give 1 * 31 + 2 = 33.
    return myName.hashCode() * 31 + myTemplate.hashCode();
  }

  @Override
  public String toString() {
    return myName + ": " + myTemplate;
  }
}
