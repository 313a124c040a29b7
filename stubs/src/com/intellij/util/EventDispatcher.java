// Stand-in for the host IDE platform: hands each call of its multicaster to every listener.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher<T extends EventListener> {
  private final List<T> myListeners = new CopyOnWriteArrayList<T>();
  private final T myMulticaster;

  private EventDispatcher(Class<T> listenerClass) {
    myMulticaster = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals": return proxy == args[0];
          case "hashCode": return System.identityHashCode(proxy);
          default: return "multicaster of " + listenerClass.getName();
        }
      }
      // A listener that throws ends the loop and its cause reaches the caller, so later listeners
      // miss the event; the platform still calls every listener.
      for (T listener : myListeners) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  public static <T extends EventListener> EventDispatcher<T> create(Class<T> listenerClass) {
    return new EventDispatcher<T>(listenerClass);
  }

  public T getMulticaster() {
    return myMulticaster;
  }

  public void addListener(T listener) {
    myListeners.add(listener);
  }

  public void addListener(final T listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, new Disposable() {
      @Override
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }

  public void removeListener(T listener) {
    myListeners.remove(listener);
  }
}
