// Stand-in for the host IDE platform: subscriptions to a message bus that end together.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;

public interface MessageBusConnection extends Disposable {
  <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler);

  void disconnect();
}
