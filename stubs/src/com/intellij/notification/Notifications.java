// Stand-in for the host IDE platform: the notification bus; notifications are written to the error
// stream.
package com.intellij.notification;

public interface Notifications {
  class Bus {
    public static void notify(Notification notification) {
      System.err.println("[" + notification.getType() + "] " + notification.getTitle() + ": " + notification.getContent());
    }
  }
}
