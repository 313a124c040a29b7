// Stand-in for the host IDE platform: the message bus; a publisher calls every subscriber of the topic in turn.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

public class MessageBus {
  /**
   * The platform has no such lookup by owner: each project holds its own bus, which getMessageBus
   * returns. This stub keeps one bus per owner object in a weak map instead.
   */
  private static final Map<Object, MessageBus> ourBuses = new WeakHashMap<Object, MessageBus>();
  private final Map<Topic<?>, List<Object>> mySubscribers = new HashMap<Topic<?>, List<Object>>();

  /** The bus of an owner (a project) that keeps none itself. */
  public static synchronized MessageBus of(Object owner) {
    MessageBus bus = ourBuses.get(owner);
    if (bus == null) ourBuses.put(owner, bus = new MessageBus());
    return bus;
  }

  public synchronized <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    List<Object> list = mySubscribers.get(topic);
    if (list == null) mySubscribers.put(topic, list = new ArrayList<Object>());
    list.add(handler);
  }

  private synchronized void unsubscribe(@NotNull Topic<?> topic, @NotNull Object handler) {
    List<Object> list = mySubscribers.get(topic);
    if (list != null) list.remove(handler);
  }

  /** A connection whose subscriptions end when the parent is disposed. */
  @NotNull
  public MessageBusConnection connect(@NotNull Disposable parent) {
    final MessageBusConnection connection = new MessageBusConnection() {
      private final List<Map.Entry<Topic<?>, Object>> mySubscriptions = new ArrayList<Map.Entry<Topic<?>, Object>>();

      @Override
      public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
        MessageBus.this.subscribe(topic, handler);
        mySubscriptions.add(new java.util.AbstractMap.SimpleEntry<Topic<?>, Object>(topic, handler));
      }

      @Override
      public void disconnect() {
        for (Map.Entry<Topic<?>, Object> e : mySubscriptions) unsubscribe(e.getKey(), e.getValue());
        mySubscriptions.clear();
      }

      @Override
      public void dispose() {
        disconnect();
      }
    };
    Disposer.register(parent, connection);
    return connection;
  }

  @NotNull
  public <L> L syncPublisher(@NotNull final Topic<L> topic) {
    Class<L> c = topic.getListenerClass();
    return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (proxy, method, args) -> {
      List<Object> list;
      synchronized (this) {
        list = mySubscribers.get(topic);
        list = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
      }
      for (Object handler : list) {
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
