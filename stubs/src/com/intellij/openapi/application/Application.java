// Stand-in for the host IDE platform: the application. It creates the SQL dialects and the services
// that plugin.xml registers, loads a persistent service's state from its storage file and writes it back on saveSettings.
package com.intellij.openapi.application;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

public class Application {
  private final boolean myUnitTestMode;
  private final PluginDescriptor myDescriptor = PluginDescriptor.load();
  private final MessageBus myMessageBus = new MessageBus();
  private final Map<Class<?>, Object> myServices = new LinkedHashMap<Class<?>, Object>();

  public Application(boolean unitTestMode) {
    myUnitTestMode = unitTestMode;
    // the SQL dialects plugin.xml registers: a language enters the registry when it is created
    for (Element e : myDescriptor.getExtensions("sql.dialect")) PluginDescriptor.instantiate(e.getAttributeValue("implementationClass"));
  }

  public boolean isUnitTestMode() {
    return myUnitTestMode;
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
    Object service = myServices.get(serviceClass);
    if (service != null) return serviceClass.cast(service);
    for (Element e : myDescriptor.getExtensions("applicationService")) {
      String impl = e.getAttributeValue("serviceImplementation");
      String api = e.getAttributeValue("serviceInterface");
      if (!serviceClass.getName().equals(api == null ? impl : api)) continue;
      service = PluginDescriptor.instantiate(impl);
      if (service instanceof PersistentStateComponent) loadState((PersistentStateComponent<?>)service);
      myServices.put(serviceClass, service);
      return serviceClass.cast(service);
    }
    return null;
  }

  /** Writes the state of every persistent service created so far into its storage file. */
  public synchronized void saveSettings() {
    for (Object service : myServices.values()) {
      if (!(service instanceof PersistentStateComponent)) continue;
      Object state = ((PersistentStateComponent<?>)service).getState();
      if (state == null) continue;
      State annotation = service.getClass().getAnnotation(State.class);
      Element component = XmlSerializer.serialize(state);
      component.setName("component");
      component.setAttribute("name", annotation.name());
      File file = storageFile(annotation);
      file.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(file)) {
        new XMLOutputter(Format.getPrettyFormat()).output(new Document(new Element("application").addContent(component)), out);
      }
      catch (Exception e) {
        throw new IllegalStateException("Can't write " + file, e);
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void loadState(PersistentStateComponent component) {
    State annotation = component.getClass().getAnnotation(State.class);
    File file = annotation == null ? null : storageFile(annotation);
    if (file == null || !file.isFile()) return;
    try {
      Element root = new SAXBuilder().build(file).getRootElement();
      for (Object o : root.getChildren("component")) {
        Element e = (Element)o;
        if (annotation.name().equals(e.getAttributeValue("name"))) component.loadState(XmlSerializer.deserialize(e, stateClass(component)));
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Can't read " + file, e);
    }
  }

  private static File storageFile(State annotation) {
    return new File(annotation.storages()[0].file().replace("$APP_CONFIG$", PathManager.getOptionsPath()));
  }

  private static Class<?> stateClass(PersistentStateComponent<?> component) {
    for (Type t : component.getClass().getGenericInterfaces()) {
      if (t instanceof ParameterizedType && ((ParameterizedType)t).getRawType() == PersistentStateComponent.class) {
        return (Class<?>)((ParameterizedType)t).getActualTypeArguments()[0];
      }
    }
    throw new IllegalStateException("No state class of " + component.getClass());
  }
}
