// Stand-in for the host IDE platform: the kind of a message: information or error.
package com.intellij.openapi.ui;

import com.intellij.notification.NotificationType;

public class MessageType {
  public static final MessageType INFO = new MessageType(NotificationType.INFORMATION);
  public static final MessageType ERROR = new MessageType(NotificationType.ERROR);

  private final NotificationType myNotificationType;

  private MessageType(NotificationType notificationType) {
    myNotificationType = notificationType;
  }

  public NotificationType toNotificationType() {
    return myNotificationType;
  }
}
