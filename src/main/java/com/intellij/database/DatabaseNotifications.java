package com.intellij.database;

import com.intellij.notification.NotificationGroup;

/**
 * The notification groups of the database code.
 */
public class DatabaseNotifications {
  /**
   * Notifications of this group are shown under the id "Database Execution".
   */
  public static final NotificationGroup DATABASE_EXECUTION_GROUP = new NotificationGroup("Database Execution");

  private DatabaseNotifications() {
  }
}
