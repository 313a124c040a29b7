// Stand-in for the host IDE platform: a notification; shown here as a log line and in its project's window.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public class Notification {
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;

  /**
   * groupId is dropped here, though the platform keeps it.
   */
  public Notification(String groupId, String title, String content, NotificationType type) {
    myTitle = title;
    myContent = content;
    myType = type;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public NotificationType getType() {
    return myType;
  }

  public void notify(Project project) {
    Notifications.Bus.notify(this, project);
  }
}
