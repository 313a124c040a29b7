/*
 * Every method, getIcon included, calls the same method on the wrapped template with the same
 * arguments and returns its result, so an override replaces only that one behaviour.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.project.Project;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source template that does what another does; subclasses change some of it.
 */
public class DataSourceTemplateAdapter implements DataSourceTemplate {
  /**
   * Protected so that a subclass override can still call the wrapped template for the default
   * result.
   */
  protected final DataSourceTemplate myDelegate;

  public DataSourceTemplateAdapter(@NotNull DataSourceTemplate delegate) {
    myDelegate = delegate;
  }

  @NotNull
  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @NotNull
  @Override
  public String getFullName() {
    return myDelegate.getFullName();
  }

  @NotNull
  @Override
  public List<DataSourceTemplate> getSubConfigurations() {
    // The sub-configurations come straight from the delegate and are not wrapped, so a subclass's
    // overrides do not apply to them.
    return myDelegate.getSubConfigurations();
  }

  @NotNull
  @Override
  public DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String newName) {
    return myDelegate.createDataSource(project, copyFrom, newName);
  }

  @Override
  public Icon getIcon(int flags) {
    return myDelegate.getIcon(flags);
  }
}
