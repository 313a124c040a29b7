// Stand-in for the host IDE platform: the file types that plugin.xml registers (fileType: name,
// language, extensions, implementationClass and fieldName), found by file name extension.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.application.ApplicationManager;

import java.util.Arrays;

import org.jdom.Element;

public class FileTypeManager {
  private static final FileTypeManager ourInstance = new FileTypeManager();

  public static FileTypeManager getInstance() {
    return ourInstance;
  }

  /** The registered type of the name's extension; null when none is. */
  public FileType getFileTypeByFileName(String fileName) {
    Element e = find(fileName.substring(fileName.lastIndexOf('.') + 1), null);
    if (e == null) return null;
    try {
      return (FileType)Class.forName(e.getAttributeValue("implementationClass")).getField(e.getAttributeValue("fieldName")).get(null);
    }
    catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("Can't get file type " + e.getAttributeValue("name"), ex);
    }
  }

  /** The id of the language the type was registered with; null when none. */
  public String getLanguageId(FileType type) {
    Element e = find(null, type.getName());
    return e == null ? null : e.getAttributeValue("language");
  }

  private static Element find(String extension, String name) {
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("fileType")) {
      if (name != null && name.equals(e.getAttributeValue("name"))) return e;
      if (extension != null && Arrays.asList(e.getAttributeValue("extensions", "").split(";")).contains(extension)) return e;
    }
    return null;
  }
}
