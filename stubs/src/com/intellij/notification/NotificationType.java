// Stand-in for the host IDE platform: the kind of a notification.
package com.intellij.notification;

public enum NotificationType {
  /**
   * Only two kinds here; the platform's enum also has WARNING, which cannot be used with this
   * stub.
   */
  INFORMATION, ERROR
}
