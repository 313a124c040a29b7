// Stand-in for the host IDE platform: the registry of library tables.
package com.intellij.openapi.roots.libraries;

public class LibraryTablesRegistrar {
  private static final LibraryTablesRegistrar ourInstance = new LibraryTablesRegistrar();
}
