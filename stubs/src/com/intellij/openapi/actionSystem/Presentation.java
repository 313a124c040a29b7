// Stand-in for the host IDE platform: how an action shows: text, description, icon, enabled, visible.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * Setters here fire no property change events, unlike the IDE's Presentation, which notifies its
 * listeners.
 */
public class Presentation {
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private boolean myEnabled = true;
  private boolean myVisible = true;

  public Presentation() {
  }

  public Presentation(String text) {
    myText = text;
  }

  public String getText() { return myText; }

  public void setText(String text) { myText = text; }

  public String getDescription() { return myDescription; }

  public void setDescription(String description) { myDescription = description; }

  public Icon getIcon() { return myIcon; }

  public void setIcon(Icon icon) { myIcon = icon; }

  public boolean isEnabled() { return myEnabled; }

  public void setEnabled(boolean enabled) { myEnabled = enabled; }

  public boolean isVisible() { return myVisible; }

  public void setVisible(boolean visible) { myVisible = visible; }

  public void setEnabledAndVisible(boolean value) {
    myEnabled = value;
    myVisible = value;
  }

  public Presentation clone() {
    Presentation p = new Presentation(myText);
    p.myDescription = myDescription;
    p.myIcon = myIcon;
    p.myEnabled = myEnabled;
    p.myVisible = myVisible;
    return p;
  }
}
