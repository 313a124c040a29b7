/*
 * Declares what the database configuration dialog offers its pages: navigation, error
 * notifications, object naming checks, credential storage, removal checks and reset actions.
 */
package com.intellij.database.view.ui;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Facade to interact with the database configuration dialog
 */
public interface DatabaseConfigController extends UserDataHolder {
  void navigateTo(Object object);

  void showErrorNotification(@NotNull Configurable configurable,
                             @NotNull Object message,
                             @Nullable Exception e);

  /**
   * errorType, propertyName and args together identify and format the notification.
   */
  void showErrorNotification(@NotNull Configurable configurable,
                             @NotNull Object errorType,
                             @Nullable String propertyName,
                             @Nullable String message,
                             @NotNull Object... args);

  /**
   * Uniqueness is checked among the objects under parent, which may be null.
   */
  boolean isObjectNameUnique(@Nullable Object parent, String name);

  /**
   * Builds a name starting with prefix under parent.
   */
  String generateObjectName(@Nullable Object parent, String prefix);

  @NotNull
  DatabaseCredentials getSecretService();

  boolean isObjectRemoved(Object object);

  @Nullable
  JComponent createResetAction(@Nullable Configurable configurable);

  /**
   * Null maps to null and non-null to non-null.
   */
  @Contract("null->null; !null->!null")
  <T> T actualize(T object);
}
