// Stand-in for the host IDE platform: an action being updated or performed: its presentation and context.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final Presentation myPresentation;
  private final String myPlace;

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
    myDataContext = dataContext;
    myPresentation = presentation;
    myPlace = place;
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
}
