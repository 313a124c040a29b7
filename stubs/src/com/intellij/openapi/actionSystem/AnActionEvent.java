// Stand-in for the host IDE platform: the event an action is updated and run with.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

import com.intellij.ide.impl.DataManagerImpl;

public class AnActionEvent {
  private final Presentation myPresentation;
  private final DataContext myDataContext;
  private final String myPlace;

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
    myDataContext = dataContext;
    myPresentation = presentation;
    myPlace = place;
  }

  public static AnActionEvent createFromComponent(AnAction action, Component component) {
    return new AnActionEvent(new DataManagerImpl.MyDataContext(component), action.getTemplatePresentation().clone(), "unknown");
  }

  public Presentation getPresentation() {
    return myPresentation;
  }

  public DataContext getDataContext() {
    return myDataContext;
  }

  public String getPlace() {
    return myPlace;
  }

  public <T> T getData(DataKey<T> key) {
    return key.getData(myDataContext);
  }

  public com.intellij.openapi.project.Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }
}
