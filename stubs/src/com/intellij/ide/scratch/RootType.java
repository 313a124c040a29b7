// Stand-in for the host IDE platform: a kind of scratch files, kept in a folder named by its id; the
// kinds are those plugin.xml registers (scratch.rootType), told when their files open and close.
package com.intellij.ide.scratch;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class RootType {
  private static final Map<String, RootType> ourRootTypes = new LinkedHashMap<String, RootType>();

  private final String myId;

  /**
   * displayName is dropped here, unlike the platform, which keeps it for getDisplayName.
   */
  protected RootType(String id, String displayName) {
    myId = id;
  }

  /** The registered kinds, made once. */
  public static synchronized List<RootType> getAllRootTypes() {
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("scratch.rootType")) {
      String name = e.getAttributeValue("implementation");
      if (!ourRootTypes.containsKey(name)) ourRootTypes.put(name, PluginDescriptor.<RootType>instantiate(name));
    }
    return new ArrayList<RootType>(ourRootTypes.values());
  }

  public static <T extends RootType> T findByClass(Class<T> rootTypeClass) {
    for (RootType type : getAllRootTypes()) if (rootTypeClass.isInstance(type)) return rootTypeClass.cast(type);
    return null;
  }

  public final String getId() {
    return myId;
  }

  public void fileOpened(VirtualFile file, FileEditorManager source) {
  }

  public void fileClosed(VirtualFile file, FileEditorManager source) {
  }
}
