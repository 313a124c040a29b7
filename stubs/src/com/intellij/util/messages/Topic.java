// Stand-in for the host IDE platform: a message bus topic: its name and listener interface.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
  private final String myName;
  private final Class<L> myListenerClass;

  private Topic(String name, Class<L> listenerClass) {
    myName = name;
    myListenerClass = listenerClass;
  }

  @NotNull
  public static <L> Topic<L> create(@NotNull String name, @NotNull Class<L> listenerClass) {
    return new Topic<L>(name, listenerClass);
  }

  public Class<L> getListenerClass() {
    return myListenerClass;
  }

  @Override
  public String toString() {
    return myName;
  }
}
