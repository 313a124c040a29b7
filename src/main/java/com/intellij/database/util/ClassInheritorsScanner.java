package com.intellij.database.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.Consumer;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the concrete public classes in jars that extend or implement a class (such as the JDBC
 * drivers in driver files), on a pooled thread; a new scan cancels the one going on.
 */
public class ClassInheritorsScanner implements Disposable {
  private final Class<?> myBaseClass;
  /**
   * Each scan has a number. A scan stops once this counter moves past it, which happens on a newer
   * scan or on dispose. The field is volatile so the pooled thread sees the change.
   */
  private volatile int myScan;

  public ClassInheritorsScanner(@Nullable Project project, @NotNull Class<?> baseClass) {
    myBaseClass = baseClass;
  }

  /** Gives each class found to the consumer; the callback is done when the scan ends, rejected when it is cancelled. */
  @NotNull
  public ActionCallback scanClasses(@NotNull final List<File> files, @NotNull final Consumer<String> consumer) {
    final ActionCallback callback = new ActionCallback();
    // The number is taken on the calling thread, before the task starts, so a later call always
    // gets a higher one.
    final int scan = ++myScan;
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      List<URL> urls = new ArrayList<URL>();
      try {
        for (File file : files) urls.add(file.toURI().toURL());
      }
      catch (java.net.MalformedURLException e) {
        // One path that can't become a URL rejects the whole scan before any class is looked at.
        callback.setRejected();
        return;
      }
      // The parent is the base class's loader, so classes in the jars link to that same base class
      // and isAssignableFrom can match. The loader is closed once every file is read.
      try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), myBaseClass.getClassLoader())) {
        for (File file : files) {
          // Directories and missing files stay on the class path but are not scanned for entries.
          if (!file.isFile()) continue;
          try (JarFile jar = new JarFile(file)) {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
              // The check runs for each entry, so a cancelled scan ends soon and reports rejected
              // instead of done.
              if (scan != myScan) {
                callback.setRejected();
                return;
              }
              String name = entries.nextElement().getName();
              // Nested and anonymous classes, whose names contain "$", are never reported.
              if (!name.endsWith(".class") || name.contains("$")) continue;
              // For example, the entry "org/x/Driver.class" gives "org.x.Driver".
              String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
              try {
                // Passing false keeps the static initializers of scanned classes from running.
                Class<?> aClass = Class.forName(className, false, loader);
                int modifiers = aClass.getModifiers();
                // The base class itself, interfaces, abstract classes and non-public classes are
                // left out.
                if (aClass != myBaseClass && myBaseClass.isAssignableFrom(aClass) && Modifier.isPublic(modifiers) &&
                    !Modifier.isAbstract(modifiers) && !aClass.isInterface()) {
                  consumer.consume(className);
                }
              }
              catch (Throwable ignored) {
                // a class that can't be loaded is not one
              }
            }
          }
          catch (java.io.IOException ignored) {
            // not a jar
          }
        }
      }
      catch (java.io.IOException ignored) {
      }
      callback.setDone();
    });
    return callback;
  }

  @Override
  public void dispose() {
    // Moving the counter makes a running scan stop at its next entry and reject its callback.
    myScan++;
  }
}
