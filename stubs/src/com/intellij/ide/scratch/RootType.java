// Stand-in for the host IDE platform: a kind of scratch files, kept in a folder named by its id.
package com.intellij.ide.scratch;

public abstract class RootType {
  private final String myId;
  private final String myDisplayName;

  protected RootType(String id, String displayName) {
    myId = id;
    myDisplayName = displayName;
  }

  public final String getId() {
    return myId;
  }

  public String getDisplayName() {
    return myDisplayName;
  }
}
