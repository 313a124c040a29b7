// Stand-in for the host IDE platform: the application. It creates the SQL dialects and the services
// that plugin.xml registers (application and project services), loads a persistent service's state
// from its storage file and writes it back on saveSettings.
package com.intellij.openapi.application;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

public class Application implements com.intellij.openapi.components.ComponentManager {
  private final boolean myUnitTestMode;
  private final PluginDescriptor myDescriptor = PluginDescriptor.load();
  private final MessageBus myMessageBus = new MessageBus();
  private final Map<Class<?>, Object> myServices = new LinkedHashMap<Class<?>, Object>();
  private final Map<Project, Map<Class<?>, Object>> myProjectServices = new LinkedHashMap<Project, Map<Class<?>, Object>>();
  private final java.util.Queue<java.util.concurrent.Future<?>> myPooledTasks = new java.util.concurrent.ConcurrentLinkedQueue<java.util.concurrent.Future<?>>();
  private final java.util.concurrent.ExecutorService myPool = java.util.concurrent.Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "pooled");
    t.setDaemon(true);
    return t;
  });

  public Application(boolean unitTestMode) {
    myUnitTestMode = unitTestMode;
    // the SQL dialects plugin.xml registers: a language enters the registry when it is created
    for (Element e : myDescriptor.getExtensions("sql.dialect")) PluginDescriptor.instantiate(e.getAttributeValue("implementationClass"));
  }

  public boolean isUnitTestMode() {
    return myUnitTestMode;
  }

  /** True without a screen (java.awt.headless) and in tests; no dialog is shown then. */
  public boolean isHeadlessEnvironment() {
    return myUnitTestMode || java.awt.GraphicsEnvironment.isHeadless();
  }

  public java.util.concurrent.Future<?> executeOnPooledThread(Runnable runnable) {
    java.util.concurrent.Future<?> future = myPool.submit(runnable);
    myPooledTasks.add(future);
    return future;
  }

  /** Waits until the tasks given to pooled threads so far have ended. */
  public void waitForPooledTasks() throws Exception {
    for (java.util.concurrent.Future<?> f = myPooledTasks.poll(); f != null; f = myPooledTasks.poll()) f.get();
  }

  public void invokeLater(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }

  /** Runs the change of the model (files, documents) at once: there is no other writer to wait for. */
  public void runWriteAction(Runnable action) {
    action.run();
  }

  /** Modal dialogs pump the event queue, so a runnable queued for their modality runs while they show. */
  public void invokeLater(Runnable runnable, ModalityState state) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }

  @NotNull
  public MessageBus getMessageBus() {
    return myMessageBus;
  }

  @NotNull
  public PluginDescriptor getPluginDescriptor() {
    return myDescriptor;
  }

  public synchronized <T> T getService(@NotNull Class<T> serviceClass) {
    return getService(null, serviceClass);
  }

  /**
   * The service of the application (project null) or of a project that plugin.xml registers
   * (applicationService, projectService) for the class, created on first use through its
   * constructor, whose parameters get the project and other services; a persistent service gets
   * its stored state.
   */
  public <T> T getService(Project project, @NotNull Class<T> serviceClass) {
    Map<Class<?>, Object> services;
    synchronized (this) {
      services = project == null ? myServices : myProjectServices.computeIfAbsent(project, p -> new LinkedHashMap<Class<?>, Object>());
      Object service = services.get(serviceClass);
      if (service != null) return serviceClass.cast(service);
    }
    for (Element e : myDescriptor.getExtensions(project == null ? "applicationService" : "projectService")) {
      String impl = e.getAttributeValue("serviceImplementation");
      String api = e.getAttributeValue("serviceInterface");
      if (!serviceClass.getName().equals(api == null ? impl : api)) continue;
      Object service = create(project, impl);
      synchronized (this) {
        Object existing = services.get(serviceClass);
        if (existing != null) return serviceClass.cast(existing);
        services.put(serviceClass, service);
      }
      if (service instanceof PersistentStateComponent) loadState(project, (PersistentStateComponent<?>)service);
      return serviceClass.cast(service);
    }
    return null;
  }

  private Object create(Project project, String className) {
    try {
      Constructor<?> constructor = Class.forName(className).getDeclaredConstructors()[0];
      for (Constructor<?> c : Class.forName(className).getDeclaredConstructors()) {
        if (c.getParameterCount() > constructor.getParameterCount()) constructor = c;
      }
      Class<?>[] types = constructor.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
        args[i] = types[i] == Project.class ? project : getService(project, types[i]);
        if (args[i] == null && project != null) args[i] = getService(null, types[i]);
      }
      constructor.setAccessible(true);
      return constructor.newInstance(args);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Can't create " + className, e);
    }
  }

  /**
   * Writes the state of every persistent service created so far into its storage file. The states
   * are asked once first, since giving its state may hand a part of it to another service (made
   * then if need be), whose state is written after that.
   */
  public void saveSettings() {
    for (Map.Entry<Project, Object> entry : services()) {
      if (entry.getValue() instanceof PersistentStateComponent) ((PersistentStateComponent<?>)entry.getValue()).getState();
    }
    for (Map.Entry<Project, Object> entry : services()) {
      Object service = entry.getValue();
      if (!(service instanceof PersistentStateComponent)) continue;
      Object state = ((PersistentStateComponent<?>)service).getState();
      if (state == null) continue;
      State annotation = service.getClass().getAnnotation(State.class);
      Element component = state instanceof Element ? (Element)((Element)state).clone() : XmlSerializer.serialize(state);
      component.setName("component");
      component.setAttribute("name", annotation.name());
      File file = storageFile(entry.getKey(), annotation);
      if (file == null) continue;
      file.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(file)) {
        new XMLOutputter(Format.getPrettyFormat()).output(new Document(new Element("application").addContent(component)), out);
      }
      catch (Exception e) {
        throw new IllegalStateException("Can't write " + file, e);
      }
    }
  }

  private synchronized List<Map.Entry<Project, Object>> services() {
    List<Map.Entry<Project, Object>> services = new ArrayList<Map.Entry<Project, Object>>();
    for (Object service : myServices.values()) services.add(new AbstractMap.SimpleEntry<Project, Object>(null, service));
    for (Map.Entry<Project, Map<Class<?>, Object>> e : myProjectServices.entrySet()) {
      for (Object service : e.getValue().values()) services.add(new AbstractMap.SimpleEntry<Project, Object>(e.getKey(), service));
    }
    return services;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void loadState(Project project, PersistentStateComponent component) {
    State annotation = component.getClass().getAnnotation(State.class);
    File file = annotation == null ? null : storageFile(project, annotation);
    if (file == null || !file.isFile()) return;
    try {
      Element root = new SAXBuilder().build(file).getRootElement();
      for (Object o : root.getChildren("component")) {
        Element e = (Element)o;
        if (!annotation.name().equals(e.getAttributeValue("name"))) continue;
        Class<?> stateClass = stateClass(component);
        component.loadState(stateClass == Element.class ? e.clone() : XmlSerializer.deserialize(e, stateClass));
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Can't read " + file, e);
    }
  }

  /** The file of the storage: $APP_CONFIG$ is the options folder, $PROJECT_CONFIG_DIR$ the project's .idea folder (none for a project without a folder). */
  private static File storageFile(Project project, State annotation) {
    // The file gets only this component under an "application" root; the platform keeps a file's
    // other components, and gives project files a "project" root.
    String path = annotation.storages()[0].file();
    if (path.contains("$PROJECT_CONFIG_DIR$")) {
      if (project == null || project.getBasePath() == null) return null;
      path = path.replace("$PROJECT_CONFIG_DIR$", project.getBasePath() + "/.idea");
    }
    return new File(path.replace("$APP_CONFIG$", PathManager.getOptionsPath()));
  }

  private static Class<?> stateClass(PersistentStateComponent<?> component) {
    for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass()) {
      for (Type t : c.getGenericInterfaces()) {
        if (t instanceof ParameterizedType && ((ParameterizedType)t).getRawType() == PersistentStateComponent.class) {
          return (Class<?>)((ParameterizedType)t).getActualTypeArguments()[0];
        }
      }
    }
    throw new IllegalStateException("No state class of " + component.getClass());
  }
}
