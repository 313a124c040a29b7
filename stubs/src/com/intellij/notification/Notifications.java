// Stand-in for the host IDE platform: the notification bus; notifications are written to the error
// stream, and a project's also go to its message bus, where its window shows them.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

public interface Notifications {
  Topic<Notifications> TOPIC = Topic.create("Notifications", Notifications.class);

  void notify(Notification notification);

  class Bus {
    public static void notify(Notification notification) {
      notify(notification, null);
    }

    public static void notify(Notification notification, Project project) {
      System.err.println("[" + notification.getType() + "] " + notification.getTitle() + ": " + notification.getContent());
      if (project != null) project.getMessageBus().syncPublisher(TOPIC).notify(notification);
    }
  }
}
