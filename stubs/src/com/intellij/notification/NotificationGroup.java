// Stand-in for the host IDE platform: a group of notifications of one kind.
package com.intellij.notification;

import com.intellij.openapi.ui.MessageType;

public class NotificationGroup {
  private final String myDisplayId;

  public NotificationGroup(String displayId) {
    myDisplayId = displayId;
  }

  public Notification createNotification(String content, MessageType type) {
    return new Notification(myDisplayId, myDisplayId, content, type.toNotificationType());
  }
}
