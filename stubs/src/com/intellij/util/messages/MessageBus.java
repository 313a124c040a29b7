// Stand-in for the host IDE platform: the message bus; a publisher calls every subscriber of the topic in turn.
package com.intellij.util.messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MessageBus {
  private final Map<Topic<?>, List<Object>> mySubscribers = new HashMap<Topic<?>, List<Object>>();

  public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    List<Object> list = mySubscribers.get(topic);
    if (list == null) mySubscribers.put(topic, list = new ArrayList<Object>());
    list.add(handler);
  }

  @NotNull
  public <L> L syncPublisher(@NotNull final Topic<L> topic) {
    Class<L> c = topic.getListenerClass();
    return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (proxy, method, args) -> {
      List<Object> list = mySubscribers.get(topic);
      for (Object handler : list == null ? new ArrayList<Object>() : new ArrayList<Object>(list)) {
        try {
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    }));
  }
}
